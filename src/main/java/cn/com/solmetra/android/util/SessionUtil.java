/*
 * A process-wide key-value store reached through getInstance. The holder class creates the single
 * instance on first use, and the ConcurrentHashMap lets threads share it.
 */
package cn.com.solmetra.android.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 使用单例实现的Session
 */
public class SessionUtil {
	private Map<String, Object> objectContainer = new ConcurrentHashMap<String, Object>();

	private static class SessionFactory {
		private static SessionUtil instance = new SessionUtil();
	}

	private SessionUtil() {
	}

	public static SessionUtil getInstance() {
		return SessionFactory.instance;
	}

	public void put(String key, Object obj) {
		// ConcurrentHashMap rejects null keys and values with a NullPointerException.
		objectContainer.put(key, obj);
	}

	public Object remove(String key) {
		return objectContainer.remove(key);
	}

	public Object get(String key) {
		return objectContainer.get(key);
	}

	public void clear() {
		objectContainer.clear();
	}
}
