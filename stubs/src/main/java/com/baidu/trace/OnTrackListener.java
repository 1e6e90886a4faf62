// Stand-in for the Baidu trace SDK's com.baidu.trace.OnTrackListener (not served by any registry).
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {

    /** Custom attributes attached to the track points being gathered. */
    public abstract Map<String, String> onTrackAttrCallback();

    public abstract void onRequestFailedCallback(String message);
}
