/*
 * Body for user creation, carrying only the device description.
 */
package com.jalsario.puzzle.games.api.dto;

public class DtoCreateBody {
    private DtoDeviceInfo device;

    public void setDevice(DtoDeviceInfo deviceInfo) {
        this.device = deviceInfo;
    }
}
