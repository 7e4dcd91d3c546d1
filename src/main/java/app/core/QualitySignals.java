package app.core;

/** Quality signals of an ad request. */
public final class QualitySignals {
}
