/*
 * Chooses one device-specific implementation once, from the lowercased Build.BRAND, and routes
 * every public static call to it. The nested classes form a hierarchy: DeviceCompatBaseImpl holds
 * the stock behavior, ViPoCompatBaseImpl adds exception-catching service calls for OppoCompat and
 * VivoCompat, and brand classes override brand queries and status bar icon coloring. The Meizu
 * class, and the Mi and Vivo classes below API 23, try a vendor window field or method by
 * reflection and fall back to the stock path when it fails. AndroidBug54971Workaround, reached
 * through assistActivity, keeps a view's height equal to the window's visible frame as it changes.
 */
package com.telrono.core.toolbox;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设备兼容
 */
public class DeviceCompat {
	/**
	 * Set once in the static initializer and never reassigned, so the brand choice holds for the
	 * life of the process.
	 */
	private static final DeviceCompatBaseImpl IMPL;

	static {
		String brand = Build.BRAND;
		if (brand != null) {
			// Lowercasing lets the checks below match any casing; e.g. "HONOR" becomes "honor" and
			// selects HuaWeiCompat.
			brand = brand.toLowerCase();
		}
		// Writes the brand to the debug log only when RLog.isDebug is set.
		if (RLog.isDebug) {
			RLog.d("DeviceCompat", ",brand:", brand, ",process:", AppUtil.fetchMyPid(AppUtil.getContext()));
		}
		// Checks run in order and use contains, so a brand string holding two of these names gets
		// the first match; a null or unmatched brand gets the stock implementation.
		if (brand == null) {
			IMPL = new DeviceCompatBaseImpl();
		} else if (brand.contains("oppo")) {
			IMPL = new OppoCompat();
		} else if (brand.contains("vivo")) {
			IMPL = new VivoCompat();
		} else if (brand.contains("xiaomi")) {
			IMPL = new MiCompat();
		} else if (brand.contains("meizu")) {
			IMPL = new MeizuCompat();
		} else if (brand.contains("huawei") || brand.contains("honor")) {
			IMPL = new HuaWeiCompat();
		} else {
			IMPL = new DeviceCompatBaseImpl();
		}
	}

	private DeviceCompat() {}

	/**
	 * 兼容华为、魅族等手机软键盘弹出导致页面遮挡问题
	 * @param card 自适应弹出的控件
	 */
	public static void assistActivity(View card) {
		IMPL.assistActivity(card);
	}

