/*
 * Defines one set of callbacks: convert overloads for several input types, each returning an
 * Object, plus fetch with no input and create taking a boolean.
 */
package app.core;

public interface Converter
{

    Object convert(ads_mobile_sdk.b71 value);

    Object convert(ads_mobile_sdk.fh1 value);

    Object convert(ads_mobile_sdk.i8 value);

    Object convert(ads_mobile_sdk.qw2 value);

    Object convert(ads_mobile_sdk.ts2 value);

    Object convert(ads_mobile_sdk.ur2 value);

    Object convert(SourceNode value);

    Object convert(boolean value);

    Object fetch();

    Object create(boolean value);

}
