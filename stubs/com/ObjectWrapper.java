package com;

/**
 * Stand-in for the measurement SDK's object wrapper: holds one object to hand to the client.
 */
public final class ObjectWrapper {
    final Object value;

    private ObjectWrapper(Object value) {
        this.value = value;
    }

    public static ObjectWrapper wrap(Object value) {
        return new ObjectWrapper(value);
    }
}
