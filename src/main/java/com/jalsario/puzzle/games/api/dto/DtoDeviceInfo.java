/*
 * Device description sent with the create, login and transaction calls. Gson names the JSON keys
 * after these fields and omits a null locale.
 */
package com.jalsario.puzzle.games.api.dto;

public class DtoDeviceInfo {
    private String device;
    private String locale;
    @SuppressWarnings("unused")
    private int androidApiLevel;

    @SuppressWarnings("unused")
    private int versionCode;

    public void setAndroidApiLevel(int androidApiLevel) {
        this.androidApiLevel = androidApiLevel;
    }

    public void setDevice(String n) {
        this.device = n;
    }

    public void setLocale(String s) {
        this.locale = s;
    }

    public void setVersionCode(int v) {
        this.versionCode = v;
    }
}
