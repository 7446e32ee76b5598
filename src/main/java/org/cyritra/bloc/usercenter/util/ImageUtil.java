package org.cyritra.bloc.usercenter.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import org.cyritra.bloc.usercenter.general.Constants;

/**
 * Intents for picking or taking a picture, and reading back the chosen file's path.
 */
public class ImageUtil {

    /**
     * Intent that picks an existing image from the gallery.
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Intent that takes a full-size photo into a new file under the SDK's share folder.
     */
    public static Intent takeBigPicture() {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.SD_PATH_SHARE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Path of the picked or captured image: the file or media path of data's Uri, or, for the
     * camera, the output file of captureIntent. Null when neither is known.
     */
    public static String retrievePath(Context context, Intent captureIntent, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("file".equals(scheme)) {
                return uri.getPath();
            }
            if ("content".equals(scheme)) {
                return queryDataColumn(context, uri);
            }
        }
        if (captureIntent != null) {
            Uri output = captureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                return output.getPath();
            }
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
