/*
 * Pins maskNumber's output for short and longer texts and for the token and path forms, so any
 * change to the masking rules shows up here.
 */
package com.vivo.sdkplugin.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The separators and patterns are hidden strings, used as written.
@RunWith(RobolectricTestRunner.class)
public class MaskUtilsTest {
    @Test
    public void masksByLength() {
        // Masking by length: a text of up to one character is kept as is; two characters keep the
        // first, three keep the first and last, five keep two leading and the last, and nine keep
        // four leading and the last.
        assertEquals("", MaskUtils.maskNumber(""));
        assertEquals("a", MaskUtils.maskNumber("a"));
        assertEquals("aTQ==", MaskUtils.maskNumber("ab"));
        assertEquals("aTQ==c", MaskUtils.maskNumber("abc"));
        assertEquals("12TQA=5", MaskUtils.maskNumber("12345"));
        assertEquals("1234TQA=9", MaskUtils.maskNumber("123456789"));
    }

    @Test
    public void tokenAndPathFormsFollowThePatternsAsWritten() {
        // Only the token pattern's own text is a token.
        assertEquals("OXFTQBfTg==vT28ETUM=", MaskUtils.maskNumber("OXFFSQ0vT28ETUM="));
        // A text with the path separator that the path pattern refuses is masked by length.
        assertEquals("abcJTQA=x", MaskUtils.maskNumber("abcJw==x"));
    }
}
