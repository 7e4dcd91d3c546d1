/*
 * Static reflection helpers: a shared MemberAccessor and a text form of a constructor's signature
 * built from simple type names.
 */
package app.core;

import java.lang.reflect.Constructor;

/** Reflection helpers for messages about classes and constructors. */
public final class ReflectUtils {
    public static final MemberAccessor accessor = new MemberAccessor();

    private ReflectUtils() {
    }

    /** "pkg.Type#Type(ParamType, ...)". */
    public static String describe(Constructor<?> constructor) {
        // Example: a constructor of com.x.Foo taking int and String gives "com.x.Foo#Foo(int,
        // String)"; with no parameters it ends in "()".
        StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName()).append('#')
                .append(constructor.getDeclaringClass().getSimpleName()).append('(');
        Class<?>[] parameters = constructor.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            // The separator goes before every parameter except the first, so no trailing comma is
            // left.
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(parameters[i].getSimpleName());
        }
        return sb.append(')').toString();
    }
}
