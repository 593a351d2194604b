/*
 * Wraps a reflected Field and makes it accessible through ReflectionHelper before storing it.
 */
package com;

import java.lang.reflect.Field;

public final class FieldHolder {
    private final Field field;

    public FieldHolder(Field field) {
        ReflectionHelper.makeAccessible(field);
        this.field = field;
    }
}
