/*
 * Checked exception that carries only a message.
 */
package app.core;

public final class ScanException extends Exception {
  public ScanException(String message) {
    super(message);
  }
}
