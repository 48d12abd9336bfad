package com.solviro.reader.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what the app sends as secret (passwords, mobile numbers) for the server: RSA with
 * PKCS#1 v1.5 padding under PUBLIC_KEY, the text's UTF-8 bytes in blocks of up to 117 bytes, the
 * cipher blocks joined and Base64-encoded without line breaks. The server holds the private half.
 */
public class RSACodeHelper {

	/** The server's public key, X.509 (SubjectPublicKeyInfo) DER in Base64. */
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZqb7QX4cGXMfJTaRP7qLRPZXY42wWxAn4lQmNRq1gRIpXNCCaRU4WnUoxmwOV0ZkmIvs2naCZkRc/5fRc8o0rE/KYpVKCo4FDJ8JK0jyYCdUe+VZkV7U6ladlHeWI1oYo/ABRAP+Gl2Z0FKAoATMBVJZz7QPFJ11wV+epjjLt0QIDAQAB";

	private static final int BLOCK = 117;

	private PublicKey publicKey;

	public void initKey() {
		try {
			publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Null for null. */
	public String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] plain = text.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < plain.length || i == 0; i += BLOCK) {
				out.write(cipher.doFinal(plain, i, Math.min(BLOCK, plain.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
