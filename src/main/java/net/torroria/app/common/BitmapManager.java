/*
 * Loads bitmaps through a file cache under the app's external-storage folder. When loadImage gets
 * a local name, it tries the cached file first. On a miss or an unreadable file, it fetches the
 * bytes through WebClient.httpGet, saves them under that name and decodes them. clear and
 * getCacheSize work on the same cache folder, which getImageCacheDir creates on demand.
 */
package net.torroria.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.Map;

public class BitmapManager {
	public static final String appPath = "/typhoon-forecast";
	public static final String imageCachePath = "/images/";

	private static File getImageCacheDir() {
		File cache = new File(getAppPath() + imageCachePath);
		if (!cache.exists())
			cache.mkdirs();
		return cache;
	}
	
	private static Bitmap loadImageFromNet(String url, Map<String, Object> params, String localFileName) {
		byte[] bytes = WebClient.httpGet(url, params);
		if (bytes == null || bytes.length == 0)
			return null;
		// When the local name fails the isNotEmpty check, the download is decoded but not written
		// to the cache.
		if (StringUtils.isNotEmpty(localFileName)) {
			File imageCacheFile = new File(getImageCacheDir(), localFileName );
			FileUtils.writeToFile(imageCacheFile, bytes);
		}
		
		// decodeByteArray returns null when the bytes are not a decodable image, even after they
		// have been written to the cache.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	private static Bitmap loadImageFromLocal(String localFileName) {
		File imageCacheFile = new File(getImageCacheDir(), localFileName );
		byte[] bytes = FileUtils.readFromFile(imageCacheFile);
		if (bytes == null || bytes.length == 0)
			return null;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	public static Bitmap loadImage(String url, Map<String, Object> params, String localFileName) {
		Bitmap bitmap = null;
		if (StringUtils.isNotEmpty(localFileName))
			bitmap = loadImageFromLocal(localFileName);
		if (bitmap == null) 
			bitmap = loadImageFromNet(url, params, localFileName);
		return bitmap;
	}

	public static void clear() {
		File cache = getImageCacheDir();
		File[] files = cache.listFiles();
		if (files == null)
			return;
		// Only the folder's direct entries are deleted. File.delete returns false without throwing
		// for a subdirectory that is not empty.
		for (File file : files) 
			file.delete();
	}
	
	public static long getCacheSize() {
		File cache = getImageCacheDir();
		File[] files = cache.listFiles();
		long size = 0;
		// listFiles returns null on an I/O error or when the path is not a directory, which leaves
		// the size at 0. Only the lengths of top-level entries are summed.
		if (files != null)
			for (File file : files) 
				size += file.length();
		return size;
	}
	
	public static String getAppPath() {
		// Returns null when external storage is not mounted. Otherwise it creates the app folder
		// under the external storage root if the folder is missing.
		String path = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + appPath;
	        File folder = new File(path);
	        if (!folder.exists())
	            folder.mkdirs();
		}
		return path;
	}

}
