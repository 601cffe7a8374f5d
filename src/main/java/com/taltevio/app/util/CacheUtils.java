/*
 * Stores strings as Java-serialized objects in a cache file. It uses the external cache directory
 * when external storage is mounted and the internal cache directory otherwise. writeJson writes or
 * appends one String object per call. readJson reads every object back in order and joins them.
 * Both methods recompute the shared static root on each call, so they find the same file only
 * while the storage state stays the same.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;



public class CacheUtils {
	private static File CacheRoot;

	public CacheUtils() {
		super();

	}



	public static void writeJson(Context context, String jsontring,
			String fileName, boolean append) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		CacheRoot = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context
				.getExternalCacheDir() : context.getCacheDir();
		boolean hasFileBefore = false;
		try {
			File file = new File(CacheRoot, fileName);
			if (file.exists())
				hasFileBefore = true;
			fos = new FileOutputStream(file, append);
			// Constructing the ObjectOutputStream writes a new stream header at the current end of
			// the file.
			oos = new ObjectOutputStream(fos);
			// drop the stream header just written so the appended object continues the existing stream
			if (append && hasFileBefore) {
				FileChannel outChannel = fos.getChannel();
				// The header is 4 bytes, the magic number and the version, so stepping back 4
				// removes exactly the header. Without this, the single ObjectInputStream in
				// readJson would hit a second header in the middle of the stream.
				outChannel.truncate(outChannel.position() - 4);
			}
			oos.writeObject(jsontring);
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "resource" })
	public static String readJson(Context context, String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		CacheRoot = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context
				.getExternalCacheDir() : context.getCacheDir();
		List<String> list = new ArrayList<String>();
		try {
			File file = new File(CacheRoot, fileName);
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			// The loop stops when no bytes remain in the file. Each readObject returns the String
			// from one writeJson call.
			while (fis.available() > 0) {
				list.add((String) ois.readObject());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException sce) {
			sce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A missing or corrupt file leaves the list empty or holding only the strings read before
		// the error, so the result is "" or a prefix. For example, appends of "ab" and then "cd"
		// read back as "abcd".
		String contents = "";
		for (int i = 0; i < list.size(); i++) {
			contents += list.get(i);
		}
		return contents;
	}

}
