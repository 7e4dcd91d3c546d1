/*
 * Declares a function from an object and a pk1 to an object.
 */
package app.core;

public interface ValueTransform {
    Object apply(Object obj, ads_mobile_sdk.pk1 pk1);
}
