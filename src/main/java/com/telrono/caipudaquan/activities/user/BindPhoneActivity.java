/*
 * Binds or replaces the logged-in user's phone number after an SMS code check. The phone field
 * controls whether the code button and the action button are enabled. Requesting a code validates
 * the number, calls the auth-code API and stores the returned code in verifyCache, keyed by the
 * normalized number. Submitting compares the typed code with that cached entry on the device. Only
 * on a match does it call the bind-or-update API, write the returned phone to UserManager and
 * close. verifyCache and type are kept across recreation through the saved instance state.
 */
package com.telrono.caipudaquan.activities.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.synenor.widgets.NavigationCompat;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.databinding.ActivityBindPhoneBinding;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.caipudaquan.ui.widgets.FetchAuthCodeButton;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.caipudaquan.utils.PhoneNumberCompat;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.caipudaquan.utils.rx.TextViewAfterTextChangeOnSubscribe;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.Compat;
import com.telrono.core.toolbox.RLog;
import com.telrono.retrofit.JsonParser;
import com.telrono.retrofit.Transformations;

import io.reactivex.Observable;

/**
 * 手机号绑定
 */
public class BindPhoneActivity extends BaseActivity implements FetchAuthCodeButton.OnCheckEnableListener {
    /**
     * 绑定
     */
    public static final int TYPE_BIND = 1;
    /**
     * 变更
     */
    public static final int TYPE_CHANGE = 2;

    /**
     * Opens the screen in bind mode; same as bind(context, false).
     */
    public static void bind(@NonNull Context context) {
        bind(context, false);

    }

