/*
 * Holds one lazily created shared instance whose AdapterCache is reused by every bind and create
 * call. create binds a single object, or for array types goes through createList and copies the
 * result into an array of the component type. The static String overloads parse the text with
 * JsonNode.create and then delegate to the shared instance.
 */
package com.zendelio.module.json;

import com.zendelio.module.json.annotation.TypeName;

import java.lang.reflect.Array;
import java.util.ArrayList;

@Deprecated
public class JsonBinder {
	AdapterCache adapters;
	
	private JsonBinder() {
		adapters = new AdapterCache();
	}

	private static JsonBinder instance;
	
	/**
	 * Double-checked creation under the class lock so that concurrent first callers build only one
	 * binder.
	 */
	public static JsonBinder get() {
		if (instance == null) {
			synchronized(JsonBinder.class) {
				if (instance == null) {
					instance = new JsonBinder();
				}
			}
		}
		
		return instance;
	}
	
	public void bind(Object target, JsonNode node) {
		adapters.getAdapter(target.getClass()).bind(target, node);
	}

	public <E> E create(Class<E> clazz, JsonNode node) {
		// Non-array classes need a constructor that JsonReflect.newInstance can call.
		if (!clazz.isArray()) {
			Object o = JsonReflect.newInstance(clazz);
			adapters.getAdapter(clazz).bind(o, node);
			return (E) o;
		} else {
			return createArray(clazz, node);
		}
	}

	public <E> E createArray(Class<E> clazz, JsonNode node) {
		Class<?> componentType = clazz.getComponentType();
		ArrayList<?> list = createList(componentType, node);
		// The array is allocated with the exact list size so toArray fills it rather than
		// returning a new one.
		E[] array = (E[]) Array.newInstance(componentType, list.size());
		list.toArray(array);
		return (E) array;
	}

	public <E> ArrayList<E> createList(Class<E> clazz, JsonNode node) {
		TypeName annotation = clazz.getAnnotation(TypeName.class);
		String rootKey = null;
		if (annotation != null) {
			rootKey = annotation.value();
		}

		// A TypeName annotation on the element class names the key that holds the list; without it
		// the given node itself is iterated.
		JsonNode root = rootKey != null ? node.query(rootKey) : node;
		ArrayList<E> list = new ArrayList<E>();
		for (JsonNode item : root) {
			list.add(this.create(clazz, item));
		}

		return list;
	}

	public static void bind(Object object, String json) {
		JsonNode node = JsonNode.create(json);
		get().bind(object, node);
	}

	public static <E> E create(Class<E> clazz, String json) {
		JsonNode node = JsonNode.create(json);
		return get().create(clazz, node);
	}

	public static <E> E createArray(Class<E> clazz, String json) {
		JsonNode node = JsonNode.create(json);
		return get().createArray(clazz, node);
	}

	public static <E> ArrayList<E> createList(Class<E> clazz, String json) {
		JsonNode node = JsonNode.create(json);
		return get().createList(clazz, node);
	}
}
