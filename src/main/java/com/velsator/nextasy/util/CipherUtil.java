/*
 * encrypt draws a fresh random 12-byte IV, encrypts with AES-GCM and a 128-bit tag, and returns
 * Base64 of the IV followed by the ciphertext and tag; decrypt splits the same layout apart. Both
 * use the SHA-256 digest of the password's UTF-8 bytes as a 256-bit AES key.
 */
package com.velsator.nextasy.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of texts with a key derived from a password. decrypt throws on a value that
 * encrypt did not make with the same password.
 */
public class CipherUtil {

	private static final int IV_LENGTH = 12;

	public static String encrypt(String text, String password) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV on each call means encrypting the same text twice gives different outputs.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key(password), new GCMParameterSpec(128, iv));
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] result = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			// Checked failures are wrapped in an unchecked exception, so callers of encrypt need
			// no throws clause.
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	public static String decrypt(String text, String password) throws Exception {
		byte[] data = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 12 decoded bytes are the IV; the rest is the ciphertext with its tag, which
		// doFinal checks before it returns anything.
		cipher.init(Cipher.DECRYPT_MODE, key(password), new GCMParameterSpec(128, data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec key(String password) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
		return new SecretKeySpec(hash, "AES");
	}
}
