/*
 * Holds one AuthService reference, fixed at construction and never reassigned.
 */
package app.core;

public final class ServiceHolder
{
    public final AuthService service;

    public ServiceHolder(AuthService service)
    {
        this.service = service;
    }
}
