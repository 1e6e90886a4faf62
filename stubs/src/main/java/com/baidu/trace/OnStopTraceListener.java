// Stand-in for the Baidu trace SDK's com.baidu.trace.OnStopTraceListener (not served by any registry).
package com.baidu.trace;

public interface OnStopTraceListener {

    void onStopTraceSuccess();

    void onStopTraceFailed(int errorNo, String message);
}
