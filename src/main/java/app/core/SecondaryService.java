package app.core;

/** The second service a ServiceSet keeps. */
public interface SecondaryService {
}
