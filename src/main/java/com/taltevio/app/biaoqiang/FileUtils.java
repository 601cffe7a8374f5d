/*
 * Reads the bundled asset named "emoji" as UTF-8 text and returns its lines in order, one list
 * entry per line, or null if the asset cannot be opened or read.
 */
package com.taltevio.app.biaoqiang;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * 读取emoji文件名，并存入到ArrayList内
	 */
	public static List<String> getEmojiFile(Context context) {
		try (InputStream in = context.getResources().getAssets().open("emoji");
				BufferedReader br = new BufferedReader(new InputStreamReader(in,
						"UTF-8"))) {
			List<String> list = new ArrayList<String>();
			String str = null;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only reached after an IOException, so callers must treat null as a failed read, distinct
		// from an empty list for an empty asset.
		return null;
	}
}
