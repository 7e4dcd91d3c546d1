/*
 * Callback that receives a single flag saying whether something is activated.
 */
package app.core;

public interface ActivationListener {
	void setActivated(boolean activated);
}
