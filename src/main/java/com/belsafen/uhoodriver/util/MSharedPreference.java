/*
 * Keeps three lists of OfficialcarVechiclesBean in one private SharedPreferences file, each stored
 * as Gson JSON text under its own key. A lazily created singleton built from the application
 * context serves all callers. The public getters and setters only pick the key and delegate to
 * getList and putList. Reads never return null, and each write replaces the whole list for its
 * key.
 */
package com.belsafen.uhoodriver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 常用车辆的本地保存（公务车、班车、公务车三期各一份），退出登录时不清除。
 */
public class MSharedPreference {

    private static final String PREFS_NAME = "uhoo_driver_vehicles";
    private static final String KEY_COMMONLY_OFFICIAL_CAR = "commonly_official_car";
    private static final String KEY_COMMONLY_BUS_CAR = "commonly_bus_car";
    private static final String KEY_VEHICLE3 = "vehicle3";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MSharedPreference mInstance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private MSharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static MSharedPreference getInstance() {
        if (mInstance == null) {
            synchronized (MSharedPreference.class) {
                if (mInstance == null) {
                    mInstance = new MSharedPreference(UHOODriverApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    public ArrayList<OfficialcarVechiclesBean> getCommonlyOfficialCar() {
        return getList(KEY_COMMONLY_OFFICIAL_CAR);
    }

    public void setCommonlyOfficialCar(ArrayList<OfficialcarVechiclesBean> list) {
        putList(KEY_COMMONLY_OFFICIAL_CAR, list);
    }

    public ArrayList<OfficialcarVechiclesBean> getCommonlyBusCar() {
        return getList(KEY_COMMONLY_BUS_CAR);
    }

    public void setCommonlyBusCar(ArrayList<OfficialcarVechiclesBean> list) {
        putList(KEY_COMMONLY_BUS_CAR, list);
    }

    public ArrayList<OfficialcarVechiclesBean> getVehicle3() {
        return getList(KEY_VEHICLE3);
    }

    public void setVehicle3(ArrayList<OfficialcarVechiclesBean> list) {
        putList(KEY_VEHICLE3, list);
    }

    private ArrayList<OfficialcarVechiclesBean> getList(String key) {
        // A missing key and a stored empty string both read as "", which yields a new empty list.
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass carries the generic element type, so Gson builds
        // OfficialcarVechiclesBean objects rather than maps.
        ArrayList<OfficialcarVechiclesBean> list = gson.fromJson(json, new TypeToken<ArrayList<OfficialcarVechiclesBean>>() {
        }.getType());
        // Gson returns null for the stored text "null", which is also mapped to an empty list.
        return list != null ? list : new ArrayList<OfficialcarVechiclesBean>();
    }

    private void putList(String key, ArrayList<OfficialcarVechiclesBean> list) {
        // A null list is saved as "", so the next read gives an empty list. commit() writes
        // synchronously, so the data is on disk when this returns.
        preferences.edit().putString(key, list == null ? "" : gson.toJson(list)).commit();
    }
}
