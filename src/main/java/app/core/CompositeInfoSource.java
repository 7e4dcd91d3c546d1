/*
 * Combines message info sources by asking each one in array order and stopping at the first that
 * accepts the type.
 */
package app.core;

/**
 * Asks its sources in order; a message class is supported when any of them supports it.
 */
public final class CompositeInfoSource implements MessageInfoSource {
    public MessageInfoSource[] sources;

    public CompositeInfoSource() {
    }

    public CompositeInfoSource(MessageInfoSource... sources) {
        this.sources = sources;
    }

    @Override
    public boolean isSupported(Class<?> messageType) {
        // An empty array means no type is supported.
        for (MessageInfoSource source : sources) {
            if (source.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }
}
