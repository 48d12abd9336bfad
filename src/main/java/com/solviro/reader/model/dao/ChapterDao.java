package com.solviro.reader.model.dao;

import android.util.Base64;

import com.solviro.reader.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
		File file = new File(path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return true;
	}

	/** The file's text, or null when it cannot be read. */
	public static String getContent(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					bytes.write(buf, 0, n);
				}
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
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
