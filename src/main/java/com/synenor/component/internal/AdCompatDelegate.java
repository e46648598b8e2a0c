/*
 * Presents either an AppCompatActivity or a Fragment as a separate Activity object, chosen by the
 * two switches on AdLoader.Creator, so that code handed this object reaches the host's views,
 * resources, services, fragment managers and activity launches. Each wrapper keeps its host in a
 * SoftReference field and writes an AdCompatWindow into its own field named mWindow, and that
 * window forwards to the host's real window. It also mirrors the host's lifecycle events into its
 * own LifecycleRegistry. After the reference is cleared by finish() or by the collector, most
 * overrides fall back to inherited behavior or do nothing. CallbackWrapper lets a second window
 * callback sit in front of the host's one without replacing it.
 */
package com.synenor.component.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.didi.virtualapk.utils.Reflector;
import com.synenor.component.ad.AdLoader;

import java.lang.ref.SoftReference;

/**
 * Holds only static factories and the nested wrapper types. Callers get a plain Activity back and
 * must not assume which concrete class it is.
 */
public class AdCompatDelegate {

    /**
     * When WRAP_ACTIVITY is false, the root is returned unchanged, so the result is then the real
     * activity with its real window and lifecycle.
     */
    public static Activity create(AppCompatActivity root) {
        if (AdLoader.Creator.WRAP_ACTIVITY) {
            return new AdCompatActivity(root);
        } else {
            return root;
        }
    }

    /**
     * When WRAP_FRAGMENT is false, the result is fragment.getActivity(), which is null for a
     * fragment that is not attached, so callers must handle a null return on that path.
     */
    public static Activity create(Fragment fragment) {
        if (AdLoader.Creator.WRAP_FRAGMENT) {
            return new AdCompatFragment(fragment);
        } else {
            return fragment.getActivity();
        }
    }

    /**
     * Wrapper around an AppCompatActivity whose overrides read the root from the soft reference on
     * each call. Each override then either delegates to the root or takes its own fallback.
     */
    static final class AdCompatActivity extends AbstractPluginHookActivity {
        /**
         * The root is reached through this SoftReference in every override, which is why each one
         * has a null branch for a cleared reference.
         */
        private final SoftReference<? extends AppCompatActivity> reference;

