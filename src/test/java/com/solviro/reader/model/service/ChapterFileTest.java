/*
 * Tests ChapterService storage of chapter text encrypted for one device. forDevice reproduces the
 * server's encoding: AES/ECB with PKCS5 padding, keyed by the MD5 of the device id, then Base64.
 * getChapterContent reports state 1 when the text decrypts and matches its check, 2 when the check
 * fails, and 3 when there is no usable text.
 */
package com.solviro.reader.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ChapterFileTest {

    /**
     * The full-width leading blanks and the newline make sure non-ASCII text survives the round
     * trip.
     */
    private static final String TEXT = "第一章\n　　天色将晚。";

    /** What the server sends for this device: see ChapterDao. */
    private static String forDevice(String deviceId, String text) throws Exception {
        // The 16-byte MD5 digest gives an AES-128 key.
        byte[] key = MessageDigest.getInstance("MD5").digest(deviceId.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    @Before
    public void device() {
        // Every test runs as "device-1", so only text encrypted for that id can be read.
        ReaderApplication.getInstance().setDeviceId("device-1");
    }

    @Test
    public void savedChapterReadsBackWhenItsCheckHolds() throws Exception {
        // The check value is the first 16 characters of the MD5 of the plain text. Name and
        // additional content are stored next to the text.
        assertTrue(ChapterService.saveChapter(3, 31, "Chapter one", forDevice("device-1", TEXT), "words",
                MD5.MD5(TEXT).substring(0, 16)));

        assertTrue(ChapterService.hasChapter(3, 31));
        assertEquals(1, ChapterService.getChapterContent(3, 31).getState());
        assertEquals(TEXT, ChapterService.getChapterContent(3, 31).getData());
        assertEquals("Chapter one", ChapterService.getChapterNameContent(3, 31));
        assertEquals("words", ChapterService.getChapterAdditionalContent(3, 31));
    }

    @Test
    public void failedCheckDeletesTheChapter() throws Exception {
        // Saves through the overload that takes no chapter name, with a check value that does not
        // match the text.
        ChapterService.saveChapter(3, 32, forDevice("device-1", TEXT), null, "0123456789abcdef");

        // A failed check reports state 2, removes the chapter and leaves no stored check value.
        assertEquals(2, ChapterService.getChapterContent(3, 32).getState());
        assertFalse(ChapterService.hasChapter(3, 32));
        assertNull(ChapterService.getChapterMd5Content(3, 32));
    }

    @Test
    public void otherDevicesTextOrNoFileIsNoContent() throws Exception {
        // Text encrypted for device-2 cannot be read here, so it reports state 3, the same as
        // chapter 34, which was never saved.
        ChapterService.saveChapter(3, 33, forDevice("device-2", TEXT), null, null);

        assertEquals(3, ChapterService.getChapterContent(3, 33).getState());
        assertEquals(3, ChapterService.getChapterContent(3, 34).getState());
    }
}
