/*
 * Static file helpers: recursive size and delete, readable size text, a file name and extension
 * taken from a link, launching the package installer, and reading an asset as text.
 */
package com.telrono.core.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * 文件相关的工具
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * 文件或文件夹(递归)的字节数,不存在时为0
	 */
	public static long getFileSize(File file) throws IOException {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		// listFiles returns null when a directory cannot be read; that fails the whole sum instead
		// of counting the directory as 0.
		File[] children = file.listFiles();
		if (children == null) {
			throw new IOException("can not list " + file);
		}
		long size = 0;
		for (File child : children) {
			size += getFileSize(child);
		}
		return size;
	}

	/**
	 * 字节数格式化为B、KB、MB、GB
	 */
	public static String FormatFileSize(long size) {
		// Example: 1536 gives 1.5 and "1.50KB", while 1023 stays "1023B". The #.00 pattern always
		// shows two decimals.
		DecimalFormat format = new DecimalFormat("#.00");
		if (size <= 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024d * 1024)) + "MB";
		}
		return format.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	public static boolean isExist(File file) {
		return file != null && file.exists();
	}

	/**
	 * 删除文件或文件夹(递归)
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		// Children are removed first because a directory can only be deleted once it is empty.
		// Their results are not checked, so the final delete() reports false if any child
		// remained.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	/**
	 * 链接中文件名的扩展名(不含点),没有时为空字符串;忽略链接的参数和锚点
	 */
	public static String getFileExtension(String url) {
		String name = getFileNameFromUrl(url);
		int dot = name.lastIndexOf('.');
		// Example: "pkg.tar.gz" gives "gz", and a name ending in a dot gives an empty string.
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/**
	 * 链接最后一段路径作为文件名;忽略链接的参数和锚点
	 */
	public static String getFileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String path = url;
		int end = path.indexOf('#');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 打开系统安装界面安装apk
	 *
	 * @return 文件不存在或无法打开安装界面时返回false
	 */
	public static boolean installApk(Context context, File apk) {
		if (!isExist(apk)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			Uri uri;
			// From API 24 a file URI may not be passed to another app, so the file goes through
			// the app's FileProvider with read permission granted. That authority must match a
			// provider declared for the app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
			} else {
				uri = Uri.fromFile(apk);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			RLog.e(e, "installApk");
			return false;
		}
	}

	/**
	 * 读取assets中的文本,读取失败时为空字符串
	 */
	public static String getFromAssets(Resources resources, String fileName) {
		try (InputStream in = resources.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// The whole asset is read into memory and decoded as UTF-8.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			RLog.e(e, "getFromAssets", fileName);
			return "";
		}
	}
}
