/*
 * Validates and normalizes 11-digit mobile numbers typed into an EditText and publishes the result
 * as LiveData. live(EditText) installs the platform formatting watcher and then wraps a private
 * LiveData that watches the same field. That LiveData emits the text when it is empty or passes
 * isGlobalPhoneNumber, and null otherwise. The TextInputLayout overload maps this stream to set or
 * clear an error message.
 */
package com.telrono.caipudaquan.utils;

import android.os.Build;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.material.textfield.TextInputLayout;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.livedata.AbstractLifeData;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;

import java.util.regex.Pattern;

/**
 * 手机号格式化兼容方案。
 */
public class PhoneNumberCompat {
    /**
     * 格式化后（含空格）的手机号长度
     */
    private final static int PHONE_FORMAT_LENGTH = 13;
    /**
     * Eleven digits in total: a three-digit prefix from the listed sets followed by eight digits,
     * anchored at both ends.
     */
    private static String PHONE_NUMBER_REG = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
    private static final Pattern PHONE = Pattern.compile(PHONE_NUMBER_REG);

    /**
     * 判断手机格式是否正确。
     */
    public static boolean isGlobalPhoneNumber(CharSequence number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // 长度为格式化后的手机号时，先去除格式再校验
        if (number.length() == PHONE_FORMAT_LENGTH) {
            // A 13-character value is taken as 11 digits plus two spaces, e.g. "138 1234 5678"
            // becomes "13812345678"; input of any other length is matched as typed, so spaces in
            // it fail the pattern.
            number = normalizeNumberInternal(number);
            if (TextUtils.isEmpty(number)) {
                return false;
            }
        }
        return PHONE.matcher(number).matches();
    }

    /**
     * 观察手机号输入，输入合法或为空时输出输入内容，否则输出 null
     */
    public static LiveData<CharSequence> live(@NonNull EditText editText) {
        // The formatter is registered before the verifier's own watcher, which is added only when
        // the LiveData becomes active, so the formatter runs first on each edit.
        editText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        final MediatorLiveData<CharSequence> result = new MediatorLiveData<>();
        LiveData<CharSequence> phoneLive = new VerifyPhoneNumberLifeData(editText);
        // result observes the source only while result itself has active observers, so the
        // verifier's watcher is attached and removed together with them.
        result.addSource(phoneLive, result::setValue);
        return result;
    }

    private static class VerifyPhoneNumberLifeData extends AbstractLifeData<CharSequence> implements TextWatcher {

        private EditText editText;

        private VerifyPhoneNumberLifeData(EditText editText) {
            this.editText = editText;
        }

        @Override
        protected void onActive() {
            super.onActive();
            if (editText != null) {
                editText.addTextChangedListener(this);
            }
        }

        @Override
        protected void onInactive() {
            super.onInactive();
            if (editText != null) {
                editText.removeTextChangedListener(this);
            }
        }

        /**
         * Detaches the watcher and drops the EditText; after that, onActive and onInactive do
         * nothing because of their null checks.
         */
        @Override
        public void onDestroy(LifecycleOwner owner) {
            if (editText != null) {
                editText.removeTextChangedListener(this);
                editText = null;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final boolean isPhoneNumber = isGlobalPhoneNumber(s);
            // postValue delivers later on the main thread. Empty text is emitted as is rather than
            // null, so a cleared field is not reported as invalid.
            postValue(isPhoneNumber || TextUtils.isEmpty(s) ? s : null);
        }
    }

    /**
     * 生成手机号输入，并根据校验结果设置错误信息
     */
    public static LiveData<CharSequence> live(final ViewModelProviderOwner owner,
                                              final @NonNull TextInputLayout textInputLayout) {
        LiveData<CharSequence> phoneNumberLive = live(textInputLayout.getEditText());
        return Transformations.map(phoneNumberLive, number -> {
            // A null from the source means invalid input and shows the error string; any other
            // value, including empty text, clears the error. This runs only while the returned
            // LiveData is observed.
            textInputLayout.setError(number == null ? owner.getContext()
                    .getString(R.string.err_illegal_phone) : null);
            return number;
        });
    }

    /**
     * 根据手机号展示规则，对手机号进行规范化
     */
    public static @NonNull
    String normalizeNumber(CharSequence number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        final int sdkInt = Build.VERSION.SDK_INT;
        final String numberStr = number.toString();
        // On Lollipop and later the platform normalizer removes non-digit formatting characters;
        // older versions remove only spaces.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            return PhoneNumberUtils.normalizeNumber(numberStr);
        }
        String stripNumber = numberStr.replace(" ", "");
        return stripNumber;
    }

    private static @Nullable
    CharSequence normalizeNumberInternal(CharSequence number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PhoneNumberUtils.normalizeNumber(number.toString());
        }
        // Unlike normalizeNumber, empty input yields null here, and below Lollipop spaces are
        // stripped only from 13-character values.
        return number.length() == PHONE_FORMAT_LENGTH ? number.toString().replace(" ", "") : number;
    }
}
