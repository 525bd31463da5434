/*
 * Encrypts and decrypts strings with AES-128 in CBC mode with PKCS5 padding. Ciphertext travels as
 * Base64 text. Any key or IV that is not exactly 16 characters is replaced by 16 characters cut
 * from its MD5Util digest. Encrypt therefore accepts keys and IVs of any length. Two helpers turn
 * a digit string in a given base into a decimal string.
 */
package com.xy.sdk.network.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    // 加密
    public static String Encrypt(String sSrc, String sKey, String iv) throws Exception {
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            // The result is the substring from index 8 up to 24 of the digest string, always 16
            // characters. For AES-128 these must encode to 16 key bytes.
            sKey = MD5Util.MD5(sKey).substring(8, 24);  //此处使用AES-128-CBC加密模式，key需要为16位。
        }
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        // The IV is fitted to 16 characters the same way. CBC needs one IV block, and decryption
        // must use the same IV as encryption.
        if (iv.length() != 16) {
            iv = MD5Util.MD5(iv).substring(8, 24);      //此处使用AES-128-CBC加密模式，iv需要为16位。
        }
        IvParameterSpec iv2 = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv2);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());
        return Base64.encode(encrypted);
    }

    // 解密
    public static String Decrypt(String sSrc, String sKey, String iv) throws Exception {
        // Unlike Encrypt, this method catches every failure, such as bad Base64, a wrong key or
        // bad padding. It prints the error and returns null, so callers must check for null.
        try {
            // 判断Key是否正确
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length() != 16) {
                sKey = MD5Util.MD5(sKey).substring(8, 24);      //此处使用AES-128-CBC加密模式，key需要为16位。
            }
            // The key is encoded as ASCII here, whereas Encrypt uses the platform default charset.
            // The two agree for plain ASCII keys.
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (iv.length() != 16) {
                iv = MD5Util.MD5(iv).substring(8, 24);      //此处使用AES-128-CBC加密模式，iv需要为16位。
            }
            IvParameterSpec iv2 = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv2);//使用CBC模式，需要一个向量iv
            byte[] encrypted1 = Base64.decode(sSrc);//先用base64解码
            try {
                byte[] original = cipher.doFinal(encrypted1);
                return new String(original);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }


    //将str，从mat进制转化为十进制
    //res是转化后的十进制
    public static String toD(String str, int mat) {
        // Sums each digit times mat raised to its position. For example, "1f" in base 16 gives
        // 1*16 + 15 = 31, returned as "31". Math.pow returns a double, so the += narrows the sum
        // back to int.
        int res = 0;
        for (int i = 0; i < str.length(); i++) {
            res += formatting(str.substring(i, i + 1)) * Math.pow(mat, str.length() - i - 1);
        }
        return String.valueOf(res);
    }

    //formatting函数将单个数字字符转化为对应的十进制数值，a~f转化为10~15
    public static int formatting(String str) {
        // Only the characters 0–9 and lowercase a–f are recognised. Uppercase letters and any
        // other character give 0.
        int data = 0;
        for (int j = 0; j < 10; j++) {
            if (str.equals(String.valueOf(j)))
                data = j;
        }
        if (str.equals("a"))//十六进制中a~f到10~15的转化
            data = 10;
        if (str.equals("b"))
            data = 11;
        if (str.equals("c"))
            data = 12;
        if (str.equals("d"))
            data = 13;
        if (str.equals("e"))
            data = 14;
        if (str.equals("f"))
            data = 15;
        return data;
    }
}
