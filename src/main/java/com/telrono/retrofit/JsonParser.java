/*
 * Reads typed values out of a Gson JsonObject by key, falling back to a default when the object or
 * key is absent. Every public overload goes through search(), which tries the key and then any
 * alternate keys in order. It hands the found element to a private converter for the target type.
 * The array and object converters also accept a string holding JSON text and parse it.
 * Two-argument forms default to false, 0 or null.
 */
package com.telrono.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * @dec 用来解析json
 */
public final class JsonParser
{

	/**
	 * 把元素当布尔看
	 */
	private static boolean asBoolean(
			@Nullable
					JsonElement de,
			boolean defValue
	)
	{
		// A missing element or a JSON null gives the default. Unlike the Gson adapter, only
		// numbers above zero are true here, so -1 is false.
		if (de == null || de.isJsonNull())
		{
			return defValue;
		}
		if (de.isJsonPrimitive())
		{
			final JsonPrimitive jsonPrimitive = (JsonPrimitive) de;
			if (jsonPrimitive.isBoolean())
			{
				return jsonPrimitive.getAsBoolean();
			}
			else if (jsonPrimitive.isString())
			{
				final String string = jsonPrimitive.getAsString();
				// e.g. "1" or "TRUE" gives true, while "0" or "yes" gives false.
				return "1".equals(string) || "true".equalsIgnoreCase(string);
			}
			else if (jsonPrimitive.isNumber())
			{/*把数字当布尔看,大于 0 的数字为true , 其他的则为false*/
				// getAsInt truncates first, so 0.5 becomes 0 and reads false, while 2.7 becomes 2
				// and reads true.
				return jsonPrimitive.getAsInt() > 0;
			}
			return false;

		}
		else
		{
			try
			{
				// Arrays and objects reach here; a ClassCastException from getAsBoolean falls back
				// to reading the element as an int above zero.
				return de.getAsBoolean();
			}
			catch (ClassCastException e)
			{
				return asInt(de, 0) > 0;
			}
		}
	}

	/**
	 * 获取key得值为boolean
	 *
	 * @param obj JsonObject
	 */
	public static boolean asBoolean(
			@NonNull
					JsonObject obj,
			String key
	)
	{
		return asBoolean(search(obj, key), false);
	}

	/**
	 * 获取key得值为boolean
	 *
	 * @param obj JsonObject
	 */
	public static boolean asBoolean(
			@Nullable
					JsonObject obj,
			String key,
			boolean def
	)
	{
		return asBoolean(search(obj, key), def);
	}

	/**
	 * 获取key得值为boolean
	 *
	 * @param obj JsonObject
	 */
	public static boolean asBoolean(
			@Nullable
					JsonObject obj,
			String key,
			boolean def,
			String... alternateKeys
	)
	{
		return asBoolean(search(obj, key, alternateKeys), def);
	}

	/**
	 * 获取key得值为boolean
	 *
	 * @param obj JsonObject
	 */
	public static boolean asBoolean(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asBoolean(search(obj, key, alternateKeys), false);
	}

