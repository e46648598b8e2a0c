/*
 * Shows the signed-in user's name, gender and avatar and lets the user change the avatar and
 * gender here, with name changes handed to a dialog fragment. setupViews binds the layout and
 * listens to the user repository in two ways: a LiveData observer that fills every field and
 * closes the screen for a guest, and a change-set stream that redraws only the fields that
 * changed. An avatar tap runs a permission request, then the image picker, then the upload in
 * updateAvatar. A gender tap opens a picker, built once, that calls updateUserInfo. After a
 * successful call the new value is written through UserManager, and the on-screen fields are set
 * only by the repository callbacks, never from the response.
 */
package com.telrono.caipudaquan.activities.user;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.synenor.glide.transformation.AvatarTransformation;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.data.source.UserRepository;
import com.telrono.caipudaquan.databinding.ActivityUserinfoBinding;
import com.telrono.caipudaquan.fragments.more.UpdateUserNameDialogFragment;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.DialogActionUtils;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.caipudaquan.ui.PopupPicker;
import com.telrono.caipudaquan.ui.TextDrawable;
import com.telrono.caipudaquan.utils.GlideEngine;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.converter.gson.interceptor.FilePartConverterInterceptor;

import kotlin.collections.CollectionsKt;

public class UserInfoActivity extends BaseActivity {

    /**性别选择器*/
    PopupPicker genderPicker;

