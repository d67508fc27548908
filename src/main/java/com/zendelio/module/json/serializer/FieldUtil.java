package com.zendelio.module.json.serializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

class FieldUtil {

	/**
	 * The fields that carry an object's state: those declared by the class and its superclasses up
	 * to Object, superclass first, without static, transient and synthetic ones; each is made
	 * accessible.
	 */
	static ArrayList<Field> getFields(Class<?> cls) {
		ArrayList<Field> fields = new ArrayList<Field>();
		if(cls == null || cls == Object.class) return fields;
		// Superclass fields come first, so a field hidden by a same-named subclass field is listed
		// before it.
		fields.addAll(getFields(cls.getSuperclass()));
		for(Field field : cls.getDeclaredFields()) {
			int mod = field.getModifiers();
			if(Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
			// Lets private fields be read and written through reflection.
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}
}
