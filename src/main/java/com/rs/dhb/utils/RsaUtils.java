package com.rs.dhb.utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5 padding) for the login password and the service's encrypted values. Keys are
 * Base64 DER: a public key in X.509 form, a private key in PKCS#8 form. Cipher text travels as
 * Base64.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RsaUtils() {
    }

    /** Encrypts the text (UTF-8) with the public key; the result is Base64 */
    public static String encryptByPublicKey(String publicKey, String data) throws Exception {
        Key key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64Utils.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Decrypts Base64 cipher text with the key: a private key, or else a public key (for text the
     * service encrypted with its private key).
     */
    public static String decrypt(String key, String data) throws Exception {
        byte[] keyBytes = Base64Utils.decode(key);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Key rsaKey;
        try {
            rsaKey = factory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        } catch (InvalidKeySpecException e) {
            rsaKey = factory.generatePublic(new X509EncodedKeySpec(keyBytes));
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, rsaKey);
        return new String(cipher.doFinal(Base64Utils.decode(data)), StandardCharsets.UTF_8);
    }
}
