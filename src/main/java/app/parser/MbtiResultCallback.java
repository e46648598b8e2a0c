/*
 * Handles the HTTP reply for an MBTI result. A JSON body whose "result" is an object goes to
 * MbtiResultFragment.dispatchResult as the whole response string. A network failure, a bad body or
 * any other "result" shape falls back to parseResult with the fragment's sampleJson.
 */
package app.parser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdUtils;
import app.mbti.MbtiResultFragment;
import ad.core.HttpCallback;

public class MbtiResultCallback implements HttpCallback {
    private final MbtiResultFragment callback;

    public MbtiResultCallback(MbtiResultFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(IOException e) {
        callback.parseResult(callback.sampleJson);
    }

    @Override
    public void onSuccess(String result) {
        AdUtils.logDebug("mbti_result", result);
        try {
            JSONObject root = new JSONObject(result);
            // optJSONObject gives null when "result" is absent or not an object, so {"result":[]}
            // uses sampleJson.
            if (root.optJSONObject("result") != null) {
                MbtiResultFragment.dispatchResult(callback, result);
            } else {
                callback.parseResult(callback.sampleJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.parseResult(callback.sampleJson);
        }
    }
}
