/*
 * Small helpers for hashing, request ids and compression: an MD5 hex digest of a byte range, a
 * random request id, and gzip of a string as used for the report payload.
 */
package com.garrarel.analytics.util;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class EncryptUtils {
    private static Random random = new Random();

    public static String byteMD5(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes, offset, length);
            byte[] byteArray = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte value : byteArray) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps exactly two
                // with any leading zero; for example, 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((value & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String createReqId() {
        // The result is a 36-character UUID followed by four random digits, 40 characters in
        // total. Each digit is 0 to 8, because nextInt(9) excludes 9.
        String reqId = UUID.randomUUID().toString();
        for (int i = 0; i < 4; i++) {
            reqId += random.nextInt(9);
        }
        return reqId;
    }
    /**
     * 传入字符串，进行 gzip 压缩，失败时返回null
     */
    public static byte[] gzipData(String current) {
        GZIPOutputStream gzip = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            // getBytes uses the platform default charset.
            gzip.write(current.getBytes());
            // finish writes the gzip trailer, so toByteArray holds a complete stream before close
            // runs.
            gzip.finish();

            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
