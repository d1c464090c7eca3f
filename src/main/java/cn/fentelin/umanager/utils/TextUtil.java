package cn.fentelin.umanager.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;

import javax.crypto.Cipher;

/**
 * Text helpers: sizes for display, empty checks, folder names, and the NAS's RSA public key that
 * passwords are encrypted with before they are sent.
 */
public class TextUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};
    private static String publicKey;

    /** 1536 becomes "1.5KB". */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        int group = Math.min(UNITS.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + UNITS[group];
    }

    /** Bytes as whole megabytes, with the unit. */
    public static String readableFileSizeMB(long size) {
        return sizeInMB(size) + "MB";
    }

    /** Bytes as whole megabytes. */
    public static int sizeInMB(long size) {
        return (int) (size / (1024 * 1024));
    }

    /**
     * "6.7MB" or "512KB" (also with a doubled B, "6.7MBB") to bytes; a bare number counts as MB.
     */
    public static long getFileSize(String size) {
        String s = size.trim().toUpperCase().replace("BB", "B");
        for (int i = UNITS.length - 1; i >= 0; i--) {
            if (s.endsWith(UNITS[i])) {
                double value = Double.parseDouble(s.substring(0, s.length() - UNITS[i].length()).trim());
                return (long) (value * Math.pow(1024, i));
            }
        }
        return (long) (Double.parseDouble(s) * 1024 * 1024);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A folder name may not hold emoji or other characters outside the basic plane. */
    public static boolean isFolderLegal(String name) {
        for (int i = 0; i < name.length(); ) {
            int c = name.codePointAt(i);
            if (Character.isSupplementaryCodePoint(c) || Character.getType(c) == Character.OTHER_SYMBOL
                    || Character.getType(c) == Character.SURROGATE) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }

    /** Keeps the NAS's public key (Base64 X.509) for encryptByPublicKey. */
    public static void getPublicKey(String key) {
        publicKey = key;
    }

    /** RSA (PKCS#1 v1.5) with the kept key, as Base64. */
    public static String encryptByPublicKey(String data) throws GeneralSecurityException {
        if (publicKey == null) {
            throw new GeneralSecurityException("no public key");
        }
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(java.nio.charset.StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
