/*
 * The success state of an operation, which names itself "SUCCESS" in toString.
 */
package app.core;

public final class SuccessResult extends StringCodec {
    @Override
    public String toString() {
        return "SUCCESS";
    }
}
