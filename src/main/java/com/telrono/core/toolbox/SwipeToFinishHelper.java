/*
 * Finishes an Activity when a fast horizontal fling starts at one screen edge and travels far
 * enough. The constructor fixes the thresholds from display metrics and builds a
 * GestureDetectorCompat whose listener calls an inner check. The Activity must forward its touch
 * events to onTouchEvent, because the helper sees nothing else. An optional FinishCallback can
 * veto the finish.
 */
package com.telrono.core.toolbox;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SwipeToFinishHelper {

    private GestureDetectorCompat compat;

    private final int widthSize;

    private final int swipeSize;
    private final float edgeSize;
    private final float abortSize;

    public SwipeToFinishHelper(@NonNull final Activity activity) {
        this(activity, Direction.LEFT_TO_RIGHT, null);
    }

    public SwipeToFinishHelper(@NonNull final Activity activity, @Direction final int direction,
            @Nullable final FinishCallback callback) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        this.widthSize = metrics.widthPixels;
        // Thresholds are in pixels: at 1080 px wide and density 3, swipeSize is 270, edgeSize is
        // 20 dp = 60 px, and abortSize is 120.
        this.swipeSize = widthSize >> 2;
        this.edgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, activity.getResources().getDisplayMetrics());
        this.abortSize = edgeSize * 2;
        Callback callback2 = new Callback() {
            @Override
            public boolean checkFinish(MotionEvent start, MotionEvent end) {
                boolean checkFinish = false;
                int pointerCount = start.getPointerCount();
                float downX = start.getRawX();
                float downY = start.getRawY();
                float moveY = end.getRawY();
                float moveX = end.getRawX();

                // Raw coordinates are screen-based. A vertical drift of abortSize or more rejects
                // the gesture before the direction check.
                if (Math.abs(downY - moveY) >= abortSize) {
                    return false;
                }
                // Any direction other than LEFT_TO_RIGHT is treated as right to left. E.g. left to
                // right, down at x 30 and up at x 400 with dy 50: 30 < 60 and 370 > 270, so the
                // Activity finishes.
                if (direction == Direction.LEFT_TO_RIGHT) {
                    if (downX < edgeSize
                            && moveX - downX > swipeSize) {
                        checkFinish = true;
                    }
                } else {
                    if (downX > widthSize - edgeSize
                            && downX - moveX > swipeSize) {
                        checkFinish = true;
                    }
                }
                // The callback runs only after the geometric check passes, and a false return
                // keeps the Activity open.
                if (checkFinish && callback != null) {
                    checkFinish = callback.onFinish();
                }
                if (checkFinish) {
                    activity.finish();
                }
                return checkFinish;
            }
        };
        this.compat = new GestureDetectorCompat(activity, new SwipeToFinishDelegate(callback2));
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return compat.onTouchEvent(ev);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {Direction.LEFT_TO_RIGHT, Direction.RIGHT_TO_LEFT})
    public @interface Direction {
        int LEFT_TO_RIGHT = 0;
        int RIGHT_TO_LEFT = 1;
    }

    private static final class SwipeToFinishDelegate extends GestureDetector.SimpleOnGestureListener {

        @NonNull
        private final Callback callback;

        SwipeToFinishDelegate(@NonNull Callback callback) {
            this.callback = callback;
        }

        /**
         * Flings slower than 200 px/s horizontally are ignored. A null start event, which the
         * platform can deliver, is rejected before checkFinish.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 水平滑动速度阈值
            boolean handled = Math.abs(velocityX) >= 200 && e1 != null && callback.checkFinish(e1, e2);
            return handled;
        }
    }

    interface Callback {
        boolean checkFinish(MotionEvent start, MotionEvent end);
    }

    public interface FinishCallback {
        /**
         * 回调时机为 完成手势操作 且 满足结束Activity的要求 后
         *
         * @return true finish Activity false 不finish Activity
         */
        boolean onFinish();
    }
}
