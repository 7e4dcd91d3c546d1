package app.core;

/**
 * A task which completes from a delegate task.
 */
public final class DelegatingTask extends BaseTask implements Runnable
{
    public Task delegate;

    /**
     * A constructor which requires you to set the delegate later.
     */
    public DelegatingTask()
    {
    }

    @Override
    public String describeAdditional()
    {
        Task delegate = this.delegate;
        if (delegate != null)
            return "delegate=[" + delegate + "]";
        return null;
    }

    @Override
    public void clearDelegate()
    {
        this.delegate = null;
    }

    @Override
    public void run()
    {
        // Reads the field once, so a clearDelegate between the check and the use cannot null it.
        // Without a delegate, run does nothing.
        Task delegate = this.delegate;
        if (delegate != null)
            completeWith(delegate);
    }
}
