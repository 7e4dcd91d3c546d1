package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reaches the members of record-style classes, whose fields are read through same-named methods. */
public final class MemberAccessor {
    /** The public no-argument method named like field. */
    public Method getAccessor(Class<?> type, Field field) throws NoSuchMethodException {
        return type.getMethod(field.getName());
    }
}
