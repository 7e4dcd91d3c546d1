/*
 * At class load, builds a stack trace element named after CoroutineBoundary under a _COROUTINE.
 * prefix, placed at the file and line of a fresh exception's top frame. It then looks up the
 * canonical names of BaseContinuationImpl and of this class, wrapping each in a Result.Failure if
 * the lookup throws. A fixed class name string is used instead whenever
 * ResultUtils.exceptionOrNull reports an error.
 */
package app.core;

import kotlin.Result;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineDebugNames {
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
        // artificial frame that marks coroutine boundaries in recovered stack traces
        Throwable exception = new Exception();
        String simpleName = CoroutineBoundary.class.getSimpleName();
        StackTraceElement element = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object baseName;
        try {
            baseName = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable th) {
            baseName = new Result.Failure(th);
        }
        String baseClassName = (String) (ResultUtils.exceptionOrNull(baseName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseName);
        Object recoveryName;
        try {
            recoveryName = CoroutineDebugNames.class.getCanonicalName();
        } catch (Throwable th) {
            recoveryName = new Result.Failure(th);
        }
        String recoveryClassName = (String) (ResultUtils.exceptionOrNull(recoveryName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryName);
    }
}
