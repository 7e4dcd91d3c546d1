package app.core;

/** Opens and updates the connections of a pool entry. */
public interface ConnectionOperator {
}
