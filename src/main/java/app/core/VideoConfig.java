package app.core;

/** Video options of an ad request. */
public final class VideoConfig {
}
