/*
 * Shows which of phone, QQ and WeChat are bound to the logged-in user and lets the user bind or
 * unbind them. updateTextDrawable sets each label's text and selected state; a selected label
 * means bound. It reruns whenever the user repository emits or the repository reports a change to
 * phone or thirdAccounts. Unbinding goes through a confirm dialog whose result arrives via the
 * dialog action view model. It then calls the unbind API, deletes the local ThirdAccount in Realm
 * and signs out of the platform. Binding runs a ShareSDK authorization whose callbacks come back
 * to this activity, then passes the platform to UserManager.thirdPartyBind.
 */
package com.telrono.caipudaquan.activities.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.telrono.caipudaquan.Constants;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.realm.ThirdAccount;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.data.source.UserRepository;
import com.telrono.caipudaquan.databinding.ActivityThirdAccountSetBinding;
import com.telrono.caipudaquan.fragments.SimpleDialogFragment;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.DialogActionUtils;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.caipudaquan.ui.DialogBundles;
import com.telrono.caipudaquan.ui.TextDrawable;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.RLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;

import java.util.HashMap;

/**
 * 第三方账号设置
 * 目前只绑定：qq、微信
 */
public class ThirdAccountSetActivity extends BaseActivity implements PlatformActionListener {


    /**
     * The order must match the texts array in updateTextDrawable: index 0 is phone, 1 is QQ, 2 is
     * WeChat.
     */
    TextView[] textViews;//phone、qq、wechat

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        ActivityThirdAccountSetBinding binding = ActivityThirdAccountSetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        textViews=new TextView[]{binding.phoneText, binding.qqText, binding.wechatText};
        setTitle(R.string.page_third_account_set);
        binding.navContainer.backButton.setOnClickListener(v -> finish());
        ShadowBgHelper.navDefault(getDecorView());
        UserRepository repository = AppContext.getInstance().getUserRepository();
        repository.changeSetObservable().compose(LifeTransformer.bind(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changeSet -> {
                    // Guest users are skipped here; the observe call below handles them by
                    // finishing.
                    if (repository.isGuide())return;
                    if (changeSet.isFieldChanged("thirdAccounts")  || changeSet.isFieldChanged("phone")) {
                        updateTextDrawable(repository.getValue());
                    }
                }, Throwable::printStackTrace);
        AppContext.getInstance().getUserRepository().observe(this, this::updateTextDrawable);
        getViewModelProvider().get(ViewModelProviderOwner.DialogActionViewModel.class).observe(this, action -> {
            if (action == null) {
                return;
            }
            Bundle data = action.getData();
            if (data == null) return;
            // Action 2 on the unbind-error dialog opens phone binding; action 1 on the
            // unbind-confirm dialog unbinds the type stored in that dialog's arguments.
            if (action.getAction() == 2 && Constants.Code.DIALOG_UNBIND_ERROR==data.getInt("id")) {
                BindPhoneActivity.bind(ThirdAccountSetActivity.this);
            } else if (action.getAction() == 1 && Constants.Code.DIALOG_UNBIND_CONFIRM==data.getInt("id")) {
                getLoadingAble().showHint("请稍候");
                // Type 1 is QQ and 2 is WeChat, as set in bindOrUnBind.
                int type = data.getInt("type");
                ApiProvider.get().get(ApiSource.class).unBindThird(type)
                        .map(res -> {
                            if (res.isSuccessful()) {
                                // A fresh Realm is opened and closed by try-with-resources; the
                                // transaction deletes only the first account of that type on the
                                // logged-in user, if both exist.
                                try (Realm realm = RealmProvider.create()) {
                                    realm.executeTransaction(realm1 -> {
                                        User user = UserManager.findLogin(realm1);
                                        if (user != null) {
                                            ThirdAccount thirdAccount = user.getThirdAccounts().where()
                                                    .equalTo("type", type).findFirst();
                                            if (thirdAccount != null) {
                                                thirdAccount.deleteFromRealm();
                                            }
                                        }
                                    });
                                }
                                //退出第三方授权，未初始化的，直接忽略
                                MobSDK.init(getApplicationContext());
                                Platform platform;
                                // Any type other than 1 is treated as WeChat; a missing platform
                                // skips the sign-out.
                                if (type == 1) {
                                    platform = ShareSDK.getPlatform(QQ.NAME);
                                   if (platform==null)return res;
                                } else {
                                    platform = ShareSDK.getPlatform(Wechat.NAME);
                                    if (platform==null)return res;
                                }
                                platform.removeAccount(true);
                            }
                            return res;
                        }).compose(LifeTransformer.bind(this))
                        .compose(ApiProvider.requestSchedulers())
                        .onErrorReturn(ApiProvider.errorReturn())
                        .subscribe(UserManager.getLoginObserver(getLoadingAble(), getHintAble()));
            }
        });
        binding.phoneText.setOnClickListener(this::bindPhone);
        binding.wechatText.setOnClickListener(this::bindOrUnBind);
        binding.qqText.setOnClickListener(this::bindOrUnBind);
    }

