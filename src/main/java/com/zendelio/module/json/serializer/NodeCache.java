/*
 * Builds and caches TypeNode descriptors in one map keyed by Class, Field or ParameterizedType, so
 * reflection over generic signatures happens once per key. A node pairs the concrete class to
 * create with the element or value type. getGenericNode resolves that type lazily through the same
 * cache, which lets the decoders walk nested types such as List<Map<String, Item>> one level at a
 * time.
 */
package com.zendelio.module.json.serializer;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeCache {
	
	
	private static volatile NodeCache instance;
	/**
	 * A concurrent map with an unlocked check-then-put; two racing threads may build duplicate but
	 * equivalent nodes.
	 */
	private ConcurrentHashMap<Object, TypeNode> cache;
	
	public NodeCache() {
		cache = new ConcurrentHashMap<Object, NodeCache.TypeNode>();
	}
	
	private static NodeCache getInstance() {
		if(instance == null) {
			synchronized (NodeCache.class) {
				if(instance == null) 
					instance = new NodeCache();
			}
		}
		return instance;
	}
	
	/**
	 * 클래스에 대한 TypeNode를 얻어온다
	 * @param cls target Type
	 * @return cached Node or created Node for your target type
	 */
	public static TypeNode getNode(Class<?> cls) {
		NodeCache cache = getInstance();
		return cache.searchNode(cls);
	}
	
	/**
	 * A class looked up directly is described by its generic superclass, which is how anonymous
	 * type tokens like new HashMap<String, Item>(){} carry their value type.
	 */
	public TypeNode searchNode(Class<?> cls) {
		TypeNode result = cache.get(cls);
		if(result == null) {
			result = createNode(cls, cls.getGenericSuperclass());
			cache.put(cls, result);
		}
		return result;
	}
	
	/**
	 * 필드에 대한 TypeNode를 얻어온다.
	 * @param field target field
	 * @return cached TypeNode or created TypeNode for field
	 */
	public static TypeNode getNode(Field field) {
		NodeCache cache = getInstance();
		return cache.searchNode(field);
	}
	
	public TypeNode searchNode(Field field) {
		// field search
		TypeNode result = cache.get(field);
		if(result == null) {
			result = createNode(field.getType(), field.getGenericType());
			cache.put(field, result);
		}
		return result;
	}
	
	public TypeNode searchNode(ParameterizedType type) {
		TypeNode result = cache.get(type);
		if(result == null) {
			result = createNode((Class<?>)type.getRawType(), type);
			cache.put(type, result);
		}
		return result;
	}
	
	/**
	 * Examples: List<Item> gives (ArrayList, Item), Map<String, Item> gives (HashMap, Item) with
	 * the key type dropped, Item[] gives (Item[], Item), and a plain Item gives (Item, null),
	 * since only arrays have a component type.
	 */
	TypeNode createNode(Class<?> rawType, Type type) {
		if(type != null) {
			if(JsonUtil.instanceOf(rawType, List.class) && type instanceof ParameterizedType) {
				return new TypeNode(ArrayList.class, ((ParameterizedType)type).getActualTypeArguments()[0]);
			} else if(JsonUtil.instanceOf(rawType, Map.class) && type instanceof ParameterizedType) {
				return new TypeNode(HashMap.class, ((ParameterizedType)type).getActualTypeArguments()[1]);
			}
		}
		return new TypeNode(rawType, rawType.getComponentType());
	}
	
	/**
	 * Inner, not static, so getGenericNode can search the enclosing cache.
	 */
	class TypeNode {
		private Class<?> cls;
		private Type genericType;
		
		public TypeNode(Class<?> cls, Type genericType) {
			this.cls = cls;
			this.genericType = genericType;
		}

		public Class<?> getCls() {
			return this.cls;
		}
		
		/**
		 * Null for type variables and wildcards, which sends the decoders to their untyped HashMap
		 * and ArrayList fallback.
		 */
		public TypeNode getGenericNode() {
			if(genericType instanceof Class) {
				return searchNode((Class<?>) genericType);
			} else if(genericType instanceof ParameterizedType) {
				return searchNode((ParameterizedType)genericType);
			}
			return null;
		}

		public Class<?> getType() {
			if(genericType instanceof Class<?>)
				return (Class<?>) genericType;
			return null;
		}
	}
}
