/*
 * Small file helpers: whether external storage is mounted, making a directory tree, and creating
 * an empty file.
 */
package com.fennelix.p2p.zuche.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件、目录的工具
 */
public class FileUtils {

	/**
	 * SD卡是否存在（已挂载、可读写）
	 */
	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 创建目录，上级目录不存在时一并创建
	 */
	public static void createDirFile(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; a failure only shows when a file is later
			// written there.
			dir.mkdirs();
		}
	}

	/**
	 * 新建文件（已存在时直接返回）
	 */
	public static File createNewFile(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			// Throws IOException if the parent directory does not exist, so createDirFile runs
			// first where needed.
			file.createNewFile();
		}
		return file;
	}
}
