/*
 * Holds a single setting: the charset name used to encode passwords.
 */
package app.core;

/**
 * Settings of NTLM authentication: the OEM encoding of passwords for the LM response.
 */
public interface AuthConfig {
    String getEncoding();
}
