package app.core;

/** The first service a ServiceHolder2 keeps. */
public interface PrimaryService {
}
