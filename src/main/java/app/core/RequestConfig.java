/*
 * Plain mutable holder of the preferred authentication schemes.
 */
package app.core;

import java.util.Collection;

/** Request settings read for an authentication challenge: the preferred schemes. */
public final class RequestConfig {
    public Collection preferredAuthSchemes;
}
