package app.core;

import androidx.core.util.Consumer;

/**
 * Takes values one at a time (androidx Consumer), e.g. picture-in-picture mode changes.
 */
public interface ValueConsumer extends Consumer<Object> {
}
