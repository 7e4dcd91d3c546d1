/*
 * Defines a concrete DebugState subclass that adds no state or behavior.
 */
package app.core;

public final class Placeholder extends DebugState {

    public Placeholder() {
    	
    }
    
}
