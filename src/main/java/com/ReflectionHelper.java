/*
 * Turns off Java language access checks on a given Field.
 */
package com;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
final class ReflectionHelper {
    private ReflectionHelper() {
    }

    static void makeAccessible(Field field) {
        field.setAccessible(true);
    }
}
