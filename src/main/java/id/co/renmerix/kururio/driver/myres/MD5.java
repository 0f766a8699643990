/*
 * Turns a string into MD5 digest text using the platform MessageDigest.
 */
package id.co.renmerix.kururio.driver.myres;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** Lowercase 32-digit hex MD5 of the UTF-8 bytes; a null input counts as "". */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // b & 0xff gives 0..255 as an int, so byte -1 prints as ff; %02x pads, so 10 prints as
            // 0a, keeping every byte at two digits.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a digest every Java platform must provide, so this is rethrown unchecked
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
