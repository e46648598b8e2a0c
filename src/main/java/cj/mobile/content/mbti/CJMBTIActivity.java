/*
 * Runs a personality quiz. The questions are requested with AdReporter.get, parsed off the main
 * thread into QuestionSet objects and shown one at a time, and each tapped option appends its
 * letter to choices. uiHandler starts the quiz again on the main thread after each parse. choose
 * moves index on and, after the last answer, hides the question block and shows MbtiResultFragment
 * with the type from getType and the "adId" slot. parseQuestions replaces questions as a whole,
 * and only uiHandler resets choices and index.
 */
package cj.mobile.content.mbti;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ad.core.AdReporter;

import app.mbti.MbtiResultFragment;
import app.parser.MbtiQuestionCallback;
import app.parser.QuestionSet;

import cj.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MBTI 测试：逐题作答，每个选项记一个字母（E/I、S/N、T/F、J/P），答完按每组多数得出类型，
 * 再用 MbtiResultFragment 展示结果。extra："adId" 结果页的信息流广告位。
 */
public class CJMBTIActivity extends FragmentActivity {
    public String adId;
    /**
     * 每题一个 QuestionSet：title 为题目，options 为选项文字，tags 为各选项对应的字母。
     */
    public List<QuestionSet> questions = new ArrayList<>();
    /**
     * Letters picked so far, in answer order. While a quiz runs, its size equals index.
     */
    public List<String> choices = new ArrayList<>();
    /**
     * Position in questions of the question on screen.
     */
    public int index;
    public TextView progressView;
    public TextView questionView;
    public LinearLayout optionLayout;

    // 题目接口不可用时使用的示例题目，格式与接口返回一致
    public String sampleJson = "{\"reason\":\"success\",\"result\":["
            + "{\"question\":\"周末更愿意怎样度过？\",\"answers\":[{\"text\":\"约朋友一起吃饭\",\"value\":\"E\"},{\"text\":\"在家安静地做顿饭\",\"value\":\"I\"}]},"
            + "{\"question\":\"学一道新菜时，你更看重？\",\"answers\":[{\"text\":\"菜谱上的用量和步骤\",\"value\":\"S\"},{\"text\":\"自己对味道的想象\",\"value\":\"N\"}]},"
            + "{\"question\":\"朋友的菜做咸了，你会？\",\"answers\":[{\"text\":\"直接告诉他\",\"value\":\"T\"},{\"text\":\"先夸夸别的菜\",\"value\":\"F\"}]},"
            + "{\"question\":\"一周的菜单你会？\",\"answers\":[{\"text\":\"提前定好\",\"value\":\"J\"},{\"text\":\"每天临时决定\",\"value\":\"P\"}]}"
            + "],\"error_code\":0}";

    /**
     * Static entry that forwards a reply body to parseQuestions.
     */
    public static void applyQuestions(CJMBTIActivity activity, String json) {
        activity.parseQuestions(json);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_activity_mbti);
        adId = getIntent().getStringExtra("adId");
        progressView = findViewById(R.id.tv_progress);
        questionView = findViewById(R.id.tv_title);
        optionLayout = findViewById(R.id.ll_options);
        // Nothing is shown until a parse succeeds and posts to uiHandler.
        AdReporter.get("https://api.example/data/question", new MbtiQuestionCallback(this));
    }

    /**
     * 解析 result 数组；在网络线程调用，界面由 uiHandler 在主线程更新。
     */
    public final void parseQuestions(String jsonString) {
        try {
            // A body without a "result" array throws JSONException. The exception is printed and
            // the current questions stay.
            JSONArray result = new JSONObject(jsonString).getJSONArray("result");
            List<QuestionSet> list = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                JSONObject json = result.optJSONObject(i);
                QuestionSet question = new QuestionSet();
                question.title = json.optString("question");
                question.options = new ArrayList<>();
                question.tags = new ArrayList<>();
                JSONArray answers = json.optJSONArray("answers");
                // options and tags are filled from the same answer object, so their indexes line
                // up for showQuestion.
                for (int j = 0; j < answers.length(); j++) {
                    question.options.add(answers.optJSONObject(j).optString("text"));
                    question.tags.add(answers.optJSONObject(j).optString("value"));
                }
                list.add(question);
            }
            // The new list is swapped in whole, and then a message asks the main thread to redraw
            // from the first question.
            questions = list;
            uiHandler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Every parse resets progress, so a second reply starts the quiz again. An empty list
            // leaves the screen as it is.
            index = 0;
            choices.clear();
            if (questions.isEmpty()) {
                return;
            }
            showQuestion();
        }
    };

    public void showQuestion() {
        final QuestionSet question = questions.get(index);
        // Progress is one-based: the first of 4 questions shows 1/4.
        progressView.setText((index + 1) + "/" + questions.size());
        questionView.setText(question.title);
        optionLayout.removeAllViews();
        for (int i = 0; i < question.options.size(); i++) {
            TextView optionView = (TextView) LayoutInflater.from(this).inflate(R.layout.cj_item_mbti_option, optionLayout, false);
            optionView.setText(question.options.get(i));
            // The letter is captured for each option separately, so each click records that
            // option's own tag.
            final String value = question.tags.get(i);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(value);
                }
            });
            optionLayout.addView(optionView);
        }
    }

    public void choose(String value) {
        choices.add(value);
        // index moves on before the check. After the 4th of 4 answers it is 4, which is not below
        // the size, so the result is shown.
        index++;
        if (index < questions.size()) {
            showQuestion();
            return;
        }
        // 答完：结果页替换题目
        findViewById(R.id.ll_question).setVisibility(View.GONE);
        // commitAllowingStateLoss lets the result appear even after the activity state has been
        // saved. The cost is that this transaction may not survive a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MbtiResultFragment().withArgs(this, getType(), adId))
                .commitAllowingStateLoss();
    }

    /**
     * 每组取选得多的字母，一样多时取前一个，例如 E 2 次、I 1 次得 E。
     */
    public String getType() {
        // Letters are counted over all choices, not per question, and any letter outside these
        // pairs is ignored. Choices [E, S, F, P] give ESFP, and with no choices every count is 0,
        // so the ties give ESTJ.
        String[] pairs = {"EI", "SN", "TF", "JP"};
        StringBuilder type = new StringBuilder();
        for (String pair : pairs) {
            int first = Collections.frequency(choices, pair.substring(0, 1));
            int second = Collections.frequency(choices, pair.substring(1));
            type.append(first >= second ? pair.charAt(0) : pair.charAt(1));
        }
        return type.toString();
    }
}
