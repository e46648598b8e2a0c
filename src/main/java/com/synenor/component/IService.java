package com.synenor.component;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Global component service.
 */
public interface IService extends Comparable<IService> {

    //<editor-fold desc="Defines...">

    /**
     * Callers used only.
     */
    interface Loader<T extends IService> {
        /**
         * The callback fires once per call, with the first accepting service or null.
         */
        @MainThread
        void findSync(@NonNull Object anisotropic, @NonNull Callback<T> func);

        /**
         * True asks for a fresh load that findSync callers wait for; false reloads on the calling
         * thread.
         */
        void reload(boolean forceReLoad);

        interface Callback<T> {
            /**
             * Receives null when no loaded service accepts the argument.
             */
            void onFinally(@Nullable T handler);
        }
    }

    //</editor-fold>


    //<editor-fold desc="APIs...">

    int getVersion();

    /**
     * @return the name of the certain service.
     */
    String getName();

    /**
     * The priority will notify the caller to prioritize the way of service, bigger number will
     * find first.
     *
     * @return the priority of the certain service
     */
    int getPriority();

    /**
     * The caller can decide whether the option available.
     *
     * @param patient the caller used to find available.
     *
     * @return to accept caller
     */
    boolean accept(Object patient);

    /**
     * Called when this service will init.
     *
     * @param context context if it exist.
     */
    void init(@Nullable Context context);

    //</editor-fold>
}
