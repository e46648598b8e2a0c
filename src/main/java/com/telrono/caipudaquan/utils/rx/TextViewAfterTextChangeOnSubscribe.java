/*
 * Turns afterTextChanged events from one or more TextViews into an RxJava Observable of Editable.
 * Subscribing attaches one shared watcher to every view, and disposing detaches it from all of
 * them.
 */
package com.telrono.caipudaquan.utils.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

public class TextViewAfterTextChangeOnSubscribe implements ObservableOnSubscribe<Editable> {

	private final TextView[] views;

	public TextViewAfterTextChangeOnSubscribe(TextView... views) {
		this.views = views;
	}

	@Override
	public void subscribe(final ObservableEmitter<Editable> observer) throws Exception {
		// Throws when subscribed off the main thread, since this method adds listeners to views.
		MainThreadDisposable.verifyMainThread();
		final TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emits the view's live Editable itself, so a consumer that reads it later sees
				// the text as it is then.
				observer.onNext(s);
			}
		};

		for (TextView view : views) {
			view.addTextChangedListener(watcher);
		}

		observer.setDisposable(new MainThreadDisposable() {
			@Override
			protected void onDispose() {
				for (TextView view : views) {
					view.removeTextChangedListener(watcher);
				}
			}
		});
	}
}
