package com.daltanix.app.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Objects to JSON and back (Gson), for passing them in Intent extras.
 */
public final class JSONUtils {

	private static final Gson GSON = new Gson();

	public static String ToJsonString(Object object) {
		// Null becomes the JSON text null; otherwise the exclusion rules follow the object's
		// runtime class, not the declared one.
		return object == null ? GSON.toJson(null) : gsonFor(object.getClass()).toJson(object);
	}

	public static <T> T FromJson(String json, Class<T> type) {
		return gsonFor(type).fromJson(json, type);
	}

	/** Leaves out the superclass fields that type's own classes declare again (ESMeInfo.token hides TTUserInfo.token). */
	private static Gson gsonFor(final Class<?> type) {
		return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				// Walks from type up to the field's declaring class; a same-named field declared
				// on the way hides this one, so it is skipped. Fields of classes outside type's
				// chain are kept.
				for (Class<?> c = type; f.getDeclaringClass().isAssignableFrom(type) && c != f.getDeclaringClass(); c = c.getSuperclass()) {
					try {
						c.getDeclaredField(f.getName());
						return true;
					} catch (NoSuchFieldException e) {
					}
				}
				return false;
			}

			@Override
			public boolean shouldSkipClass(Class<?> c) {
				return false;
			}
		}).create();
	}

	/**
	 * Generic types go through plain Gson, without the hidden-field exclusion.
	 */
	public static <T> T FromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
