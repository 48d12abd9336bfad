/*
 * Checks that textToEmotion turns the two bracketed emoticon codes in the string into exactly two
 * ImageSpans, each with a drawable, while the plain leading character gets no span.
 */
package com.solviro.reader.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnumEmoticonTest {

    @Test
    public void emoticonsOfBothSetsTurnIntoPictures() {
        SpannableStringBuilder text = EnumEmoticon.textToEmotion("好[呵呵][哭着笑]", ReaderApplication.getInstance());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        for (ImageSpan span : spans) {
            assertNotNull(span.getDrawable());
        }
    }
}
