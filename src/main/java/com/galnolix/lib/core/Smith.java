/*
 * Finds the named field on the target's runtime class or the nearest superclass declaring it,
 * makes it accessible and reads or writes it. The search is repeated on every get and set, and a
 * subclass field hides a same-named superclass field.
 */
package com.galnolix.lib.core;

import java.lang.reflect.Field;

/**
 * Reads and writes a declared field of an object by name, looking through its superclasses.
 */
public class Smith<T> {
    private final Object target;
    private final String fieldName;

    public Smith(Object target, String fieldName) {
        this.target = target;
        this.fieldName = fieldName;
    }

    private Field field() throws NoSuchFieldException {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    @SuppressWarnings("unchecked")
    public T get() throws NoSuchFieldException, IllegalAccessException {
        // The cast is unchecked, so a wrong T fails only where the caller uses the value.
        return (T) field().get(target);
    }

    public void set(T value) throws NoSuchFieldException, IllegalAccessException {
        field().set(target, value);
    }
}
