/*
 * Encrypts and decrypts strings with AES in CBC mode and packs the ciphertext and a fresh random
 * IV into one text token. Both directions build the key the same way: they keep every other
 * character of the passphrase, then pad or cut the result to 16 characters. The token is the
 * Base64 of "ciphertext:iv", both parts Base64, with the characters +, / and = swapped or
 * stripped. Any exception makes either method return an empty string.
 */
package id.co.renmerix.kururio.driver.myres;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class AESChipper {
    private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
    /**
     * This is a count of characters, and under ISO-8859-1 it becomes the same count of key bytes.
     */
    private static int CIPHER_KEY_LEN = 16; //128 bits

    /**
     * Moves the Base64 text to the - and _ alphabet and drops the = padding, which safe_b64decode
     * restores.
     */
    private static String safe_b64encode(String str) {
        byte[] src = Base64.encode(str.getBytes(), Base64.DEFAULT); //android format
        String ret = new String(src);
        return StringUtils.replaceEach(ret, new String[]{"+", "/", "="}, new String[]{"-", "_", ""});
    }

    private static String safe_b64decode(String str) {
        String text = StringUtils.replaceEach(str, new String[]{"-", "_"}, new String[]{"+", "/"});
        // This puts back the stripped padding. A length of 10 gives mod4 2, so "====".substring(2)
        // adds "==" and makes 12 characters.
        int mod4 = text.length() % 4;
        if (mod4 > 0) {
            text += "====".substring(mod4);
        }
        byte[] dst = Base64.decode(text.getBytes(), Base64.DEFAULT);
        return new String(dst);
    }

    /**
     * Keeps only the characters at even indexes, so "abcdefgh" becomes "aceg".
     */
    private static String safe_key(String str) {
        int len = str.length();
        String result = "";
        for (int i = 0; i < len; i += 2) {
            result += str.substring(i, i + 1);
        }
        return result;
    }

    private static String safe_iv(String str) {
        int len = str.length();
        String result = "";
        for (int i = 1; i < len; i += 2) {
            result += str.substring(i, i + 1);
        }
        return result;
    }

    public static String encrypt(String key, String data) {
        try {
            byte[] SAFE_CIPHER_IV = new byte[16]; // AES block size
            // A new random IV is made on each call, so the same data encrypts to different tokens.
            // The IV travels inside the token so decrypt can read it.
            new SecureRandom().nextBytes(SAFE_CIPHER_IV);
            String SAFE_CIPHER_KEY = safe_key(key); // shorter format
            // For example, "aceg" is 4 long, so 12 "0" characters are appended. A 40-character
            // passphrase gives 20 characters, which are cut to the first 16.
            if (SAFE_CIPHER_KEY.length() < CIPHER_KEY_LEN) { // fill with 0
                int augment = CIPHER_KEY_LEN - SAFE_CIPHER_KEY.length();
                for (int i = 0; i < augment; i++)
                    SAFE_CIPHER_KEY += "0";
            } else if (SAFE_CIPHER_KEY.length() > CIPHER_KEY_LEN) {
                SAFE_CIPHER_KEY = SAFE_CIPHER_KEY.substring(0, CIPHER_KEY_LEN); //cut long key
            }
            IvParameterSpec ivSpec = new IvParameterSpec(SAFE_CIPHER_IV);
            SecretKeySpec keySpec = new SecretKeySpec(SAFE_CIPHER_KEY.getBytes("ISO-8859-1"), "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(data.getBytes());
            // Base64 output never contains ':', so the colon cleanly separates the ciphertext from
            // the IV when decrypt splits the text.
            String crypted = Base64.encodeToString(encrypted, Base64.DEFAULT) + ":" +
                    Base64.encodeToString(SAFE_CIPHER_IV, Base64.DEFAULT);
            crypted = safe_b64encode(crypted);
            // trim drops the trailing newline that Base64.DEFAULT appends.
            return crypted.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String key, String data) {
        try {
            // This must match the key steps in encrypt exactly, or the padding check fails and ""
            // is returned.
            String SAFE_CIPHER_KEY = safe_key(key); // shorter format
            if (SAFE_CIPHER_KEY.length() < CIPHER_KEY_LEN) { // fill with 0
                int augment = CIPHER_KEY_LEN - SAFE_CIPHER_KEY.length();
                for (int i = 0; i < augment; i++)
                    SAFE_CIPHER_KEY += "0";
            } else if (SAFE_CIPHER_KEY.length() > CIPHER_KEY_LEN) {
                SAFE_CIPHER_KEY = SAFE_CIPHER_KEY.substring(0, CIPHER_KEY_LEN); //cut long key
            }

            String DecodedData = safe_b64decode(data);
            // split[0] is the ciphertext and split[1] is the IV. Input without a colon throws and
            // ends in the empty-string return.
            String[] split = DecodedData.split(":");
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(split[1], Base64.DEFAULT));
            SecretKeySpec skeySpec = new SecretKeySpec(SAFE_CIPHER_KEY.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(Base64.decode(split[0], Base64.DEFAULT));

            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
