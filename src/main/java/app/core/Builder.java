package app.core;

/** The builder that SharedCodec hands out. */
public final class Builder {
}
