package app.core;

/** The first service a ServiceSet keeps. */
public interface PrimaryService {
}
