/*
 * An error panel inflated from a layout that has a message text and a retry text. Callers set the
 * message and an icon above it, and set retry text whose emptiness decides whether the retry is
 * visible.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.synenor.widgets.UpdateTextAble;
import com.telrono.caipudaquan.R;

public class LoadErrorView extends ConstraintLayout implements UpdateTextAble {
    private TextView mTitle;
    private TextView mRetry;

    public LoadErrorView(Context context) {
        this(context, null);
    }

    public LoadErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this layout as the parent, so the error and retry views become its
        // children and can be found by id.
        ViewGroup.inflate(context, R.layout.view_error_raw, this);
        mTitle = (TextView) findViewById(R.id.error_text);
        mRetry = (TextView) findViewById(R.id.retry_text);
    }

    public void setDrawTop(@DrawableRes int resId) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Click listeners attach to the retry text only, not to the whole panel.
        mRetry.setOnClickListener(l);
    }

    @Override
    public void setText(CharSequence charSequence) {
        mTitle.setText(charSequence);
    }

    public void setTextRetry(CharSequence text) {
        mRetry.setText(text);
        // Empty or null text hides the retry view with GONE; any other text shows it.
        setVisibilityRetry(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setVisibilityRetry(int visibility) {
        mRetry.setVisibility(visibility);
    }
}
