/*
 * Push notification payload built from a JSON string. parseJSON reads title, summary, ticker, a
 * clamped type, an accept version and a timestamp, builds a flat map of string parameters, and
 * keeps the raw JSON. getParam reads from that map and, if it was never built, rebuilds it from
 * the stored JSON on first use. accepted and isUnknownType let callers drop messages they should
 * not handle.
 */
package com.telrono.caipudaquan.data;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.telrono.core.toolbox.JSONUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息
 */
public class PushMessage {

    /**
     * An accept version at this value counts as acceptable in accepted.
     */
    public static final int VERSION_NO_SET = 0;

    private String title;
    private String summary;
    private String ticker;
    private int type;
    private ArrayMap<String, String> params;
    private String json;
    private long timeMillis;

    private int acceptVersion;

    /**
     * 检查是否为未知类型
     *
     * @param type 当前类型
     * @return {@code true} 为未知类型
     */
    public static boolean isUnknownType(int type) {
        //1， 2， 3
        return type == PushMessage.Type.UNKNOWN || type > PushMessage.Type.ARTICLE;
    }

    private void parse(JSONObject parent) {
        setJson(parent.toString());

        setTicker(JSONUtil.getString(parent, "ticker"));
        setTitle(JSONUtil.getString(parent, "title"));
        // Prefers description and falls back to summary when description is missing.
        setSummary(JSONUtil.getString(parent, "description", JSONUtil.getString(parent, "summary")));
        setType(JSONUtil.getInt(parent, "type"));

        acceptVersion = JSONUtil.getInt(parent, "accept", VERSION_NO_SET);

        // time is in seconds, so 5 becomes 5000 ms; a result of 0 falls back to the current time.
        long millis = JSONUtil.getLong(parent, "time") * 1000L;
        setTimeMillis((0L == millis) ? System.currentTimeMillis() : millis);

        // Without a param object the whole message is used, so top-level keys such as title and
        // type also become parameters.
        final JSONObject params = JSONUtil.getJSONObject(parent, "param", parent);
        this.params = parseParamsJSON(null, params);
    }

    public static PushMessage parseJSON(String json) throws JSONException {
        // An empty or null string gives null; text that is not valid JSON throws JSONException
        // from the JSONObject constructor.
        return TextUtils.isEmpty(json) ? null : parseJSON(new JSONObject(json));
    }

    private static PushMessage parseJSON(JSONObject parent) {
        if (JSONUtil.isEmpty(parent)) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.parse(parent);
        return message;
    }

    public static ArrayMap<String, String> parseParamsJSON(ArrayMap<String, String> params, JSONObject jsonObject) {
        // Reuses the given map when there is one, growing it to fit and overwriting keys it
        // already holds; optString stores numbers and booleans as text, so 3 becomes "3".
        if (params == null) {
            params = new ArrayMap<>(jsonObject.length());
        } else {
            params.ensureCapacity(jsonObject.length());
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.optString(key);
            params.put(key, value);
        }
        return params;
    }

    public boolean accepted() {
        // Any version of 1 or below passes, including the unset 0; an accept of 2 is refused.
        return acceptVersion == VERSION_NO_SET || acceptVersion <= 1;
    }

    public String getJson() {
        return json;
    }

    public String getParam(String key) {
        return getParam(key, null);
    }

    public String getParam(String key, String def) {
        // Handles an instance whose params were never parsed, such as one given JSON only through
        // setJson; parse always fills the map. The lookup tries params first, then param.
        if (params == null) {
            String json = getJson();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject paramsJson = JSONUtil.getJSONObject(jsonObject, "params", JSONUtil.getJSONObject(jsonObject, "param"));
                    if (paramsJson != null) {
                        params = parseParamsJSON(null, paramsJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (params == null) {
                // An empty map marks the lookup as done, so later calls skip re-parsing.
                params = new ArrayMap<>();
            }
        }

        if (params == null) {
            return def;
        }
        String value = params.get(key);
        // A missing key returns def.
        if (value == null) {
            return def;
        } else {
            return value;
        }
    }

    /**
     * 描述
     *
     * @return 描述， info
     */
    public String getSummary() {
        return summary;
    }

    public String getTicker() {
        return ticker;
    }

    /**
     * 获取 时间戳
     * - 当解析 Json {@link #parseJSON(String)} 时，通常于当前时间 {@link System#currentTimeMillis()},
     * 除非 Json 中 {@code time}被赋值
     *
     * @return 时间戳
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 标题
     *
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 类型
     *
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 是否为未知类型
     *
     * @return {@code true}未知
     */
    public boolean isUnknownType() {
        return isUnknownType(type);
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        // Anything above ARTICLE (3) or below WEB (1) becomes UNKNOWN: 0 or 4 gives -1, while 2 is
        // kept.
        if (type > Type.ARTICLE) {
            this.type = Type.UNKNOWN;
        } else {
            this.type = (type > Type.ARTICLE || type < Type.WEB) ? Type.UNKNOWN : type;
        }
    }

    /**
     * WEB and VERSION both equal 1, so a type of 1 alone cannot tell a web message from a version
     * notice.
     */
    public interface Type {

        /**
         * 未知类型
         */
        int UNKNOWN = -1;

        /**
         * 网页类型
         */
        int WEB = 1;

        /**
         * App 新版本通知
         */
        int VERSION = 1;

        /**
         * App进行跳转
         */
        int APP = 2;
        /**
         * 资讯
         */
        int ARTICLE = 3;
    }
}
