/*
 * Builds form parameters by reflection from an object's fields, and reads the app's display name.
 */
package com.talnora.pay.fortumo.utils;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class EfunParamsBuilder {

	/**
	 * @description: 对象的字段名和值转成表单参数，值为null的字段不提交
	 */
	public static Map<String, String> getObjParams(Object obj) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// getDeclaredFields covers only the object's own class, not its superclasses, and
		// reflection does not promise any order; the LinkedHashMap keeps whichever order it
		// returns.
		for (Field field : obj.getClass().getDeclaredFields()) {
			// Skips static fields such as serialVersionUID and compiler-added synthetic fields
			// such as an inner class's outer reference.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			try {
				// Needed so that private fields can be read.
				field.setAccessible(true);
				Object value = field.get(obj);
				if (value != null) {
					params.put(field.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				EfunLogUtil.logE("getObjParams " + field.getName() + ":" + e);
			}
		}
		return params;
	}

	/**
	 * The label from the manifest, with a lookup through the PackageManager on each call.
	 */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
