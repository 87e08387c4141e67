/*
 * Drives the user-photo flow inside MainActivity: a prompt popup, a gallery-or-camera chooser, the
 * system picker or camera app, and a multipart upload of the chosen image. The prompt's add button
 * hands control to a PhotoPicker, whose showChooser launches either source through an
 * activity-result launcher registered on a fragment. onActivityResult then routes to the camera or
 * gallery path. Both end in uploadPhoto, which posts the image with Retrofit and stores the
 * returned user data in SettingsModel. Each popup replaces whatever MainActivity's dialog
 * container held, and the delay record and reward notice happen only while their SettingsModel
 * flags are still unset.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.api.ServiceGenerator;
import com.jalsario.puzzle.games.api.dto.DtoUserResult;
import com.jalsario.puzzle.games.progress.SettingsModel;

import app.ui.binding.AddUserPhotoDialogBinding;
import app.ui.binding.DialogAddUserPhotoRewardBinding;
import app.ui.binding.PhotoSourceDialogBinding;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ui.dialog.PopupDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

public class PhotoDialogs {
    /**
     * The PhotoPicker constructor registers an activity-result launcher, which AndroidX requires
     * during the fragment's initialization (for example as a field initializer or in onCreate).
     * The returned picker has no context until setContext is called.
     */
    public static PhotoPicker createPhotoPicker(Fragment fragment) {
        return new PhotoPicker(fragment);
    }

    /**
     * Closes the prompt by clearing the whole dialog container. The delay flag and its timestamp
     * are written only the first time, so later cancels keep the earlier recorded time.
     */
    private static void dismissPhotoPrompt(Context context, View buttonView) {
        ((MainActivity)context).getDialogContainer().removeAllViews();
        if (!SettingsModel.getInstance().isAddUserPhotoDialogDelayed()) {
            SettingsModel.getInstance().setAddUserPhotoDialogDelayed(true);
            SettingsModel.getInstance().recordAddUserPhotoDialogDelayedMillis();
        }
    }

    /**
     * Clears the prompt first. showChooser then clears the container again and adds the chooser,
     * leaving it as the only popup. The chooser appears only if the picker's own context has been
     * set to a MainActivity.
     */
    private static void onAddPhotoClick(Context context, PhotoPicker photoPicker, View buttonView) {
        ((MainActivity)context).getDialogContainer().removeAllViews();

        photoPicker.showChooser();
    }

    /**
     * Closes the reward notice and changes no settings.
     */
    private static void dismissOkayDialog(Context context, View buttonView) {
        ((MainActivity)context).getDialogContainer().removeAllViews();
    }

    /**
     * Shows the add-photo prompt: the red first button cancels and the green second button opens
     * the source chooser. A context that is not a MainActivity, null included, makes this a no-op,
     * and that check is what keeps the casts below from failing.
     */
    public static void showPhotoPrompt(Context context, PhotoPicker photoPicker) {
        if (!(context instanceof MainActivity)) {
            return;
        }

        // Both click handlers cast context to MainActivity without checking, which holds because
        // this builder is reached only after the instanceof check.
        PopupDialog popupDialog = new PopupDialog.DialogBuilder(context)
                .setButton1Color(PopupDialog.ButtonColor.RED)
                .setButton2Color(PopupDialog.ButtonColor.GREEN)
                .setButton2Visible(true)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Click(true, (p) -> dismissPhotoPrompt(context, p))
                .setButton1View(View.inflate(context, R.layout.layout_button_cancel, null))
                .setButton2Click(true, (p) -> onAddPhotoClick(context, photoPicker, p))
                .setButton2View(View.inflate(context, R.layout.layout_button_add_photo, null))
                .setMainView(AddUserPhotoDialogBinding.inflate(((MainActivity)context).getLayoutInflater()).getRoot())
                .build();
        ((MainActivity)context).getDialogContainer().removeAllViews();
        ((MainActivity)context).getDialogContainer().addView(popupDialog);

        popupDialog.show();
    }

    /**
     * Shows a one-button notice with the reward layout. The picker calls it after an upload is
     * queued, and like the prompt it does nothing when the context is null or not a MainActivity.
     */
    public static void showOkayDialog(Context context) {
        if (!(context instanceof MainActivity)) {
            return;
        }

        PopupDialog popupDialog = new PopupDialog.DialogBuilder(context)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Click(true, (p) -> dismissOkayDialog(context, p))
                .setButton1View(View.inflate(context, R.layout.layout_button_okay, null))
                .setMainView(DialogAddUserPhotoRewardBinding.inflate(((MainActivity)context).getLayoutInflater()).getRoot())
                .build();
        ((MainActivity)context).getDialogContainer().removeAllViews();
        ((MainActivity)context).getDialogContainer().addView(popupDialog);

        popupDialog.show();
    }

    /**
     * Uses one launcher for both image sources and remembers which source it launched last,
     * because a StartActivityForResult result does not say which intent produced it. Expected
     * order: construct during fragment setup, call setContext with the MainActivity, then
     * showChooser; release unregisters the launcher.
     */
    public static class PhotoPicker implements ActivityResultCallback<ActivityResult> {
        /**
         * Set only through setContext. The constructor leaves it null, and showChooser shows
         * nothing until it is a MainActivity.
         */
        private Context context;
        private final ActivityResultLauncher<Intent> launcher;
        /**
         * Set by launchCamera and launchGallery so that exactly one is true after a launch. Both
         * start false, and onActivityResult ignores a result while both are false.
         */
        private boolean cameraMode, galleryMode;
        private File cameraFile;
        private Uri photoUri;
        /**
         * Absolute path of the file the camera app is asked to write into. uploadCapturedPhoto
         * reads it back once the camera reports success.
         */
        private String photoPath;
        public PhotoPicker(Fragment fragment) {
            launcher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);
        }

        /**
         * Camera path: the photo is taken from photoPath, where the camera app wrote it through
         * EXTRA_OUTPUT, rather than from the result intent.
         */
        private void uploadCapturedPhoto() {
            uploadPhoto(BitmapUtils.getFileUri(App.getInstance(), new File(photoPath)));

            // The reward flag is set as soon as the upload is queued, before the server responds,
            // so a later failed upload does not bring the notice back.
            if (!SettingsModel.getInstance().isUserPhotoRewardAdded()) {
                SettingsModel.getInstance().setUserPhotoRewardAdded(true);
                showOkayDialog(context);
            }
        }

        /**
         * Gallery path: the picked image's content URI comes from the result intent's data. A
         * missing intent or URI ends the flow with no upload and no reward notice.
         */
        private void handlePickedImage(ActivityResult result) {
            if (result == null) {
                return;
            }
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        uploadPhoto(selectedImageUri);

                        if (!SettingsModel.getInstance().isUserPhotoRewardAdded()) {
                            SettingsModel.getInstance().setUserPhotoRewardAdded(true);
                            showOkayDialog(context);
                        }
                    }
                }
            }
        }

        /**
         * The unchecked cast holds only because the chooser that calls this is built after
         * showChooser's MainActivity check.
         */
        private void onGalleryClick(View buttonView) {
            launchGallery();

            ((MainActivity)context).getDialogContainer().removeAllViews();
        }

        private void onCameraClick(View buttonView) {
            launchCamera();

            ((MainActivity)context).getDialogContainer().removeAllViews();
        }

        /**
         * The file's absolute path is saved before launching so the result handler can find the
         * photo. If creating the file or its URI throws, the error is only printed: cameraMode is
         * already true and nothing is launched.
         */
        private void launchCamera() {
            cameraMode = true;
            galleryMode = false;
            try {
                cameraFile = BitmapUtils.createImageFile(context);
                photoPath = cameraFile.getAbsolutePath();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri = BitmapUtils.getFileUri(context, cameraFile);
                // EXTRA_OUTPUT makes the camera app write the full-size image to this URI instead
                // of returning it in the result.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                launcher.launch(cameraIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * ACTION_PICK over external image media lets the user choose one image, whose content URI
         * comes back in the result's data.
         */
        private void launchGallery() {
            cameraMode = false;
            galleryMode = true;
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            launcher.launch(galleryIntent);
        }

        /**
         * The bitmap is decoded and written to a file on the calling thread, and only the request
         * after enqueue runs in the background. The multipart field is named "photo", with the
         * saved file's own name sent as the filename.
         */
        private void uploadPhoto(Uri photoUri) {
            Bitmap photo = BitmapUtils.loadBitmapFromUri(context, photoUri);

            // The image is saved to a file named after "photo", and that copy is what gets sent.
            File photoFile = BitmapUtils.saveBitmapToFile(photo, "photo");
            this.photoUri = photoUri;

                // create RequestBody instance from file
                RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), photoFile);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body = MultipartBody.Part.createFormData("photo", photoFile.getName(), requestFile);

                // finally, execute the request
                Call<DtoUserResult> call = ServiceGenerator.getService().uploadPhoto(body);
                // Retrofit on Android delivers these callbacks on the main thread by default,
                // which the Toast calls need.
                call.enqueue(new Callback<DtoUserResult>() {
                    @Override
                    public void onResponse(Call<DtoUserResult> call,
                                           Response<DtoUserResult> response) {
                        // Only a successful HTTP status with a parsed body updates the stored user
                        // info. An error status or an empty body shows the same toast as a failed
                        // request.
                        if (response.isSuccessful() && response.body() != null && response.isSuccessful()) {
                            SettingsModel.getInstance().updateUserInfo(response.body());
                        } else {
                            Toast.makeText(context, "Error while updating photo", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DtoUserResult> call, Throwable t) {
                        t.printStackTrace();

                        // Reached for transport problems such as no connection, a timeout or a
                        // body that cannot be converted.
                        Toast.makeText(context, "Error while updating photo", Toast.LENGTH_LONG).show();
                    }
                });
        }

        /**
         * Must be called with the hosting MainActivity before showChooser. The picker holds this
         * reference until it is replaced.
         */
        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Single entry point for both sources. Results that are not RESULT_OK are ignored, and the
         * camera flag is checked first. The catch prints any exception from decoding, saving or
         * queuing the upload so that it never reaches the caller.
         */
        @Override
        public void onActivityResult(ActivityResult result) {
            try {
                if (result == null) {
                    return;
                }

                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (cameraMode) {
                        uploadCapturedPhoto();
                    } else if (galleryMode) {
                        handlePickedImage(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows the gallery button (green, first) and the camera button (light blue, second). Each
         * click launches its source and then clears the container.
         */
        public void showChooser() {
            if (!(context instanceof MainActivity)) {
                return;
            }

            PopupDialog popupDialog = new PopupDialog.DialogBuilder(context)
                    .setCloseVisible(true)
                    .setButton2Visible(true)
                    .setButton1Color(PopupDialog.ButtonColor.GREEN)
                    .setButton2Color(PopupDialog.ButtonColor.LIGHT_BLUE)
                    .setButton1View(View.inflate(context, R.layout.layout_button_gallery, null))
                    .setButton2View(View.inflate(context, R.layout.layout_button_camera, null))
                    .setMainColor(PopupDialog.MainColor.PURPLE)
                    .setButton1Click(true, (p) -> onGalleryClick(p))
                    .setButton2Click(true, (p) -> onCameraClick(p))
                    .setMainView(PhotoSourceDialogBinding.inflate(((MainActivity)context).getLayoutInflater()).getRoot())
                    .build();
            ((MainActivity)context).getDialogContainer().removeAllViews();
            ((MainActivity)context).getDialogContainer().addView(popupDialog);
            popupDialog.show();
        }

        /**
         * After unregistering, launching through this launcher throws IllegalStateException in
         * AndroidX, so the picker cannot start another pick.
         */
        public void release() {
            launcher.unregister();
        }
    }
}
