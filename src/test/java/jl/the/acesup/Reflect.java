/*
 * Reads and writes a named field by reflection and wraps any lookup or access failure in an
 * IllegalStateException, so tests need no checked exceptions.
 */
package jl.the.acesup;

import java.lang.reflect.Field;

/** Reads and sets the game's private state, which the tests look at without new accessors. */
public final class Reflect {

    private Reflect() {
    }

    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField searches only the owner's runtime class, so a field inherited from a
     * superclass is not found.
     */
    private static Field field(Object owner, String name) throws NoSuchFieldException {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
