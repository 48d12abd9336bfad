package com.solviro.reader.model.dao;

import android.util.Base64;

import com.solviro.reader.util.FileUtil;

import java.io.IOException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The chapter files. A chapter's text is stored as the server sends it: Base64 of
 * AES/ECB/PKCS5Padding over the UTF-8 text, keyed with the 16-byte MD5 of the device id (the "dd"
 * cookie; "" when there is none). The other files hold plain UTF-8 text.
 */
public class ChapterDao {

	public static boolean saveContent(String content, String path) throws IOException {
		FileUtil.writeText(content, path);
		return true;
	}

	/** The file's text, or null when it cannot be read. */
	public static String getContent(String path) {
		return FileUtil.readText(path);
	}

	public static void delFile(String path) {
		FileUtil.deleteFile(path);
	}

	/** The chapter's text, or null when the file is missing or does not decrypt with this device's key. */
	public static String decryptContent(String deviceId, String path) {
		String stored = getContent(path);
		if (stored == null || stored.length() == 0) {
			return null;
		}
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest((deviceId == null ? "" : deviceId).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(Base64.decode(stored, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
