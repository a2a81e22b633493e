/*
 * Thin wrapper over android.util.Log bound to one tag. Each level formats its message with
 * String.format and returns this, so calls can be chained.
 */
package net.torroria.app.common;

import android.util.Log;

public class Logger {
	private String tag;
	
	public Logger(String tag) {
		this.tag = tag;
	}
	
	public Logger i(String msg, Object... objects) {
		if (msg == null)
			Log.i(tag, "null");
		Log.i(tag, String.format(msg, objects));
		return this;
	}
	
	public Logger v(String msg, Object... objects) {
		if (msg == null)
			Log.v(tag, "null");
		Log.v(tag, String.format(msg, objects));
		return this;
	}
	
	public Logger d(String msg, Object... objects) {
		if (msg == null)
			Log.d(tag, "null");
		Log.d(tag, String.format(msg, objects));
		return this;
	}
	
	public Logger w(String msg, Object... objects) {
		if (msg == null)
			Log.w(tag, "null");
		Log.w(tag, String.format(msg, objects));
		return this;
	}
	
	public Logger e(Exception e) {
		if (e == null)
			Log.e(tag, "null", e);
		Log.e(tag, "", e);
		return this;
	}
	
	public Logger e(Exception e, String msg, Object... objects) {
		if (msg == null)
			Log.e(tag, "null", e);
		Log.e(tag, String.format(msg, objects), e);
		return this;
	}
	
	/**
	 * A String is used as the tag as is, a Class gives its canonical name, and any other object
	 * gives its class's canonical name. For example, getLog(FileUtils.class) tags with
	 * net.torroria.app.common.FileUtils. Anonymous and local classes have no canonical name, so
	 * they give a null tag.
	 */
	public static Logger getLog(Object obj) {
		String tag;
		if (obj instanceof String) {
			tag = obj.toString();
		} else if (obj instanceof Class) {
			tag = ((Class<?>) obj).getCanonicalName();
		} else {
			tag = obj.getClass().getCanonicalName();
		}
		return new Logger(tag);
	}
}
