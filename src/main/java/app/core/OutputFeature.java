package app.core;

/**
 * Enumeration that defines toggleable output features.
 */
public enum OutputFeature implements StateProvider
{
    /**
     * Feature that determines whether pre-encoded binary content can be written natively.
     */
    CAN_WRITE_BINARY_NATIVELY,

    /**
     * Feature that determines whether pre-formatted numbers can be written.
     */
    CAN_WRITE_FORMATTED_NUMBERS
    ;

    public final int mask;

    OutputFeature()
    {
        // One bit per constant by declaration position: the first gets 1, the second gets 2.
        // Reordering the constants changes the masks.
        mask = (1 << ordinal());
    }

    @Override
    public int getCount()
    {
        return mask;
    }

    @Override
    public boolean isReady()
    {
        // Never ready for any constant.
        return false;
    }

}
