/*
 * Button that runs a verification-code countdown shared by every instance through one static
 * timer. authCode starts the timer if none exists and subscribes this button to the timer's
 * BehaviorSubject. Each tick rewrites the text and enabled state through authSet, and completion
 * puts the button back in its idle state. Attaching and detaching from the window subscribe and
 * dispose only this button's subscription, so the countdown keeps running while the button is off
 * screen and resumes on reattach. authOk ends the countdown early, and setAuthTimeMillis must give
 * a non-zero value before authCode does anything.
 */
package com.telrono.caipudaquan.ui.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 获取验证码按钮，倒计时在所有实例之间共享
 * 设置 {@link OnCheckEnableListener} 可自定义按钮文字及是否启用,{@link OnCheckEnableListener#isEnable(boolean, Integer)}
 */

public class FetchAuthCodeButton extends AppCompatButton {

    /**
     * Optional hook that replaces the default button texts and the default enable rule.
     */
    private OnCheckEnableListener listener;
    /**
     * Non-null while this button listens to the countdown; authCode returns early while it is set.
     */
    private Disposable sub;
    /**
     * Static, so one running countdown is seen by every instance; it is null when no countdown
     * runs.
     */
    private static AuthCodeCountDownTimer downTimer;
    /**
     * Countdown length in milliseconds, used only when a new timer is created; while it is zero
     * authCode does nothing.
     */
    private int authTime;

    public FetchAuthCodeButton(Context context) {
        super(context);
    }

    public FetchAuthCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FetchAuthCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
    }

    /**
     * isAuth true means idle. Without a listener the button is enabled exactly when idle, so
     * (false, 42) shows the 42-seconds text on a disabled button.
     */
    private void authSet(boolean isAuth, int countDownTime) {

        boolean isEnable = isAuth;
        if (listener != null) {
            setText(listener.getAuthButtonText(isAuth, countDownTime));
            isEnable = listener.isEnable(isAuth, countDownTime);
        } else {
            if (isAuth) {
                setText("获取验证码");
            } else {
                setText(countDownTime + "秒后重新获取");
            }
        }
        setEnabled(isEnable);
    }

    public FetchAuthCodeButton setOnCheckEnableListener(OnCheckEnableListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCheckEnableListener {

        /**
         * 是否启用当前按钮
         *
         * @param isAuth 是否计时完毕（true：计时完毕）
         * @param countDownTime 剩余秒数
         * @return 是否启用：true 启用，false不启用
         */
        boolean isEnable(boolean isAuth, Integer countDownTime);

        /**
         * 按钮显示文字
         *
         * @param isAuth 是否计时完毕
         * @param countDownTime 剩余秒数
         * @return 按钮文字
         */
        String getAuthButtonText(boolean isAuth, Integer countDownTime);
    }

    public void authCode() {

        // Skips when already subscribed, when no duration is set, or when rendering in the layout
        // editor preview.
        if (sub != null || authTime == 0 || isInEditMode()) {
            return;
        }
        // A later button reuses a running timer, so its own authTime is ignored until that timer
        // ends.
        if (downTimer == null) {
            downTimer = new AuthCodeCountDownTimer(authTime);
            downTimer.start();
        }
        // The subject replays its latest value, so a resubscribing button shows the current count
        // at once.
        sub = downTimer.asObservable()
                .subscribe(i -> {
                            authSet(false, i);
                        }, Throwable::printStackTrace,
                        () -> {
                            authSet(true, -1);
                            sub.dispose();
                            // Clearing sub lets a later authCode subscribe again.
                            sub = null;
                        });
        // Disables the button right away, before the first tick arrives.
        setEnabled(false);
    }

    public void authOk(boolean isAuthOk) {

        // Disposing first keeps this button's completion handler from running; other subscribed
        // buttons still get the completion sent by onFinish and return to idle.
        if (downTimer != null && isAuthOk) {
            if (sub != null) {
                sub.dispose();
                sub = null;
            }
            if (downTimer != null) {
                downTimer.cancel();
                // CountDownTimer.cancel does not call onFinish, so it is called here to complete
                // the subject.
                downTimer.onFinish();
                downTimer = null;
            }
            authSet(true, 0);
        }
    }

    /**
     * 倒计时仍在进行但尚未订阅时，重新订阅倒计时
     */
    public void maybeAuth() {

        if (downTimer != null && sub == null) {
            authCode();
        }
    }

    /**
     * 未在倒计时时设置按钮是否启用，否则在尚未订阅时恢复倒计时
     *
     * @param enable 是否启用
     */
    public void maybeEnable(boolean enable) {

        // While a countdown runs the requested state is ignored, so a form cannot enable the
        // button mid-countdown.
        if (downTimer == null) {
            setEnabled(enable);
        } else {
            if (sub == null) {
                authCode();
            }
        }
    }

    private static class AuthCodeCountDownTimer extends CountDownTimer {

        private BehaviorSubject<Integer> downTimeSubject = BehaviorSubject.create();

        public AuthCodeCountDownTimer(int millis) {
            // Ticks once a second until millis milliseconds have passed.
            super(millis, 1000);
        }

        public Observable<Integer> asObservable() {
            return downTimeSubject;
        }

        @Override
        public void onFinish() {
            downTimeSubject.onComplete();
            if (downTimer != null) {
                downTimer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so 59500 ms remaining gives 59 seconds; the
            // fraction is dropped.
            downTimeSubject.onNext((int) millisUntilFinished / 1000);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The selected state follows the enabled state, so backgrounds can be styled on either
        // one.
        super.setEnabled(enabled);
        super.setSelected(enabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only this button's subscription ends; the shared timer keeps counting.
        if (sub != null) {
            sub.dispose();
            sub = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks up a countdown that was started while this button was detached or by another
        // button.
        if (downTimer != null) {
            authCode();
        }
    }

    public FetchAuthCodeButton setAuthTimeMillis(int authTimeMills) {
        this.authTime = authTimeMills;
        return this;
    }
}
