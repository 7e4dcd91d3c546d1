package app.core;

/** Handle of a further service a ServiceSet keeps. */
public interface ServiceHandle {
}
