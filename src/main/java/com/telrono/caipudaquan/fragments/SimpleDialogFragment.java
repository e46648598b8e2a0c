/*
 * Builds an AlertDialog from a bundle of keyed settings: an optional layout, a background, title
 * and message text, and three clickable views mapped to the codes 0 (neutral), 1 (negative) and 2
 * (positive). The bundle is merged from saved state and arguments into one held by a
 * DialogActionViewModel. Views are configured once, in the show listener. A click publishes a
 * DialogAction carrying its code and the bundle through getActionLive, then dismisses the dialog.
 */
package com.telrono.caipudaquan.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.ui.DialogAction;

public class SimpleDialogFragment extends ViewModelProviderOwner.DialogFragmentOwner {
    /**
     * getInt returns this when a key is missing, which separates "not set" from any stored
     * resource ID.
     */
    private static final int NOT_FOUND = -1;

    @NonNull
    private AlertDialog createAlertDialog(Context context, Bundle dataBundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.CustomDialog_Name);
        // Without LAYOUT_RES no custom view is set, so the VIEW_ID lookups can only match views of
        // the standard dialog layout.
        int layoutRes = dataBundle.getInt("LAYOUT_RES", NOT_FOUND);
        if (layoutRes != NOT_FOUND) {
            builder.setView(layoutRes);
        }
        return builder.create();
    }

    private ViewModelProviderOwner.DialogActionViewModel getDialogViewModel() {
        return getParentProviderOwner().getViewModelProvider()
                .get(ViewModelProviderOwner.DialogActionViewModel.class);
    }

    /**
     * The shared bundle first receives outState, or the arguments when outState is null, and then
     * the arguments again, so argument keys overwrite saved ones. If the arguments set OVER_RIDER
     * to true, the arguments bundle itself is returned instead, although saved state has already
     * been merged into the shared bundle.
     */
    private Bundle restoreDataBundle(Bundle outState) {
        final Bundle dialogLiveData = getDialogViewModel().getDataBundle();
        Bundle fragmentSaved = outState;
        if (fragmentSaved == null) {
            fragmentSaved = getArguments();
        }
        if (fragmentSaved != null) {
            dialogLiveData.putAll(fragmentSaved);
        }
        fragmentSaved = getArguments();
        if (fragmentSaved != null) {
            boolean overRider = fragmentSaved.getBoolean("OVER_RIDER", false);
            if (overRider) {
                return fragmentSaved;
            }
            dialogLiveData.putAll(fragmentSaved);
        }
        return dialogLiveData;
    }

    private CharSequence searchText(Bundle dataBundle, String key) {
        // For key K, a string resource at K+"TEXTRES" wins over other text. A stored 0 means no
        // text, so null is returned and the view is hidden. If the key is absent, the CharSequence
        // at K+"TEXTSEQUENCE" is used, which may also be null. Example: ACTION_TITLETEXTRES set to
        // 0 hides the title even when ACTION_TITLETEXTSEQUENCE is set.
        int resText = dataBundle.getInt(key + "TEXTRES", NOT_FOUND);
        if (resText == NOT_FOUND) {
            return dataBundle
                    .getCharSequence(key + "TEXTSEQUENCE", null);
        }
        if (resText == 0) {
            return null;
        }
        return getString(resText);
    }

    private void setupBackground(AlertDialog dialog, Bundle dataBundle) {
        int backgroundRes = dataBundle.getInt("BACKGROUND_RES", NOT_FOUND);
        if (backgroundRes == NOT_FOUND) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        View dialogView = null;
        // AlertDialog hosts setView content inside R.id.custom. The background goes to its last
        // child, the custom layout's root; if there is no child, nothing changes.
        FrameLayout customLayout = window.findViewById(R.id.custom);
        if (customLayout != null) {
            if (customLayout.getChildCount() > 0) {
                dialogView = customLayout.getChildAt(customLayout.getChildCount() - 1);
            }
        }

        if (dialogView != null) {
            dialogView.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * 初始化Dialog布局
     */
    private void setupDialog(AlertDialog dialog, Bundle dataBundle) {
        setupBackground(dialog, dataBundle);
        // Title and message get NOT_FOUND as their action, so they only receive text. The three
        // buttons get the codes 0, 1 and 2, which are reported back on click.
        setupView(dialog, dataBundle, "ACTION_TITLE",
                NOT_FOUND);
        setupView(dialog, dataBundle, "ACTION_MSG",
                NOT_FOUND);

        setupView(dialog, dataBundle, "ACTION_NEUTRAL",
                0);
        setupView(dialog, dataBundle, "ACTION_NEGATIVE",
                1);
        setupView(dialog, dataBundle, "ACTION_POSITIVE",
                2);
    }

    private void setupView(AlertDialog dialog, final Bundle dataBundle, String dataKey,
                           final int buttonAction) {
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }

        // The bundle names the view to bind under K+"VIEW_ID", for example ACTION_POSITIVEVIEW_ID.
        // With no such entry, the key is skipped entirely.
        int viewID = dataBundle.getInt(dataKey + "VIEW_ID", NOT_FOUND);
        if (NOT_FOUND == viewID) {
            return;
        }

        final View clickView = dialog.findViewById(viewID);// 可能是TextView，也可能是其他View
        boolean isTextView = clickView instanceof TextView;
        // Views that are not TextViews skip the text step but can still get click handling below.
        if (isTextView) {
            TextView textView = (TextView) clickView;
            CharSequence text = searchText(dataBundle, dataKey);
            if (text == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
        // clickView is null when the ID is not in the dialog's view tree. The flags default to
        // clickable and not activated; setting K+"VIEW_IDACTION_ABLE" to false leaves the view
        // without a listener.
        if (clickView != null && buttonAction != NOT_FOUND) {
            boolean ableAction = dataBundle.getBoolean(dataKey + "VIEW_IDACTION_ABLE",
                    true);
            boolean activated = dataBundle
                    .getBoolean(dataKey + "VIEW_IDACTIVATED", false);
            clickView.setActivated(activated);

            if (ableAction) {
                final AlertDialog openedDialog = dialog;
                clickView.setOnClickListener(v -> {
                    // The action is published before dismiss, so it carries the button's code and
                    // the same bundle the dialog was built from.
                    getActionLive(getDialogViewModel()).setValue(new DialogAction() {
                        @Override
                        public int getAction() {
                            return buttonAction;
                        }

                        @Override
                        public Bundle getData() {
                            return dataBundle;
                        }
                    });
                    openedDialog.dismiss();
                });
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle dataBundle = restoreDataBundle(savedInstanceState);
        AlertDialog dialog = createAlertDialog(getContext(), dataBundle);
        // Views added through setView are only in place once the dialog is shown, so setup waits
        // for the show listener. Clearing the listener afterwards stops a later show from running
        // setup again.
        dialog.setOnShowListener(di -> {
            setupDialog(dialog, dataBundle);
            dialog.setOnShowListener(null);
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the shared bundle into outState so restoreDataBundle can merge it back when the
        // fragment is recreated.
        Bundle dialogBundle = getDialogViewModel().getDataBundle();
        outState.putAll(dialogBundle);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The returned bundle is discarded here, so this call only refreshes the view model's
        // copy.
        restoreDataBundle(savedInstanceState);
    }
}
