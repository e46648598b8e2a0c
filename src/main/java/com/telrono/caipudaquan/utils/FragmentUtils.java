package com.telrono.caipudaquan.utils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * <p>描述：Fragment 相关辅助类</p>
 * Fragment 切换：
 * <ul>
 * <li> replace 方式</li>
 * <li> show/hide 方式</li>
 * </ul>
 * 1.begin transaction<br>
 * 2.replace|show/hide fragment<br>
 * 3.add to back stack<br>
 * 4.commit transaction<br>
 */
@SuppressWarnings("unused")
public class FragmentUtils {

    /**
     * @param container container id
     */
    public static void add(@IdRes int container, @NonNull Fragment fragment,
                           String tag) {
        // Skips fragments already added, so repeat calls do not add the same fragment twice. The
        // tag also names the back-stack entry.
        if (!fragment.isAdded()) {
            final FragmentManager fm = fragment.getFragmentManager();
            fm.beginTransaction().add(container, fragment, tag).addToBackStack(tag).commit();
        }
    }

    /**
     * @param fragment 子Fragment
     */
    public static void hide(@NonNull Fragment fragment) {
        // Skips fragments already hidden. Nothing is added to the back stack, so Back does not
        // undo this.
        if (!fragment.isHidden()) {
            final FragmentManager fm = fragment.getFragmentManager();
            fm.beginTransaction().hide(fragment).commit();
        }
    }

    /**
     * @param container container id
     * @param creator   创建者
     */
    public static void replace(@NonNull FragmentManager fm, @IdRes int container,
                               @NonNull Creator creator) {
        // create() runs only when no fragment with the creator's tag is present, so repeat calls
        // build nothing new.
        if (fm.findFragmentByTag(creator.getTag()) == null) {
            fm.beginTransaction().replace(container, creator.create(), creator.getTag()).commit();
        }
    }

    /**
     * 显示一个Fragment
     *
     * @param fragment 子Fragment
     */
    public static void show(@NonNull Fragment fragment) {
        // isVisible is false unless the fragment is added, not hidden and its view is attached, so
        // those cases also commit a show.
        if (!fragment.isVisible()) {
            final FragmentManager fm = fragment.getFragmentManager();
            fm.beginTransaction().show(fragment).commit();
        }
    }

    // ———————————————— INNER CLASS —————————————————————————————————————
    public static abstract class Creator {

        private final String tag;

        /**
         * tag is the key replace() looks up before calling create().
         */
        protected Creator(String tag) {
            this.tag = tag;
        }

        /**
         * Called at most once per replace() call, and only when no fragment with this tag is
         * found.
         */
        @NonNull
        public abstract Fragment create();

        String getTag() {
            return tag;
        }
    }
}
