/*
 * Uploads locally queued transactions on a background thread and folds the returned user state
 * back into the local models. doInBackground posts the transactions, and on a 401 it registers the
 * device once, publishes the new user, installs its token and retries. After a successful post it
 * logs in if a social login is pending. onPostExecute then applies the result, clears the
 * pending-login flag and removes the sent transactions, each only when a result came back.
 * Instances are built only through startSync, and each one executes once.
 */
package com.jalsario.puzzle.games.api;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.jalsario.puzzle.games.api.dto.DtoCreateBody;
import com.jalsario.puzzle.games.api.dto.DtoDeviceInfo;
import com.jalsario.puzzle.games.api.dto.DtoLoginBody;
import com.jalsario.puzzle.games.api.dto.DtoTransaction;
import com.jalsario.puzzle.games.api.dto.DtoTransactions;
import com.jalsario.puzzle.games.api.dto.DtoUserResult;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.TransactionsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import event.UserUpdatedEvent;

import retrofit2.Response;

public class SyncDataAsyncTask extends AsyncTask<Void, DtoUserResult, DtoUserResult> {

    /**
     * Set only when SettingsModel flagged a pending social login at construction; when present,
     * syncTransactions finishes with a login call.
     */
    private DtoLoginBody dtoLoginBody;
    private final List<DtoTransaction> transactions;
    /**
     * Guards the 401 branch so a run makes at most one create request and at most two transaction
     * posts, ending the recursion.
     */
    private boolean createAttempted;

    private SyncDataAsyncTask(List<DtoTransaction> transactions) {
        this.transactions = transactions;
        if (SettingsModel.getInstance().isNeedLoginSynchronization()) {
            dtoLoginBody = new DtoLoginBody();
            dtoLoginBody.setDevice(createDeviceInfo());
            // Only one social id is filled in: the Facebook id when the stored login is Facebook,
            // otherwise the same stored id is sent as the Google id.
            if (SettingsModel.getInstance().isFacebookLogin()) {
                dtoLoginBody.setFacebookId(SettingsModel.getInstance().getSocialUserId());
            } else {
                dtoLoginBody.setGoogleId(SettingsModel.getInstance().getSocialUserId());
            }
            dtoLoginBody.setEmail(SettingsModel.getInstance().getSocialEmail());
            dtoLoginBody.setName(SettingsModel.getInstance().getSocialName());
            dtoLoginBody.setPhotoUrl(SettingsModel.getInstance().getPhotoUrl());
        }
    }

    private static String capitalizeFirst(String str) {
        // For example "acme" becomes "Acme", while null or "" gives "".
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    private static DtoDeviceInfo createDeviceInfo() {
        DtoDeviceInfo deviceInfo = new DtoDeviceInfo();
        deviceInfo.setDevice(getDeviceName());
        deviceInfo.setAndroidApiLevel(Build.VERSION.SDK_INT);
        // A fixed value, not read from the installed package.
        deviceInfo.setVersionCode(24);
        Locale locale = Locale.getDefault();
        // Locale.toString gives a form such as "en_US".
        if (locale != null) {
            deviceInfo.setLocale(locale.toString());
        }
        return deviceInfo;
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it, and the check is
        // case-sensitive. For example, manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // while "acme" with model "X1" gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Returns null on a non-2xx status or an empty body. On success it switches the shared client
     * to the returned token before the caller continues.
     */
    private DtoUserResult loginUser(DtoLoginBody dtoLoginBody) throws IOException {
        Response<DtoUserResult> response = ServiceGenerator.getService().login(dtoLoginBody).execute();
        if (response.isSuccessful() && null != response.body()) {
            DtoUserResult result = response.body();
            saveToken(result);
            return result;
        }
        return null;
    }

    /**
     * Runs on the main thread from onProgressUpdate and onPostExecute. A non-empty token is
     * persisted here, whereas saveToken only rebuilds the client.
     */
    private static void applyUserResult(DtoUserResult result) {
        if (result == null) {
            return;
        }

        String token = result.getToken();
        if (!TextUtils.isEmpty(token)) {
            SettingsModel.getInstance().setToken(token);
        }

        // Progress is applied before the settings update, and the non-sticky event is posted last
        // so subscribers see both.
        UserProgressModel.getInstance().applyUserResult(result);
        SettingsModel.getInstance().updateUserInfo(result);

        EventBus.getDefault().post(new UserUpdatedEvent());
    }

    public static void startSync(List<DtoTransaction> transactions) {
        new SyncDataAsyncTask(transactions).execute();
    }

    /**
     * Returns the user from the transaction post, or from the login when one is pending. It
     * returns null when the post fails with anything other than a first 401, or when the login
     * fails.
     */
    private DtoUserResult syncTransactions() throws IOException {
        DtoTransactions dtoTransactions = new DtoTransactions();
        dtoTransactions.setDevice(createDeviceInfo());
        dtoTransactions.setTransactions(transactions);

        Response<DtoUserResult> response = ServiceGenerator.getService().addTransactions(dtoTransactions).execute();
        if (response.isSuccessful()) {
            // After a successful post with a pending login, the login's user replaces the post's
            // body as the result.
            if (dtoLoginBody != null) {
                return loginUser(dtoLoginBody);
            }
            return response.body();
        } else if (response.code() == 401 && !createAttempted) {
            // Unknown user: register this device, then send the transactions again
            createAttempted = true;
            DtoCreateBody createBody = new DtoCreateBody();
            createBody.setDevice(createDeviceInfo());

            Response<DtoUserResult> createResponse = ServiceGenerator.getService().createUser(createBody).execute();
            if (createResponse.isSuccessful()) {
                if (createResponse.body() != null) {
                    DtoUserResult result = createResponse.body();
                    // Hands the new user to onProgressUpdate on the main thread, so the token is
                    // persisted even if the retry below fails.
                    publishProgress(result);
                    // Rebuilds the shared client with the new token so the retry carries it.
                    saveToken(result);
                }
            }


            // Retries even if creation failed. Only one create request is made per run.
            return syncTransactions();
        }
        return null;
    }

    private static void saveToken(DtoUserResult result) {
        if (result == null) {
            return;
        }
        if (result.getToken() == null) {
            return;
        }

        ServiceGenerator.initService(result.getToken());
    }

    @Override
    protected DtoUserResult doInBackground(Void... params) {
        try {
            return syncTransactions();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(DtoUserResult user) {
        applyUserResult(user);
        // The login flag is cleared only when a pending login returned a result.
        if (dtoLoginBody != null && user != null) {
            SettingsModel.getInstance().setNeedLoginSynchronization(false);
        }
        if (user != null) {
            // Passes the same list this task sent.
            TransactionsModel.getInstance().removeTransactions(transactions);
        }
    }

    @Override
    protected void onProgressUpdate(DtoUserResult... values) {
        // Only the first value is used, since publishProgress is called with a single user.
        applyUserResult(values[0]);
    }
}
