/*
 * Abstract base whose constructor passes null to the BaseEntity constructor.
 */
package app.core;

public abstract class AbstractBase extends BaseEntity {
    protected AbstractBase() {
        super(null);
    }
}