    /**选择头像*/
    private void showPhotoPicker() {
        // Up to 9 images may be picked, but onResult uploads only the first one.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(9)
                .setCompressEngine(GlideEngine.createGlideEngine())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result == null) {
                            return;
                        }
                        // firstOrNull gives null for an empty list, so an empty selection also
                        // returns here without uploading.
                        LocalMedia media = CollectionsKt.firstOrNull(result);
                        if (media == null) {
                            return;
                        }
                        updateAvatar(media.getAvailablePath());

                    }

                    // Cancelling the picker leaves the avatar untouched.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**根据路径更新头像*/
    private void updateAvatar(String path) {
        // The loading hint is dismissed both by doAfterTerminate and by each subscriber callback,
        // so the dialog closes on every outcome.
        HintAble hintAble = getLoadingAble();
        // Name and gender are null, so only the avatar file part is sent for change.
        ApiProvider.get().get(ApiSource.class)
                .updateUserInfo(null, null, FilePartConverterInterceptor.convertPart(new File(path)))
                .compose(LifeTransformer.bind(this))
                .onErrorReturn(ApiProvider.errorReturn())
                .doAfterTerminate(hintAble::dismiss)
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(resource -> {
                    hintAble.dismiss();
                    // A failed response shows the server message and keeps the old local avatar.
                    if (!resource.isSuccessful()) {
                        getHintAble().showHint(resource.getMessage());
                        return;
                    }
                    // On success the local user gets the picked file path. Nothing else is read from
                    // the response.
                    UserManager.setAvatar(path);
                }, e -> {
                    // A stream error shows the exception message as a hint, and the local avatar
                    // stays unchanged.
                    hintAble.dismiss();
                    e.printStackTrace();
                    getHintAble().showHint(e.getMessage());
                });
    }

    /**
     * 修改用户，不为空的字段就代表修改
     */
    private void updateUserInfo(@Nullable String name,@Nullable String gender,@Nullable File avatar,@NonNull Consumer<Resource<JsonObject>> successConsumer){
        // This variant shows the "修改中.." text and leaves result handling to the caller:
        // successConsumer receives every resource the stream emits, so it must check isSuccessful
        // itself. Errors that reach the subscriber are only printed.
        HintAble hintAble = getLoadingAble();
        hintAble.showHint("修改中..");
        ApiProvider.get().get(ApiSource.class)
                .updateUserInfo(name,gender,FilePartConverterInterceptor.convertPart(avatar))
                .compose(LifeTransformer.bind(this))
                .onErrorReturn(ApiProvider.errorReturn())
                .doAfterTerminate(() -> hintAble.dismiss())
                .compose(ApiProvider.requestSchedulers())
                .subscribe(successConsumer,e-> e.printStackTrace());
    }

    /*头像点击*/
    public void onAvatarClick(View v) {
        // Camera and both storage permissions are asked for, and the reason dialog is shown before
        // the system request.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> scope.showRequestReasonDialog(deniedList, getString(R.string.app_name)+"需要您同意以下授权才能获取图片或进行拍照，用于更换头像", "授权", "拒绝"))
                .explainReasonBeforeRequest()
                .request((boolean allGranted, List<String> grantedList, List<String> deniedList) -> {
                    // If any permission is denied, nothing happens; the picker opens only when all
                    // three are granted.
                    if (allGranted) {
                        showPhotoPicker();
                    }
                });
    }

    /**更改昵称*/
    public void onClickName(View v) {
        DialogActionUtils.showDialogActionWithoutBundle(this, UpdateUserNameDialogFragment.class);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ActivityUserinfoBinding binding = ActivityUserinfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("个人信息");
        binding.navContainer.backButton.setOnClickListener(view -> finish());
        ShadowBgHelper.navDefault(getDecorView());
        RequestManager glide = Glide.with(this);
        AvatarTransformation avatarTransformation = new AvatarTransformation(this);
        UserRepository userRepository = AppContext.getInstance().getUserRepository();
        // Only the fields named in the change set are redrawn. The strings "name", "avatar" and
        // "gender" must match the User field names, or updates are silently missed.
        userRepository.changeSetObservable().compose(LifeTransformer.bind(this)).subscribe(objectChangeSet -> {
            User user = userRepository.getValue();
            // A guest user is skipped here; the LiveData observer below closes the screen for that
            // case.
            if (userRepository.isGuide()) {//当前触发的是来自于游客
                return;
            }
            if (objectChangeSet.isFieldChanged("name")) {
                TextDrawable.updateTextDrawable(binding.nameText, user.getName());
            }
            if (objectChangeSet.isFieldChanged("avatar")) {
                glide.load(user.getAvatar())
                        .error(R.drawable.ic_user_default)
                        .placeholder(R.drawable.ic_user_default)
                        .transform(avatarTransformation)
                        .crossFade()
                        .into(binding.avatarImage);
            }
            if (objectChangeSet.isFieldChanged("gender")) {
                TextDrawable.updateTextDrawable(binding.genderText, user.getGender());
            }
        },Throwable::printStackTrace);
        // Fills all three fields on each emission. A guest user ends the activity at once.
        userRepository.observe(this, user -> {
            if (UserManager.isGuide(user)) {
                finish();
                return;
            }
            TextDrawable.updateTextDrawable(binding.nameText, user.getName());
            TextDrawable.updateTextDrawable(binding.genderText, user.getGender());
            glide.load(user.getAvatar())
                    .error(R.drawable.ic_user_default)
                    .placeholder(R.drawable.ic_user_default)
                    .transform(avatarTransformation)
                    .crossFade()
                    .into(binding.avatarImage);
        });
        binding.userContainer.setOnClickListener(this::onAvatarClick);
        binding.nameText.setOnClickListener(this::onClickName);
        binding.genderText.setOnClickListener(this::showGenderWheel);
    }
    /**
     * 显示性别选择器
     */
    void showGenderWheel(View targetView) {
        // The picker is created on first use and reused afterwards, so its target view and
        // listener come from the first call.
        PopupPicker genderPicker = this.genderPicker;
        if (genderPicker == null) {
            this.genderPicker = genderPicker = new PopupPicker(this, targetView);
            genderPicker.setOrientation(1);
            genderPicker.setButtons(PopupPicker.PickerButton.createButton("男", "女"));
            // The `which` index is ignored; the button label itself ("男" or "女") is sent as the
            // gender.
            genderPicker.setPickerListener((PopupPicker picker, String gender, int which) -> {
                updateUserInfo(null, gender, null, (Resource<JsonObject> resource) -> {
                    // On success the gender is stored locally; on failure the server message is
                    // shown and nothing is stored.
                    getLoadingAble().dismiss();
                    if (resource.isSuccessful()) {
                        UserManager.setGender(gender);
                        return;
                    }
                    getHintAble().showHint(resource.getMessage());
                });
            });
        }
        genderPicker.show();
    }

}
