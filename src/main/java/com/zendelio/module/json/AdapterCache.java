/*
 * Binds parsed JSON nodes onto Java objects by reflection, keeping one ClassAdapter per class in a
 * concurrent map. An adapter is built once per class: it pairs each bindable field with its JSON
 * key and collects the methods that take a JsonNode. bind then fills every field by type, from
 * primitives through lists, arrays, maps and raw nodes to nested objects, and nested types fetch
 * their own adapters from the same cache, so binding recurses through the object graph. Callback
 * methods run after all fields are set.
 */
package com.zendelio.module.json;

import com.zendelio.module.json.annotation.FieldKey;
import com.zendelio.module.json.annotation.FieldName;
import com.zendelio.module.json.annotation.MethodName;
import com.zendelio.module.json.annotation.TypeNaming;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class AdapterCache {
	/**
	 * Keyed by the exact runtime class; adapters are never removed.
	 */
	ConcurrentHashMap<Class<?>, ClassAdapter> adapters;
	
	class FieldBinding {
		Field field;
		String jsonName;
		/**
		 * When set, the field is looked up in the whole node even if the class declares a root
		 * key.
		 */
		boolean ignoreBinding;
		
		public FieldBinding(Field field, String jsonName, boolean ignoreBinding) {
			this.field = field;
			this.jsonName = jsonName;
			this.ignoreBinding = ignoreBinding;
		}
	}
	
	class ClassAdapter<E> {
		/**
		 * Key from TypeNaming; when present, fields are read from the sub-node under this key.
		 */
		String rootKey;
		ArrayList<FieldBinding> fields;
		ArrayList<Method> methods;
		
		@SuppressWarnings("unchecked")
		ClassAdapter(Class<E> clazz) {
			fields = new ArrayList<FieldBinding>();
			methods = new ArrayList<Method>();
			
			TypeNaming naming = clazz.getAnnotation(TypeNaming.class);
			rootKey = naming != null ? naming.value() : null;

			NamingPolicy policy = naming != null ? new NamingPolicy(naming.namingPolicy()) : new NamingPolicy();
			Field[] fieldArray = clazz.getDeclaredFields();
			String jsonName = null;
			
			for (Field field : fieldArray) {
				field.setAccessible(true);
				FieldBinding fb;
				
				FieldKey ann = field.getAnnotation(FieldKey.class);
				// An explicit FieldKey name wins and is used even for static fields, which the
				// naming-policy path skips.
				if (ann != null) {
					jsonName = ann.value();
					fb = new FieldBinding(field, jsonName, ann.ignoreBindingClass());
					fields.add(fb);
					continue;
				}

				// Fields marked FieldName are left out of binding entirely, as are static ones
				// without a FieldKey.
				if (field.getAnnotation(FieldName.class) == null && !Modifier.isStatic(field.getModifiers())) {
					jsonName = policy.getName(field.getName());
					fb = new FieldBinding(field, jsonName, false);
					fields.add(fb);
				}
			}
			
			for (Method method : JsonReflect.getMethods(clazz)) {
				method.setAccessible(true);
				MethodName ann = method.getAnnotation(MethodName.class);
				if (ann != null) {
					Class<?>[] params = method.getParameterTypes();
					// Methods are checked when the adapter is built, so a wrong signature fails on
					// the first use of the class, not during binding.
					if (params.length != 1 || params[0] != JsonNode.class) {
						throw new IllegalArgumentException(String.format("%s() must have a CcJsonSelector parameter", method.getName()));
					}
					
					methods.add(method);
				}
			}
		}
		
		/**
		 * Builds an array sized to the node's element count; each element is a converted primitive
		 * or a new instance bound through its own adapter.
		 */
		Object readArray(Field field, JsonNode node) {
			Class<?> parameterClass = field.getType().getComponentType();
			Object o = Array.newInstance(parameterClass, node.getJSONArrayCount());
			int i = 0;
			for (JsonNode item : node) {
				Object primitive = JsonReflect.getPrimitiveField(parameterClass, item);
				if (primitive != null) {
					Array.set(o, i++, primitive);
				} else {
					Object value = JsonReflect.newInstance(parameterClass);
					ClassAdapter<?> adapter = getAdapter(parameterClass);
					adapter.bind(value, item);
					Array.set(o, i++, value);
				}
			}
			return o;
		}
		
		ArrayList<Object> readList(Field field, JsonNode node) {
			// Needs the field declared with a concrete class as its type argument, for example
			// List<Item>; a raw or wildcard List fails these casts.
			ParameterizedType type = (ParameterizedType) field.getGenericType();
			Class<?> parameterClass = (Class<?>) type.getActualTypeArguments()[0];
			ArrayList<Object> list = new ArrayList<Object>();
			
			for (JsonNode item : node) {
				Object primitive = JsonReflect.getPrimitiveField(parameterClass, item);
				if (primitive != null) {
					list.add(primitive);
				} else {
					Object value = JsonReflect.newInstance(parameterClass);
					ClassAdapter<?> adapter = getAdapter(parameterClass);
					adapter.bind(value, item);
					list.add(value);
				}
			}
			
			return list;
		}
		
		public void bind(Object target, JsonNode node) {
			// A null node leaves the target untouched and also skips the callback methods.
			if (node.isNull()) return;
			JsonNode n = null;
			if (rootKey != null) {
				n = node.query(rootKey);
			}
			
			for (FieldBinding fb : fields) {
				JsonNode item = n != null && !fb.ignoreBinding ? n.query(fb.jsonName) : node.query(fb.jsonName);
				Field field = fb.field;
				Class<?> clazz = field.getType();

				try {
					// The order of checks decides the type: a primitive conversion is tried first,
					// then List, array, Map and JsonNode, and anything else is treated as a nested
					// object.
					Object primitive = JsonReflect.getPrimitiveField(clazz, item);
					if (primitive != null) {
						field.set(target, primitive);
						continue;
					}

					if (JsonReflect.instanceOf(clazz, List.class)) {
						ArrayList<Object> value = readList(field, item);
						field.set(target, value);
						continue;
					}

					if (clazz.isArray()) {
						Object value = readArray(field, item);
						field.set(target, value);
						continue;
					}

					if (JsonReflect.instanceOf(clazz, Map.class)) {
						Object value = readMap(field, item);
						field.set(target, value);
						continue;
					}

					if (clazz == JsonNode.class) {
						field.set(target, item);
						continue;
					}

					Object value = JsonReflect.newInstance(clazz);
					ClassAdapter<?> adapter = getAdapter(clazz);
					adapter.bind(value, item);
					field.set(target, value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			for (Method method : methods) {
				try {
					// Callbacks get the whole node, not the root-key sub-node.
					method.invoke(target, node);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		HashMap<String, Object> readMap(Field field, JsonNode node) {
			ParameterizedType type = (ParameterizedType) field.getGenericType();
			// Uses the second type argument, the value type; keys stay as the node's string keys
			// and each value goes only through the primitive conversion.
			Class<?> parameterClass = (Class<?>) type.getActualTypeArguments()[1];
			HashMap<String, Object> map = new HashMap<String, Object>();

			HashMap<String, JsonNode> nodeMap = node.toHashMap();
			for (Map.Entry<String, JsonNode> entry : nodeMap.entrySet()) {
				map.put(entry.getKey(), JsonReflect.getPrimitiveField(parameterClass, entry.getValue()));
			}

			return map;
		}
	}
	
	/**
	 * The check and the put are not one step, so concurrent first use for a class can build two
	 * adapters; the last put wins.
	 */
	@SuppressWarnings("unchecked")
	public <E> ClassAdapter<E> getAdapter(Class<E> clazz) {
		ClassAdapter<E> adapter = adapters.get(clazz);
		if (adapter == null) {
			adapter = new ClassAdapter<E>(clazz);
			adapters.put(clazz, adapter);
		}
		
		return adapter;
	}
	
	public AdapterCache() {
		adapters = new ConcurrentHashMap<Class<?>, ClassAdapter>();
	}
}
