/*
 * Encrypts bytes with an RSA public key using PKCS#1 v1.5 padding.
 */
package com.braveno.app.kits.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACoder {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts data with an RSA public key given in X.509 (DER) form.
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Input may be at most the key length in bytes minus 11, e.g. 245 bytes for a 2048-bit
            // key; longer input fails.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
