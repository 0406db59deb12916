/*
 * Round-trips text through AesKeyCipher. initKey prepares the install's key and must run before
 * encrypt and decrypt; encrypt yields uppercase hex and decrypt restores the text. A second
 * initKey must keep the same key, so text stored earlier still decrypts.
 */
package ir.sellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesKeyCipherTest {

    @Test
    public void encryptsToHexAndDecryptsBackWithTheInstallKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AesKeyCipher.initKey(context);
        String stored = AesKeyCipher.encrypt("علی رضایی 09121234567");
        // The stored form holds only uppercase hex digits, with no separators or prefix.
        assertTrue(stored.matches("[0-9A-F]+"));
        assertNotEquals("علی رضایی 09121234567", stored);
        assertEquals("علی رضایی 09121234567", AesKeyCipher.decrypt(stored));

        // the key is kept: a later start decrypts what an earlier one stored
        AesKeyCipher.initKey(context);
        assertEquals("علی رضایی 09121234567", AesKeyCipher.decrypt(stored));
    }
}
