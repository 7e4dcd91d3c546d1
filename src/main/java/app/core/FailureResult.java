/*
 * Holds a failure cause and prints it as FAILURE (message).
 */
package app.core;

public final class FailureResult extends StringCodec {
	public final Throwable cause;

	public FailureResult(Throwable th) {
		this.cause = th;
	}

	@Override
	public final String toString() {
		return StringConcat.concat("FAILURE (", this.cause.getMessage(), ")");
	}
}
