/*
 * Single check that decides whether a status code counts as success.
 */
package app.core;

/**
 * Tells which NT status codes an SMB request accepts as success.
 */
public interface StatusValidator {
    boolean isValidCode(long status);
}
