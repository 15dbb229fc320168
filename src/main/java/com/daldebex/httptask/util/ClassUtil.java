/*
 * Creates an instance of a class by reflection and reads a String array from its public
 * no-argument getPara method, returning null if the class cannot be loaded or instantiated.
 */
package com.daldebex.httptask.util;

import java.lang.reflect.InvocationTargetException;

public class ClassUtil {

	/**
	 * 根据传入的类，调用其getPara方法获取para字段
	 */
	public static <T> String[] getParas(Class<T> entity) {
		String[] para = null;
		Class<?> cls = null;
		Object obj = null;

		try {
			cls = Class.forName(entity.getName());
		} catch (ClassNotFoundException e1) {
			return para;
		}

		try {
			obj = cls.newInstance();
		} catch (InstantiationException | IllegalAccessException e1) {
			return para;
		}

		// Exceptions thrown inside getPara, or a missing getPara method, are swallowed here and
		// leave para null.
		try {
			para = (String[]) entity.cast(obj).getClass().
					getMethod("getPara").
					invoke(entity.cast(obj));
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {

		}

		return para;
	}

}
