package org.cyritra.bloc.usercenter.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts records with the server's RSA public key.
 */
public class RSAUtils {
    /** X.509 public key of the server, Base64. */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSc+cf6NTMMwMddja9QLVqDraaBCHSO4W/zu1YbTqSX0DB37Tu+7zRpsV2/ILqK0QK+QgN4pkOw6AHCfvPbIVO/Q/OC39KOytePQ82RWhB6pjq1SrbRfm9WlX7YGHry1q5yrr8nUPBoQlYZiHvDf9BvH6PdixmyzNAJg9b3ub8IwIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 padding takes 11 bytes of each block. */
    private static final int PADDING_SIZE = 11;

    private final PublicKey publicKey;
    private final int keyBytes;

    public RSAUtils() throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        publicKey = factory.generatePublic(new X509EncodedKeySpec(encoded));
        keyBytes = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
    }

    /**
     * Encrypts data in blocks of (key size - 11) bytes; each block gives one key-sized block of
     * output, and the blocks are concatenated in order.
     */
    public byte[] pubEncode(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int blockSize = keyBytes - PADDING_SIZE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            byte[] block = cipher.doFinal(data, offset, len);
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }
}
