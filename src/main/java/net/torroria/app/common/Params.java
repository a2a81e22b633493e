/*
 * Builds HashMap parameters fluently. The static add starts a new map with one entry and Param.add
 * chains more, e.g. Params.add("a", 1).add("b", 2).
 */
package net.torroria.app.common;

import java.util.HashMap;

public class Params {
	static class Param<K, V> extends HashMap<K, V>{
		public Param<K, V> add(K k, V v) {
			put(k,v);
			return this;
		}
	}
	
	public static Param empty() {
		return new Param<Object, Object>();
	}
	
	public static <K, V> Param<K, V> add(K k, V v) {
		Param<K, V> p  = new Param<K, V>();
		return p.add(k, v);
	}
}
