/*
 * Final subclass of au0 whose constructor passes the given cu0 config straight to the superclass.
 */
package app.core;

public final class AdLoaderWrapper extends ads_mobile_sdk.au0 {
    public AdLoaderWrapper(ads_mobile_sdk.cu0 config) {
        super(config);
    }
}
