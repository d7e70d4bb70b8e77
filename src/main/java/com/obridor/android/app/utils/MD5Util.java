/*
 * Turns a string into digest text or masks it. getMD5String hashes with MessageDigest and maps
 * each 4-bit half of every digest byte through a character table. string2MD5 writes two lowercase
 * hex digits per digest byte. convertMD5 XORs every character with 't'. None of the methods keep
 * state.
 */
package com.obridor.android.app.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * Digests the string and maps each nibble through the lookup table.
     */
    public static String getMD5String(String str) {
        String algorithm = "";
        // nibble lookup table
        char[] md5String = {};

        try {
            // Encodes with the platform default charset, so the bytes hashed depend on the device
            // setting.
            byte[] defaultBytes = str.getBytes();
            MessageDigest algorithmObject = MessageDigest.getInstance(algorithm);
            algorithmObject.update(defaultBytes);
            byte messageDigest[] = algorithmObject.digest();

            int j = messageDigest.length;
            char str2[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = messageDigest[i];
                // The byte is sign-extended before the shift, so the mask is what keeps the index
                // in 0-15; for 0xAB the high index is 0xA and the low 0xB.
                str2[k++] = md5String[byte0 >>> 4 & 0xf];
                str2[k++] = md5String[byte0 & 0xf];
            }

            return new String(str2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block throws, so callers get null on failure.
        return null;
    }

    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            // Unlike getMD5String, this method returns an empty string rather than null when no
            // digest can be obtained.
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values: 10 gives "0a" and 255 gives "ff", so every byte gives
            // exactly two characters.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();

    }

    public static String convertMD5(String inStr) {

        char[] charArray = inStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // XOR with the same char undoes itself, so calling convertMD5 twice returns the input;
            // 'a' (0x61) becomes 0x15 and back again.
            charArray[i] = (char) (charArray[i] ^ 't');
        }
        String s = new String(charArray);
        return s;

    }
}
