/*
 * Turns JSON text into Java objects: each entry point parses the text with
 * JsonUtil.toJsonInstance, fetches a NodeCache TypeNode for the target and calls decode. decode
 * branches on the node's class. The list, array and map branches recurse into decode for each
 * element, using the node's element type when it is known and untyped HashMap or ArrayList nodes
 * otherwise, while models are filled by reflection.
 */
package com.zendelio.module.json.serializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zendelio.module.json.serializer.NodeCache.TypeNode;

public class JsonDeserializer {

	private static JsonDeserializer instance;
	
	private JsonDeserializer() {}
	
	static <T> T parse(String json, Class<T> cls) {
		Object jsonInstance = JsonUtil.toJsonInstance(json);
		return getInstance().decode(jsonInstance, NodeCache.getNode(cls));
	}
	
	/**
	 * The list is only a type token: new ArrayList<Item>(){} has ArrayList as its superclass,
	 * which passes this check, and its generic superclass ArrayList<Item> yields Item as the
	 * element type. A new ArrayList is returned, never the argument.
	 */
	static <T extends List> T parseList(String json, T list) {
		if(!JsonUtil.instanceOf(list.getClass().getSuperclass(), List.class)) {
			throw new IllegalStateException("second parameter is not extends List. use new ArrayList<T>(){}");
		}
		Object jsonInstance = JsonUtil.toJsonInstance(json);
		return (T) getInstance().decode(jsonInstance, NodeCache.getNode(list.getClass()));
	}
	
	/**
	 * Same type-token rule as parseList; only the value type is applied, so keys stay Strings.
	 */
	static <T extends Map> T parseMap(String json, T map) {
		if(!JsonUtil.instanceOf(map.getClass().getSuperclass(), Map.class)) {
			throw new IllegalStateException("second parameter is not extends Map. use new HashMap<T1, T2>(){}");
		}
		Object jsonInstance = JsonUtil.toJsonInstance(json);
		return (T) getInstance().decode(jsonInstance, NodeCache.getNode(map.getClass()));
	}
	
	private static JsonDeserializer getInstance() {
		if(instance == null) {
			synchronized (JsonDeserializer.class) {
				if(instance == null) 
					instance = new JsonDeserializer();
			}
		}
		return instance;
	}
	
	<T> T decodeArray(JSONArray json, TypeNode node) {
		// getType is the component class, so a 3-item JSON array decoded as int[] gives an int[3],
		// and a missing or non-array value gives a zero-length array.
		Object result = java.lang.reflect.Array.newInstance(node.getType(), json == null ? 0 : json.length());
		if(json == null) return (T) result;
		for(int i = 0; i < json.length(); ++i) {
			Object object = JsonUtil.get(json, i);
			TypeNode gNode = node.getGenericNode();
			if(gNode != null) {
				java.lang.reflect.Array.set(result, i, decode(object, gNode));
			} else if(object instanceof JSONObject) {
				java.lang.reflect.Array.set(result, i, decode(object, NodeCache.getNode(HashMap.class)));
			} else if(object instanceof JSONArray) {
				java.lang.reflect.Array.set(result, i, decode(object, NodeCache.getNode(ArrayList.class)));
			} else {
				java.lang.reflect.Array.set(result, i, object);
			}
		}
		return (T) result;
	}
	
	<T> T decodeObject(JSONObject json, Class<?> cls) {
		Object result = JsonUtil.newInstance(cls);
		if(json == null || result == null) return null;
		
		ArrayList<Field> fields = FieldUtil.getFields(cls);
		for(Field field : fields) {
			//get json key
			try {
				String fName = field.getName();
				if(json.has(fName)) {
					field.set(result, decode(json.get(fName), NodeCache.getNode(field)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return (T) result;
	}
	
	<T> T decodeList(JSONArray json, TypeNode node) {
		// Always an ArrayList, whatever List type was declared; untyped [1, {"a":2}] becomes [1, a
		// LinkedHashMap with a=2].
		ArrayList list = new ArrayList();
		if(json == null) return (T) list;
		for(int i = 0; i < json.length(); ++i) {
			Object object = JsonUtil.get(json, i);
			TypeNode gNode = node.getGenericNode();
			if(gNode != null) {
				list.add(decode(object, gNode));
			} else if(object instanceof JSONObject) {
				list.add(decode(object, NodeCache.getNode(HashMap.class)));
			} else if(object instanceof JSONArray) {
				list.add(decode(object, NodeCache.getNode(ArrayList.class)));
			} else {
				list.add(object);
			}
		}
		return (T) list;
	}
	
	<T> T decodeMap(JSONObject json, TypeNode node) {
		Map map = new LinkedHashMap();
		if(json == null) return (T) map;
		for(Iterator<String> i = json.keys(); i.hasNext(); ) {
			String key = i.next();
			Object object = JsonUtil.get(json, key);
			TypeNode gNode = node.getGenericNode();
			
			if(gNode != null) {
				map.put(key, decode(object, gNode));
			} else if(object instanceof JSONObject) {
				map.put(key, decode(object, NodeCache.getNode(HashMap.class)));
			} else if(object instanceof JSONArray) {
				map.put(key, decode(object, NodeCache.getNode(ArrayList.class)));
			} else {
				map.put(key, object);
			}
		}
		return (T) map;
	}
	
	<T> T decode(Object json, TypeNode type) {
		Class<?> typeClass = type.getCls();
		
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		if(json instanceof JSONArray)
			jsonArray = (JSONArray) json;
		if(json instanceof JSONObject)
			jsonObject = (JSONObject) json;
		
		if(JsonUtil.instanceOf(typeClass, List.class))
			return decodeList(jsonArray, type);
		else if(typeClass.isArray()) 
			return decodeArray(jsonArray, type);
		else if(JsonUtil.instanceOf(typeClass, Map.class))
			return decodeMap(jsonObject, type);
		else if(JsonUtil.isPrimitive(typeClass))
			return JsonUtil.toPrimitive(json, typeClass);
		else 
			return decodeObject(jsonObject, typeClass);
	}

}
