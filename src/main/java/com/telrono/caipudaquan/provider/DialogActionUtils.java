/*
 * Shows a DialogFragment from any ViewModelProviderOwner. When the dialog is actually shown, it
 * returns the owner's shared DialogActionViewModel so the caller can observe what the dialog
 * reports. A null result means the dialog could not be created, or a fragment with the same tag
 * was already added.
 */
package com.telrono.caipudaquan.provider;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public final class DialogActionUtils {

    /**
     * The view model comes from owner.getViewModelProvider(), so repeated calls on one owner
     * return the same instance. The bundle's "id" entry, if present, becomes part of the fragment
     * tag.
     */
    public static ViewModelProviderOwner.DialogActionViewModel showDialogAction(@NonNull ViewModelProviderOwner owner,
            @Nullable Bundle bundle,
            @NonNull Class<? extends DialogFragment> fragmentClass) {
        FragmentManager fragmentManager = owner.getSupportFragmentManager();
        boolean showDialogFragment = ViewModelProviderOwner.Internal.showDialogFragment(fragmentManager, bundle, fragmentClass);
        if (showDialogFragment) {
            return owner.getViewModelProvider().get(ViewModelProviderOwner.DialogActionViewModel.class);
        }
        return null;
    }


    /**
     * Without a bundle the tag is just the class's simple name. A second call therefore returns
     * null while the first such dialog is still added to the fragment manager.
     */
    public static ViewModelProviderOwner.DialogActionViewModel showDialogActionWithoutBundle(@NonNull ViewModelProviderOwner owner,
                                                                                             @NonNull Class<? extends DialogFragment> fragmentClass) {
        return showDialogAction(owner, null,fragmentClass);
    }
}
