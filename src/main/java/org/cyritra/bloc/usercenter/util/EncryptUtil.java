/*
 * Supplies hashing, hex conversion and two encryption schemes. The signed scheme, encrypt(text,
 * key) and decrypt(text, key), DES-encrypts with a key string built from the given key and
 * Base64-encodes the ciphertext. It then appends an MD5 signature over ciphertext, key and
 * separator, and decrypt recomputes that signature and decrypts only on a match. A second pair,
 * encrypt(input) and decrypt(input), AES-encrypts with a key hashed from a fixed seed and
 * exchanges ciphertext as hex. The rest are MD5 helpers for byte arrays, strings, files and
 * directory trees, plus hex conversions.
 */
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
	/**
	 * Its second character is the delimiter between ciphertext and signature, and the whole string
	 * is mixed into both the DES key string and the signature.
	 */
	static String separator = "A/=B";

	public static String HexEncode(byte[] bytes) {
		return HexEncode(bytes, upperHexDigits);
	}

	/**
	 * Writes the high nibble, then the low nibble, of each byte, so {0x3F, 0x0A} becomes "3F0A"
	 * with the default digits.
	 */
	public static String HexEncode(byte[] bytes, char[] digits) {
		int len = bytes.length;
		char[] hex = new char[(len + len)];
		int j = 0;
		for (int k = 0; j < len; k += 2) {
			hex[k] = digits[((bytes[j] >> 4) & 0xF)];
			hex[(k + 1)] = digits[(bytes[j] & 0xF)];
			j++;
		}
		return new String(hex);
	}

	/**
	 * The digest covers the arrays concatenated in argument order, so swapping arguments changes
	 * the hash.
	 */
	public static String MD5Encode(byte[]... values) {
		try {
			MessageDigest mdInst = MessageDigest.getInstance(md5Algorithm);
			mdInst.reset();
			for (byte[] value : values) {
				mdInst.update(value);
			}
			return HexEncode(mdInst.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * >> binds tighter than &, so the first character is the high nibble.
	 */
	private static void appendHexByte(StringBuffer sb, byte b) {
		sb.append("0123456789ABCDEF".charAt(0xF & b >> 4)).append("0123456789ABCDEF".charAt(b & 0xF));
	}

	/**
	 * The 128-bit key that a freshly seeded SHA1PRNG used to hand out: the first 16 bytes of
	 * SHA-1(SHA-1(seed)). Computed directly, as a seeded SHA1PRNG is no longer deterministic.
	 */
	private static byte[] generateAesKey(byte[] seed) throws Exception{
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		return Arrays.copyOf(sha1.digest(sha1.digest(seed)), 16);
	}

	public static String deCryptDes(byte[] data, int offset, int length, String key) {
		String plainText = null;
		try {
			// DESKeySpec uses only the first 8 bytes of the key string and throws when it has
			// fewer; failures such as bad padding yield null.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(desAlgorithm);
			Cipher cipher = Cipher.getInstance(desAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec));
			plainText = new String(cipher.doFinal(data, offset, length), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plainText;
	}

	/**
	 * Expects hex from encrypt(String); the key is the 16-byte generateAesKey result for a fixed
	 * seed, so both methods derive the same key on every run.
	 */
	public static String decrypt(String input) throws Exception{
		byte[] key = generateAesKey("aide2015".getBytes());
		return new String(decrypt(key, toByte(input)));
	}

	public static String decrypt(String text, String key) {
		// The expected form is Base64 ciphertext, the delimiter, the hex signature and two
		// trailing characters; lastIndexOf is used because the Base64 part may itself contain the
		// delimiter, while hex never does.
		int sepIndex = text.lastIndexOf(separator.charAt(1));
		// Rejects a missing delimiter, an empty ciphertext part, or fewer than two characters
		// after the delimiter.
		if ((sepIndex <= 0) || (sepIndex >= text.length() - 2)) {
			return null;
		}
		String sign = text.substring(sepIndex + 1, text.length() - 2);
		byte[] data = Base64.decode(text.substring(0, sepIndex), Base64.NO_PADDING | Base64.NO_WRAP);
		// Compares against the uppercase hex from MD5Encode, so a lowercase signature fails.
		if (sign.equals(MD5Encode(data, key.getBytes(), separator.getBytes()))) {
			// Must build the same key string as encrypt(text, key); since only 8 bytes are used,
			// key "user1" gives "MD5user1" and longer keys contribute only their first five
			// characters.
			return deCryptDes(data, 0, data.length, md5Algorithm + key + separator + desAlgorithm);
		}
		return null;
	}

	public static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}

	public static byte[] enCryptDes(String text, String key) {
		byte[] encrypted = null;
		try {
			DESKeySpec keySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(desAlgorithm);
			Cipher cipher = Cipher.getInstance(desAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(keySpec));
			encrypted = cipher.doFinal(text.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * AES output is hex-encoded in uppercase, the form that decrypt(String) parses back with
	 * toByte.
	 */
	public static String encrypt(String input) throws Exception{
		byte[] key = generateAesKey("aide2015".getBytes());
		return toHex(encrypt(key,input.getBytes()));
	}

	public static String encrypt(String text, String key) {
		byte[] encrypted = enCryptDes(text, md5Algorithm + key + separator + desAlgorithm);
		String sign = MD5Encode(encrypted, key.getBytes(), separator.getBytes());
		// The output reads as unpadded Base64, the delimiter, 32 uppercase hex characters and
		// "=="; decrypt uses the last two characters only for its length check.
		return Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.NO_WRAP) + separator.charAt(1) + sign + "==";
	}

	public static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map getDirMD5(File dir, boolean recursive) {
		// Non-directories give null and an unlistable directory gives an empty map; without
		// recursion, subdirectories are skipped because getFileMD5 returns null for them.
		if (!dir.isDirectory()) {
			return null;
		}
		HashMap md5ByPath = new HashMap();
		File[] files = dir.listFiles();
		if (files == null) {
			return md5ByPath;
		}
		for (File file : files){
			if ((file.isDirectory()) && (recursive)) {
				// Nested entries are keyed by full path, so they never collide with the parent's
				// own files.
				md5ByPath.putAll(getDirMD5(file, recursive));
			} else {
				String md5 = getFileMD5(file);
				if (md5 == null) {
					continue;
				}
				md5ByPath.put(file.getPath(), md5);
			}
		}
		return md5ByPath;
	}

	public static String getFileMD5(File file) {
		String md5 = null;
		if (file.isFile()) {
			byte[] buffer = new byte[1024];
			MessageDigest digest = null;
			FileInputStream in = null;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while (true) {
					int count = in.read(buffer, 0, 1024);
					if (count == -1) {
						break;
					}
					digest.update(buffer, 0, count);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (in != null) {
					try {
						in.close();
					} catch (Exception e2) {
					}
				}
				// Read errors return null rather than a partial digest.
				return md5;
			}
			// %032x keeps leading zeros, giving 32 lowercase hex characters, unlike the uppercase
			// output of MD5Encode.
			md5 = String.format("%032x", new BigInteger(1, digest.digest()));
		}
		return md5;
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
			// Single-digit values get a leading zero so each byte takes exactly two characters.
			if ((Integer.toHexString(0xFF & byteArray[i]).length()) == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString().toUpperCase();
	}

	public static byte[] toByte(String hexString) {
		// An odd trailing character is ignored and any non-hex pair throws NumberFormatException;
		// e.g. "0aFf" gives {0x0A, (byte)0xFF}.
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
		// Null yields an empty string rather than an exception.
		if (b == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++)
			appendHexByte(sb, b[i]);
		return sb.toString();
	}
}
