/*
 * Helpers for images, files and display units used across the app. The main path is
 * compressImageFromUri. It reads an image's bounds from a content stream and reads its EXIF
 * orientation, through openExifInterface or through a file path from getFilePathFromUri depending
 * on API level. It then decodes a second stream with subsampling when either side exceeds 512
 * pixels, rotates the result and re-encodes it in the format getMimeType reports, and
 * loadBitmapFromUri decodes those bytes back into a Bitmap. Other helpers convert dp with the App
 * singleton's display density, draw a drawable resource into a new bitmap, and write or share JPEG
 * files.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {
    /**
     * True only on the thread that owns the main Looper; a thread with no Looper gets null from
     * myLooper and so returns false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory;
     * createTempFile inserts random characters between the timestamp prefix and the suffix, so two
     * calls in the same second still get different files, and a null directory makes it fall back
     * to the system temp directory.
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);

    }

    /**
     * Multiplies by the display density of the App singleton's resources and truncates toward
     * zero: 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    public static int dpToPx(int dp) {
        float density = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Same conversion as dpToPx but without truncation, for callers that need fractional pixels.
     */
    public static float dpToPxFloat(float dp) {
        float density = App.getInstance().getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Returns the package's firstInstallTime in milliseconds since the epoch, or 0 when the
     * package lookup throws NameNotFoundException.
     */
    public static long getInstallTime() {
        long installTime = 0L;
        try {
            installTime = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installTime;
    }

    /**
     * Renders a drawable resource onto a new ARGB_8888 bitmap of the given size, so any area the
     * drawable does not paint stays transparent; returns null when the resource yields no
     * drawable.
     */
    public static Bitmap createBitmapFromResource(int width, int height, int resource) {
        Drawable mask = ResourcesCompat.getDrawable(App.getInstance().getResources(), resource, null);
        if (mask != null) {
            mask.setBounds(0, 0, width - 1, height - 1);
            Bitmap newBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(newBitmap);
            mask.draw(maskCanvas);
            return newBitmap;
        }
        return null;
    }

    /**
     * The bitmap returned here comes from the downscaled, rotated and re-encoded bytes of
     * compressImageFromUri, not from the original pixels.
     */
    public static Bitmap loadBitmapFromUri(final Context context, final Uri imageUri) {
        byte[] compressedData = compressImageFromUri(context, imageUri);

        return BitmapFactory.decodeByteArray(compressedData, 0, compressedData.length);
    }

    /**
     * Produces PNG or JPEG bytes at quality 80 to match the source type; an IOException, including
     * FileNotFoundException, is printed and leaves the result null.
     */
    public static byte[] compressImageFromUri(final Context context, final Uri imageUri) {
        byte[] compressedData = null;
        try {
            // Read from input stream
            InputStream input = context.getContentResolver().openInputStream(imageUri);
            // Read image size
            BitmapFactory.Options originalBitmapOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels, so the size is read cheaply; the stream is consumed by this,
            // which is why a fresh stream is opened before the real decode.
            originalBitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, originalBitmapOptions);
            if (originalBitmapOptions.outWidth == -1) {
                // Bounds were not read, decode them again
                BitmapFactory.decodeStream(input, null, originalBitmapOptions);
            }
            if (input != null) {
                input.close();
            }
            // Image rotation if it has exif info
            int rotate = getExifRotation(context, imageUri);
            // A 90 or 270 degree image is stored sideways, so its stored width is its displayed
            // height; the swap below makes these two variables describe the image as it will
            // appear.
            int originalWidth;
            int originalHeight;
            // Swap width and height for rotated images
            if (rotate == 90 || rotate == 270) {
                originalWidth = originalBitmapOptions.outHeight;
                originalHeight = originalBitmapOptions.outWidth;
            } else {
                originalWidth = originalBitmapOptions.outWidth;
                originalHeight = originalBitmapOptions.outHeight;
            }
            // Rescale the bitmap
            int maxImageSize = 512;
            // Read input stream again
            input = context.getContentResolver().openInputStream(imageUri);
            Bitmap resizedBitmap;
            // The scale is the larger of the two side ratios, cast to an integer sample size: a
            // 2000 x 1500 image gives max(3.906, 2.930) = 3.906, so inSampleSize is 3.
            if (originalWidth > maxImageSize || originalHeight > maxImageSize) {
                // Find appropriate scale to match maximum size
                float scale = Math.max(
                        (float) originalWidth / maxImageSize,
                        (float) originalHeight / maxImageSize
                );
                // Resize to max dimensions
                BitmapFactory.Options newDimensionsOptions = new BitmapFactory.Options();
                newDimensionsOptions.inSampleSize = (int) scale;
                resizedBitmap = BitmapFactory.decodeStream(input, null, newDimensionsOptions);
            } else {
                // Do not resize because the image smaller that max size
                resizedBitmap = BitmapFactory.decodeStream(input);
            }
            if (input != null) {
                input.close();
            }

            // Rotation after scale
            if (rotate > 0 && resizedBitmap != null) {
                // Rotating after subsampling means the matrix works on the smaller bitmap;
                // createBitmap with this matrix and filtering returns a new bitmap whose sides are
                // swapped for 90 and 270 degrees.
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
                        resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
            }
            // The output format follows the source MIME type: a png source is written as PNG and a
            // jpg or jpeg source as JPEG, both given quality 80, which PNG, being lossless,
            // ignores.
            String mimeType = getMimeType(context, imageUri);
            ByteArrayOutputStream saveBuffer = new ByteArrayOutputStream();
            if (!TextUtils.isEmpty(mimeType) && resizedBitmap != null) {
                if (mimeType.equals("image/png")) {
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 80, saveBuffer);
                } else if (mimeType.equals("image/jpg") || mimeType.equals("image/jpeg")) {
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, saveBuffer);
                }
            }
            compressedData = saveBuffer.toByteArray();
            saveBuffer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressedData;
    }

    /**
     * Builds ExifInterface directly from a content stream, a constructor available from API 24,
     * which is why getExifRotation calls this only there; the stream is closed in finally even
     * when parsing throws, and the result is null when the resolver returns no stream.
     */
    private static ExifInterface openExifInterface(final Context context, final Uri fileUri) throws IOException {
        ExifInterface result = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(fileUri);
            if (is != null) {
                result = new ExifInterface(is);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * A content URI asks the ContentResolver for the provider's type, and any other URI derives
     * the type from the extension in its string, lowercased before the lookup; either branch can
     * return null, for example when there is no extension.
     */
    private static String getMimeType(final Context context, final Uri uri) {
        String result;
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            result = context.getContentResolver().getType(uri);
        } else {
            // Use simple way
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        return result;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270, while a missing tag or any other value, mirrored ones included, gives
     * 0. Below API 24 it needs a file path, and any exception while opening that path also gives
     * 0.
     */
    private static int getExifRotation(final Context context, final Uri imageUri) throws IOException {
        ExifInterface exif;
        if (Build.VERSION.SDK_INT >= 24) {
            exif = openExifInterface(context, imageUri);
        } else {
            try {
                exif = new ExifInterface(getFilePathFromUri(context, imageUri));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        if (exif == null) {
            // No exif info
            return 0;
        }
        int rotate = 0;
        // Read orientation and calculate rotation
        String orientationValue = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        if (orientationValue == null) {
            // No orientation tag
            return 0;
        }
        int orientation = Integer.parseInt(orientationValue);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotate = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotate = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotate = 270;
        }

        return rotate;
    }

    /**
     * Resolves a content URI through the MediaStore DATA column of the first row and a file URI
     * through its path; other schemes, a null cursor or an empty result return null, and
     * getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA column.
     */
    public static String getFilePathFromUri(Context context, Uri fileUri) {
        String filePath = null;
        if (fileUri.getScheme() != null && fileUri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String imagePath = cursor.getString(column_index);
                filePath = Uri.parse(imagePath).getPath();
                cursor.close();
            }
        } else if (fileUri.getScheme() != null && fileUri.getScheme().equals("file")) {
            filePath = fileUri.getPath();
        }

        return filePath;
    }

    /**
     * Writes the bitmap as a quality-95 JPEG named fileName plus .jpg in the app's internal files
     * directory, replacing any file of that name; write errors are logged rather than thrown, and
     * the File is returned either way.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String fileName) {
        File fileDir = App.getInstance().getFilesDir();
        File file = new File(fileDir, fileName + ".jpg");
        try {
            FileOutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fout);
            fout.flush();
            fout.close();

        } catch (Exception e) {
            Log.e("TAG", "Error writing bitmap", e);
        }

        return file;
    }

    /**
     * From API 24 the file is shared through FileProvider with the app's authority, and
     * getUriForFile throws IllegalArgumentException unless the file lies in a path that provider
     * is configured for; older versions get a plain file URI.
     */
    public static Uri getFileUri(final Context context, final File fileToShare) {
        Uri result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = FileProvider.getUriForFile(context, "com.jalsario.puzzle.games.provider", fileToShare);
        } else {
            result = Uri.fromFile(fileToShare);
        }

        return result;
    }
}
