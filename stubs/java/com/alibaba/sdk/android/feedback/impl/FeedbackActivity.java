/*
 * Stand-in for the Aliyun feedback SDK, which is not served: its feedback screen. It shows the
 * container layout the app gives it (ali_feedback_container_layout) with its title; the back
 * button closes it.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getResources().getIdentifier("ali_feedback_container_layout", "layout", getPackageName());
        if (layout == 0) {
            return;
        }
        setContentView(layout);
        TextView title = findViewById(getResources().getIdentifier("title_text", "id", getPackageName()));
        if (title != null) {
            title.setText("意见反馈");
        }
        View back = findViewById(getResources().getIdentifier("title_back", "id", getPackageName()));
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }
}
