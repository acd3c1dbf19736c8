package com.zebra.seipievisitorlog;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A badge's QR text is Base64 of the AES-encrypted "name;company;email;mobile;designation".
 */
public class AESDecryptor {
    // The event's 16-byte badge key.
    private static final String KEY = "CHANGE_ME_KEY_16";

    /**
     * Returns the plain text, or null when the text is not Base64 or does not decrypt with KEY.
     */
    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
