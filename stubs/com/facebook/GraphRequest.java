// Plain stand-in for the Facebook SDK's Graph API (a sign-in service): the "me" request answers, on the
// main thread, with the signed-in stand-in account's fields that the request's "fields" parameter names.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(readMe(), new GraphResponse()));
    }

    /** Null when the token is not the signed-in account's. */
    private JSONObject readMe() {
        if (accessToken == null || !LoginManager.USER_ID.equals(accessToken.getUserId())) {
            return null;
        }
        String fields = parameters.getString("fields", "name");
        JSONObject me = new JSONObject();
        try {
            me.put("id", LoginManager.USER_ID);
            // Only name and email are filled in; the Graph API would also return other fields it
            // was asked for.
            for (String field : fields.split(",")) {
                if (field.trim().equals("name")) {
                    me.put("name", LoginManager.USER_NAME);
                } else if (field.trim().equals("email")) {
                    me.put("email", LoginManager.USER_EMAIL);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
