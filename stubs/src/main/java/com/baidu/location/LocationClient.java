// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any registry).
// The device is replaced by a setting: each fix is built from the JVM system properties
// stub.location.latitude / longitude (no fix while either is unset), address, city, district,
// describe, radius (default 10), direction, speed, time (default: now) and type (default 61).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Delivers fixes to its registered listeners on the main looper: once on {@link #start()}, once on
 * each {@link #requestLocation()} while started, and every scanSpan ms while started when the
 * option's scan span is at least 1000.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable deliverOnce = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliverOnce);
        if (option.scanSpan >= 1000) {
            handler.postDelayed(periodic, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one extra fix. Returns 0 when the request was taken, 1 when the client is not
     * started.
     */
    public int requestLocation() {
        // Only 0 or 1 come back here; the SDK also has other codes, such as 2 when no listener is
        // registered.
        if (!started) {
            return 1;
        }
        handler.post(deliverOnce);
        return 0;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = readFix();
        // With no position set the listeners hear nothing, while the SDK still calls them with a
        // fix whose loc type is an error code.
        if (location == null) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** Builds a fix from the stub.location.* settings, or returns null while no position is set. */
    private static BDLocation readFix() {
        String latitude = System.getProperty("stub.location.latitude");
        String longitude = System.getProperty("stub.location.longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(latitude.trim()));
        location.setLongitude(Double.parseDouble(longitude.trim()));
        location.setAddrStr(System.getProperty("stub.location.address"));
        location.setCity(System.getProperty("stub.location.city"));
        location.setDistrict(System.getProperty("stub.location.district"));
        location.setLocationDescribe(System.getProperty("stub.location.describe"));
        location.setRadius(Float.parseFloat(System.getProperty("stub.location.radius", "10").trim()));
        location.setDirection(Float.parseFloat(System.getProperty("stub.location.direction", "0").trim()));
        location.setSpeed(Float.parseFloat(System.getProperty("stub.location.speed", "0").trim()));
        String time = System.getProperty("stub.location.time");
        if (time == null) {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
        location.setTime(time);
        location.setLocType(Integer.parseInt(
                System.getProperty("stub.location.type", String.valueOf(BDLocation.TypeGpsLocation)).trim()));
        return location;
    }
}
