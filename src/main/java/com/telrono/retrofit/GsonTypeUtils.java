/*
 * Supplies lenient Gson adapters, and register() adds them to a caller's GsonBuilder and returns
 * it for chaining. Booleans may arrive as true/false, as numbers or as strings. org.json
 * JSONObject and JSONArray values may arrive as nested JSON or as a string holding JSON text, and
 * the readers accept both forms.
 */
package com.telrono.retrofit;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.telrono.core.toolbox.JSONUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GsonTypeUtils
{

	private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>()
	{

		@Override
		public Boolean read(JsonReader reader) throws IOException
		{
			JsonToken peek = reader.peek();
			switch (peek)
			{
				case BOOLEAN:
					return reader.nextBoolean();
				// A JSON null reads as false, even for a Boolean field, so such a field never
				// reads as null.
				case NULL:
					reader.nextNull();
					return false;
				case NUMBER:/*把数字当布尔看,Number 0 当作false , 其他的则为true*/
					// e.g. 0 gives false, while 1 or -3 gives true.
					return reader.nextInt() != 0;
				case STRING:
					String string = reader.nextString();
					//只有 "true"(忽略大小写) 或 "1" 视为 true
					return "true".equalsIgnoreCase(string) || "1".equals(string);
				default:
					// Arrays and objects are consumed so the reader moves past them, and they read
					// as false.
					reader.skipValue();
					return false;
			}
		}

		@Override
		public void write(JsonWriter out, Boolean value) throws IOException
		{
			if (value == null)
			{
				out.nullValue();
			}
			else
			{
				out.value(value);
			}
		}

	};

	/**
	 * 用来解析 [] 数据的一部分格式
	 */
	private static final TypeAdapter<JSONArray> jsonArrayTypeAdapter = new TypeAdapter<JSONArray>()
	{

		@Override
		public JSONArray read(JsonReader reader) throws IOException
		{
			com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
			try
			{
				if (reader.peek() == JsonToken.STRING)
				{
					return new JSONArray(reader.nextString());
				}
				// Other tokens are read into a Gson tree and re-serialised for org.json; a JSON
				// null or an object yields text that is not an array, which ends in the catch
				// below.
				return new JSONArray(jsonParser.parse(reader).toString());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return JSONUtil.emptyArray();
		}

		@Override
		public void write(JsonWriter out, JSONArray value) throws IOException
		{
			if (value == null)
			{
				out.nullValue();
				return;
			}
			// Written as a JSON string holding the array text, not as a nested array; read()
			// parses it back through its STRING branch.
			out.value(value.toString());
		}
	};

	/**
	 * 用来解析 {} 数据的一部分格式
	 */
	private static final TypeAdapter<JSONObject> jsonObjectTypeAdapter = new TypeAdapter<JSONObject>()
	{

		@Override
		public JSONObject read(JsonReader reader) throws IOException
		{
			com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
			try
			{
				if (reader.peek() == JsonToken.STRING)
				{
					return new JSONObject(reader.nextString());
				}
				return new JSONObject(jsonParser.parse(reader).toString());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return JSONUtil.emptyObject();
		}

		@Override
		public void write(JsonWriter out, JSONObject value) throws IOException
		{
			if (value == null)
			{
				out.nullValue();
				return;
			}
			out.value(value.toString());
		}
	};

	public static GsonBuilder register(GsonBuilder gsonBuilder)
	{
		// boolean.class is registered as well, so primitive fields also get the lenient reader.
		return gsonBuilder.registerTypeAdapter(Boolean.class, booleanAsIntAdapter)
						.registerTypeAdapter(boolean.class, booleanAsIntAdapter)
						.registerTypeAdapter(JSONObject.class, jsonObjectTypeAdapter)
						.registerTypeAdapter(JSONArray.class, jsonArrayTypeAdapter);
	}

}
