/*
 * Converts between JSON text and objects with Gson, making a new Gson on every call. fromJson
 * falls back to parsing AppConstants.requestFailedJson into the requested type, so input that does
 * not parse still yields an object in the same failure form that HttpClientHelper returns;
 * fromJsonList returns null on any failure instead.
 */
package cn.com.daldebex.felicity.request.json;

import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	public static <T>  T fromJson(String json, Class<T> type)
	{
		Gson gson = new Gson();

		T bean_json = null;
		try
		{
			bean_json = gson.fromJson(json, type);
		} catch (Exception e)
		{
			
			Logger.logVerbose("json","json格式错误");
			// This parse sits outside the try, so if the failure JSON does not fit the type, the
			// exception reaches the caller.
			bean_json = gson.fromJson(AppConstants.requestFailedJson, type);
		}

		return bean_json;
	}
	
	public static <T> List<T> fromJsonList(String json, Class<T> type)
	{
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		try
		{
			// The top level must be a JSON array: "[]" gives an empty list, while an object or
			// malformed text goes to the catch and yields null.
			for (JsonElement e : new JsonParser().parse(json).getAsJsonArray())
				list.add(gson.fromJson(e, type));
		} catch (Exception e)
		{
			Logger.logVerbose("json","json格式错误");
			return null;
		}
		return list;
	}

	public static String toJson(Object src)
	{
		Gson gson = new Gson();
		return gson.toJson(src);
	}
}
