/*
 * Carries one panel object along unchanged; its type is not checked here.
 */
package app.core;

/** Holds the section panel (PanelTask) that started an action, for the work that follows it. */
public class PanelHolder {
    public final Object panel;

    public PanelHolder(Object panel) {
        this.panel = panel;
    }
}
