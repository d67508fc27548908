/*
 * Turns any object into JSON by reflection: serialize calls serializeValue and returns the text of
 * the result, and serializeValue dispatches on the runtime class, recursing through lists, arrays,
 * maps and model fields. Only List, arrays and Map get collection handling; any other class, a Set
 * included, is written field by field. A top-level String is returned as its bare text, so
 * toJson("abc") gives abc.
 */
package com.zendelio.module.json.serializer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 오브젝트를 리플렉션으로 Json으로 직렬화한다
 *
 *
 */
public class JsonSerializer {
	
	private static JsonSerializer instance;
	
	private JsonSerializer() {}

	private static JsonSerializer getInstance() {
		if(instance == null) {
			synchronized (JsonSerializer.class) {
				if(instance == null) 
					instance = new JsonSerializer();
			}
		}
		return instance;
	}

	static String serialize(Object object) {
		return getInstance().serializeValue(object).toString();
	}
	
	@SuppressWarnings("rawtypes")
	JSONArray serializeArray(Object object) {
		JSONArray array = new JSONArray();
		for(int i = 0, n = Array.getLength(object); i < n; ++i)
			array.put(serializeValue(Array.get(object, i)));
		return array;
	}

	@SuppressWarnings("rawtypes")
	JSONArray serializeList(List list) {
		JSONArray array = new JSONArray();
		for(Iterator<?> i = list.iterator(); i.hasNext(); ) {
			array.put(serializeValue(i.next()));
		}
		return array;
	}
	
	Object serializeValue(Object fieldObject) {
		// JSONObject.NULL rather than null keeps the key in the output as a JSON null, since
		// org.json put drops a key whose value is null.
		if(fieldObject == null) return JSONObject.NULL;
		Class<?> cls = fieldObject.getClass();
		if(JsonUtil.isPrimitive(cls)) {
			return fieldObject;
		} else if(JsonUtil.instanceOf(cls, List.class)) {
			return serializeList((List<?>) fieldObject);
		} else if(cls.isArray()) {
			return serializeArray(fieldObject);
		} else if(JsonUtil.instanceOf(cls, Map.class)) {
			// Keys of any type are written as their String form.
			return serializeMap((Map<String, ?>) fieldObject);
		} else { 
			return serializeObject(fieldObject);
		}
	}

	
	/**
	 * Keys are the field names from FieldUtil.getFields; a field whose read or put fails is logged
	 * and left out.
	 */
	JSONObject serializeObject(Object fieldObject) {
		JSONObject jsonObject = new JSONObject();
		ArrayList<Field> fields = FieldUtil.getFields(fieldObject.getClass());
		for(int i = 0; i < fields.size(); ++i) {
			Field f = fields.get(i);
			try {
				Object value = f.get(fieldObject);
				jsonObject.put(f.getName(), serializeValue(value));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
	
	@SuppressWarnings("rawtypes")
	JSONObject serializeMap(Map<String, ?> map) {
		JSONObject jsonObject = new JSONObject();
		Set<?> i =  map.entrySet();
		for(Iterator<?> iterator = i.iterator(); iterator.hasNext();) {
			Entry entry = (Entry<String, Object>) iterator.next();
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			try {
				jsonObject.put(key, serializeValue(value));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
}
