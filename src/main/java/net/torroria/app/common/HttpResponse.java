/*
 * Holds a response body as raw bytes and decodes it on demand, either as text in the platform
 * default charset or as a Gson JsonObject.
 */
package net.torroria.app.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class HttpResponse {
	private byte[] data;
	
	public HttpResponse(byte[] data) {
		this.data = data;
	}

	public byte[] getAsBytes() {
		return data;
	}
	
	public String getAsString() {
		return new String(data);
	}
	
	public JsonObject getAsJson() {
		String jsonStr = getAsString();
		// Throws if the top-level JSON value is not an object.
		return new JsonParser().parse(jsonStr).getAsJsonObject();
	}
}
