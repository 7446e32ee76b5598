/*
 * Base for the reporting beans. It stores attributes in a JSONObject, counts real changes, and
 * builds an MD5-prefixed, RSA-encrypted request from them. Every putAttr that alters a value
 * increments dirtyCount. getReqMsg and UserBaseImpl.getRoleKey remember the count they last used
 * and rebuild only when it has moved. Subclasses supply a cache key and a request message.
 * hasCached, hasChanged and updateCache compare a summary of the current request with one stored
 * in SharedPreferences under that key, so unchanged data can be detected.
 */
package org.cyritra.bloc.usercenter.pojo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.IDataModel;
import org.cyritra.bloc.usercenter.SDKConfig;
import org.cyritra.bloc.usercenter.util.ConfigUtil;
import org.cyritra.bloc.usercenter.util.RSAUtils;
import org.cyritra.bloc.usercenter.util.SignUtil;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserDataBean {

    /**
     * Stays null if the RSA setup throws; genPostMsg then shows a toast and returns null.
     */
    private static RSAUtils rsaUtils = null;

    static {
        try {
            rsaUtils = new RSAUtils();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }

    protected JSONObject m_data;
    protected Context m_context;
    /**
     * Counts real changes only; putAttr leaves it alone when the stored value already equals the
     * new one.
     */
    private long dirtyCount;
    private long cacheVersion;
    /**
     * Null forces hasCached to read again; updateCache resets it so that the value just written is
     * read back.
     */
    private String cachedSummary;
    private String cachedKey;
    /**
     * -1 never equals dirtyCount, which starts at 0, so the first getReqMsg call always builds the
     * message.
     */
    private long reqMsgVersion = -1;
    private String reqMsg = null;

    protected UserDataBean(Context context) {
        m_context = context;
        m_data = new JSONObject();
        dirtyCount = 0;
        cacheVersion = -1;
        cachedSummary = null;
    }

    /**
     * Only warns: a value with a mismatched type is still read or written.
     */
    private void checkType(IDataModel key, int expectedType) {
        if (key.getType() != expectedType) {
            UserCenter.toast(key.getTag() + " type not match");
        }
    }

    protected long curDirty() {
        return dirtyCount;
    }

    // Type codes: 1 = int, 2 = long, anything else = string
    protected void genHashMsg(StringBuilder hashMsg, IDataModel... keys) throws JSONException {
        for (IDataModel key : keys) {
            if (key.getType() == 1) {
                int value = m_data.optInt(key.getTag(), Integer.MIN_VALUE);
                if (value != Integer.MIN_VALUE) {
                    hashMsg.append(value);
                    continue;
                }
            } else if (key.getType() == 2) {
                long value = m_data.optLong(key.getTag(), Long.MIN_VALUE);
                if (value != Long.MIN_VALUE) {
                    hashMsg.append(value);
                    continue;
                }
            } else {
                String value = m_data.optString(key.getTag(), null);
                if (value != null) {
                    hashMsg.append(value);
                    continue;
                }
            }

            // Reached only when the typed value is missing, so an unset core key shows a toast.
            if (key.isCore()) {
                UserCenter.toast(key.getTag() + " is NULL");
            }

            // A value that is present but can't be read as the declared type is appended as
            // stored; an absent key adds nothing.
            Object o = m_data.opt(key.getTag());
            if (o != null) {
                hashMsg.append(o);
            }
        }
    }

    protected String genPostMsg(IDataModel... keys) {
        String attrValue = null;

        try {
            if (rsaUtils == null) {
                UserCenter.toast("init failed");
            } else {
                // The hash input is "Jar", then the key values in the order given, then "Attr";
                // for two keys holding 7 and 9 it is Jar79Attr.
                StringBuilder hashMsg = new StringBuilder("Jar");
                genHashMsg(hashMsg, keys);

                hashMsg.append("Attr");
                String hash = SignUtil.encrypt("MD5", hashMsg.toString());

                // The whole attribute object is encrypted, including fields not named in keys;
                // only the hash depends on the key list.
                String dataMsg = m_data.toString();
                byte[] encrypted = rsaUtils.pubEncode(dataMsg.getBytes());
                String encryptedMsg = new String(Base64.encode(encrypted, Base64.NO_WRAP));

                // The hash and the Base64 text are joined with no separator.
                attrValue = hash + encryptedMsg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        // Null when the RSA setup failed or any step threw.
        return attrValue;
    }

    protected long getAttr_Long(IDataModel key, long defaultVal) {
        checkType(key, 2);
        return m_data.optLong(key.getTag(), defaultVal);
    }

    protected int getAttr_int(IDataModel key, int defaultVal) {
        checkType(key, 1);
        return m_data.optInt(key.getTag(), defaultVal);
    }

    public String getReqMsg() {
        // Reuses the last message until an attribute changes; a null from a subclass is kept in
        // the same way.
        if (hasDirty(this.reqMsgVersion)) {
            this.reqMsg = kit_getReqMsg();
            this.reqMsgVersion = curDirty();
        }

        return this.reqMsg;
    }

    /**
     * A non-empty stored summary means the cache is valid.
     */
    public boolean hasCached() {
        // null means not yet read; "" means read but nothing stored. With a null key nothing is
        // remembered. The summary is read again when the key has changed (another role).
        String key = kit_getKey();
        if (key == null) {
            return false;
        }
        // Reads SharedPreferences only on first use, after updateCache, or when the key differs
        // from the one last read.
        if (this.cachedSummary == null || !key.equals(this.cachedKey)) {
            String cached = ConfigUtil.readConfigFromSharedPreferences(m_context, key);
            if (cached == null) {
                this.cachedSummary = "";
            } else {
                this.cachedSummary = cached;
            }
            this.cachedKey = key;
        }

        return (this.cachedSummary.length() > 0);
    }

    public boolean hasChanged() {
        // True when nothing is stored for the key or when the stored summary differs from the
        // current one, so a null key always counts as changed.
        return !(this.hasCached())
                || TextUtils.isEmpty(this.cachedSummary)
                || !(this.cachedSummary.equals(kit_getCacheSummary()));
    }

    protected boolean hasDirty(long oldCount) {
        return oldCount != dirtyCount;
    }

    /**
     * 默认取前32个字符
     */
    protected String kit_getCacheSummary() {
        String msg = getReqMsg();
        return msg == null ? null : msg.substring(0, 32);
    }

    protected abstract String kit_getKey();

    protected abstract String kit_getReqMsg();

    protected void putAttr(IDataModel key, int value) {
        this.checkType(key, 1);
        try {
            int nowVal = m_data.optInt(key.getTag(), Integer.MIN_VALUE);
            // Because the check compares against the Integer.MIN_VALUE default, writing
            // Integer.MIN_VALUE to an absent key is skipped and does not mark the data dirty.
            if (nowVal != value) {
                m_data.put(key.getTag(), value);
                dirtyCount++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putAttr(IDataModel key, long value) {
        this.checkType(key, 2);
        try {
            long nowVal = m_data.optLong(key.getTag(), Long.MIN_VALUE);
            if (nowVal != value) {
                m_data.put(key.getTag(), value);
                dirtyCount++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putAttr(IDataModel key, String value) {
        this.putAttr(key, value, 0);
    }

    protected void putAttr(IDataModel key, String value, int maxSize) {
        this.checkType(key, 3);

        // The length limit applies only in debug builds, where an overlong value is dropped rather
        // than stored; a maxSize of 0 means no limit.
        if (maxSize > 0
                && SDKConfig.DEBUG
                && value != null
                && value.length() > maxSize) {
            UserCenter.toast(key.getTag() + " too long(" + maxSize + ")");
            return;
        }

        try {
            String nowVal = m_data.optString(key.getTag(), null);
            // A string that differs from the stored one counts as a change, and so does any write
            // to an absent key.
            if (nowVal == null || !nowVal.equals(value)) {
                m_data.put(key.getTag(), value);
                dirtyCount++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "@" + m_data.toString();
    }

    public boolean updateCache() {
        boolean ret;

        String key = kit_getKey();
        if (key == null) {
            ret = false;
        } else {
            String summary = kit_getCacheSummary();
            ret = ConfigUtil.writeConfig2SharedPreferences(m_context, key, summary);
            // Clearing this forces hasCached to read the value just written.
            this.cachedSummary = null;
        }

        return ret;
    }

}
