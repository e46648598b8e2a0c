// Stand-in for VirtualAPK's Reflector (com.didi.virtualapk, not served): only the field access that
// com.synenor.component.internal.AdCompatDelegate calls, done with plain java.lang.reflect.
package com.didi.virtualapk.utils;

import java.lang.reflect.Field;

/**
 * Covers only field get and set on an instance; VirtualAPK's Reflector also finds and calls
 * methods and constructors.
 */
public class Reflector {

    private final Object target;
    private Field field;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector with(Object target) {
        return new Reflector(target);
    }

    /** Looks the field up in the target's class and its superclasses. */
    public Reflector field(String name) throws ReflectedException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                field = type.getDeclaredField(name);
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            } catch (RuntimeException e) {
                throw new ReflectedException("Oops!", e);
            }
        }
        throw new ReflectedException("Oops!", new NoSuchFieldException(name));
    }

    public Reflector set(Object value) throws ReflectedException {
        try {
            field.set(target, value);
            return this;
        } catch (Exception e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() throws ReflectedException {
        try {
            return (T) field.get(target);
        } catch (Exception e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public static class ReflectedException extends Exception {
        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