	/**
	 * 把元素当double看
	 */
	private static double asDouble(
			@Nullable
					JsonElement de,
			double defValue
	)
	{
		// Only a missing element gives the default here; an explicit JSON null is a JsonNull, and
		// getAsDouble on it throws UnsupportedOperationException. Strings are parsed, so "2.5"
		// gives 2.5.
		return de != null ? de.getAsDouble() : defValue;
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static double asDouble(
			@NonNull
					JsonObject obj,
			String key
	)
	{
		return asDouble(search(obj, key), 0.d);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static double asDouble(
			@Nullable
					JsonObject obj,
			String key,
			double def
	)
	{
		return asDouble(search(obj, key), def);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static double asDouble(
			@Nullable
					JsonObject obj,
			String key,
			double def,
			String... alternateKeys
	)
	{
		return asDouble(search(obj, key, alternateKeys), def);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static double asDouble(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asDouble(search(obj, key, alternateKeys), 0.d);
	}

	/**
	 * 把元素当float看
	 */
	private static float asFloat(
			@Nullable
					JsonElement de,
			float defValue
	)
	{
		// Same rules as asDouble; the string "1.5" gives 1.5f.
		return de != null ? de.getAsFloat() : defValue;
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static float asFloat(
			@NonNull
					JsonObject obj,
			String key
	)
	{
		return asFloat(search(obj, key), 0.0f);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static float asFloat(
			@Nullable
					JsonObject obj,
			String key,
			float def
	)
	{
		return asFloat(search(obj, key), def);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static float asFloat(
			@Nullable
					JsonObject obj,
			String key,
			float def,
			String... alternateKeys
	)
	{
		return asFloat(search(obj, key, alternateKeys), def);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static float asFloat(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asFloat(search(obj, key, alternateKeys), 0.f);
	}

	/**
	 * 把元素当做int看
	 */
	private static int asInt(
			@Nullable
					JsonElement de,
			int defValue
	)
	{
		// Numbers are truncated through intValue, e.g. 3.9 gives 3; strings go through
		// Integer.parseInt, so "3.9" throws NumberFormatException.
		return de != null ? de.getAsInt() : defValue;
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static int asInt(
			@Nullable
					JsonObject obj,
			String key
	)
	{
		return asInt(search(obj, key), 0);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static int asInt(
			@Nullable
					JsonObject obj,
			String key,
			int def
	)
	{
		return asInt(search(obj, key), def);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static int asInt(
			@Nullable
					JsonObject obj,
			String key,
			int defValue,
			String... alternateKeys
	)
	{
		return asInt(search(obj, key, alternateKeys), defValue);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static int asInt(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asInt(search(obj, key, alternateKeys), 0);
	}

	/**
	 * 实现把元素当做 JsonArray
	 */
	private static JsonArray asJsonArray(
			@Nullable
					JsonElement de,
			@Nullable
					JsonArray defValue
	)
	{
		if (de == null)
		{
			return defValue;
		}
		/**
		 * 有一些接口返回的 [] 是由字符串转换，所以需要在此进行解析转换
		 */
		if (de.isJsonPrimitive())
		{
			JsonPrimitive jsonPrimitive = (JsonPrimitive) de;
			if (jsonPrimitive.isString())
			{
				com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
				// The string is parsed again on every call, with no caching; e.g. the string
				// "[1,2]" becomes a two-element array.
				JsonElement parse = jsonParser.parse(jsonPrimitive.getAsString());
				if (parse == null)
				{
					return defValue;
				}
				de = parse;
			}
		}
		// A parsed string that is not an array, or a number or boolean primitive, gives the
		// default rather than throwing.
		return de.isJsonArray() ? de.getAsJsonArray() : defValue;
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonArray asJsonArray(
			@NonNull
					JsonObject obj,
			String key
	)
	{
		// Returns null when the key is absent or its value is not an array.
		return asJsonArray(search(obj, key), null);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonArray asJsonArray(
			@Nullable
					JsonObject obj,
			String key,
			JsonArray defArray
	)
	{
		return asJsonArray(search(obj, key), defArray);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonArray asJsonArray(
			@Nullable
					JsonObject obj,
			String key,
			JsonArray defArray,
			String... alternateKeys
	)
	{
		return asJsonArray(search(obj, key, alternateKeys), defArray);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonArray asJsonArray(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asJsonArray(search(obj, key, alternateKeys), null);
	}

	/**
	 * 实现一个 {@link JsonElement} 当做 JsonObject 看
	 */
	@Nullable
	private static JsonObject asJsonObject(
			@Nullable
					JsonElement de,
			@Nullable
					JsonObject defValue
	)
	{
		if (de == null)
		{
			return defValue;
		}
		/**
		 * 有一些接口返回的 {} 是由字符串转换，所以需要在此进行解析转换
		 */
		if (de.isJsonPrimitive())
		{
			JsonPrimitive jsonPrimitive = (JsonPrimitive) de;
			if (jsonPrimitive.isString())
			{
				com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
				JsonElement parse = jsonParser.parse(jsonPrimitive.getAsString());
				if (parse == null)
				{
					return defValue;
				}
				de = parse;
			}
		}
		// Same rules as asJsonArray: the string "{\"a\":1}" becomes an object, and anything that
		// is not an object gives the default.
		return de.isJsonObject() ? de.getAsJsonObject() : defValue;
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonObject asJsonObject(
			@NonNull
					JsonObject obj,
			String key
	)
	{
		return asJsonObject(search(obj, key), null);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonObject asJsonObject(
			@Nullable
					JsonObject obj,
			String key,
			JsonObject defObject
	)
	{
		return asJsonObject(search(obj, key), defObject);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonObject asJsonObject(
			@Nullable
					JsonObject obj,
			String key,
			JsonObject defObject,
			String... alternateKeys
	)
	{
		return asJsonObject(search(obj, key, alternateKeys), defObject);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	@Nullable
	public static JsonObject asJsonObject(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asJsonObject(search(obj, key, alternateKeys), null);
	}

	/**
	 * 把元素当long看
	 */
	private static long asLong(
			@Nullable
					JsonElement de,
			long defValue
	)
	{
		// Same split as asInt: the number 3.9 gives 3, while the string "3.9" throws
		// NumberFormatException from Long.parseLong.
		return de != null ? de.getAsLong() : defValue;
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static long asLong(
			@NonNull
					JsonObject obj,
			String key
	)
	{
		return asLong(search(obj, key), 0L);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static long asLong(
			@Nullable
					JsonObject obj,
			String key,
			long defValue
	)
	{
		return asLong(search(obj, key), defValue);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static long asLong(
			@Nullable
					JsonObject obj,
			String key,
			long defValue,
			String... alternateKeys
	)
	{
		return asLong(search(obj, key, alternateKeys), defValue);
	}

	/**
	 * @param obj JsonObje 解析过的 JsonElement
	 */
	public static long asLong(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asLong(search(obj, key, alternateKeys), 0L);
	}

	/**
	 * 把元素当字符串看
	 */
	private static String asString(
			@Nullable
					JsonElement de,
			String defValue
	)
	{
		// Numbers and booleans come back as their text, e.g. 12 gives "12" and true gives "true";
		// an object or a JSON null makes getAsString throw.
		return de != null ? de.getAsString() : defValue;
	}

	/**
	 * 通过key来将返回的字符串转JsonElement为String类型
	 *
	 * @return String
	 */
	@Nullable
	public static String asString(
			@NonNull
					JsonObject obj,
			String key
	)
	{
		return asString(search(obj, key), null);
	}

	/**
	 * 通过key来将返回的字符串转JsonElement为String类型
	 *
	 * @return String
	 */
	@Nullable
	public static String asString(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		return asString(search(obj, key, alternateKeys), null);
	}

	/**
	 * A null obj yields null rather than throwing, so every public reader accepts a null object
	 * and returns its default.
	 */
	@Nullable
	public static JsonElement search(
			@Nullable
					JsonObject obj,
			String key
	)
	{
		if (obj == null)
		{
			return null;
		}
		// Gson returns null only for an absent key; a key present with a JSON null yields
		// JsonNull, which counts as found.
		final JsonElement jsonElement = obj.get(key);
		if (jsonElement != null)
		{
			return jsonElement;
		}
		return null;
	}

	/**
	 * 搜索 key 和 aliaskey,以第一个不为null的key为返回值
	 */
	@Nullable
	public static JsonElement search(
			@Nullable
					JsonObject obj,
			String key,
			String... alternateKeys
	)
	{
		if (obj == null)
		{
			return null;
		}
		JsonElement jsonElement = search(obj, key);
		if (jsonElement != null)
		{
			return jsonElement;
		}
		// Alternates are tried only when the primary key is absent, in the order given; e.g. for
		// {"uid":5,"userId":7}, search(obj, "id", "uid", "userId") returns 5, and for
		// {"id":null,"uid":5} it returns the JsonNull of "id".
		for (String aliaskey : alternateKeys)
		{
			jsonElement = obj.get(aliaskey);
			if (jsonElement != null)
			{
				return jsonElement;
			}
		}
		// With an empty alternateKeys array this gives the same result as the two-argument search.
		return null;
	}


}
