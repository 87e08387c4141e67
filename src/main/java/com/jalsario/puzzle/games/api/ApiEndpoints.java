/*
 * Changes the user's display name on the server while driving a progress dialog through sticky
 * EventBus events. A ShowProgressEvent is posted first, and the enqueued request's callback then
 * posts one HideProgressEvent carrying a success flag and a message. On success it first stores
 * the returned user in SettingsModel and posts UserUpdatedEvent so listeners refresh.
 */
package com.jalsario.puzzle.games.api;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.api.dto.ChangeNameRequest;
import com.jalsario.puzzle.games.api.dto.DtoUserResult;
import com.jalsario.puzzle.games.progress.SettingsModel;

import org.greenrobot.eventbus.EventBus;

import event.HideProgressEvent;
import event.ShowProgressEvent;
import event.UserUpdatedEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiEndpoints {

    public static void changeUserName(String name) {
        EventBus.getDefault().postSticky(new ShowProgressEvent(App.getInstance().getString(R.string.dialog_loading_name_message)));

        // Enqueued, so this method returns at once; the callbacks run later on the main thread
        // through the executor set in ServiceGenerator.
        ServiceGenerator.getService().changeName(new ChangeNameRequest(name)).enqueue(new Callback<DtoUserResult>() {
            @Override
            public void onFailure(Call<DtoUserResult> call, Throwable t) {
                t.printStackTrace();
                // The message passed on is the throwable's own message, which may be null.
                EventBus.getDefault().postSticky(new HideProgressEvent(false, t.getMessage()));
            }

            @Override
            public void onResponse(Call<DtoUserResult> call, Response<DtoUserResult> response) {
                // A non-2xx response hides the dialog with no message; the error body is not read.
                if (response.isSuccessful()) {
                    // The user is stored before the events are posted, so subscribers reacting to
                    // them read the updated settings.
                    SettingsModel.getInstance().updateUserInfo(response.body());
                    EventBus.getDefault().postSticky(new UserUpdatedEvent());
                    EventBus.getDefault().postSticky(new HideProgressEvent(true, App.getInstance().getString(R.string.dialog_loading_name_success)));
                } else {
                    EventBus.getDefault().postSticky(new HideProgressEvent(false, null));
                }
            }
        });
    }
}
