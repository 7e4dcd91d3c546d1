/*
 * Continuation frame for BackupFiles.collect. It stores the resumed result and calls collect again
 * with itself, so the call resumes from its saved label.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendingCollector extends ContinuationImpl {
  public FlowCollector flowCollector;
  
  public Object result;
  
  public int label;
  
  public SuspendingCollector(Continuation completion) {
    super(completion);
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Flags the continuation as resumed before re-entering the suspend function.
    this.label |= Integer.MIN_VALUE;
    return BackupFiles.collect(null,  null, this);
  }
}
