package app.core;

public final class EmitContinuation extends ContinuationBase {
    public final EmitCollector collector;
    public EmitCollector flow;
    public Object pending;
    public int state;
    public Object result;

    public EmitContinuation(EmitCollector flow, SuspendFrame pass) {
        super(pass);
        this.collector = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
