package org.cyritra.bloc.usercenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.TouchDelegate;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cyritra.bloc.usercenter.general.Constants;

/**
 * Assorted helpers: app key, click throttling, touch areas, image download, save and share.
 */
public class Utils {
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final int MAX_IMAGE_BYTES = 100 * 1024;

    private static String appKey = null;
    /** elapsedRealtime of the last accepted click; 0 means none yet. */
    private static long lastClickTime = 0L;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * True when called again within the given number of seconds of the last accepted click. A
     * rejected click does not move the window.
     */
    public static synchronized boolean isFastDoubleClick(int seconds) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < seconds * 1000L) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Enlarges the touch area of view by the given pixels on each side. The parent's hit rect is
     * set once the view is laid out.
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
                                               final int left, final int right) {
        final Object parent = view.getParent();
        if (!(parent instanceof View)) {
            return;
        }
        final View parentView = (View) parent;
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parentView.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Opens a GET stream to url; null when the server does not answer 200.
     */
    public static InputStream getImageStream(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Re-encodes image as JPEG, lowering the quality until it is at most 100 KB (or the quality
     * reaches 10), and decodes the result. Null for null.
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_IMAGE_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(in);
    }

    /**
     * Writes bitmap as a PNG: type 0 into the public pictures folder, anything else into the SDK's
     * share folder. Returns the file, or null on any failure.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, int type) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File dir;
            if (type == 0) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                dir = new File(Environment.getExternalStorageDirectory(), Constants.SD_PATH_SHARE);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the system share chooser with the text and, when imgFile exists, the image.
     */
    public static void shareMsg(Context context, String activityTitle, String msgTitle,
                                String msgText, File imgFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgFile != null && imgFile.exists() && imgFile.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        Intent chooser = Intent.createChooser(intent, activityTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
