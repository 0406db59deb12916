/*
 * Decrypts Base64 text with DES, using a key built from a fixed string, and returns the plaintext
 * decoded with the platform default charset. On any of the caught crypto or encoding errors it
 * prints the stack trace and returns the input unchanged, so callers cannot tell a failed
 * decryption from input that was returned as is.
 */
package ir.sellaren;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    public static String decrypt(String str) {

        // null, the empty string and the literal text "null" pass through without decryption.
        if (str == null || str.equals("") || str.equals("null"))
            return str;

        try {
            DESKeySpec desKeySpec = new DESKeySpec("".getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            // Base64.DEFAULT accepts line breaks in the input. Malformed Base64 throws
            // IllegalArgumentException, which none of the catches below handles.
            byte[] crypt = Base64.decode(str, Base64.DEFAULT);


            Cipher cf = Cipher.getInstance("DES");
            cf.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] dtext = cf.doFinal(crypt);

            String decrypt = new String(dtext);
            return decrypt;

        } catch (InvalidKeyException e) {

            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        } catch (InvalidKeySpecException e) {

            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        } catch (BadPaddingException e) {

            e.printStackTrace();

        } catch (NoSuchPaddingException e) {

            e.printStackTrace();

        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        // Reached only after one of the catches above.
        return str;
    }
}
