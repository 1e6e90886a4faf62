// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served by any registry).
package com.baidu.mapapi;

import android.content.Context;

/**
 * The stand-in map needs no native engine and no key check, so there is nothing to set up.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
