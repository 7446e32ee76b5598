package org.cyritra.bloc.usercenter.util;

import java.security.MessageDigest;

/**
 * Digests and signatures used by the request and response packing.
 */
public class SignUtil {
    /** Salt appended to packed data before it is signed. */
    private static final String PACK_SALT = "ucsdk.pack.v1";

    /**
     * Lowercase hex digest of the UTF-8 bytes of s; null when the digest fails.
     */
    public static String encrypt(String algorithm, String s) {
        try {
            return digestHex(algorithm, s.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Signature of a packed request: MD5 of the data followed by the salt.
     */
    public static String genSign_PkReq(byte[] data) {
        return signPacked(data);
    }

    /**
     * Signature of a packed response; the same digest as genSign_PkReq, so both sides agree.
     */
    public static String genSign_PkResp(byte[] data) {
        return signPacked(data);
    }

    /**
     * MD5 hex of s followed by the private key.
     */
    public static String genSign_AuthSign(String s, String privateKey) {
        return encrypt("MD5", s + privateKey);
    }

    private static String signPacked(byte[] data) {
        try {
            byte[] salt = PACK_SALT.getBytes("UTF-8");
            byte[] all = new byte[data.length + salt.length];
            System.arraycopy(data, 0, all, 0, data.length);
            System.arraycopy(salt, 0, all, data.length, salt.length);
            return digestHex("MD5", all);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String digestHex(String algorithm, byte[] data) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] digest = md.digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
