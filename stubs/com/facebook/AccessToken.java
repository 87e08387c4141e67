// Plain stand-in for the Facebook SDK's login (a sign-in service): the signed-in account's token.
package com.facebook;

public class AccessToken {

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