    /**
     * 根据User的信息更新绑定状态文本
     */
    private void updateTextDrawable(User user) {
        // A guest user closes the screen instead of rendering it.
        if (UserManager.isGuide(user)) {
            finish();
            return;
        }
        // Empty or null texts show "未绑定" and leave the label unselected. For example, a user with
        // a phone and only WeChat bound gives selected states true, false, true.
        String[] texts=new String[textViews.length];
        texts[0]=user.getPhone();
        texts[1]=ThirdAccount.findName(user.getThirdAccounts(),1);
        texts[2]=ThirdAccount.findName(user.getThirdAccounts(),2);
        for (int i = 0; i < textViews.length; i++) {
            TextView textView=textViews[i];
            String text=texts[i];
            boolean selected=true;
            if (TextUtils.isEmpty(text)) {
                text="未绑定";
                selected=false;
            }
            TextDrawable.updateTextDrawable(textView,text);
            textView.setSelected(selected);
        }
    }

    /**
     * 绑定或更改手机号
     */
    public void bindPhone(View view) {
        // Selected means a phone is already bound, so the phone screen opens in change mode.
        boolean selected=view.isSelected();
        boolean isChange=selected;//true-更改
        BindPhoneActivity.bind(view.getContext(),isChange);
    }

    /**
     * 绑定或取消绑定
     */
    public void bindOrUnBind(View view) {
        User user = AppContext.getInstance().getUserRepository().getValue();
        if (UserManager.isGuide(user)){
            finish();
            return;
        }
        boolean selected=view.isSelected();
        // A bound account cannot be unbound while the user has no phone; the error dialog instead
        // offers phone binding through its action 2.
        if (selected&&TextUtils.isEmpty(user.getPhone())){//未绑定手机号时不能解除绑定
            DialogActionUtils.showDialogAction(this, DialogBundles.unbindErrorArgs(), SimpleDialogFragment.class);
            return;
        }
        if (selected) {//选中则取消绑定
            // Any label other than QQ maps to type 2.
            int type = view.getId() == R.id.qq_text ? 1 : 2;
            Bundle args = DialogBundles.unbindConfirmArgs();
            args.putInt("type",type);
            DialogActionUtils.showDialogAction(this, args, SimpleDialogFragment.class);
        } else {//未绑定则绑定
            getLoadingAble().showHint("请稍候");
            Platform platform;
            if (view.getId() == R.id.qq_text) {
                // Falls back to the QZone platform when QQ is not available.
                platform=ShareSDK.getPlatform(QQ.NAME);
                if (platform==null){
                    platform=ShareSDK.getPlatform(QZone.NAME);
                }
            } else {
                platform=ShareSDK.getPlatform(Wechat.NAME);
            }
            authorize(platform);
        }
    }

    /**
     * The platform whose authorization is pending; this activity is its listener, and the field is
     * cleared on completion, error or cancel.
     */
    Platform platform;
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        // Removes any stored account first, then binds directly only if the platform still reports
        // a valid auth with a user id.
        plat.removeAccount(true);
        getLoadingAble().showHint("获取授权...");
        if (plat.isAuthValid() && ! TextUtils.isEmpty(plat.getDb().getUserId())) {
            fetchUserInfoAndBind(plat);
        } else {
            // A pending authorization on the same platform makes this call return, so repeated
            // taps don't start a second one; a different pending platform loses its listener
            // first.
            if (platform != null) {
                if (platform.getName().equals(plat.getName())) {
                    return;
                }
                platform.setPlatformActionListener(null);
                platform = null;
            }
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            // 获取用户资料
            plat.showUser(null);
            platform = plat;
        }
    }
    private void fetchUserInfoAndBind(Platform plat) {
        // Runs on the main thread so the loading hint can be updated; the listener is detached
        // before binding, so no further platform callbacks reach this activity.
        Observable.just(plat).compose(LifeTransformer.bind(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(platform1 -> {
                    getLoadingAble().showHint("正在绑定...");
                    return platform1;
                })
                .subscribe(platform1 -> {
                    RLog.e("request_login");
                    platform1.setPlatformActionListener(null);
                    UserManager.thirdPartyBind(ThirdAccountSetActivity.this, getLoadingAble(), getHintAble(), plat);
                }, e -> RLog.e(e.getMessage()));

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        RLog.e("onComplete");
        // Clears the pending platform so a new authorization can start; only action 8, user info
        // fetched, goes on to binding.
        this.platform = null;
        // 8：获取用户资料完成
        if (action == 8) {
            fetchUserInfoAndBind(platform);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        getHintAble().showHint("验证失败");
        unAuthorize();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        getHintAble().showHint("已取消验证");
        unAuthorize();
    }

    /**
     * Dismisses the loading hint and detaches the pending platform's listener so later callbacks
     * are ignored.
     */
    private void unAuthorize() {
        getLoadingAble().dismiss();
        if (platform != null) {
            platform.setPlatformActionListener(null);
            platform = null;
        }
    }
}
