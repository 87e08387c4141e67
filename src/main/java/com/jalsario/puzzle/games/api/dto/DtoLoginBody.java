/*
 * Login body built in SyncDataAsyncTask from stored social profile data. Only one of facebookId
 * and googleId is set per login, and Gson omits the other because it stays null.
 */
package com.jalsario.puzzle.games.api.dto;

public class DtoLoginBody {
    private DtoDeviceInfo device;
    private String facebookId;
    private String googleId;
    private String email;
    private String name;
    private String photoUrl;

    public void setDevice(DtoDeviceInfo device) {
        this.device = device;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
