package com.braderex.common.util.encoder;

import com.braderex.common.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Template for encoders that write their input in lines of atoms, the mirror of
 * AbstractCharacterDecoder. Subclasses give the atom and line sizes in input bytes and
 * encodeAtom.
 */
public abstract class AbstractCharacterEncoder
implements ICharacterEncoder
{
    protected AbstractCharacterEncoder()
    {
    }

    protected abstract int bytesPerAtom();
    protected abstract int bytesPerLine();

    protected abstract void encodeAtom(OutputStream output, byte[] data, int offset, int size)
    throws IOException;

    /**
     * Reads until the buffer is full or the stream ends, and returns the count read.
     */
    protected int readFully(InputStream input, byte[] buffer)
    throws IOException
    {
        int count = 0;
        while (count < buffer.length) {
            int read = input.read(buffer, count, buffer.length - count);
            if (read == -1)
                break;
            count += read;
        }
        return count;
    }

    public void encode(InputStream input, OutputStream output)
    throws IOException
    {
        final byte[] line = new byte[bytesPerLine()];
        int numBytes;
        // A short line is the last one.
        do {
            numBytes = readFully(input, line);
            if (numBytes == 0)
                break;
            for (int offset = 0; offset < numBytes; offset += bytesPerAtom()) {
                encodeAtom(output, line, offset, Math.min(bytesPerAtom(), numBytes - offset));
            }
        }
        while (numBytes == line.length);
    }

    public void encode(byte[] buffer, OutputStream output)
    throws IOException
    {
        encode(new ByteArrayInputStream(buffer), output);
    }

    public String encode(byte[] buffer)
    {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            encode(buffer, output);
            return output.toString("utf-8");
        }
        catch (UnsupportedEncodingException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
        }
        catch (IOException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
        }
        return null;
    }
}
