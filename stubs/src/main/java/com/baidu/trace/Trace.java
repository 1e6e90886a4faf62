// Stand-in for the Baidu trace SDK's com.baidu.trace.Trace (not served by any registry).
package com.baidu.trace;

import android.content.Context;

/**
 * Which track to record: the trace service, the entity (here the driver) and the trace type.
 */
public class Trace {

    private final Context context;
    private final long serviceId;
    private final String entityName;
    private final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.context = context;
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
