/*
 * Whole-file byte read and write helpers that log I/O errors instead of throwing them.
 */
package net.torroria.app.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	private static Logger log = Logger.getLog(FileUtils.class);
	/**
	 * Creates or truncates the file, then writes all the bytes. If a write fails, the file may be
	 * left empty or partial.
	 */
	public static void writeToFile(File file, byte[] data) {
	    FileOutputStream fos =null;
	    try {  
	        fos = new FileOutputStream(file);
	        fos.write(data);
	    } catch (Exception e) {
	        log.e(e);
	    }	finally {
	        if (fos != null)
	            try {fos.close();}	catch (IOException e) {}
	    }
	}
	
	/**
	 * Returns null for a missing file. A read error returns the bytes gathered so far, possibly an
	 * empty array, because the catch falls through to toByteArray.
	 */
	public static byte[] readFromFile(File file) {
		if (!file.exists()) {
			return null;
		}
		byte[] buf = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			int len;
			// Chunks of up to 1024 bytes are appended until read returns -1 at the end of the
			// stream.
			while ((len = inStream.read(buf)) > 0) {
				outStream.write(buf, 0, len);
			}
		} catch (Exception e) {
			log.e(e);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			try {
				outStream.close();
			} catch (IOException e) {
			}
		}
		return outStream.toByteArray();
	}
}
