/*
 * Exercises AESUtil under Robolectric. Encrypt and Decrypt must round-trip text with a 16-char key
 * and iv, and with keys derived for other lengths. Decrypt must return null for a wrong or null
 * key, and toD must read digit strings in a given base.
 */
package com.xy.sdk.network.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    @Test
    public void roundTripsWithSixteenCharAndDerivedKeys() throws Exception {
        String key = "0123456789abcdef";
        // The Chinese characters make the round trip carry multi-byte text, not just ASCII.
        String secret = AESUtil.Encrypt("hello 世界", key, "fedcba9876543210");
        assertEquals("hello 世界", AESUtil.Decrypt(secret, key, "fedcba9876543210"));

        // "abc" and "iv" are not 16 chars: chars 8-23 of their MD5 stand in.
        String derived = AESUtil.Encrypt("data", "abc", "iv");
        assertEquals(AESUtil.Encrypt("data", "3cd24fb0d6963f7d", MD5Util.MD5("iv").substring(8, 24)), derived);
        assertEquals("data", AESUtil.Decrypt(derived, "abc", "iv"));
        assertNotEquals(derived, AESUtil.Encrypt("data", "abd", "iv"));
        // A failed decryption shows up as a null result rather than an exception, so callers have
        // to check for null.
        assertNull(AESUtil.Decrypt(derived, "wrong key", "iv"));
        assertNull(AESUtil.Decrypt(derived, null, "iv"));
    }

    @Test
    public void toDReadsDigitsInTheGivenBase() {
        // "1f" in base 16 is 1×16 + 15 = 31, and "101" in base 2 is 4 + 0 + 1 = 5.
        assertEquals("31", AESUtil.toD("1f", 16));
        assertEquals("5", AESUtil.toD("101", 2));
        // Upper-case "F" gives "0", so toD reads only lower-case letters as the digits above 9.
        assertEquals("0", AESUtil.toD("F", 16));
    }
}
