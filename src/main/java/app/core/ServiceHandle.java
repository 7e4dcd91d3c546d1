package app.core;

/** Handle of a further service a ServiceHolder2 keeps. */
public interface ServiceHandle {
}
