/*
 * Data item named "key" that holds a public key and writes its encoded bytes, wrapped in a fresh
 * DerWriter, to the given writer; publicKey must be set before writeTo or toString.
 */
package app.core;

import java.io.IOException;
import java.security.PublicKey;

public final class PublicKeyData implements DataItem
{
    public PublicKey publicKey;

    @Override
    public final void writeTo(DerWriter out) throws IOException {
        DerWriter data = new DerWriter(0, (byte) 0);
        data.write(publicKey.getEncoded());
        out.write(data.toByteArray());
    }

    @Override
    public final String getName() {
        return "key";
    }

    @Override
    public final String toString() {
        return publicKey.toString();
    }
}
