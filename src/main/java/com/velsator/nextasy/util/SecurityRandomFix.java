package com.velsator.nextasy.util;

import android.os.Build;

/**
 * The SecureRandom fix for Android 4.1 to 4.3, whose OpenSSL PRNG was not seeded properly: seeds
 * it from /dev/urandom. Other versions need nothing.
 */
public class SecurityRandomFix {

	public static void apply() throws Exception {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
				|| Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return;
		}
		Class<?> nativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
		nativeCrypto.getMethod("RAND_seed", byte[].class).invoke(null, new java.security.SecureRandom().generateSeed(1024));
		nativeCrypto.getMethod("RAND_load_file", String.class, long.class).invoke(null, "/dev/urandom", 1024L);
	}
}
