/*
 * Wraps a response body so that each read through its source reports the running byte count and
 * the declared length to a listener. Type and length are passed straight through from the wrapped
 * body.
 */
package com.telrono.retrofit.progress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 包装ResponseBody,读取时把进度报给LoadedProgressListener
 */
public class ResponseBodyHook extends ResponseBody {

	private final ResponseBody body;

	private final LoadedProgressListener listener;

	private BufferedSource source;

	public ResponseBodyHook(@NonNull ResponseBody body, @NonNull LoadedProgressListener listener) {
		this.body = body;
		this.listener = listener;
	}

	@Nullable
	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public long contentLength() {
		return body.contentLength();
	}

	@NonNull
	@Override
	public BufferedSource source() {
		// The source is built once and cached, so the byte counter keeps growing across all reads
		// instead of restarting.
		if (source == null) {
			source = Okio.buffer(new ForwardingSource(body.source()) {
				private long loaded;

				@Override
				public long read(@NonNull Buffer sink, long byteCount) throws IOException {
					long read = super.read(sink, byteCount);
					if (read != -1) {
						loaded += read;
						// This fires on whichever thread reads the body, once per chunk. The total
						// is -1 whenever the wrapped body does not know its length.
						listener.onProgress(loaded, contentLength());
					}
					return read;
				}
			});
		}
		return source;
	}
}
