package app.core;

public final class SuspendingCollector extends ContinuationBase {
  public EventCollector flowCollector;
  
  public Object result;
  
  public int label;
  
  public SuspendingCollector(ResumeCallback completion) {
    super(completion);
  }
  
  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Flags the continuation as resumed before re-entering the suspend function.
    this.label |= Integer.MIN_VALUE;
    return MediaUtils.collect(null,  null, this);
  }
}
