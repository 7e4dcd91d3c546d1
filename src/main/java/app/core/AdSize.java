package app.core;

/** A valid ad size of a request (valid_ad_sizes). */
public final class AdSize {
}
