/*
 * Collects static helpers that each throw one specific exception, plus implementations of three
 * listener interfaces. The helpers throwGeneralSecurity and throwChecked raise checked exceptions
 * through sneakyThrow, so their callers need no throws clause. The listeners apply window insets
 * as vertical padding, forward exceptions to an error reporter, and end the process.
 */
package app.core;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import java.security.GeneralSecurityException;

import lib3c.ui.browse.activities.lib3c_google_drive_access;

public final class ErrorThrowers implements InsetsListener, ExceptionListener, ExitListener {
    public static void throwNotImplemented() throws NotImplementedException {
        throw new NotImplementedException();
    }

    public static void throwLengthTooLarge(int lengthFieldValue, int headerSize) {
        throw new IllegalArgumentException("Length too large: " + lengthFieldValue + headerSize);
    }

    public static void throwNullSubfield(int index, Object obj) {
        throw new IllegalStateException("Source subfield " + index + " is present but null: " + obj.toString());
    }

    public static void throwIndexOutOfBounds(String s) {
        throw new IndexOutOfBoundsException(s);
    }

    public static void throwAssertion(String s, Throwable th) {
        throw new AssertionError(s, th);
    }

    public static void throwIllegalArgument(Throwable th) {
        throw new IllegalArgumentException(th);
    }

    public static void throwGeneralSecurity(String s) {
        // The exception is created and caught here only so it can be rethrown through sneakyThrow
        // undeclared.
        try {
            throw new GeneralSecurityException(s);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void throwNullPointer(String s) {
        throw new NullPointerException(s);
    }

    public static void throwChecked(String s) {
        try {
            throw new CheckedException(s);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // app.core.InsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        EdgeInsets insetsData = new InsetsImpl(insets).getInsets(519);
        if (view.getPaddingTop() != insetsData.top || view.getPaddingBottom() != insetsData.bottom) {
            view.setPadding(0, insetsData.top, 0, insetsData.bottom);
        }
        return WindowInsetsCompat.CONSUMED;
    }

    @Override // app.core.ExceptionListener
    public void onException(Exception exception) {
        lib3c_google_drive_access.reportError(exception);
    }

    @Override // app.core.ExitListener
    public void onExit(boolean onlyActivity) {
        System.exit(0);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast is erased at runtime, so the original exception propagates unchanged. The
        // declared return type lets callers write "throw sneakyThrow(th)", although the method
        // never returns.
        throw (T) th;
    }
}
