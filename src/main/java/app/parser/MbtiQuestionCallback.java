/*
 * Handles the HTTP reply for MBTI questions. A JSON body with a "result" array goes to
 * CJMBTIActivity.applyQuestions as the full response string. A network failure, an unparseable
 * body or a missing array all fall back to parseQuestions with the activity's sampleJson.
 */
package app.parser;

import cj.mobile.content.mbti.CJMBTIActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdUtils;
import ad.core.HttpCallback;

public class MbtiQuestionCallback implements HttpCallback {
    private final CJMBTIActivity activity;

    public MbtiQuestionCallback(CJMBTIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(IOException e) {
        activity.parseQuestions(activity.sampleJson);
    }

    @Override
    public void onSuccess(String result) {
        AdUtils.logDebug("mbti_question", result);
        try {
            JSONObject root = new JSONObject(result);
            // optJSONArray gives null when "result" is missing or not an array, so {"result":{}}
            // also takes the sample path.
            if (root.optJSONArray("result") == null) {
                activity.parseQuestions(activity.sampleJson);
            } else {
                CJMBTIActivity.applyQuestions(activity, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body still yields questions from the sample JSON, not an empty screen.
            activity.parseQuestions(activity.sampleJson);
        }
    }
}
