/*
 * Holds the parsed error data of a path stopped at a symbolic link: how much of the path is left
 * unparsed, whether the target is absolute, and the name that replaces it.
 */
package app.core;

/**
 * SMB2 error data of STATUS_STOPPED_ON_SYMLINK: where the path met a symbolic link and what the
 * link points to.
 */
public final class SymlinkError {
    public int unparsedPathLength;
    public boolean absolute;
    public String substituteName;
}
