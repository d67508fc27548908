/*
 * Shared helpers for both directions: a class hierarchy test, the set of leaf value types,
 * no-argument instantiation, parsing text into org.json values, exception-free element access, and
 * string-based conversion to primitive and boxed types. Failures are printed and turned into null
 * or the unchanged input rather than thrown.
 */
package com.zendelio.module.json.serializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.Logger;

public class JsonUtil {
	/**
	 * Walks the superclass chain, matching the class itself or an interface it declares directly;
	 * interfaces inherited from other interfaces are not followed. Example:
	 * instanceOf(ArrayList.class, List.class) is true because ArrayList declares List.
	 */
	public static boolean instanceOf(Class<?> cls1, Class<?> cls2) {
		if(cls1 == cls2) return true;
		Class<?>[] interfaces = cls1.getInterfaces();
		for(int i = 0; i < interfaces.length; ++i)
			if(interfaces[i] == cls2) return true;
		Class<?> superclass = cls1.getSuperclass();
		if(superclass != null) return instanceOf(superclass, cls2);
		return false;
	}
	
	/**
	 * These seventeen classes are leaf values: the serializer writes them as they are and the
	 * deserializer converts them with toPrimitive.
	 */
	public static boolean isPrimitive(Class<?> cls) {
		if(cls == String.class || 
		   cls == int.class || 
		   cls == short.class || 
		   cls == byte.class || 
		   cls == char.class || 
		   cls == Short.class || 
		   cls == Byte.class || 
		   cls == Character.class || 
		   cls == boolean.class || 
		   cls == long.class || 
		   cls == double.class || 
		   cls == float.class || 
		   cls == Integer.class || 
		   cls == Boolean.class || 
		   cls == Long.class || 
		   cls == Double.class || 
		   cls == Float.class) 
		   return true;
		return false;
	}
	
	/**
	 * getConstructor finds only public constructors, so the class needs a public no-argument one,
	 * or null is returned.
	 */
	public static Object newInstance(Class<?> cls) {
		try {
			return cls.getConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(JsonUtil.class, "'%s' must have a default constructor or use transient keyword", cls.getName());
			return null;
		}
	}

	public static Object toJsonInstance(String json) {
		try {
			// Only text wrapped in braces or brackets, around any whitespace, is parsed; parse errors
			// and anything else return the raw string, which suits primitive targets.
			String text = json.trim();
			if(text.startsWith("{") && text.endsWith("}")) return new JSONObject(json);
			else if(text.startsWith("[") && text.endsWith("]")) return new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Returns null instead of throwing when the key or index is missing.
	 */
	public static Object get(JSONObject json, String key) {
		try {
			return json.get(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static Object get(JSONArray json, int index) {
		try {
			return json.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the original object unchanged when conversion fails or cls is unlisted. A null JSON
	 * value (or JSON null) gives null, which field.set rejects for primitive fields, so the decoder
	 * skips that field.
	 */
	public static <T> T toPrimitive(Object object, Class<?> cls) {
		// Conversion goes through toString: JSON 12 to int gives 12, but JSON 1.5 to int throws
		// NumberFormatException, which is caught, and the Double 1.5 is returned unchanged.
		// Boolean.valueOf gives false for anything but true in any letter case, and an empty
		// string converted to char falls back to the string itself.
		if(object == null || object == JSONObject.NULL) return null;
		try {
			if(cls == String.class) {
				return (T) String.valueOf(object);
			} else if(cls == int.class || cls == Integer.class) {
				return (T) Integer.valueOf(object.toString());
			} else if(cls == short.class || cls == Short.class) {
				return (T) Short.valueOf(object.toString());
			} else if(cls == byte.class || cls == Byte.class) {
				return (T) Byte.valueOf(object.toString());
			} else if(cls == char.class || cls == Character.class) {
				return (T) Character.valueOf(object.toString().charAt(0));
			} else if(cls == boolean.class || cls == Boolean.class) {
				return (T) Boolean.valueOf(object.toString());
			} else if(cls == long.class || cls == Long.class) {
				return (T) Long.valueOf(object.toString());
			} else if(cls == double.class || cls == Double.class) {
				return (T) Double.valueOf(object.toString());
			} else if(cls == float.class || cls == Float.class) {
				return (T) Float.valueOf(object.toString());
			}
		} catch(Exception e) {
			//skip
		}
		return (T) object;
	}
}
