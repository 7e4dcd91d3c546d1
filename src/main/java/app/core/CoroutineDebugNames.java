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
        Object wrapperOrNull;
        try {
            wrapperOrNull = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable th) {
            wrapperOrNull = new Result.Failure(th);
        }
        String str = (String) (ResultUtils.getWrapperOrNull(wrapperOrNull) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : wrapperOrNull);
        Object recoveryName;
        try {
            recoveryName = CoroutineDebugNames.class.getCanonicalName();
        } catch (Throwable th) {
            recoveryName = new Result.Failure(th);
        }
        String recoveryClassName = (String) (ResultUtils.getWrapperOrNull(recoveryName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryName);
    }
}
