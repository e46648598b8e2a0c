/*
 * Context wrapper that answers requests for the audio service from the application context and
 * sends every other service lookup to the wrapped context. preventLeakOf is the public way to
 * build it, since the constructor is package-private.
 */
package com.telrono.core.toolbox;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * <p>预防Activity-leak：获取音频服务时改用ApplicationContext</p>
 */
public class AudioServiceActivityLeak extends ContextWrapper {

	AudioServiceActivityLeak(Context base) {
		super(base);
	}

	public static ContextWrapper preventLeakOf(Context base) {
		return new AudioServiceActivityLeak(base);
	}

	@Override
	public Object getSystemService(String name) {
		if (Context.AUDIO_SERVICE.equals(name)) {
			return getApplicationContext().getSystemService(name);
		}

		return super.getSystemService(name);
	}
}
