/*
 * Parser hook for resume keys that reports bytes consumed or throws SmbParseException.
 */
package app.core;

/**
 * Reads a resume key from a message and answers how many bytes it took.
 */
public interface ResumeKeyParser {
    int readResumeKey(byte[] buffer, int start, int length) throws SmbParseException;
}
