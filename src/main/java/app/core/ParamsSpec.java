/*
 * A marker interface that adds no members to BaseFunction.
 */
package app.core;

public interface ParamsSpec extends BaseFunction {
}
