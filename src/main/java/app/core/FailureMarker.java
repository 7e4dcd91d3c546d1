package app.core;

public class FailureMarker {
	// marker indicating a failure
	@Override
	public String toString() { return "Failed"; }
}
