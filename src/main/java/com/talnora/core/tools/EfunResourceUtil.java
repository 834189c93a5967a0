/*
 * Every lookup goes through findIdByName, which asks Resources.getIdentifier for a name and type
 * in this app's package; the typed finders differ only in the type string.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * Finds the app's resources by type and name; an unknown name gives the id 0.
 */
public class EfunResourceUtil
{
	private static int findIdByName(Context context, String type, String name){
		// getIdentifier returns 0 for no match, and findStringByName passes that 0 to getString,
		// which then throws Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String findStringByName(Context context, String name){
		return context.getResources().getString(findStringIdByName(context, name));
	}

	public static int findStringIdByName(Context context, String name){
		return findIdByName(context, "string", name);
	}

	public static int findDrawableIdByName(Context context, String name){
		return findIdByName(context, "drawable", name);
	}

	public static int findLayoutIdByName(Context context, String name){
		return findIdByName(context, "layout", name);
	}

	public static int findViewIdByName(Context context, String name){
		return findIdByName(context, "id", name);
	}

	public static int findArrayIdByName(Context context, String name){
		return findIdByName(context, "array", name);
	}

	public static int findColorIdByName(Context context, String name){
		return findIdByName(context, "color", name);
	}
}
