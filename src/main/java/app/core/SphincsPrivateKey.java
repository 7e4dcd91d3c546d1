/*
 * Presents SPHINCS+ private key parameters as a java.security PrivateKey. Equality and hashCode
 * both work on the raw encoding of the parameters. getEncoded wraps the parameters and attributes
 * in a PKCS#8 private-key info and returns null on an IOException.
 */
package app.core;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class SphincsPrivateKey
    implements PrivateKey, Key
{
    /**
     * Both fields are transient, so default serialization leaves them out.
     */
    public transient PrivateKeyParams params;
    public transient KeyAttributes attributes;

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (obj instanceof SphincsPrivateKey)
        {
            SphincsPrivateKey otherKey = (SphincsPrivateKey)obj;

            // Attributes are not compared, so keys with equal parameters but different attributes
            // are equal.
            return Arrays.equals(this.params.getEncoded(), otherKey.params.getEncoded());
        }

        return false;
    }

    @Override
    public final String getAlgorithm()
    {
        return "SPHINCS+";
    }

    @Override
    public final byte[] getEncoded()
    {
        try
        {
            return DocumentFileFactory.createPrivateKeyInfo(params, attributes).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public final String getFormat()
    {
        return "PKCS#8";
    }

    @Override
    public final int hashCode()
    {
        return ByteUtils.hash(params.getEncoded());
    }
}
