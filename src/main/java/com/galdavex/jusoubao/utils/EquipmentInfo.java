package com.galdavex.jusoubao.utils;

import com.galdavex.jusoubao.ui.tools.MyApp;

import java.util.UUID;

public class EquipmentInfo {
    /**
     * The device's id: made once, then kept in the app's preferences, so every call and every run
     * gives the same one.
     */
    public static synchronized String getUUID() {
        // synchronized so two first calls share one id instead of each saving its own. An empty
        // saved value counts as none.
        String uuid = SpUtils.getString(MyApp.getInstance(), "UUID");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString(MyApp.getInstance(), "UUID", uuid);
        }
        return uuid;
    }
}
