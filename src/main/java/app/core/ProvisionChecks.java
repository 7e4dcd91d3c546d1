/*
 * Static checks on values that providers return.
 */
package app.core;

/**
 * Checks on values handed out by providers.
 */
public final class ProvisionChecks {
    private ProvisionChecks() {
    }

    public static void checkProvidesNotNull(Object value) {
        // Delegates to StringUtils.checkProvidesNotNull.
        StringUtils.checkProvidesNotNull(value);
    }
}
