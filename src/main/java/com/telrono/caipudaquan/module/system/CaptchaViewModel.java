/*
 * Owns one lazily configured Captcha and reports whether typed text matches its code. The dialog
 * asks for images through getCaptchaImage and submits text through setCaptchaResult. The outcome
 * is posted to resultLive, where getResult reads it once and then clears it.
 */
package com.telrono.caipudaquan.module.system;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telrono.caipudaquan.data.livedata.MutableObserverLiveData;

public class CaptchaViewModel extends ViewModel {

    private Captcha mCaptcha;

    /**
     * Built once per view model: 200x80 white image, four upper-cased characters, five lines, font
     * size 50. Later calls reuse the same instance.
     */
    private Captcha getCaptcha() {
        if (mCaptcha == null) {
            mCaptcha = Captcha.getInstance().setType(Captcha.TYPE.CHARS).setSize(200, 80).setBackgroundColor(Color.WHITE)
                    .setLength(4).setToUpperCase(true).setLineNumber(5)
                    .setFontSize(50).setFontPadding(20, 20, 45, 15);
        }
        return mCaptcha;
    }

    private String getCaptchaCode() {
        return getCaptcha().getCode();
    }

    public Bitmap getCaptchaImage() {
        return getCaptcha().create();
    }

    private MutableLiveData<Boolean> resultLive = new MutableObserverLiveData<>();

    public LiveData<Boolean> getResultLive() {
        return resultLive;
    }

    public void setCaptchaResult(String code) {
        // The comparison ignores case, so "ab3k" matches a code of "AB3K".
        boolean result = code.equalsIgnoreCase(getCaptchaCode());
        // postValue delivers on the main thread later, so getResult called immediately after may
        // still see the old value.
        resultLive.postValue(result);
    }

    /**
     * Read-once: a stored value is returned and cleared, so a second call yields false until a new
     * result is posted; no result also yields false.
     */
    public boolean getResult() {
        Boolean value = resultLive.getValue();
        if (value != null) {
            resultLive.setValue(null);
            return value;
        }
        return false;
    }
}
