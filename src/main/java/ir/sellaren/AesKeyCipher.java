/*
 * Encrypts strings to uppercase hex and decrypts such hex back, using AES with a key held in a
 * static field. initKey must run before either direction: it loads the key from a private
 * preference file, or creates, saves and uses a new 16-character random one. encrypt turns the
 * text's bytes into cipher bytes and then into hex through bytesToHex; decrypt reverses this
 * through hexToBytes.
 */
package ir.sellaren;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesKeyCipher {

    public static String decrypt(String enc_str) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Input with non-hex characters throws NumberFormatException from hexToBytes before any
        // decryption.
        byte[] decrypted = aesDecrypt(hexToBytes(enc_str));

        // Decodes with the platform default charset, the same one getBytes uses in encrypt.
        return new String(decrypted);
    }

    private static byte[] aesDecrypt(byte[] enc_bytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec promotionKey = new SecretKeySpec(key, "AES");
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, promotionKey);
        return aes.doFinal(enc_bytes);
    }

    public static String encrypt(String enc_str) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = aesEncrypt(getKeyBytes(), enc_str.getBytes());
        return bytesToHex(encrypted);
    }

    private static byte[] key = new byte[]{};

    private static byte[] aesEncrypt(byte[] aesKey, byte[] message) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec promotionKey = new SecretKeySpec(aesKey, "AES");
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, promotionKey);
        return aes.doFinal(message);
    }

    public static void initKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserKeyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // An absent or empty stored value leads to a new key. It is saved with apply, which writes
        // in the background, but it is used from memory at once.
        if (pref.getString("keyValue", "").equals("")) {
            RandomStringGenerator generator = new RandomStringGenerator(16);
            String value = generator.generate();
            editor.putString("keyValue", value);
            editor.apply();
            // 16 alphanumeric ASCII characters give 16 key bytes, an AES-128 key.
            key = value.getBytes();
        } else {
            key = pref.getString("keyValue", "").getBytes();
        }

    }

    private static byte[] getKeyBytes() {
        return new SecretKeySpec(key, "AES").getEncoded();
    }

    public static byte[] hexToBytes(String str) {
        // Integer division drops an odd trailing character.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Parsing to int and then narrowing keeps values above 127: "FF" parses to 255 and
            // becomes byte -1.
            bytes[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return "";
        StringBuffer result = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(result, bytes[i]);
        }
        return result.toString();
    }

    private static void appendHexByte(StringBuffer result, byte b) {
        // Masking after the shift strips sign extension: byte -1 (0xFF) shifts to -1, masks to 15
        // and prints 'F'.
        result.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F));
        result.append("0123456789ABCDEF".charAt(b & 0x0F));
    }
}
