/*
 * Maps a Gson JsonObject onto a new instance of the bean class. It uses one shared Gson, which may
 * be reused across calls and threads.
 */
package net.torroria.app.common;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Turns JSON objects into beans, field by field with the same names.
 */
public class JsonUtil {
	private static final Gson gson = new Gson();
	
	public static <T> T convertTo(JsonObject json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
