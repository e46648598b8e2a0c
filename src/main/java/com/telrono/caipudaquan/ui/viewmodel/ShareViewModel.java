/*
 * Starts shares either through a ShareDialog or by calling a share channel directly, and reports
 * progress through a loading dialog and a hint view model taken from the owner's
 * ViewModelProvider. The private init builds a ShareActionListener and registers a lifecycle
 * observer that clears the listener and the dialog when that owner is destroyed. Every share
 * overload that takes an owner runs init first. share(int, ShareParams) does not, so it returns
 * false until some init has run, and again after the initialising owner is destroyed.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mob.MobSDK;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.ui.ShareDialog;
import com.telrono.caipudaquan.utils.ShareHelper;

public class ShareViewModel extends ViewModel {

    private ShareHelper.ShareActionListener actionListener;
    private ShareDialog shareDialog;

    private void init(Context context, LifecycleOwner owner, ViewModelProvider viewModelProvider) {
        LoadingDialogViewModel loadingDialogViewModel = viewModelProvider.get(LoadingDialogViewModel.class);
        loadingDialogViewModel.attach(context, owner);
        HintViewModel hintViewModel = viewModelProvider.get(HintViewModel.class);
        hintViewModel.attach(context, owner);

        // The boolean callback drives the loading dialog: true shows it with the text 分享中 and
        // false dismisses it.
        actionListener = new ShareHelper.ShareActionListener(hintViewModel, bool -> {
            if (bool) {
                loadingDialogViewModel.showHint("分享中");
            } else {
                loadingDialogViewModel.dismiss();
            }
        });
        // The captured reference lets the destroy observer clear the fields only while they still
        // hold this init's listener, so one owner's ON_DESTROY cannot wipe a listener that a later
        // init created for another owner.
        ShareHelper.ShareActionListener created = actionListener;
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && actionListener == created) {
                actionListener = null;
                shareDialog = null;
            }
        });
    }

    public <T extends Context & LifecycleOwner & ViewModelProviderOwner> ShareViewModel init(@NonNull T owner) {
        init(owner, owner);
        return this;
    }

    public <T extends LifecycleOwner & ViewModelProviderOwner> ShareViewModel init(@NonNull Context context, @NonNull T owner) {
        MobSDK.init(context);
        // actionListener doubles as the initialised flag, so the loading and hint view models are
        // attached once per owner, while MobSDK.init runs on every call.
        if (actionListener == null) {
            init(context, owner, owner.getViewModelProvider());
        }
        return this;
    }

    public <T extends LifecycleOwner & ViewModelProviderOwner> void share(@NonNull Context context, @NonNull T owner, int type, ShareHelper.ShareParams shareParams) {
        // Calling init first guarantees a listener on a fresh view model; without it share(type,
        // shareParams) would find actionListener null and return false.
        init(context, owner);
        share(type, shareParams);
    }

    public <T extends LifecycleOwner & ViewModelProviderOwner> void share(@NonNull Context context, @NonNull T owner, ShareHelper.ShareParams shareParams) {
        init(context, owner);
        // The dialog is created with the first caller's context, lifecycle and listener, and
        // reused by later calls whatever context they pass, until that lifecycle is destroyed.
        ShareDialog dialog = shareDialog;
        if (dialog == null) {
            dialog = new ShareDialog(context, owner.getLifecycle(), actionListener);
            shareDialog = dialog;
        }
        dialog.set(shareParams);
        dialog.show();
    }

    public <T extends LifecycleOwner & ViewModelProviderOwner> void share(@NonNull T owner, ShareHelper.ShareParams shareParams) {
        // Delegates with the context the owner itself supplies, so the same rules about the reused
        // dialog apply.
        share(owner.getContext(), owner, shareParams);
    }

    /**
     * @param type        分享渠道：0 QQ好友，1 QQ空间，2 新浪微博，3 微信好友，4 微信朋友圈
     * @param shareParams 分享的信息
     * @return true 已发起分享
     */
    public boolean share(int type, ShareHelper.ShareParams shareParams) {
        // A null listener means no init has run yet or the initialising owner was destroyed; in
        // both cases nothing is started.
        if (actionListener != null) {
            actionListener.start();
            // start() is called before the type is checked, so a type outside 0 to 4 still calls
            // start() and then returns false.
            switch (type) {
                case 0:
                    ShareHelper.shareToQQFriend(shareParams, actionListener);
                    break;
                case 1:
                    ShareHelper.shareToQzone(shareParams, actionListener);
                    break;
                case 2:
                    ShareHelper.shareToSina(shareParams, actionListener);
                    break;
                case 3:
                    ShareHelper.shareToQQWeChatFriend(shareParams, actionListener);
                    break;
                case 4:
                    ShareHelper.shareToWeChatMoments(shareParams, actionListener);
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }
}
