package app.core;

/** The second service a ServiceHolder2 keeps. */
public interface SecondaryService {
}
