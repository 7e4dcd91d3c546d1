/*
 * A string codec value whose text form is IN_PROGRESS.
 */
package app.core;

public final class InProgressState extends StringCodec {
  @Override
  public final String toString() {
    return "IN_PROGRESS";
  }
}
