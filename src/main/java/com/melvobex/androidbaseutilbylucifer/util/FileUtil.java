/*
 * Resolves the app folder on external storage and offers helpers that create, save into, measure,
 * size-format and delete files under it. The constructor must run first: it checks that storage is
 * mounted and sets the static appBaseFile, which creatNewFile and saveBitmapToFile build paths
 * from. getFileSize and RecursionDeleteFile walk a tree depth-first and treat anything whose
 * listFiles returns null as a plain file.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.melvobex.androidbaseutilbylucifer.base.application.BaseApplication;
import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * SD卡上应用文件夹（BaseApplication.AppFilePath）的文件工具
 */
public class FileUtil {
	/** 应用文件夹的绝对路径，创建FileUtil时确定 */
	public static String appBaseFile;

	/**
	 * Throws rather than leave appBaseFile unset when storage is not mounted; each new instance
	 * reassigns the shared static path.
	 */
	public FileUtil() throws ServiceRulesException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new ServiceRulesException("SD卡不可用");
		}
		appBaseFile = Environment.getExternalStorageDirectory() + File.separator + BaseApplication.AppFilePath;
	}

	/**
	 * 应用文件夹下dirName目录中的fileName文件（目录不存在时先创建）
	 */
	public File creatNewFile(String dirName, String fileName) {
		File dir = new File(appBaseFile, dirName);
		// mkdirs also creates missing parents and its result is ignored; only a File object is
		// returned, and no file is created on disk here.
		dir.mkdirs();
		return new File(dir, fileName);
	}

	/**
	 * 把bitmap存成JPEG
	 */
	public File saveBitmapToFile(Bitmap bitmap, String dirName, String fileName) {
		File file = creatNewFile(dirName, fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 is the highest JPEG setting; a false result from compress makes the
			// method return null instead of the file.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
				return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 文件或文件夹（含子目录）的大小，单位B
	 */
	public long getFileSize(File file) throws Exception {
		File[] children = file.listFiles();
		// A null list means a plain file or a missing path; length then gives the byte count,
		// which is 0 for a missing path.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFileSize(child);
		}
		return size;
	}

	/**
	 * 大小转成B、KB、MB、GB
	 */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are 1024, 1024² and 1024³, so 1536 gives 1.50KB and 5,000,000 gives 4.77MB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	/**
	 * 删除文件或整个文件夹
	 */
	public void RecursionDeleteFile(File file) {
		File[] children = file.listFiles();
		// Children are removed first because a directory is only deleted once it is empty.
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		file.delete();
	}
}
