// Part of the stand-in for the ordering service's API (see ApiServer): the service's own RSA key pair.
// The login config hands out the public key (Base64 of its PEM text, as HexCodec.rsaEncryptWithPublicKey
// reads it back); the sign-in password arrives RSA-encrypted under it and is decrypted here for real.
package stub.api;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

final class KeyBox {

    private final KeyPair pair;
    private final int blockBytes;

    KeyBox() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            pair = gen.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        blockBytes = 1024 / 8;
    }

    /**
     * The key as the login config sends it: Base64 of "-----BEGIN PUBLIC KEY-----\n" + body +
     * "\n-----END PUBLIC KEY-----", the body being the Base64 X.509 encoding on one line.
     */
    String publicKeyForApp() {
        String body = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String pem = "-----BEGIN PUBLIC KEY-----\n" + body + "\n-----END PUBLIC KEY-----";
        return Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decrypts what the app sends: hex of the text the encryption returned. That text is the Base64
     * of the cipher blocks (or, failing that, the hex stands for the cipher bytes themselves).
     * Returns null when it is not something this key encrypted.
     */
    String decryptFromApp(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        byte[] raw = fromHex(hex.trim());
        if (raw == null) {
            return null;
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1).replaceAll("\\s", "");
        byte[] cipherBytes = null;
        if (text.matches("[A-Za-z0-9+/_-]+=*")) {
            try {
                cipherBytes = Base64.getDecoder().decode(text.replace('-', '+').replace('_', '/'));
            } catch (IllegalArgumentException e) {
                cipherBytes = null;
            }
        }
        String plain = cipherBytes == null ? null : decryptBlocks(cipherBytes);
        if (plain == null) {
            plain = decryptBlocks(raw);
        }
        return plain;
    }

    private String decryptBlocks(byte[] data) {
        if (data.length == 0 || data.length % blockBytes != 0) {
            return null;
        }
        String plain = decryptBlocks(data, "RSA/ECB/PKCS1Padding");
        if (plain == null) {
            // Android's plain "RSA" is RSA/ECB/NoPadding: the message sits right-aligned in the block.
            plain = decryptBlocks(data, "RSA/ECB/NoPadding");
        }
        return plain;
    }

    private String decryptBlocks(byte[] data, String transformation) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += blockBytes) {
                byte[] block = cipher.doFinal(data, off, blockBytes);
                int start = 0;
                if (transformation.endsWith("NoPadding")) {
                    while (start < block.length && block[start] == 0) {
                        start++;
                    }
                }
                out.write(block, start, block.length - start);
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** Encrypts the way the app does (for the self-check and tests): hex of Base64 of PKCS#1 blocks. */
    String encryptLikeApp(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
            byte[] in = plain.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int chunk = blockBytes - 11;
            int off = 0;
            do {
                out.writeBytes(cipher.doFinal(in, off, Math.min(chunk, in.length - off)));
                off += chunk;
            } while (off < in.length);
            String b64 = Base64.getEncoder().encodeToString(out.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : b64.getBytes(StandardCharsets.ISO_8859_1)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) (hi * 16 + lo);
        }
        return out;
    }
}
