package app.core;

public final class Dispatcher2 {
    public final ResultFuture evaluators;
    public final StateHolder interpolators;
    public static final SuccessResult LINEAR;
    public static final InProgressState DECELERATE;
    static {
        LINEAR = new SuccessResult();
        DECELERATE = new InProgressState();
    }


    public Dispatcher2() {
        this.interpolators = new StateHolder();
        this.evaluators = new ResultFuture();
        addAnimation(DECELERATE);
    }

    public void addAnimation(StringCodec animation) {
        this.interpolators.post(animation);
        if (animation instanceof SuccessResult) {
            SuccessResult linearInterp = (SuccessResult) animation;
            this.evaluators.complete(linearInterp);
        } else if (animation instanceof FailureResult) {
            FailureResult accelerateInterp = (FailureResult) animation;
            this.evaluators.fail(accelerateInterp.cause);
        }
    }
}
