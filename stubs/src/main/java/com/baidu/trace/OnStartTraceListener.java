// Stand-in for the Baidu trace SDK's com.baidu.trace.OnStartTraceListener (not served by any registry).
package com.baidu.trace;

public interface OnStartTraceListener {

    void onTraceCallback(int messageNo, String message);

    void onTracePushCallback(byte messageNo, String message);
}
