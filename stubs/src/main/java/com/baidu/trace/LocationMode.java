// Stand-in for the Baidu trace SDK's com.baidu.trace.LocationMode (not served by any registry).
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy,
    Battery_Saving,
    Device_Sensors
}
