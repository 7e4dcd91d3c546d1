package app.core;

/** A sign-in (authentication) service. */
public interface AuthService {
}
