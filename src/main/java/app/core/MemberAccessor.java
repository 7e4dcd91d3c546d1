package app.core;

/** Reaches the members of record-style classes, whose fields are read through same-named methods. */
public final class MemberAccessor {
}
