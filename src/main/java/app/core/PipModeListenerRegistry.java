/*
 * Contract for registering and unregistering ValueConsumer listeners for picture-in-picture mode
 * changes.
 */
package app.core;

public interface PipModeListenerRegistry {
    void addOnPictureInPictureModeChangedListener(ValueConsumer listener);
    void removeOnPictureInPictureModeChangedListener(ValueConsumer listener);
}
