/*
 * Reward video callback that turns each ad event into a JSON object with an eventType and adType
 * "rewardVideo", then sends it to the web game through RewardVideoBridge.sendResultToGame.
 * loadRewardAdInGame makes one instance per game request, carrying the game's index, which only
 * the reward event echoes. Error and show events also close the bridge's loading dialog. A load
 * event shows the ad when the bridge's rewarded flag is set. A JSONException while building a
 * message is printed and that message is not sent.
 */
package app.ad;

import org.json.JSONException;
import org.json.JSONObject;

import ads.callback.VideoAdListener;

public class RewardAdListener implements VideoAdListener{
    public final RewardVideoBridge bridge;
    /**
     * index is stored as passed (the int from loadRewardAdInGame, boxed) and put into the JSON
     * unchanged.
     */
    public RewardAdListener(RewardVideoBridge bridge, Object index){
        this.bridge = bridge;
        this.index = index;
    }
    public final Object index;
    @Override
    public void onResult(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onReward");
            jsonObject.put("adType", "rewardVideo");
            // The SDK's result string goes out as requestId, next to the game's index.
            jsonObject.put("requestId", s);
            jsonObject.put("index", index);
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After the game is told, the reward is forwarded to the static AdUtils.adListener when
        // one is set; a JSON failure above does not stop this.
        VideoAdListener listener = AdUtils.adListener;
        if (listener != null) {
            listener.onResult(s);
        }
    }

    @Override
    public void onSkip() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onVideoEnd");
            jsonObject.put("adType", "rewardVideo");
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onClick");
            jsonObject.put("adType", "rewardVideo");
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onClose");
            jsonObject.put("adType", "rewardVideo");
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s1, String s2) {
        // The dialog opened by loadRewardAdInGame is closed on failure so the game is not left
        // behind it.
        bridge.loadingDialog.dismiss();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onError");
            jsonObject.put("adType", "rewardVideo");
            jsonObject.put("code", s1);
            jsonObject.put("msg", s2);
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoad() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onLoad");
            jsonObject.put("adType", "rewardVideo");
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Show right away when the game asked for the ad before it was loaded
        if (bridge.rewarded) {
            // The flag is cleared before showing, so a later load without a new game request does
            // not show the ad again.
            bridge.rewarded = false;
            bridge.rewardAd.show(bridge.activity);
        }
    }

    @Override
    public void onShow() {
        // Once the ad is on screen, the loading dialog from loadRewardAdInGame is closed.
        bridge.loadingDialog.dismiss();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onShow");
            jsonObject.put("adType", "rewardVideo");
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoStart() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", "onVideoStart");
            jsonObject.put("adType", "rewardVideo");
            bridge.sendResultToGame(bridge.activity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
