package com.telrono.retrofit.progress;

/**
 * 响应体读取进度
 */
public interface LoadedProgressListener {

	/**
	 * @param loaded 已读取的字节数
	 * @param total 总字节数,未知时为-1
	 */
	void onProgress(long loaded, long total);
}