	/**
	 * 绑定Service(默认BIND_AUTO_CREATE)<br>
	 * <tip>
	 * bind 与 start的异同点<br/>
	 * 相同点：1、两者都可以启动一个Service<br/>
	 * 2、两者都可以持有一个该Service的引用。可以通过该引用进行数据交换<br/>
	 * 区别：1)、bind启动的Service会与绑定者绑定在一起。绑定者退出Service也终止。但是start启动的Service不会与启动者绑定在一起。<br/>
	 * 2)、bind启动的Service不会自动回调回调onStartCommand()，但是start启动的Service会自动回调onStartCommand()<br/>
	 * </tip>
	 * @param conn
	 * @param service
	 */
	public static boolean bindService(Context context, Intent service, ServiceConnection conn) {
		// Note the implementation takes the connection before the intent, the reverse of this
		// method's parameters.
		return IMPL.bindService(context, conn, service, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 绑定Service<br>
	 * <h1>bind 与 start的异同点</h1>
	 * <p>
	 * 相同点：<br/>
	 * 1、两者都可以启动一个Service<br/>
	 * 2、两者都可以持有一个该Service的引用。可以通过该引用进行数据交换<br/>
	 * </p>
	 * <p>
	 * 区别：<br/> 
	 * 1)、bind启动的Service会与绑定者绑定在一起。绑定者退出Service也终止。但是start启动的Service不会与启动者绑定在一起。<br/>
	 * 2)、bind启动的Service不会自动回调回调onStartCommand()，但是start启动的Service会自动回调onStartCommand()<br/><br/>
	 * 
	 * 当Service面向为Binder时，需要在应用中添加Service的声明文件在AndroidManifest.xml<br/>
	 * 例如：<br/>
	 * <!--AIDL相关action--><br/>
	 * intent-filter><br/>
	 *    action android:name="com.app.aidl.service"/><br/>
	 * /intent-filter><br/>
	 * 声明了Service面向Binder</p>
	 * @param context
	 * @param service
	 * @param conn
	 * @param flags 绑定标识 {@link Context#bindService(Intent, ServiceConnection, int)}
	 */
	public static boolean bindService(Context context, Intent service, ServiceConnection conn, int flags){
		return IMPL.bindService(context, conn, service, flags);
	}

	public static boolean huaWei() {
		return IMPL.huaWei();
	}

	public static boolean meizu() {
		return IMPL.meizu();
	}

	public static boolean mi() {
		return IMPL.mi();
	}

	public static boolean oppo() {
		return IMPL.oppo();
	}

	/**
	 * 设置导航栏黑色字体
	 * @param window
	 * @return 成功返回true,失败返回false
	 */
	public static boolean setNavigationBarDarkMode(Window window) {
		return IMPL.setNavigationBarDarkMode(window);
	}

	/**
	 * 设置状态栏为浅色图标模式
	 * @param window
	 * @deprecated 已废弃,使用{@link DeviceCompat#setStatusBarMode(Window, boolean)}
	 * @return 是否设置成功
	 */
	@Deprecated
	public static boolean setStatusBarLightMode(Window window) {
		// Passes darkMode false, so the status bar is switched to light icons.
		return IMPL.setStatusBarMode(window, false);
	}

	/**
	 * 修改状态栏图标颜色模式
	 * @param window
	 * @param darkMode 状态栏图标是否为深色模式
	 * @return 是否设置成功
	 */
	public static boolean setStatusBarMode(Window window, boolean darkMode) {
		return IMPL.setStatusBarMode(window, darkMode);
	}

	/**
	 * startService
	 * @return
	 */
	public static ComponentName startService(Context context, Intent service) {
		return IMPL.startService(context, service);
	}

	public static boolean vivo() {
		return IMPL.vivo();
	}

	/**
	 * 华为、荣耀兼容
	 */
	static class HuaWeiCompat extends DeviceCompatBaseImpl {
		/**
		 * Changes only the brand query; status bar and service calls use the stock behavior.
		 */
		HuaWeiCompat() {
		}

		public boolean huaWei() {
			return true;
		}

	}

	private static class MeizuCompat extends DeviceCompatBaseImpl {

		/**
		 * Sets or clears a vendor bit in a vendor field of the window params, both found by
		 * reflection, then reapplies the params; any exception falls back to the stock path.
		 */
		public boolean setStatusBarMode(Window window, boolean darkMode) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The flag field is static, so it is read with a null target; the flags field is
				// read from this window's params.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (darkMode) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
				return super.setStatusBarMode(window, darkMode);
			}
			return true;
		}

	}

	private static class MiCompat extends DeviceCompatBaseImpl {

		public boolean mi() {
			return true;
		}

		public boolean setStatusBarMode(Window window, boolean darkMode) {
			return setStatusBarModeCompat(window, darkMode);
		}

		/**
		 * From API 23 this repeats the stock path, except that the translucent flag is cleared
		 * before the system UI flags are written.
		 */
		public boolean setStatusBarModeCompat(Window window, boolean darkMode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0);
				if (darkMode) {	// true,浅色模式，深色字体
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					int oldFlag = window.getDecorView().getSystemUiVisibility();
					int newFlag = oldFlag 
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
							| 0x00002000;	// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					window.getDecorView().setSystemUiVisibility(newFlag);
					Log.e("WARMING", "clear FLAG_TRANSLUCENT_STATUS flag by darkMode");
				} else {	// false,深色模式，浅色字体
					int newFlag = window.getDecorView().getSystemUiVisibility() & ~0x00002000;	// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					window.getDecorView().setSystemUiVisibility(newFlag);
				}
				return true;
			}

			// Below API 23, the vendor dark-mode flag is read from a vendor params class and
			// passed to setExtraFlags, which is looked up on the runtime window class; the flag is
			// always the second argument, and the first is the flag for dark mode or 0 otherwise.
			boolean result = false;
			try {
				final Class<? extends Window> cla = window.getClass();
				@SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
				Method extraFlagField = cla.getMethod("setExtraFlags", int.class, int.class);
				extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				Log.e("WARMING", "setStatusBarMode on super api");
			}
			if (!result) {
				result = super.setStatusBarMode(window, darkMode);
			}
			return result;
		}

	}

	/**
	 * OPPO设备兼容
	 */
	private static class OppoCompat extends ViPoCompatBaseImpl {

		private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

		public boolean setStatusBarMode(Window window, boolean darkMode) {
			// From API 23 the inherited path applies; below it only a vendor system UI bit is
			// toggled on the decor view, and the call always reports success.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return super.setStatusBarMode(window, darkMode);
			} else {
				boolean result = false;
				final int uiVisibility = window.getDecorView().getSystemUiVisibility();
				final int uiVisibilityWant;
				if (darkMode) {	// 深色字体
					uiVisibilityWant = uiVisibility | SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
				} else {	// 白色字体
					uiVisibilityWant = uiVisibility & ~(SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT);
				}
				window.getDecorView().setSystemUiVisibility(
						uiVisibilityWant);
				result = true;
				return result;
			}
		}

		public boolean oppo() {
			return true;
		}

	}

	static class ViPoCompatBaseImpl extends DeviceCompatBaseImpl {

		/**
		 * Wraps the base call so SecurityException and any other exception return false instead of
		 * reaching the caller.
		 */
		public boolean bindService(Context context, ServiceConnection conn, Intent service, int flags) {
			try {
				return super.bindService(context, conn, service, flags);
			} catch (SecurityException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Same wrapping as bindService, with null returned on failure.
		 */
		public ComponentName startService(Context context, Intent service) {
			try {
				return super.startService(context, service);
			} catch (SecurityException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				return null;
			}
		}

	}

	/**
	 * Stock behavior used for unknown brands and as the fallback for every brand class.
	 */
	private static class DeviceCompatBaseImpl {
		
		/**
		 * Unwraps one level only; an Activity or Service passed in is a ContextWrapper, so the
		 * call goes through its base context.
		 */
		private static Context unwrapContext(Context context) {
			if (context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			return context;
		}

		/**
		 * Any exception from binding is turned into false.
		 */
		public boolean bindService(Context context, ServiceConnection conn, Intent service, int flags) {
			try {
				return unwrapContext(context).bindService(service, conn, flags);
			} catch (Exception e) {
				return false;
			}
		}

		public void assistActivity(View card) {
			AndroidBug54971Workaround.assistActivity(card);
		}

		public boolean huaWei() {
			return false;
		}

		public boolean meizu() {
			return false;
		}

		public boolean mi() {
			return false;
		}

		public boolean oppo() {
			return false;
		}

		/**
		 * 白色导航栏时设置导航栏深色图标
		 * @param window
		 * @return 成功返回true,失败返回false
		 */
		public boolean setNavigationBarDarkMode(Window window) {
			boolean result = false;
			// Only an opaque pure white navigation bar, Color.WHITE, on API 26 or later qualifies;
			// any other color returns false and leaves the flags unchanged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					&& Color.WHITE == window.getNavigationBarColor()) {
				final int uiVisibility = window.getDecorView().getSystemUiVisibility();
				final int uiVisibilityWant = uiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
				window.getDecorView().setSystemUiVisibility(uiVisibilityWant);

				result = true;
			}
			return result;
		}

		/**
		 * Draws a transparent status bar behind the content; from API 23 the light status bar bit
		 * chooses dark icons, and on API 21 and 22 the translucent flag is toggled instead. Below
		 * API 21 nothing changes and false is returned.
		 */
		public boolean setStatusBarMode(Window window, boolean darkMode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0);
				// Dark icons also set the stable and fullscreen layout flags and clear the
				// translucent flag; the light branch only removes the light bit and leaves the
				// layout flags as they were.
				if (darkMode) {	// true,浅色模式，深色字体
					int oldFlag = window.getDecorView().getSystemUiVisibility();
					int newFlag = oldFlag 
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
								| 0x00002000;	// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					window.getDecorView().setSystemUiVisibility(newFlag);
					Log.e("WARMING", "clear FLAG_TRANSLUCENT_STATUS flag by darkMode");
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				} else {	// false,深色模式，浅色字体
					int newFlag = window.getDecorView().getSystemUiVisibility() & ~0x00002000;	// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					window.getDecorView().setSystemUiVisibility(newFlag);
				}
				return true;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int oldFlag = window.getDecorView().getSystemUiVisibility();
				int newFlag = oldFlag 
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				window.getDecorView().setSystemUiVisibility(newFlag);

				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0);
				// On API 21 and 22, darkMode adds the translucent status flag and light mode
				// clears it.
				if (darkMode) {
					window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				} else {
					Log.e("WARMING", "clear FLAG_TRANSLUCENT_STATUS flag by darkMode");
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
				return true;
			}
			return false;
		}

		/**
		 * Brand classes override this to add steps before the stock path; here it simply
		 * delegates.
		 */
		public boolean setStatusBarModeCompat(Window window, boolean darkMode) {
			return setStatusBarMode(window, darkMode);
		}

		public ComponentName startService(Context context, Intent service) {
			try {
				// Any exception from starting the service is turned into null.
				return unwrapContext(context).startService(service);
			} catch (Exception e) {
				return null;
			}
		}

		public boolean vivo() {
			return false;
		}

	}

	/**
	 * VIVO设备兼容
	 */
	private static class VivoCompat extends ViPoCompatBaseImpl {

		@Override
		public boolean setStatusBarMode(Window window, boolean darkMode) {
			// From API 23 the inherited path runs; below that the window is prepared and a vendor
			// params field is tried.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return super.setStatusBarMode(window, darkMode);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.setStatusBarColor(0);

				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
			// From API 19 the stable and fullscreen layout flags are added to the current
			// visibility and the translucent flag is cleared.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {	// KK以上清除透明状态栏标志
				int newFlag = window.getDecorView().getSystemUiVisibility()	// 保持系统缺省的uiVisibility
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				window.getDecorView().setSystemUiVisibility(newFlag);
				Log.e("WARMING", "clear FLAG_TRANSLUCENT_STATUS flag by darkMode");
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}

			try {
				WindowManager.LayoutParams attrs = window.getAttributes();
				Class<?> lpCla = attrs.getClass();
				@SuppressLint("SoonBlockedPrivateApi") Field statusBarColor = lpCla.getDeclaredField("statusbarIconColor");
				statusBarColor.setAccessible(true);
				// The vendor field gets 0 for dark icons and 1 for light icons; success returns at
				// once.
				statusBarColor.setInt(attrs, darkMode ? 0 : 1);
				return true;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// A missing or inaccessible field drops to the compat path; other exceptions are not
			// caught here.
			return setStatusBarModeCompat(window, darkMode);
		}

		@Override
		public boolean setStatusBarModeCompat(Window window, boolean darkMode) {
			// Adds the translucent flag for dark mode, then calls the inherited setStatusBarMode
			// rather than this class's, so the reflection path is not entered again.
			if (darkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			return super.setStatusBarMode(window, darkMode);
		}

		public boolean vivo() {
			return true;
		}

	}

	/**
	 * Keeps a view's height in step with the window's visible display frame, which shrinks when a
	 * soft keyboard covers part of the window.
	 */
	static class AndroidBug54971Workaround {

		private View mChildOfContent;
		/**
		 * Starts at 0, so the first layout pass always applies a height.
		 */
		private int usableHeightPrevious;
		/**
		 * The view's own params object, captured once, so the view must already have layout params
		 * when this is built; the height is written into it directly.
		 */
		private ViewGroup.LayoutParams frameLayoutParams;

		private AndroidBug54971Workaround(View card) {
			mChildOfContent = card;
			// The listener holds the only reference to this instance and is never removed, so
			// resizing lasts as long as the view tree observer keeps it.
			mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = mChildOfContent.getLayoutParams();
	}

	public static void assistActivity(View card) {
		// The instance is not returned; registering the listener in the constructor is all that is
		// needed.
		new AndroidBug54971Workaround(card);
	}

	private int computeUsableHeight() {
      Rect r = new Rect();
          // Height is bottom minus top of the visible frame; e.g. top 72 and bottom 1200 give a
          // usable height of 1128.
          mChildOfContent.getWindowVisibleDisplayFrame(r);
      return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
    // Only a changed height triggers a new layout, so repeated layout passes with the same frame
    // do nothing.
    if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
      mChildOfContent.requestLayout();
          usableHeightPrevious = usableHeightNow;
        }
    }
  }
}
