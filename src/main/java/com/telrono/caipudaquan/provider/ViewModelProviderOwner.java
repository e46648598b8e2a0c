/*
 * Defines a common owner for Activities, Fragments and DialogFragments. It hands out a
 * ViewModelProvider, hint and loading handles, result reporting, finishing, and a parent lookup
 * that falls back to itself. Each of the three base classes builds its ViewModelProvider on first
 * use, keeps it in a MutableLiveData, and overrides get so every LifeViewModel fetched is attached
 * to the current context and owner. The fragment-based owners forward results and finish to their
 * host activity and do nothing once detached or destroyed. Internal finds or creates a
 * DialogFragment by a tag built from its class and bundle id. DialogActionViewModel carries the
 * actions a dialog reports back, plus a shared Bundle.
 */
package com.telrono.caipudaquan.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.telrono.caipudaquan.ui.DialogAction;
import com.telrono.caipudaquan.ui.viewmodel.HintViewModel;
import com.telrono.caipudaquan.ui.viewmodel.LoadingDialogViewModel;
import com.telrono.caipudaquan.utils.HintAble;

/**
 * {@link ViewModelProvider} 的拥有者<p>
 * 类似于{@link androidx.lifecycle.LifecycleOwner}<p>
 * 结构如下<p>
 *                    {@link ViewModelProviderOwner}<p>
 *             ┌---------------------------------------┐<p>
 *             ↓                  ↓                    ↓<p>
 *      {@link ActivityOwner} {@link DialogFragmentOwner} {@link FragmentOwner}<p>
 * <p>
 * Activity,SupportDialogFragment,Fragment 都可能拥有一个HintAble 即hint<p>
 * 同时拥有一个loading 即{@link #getLoadingAble()}<p>
 * {@link #getParentProviderOwner}<p>
 * 永远不会返回null 当不存在一个拥有者时会返回自身<p>
 * 最外部一般是一个{@link Activity}
 */
public interface ViewModelProviderOwner extends LifecycleOwner {


    /**
     * 获取FragmentManager
     * @return FragmentManager
     */
    FragmentManager getSupportFragmentManager();

    /**
     * Activity owners return themselves. Fragment owners return Fragment.getContext(), which is
     * null before attach and after detach.
     */
    Context getContext();

    /**
     * 获取Hint句柄<p>
     * 目前只有Activity/自定义的SupportDialogFragment/Fragment 可以拥有默认实现
     * <br>如果宿主不存在或已销毁,则该方法会返回{@link HintAble#NO_OP}
     * @return HintAble
     */
    HintAble getHintAble();
    /**
     * 获取Loading句柄<p>
     * <br>如果宿主不存在或已销毁,则该方法会返回{@link HintAble#NO_OP}
     * @return HintAble
     */
    HintAble getLoadingAble();
    /**
     * 获取一个{@link ViewModel}的提供者
     * @return {@link ViewModelProvider}
     */
    ViewModelProvider getViewModelProvider();
    /**
     *  设置返回值
     *  相当于 Activity.setResult();
     * @param result result
     */
    void notifyResult(int result);

    /**
     * 设置返回值
     * 相当于
     * {@link Activity#setResult(int, Intent)}
     * @param result result
     * @param data data
     */
    void notifyResult(int result, Intent data);
    /**
     *  结束当前拥有者
     */
    void finish();
    /**
     * 获取父类{@link ViewModelProviderOwner}<br>
     * 类似于{@link Fragment#getParentFragment()} 如果当前的{@link Fragment#getParentFragment()}不是{@link ViewModelProviderOwner} <br>
     * 则判断{@link Fragment#getActivity()}是否是{@link ViewModelProviderOwner} 是则直接进行强制转换<br>
     * 否则返回this, 即自身<p>
     * @return ViewModelProviderOwner
     */
    ViewModelProviderOwner getParentProviderOwner();

    /**
     * Activity-level owner whose view models live in the activity's ViewModelStore.
     */
    abstract class ActivityOwner extends AppCompatActivity implements ViewModelProviderOwner{
        /**
         * Holds the provider once it is built. It stays empty until the first getViewModelProvider
         * call, unless onCreate builds it earlier.
         */
        private final MutableLiveData<ViewModelProvider> liveData = new MutableLiveData<>();


        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Builds the provider early only when something already observes the still-empty live
            // data; otherwise creation waits for getViewModelProvider.
            if (liveData.getValue() == null && liveData.hasActiveObservers()) {
                loadViewModelProviderIfNeed(liveData);
            }
        }

