/*
 * Contract for building a ScanResult from ScanMetadata, tagged with an int type code.
 */
package app.core;

public interface TypeFactory
{
    int getType();

    ScanResult create(ScanMetadata metadata) throws ScanException;
}
