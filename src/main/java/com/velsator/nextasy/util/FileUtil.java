/*
 * Byte, text, directory and HTTP helpers. readBytes drains a stream into memory, and readStream
 * decodes those bytes as UTF-8. deleteDirectory removes a tree depth first, and download fetches a
 * URL into an HttpResponse holding the body and status code.
 */
package com.velsator.nextasy.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.cordova.LOG;

/**
 * Stream, file and download helpers.
 */
public class FileUtil {

	public static String TAG = "FileUtil";

	public static String readStream(InputStream input) throws IOException {
		return new String(readBytes(input), "UTF-8");
	}

	public static byte[] readBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads in 8 KB chunks until read returns -1; the stream is not closed here.
		for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
			output.write(buffer, 0, read);
		}
		return output.toByteArray();
	}

	/**
	 * Deletes the directory with everything in it.
	 */
	public static boolean deleteDirectory(File directory) {
		// listFiles gives null for a non-directory or a read error, and then only the path itself
		// is deleted. Child delete results are ignored; the return value is the final delete,
		// which fails while anything remains inside.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file);
				} else {
					file.delete();
				}
			}
		}
		return directory.delete();
	}

	/**
	 * Downloads the URL; null when the server can't be reached.
	 */
	public static HttpResponse download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int statusCode = connection.getResponseCode();
			// Status 400 and up reads the error stream, which can be null and then gives an empty
			// body. Every status still yields a response; null comes only from an exception, such
			// as an unreachable host.
			InputStream input = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] data = input == null ? new byte[0] : readBytes(input);
			return new HttpResponse(data, statusCode);
		} catch (Exception e) {
			LOG.d(TAG, "Exception downloading " + url + ": " + e.getMessage(), e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
