package app.core;

/**
 * An {@link BooleanCallback} that does nothing when called, for easier overriding.
 */
public abstract class AbstractBooleanListener implements BooleanCallback
{
    @Override
    public void onResult(boolean result)
    {
    }
}
