package org.cyritra.bloc.usercenter.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	private static final char lowerHexDigits[] = "0123456789abcdefgh".toCharArray();
	private static final char upperHexDigits[] = "0123456789ABCDEFGH".toCharArray();
	static String desAlgorithm = "DES";
	static String md5Algorithm = "MD5";
	static String separator = "A/=B";

	public static String HexEncode(byte[] paramArrayOfByte) {
		return HexEncode(paramArrayOfByte, upperHexDigits);
	}

	public static String HexEncode(byte[] paramArrayOfByte, char[] paramArrayOfChar) {
		int i = paramArrayOfByte.length;
		char[] arrayOfChar = new char[(i + i)];
		int j = 0;
		for (int k = 0; j < i; k += 2) {
			arrayOfChar[k] = paramArrayOfChar[((paramArrayOfByte[j] >> 4) & 0xF)];
			arrayOfChar[(k + 1)] = paramArrayOfChar[(paramArrayOfByte[j] & 0xF)];
			j++;
		}
		return new String(arrayOfChar);
	}

	public static String MD5Encode(byte[]... values) {
		try {
			MessageDigest mdInst = MessageDigest.getInstance(md5Algorithm);
			mdInst.reset();
			for (byte[] value : values) {
				mdInst.update(value);
			}
			String resultStr = HexEncode(mdInst.digest());
			return resultStr;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static void appendHexByte(StringBuffer paramStringBuffer, byte paramByte) {
		paramStringBuffer.append("0123456789ABCDEF".charAt(0xF & paramByte >> 4)).append("0123456789ABCDEF".charAt(paramByte & 0xF));
	}

	/**
	 * The 128-bit key that a freshly seeded SHA1PRNG used to hand out: the first 16 bytes of
	 * SHA-1(SHA-1(seed)). Computed directly, as a seeded SHA1PRNG is no longer deterministic.
	 */
	private static byte[] generateAesKey(byte[] seed) throws Exception{
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		return Arrays.copyOf(sha1.digest(sha1.digest(seed)), 16);
	}

	public static String deCryptDes(byte[] paramArrayOfByte, int offset, int length, String key) {
		String str = null;
		try {
			DESKeySpec localDESKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory localSecretKeyFactory = SecretKeyFactory.getInstance(desAlgorithm);
			Cipher localCipher = Cipher.getInstance(desAlgorithm);
			localCipher.init(Cipher.DECRYPT_MODE, localSecretKeyFactory.generateSecret(localDESKeySpec));
			str = new String(localCipher.doFinal(paramArrayOfByte, offset, length), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String decrypt(String input) throws Exception{
		byte[] temp;
		byte[] key = generateAesKey("aide2015".getBytes());
		temp = decrypt(key, toByte(input));
		return new String(temp);
	}

	public static String decrypt(String paramString1, String paramString2) {
		int i = paramString1.lastIndexOf(separator.charAt(1));
		if ((i <= 0) || (i >= paramString1.length() - 2)) {
			return null;
		}
		String str = paramString1.substring(i + 1, paramString1.length() - 2);
		byte[] data = Base64.decode(paramString1.substring(0, i), 3);
		if (str.equals(MD5Encode(new byte[][]{data, paramString2.getBytes(), separator.getBytes()}))) {
			return deCryptDes(data, 0, data.length, md5Algorithm + paramString2 + separator + desAlgorithm);
		}
		return null;
	}

	public static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}

	public static byte[] enCrytpDes(String paramString1, String paramString2) {
		byte[] arrayOfByte = null;
		try {
			DESKeySpec localDESKeySpec = new DESKeySpec(paramString2.getBytes());
			SecretKeyFactory localSecretKeyFactory = SecretKeyFactory.getInstance(desAlgorithm);
			Cipher localCipher = Cipher.getInstance(desAlgorithm);
			localCipher.init(Cipher.ENCRYPT_MODE, localSecretKeyFactory.generateSecret(localDESKeySpec));
			arrayOfByte = localCipher.doFinal(paramString1.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayOfByte;
	}

	public static String encrypt(String input) throws Exception{
		byte[] key = generateAesKey("aide2015".getBytes());
		return toHex(encrypt(key,input.getBytes()));
	}

	public static String encrypt(String paramString1, String paramString2) {
		byte[] arrayOfByte1 = enCrytpDes(paramString1, md5Algorithm + paramString2 + separator + desAlgorithm);
		String str = MD5Encode(new byte[][]{arrayOfByte1, paramString2.getBytes(), separator.getBytes()});
		return Base64.encodeToString(arrayOfByte1, 3) + separator.charAt(1) + str + "==";
	}

	public static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map getDirMD5(File paramFile, boolean paramBoolean) {
		if (!paramFile.isDirectory()) {
			return null;
		}
		HashMap localHashMap = new HashMap();
		File[] files = paramFile.listFiles();
		if (files == null) {
			return localHashMap;
		}
		for (File localFile : files){
			if ((localFile.isDirectory()) && (paramBoolean)) {
				localHashMap.putAll(getDirMD5(localFile, paramBoolean));
			} else {
				String str = getFileMD5(localFile);
				if (str == null) {
					continue;
				}
				localHashMap.put(localFile.getPath(), str);
			}
		}
		return localHashMap;
	}

	public static String getFileMD5(File paramFile) {
		String str = null;
		if (paramFile.isFile()) {
			byte[] arrayOfByte = new byte[1024];
			MessageDigest localMessageDigest = null;
			FileInputStream localFileInputStream = null;
			try {
				localMessageDigest = MessageDigest.getInstance("MD5");
				localFileInputStream = new FileInputStream(paramFile);
				while (true) {
					int i = localFileInputStream.read(arrayOfByte, 0, 1024);
					if (i == -1) {
						break;
					}
					localMessageDigest.update(arrayOfByte, 0, i);
				}
				localFileInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (localFileInputStream != null) {
					try {
						localFileInputStream.close();
					} catch (Exception e2) {
					}
				}
				return str;
			}
			str = String.format("%032x", new BigInteger(1, localMessageDigest.digest()));
		}
		return str;
	}

	@SuppressWarnings("unused")
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if ((Integer.toHexString(0xFF & byteArray[i]).length()) == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString().toUpperCase();
	}

	public static byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	public static String toHex(String input) {
		return toHex(input.getBytes());
	}

	public static String toHex(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++)
			appendHexByte(sb, b[i]);
		return sb.toString();
	}
}
