package app.core;

/** The builder that BuilderSupplier hands out. */
public final class Builder {
}