        @UiThread
        private LiveData<ViewModelProvider> loadViewModelProviderIfNeed(final MutableLiveData<ViewModelProvider> liveData) {
            ViewModelProvider viewModelProvider = liveData.getValue();
            if (viewModelProvider == null) {
                // The anonymous subclass intercepts the keyed get, which the one-argument get also
                // passes through. As a result, attach runs on every lookup of a LifeViewModel, not
                // only when it is created.
                viewModelProvider = new ViewModelProvider(this) {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
                        T t = super.get(key, modelClass);
                        if (t instanceof LifeViewModel) {
                            ((LifeViewModel) t).attach(ActivityOwner.this, ActivityOwner.this);
                        }
                        return t;
                    }
                };
                // Storing the provider makes later calls reuse it. This must run on the main
                // thread, because LiveData.setValue is main-thread only.
                liveData.setValue(viewModelProvider);
            }
            return liveData;
        }

        @Override
        public Context getContext() {
            return this;
        }

        @Override
        public ViewModelProvider getViewModelProvider() {
            return loadViewModelProviderIfNeed(this.liveData).getValue();
        }

        @NonNull
        @Override
        public final HintAble getHintAble() {
            // Returns the NO_OP handle once the activity is destroyed, so callers never receive
            // null.
            if (getApplication() == null || isDestroyedCompat()) {
                return HintAble.NO_OP;
            }
            HintViewModel hintViewModel = getViewModelProvider().get(HintViewModel.class);
            // The hint view model is re-attached to the decor view on every call, so it follows
            // the activity's current window.
            FrameLayout decorView = getDecorView();
            hintViewModel.attach(this, decorView);
            return hintViewModel;
        }

        @NonNull
        @Override
        public final HintAble getLoadingAble() {
            if (getApplication() == null || isDestroyedCompat()) {
                return HintAble.NO_OP;
            }
            // No attach call is made here. If LoadingDialogViewModel is a LifeViewModel, the
            // provider's get override attaches it.
            return getViewModelProvider().get(LoadingDialogViewModel.class);
        }


        /**
         * 获取当前Activity的DecorView
         *
         * @return FrameLayout
         */
        public final FrameLayout getDecorView() {
            // Requires the window's decor view to be a FrameLayout; otherwise the cast throws
            // ClassCastException.
            return (FrameLayout) getWindow().getDecorView();
        }


        @Override
        public void notifyResult(int result) {
            setResult(result);
        }

        @Override
        public void notifyResult(int result, Intent intent) {
            setResult(result, intent);
        }

        @Override
        public FragmentManager getSupportFragmentManager() {
            // Dialogs shown through this owner are added to the activity's own fragment manager.
            return super.getSupportFragmentManager();
        }

        @Override
        public ViewModelProviderOwner getParentProviderOwner() {
            // An activity is the top of the owner chain, so it is its own parent.
            return this;
        }

        public boolean isDestroyedCompat() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Activity.isDestroyed exists only from API 17, so older devices rely on the fragment
            // manager's destroyed flag alone.
            return fragmentManager.isDestroyed() ||
                    (Build.VERSION.SDK_INT >= 17 && super.isDestroyed());
        }

    }

    /**
     * Fragment-level owner whose view models live in this fragment's ViewModelStore.
     */
    abstract class FragmentOwner extends Fragment implements ViewModelProviderOwner{
        private final MutableLiveData<ViewModelProvider> liveData = new MutableLiveData<>();


        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Same early-build rule as the activity owner, checked here when the fragment
            // attaches.
            if (liveData.getValue() == null && liveData.hasActiveObservers()) {
                loadViewModelProviderIfNeed(liveData);
            }
        }

        @UiThread
        private LiveData<ViewModelProvider> loadViewModelProviderIfNeed(final MutableLiveData<ViewModelProvider> liveData) {
            ViewModelProvider viewModelProvider = liveData.getValue();
            if (viewModelProvider == null) {
                viewModelProvider = new ViewModelProvider(this) {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
                        T t = super.get(key, modelClass);
                        // On every lookup, a LifeViewModel is attached with the fragment's current
                        // context and this fragment as owner.
                        if (t instanceof LifeViewModel) {
                            ((LifeViewModel) t).attach(getContext(), FragmentOwner.this);
                        }
                        return t;
                    }
                };
                liveData.setValue(viewModelProvider);
            }
            return liveData;
        }

        @Nullable
        @Override
        public Context getContext() {
            return super.getContext();
        }

        @Override
        public ViewModelProvider getViewModelProvider() {
            return loadViewModelProviderIfNeed(this.liveData).getValue();
        }

        @Override
        public FragmentManager getSupportFragmentManager() {
            // Uses the child manager, so dialogs opened from this fragment are nested inside it
            // and removed together with it.
            return super.getChildFragmentManager();
        }

        @NonNull
        @Override
        public final HintAble getHintAble() {
            FragmentActivity activity = getActivity();
            // getActivity is null before attach and after detach. That case, or a destroyed child
            // manager, yields NO_OP.
            if (activity == null || isDestroy()) {
                return HintAble.NO_OP;
            }
            HintViewModel hintViewModel = getViewModelProvider().get(HintViewModel.class);
            // Passes the fragment's root view, which Fragment.getView leaves null until
            // onCreateView has returned one.
            hintViewModel.attach(activity, this,getView());
            return hintViewModel;
        }

        @Override
        public final HintAble getLoadingAble() {
            FragmentActivity activity = getActivity();
            if (activity == null || isDestroy()) {
                return HintAble.NO_OP;
            }
            LoadingDialogViewModel loadingViewModel = getViewModelProvider().get(LoadingDialogViewModel.class);
            // The loading view model is attached to the host activity and this fragment on every
            // call.
            loadingViewModel.attach(activity, this);
            return loadingViewModel;
        }


        @Override
        public void notifyResult(int result) {
            // Results go to the host activity. Calls made while detached or destroyed are dropped
            // without any signal.
            Activity activity = getActivity();
            if (activity == null || isDestroy()) {
                return;
            }
            activity.setResult(result);
        }

        @Override
        public void notifyResult(int result, Intent intent) {
            Activity activity = getActivity();
            if (activity == null || isDestroy()) {
                return;
            }
            activity.setResult(result, intent);
        }

        @Override
        public void finish() {
            Activity activity = getActivity();
            // Finishing a fragment owner finishes its whole host activity.
            if (activity == null || isDestroy()) {
                return;
            }
            activity.finish();
        }

        @Override
        public ViewModelProviderOwner getParentProviderOwner() {
            // Prefers a parent fragment that is an owner, then the host activity, and finally
            // itself, so the result is never null. A fragment nested in a non-owner parent
            // fragment skips straight to the activity.
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof ViewModelProviderOwner) {
                return (ViewModelProviderOwner) parentFragment;
            }
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ViewModelProviderOwner) {
                return (ViewModelProviderOwner) activity;
            }
            return this;
        }

        public boolean isDestroy() {
            FragmentManager fragmentManager = getChildFragmentManager();
            return fragmentManager.isDestroyed();
        }
    }

    /**
     * Dialog-level owner whose view models live in the dialog fragment's own ViewModelStore.
     * Unlike the other two owners, it is not abstract.
     */
    class DialogFragmentOwner extends AppCompatDialogFragment implements ViewModelProviderOwner {
        private final MutableLiveData<ViewModelProvider> liveData = new MutableLiveData<>();


        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (liveData.getValue() == null && liveData.hasActiveObservers()) {
                loadViewModelProviderIfNeed(liveData);
            }
        }

        @UiThread
        private LiveData<ViewModelProvider> loadViewModelProviderIfNeed(final MutableLiveData<ViewModelProvider> liveData) {
            ViewModelProvider viewModelProvider = liveData.getValue();
            if (viewModelProvider == null) {
                viewModelProvider = new ViewModelProvider(this) {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
                        T t = super.get(key, modelClass);
                        if (t instanceof LifeViewModel) {
                            ((LifeViewModel) t).attach(getContext(), DialogFragmentOwner.this);
                        }
                        return t;
                    }
                };
                liveData.setValue(viewModelProvider);
            }
            return liveData;
        }

        @Nullable
        @Override
        public Context getContext() {
            return super.getContext();
        }

        @Override
        public ViewModelProvider getViewModelProvider() {
            return loadViewModelProviderIfNeed(this.liveData).getValue();
        }

        @Override
        public FragmentManager getSupportFragmentManager() {
            // Returns the manager that holds this dialog, not its child manager. Dialogs opened
            // from a dialog are therefore added next to it in the same manager.
            return getFragmentManager();
        }

        @NonNull
        @Override
        public final HintAble getHintAble() {
            FragmentActivity activity = getActivity();
            // Same detached-or-destroyed guard as FragmentOwner.
            if (activity == null || isDestroy()) {
                return HintAble.NO_OP;
            }
            HintViewModel hintViewModel = getViewModelProvider().get(HintViewModel.class);
            hintViewModel.attach(activity, this,getView());
            return hintViewModel;
        }

        @Override
        public final HintAble getLoadingAble() {
            FragmentActivity activity = getActivity();
            if (activity == null || isDestroy()) {
                return HintAble.NO_OP;
            }
            LoadingDialogViewModel loadingViewModel = getViewModelProvider().get(LoadingDialogViewModel.class);
            loadingViewModel.attach(activity, this);
            return loadingViewModel;
        }


        @Override
        public void notifyResult(int result) {
            Activity activity = getActivity();
            if (activity == null || isDestroy()) {
                return;
            }
            activity.setResult(result);
        }

        @Override
        public void notifyResult(int result, Intent intent) {
            Activity activity = getActivity();
            if (activity == null || isDestroy()) {
                return;
            }
            activity.setResult(result, intent);
        }

        @Override
        public void finish() {
            Activity activity = getActivity();
            if (activity == null || isDestroy()) {
                return;
            }
            // Closes the host activity, not just this dialog.
            activity.finish();
        }

        @Override
        public ViewModelProviderOwner getParentProviderOwner() {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof ViewModelProviderOwner) {
                return (ViewModelProviderOwner) parentFragment;
            }
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ViewModelProviderOwner) {
                return (ViewModelProviderOwner) activity;
            }
            return this;
        }

        public boolean isDestroy() {
            FragmentManager fragmentManager = getChildFragmentManager();
            return fragmentManager.isDestroyed();
        }

        /**
         * Gives subclasses the mutable action live data, which DialogActionViewModel itself
         * exposes only as read-only LiveData. The dialog can therefore post actions, while other
         * callers can only observe them.
         */
        protected MutableLiveData<DialogAction> getActionLive(DialogActionViewModel dialogActionViewModel) {
            return dialogActionViewModel.clickActionLive;
        }
    }
    /**
     * Obtained from an owner's provider, so two parties share one instance only when they use the
     * same ViewModelStore.
     */
    class DialogActionViewModel extends ViewModel {

        private MutableLiveData<DialogAction> clickActionLive = new MutableLiveData<>();

        /**
         * Starts as an empty Bundle and is never replaced, so every holder of this view model
         * reads and writes the same instance.
         */
        private Bundle dataBundle = new Bundle();

        public LiveData<DialogAction> getActionLive() {
            return clickActionLive;
        }

        public Bundle getDataBundle() {
            return dataBundle;
        }

        public void observe(LifecycleOwner owner, Observer<DialogAction> observer) {
            // Delivery follows the owner's lifecycle, and LiveData keeps the last value. A new
            // observer therefore immediately receives the most recent action, if one was posted.
            clickActionLive.observe(owner, observer);
        }
    }
    final class Internal {
        @Nullable
        private static DialogFragment findFragment(@NonNull FragmentManager supportFragmentManager,
                                                   @NonNull String tag,
                                                   @NonNull Class<? extends DialogFragment> fragmentClass) {
            // Reuses a fragment already registered under the tag. Otherwise it creates a new one
            // through its public no-argument constructor.
            DialogFragment findFragment = (DialogFragment) supportFragmentManager.findFragmentByTag(tag);
            if (findFragment == null) {
                try {
                    findFragment = fragmentClass.newInstance();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                    // Creation failure is reported as null, so showDialogFragment returns false
                    // instead of throwing.
                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return findFragment;
        }

        /**
         * 获取Tag
         * <br>格式为 {@code fragmentClass.getSimpleName()} + ":" + bundle.get("id")
         *
         * @param bundle        Bundle
         * @param fragmentClass fragmentClass
         * @return tag
         */
        private static String getTag(@Nullable Bundle bundle,
                                     @NonNull Class<? extends DialogFragment> fragmentClass) {
            // For a class named ConfirmDialog: a null bundle gives "ConfirmDialog", an id of 7
            // gives "ConfirmDialog:7", and a bundle without "id" gives "ConfirmDialog:null". The
            // id thus separates several dialogs of one class.
            String tag = fragmentClass.getSimpleName();
            if (bundle == null) {
                return tag;
            }
            return tag + ":" + bundle.get("id");
        }
        /**
         * 显示 {@link DialogFragment}
         *
         * @param supportFragmentManager supportFragmentManager
         * @param bundle                 可以是Null
         * @param fragmentClass          fragmentClass
         * @return 如果传进去的{@link DialogFragment#isAdded()}则返回false
         */
        static boolean showDialogFragment(@NonNull FragmentManager supportFragmentManager,
                                          @Nullable Bundle bundle,
                                          @NonNull Class<? extends DialogFragment> fragmentClass) {
            String tag = getTag(bundle, fragmentClass);
            DialogFragment findFragment = findFragment(supportFragmentManager, tag, fragmentClass);
            if (findFragment == null) {
                return false;
            }
            // A non-null bundle replaces the arguments of both new and reused fragments. A null
            // bundle leaves a reused fragment's existing arguments in place.
            if (bundle != null) {
                findFragment.setArguments(bundle);
            }
            // A fragment already added under the same tag is left as it is and reported as false,
            // which prevents a second copy of the same dialog.
            if (!findFragment.isAdded()) {
                findFragment.show(supportFragmentManager, tag);
                return true;
            }
            return false;
        }
    }

    /**
     * Implemented by view models that need their context and owner. Each owner's provider calls
     * attach on every get of such a view model.
     */
    interface LifeViewModel{
        void attach(@NonNull Context context, @NonNull ViewModelProviderOwner owner);
    }
}
