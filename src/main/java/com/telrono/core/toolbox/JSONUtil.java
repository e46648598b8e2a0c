/*
 * Reads values from a JSONObject without throwing: a null object, a missing key or a value of the
 * wrong type yields the default.
 */
package com.telrono.core.toolbox;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 不抛异常的JSON读取:键不存在或类型不符时返回默认值
 */
public class JSONUtil {

	private JSONUtil() {
	}

	public static String getString(JSONObject object, String key) {
		return getString(object, key, "");
	}

	public static String getString(JSONObject object, String key, String def) {
		// JSON null is caught here, so it gives def rather than the text optString would produce
		// for it.
		if (object == null || !object.has(key) || object.isNull(key)) {
			return def;
		}
		return object.optString(key, def);
	}

	public static int getInt(JSONObject object, String key) {
		return getInt(object, key, 0);
	}

	public static int getInt(JSONObject object, String key, int def) {
		// optInt accepts numbers and numeric strings and truncates decimals; anything else gives
		// def.
		return object == null ? def : object.optInt(key, def);
	}

	public static long getLong(JSONObject object, String key) {
		return object == null ? 0L : object.optLong(key, 0L);
	}

	public static JSONObject getJSONObject(JSONObject object, String key) {
		return getJSONObject(object, key, null);
	}

	public static JSONObject getJSONObject(JSONObject object, String key, JSONObject def) {
		// optJSONObject gives null when the value is absent or is not an object, so both cases
		// return def.
		JSONObject value = object == null ? null : object.optJSONObject(key);
		return value == null ? def : value;
	}

	/**
	 * null或没有任何键
	 */
	public static boolean isEmpty(JSONObject object) {
		return object == null || object.length() == 0;
	}

	public static JSONObject emptyObject() {
		return new JSONObject();
	}

	public static JSONArray emptyArray() {
		return new JSONArray();
	}
}
