/*
 * Picks a cipher by encrypt type and converts between JSON text and hex cipher text. get returns
 * one of three shared instances; a null key makes both directions return their input unchanged.
 * encryptParams prepends a fresh random IV to the AES-CBC output and hex-encodes the whole, and
 * decryptResult reads the IV back from the first 16 bytes, so text produced by one is undone by
 * the other with the same type.
 */
package com.lanrorex.basebiz.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request and response cipher by encrypt type: 0 plain, 1 and 2 AES-128-CBC with the type's app key.
 * Cipher text is lower-case hex of IV + data, so it is form-safe and fits {"code":"<hex>"}.
 * Both directions use the same form, so encryptParams and decryptResult undo each other.
 */
public class EncryptUtil {
    /**
     * PKCS5 padding rounds data up to whole 16-byte blocks: 20 bytes of JSON give 32 cipher bytes,
     * plus the 16-byte IV makes 48 bytes, or 96 hex characters.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * One instance per type, built at class load and shared by every caller.
     */
    private static final EncryptUtil PLAIN = new EncryptUtil(null);
    private static final EncryptUtil TYPE_1 = new EncryptUtil("lanrorexApiKey01");
    private static final EncryptUtil TYPE_2 = new EncryptUtil("lanrorexApiKey02");

    /**
     * A new random IV per call means the same JSON encrypts differently each time.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;

    private EncryptUtil(String key) {
        // The key is the UTF-8 bytes of the string, so the AES key size follows that byte length.
        this.key = key == null ? null : new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * Any type other than 1 or 2, negative ones included, means plain text.
     */
    public static EncryptUtil get(int encryptType) {
        switch (encryptType) {
            case 1:
                return TYPE_1;
            case 2:
                return TYPE_2;
            default:
                return PLAIN;
        }
    }

    public String encryptParams(String json) {
        if (key == null) {
            return json;
        }
        try {
            byte[] iv = new byte[IV_SIZE];
            RANDOM.nextBytes(iv);
            // A new Cipher per call, because a Cipher object is not thread-safe while the
            // instances are shared.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_SIZE + data.length];
            System.arraycopy(iv, 0, out, 0, IV_SIZE);
            System.arraycopy(data, 0, out, IV_SIZE, data.length);
            return toHex(out);
        } catch (GeneralSecurityException e) {
            // Crypto failures become unchecked exceptions for the caller to handle.
            throw new IllegalStateException(e);
        }
    }

    public String decryptResult(String hex) {
        if (key == null) {
            return hex;
        }
        try {
            byte[] in = fromHex(hex);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV and the rest is the cipher text.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_SIZE));
            byte[] data = cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE);
            return new String(data, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf drops the sign bits that the shift of a negative byte carries: byte
            // 0xAB (-85) gives 'a' then 'b'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    private static byte[] fromHex(String hex) {
        // Odd-length text or text shorter than one IV (32 hex characters) is rejected before any
        // decryption.
        if (hex.length() % 2 != 0 || hex.length() < IV_SIZE * 2) {
            throw new IllegalArgumentException("bad cipher text");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts both cases, so "AB" decodes the same as "ab"; any non-hex
            // character gives -1 and is rejected.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("bad cipher text");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