    /**
     * Puts TYPE_CHANGE or TYPE_BIND under the "type" extra; isChange true gives TYPE_CHANGE.
     */
    public static void bind(@NonNull Context context, boolean isChange) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("type", isChange ? TYPE_CHANGE : TYPE_BIND);
        ActivityCompat.startActivity(context, intent);
    }

    /**
     * Maps a normalized phone number to the code the auth-code API returned for it; a later
     * request for the same number overwrites the entry, so only the latest code matches.
     */
    private Bundle verifyCache;
    private int type;
    /**
     * Set false when a code is requested and true once the typed code matches; the verify button
     * callbacks read it to decide the label and enabled state.
     */
    private boolean isAuthOk;
    private ActivityBindPhoneBinding binding;

    /**
     * Restores verifyCache and type only from a saved state and falls back to an empty cache; the
     * result is true only for the two known type values.
     */
    @Override
    protected boolean initData(@Nullable Bundle savedInstanceState, @Nullable Uri data) {
        if (savedInstanceState != null) {
            verifyCache = savedInstanceState.getBundle("data");
            type = savedInstanceState.getInt("type", TYPE_BIND);
        }
        if (verifyCache == null) {
            verifyCache = new Bundle();
        }
        return type == TYPE_CHANGE || type == TYPE_BIND;
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityBindPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());
        NavigationCompat.fitView(binding.container);

        // Only bind mode sets hintText2; change mode leaves it as laid out.
        if (type == TYPE_BIND) {
            binding.actionButton.setText("绑定");
            binding.hintText.setText("绑定手机号");
            binding.hintText2.setText(R.string.hint_bind_phone);
        } else if (type == TYPE_CHANGE) {
            binding.actionButton.setText("更换");
            binding.hintText.setText("更换手机号");
        }
        Drawable bg = ShadowBgHelper.generateBackgroundWithShadow(binding.actionButton, R.dimen.accent_shadow_radius, R.color.main_color,
                R.dimen.accent_shadow_corner_radius, R.color.accent_shadow, R.dimen.accent_shadow_elevation,
                Gravity.BOTTOM);
        ViewCompat.setBackground(binding.actionButton, bg);

        // The countdown lasts 60 seconds, and the button starts disabled; its label and enabled
        // state come from this activity's OnCheckEnableListener callbacks.
        binding.verifyButton.setAuthTimeMillis(60 * 1000).setOnCheckEnableListener(this)
                .setEnabled(false);
        binding.phoneEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // Reacts to edits of the code and phone fields. The phone is normalized first, so
        // formatting added by PhoneNumberFormattingTextWatcher does not count toward the 11-digit
        // check. For example, a formatted 11-digit number enables the code button, and the action
        // button also needs at least one code character.
        Observable.create(new TextViewAfterTextChangeOnSubscribe(binding.verifyCodeEdit, binding.phoneEdit))
                .compose(LifeTransformer.bind(this))
                .subscribe(editable -> {
                    String phone = PhoneNumberCompat.normalizeNumber(binding.phoneEdit.getText());
                    boolean enableGetCode = phone.length() == 11;
                    String verifyCode = binding.verifyCodeEdit.getText().toString();
                    binding.verifyButton.maybeEnable(enableGetCode);
                    binding.actionButton.setEnabled(enableGetCode && verifyCode.length() > 0);
                    binding.verifyCodeInput.setError(null);
                    // The clear button shows only while the phone holds characters after
                    // normalization.
                    binding.deleteText.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
                });

        // Clears both fields and their errors; the text watcher then recomputes the button states.
        binding.deleteText.setOnClickListener(view -> {
            binding.phoneEdit.setText(null);
            binding.phoneInput.setError(null);
            binding.verifyCodeEdit.setText(null);
            binding.verifyCodeInput.setError(null);
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });
        binding.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuthCode();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putBundle("data", verifyCache);
    }

    /**
     * While counting down (maybe false and no matched code), count 42 shows as "42秒"; otherwise
     * the default prompt is shown.
     */
    @Override
    public String getAuthButtonText(boolean maybe, Integer count) {
        return !maybe && !isAuthOk ? (count + "秒") : "获取验证码";
    }

    /**
     * Enabled when the phone check allows it or once a code has been matched.
     */
    @Override
    public boolean isEnable(boolean maybe, Integer count) {
        return maybe || isAuthOk;
    }

    /**
     * Resetting isAuthOk first lets the countdown label and disabled state apply to this new
     * request.
     */
    public void requestAuthCode() {
        isAuthOk = false;
        Compat.closeSoftInputWindow(binding.phoneEdit);
        final String PhoneNumber = PhoneNumberCompat.normalizeNumber(binding.phoneEdit.getText());
        // An invalid number sets the field error and returns before any request or countdown
        // starts.
        if (!PhoneNumberCompat.isGlobalPhoneNumber(PhoneNumber)) {
            binding.phoneInput.setError(getString(R.string.err_illegal_phone));
            return;
        }
        HintAble loadingAble = getLoadingAble();
        loadingAble.showHint("请稍候...");
        // Errors become a result through onErrorReturn, and the data is reduced to its "code"
        // string, or null when data is absent.
        ApiProvider.get().get(ApiSource.class).getAuthCode(PhoneNumber, 3)
                .compose(LifeTransformer.bind(this))
                .onErrorReturn(ApiProvider.errorReturn())
                .map(res-> Transformations.map(res, data -> {
                    if (data != null) return JsonParser.asString(data, "code");
                    else return null;
                }))
                .compose(ApiProvider.requestSchedulers())
                .subscribe(res -> {
                    if (verifyCache != null) {
                        // Caches even an unsuccessful result, so the stored value can be null, and
                        // then no typed code will match.
                        verifyCache.putString(PhoneNumber, res.getData());
                    }
                    loadingAble.dismiss();
                    binding.phoneEdit.setEnabled(true);
                    if (res.isStrictSuccessful()) getHintAble().showHint("发送成功");
                    else getHintAble().showHint(res.getMessage());
                }, throwable -> {
                    loadingAble.dismiss();
                    if (RLog.isDebug) {
                        RLog.e(throwable);
                    }
                    getHintAble().showHint(throwable.getMessage());
                });
        // Starts the countdown as soon as the request is issued, without waiting for the response.
        binding.verifyButton.authCode();
    }

    /**
     * 校验验证码并绑定或更换手机号
     */
    public void requestLogin() {
        // Looks up the code cached for the exact normalized phone now in the field, so editing the
        // number after requesting a code makes the lookup miss.
        Compat.closeSoftInputWindow(binding.verifyCodeEdit);
        final String phone = PhoneNumberCompat.normalizeNumber(binding.phoneEdit.getText());
        final String verifyCode = binding.verifyCodeEdit.getText().toString().trim();
        final String pwd;
        if (verifyCache != null) {
            pwd = verifyCache.getString(phone);
        } else {
            binding.verifyCodeInput.setError("数据丢失，请稍候重试！");
            return;
        }

        // A missing entry gives pwd null, which never equals the typed code, so a number with no
        // requested code fails here and the code field is cleared.
        if (TextUtils.isEmpty(verifyCode) || !verifyCode.equals(pwd)) {
            binding.verifyCodeInput.setError("验证码错误，请重试！");
            binding.verifyCodeEdit.setText(null);
            return;
        }
        // Set before the server call, so the verify button callbacks treat the code as matched
        // even if binding then fails.
        isAuthOk = true;
        HintAble loadingAble = getLoadingAble();
        loadingAble.showHint("请稍候");
        ApiProvider.get().get(ApiSource.class).bindPhoneOrUpdate(phone).compose(LifeTransformer.bind(this))
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(res -> {
                    loadingAble.dismiss();
                    if (res.isStrictSuccessful()) {
                        // Stores the phone the server returns in its "phone" field, not the typed
                        // value.
                        UserManager.updatePhone(JsonParser.asString(res.getData(), "phone"));
                        finish();
                    } else {
                        // On failure the code field is cleared and the server message appears on
                        // the phone field; the cached code stays, so the same code can be typed
                        // again.
                        binding.verifyCodeEdit.setText(null);
                      binding.phoneInput.setError(res.getMessage());
                    }
                }, t -> getHintAble().showHint(t.getMessage()));
    }
}
