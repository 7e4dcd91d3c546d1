// Stand-in for smbj's SMBBuffer under its minified name com.hierynomus.smb.a (the smbj 0.14.0
// jar has no such name): bytes with a read position c_3 and byte order b.
package com.hierynomus.smb;

import app.core.BufferReadException;
import app.core.EndianReader;

import java.nio.charset.Charset;

public class a {
    public byte[] data;
    public int length;
    /** Read position. */
    public int c_3;
    /** Byte order of the numbers (SMB2 is little-endian). */
    public EndianReader b = EndianReader.LITTLE;

    public a(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    /** Reads an unsigned 32-bit number as an int. */
    public int s() throws BufferReadException {
        return (int) b.readLong(this);
    }

    /** Skips n bytes. */
    public void t(int n) throws BufferReadException {
        if (c_3 + n > length) {
            throw new BufferReadException("Underflow skipping " + n + " bytes");
        }
        c_3 += n;
    }

    /** Reads a string of n characters (two bytes each in UTF-16). */
    public String q(Charset charset, int n) throws BufferReadException {
        int bytes = charset.name().startsWith("UTF-16") ? n * 2 : n;
        if (c_3 + bytes > length) {
            throw new BufferReadException("Underflow reading a string of " + bytes + " bytes");
        }
        String s = new String(data, c_3, bytes, charset);
        c_3 += bytes;
        return s;
    }
}
