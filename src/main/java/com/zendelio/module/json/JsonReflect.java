/*
 * Reflection helpers for JSON binding: collecting overridable instance methods along a class
 * chain, mapping a target class to the matching typed JsonNode getter, testing whether one class
 * matches another through its ancestors, reading an annotation attribute by name, and creating
 * objects through a public no-argument constructor. Failures are printed and turned into null,
 * except in newInstance, which throws.
 */
package com.zendelio.module.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

@Deprecated
public class JsonReflect {
    /**
     * Walks from c through each superclass up to Object, keeping declared methods of any
     * visibility except native, final or static ones; a method overridden in a subclass appears
     * once for each declaring class, and a null c gives an empty array.
     */
    public static Method[] getMethods(Class<?> c) {
        ArrayList<Method> methods = new ArrayList<>();

        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                int modifiers = m.getModifiers();
                if (Modifier.isNative(modifiers)
                        || Modifier.isFinal(modifiers)
                        || Modifier.isStatic(modifiers)) {
                    continue;
                }
                methods.add(m);
            }

            c = c.getSuperclass();
        }
        return methods.toArray(new Method[0]);
    }

    /**
     * Primitive and boxed forms share one getter, and the result is always boxed. An unsupported
     * class such as float gives null, while supported classes never do, since the getters return
     * defaults.
     */
    public static Object getPrimitiveField(Class<?> clazz, JsonNode field) {
        if (clazz == String.class) {
            return field.getString();
        }
        if (clazz == int.class || clazz == Integer.class) {
            return field.getInt();
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            return field.getBoolean();
        }
        if (clazz == double.class || clazz == Double.class) {
            return field.getDouble();
        }
        if (clazz == long.class || clazz == Long.class) {
            return field.getLong();
        }
        return null;
    }

    /**
     * Matches superClazz only when it is the class itself, an ancestor class, or an interface
     * listed directly by one of them; interfaces that those interfaces extend are not visited.
     */
    public static boolean instanceOf(Class<?> clazz, Class<?> superClazz) {
        if (clazz == superClazz) {
            return true;
        }
        for (Class<?> interfaceType : clazz.getInterfaces()) {
            if (interfaceType == superClazz) {
                return true;
            }
        }

        Class<?> superType = clazz.getSuperclass();
        if (superType != null && instanceOf(superType, superClazz)) {
            return true;
        }
        return false;
    }

    /**
     * Calls a public no-argument method by name on the annotation, e.g. "value". The unchecked
     * cast means a wrong E shows up as a ClassCastException at the caller. Reflection failures are
     * printed and give null.
     */
    public static <E> E invokeValue(Annotation annotation, String methodName) {
        try {
            Class<?> cls = annotation.getClass();
            Method m = cls.getMethod(methodName);
            Object value = m.invoke(annotation);
            return (E) value;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requires a public no-argument constructor; any failure to find or call it is printed and
     * then ends in an IllegalStateException that names the class.
     */
    public static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getConstructor();
            return constructor.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException(
                String.format("'%s' must have a default constructor or use CcJsonBindingIgnore annotation", clazz.getName()));
    }
}
