package com.lanlalin.coolsymbols;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡上的文件：自定义符号、图标、贴图缓存
 */
public class FileOperate {

	public String sdPath;
	Context context;

	static final String CUSTOM_SYMBOLS_FILE = "coolsymbols/customSymbols.txt";
	static final String DEFAULT_CUSTOM_SYMBOLS = "★ ☆ ♥ ♡ ☺ ✿ ♪ ✔";

	public FileOperate(Context context) {
		this.context = context;
		// sdPath always ends with "/", so every dir passed in below is appended directly and must
		// end with "/" itself when a name follows it.
		sdPath = Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/** 创建文件夹，withSymbolsFile为true时同时创建自定义符号文件 */
	public void creatFile(String dir, boolean withSymbolsFile) {
		// The folder is created whether or not the symbols file is wanted; mkdirs on an existing
		// folder changes nothing.
		new File(sdPath + dir).mkdirs();
		File symbolsFile = new File(sdPath + CUSTOM_SYMBOLS_FILE);
		// An existing symbols file is never overwritten, so the defaults are written only when the
		// file is absent.
		if (withSymbolsFile && !symbolsFile.exists()) {
			try {
				// A failed write is only printed, and readFile will then throw for the missing
				// file.
				writeFile(DEFAULT_CUSTOM_SYMBOLS, context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 旧版本的图标文件夹改为隐藏文件夹 */
	public void renameIconDir() {
		File oldDir = new File(sdPath + "coolsymbols/icon");
		// Runs only while the old folder exists, so calling it again after a successful rename
		// does nothing.
		if (oldDir.exists()) {
			oldDir.renameTo(new File(sdPath + "coolsymbols/.icon"));
		}
	}

	/** 读取自定义符号，以空格分隔 */
	public String readFile() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copy closes the input stream. A missing file throws FileNotFoundException to the caller.
		copy(new FileInputStream(sdPath + CUSTOM_SYMBOLS_FILE), out);
		// trim drops surrounding spaces and newlines; an empty file gives "".
		return out.toString("UTF-8").trim();
	}

	public void writeFile(String symbols, Context context) throws IOException {
		// The folder is created here too, so writing works even if creatFile never ran.
		new File(sdPath + "coolsymbols/").mkdirs();
		// Replaces the whole file rather than appending.
		try (FileOutputStream out = new FileOutputStream(sdPath + CUSTOM_SYMBOLS_FILE)) {
			out.write(symbols.getBytes("UTF-8"));
		}
	}

	public void writeImage(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return;
		}
		try {
			new File(sdPath + dir).mkdirs();
			FileOutputStream out = new FileOutputStream(sdPath + dir + name);
			// Only names ending in ".png" (case-sensitive) are saved as PNG; every other name is
			// saved as JPEG at quality 100.
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 表情包assets中的贴图 */
	public InputStream getImageAssetsFileInputStream(String path, String name, Context packageContext) {
		try {
			// Returns null for a missing asset; writeImageTmpFile turns that null into an
			// IOException.
			return packageContext.getAssets().open(path + "/" + name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 写入coolsymbols/.tmp/dir/name */
	public void writeImageTmpFile(InputStream in, String dir, String name) throws IOException {
		if (in == null) {
			throw new IOException("no image " + name);
		}
		// dir and name are joined directly, e.g. "com.example.cats/gif/" + "a.gif" gives
		// coolsymbols/.tmp/com.example.cats/gif/a.gif.
		File file = new File(sdPath + "coolsymbols/.tmp/" + dir + name);
		// Creates the nested package folders the path needs.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			copy(in, out);
		}
	}

	/** 把in全部写入out，并关闭in */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				// The last read can return fewer bytes than the buffer, so only len bytes are
				// written.
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
