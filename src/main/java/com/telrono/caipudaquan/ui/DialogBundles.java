/*
 * Builds argument Bundles for a configurable dialog, keyed by string names for the dialog id,
 * background, layout, view ids and text resources. unbindErrorArgs creates the full base set, and
 * the other three builders start from it and overwrite only the id and some text keys, so all four
 * share the same layout, background and view ids. Some builders put 0 for a title or message
 * resource.
 */
package com.telrono.caipudaquan.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.telrono.caipudaquan.Constants;
import com.telrono.caipudaquan.R;

public final class DialogBundles {

	/**
	 * 购买课程确认
	 */
	public static Bundle buyCourseConfirmArgs() {
		// Starting from the unbind-error bundle carries over its layout, background and view-id
		// keys; the puts below replace only the id and text entries.
		Bundle bundle = unbindErrorArgs();
		bundle.putInt("id", Constants.Code.DIALOG_BUY_COURSE_CONFIRM);
		bundle.putInt("ACTION_TITLETEXTRES", R.string.dialog_buy_course_title);
		bundle.putInt("ACTION_MSGTEXTRES", 0);
		bundle.putInt("ACTION_POSITIVETEXTRES", R.string.positive_buy);
		// Only this builder sets this flag; the other bundles leave the key absent.
		bundle.putBoolean("ACTION_POSITIVEVIEW_IDACTIVATED", true);
		bundle.putInt("ACTION_NEGATIVETEXTRES", R.string.cancel);
		return bundle;
	}

	/**
	 * 登出确认
	 */
	public static Bundle logoutConfirmArgs() {
		Bundle bundle = unbindErrorArgs();
		bundle.putInt("id", Constants.Code.DIALOG_LOGOUT_CONFIRM);
		bundle.putInt("ACTION_TITLETEXTRES", 0);
		bundle.putInt("ACTION_MSGTEXTRES", R.string.logout_confirm);
		bundle.putInt("ACTION_POSITIVETEXTRES", R.string.positive_cancel);
		bundle.putInt("ACTION_NEGATIVETEXTRES", R.string.cruel_refused_force_logout);
		return bundle;
	}

	/**
	 * 解绑确认
	 */
	public static Bundle unbindConfirmArgs() {
		Bundle bundle = unbindErrorArgs();
		bundle.putInt("id", Constants.Code.DIALOG_UNBIND_CONFIRM);
		bundle.putInt("ACTION_TITLETEXTRES", 0);
		bundle.putInt("ACTION_MSGTEXTRES", R.string.unbind_confirm);
		bundle.putInt("ACTION_POSITIVETEXTRES", R.string.cancel);
		bundle.putInt("ACTION_NEGATIVETEXTRES", R.string.confirm);
		return bundle;
	}

	/**
	 * 解绑错误
	 */
	@NonNull
	public static Bundle unbindErrorArgs() {
		// The base set that every other builder in this class calls and then edits, so a key added
		// or changed here reaches all four dialogs.
		Bundle bundle = new Bundle();
		bundle.putInt("id", Constants.Code.DIALOG_UNBIND_ERROR);
		bundle.putInt("BACKGROUND_RES", R.drawable.shape_corner_white);
		bundle.putInt("LAYOUT_RES", R.layout.dialog_cannot_unbind);
		bundle.putInt("ACTION_TITLEVIEW_ID", R.id.title_text);
		bundle.putInt("ACTION_TITLETEXTRES", R.string.err_cannot_unbind);
		bundle.putInt("ACTION_MSGVIEW_ID", R.id.desc_text);
		bundle.putInt("ACTION_MSGTEXTRES", R.string.err_unbind_third_without_phone);
		bundle.putInt("ACTION_POSITIVEVIEW_ID", R.id.positive_button);
		bundle.putInt("ACTION_POSITIVETEXTRES", R.string.bind_phone);
		bundle.putInt("ACTION_NEGATIVEVIEW_ID", R.id.negative_button);
		bundle.putInt("ACTION_NEGATIVETEXTRES", R.string.cancel);
		return bundle;
	}
}