        /**
         * Order matters: super(context) runs first, then the reference is stored, then the window
         * is swapped, and the observer is registered last. If the reflective write fails, the
         * error is only printed, the wrapper keeps whatever window the superclass left, and
         * construction still completes.
         */
        public AdCompatActivity(Context context, AppCompatActivity root) {
            super(context);
            reference = new SoftReference<>(root);
            try {
                // Writes the field by reflection so that getWindow() on this object yields an
                // AdCompatWindow backed by the root's real window. The window keeps that real
                // window in its own soft reference.
                Reflector.with(this)
                        .field("mWindow")
                        .set(new AdCompatWindow(context, root.getWindow()));
            } catch (Reflector.ReflectedException e) {
                e.printStackTrace();
            }
            // The anonymous observer captures this wrapper, and the root's lifecycle holds the
            // observer. The wrapper therefore stays reachable for as long as the root's lifecycle
            // does.
            root.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // getLifecycle() here resolves to the wrapper's own lifecycle, and the cast
                    // requires it to be a LifecycleRegistry. If the root is already resumed when
                    // the observer is added, LifecycleRegistry replays ON_CREATE, ON_START and
                    // ON_RESUME to it in turn, so the wrapper also reaches RESUMED.
                    LifecycleRegistry registry = (LifecycleRegistry) getLifecycle();
                    registry.handleLifecycleEvent(event);
                }
            });
        }

        /**
         * Passes the application context, not the activity, to the superclass. The overrides below
         * still return the root's own context, resources and services while the root is alive.
         */
        public AdCompatActivity(AppCompatActivity root) {
            this(root.getApplicationContext(), root);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent ev) {
            // Reports the event as not handled when no window is present, and the inherited
            // dispatch is not called in that case. The same guard is repeated in each of the
            // dispatch overrides below.
            if (getWindow() == null) return false;
            return super.dispatchGenericMotionEvent(ev);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (getWindow() == null) return false;
            return super.dispatchKeyEvent(event);
        }

        @Override
        @SuppressLint("RestrictedApi")
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            if (getWindow() == null) return false;
            return super.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            if (getWindow() == null) return false;
            return super.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // With the window swapped in, getWindow() returns the AdCompatWindow. That window
            // passes superDispatch calls on to the root's real window, or answers false once that
            // window has been collected.
            if (getWindow() == null) return false;
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent ev) {
            if (getWindow() == null) return false;
            return super.dispatchTrackballEvent(ev);
        }

        /**
         * Searches only the root's view tree, never a window of the wrapper's own. The result is
         * null when the root is gone or the id is not found there.
         */
        @Override
        public View findViewById(@IdRes int id) {

            Activity root = reference.get();
            if (root == null) {
                return null;
            }
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            } else {
                return null;
            }
        }

        /**
         * Only clears the soft reference: neither the wrapper nor the root is finished. From then
         * on, every reference.get() below sees null and takes its fallback branch.
         */
        @Override
        public void finish() {
            reference.clear();
        }

        @Override
        public Context getBaseContext() {
            // While the root is alive, the root activity itself serves as the base context. After
            // that the inherited base context, built from the application context, is used.
            Context root = reference.get();
            return root == null ? super.getBaseContext() : root;
        }

        @Override
        public FragmentManager getFragmentManager() {
            // Returns the root's platform FragmentManager, so fragments committed through it are
            // added to the root activity.
            android.app.Activity root = reference.get();
            if (root == null) {
                return super.getFragmentManager();
            }
            return root.getFragmentManager();
        }

        /**
         * Resources come from the root while it is alive, so they follow the root's configuration
         * rather than whatever the inherited implementation builds.
         */
        @Override
        public Resources getResources() {
            AppCompatActivity root = reference.get();
            if (root == null) {
                return super.getResources();
            }
            return root.getResources();
        }

        @Override
        public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
            // The SoftReference is typed with a bound of AppCompatActivity, which lets the value
            // be assigned to FragmentActivity without a cast. Support fragments committed through
            // the result land in the root.
            androidx.fragment.app.FragmentActivity root = reference.get();
            if (root == null) {
                return super.getSupportFragmentManager();
            }
            return root.getSupportFragmentManager();
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            // Activity-scoped services such as the window manager or a layout inflater are then
            // the root's own. After the reference clears, lookups go to the inherited
            // implementation.
            android.app.Activity root = reference.get();
            if (root == null) {
                return super.getSystemService(name);
            }
            return root.getSystemService(name);
        }

        @Override
        public WindowManager getWindowManager() {
            // Views added through this manager attach to the root's windows. The inherited manager
            // is used only after the reference clears.
            Activity root = reference.get();
            if (root == null) {
                return super.getWindowManager();
            }
            return root.getWindowManager();
        }

        @Override
        public void onBackPressed() {
            // A back press on the wrapper acts on the root. Once the reference is cleared, it is
            // silently ignored.
            Activity root = reference.get();
            if (root == null) {
                return;
            }
            root.onBackPressed();
        }

        @Override
        public void startActivities(Intent[] intents) {
            // Every launch overload starts from the root, so launches come from the root's task
            // and results arrive in the root's onActivityResult. Once the reference is cleared,
            // each launch is dropped without an error.
            Activity root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivities(intents);
        }

        @Override
        public void startActivity(Intent intent) {
            Activity root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivity(intent);
        }

        /**
         * The overload that takes an options Bundle was added to Activity in API 16, hence the
         * JELLY_BEAN target.
         */
        @TargetApi(VERSION_CODES.JELLY_BEAN)
        @Override
        public void startActivity(Intent intent, Bundle options) {
            Activity root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivity(intent, options);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Results for this request code are delivered to the root activity, not to the
            // wrapper.
            Activity root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivityForResult(intent, requestCode);
        }

        @TargetApi(VERSION_CODES.JELLY_BEAN)
        @Override
        public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
            Activity root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Same wrapping as AdCompatActivity but hosted by a Fragment: views, managers and launches are
     * resolved through the fragment first and its activity second. Its lifecycle follows the
     * fragment, not the activity.
     */
    static final class AdCompatFragment extends AbstractPluginHookActivity {

        /**
         * Every override reads the fragment from here, and a null value marks a cleared or
         * collected host.
         */
        private final SoftReference<Fragment> reference;

        /**
         * The fragment must already be attached: fragment.getActivity().getWindow() runs
         * unguarded, and only ReflectedException is caught. Unlike the activity wrapper, the
         * window is swapped before the reference is stored.
         */
        public AdCompatFragment(Context context, Fragment fragment) {
            super(context);
            try {
                Reflector.with(this)
                        .field("mWindow")
                        .set(new AdCompatWindow(context, fragment.getActivity().getWindow()));
            } catch (Reflector.ReflectedException e) {
                e.printStackTrace();
            }
            reference = new SoftReference<>(fragment);
            // Events come from the fragment's lifecycle. For example, removing the fragment drives
            // the wrapper through ON_DESTROY even while the hosting activity keeps running.
            fragment.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    LifecycleRegistry registry = (LifecycleRegistry) getLifecycle();
                    registry.handleLifecycleEvent(event);
                }
            });
        }

        public AdCompatFragment(Fragment fragment) {
            // fragment.getContext() is null for a detached fragment, so this constructor also
            // needs an attached fragment.
            this(fragment.getContext().getApplicationContext(), fragment);
        }

        @Override
        public <T extends View> T findViewById(@IdRes int id) {
            // Lookup order: the fragment's own view first, then the whole activity tree. For
            // example, an id that exists only in the activity's toolbar is found by the second
            // step. The cast to T is unchecked, so a wrong target type fails at the caller's
            // assignment.
            Fragment root = reference.get();
            if (root == null) {
                return null;
            }
            View view = root.getView();
            if (view != null) {
                View target = view.findViewById(id);
                if (target != null) {
                    return (T) target;
                }
            }
            android.app.Activity activity = root.getActivity();
            if (activity != null) {
                return activity.findViewById(id);
            }
            return null;
        }

        /**
         * Only clears the reference; the fragment and its activity are left running. Later calls
         * take the fallback branches.
         */
        @Override
        public void finish() {
            reference.clear();
        }

        @Override
        public android.app.FragmentManager getFragmentManager() {

            // Uses the hosting activity's platform manager. It falls back to the inherited one
            // when the fragment is gone or has no activity.
            Fragment root = reference.get();
            if (root == null) {
                return super.getFragmentManager();
            }
            android.app.Activity activity = root.getActivity();
            if (activity != null) {
                return activity.getFragmentManager();
            }
            return super.getFragmentManager();
        }

        @Override
        public Resources getResources() {

            Fragment root = reference.get();
            // The isAdded check comes first because Fragment.getResources throws
            // IllegalStateException when the fragment is not attached to a context.
            if (root == null || !root.isAdded()) {
                return super.getResources();
            }
            return root.getResources();
        }

        @Override
        public androidx.fragment.app.FragmentManager getSupportFragmentManager() {

            // Returns the fragment's child manager, not the activity's, so fragments committed
            // through the wrapper become children of this fragment and are torn down with it.
            Fragment root = reference.get();
            if (root == null) {
                return super.getSupportFragmentManager();
            }
            return root.getChildFragmentManager();
        }

        @Override
        public Object getSystemService(@NonNull String name) {

            // Resolution order: the hosting activity's service when there is an activity,
            // otherwise the inherited lookup.
            Fragment root = reference.get();
            if (root == null) {
                return super.getSystemService(name);
            }
            android.app.Activity activity = root.getActivity();
            if (activity == null) {
                Context context = root.getActivity();
                if (context != null) {
                    return context.getSystemService(name);
                }
                return super.getSystemService(name);
            }
            return activity.getSystemService(name);
        }

        @Override
        public WindowManager getWindowManager() {

            // The hosting activity's window manager when available; the inherited one when the
            // fragment is gone or detached.
            Fragment root = reference.get();
            if (root == null) {
                return super.getWindowManager();
            }
            android.app.Activity activity = root.getActivity();
            if (activity == null) {
                return super.getWindowManager();
            } else {
                return activity.getWindowManager();
            }
        }

        @Override
        public void onBackPressed() {

            // The back press goes to the hosting activity, since a Fragment has no onBackPressed.
            // Nothing happens when the fragment is gone or detached.
            Fragment root = reference.get();
            if (root == null) {
                return;
            }
            android.app.Activity activity = root.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }

        @Override
        public void startActivities(Intent[] intents) {

            // Launches through the activity, since Fragment has no startActivities. The intents
            // are dropped when either the fragment or its activity is missing.
            Fragment root = reference.get();
            if (root != null && root.getActivity() != null) {
                root.getActivity().startActivities(intents);
            }
        }

        @Override
        public void startActivity(Intent intent) {

            // Unlike the other launch overrides, a cleared reference does not drop the launch
            // here. The intent is changed in place to carry FLAG_ACTIVITY_NEW_TASK, so it opens in
            // a new task, and it is then started from the wrapper itself.
            Fragment root = reference.get();
            if (root == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                super.startActivity(intent);
                return;
            }
            // Fragment.startActivity throws IllegalStateException if the fragment is no longer
            // attached to a host.
            root.startActivity(intent);
        }

        @Override
        public void startActivity(Intent intent, Bundle options) {

            Fragment root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivity(intent, options);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {

            // Going through the fragment delivers the result to the fragment's onActivityResult
            // with the same request code. Going through the activity would deliver it there
            // instead.
            Fragment root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivityForResult(intent, requestCode);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {

            Fragment root = reference.get();
            if (root == null) {
                return;
            }
            root.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Window whose overrides, except onActive, forward to a softly held real window, read again on
     * every call. When that window has been collected, void calls do nothing, boolean calls answer
     * false, and object calls return null or a fallback.
     */
    static class AdCompatWindow extends Window {

        /**
         * Read on each forwarded call. Its null branch is the only case where this window's own
         * state is used.
         */
        private SoftReference<Window> delegateReference;

        AdCompatWindow(Context context, Window delegate) {
            super(context);
            delegateReference = new SoftReference<>(delegate);
            // Starts this window with the delegate's layout attributes, so code reading attributes
            // here sees the host's values.
            setAttributes(delegate.getAttributes());
            // Calls super.setCallback on purpose: this class's own setCallback would wrap the
            // callback and install it on the delegate. As a result, this window's own callback is
            // the delegate's callback as it was at construction, and later setCallback calls do
            // not change it.
            super.setCallback(delegate.getCallback());
            try {
                // Reads the delegate's private mFeatures bitmask by reflection and requests each
                // feature in it on this window. If the field cannot be read, no feature is
                // requested and the error is only printed.
                int features = Reflector.with(delegate).field("mFeatures").get();
                // Example: if bits 1 and 3 of the mask are set, the loop calls requestFeature(1)
                // and then requestFeature(3). Thirty-two passes cover every bit of the int,
                // including bit 31, where 1 << 31 is negative but still tests correctly.
                for (int featureId = 0; featureId < Integer.SIZE; featureId++) {
                    if ((features & (1 << featureId)) != 0) {
                        requestFeature(featureId);
                    }
                }
            } catch (Reflector.ReflectedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void addContentView(View view, ViewGroup.LayoutParams params) {
            // Void methods like this one forward to the delegate and do nothing once it is gone.
            // Here the view is added to the host's own window content.
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.addContentView(view, params);
            }
        }

        @Override
        public void closeAllPanels() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.closeAllPanels();
            }
        }

        @Override
        public void closePanel(int featureId) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.closePanel(featureId);
            }
        }

        @Override
        public <T extends View> T findViewById(int id) {
            // Searches the host's window while it exists, and the inherited Window lookup
            // otherwise.
            Window delegate = delegateReference.get();
            if (delegate == null) {
                return super.findViewById(id);
            } else {
                return delegate.findViewById(id);
            }
        }

        @Nullable
        @Override
        public View getCurrentFocus() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                return delegate.getCurrentFocus();
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public View getDecorView() {
            // Returns the delegate's decor view, so anything reached through it belongs to the
            // host's view hierarchy.
            Window delegate = delegateReference.get();
            if (delegate != null) {
                return delegate.getDecorView();
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public LayoutInflater getLayoutInflater() {
            // Once the delegate is gone, falls back to an inflater for the context given to the
            // constructor. From the one-argument wrapper constructors, that is the application
            // context.
            Window delegate = delegateReference.get();
            if (delegate != null) {
                return delegate.getLayoutInflater();
            } else {
                return LayoutInflater.from(getContext());
            }
        }

        @RequiresApi(api = VERSION_CODES.LOLLIPOP)
        @Override
        public int getNavigationBarColor() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                // The fallback 0 is a fully transparent color in ARGB terms. The status bar getter
                // below uses the same fallback.
                return delegate.getNavigationBarColor();
            } else {
                return 0;
            }
        }

        @RequiresApi(api = VERSION_CODES.LOLLIPOP)
        @Override
        public int getStatusBarColor() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                return delegate.getStatusBarColor();
            } else {
                return 0;
            }
        }

        @Override
        public int getVolumeControlStream() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                return delegate.getVolumeControlStream();
            } else {
                return 0;
            }
        }

        @Override
        public WindowManager getWindowManager() {
            Window delegate = delegateReference.get();
            if (delegate == null) {
                return super.getWindowManager();
            } else {
                return delegate.getWindowManager();
            }
        }

        @Override
        public void invalidatePanelMenu(int featureId) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.invalidatePanelMenu(featureId);
            }
        }

        @Override
        public boolean isFloating() {
            Window delegate = delegateReference.get();
            // Short-circuit evaluation skips the call when the delegate is null, giving false. The
            // other boolean forwards below use the same pattern.
            return delegate != null && delegate.isFloating();
        }

        @Override
        public boolean isShortcutKey(int keyCode, KeyEvent event) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.isShortcutKey(keyCode, event);
        }

        /**
         * Left empty, so activation is not passed to the delegate.
         */
        @Override
        protected void onActive() {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.onConfigurationChanged(newConfig);
            }
        }

        @Override
        public void openPanel(int featureId, KeyEvent event) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.openPanel(featureId, event);
            }
        }

        @Override
        public View peekDecorView() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                return delegate.peekDecorView();
            } else {
                return null;
            }
        }

        @Override
        public boolean performContextMenuIdentifierAction(int id, int flags) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.performContextMenuIdentifierAction(id, flags);
        }

        @Override
        public boolean performPanelIdentifierAction(int featureId, int id, int flags) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.performPanelIdentifierAction(featureId, id, flags);
        }

        @Override
        public boolean performPanelShortcut(int featureId, int keyCode, KeyEvent event, int flags) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.performPanelShortcut(featureId, keyCode, event, flags);
        }

        @Override
        public void restoreHierarchyState(Bundle savedInstanceState) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.restoreHierarchyState(savedInstanceState);
            }
        }

        @Override
        public Bundle saveHierarchyState() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                return delegate.saveHierarchyState();
            } else {
                // A new empty Bundle is returned instead of null when the delegate is gone, so
                // callers storing the result always get a usable Bundle.
                return new Bundle();
            }
        }

        @Override
        public void setBackgroundDrawable(Drawable drawable) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setBackgroundDrawable(drawable);
            }
        }

        @Override
        public void setCallback(Callback callback) {
            // Stacks the new callback in front of the existing one instead of replacing it.
            // Example: if the host's callback is A and setCallback(C) is called, the delegate gets
            // CallbackWrapper(C, A). A later setCallback(D) then gives CallbackWrapper(D,
            // CallbackWrapper(C, A)), so A keeps receiving what the newer callbacks leave
            // unhandled.
            Window delegate = delegateReference.get();
            if (delegate == null) {
                // Without a delegate, the wrapper is stored on this window, with this window's
                // current callback as the fallback.
                super.setCallback(new CallbackWrapper(callback, getCallback()));
                return;
            }
            delegate.setCallback(new CallbackWrapper(callback, delegate.getCallback()));
        }

        @Override
        public void setChildDrawable(int featureId, Drawable drawable) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setChildDrawable(featureId, drawable);
            }
        }

        @Override
        public void setChildInt(int featureId, int value) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setChildInt(featureId, value);
            }
        }

        @Override
        public void setContentView(int layoutResID) {
            // Sets the content of the host's real window, replacing what the host had shown. None
            // of the three overloads touch this window's own content.
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setContentView(layoutResID);
            }
        }

        @Override
        public void setContentView(View view) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setContentView(view);
            }
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setContentView(view, params);
            }
        }

        /**
         * setDecorCaptionShade and setResizingCaptionDrawable are abstract on Window only from API
         * 24, hence the N requirement.
         */
        @RequiresApi(api = VERSION_CODES.N)
        @Override
        public void setDecorCaptionShade(int decorCaptionShade) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setDecorCaptionShade(decorCaptionShade);
            }
        }

        @Override
        public void setFeatureDrawable(int featureId, Drawable drawable) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setFeatureDrawable(featureId, drawable);
            }
        }

        @Override
        public void setFeatureDrawableAlpha(int featureId, int alpha) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setFeatureDrawableAlpha(featureId, alpha);
            }
        }

        @Override
        public void setFeatureDrawableResource(int featureId, int resId) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setFeatureDrawableResource(featureId, resId);
            }
        }

        @Override
        public void setFeatureDrawableUri(int featureId, Uri uri) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setFeatureDrawableUri(featureId, uri);
            }
        }

        @Override
        public void setFeatureInt(int featureId, int value) {
            Window delegate = delegateReference.get();
            // Feature values go to the delegate. The constructor only copied which features were
            // requested, not their values.
            if (delegate != null) {
                delegate.setFeatureInt(featureId, value);
            }
        }

        @RequiresApi(api = VERSION_CODES.LOLLIPOP)
        @Override
        public void setNavigationBarColor(int color) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setNavigationBarColor(color);
            }
        }

        @RequiresApi(api = VERSION_CODES.N)
        @Override
        public void setResizingCaptionDrawable(Drawable drawable) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setResizingCaptionDrawable(drawable);
            }
        }

        @RequiresApi(api = VERSION_CODES.LOLLIPOP)
        @Override
        public void setStatusBarColor(int color) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setStatusBarColor(color);
            }
        }

        @Override
        public void setTitle(CharSequence title) {
            Window delegate = delegateReference.get();
            // The title is set on the host's window, so it shows wherever the host displays its
            // title.
            if (delegate != null) {
                delegate.setTitle(title);
            }
        }

        @Override
        public void setTitleColor(int textColor) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setTitleColor(textColor);
            }
        }

        @Override
        public void setVolumeControlStream(int streamType) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.setVolumeControlStream(streamType);
            }
        }

        @Override
        public boolean superDispatchGenericMotionEvent(MotionEvent event) {
            // These superDispatch forwards push input events into the host window's view
            // hierarchy. They return false when that window has been collected.
            Window delegate = delegateReference.get();
            return delegate != null && delegate.superDispatchGenericMotionEvent(event);
        }

        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.superDispatchKeyEvent(event);
        }

        @Override
        public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.superDispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean superDispatchTouchEvent(MotionEvent event) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.superDispatchTouchEvent(event);
        }

        @Override
        public boolean superDispatchTrackballEvent(MotionEvent event) {
            Window delegate = delegateReference.get();
            return delegate != null && delegate.superDispatchTrackballEvent(event);
        }

        @Override
        public void takeInputQueue(InputQueue.Callback callback) {
            Window delegate = delegateReference.get();
            // Input queue, key and surface ownership are requested on the host's window, not on
            // this one.
            if (delegate != null) {
                delegate.takeInputQueue(callback);
            }
        }

        @Override
        public void takeKeyEvents(boolean get) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.takeKeyEvents(get);
            }
        }

        @Override
        public void takeSurface(SurfaceHolder.Callback2 callback) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.takeSurface(callback);
            }
        }

        // The four below are abstract in the framework's Window and hidden from the SDK stubs.
        public void alwaysReadCloseOnTouchAttr() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.alwaysReadCloseOnTouchAttr();
            }
        }

        /**
         * Forwards to the delegate, so the host's content is cleared, not this window's.
         */
        public void clearContentView() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.clearContentView();
            }
        }

        /**
         * The delegate reacts to the mode change. The call does nothing once the delegate is gone.
         */
        public void onMultiWindowModeChanged() {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.onMultiWindowModeChanged();
            }
        }

        public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.onPictureInPictureModeChanged(isInPictureInPictureMode);
            }
        }

        @Override
        public void togglePanel(int featureId, KeyEvent event) {
            // Open, close and toggle panel calls all act on the host's panels for the given
            // feature id.
            Window delegate = delegateReference.get();
            if (delegate != null) {
                delegate.togglePanel(featureId, event);
            }
        }

        /**
         * Combines two callbacks with three rules. Boolean queries ask primary first and fallback
         * only when primary is null or returns false. Notifications with no result go to both,
         * primary first. Calls returning an object take primary's non-null result, else
         * fallback's.
         */
        private static final class CallbackWrapper implements Callback {

            /**
             * Either field may be null. A null callback is treated as not handling anything and is
             * skipped for notifications.
             */
            private Callback primaryCallback;
            private Callback fallbackCallback;

            CallbackWrapper(Callback primaryCallback, Callback fallbackCallback) {
                this.primaryCallback = primaryCallback;
                this.fallbackCallback = fallbackCallback;
            }

            @Override
            public boolean dispatchGenericMotionEvent(MotionEvent event) {
                // Example: if primary returns true for a motion event, the fallback is never
                // called. If primary returns false, the fallback's answer becomes the result.
                return primaryCallback != null && primaryCallback.dispatchGenericMotionEvent(event)
                        || fallbackCallback != null && fallbackCallback.dispatchGenericMotionEvent(event);
            }

            // Both callbacks always receive the key event.
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // The non-short-circuit | runs the fallback's dispatch even after primary has
                // returned true. Example: primary true and fallback false gives true, and both
                // callbacks saw the event.
                return (primaryCallback != null && primaryCallback.dispatchKeyEvent(event))
                        | (fallbackCallback != null && fallbackCallback.dispatchKeyEvent(event));
            }

            @Override
            public boolean dispatchKeyShortcutEvent(KeyEvent event) {
                return primaryCallback != null && primaryCallback.dispatchKeyShortcutEvent(event)
                        || fallbackCallback != null && fallbackCallback.dispatchKeyShortcutEvent(event);
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
                return primaryCallback != null && primaryCallback.dispatchPopulateAccessibilityEvent(event)
                        || fallbackCallback != null && fallbackCallback.dispatchPopulateAccessibilityEvent(event);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return primaryCallback != null && primaryCallback.dispatchTouchEvent(event)
                        || fallbackCallback != null && fallbackCallback.dispatchTouchEvent(event);
            }

            @Override
            public boolean dispatchTrackballEvent(MotionEvent event) {
                return primaryCallback != null && primaryCallback.dispatchTrackballEvent(event)
                        || fallbackCallback != null && fallbackCallback.dispatchTrackballEvent(event);
            }

            @Override
            public void onActionModeFinished(ActionMode mode) {
                // Notifications return nothing, so both callbacks are told in a fixed order:
                // primary first, then fallback. The same order holds for every void callback
                // below.
                if (primaryCallback != null) {
                    primaryCallback.onActionModeFinished(mode);
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onActionModeFinished(mode);
                }
            }

            @Override
            public void onActionModeStarted(ActionMode mode) {
                if (primaryCallback != null) {
                    primaryCallback.onActionModeStarted(mode);
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onActionModeStarted(mode);
                }
            }

            @Override
            public void onAttachedToWindow() {
                if (primaryCallback != null) {
                    primaryCallback.onAttachedToWindow();
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onAttachedToWindow();
                }
            }

            @Override
            public void onContentChanged() {
                if (primaryCallback != null) {
                    primaryCallback.onContentChanged();
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onContentChanged();
                }
            }

            @Override
            public boolean onCreatePanelMenu(int featureId, Menu menu) {
                // Only one callback gets to build the panel menu: the fallback is asked only if
                // primary is null or declines.
                return primaryCallback != null && primaryCallback.onCreatePanelMenu(featureId, menu)
                        || fallbackCallback != null && fallbackCallback.onCreatePanelMenu(featureId, menu);
            }

            @Nullable
            @Override
            public View onCreatePanelView(int featureId) {
                // The fallback is asked only when primary is absent or returns null. A non-null
                // view from primary is returned as is.
                View view = primaryCallback != null ? primaryCallback.onCreatePanelView(featureId) : null;
                return view == null && fallbackCallback != null ? fallbackCallback.onCreatePanelView(featureId) : view;
            }

            @Override
            public void onDetachedFromWindow() {
                if (primaryCallback != null) {
                    primaryCallback.onDetachedFromWindow();
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onDetachedFromWindow();
                }
            }

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                return primaryCallback != null && primaryCallback.onMenuItemSelected(featureId, item)
                        || fallbackCallback != null && fallbackCallback.onMenuItemSelected(featureId, item);
            }

            @Override
            public boolean onMenuOpened(int featureId, Menu menu) {
                return primaryCallback != null && primaryCallback.onMenuOpened(featureId, menu)
                        || fallbackCallback != null && fallbackCallback.onMenuOpened(featureId, menu);
            }

            @Override
            public void onPanelClosed(int featureId, Menu menu) {
                if (primaryCallback != null) {
                    primaryCallback.onPanelClosed(featureId, menu);
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onPanelClosed(featureId, menu);
                }
            }

            @Override
            public boolean onPreparePanel(int featureId, View view, Menu menu) {
                // The panel is shown if either callback prepares it. With the || form, a true from
                // primary means the fallback never sees this preparation.
                return primaryCallback != null && primaryCallback.onPreparePanel(featureId, view, menu)
                        || fallbackCallback != null && fallbackCallback.onPreparePanel(featureId, view, menu);
            }

            @Override
            public boolean onSearchRequested() {
                return primaryCallback != null && primaryCallback.onSearchRequested()
                        || fallbackCallback != null && fallbackCallback.onSearchRequested();
            }

            /**
             * Window.Callback gained the SearchEvent overload in API 23, hence the M requirement.
             */
            @RequiresApi(api = VERSION_CODES.M)
            @Override
            public boolean onSearchRequested(SearchEvent searchEvent) {
                return primaryCallback != null && primaryCallback.onSearchRequested(searchEvent)
                        || fallbackCallback != null && fallbackCallback.onSearchRequested(searchEvent);
            }

            @Override
            public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
                if (primaryCallback != null) {
                    primaryCallback.onWindowAttributesChanged(attrs);
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onWindowAttributesChanged(attrs);
                }
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (primaryCallback != null) {
                    primaryCallback.onWindowFocusChanged(hasFocus);
                }
                if (fallbackCallback != null) {
                    fallbackCallback.onWindowFocusChanged(hasFocus);
                }
            }

            @Nullable
            @Override
            public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
                // Primary may supply the ActionMode. Only a null from primary, or a missing
                // primary, lets the fallback start one, so at most one non-null mode is returned.
                ActionMode actionMode = primaryCallback != null ? primaryCallback.onWindowStartingActionMode(callback) : null;
                return actionMode == null && fallbackCallback != null
                        ? fallbackCallback.onWindowStartingActionMode(callback) : actionMode;
            }

            @Nullable
            @RequiresApi(api = VERSION_CODES.M)
            @Override
            public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
                // Same first-non-null rule for the typed overload added to Window.Callback in API
                // 23. The type argument is passed through unchanged to whichever callback is
                // asked.
                ActionMode actionMode = primaryCallback != null ? primaryCallback.onWindowStartingActionMode(callback, type) : null;
                return actionMode == null && fallbackCallback != null ? fallbackCallback.onWindowStartingActionMode(callback, type) : actionMode;
            }
        }
    }
}
