/*
 * Callback that receives a single result object and returns nothing.
 */
package app.core;

public interface ResultHandler {

    void handle(Object aResult);

}
