package app.core;

/** Output of the client-side request builder (csrb_output). */
public final class CsrbOutput {
}
