/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a six-cell grid of share
 * targets and a cancel action. Tapping a cell reads the params stored by set(), calls the
 * listener's start, initialises MobSDK, then dispatches by position to a ShareHelper method or,
 * for the last cell, copies the title and URL to the clipboard; the dialog is then dismissed.
 * Cancelling reports onCancel to the listener and clears the stored params, so set() has to be
 * called again before the next tap. The position order in the click handler must match the
 * adapter's order of icons and labels.
 */
package com.telrono.caipudaquan.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mob.MobSDK;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.databinding.DialogShareBinding;
import com.telrono.caipudaquan.utils.HintImpl;
import com.telrono.caipudaquan.utils.ShareHelper;
import com.telrono.core.toolbox.DensityUtil;

public class ShareDialog extends LifeCycleDialog implements DialogInterface.OnCancelListener {

	/**
	 * May be null when built through the third constructor; every use checks for null first.
	 */
	private final ShareHelper.ShareActionListener mShareListener;
	/**
	 * Cleared in onCancel.
	 */
	private ShareHelper.ShareParams mShareParams;

	public ShareDialog(Context context, Lifecycle lifecycle, View view) {
		this(context, lifecycle, view, null);
	}

	public ShareDialog(Context context, Lifecycle lifecycle, View view, @Nullable ShareHelper.OnShareListener onShareListener) {
		// Wraps the optional callback together with a HintImpl bound to the given view, so on this
		// path the listener passed on is never null.
		this(context, lifecycle, new ShareHelper.ShareActionListener(new HintImpl(context, lifecycle, view), onShareListener));
	}

	public ShareDialog(Context context, Lifecycle lifecycle, @Nullable ShareHelper.ShareActionListener shareListener) {
		super(context, R.style.CustomDialog_FullWidth, lifecycle);
		mShareListener = shareListener;
		// Window features have to be requested before setContentView, which is why this comes
		// first.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		// Registered on itself so that cancel() from the cancel button, and back-key cancels,
		// reach onCancel below.
		setOnCancelListener(this);
		DialogShareBinding binding = DialogShareBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		binding.cancelAction.setOnClickListener(v -> cancel()); // 取消分享
		SimpleAdapter adapter = new SimpleAdapter();
		binding.gridview.setAdapter(adapter);
		// Uses the constructor parameter, which is the same object stored in mShareListener.
		binding.gridview.setOnItemClickListener((parent, view, position, id) -> {
			// Read at tap time; it is null if set() has not been called since construction or
			// since the last cancel.
			ShareHelper.ShareParams params = mShareParams;
			if (shareListener != null) {
				shareListener.start();
			}
			// Initialised with the application context on every tap, before any ShareHelper call
			// is made.
			MobSDK.init(getContext().getApplicationContext());
			switch (position) {
				case 0:
					ShareHelper.shareToQQFriend(params, shareListener);
					break;
				case 1:
					ShareHelper.shareToQzone(params, shareListener);
					break;
				case 2:
					ShareHelper.shareToSina(params, shareListener);
					break;
				case 3:
					ShareHelper.shareToQQWeChatFriend(params, shareListener);
					break;
				case 4:
					ShareHelper.shareToWeChatMoments(params, shareListener);
					break;
				case 5:
					ClipboardManager clipboardManager = (ClipboardManager) parent.getContext()
							.getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboardManager != null) {
						ClipData clipData = ClipData.newPlainText(params.getShareTitle(), params.getShareUrl());
						clipboardManager.setPrimaryClip(clipData);
						if (shareListener != null) {
							// Reports success with null for both object arguments and the
							// clipboard cell's position, 5, as the action.
							shareListener.onComplete(null, 5, null);
						}
					} else if (shareListener != null) {
						// With no clipboard service the copy did not happen, so it is reported as
						// a cancel.
						shareListener.onCancel();
					}
					break;
			}
			// dismiss() rather than cancel(), so onCancel does not run after a share and the
			// stored params stay set.
			dismiss();
		});
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mShareListener != null) {
			mShareListener.onCancel();
		}
		mShareParams = null;
	}

	/**
	 * 设置分享参数，需在点击分享项之前调用
	 *
	 * @param shareParams 分享参数
	 */
	public void set(@NonNull ShareHelper.ShareParams shareParams) {
		mShareParams = shareParams;
	}

	/**
	 * Fixed list of six cells; each position picks its icon and label in getView.
	 */
	private static class SimpleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Integer getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// A recycled view already has its padding, colour, gravity and minimum height, so only
			// the icon and label are reset below.
			if (convertView == null) {
				Context context = parent.getContext();
				textView = new TextView(context);
				textView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 6f));
				textView.setTextColor(Color.GRAY);
				textView.setGravity(Gravity.CENTER);
				textView.setMinHeight(DensityUtil.dpToPx(context, 72f));
			} else {
				textView = (TextView) convertView;
			}
			int idImg;
			String label;
			switch (position) {
				case 0:
					idImg = R.drawable.share_qq;
					label = "QQ好友";
					break;
				case 1:
					idImg = R.drawable.share_qzone;
					label = "QQ空间";
					break;
				case 2:
					idImg = R.drawable.share_sina;
					label = "新浪微博";
					break;
				case 3:
					idImg = R.drawable.share_wechat;
					label = "微信好友";
					break;
				case 4:
					idImg = R.drawable.share_wechat_moments;
					label = "朋友圈";
					break;
				default:
				// The default label shares the clipboard entry, but getCount limits positions to 0
				// through 5.
				case 5:
					idImg = R.drawable.share_clipboard;
					label = "复制连接";
					break;
			}
			textView.setCompoundDrawablesWithIntrinsicBounds(0, idImg, 0, 0);
			textView.setText(label);
			return textView;
		}
	}
}
