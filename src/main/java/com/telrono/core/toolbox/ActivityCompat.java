/*
 * Activity helpers: a finish that can rebuild the parent back stack before leaving, start methods
 * that first check that some activity resolves the intent, slide transitions, and unwrapping of
 * wrapped contexts. The Context overloads pass the context through wrapContext and act only when
 * the result is an Activity. The startActivity overloads funnel into the (Context, Intent, int)
 * form, where Integer.MIN_VALUE means no result is wanted.
 */
package com.telrono.core.toolbox;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import com.telrono.core.R;

import java.util.List;

final public class ActivityCompat {
	public static void finish(@Nullable Activity activity) {
		if (activity == null) {
			return;
		}
		// Up would rebuild the task only when the activity declares a parent and NavUtils says
		// that parent belongs in another task.
		boolean shouldUpRecreateTask = false;
		Intent parentActivityIntent = NavUtils.getParentActivityIntent(activity);
		if (parentActivityIntent != null && NavUtils.shouldUpRecreateTask(activity, parentActivityIntent)) {
			shouldUpRecreateTask = true;
		}
		// Special handling applies when the activity was opened by a VIEW intent, is the root of
		// its task, or needs a rebuilt task; otherwise it just finishes.
		if (Intent.ACTION_VIEW.equals(activity.getIntent().getAction()) || activity.isTaskRoot() || shouldUpRecreateTask) {
			// Here the parent exists in this task and the activity is not the root, so navigating
			// up reaches the parent directly; the finish and the transition below are skipped.
			if (parentActivityIntent != null && !shouldUpRecreateTask && !activity.isTaskRoot()) {
				RLog.d("Activity-finish:", activity.getComponentName().getShortClassName(), ",taskId", activity.getTaskId(), ",then:", "navigateUpFromSameTask");
				NavUtils.navigateUpFromSameTask(activity);
				return;
			}
			RLog.d("Activity-finish:", activity.getComponentName().getShortClassName(), ",taskId", activity.getTaskId(), ",then:", shouldUpRecreateTask ? "shouldUpRecreateTask" : "byTaskRoot");
			// For a task root with a parent, the parent's stack is started first, so finishing
			// returns the user to it instead of leaving the app.
			if (parentActivityIntent != null) {
				TaskStackBuilder.create(activity).addNextIntentWithParentStack(parentActivityIntent).startActivities();
			}
		} else {
			RLog.d("Activity-finish:", activity.getComponentName().getShortClassName(), ",taskId", activity.getTaskId(), ",then:", "just-finish");
		}
		activity.finish();
		// Applies the back-style slide, left in and right out, after finishing.
		overridePendingTransition(activity, false);
	}

	public static void finish(Context context) {
		context = wrapContext(context);
		if (context instanceof Activity) {
			finish((Activity) context);
		}
	}

	/**
	 * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY.
	 */
	public static boolean intentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public static void overridePendingTransition(Activity activity, boolean next) {
		int enterAnim, exitAnim;
		if (next) {
			enterAnim = R.anim.activity_right_in;
			exitAnim = R.anim.activity_left_out;
		} else {
			enterAnim = R.anim.activity_left_in;
			exitAnim = R.anim.activity_right_out;
		}
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	public static void overridePendingTransition(Context context, boolean next) {
		context = wrapContext(context);
		if (context instanceof Activity) {
			overridePendingTransition((Activity) context, next);
		}
	}

	public static boolean startActivity(Context context, Intent intent) {
		return startActivity(context, intent, Integer.MIN_VALUE);
	}

	public static boolean startActivity(Context context, Intent intent, int requestCode) {
		if (intentAvailable(context, intent)) {
			if (context instanceof Activity) {
				// From an Activity, MIN_VALUE falls through to a plain start. Any other code,
				// including the 0 that the Uri and Class overloads pass, starts for a result.
				if (requestCode != Integer.MIN_VALUE) {
					((Activity) context).startActivityForResult(intent, requestCode);
					return true;
				}
			} else {
				// A start from a non-activity context needs NEW_TASK, since there is no task to
				// join.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	public static boolean startActivity(Context context, Uri uri) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return startActivity(context, intent, 0);
	}

	public static boolean startActivity(Context context, Class<? extends Activity> targetActivity) {
		Intent intent = new Intent(context, targetActivity);
		return startActivity(context, intent, 0);
	}

	public static boolean startActivity(Fragment fragment, Intent intent, int requestCode) {
		// Returns false when the fragment is null, has no context, or nothing resolves the intent.
		if (fragment != null && fragment.getContext() != null && intentAvailable(fragment.getContext(), intent)) {
			if (requestCode != Integer.MIN_VALUE) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				fragment.startActivity(intent);
			}
			return true;
		}
		return false;
	}

	public static boolean startActivityWithWrapper(Context context, Intent intent) {
		context = wrapContext(context);
		return startActivity(context, intent, Integer.MIN_VALUE);
	}

	public static boolean startActivityWithWrapper(Context context, Intent intent, int requestCode) {
		context = wrapContext(context);
		return startActivity(context, intent, requestCode);
	}

	/**
	 * Activities, services and applications come back as they are. Any other ContextWrapper is
	 * unwrapped one level to its base context, e.g. a theme wrapper around an activity yields that
	 * activity. Null stays null.
	 */
	@Nullable
	public static Context wrapContext(Context context) {
		if (context == null) {
			return null;
		}
		Class clazz = context.getClass();
		if (Activity.class.isAssignableFrom(clazz)) {
			return context;
		}
		if (Service.class.isAssignableFrom(clazz)) {
			return context;
		}
		if (Application.class.isAssignableFrom(clazz)) {
			return context;
		}
		if (ContextWrapper.class.isAssignableFrom(clazz)) {
			return ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}
}
