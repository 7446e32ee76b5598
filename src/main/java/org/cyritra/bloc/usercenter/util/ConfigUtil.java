/*
 * Reads and writes small encrypted string settings, either to files under a folder on external
 * storage or to the app's private SharedPreferences, and adds permission, manifest meta-data and
 * integer-parsing helpers. Both stores encrypt a value with EncryptUtil.encrypt(value, key) and
 * read it back with EncryptUtil.decrypt(text, key), using the setting name as key. On external
 * storage each setting lives in a file named by the uppercase MD5 hex of its key. All four read
 * and write methods are synchronized on the class, so they never run at the same time. A null
 * value deletes the setting in both stores.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cyritra.bloc.usercenter.general.Constants;

public class ConfigUtil {
    public static final String TAG = "UCSDK";
    private static final String configPath = Constants.SD_PATH_CONFIG;

    public static boolean checkPermission(Context context,String permission) {
        // Any failure, such as a package manager error, is reported as not granted.
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkPermission_ReceiveSMS(Context context) {
       return checkPermission(context, "android.permission.RECEIVE_SMS");
    }
    public static boolean checkPermission_SendSMS(Context context) {
        return checkPermission(context, "android.permission.SEND_SMS");
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the app has no meta-data bundle, the key is absent or the lookup throws;
     * getString also gives null for a non-string entry such as an integer.
     */
    public static String get_metaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info == null || info.metaData == null) {
                return null;
            }
            return info.metaData.getString(key);
        } catch (Exception e) {
            Log.d(TAG, "read " + key + " error!");
            e.printStackTrace();
        }
        return null;
    }

    public static String readConfigFromSDCard(Context context, String key) {
        return readConfigFromSDCard(context, configPath, key);
    }


    public static synchronized String readConfigFromSDCard(Context context, String sdcardPath, String key) {
        InputStream is = null;
        String result = null;
        File parentPath = new File(Environment.getExternalStorageDirectory(), sdcardPath);
        File file = new File(parentPath, EncryptUtil.MD5Encode(key.getBytes()));
        // Missing, unreadable, or 2 MiB and larger files give null without reading.
        if (!file.exists() || !file.isFile() || !file.canRead() || file.length() >= 2 * 1024 * 1024) {
            return result;
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            is = new FileInputStream(file);
            // A single read may return fewer bytes than requested, so the buffer is trimmed to
            // what was actually read instead of decoding trailing zeros.
            int readCount = is.read(bytes, 0, bytes.length);
            if (readCount != bytes.length) {
                byte[] readBytes = new byte[readCount];
                System.arraycopy(bytes, 0, readBytes, 0, readCount);
                bytes = readBytes;
            }
            String content = new String(bytes);
            // decrypt returns null when the signature check fails, and new String(null) then
            // throws, so a file that fails the check ends as a null result via the catch.
            result = new String(EncryptUtil.decrypt(content, key));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

	/**
	 * Falls back to defaultInt for null or non-numeric input, e.g. "12a" gives the default and
	 * "-7" gives -7.
	 */
	public static int str2int(String str, int defaultInt){
		int result = defaultInt;
		if (str != null) {
			try {
				result = Integer.parseInt(str);
			} catch (Exception e) {}
		}
		return result;
	}


    public static boolean writeConfig2SDCard(Context context, String key, String value) {
        return writeConfig2SDCard(context, configPath, key, value);
    }

	public static synchronized boolean  writeConfig2SDCard(Context context, String sdcardPath, String key, String value){
		OutputStream os = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
        File parentPath = new File(Environment.getExternalStorageDirectory(), sdcardPath);
		// A plain file occupying the folder path is removed so the directory can be created.
		if (parentPath.isFile() && !parentPath.delete()) {
			return false;
		}
		if ((!parentPath.exists() || parentPath.isFile()) && !parentPath.mkdirs()) {
			return false;
		}
        File file = new File(parentPath, EncryptUtil.MD5Encode(key.getBytes()));
		// The old file is removed first, so a null value just deletes the setting and reports
		// success.
		if (file.exists()) {
			file.delete();
		}
		if (value == null) {
			return true;
		}
		try {
			os = new FileOutputStream(file);
			os.write(EncryptUtil.encrypt(value, key).getBytes());
			os.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (os != null) {
				try {
					os.close();
				} catch (Exception e2) {
				}
			}
		}
		return false;
	}

	public static synchronized boolean writeConfig2SharedPreferences(Context context, String key, String value){
		try {
			SharedPreferences sp = getSharedPreferences(context);
			// The value is encrypted with its own key name, so reading it needs that same key.
			if (value != null) {
				return sp.edit().putString(key, EncryptUtil.encrypt(value, key)).commit();
			}
			// Null removes the entry; false is returned when there was nothing to remove.
			if (sp.contains(key)) {
				return sp.edit().remove(key).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static synchronized String readConfigFromSharedPreferences(Context context, String key){
		String value = null;
		try {
			SharedPreferences sp = getSharedPreferences(context);
			String txt = sp.getString(key, null);
			if (txt != null) {
				// Null comes back both for a missing key and for stored text whose signature does
				// not match.
				value = EncryptUtil.decrypt(txt, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
