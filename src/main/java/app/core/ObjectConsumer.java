/*
 * Callback that receives one object of any type and returns nothing.
 */
package app.core;

public interface ObjectConsumer {

    void accept(Object data);
}
