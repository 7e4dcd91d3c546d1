package app.core;

/** Quality signals of the ad unit. */
public final class AdUnitQualitySignals {
}
