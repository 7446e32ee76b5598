/*
 * Converts bytes to and from a 6-bit text encoding that uses its own 64-character alphabet and no
 * padding characters. encode packs each 3 input bytes into 4 characters, and a trailing 1 or 2
 * bytes into 2 or 3. decode reverses this and rejects input containing any character outside the
 * alphabet.
 */
package org.cyritra.bloc.usercenter.util;

public class Base64Encrypt {
    private final static byte[] encodeTable = "GxU3wLPAzOpEbDH5mKRaVZfSNgs07.q8Y4I2CMnoW-6dtke9XvijFyl1BcQrhTJu".getBytes();

    private static final byte[] decodeTable = new byte[128];

    static {
        // Entries stay -1 for characters outside the alphabet, which decode uses to reject input.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (char i = 0; i < encodeTable.length; i++) {
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }

    public static byte[] decode(String input) {
        return decode(input.getBytes());
    }

    public static byte[] decode(byte[] input) {
        // Check our decode table for good characters.
        for (byte b : input) {
            if (b < 0 || b >= 128 || decodeTable[b] == -1) {
                return null;
            }
        }

        // Two characters carry 12 bits and yield 1 byte, three yield 2, four yield 3; leftover
        // bits short of a full byte are dropped.
        byte[] output = new byte[(input.length * 3) / 4];
        int i = 0, j = 0, shift = 0;
        int value = 0;

        while (i < input.length) {
            value |= decodeTable[input[i]];
            if (shift >= 2) {
                shift -= 2;
                output[j++] = (byte) ((value >> shift) & 0xFF);
            } else {
                shift += 6;
            }
            value = value << 6;
            i += 1;
        }
        return output;
    }

    public static byte[] encode(byte[] input) {
        byte[] output = new byte[(input.length * 4 + 2) / 3];
        int i = 0, j = 0, nbits = 0, tmp = 0;
        while (i < input.length) {
            tmp <<= 8;
            tmp |= input[i] & 0xFF;
            nbits += 2;
            // nbits counts the bits left over after this output; once it reaches 6 a whole second
            // character is ready and is flushed below.
            output[j++] = encodeTable[(tmp >> nbits) & 0x3f];
            if (nbits == 6) {
                nbits = 0;
                output[j++] = encodeTable[tmp & 0x3f];
            }
            i++;
        }
        if (nbits > 0) {
            output[j++] = encodeTable[(tmp << (6 - nbits)) & 0x3f];
        }
        return output;
    }

    public static void main(String[] args) {
    }
}
