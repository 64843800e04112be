/*
 * Decodes text made of fixed-size atoms grouped into lines. decode(InputStream, OutputStream) runs
 * the buffer prefix hook once, then for each line asks decodeLinePrefix for its length, splits
 * that length into atoms for decodeAtom, and runs the line suffix hook. The loop finishes normally
 * only when decodeAtom throws CEStreamExhausted, after which the buffer suffix hook runs; any
 * other IOException propagates and skips that hook.
 */
package com.braderex.common.util.encoder;

import com.braderex.common.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public abstract class AbstractCharacterDecoder
implements ICharacterDecoder
{
    protected AbstractCharacterDecoder()
    {
    }

    protected abstract int bytesPerAtom();
    protected abstract int bytesPerLine();
    
    protected void decodeBufferPrefix(InputStream input, OutputStream output)
    throws IOException
    {
    }

    protected void decodeBufferSuffix(InputStream input, OutputStream output)
    throws IOException
    {
    }

    protected int decodeLinePrefix(InputStream input, OutputStream output)
    throws IOException
    {
        // Unless overridden, every line is taken to hold bytesPerLine() bytes.
        return bytesPerLine();
    }

    protected void decodeLineSuffix(InputStream input, OutputStream output)
    throws IOException
    {
    }

    protected abstract void decodeAtom(InputStream input, OutputStream output, int numBytes)
    throws IOException;

    /**
     * Fills data from offset with up to size bytes, dropping CR and LF so line breaks never count
     * toward size. Returns -1 if the stream ends before any byte is stored, the partial count if
     * it ends later, and size otherwise.
     */
    protected int readBuffer(InputStream input, byte[] data, int offset, int size)
    throws IOException
    {
        int offsetBytes = 0;
        while (offsetBytes < size) {
            int ch = input.read();
            if (ch == -1)
                return (offsetBytes == 0)? -1: offsetBytes;

            if (ch != '\n' && ch != '\r')
                data[offsetBytes++ + offset] = (byte)ch;
        }

        return size;
    }

    public final void decode(InputStream input, OutputStream output)
    throws IOException
    {
        int numBytes = 0;
        decodeBufferPrefix(input, output);
        try {
            while (true) {
                final int numBytesThisLine = decodeLinePrefix(input, output);
                int offset = 0;
                // Decodes whole atoms while another still fits strictly inside the line; e.g. with
                // 4-byte atoms and a 10-byte line, offsets 0 and 4 are decoded here and offset
                // stops at 8.
                for (; (offset + bytesPerAtom()) < numBytesThisLine; offset += bytesPerAtom()) {
                    decodeAtom(input, output, bytesPerAtom());
                    numBytes += bytesPerAtom();
                }

                // An exactly fitting last atom (8-byte line) is decoded at full size, otherwise
                // the shorter remainder (2 bytes in the 10-byte case) is passed as numBytes.
                if ((offset + bytesPerAtom()) == numBytesThisLine) {
                    decodeAtom(input, output, bytesPerAtom());
                    numBytes += bytesPerAtom();
                }
                else {
                    decodeAtom(input, output, numBytesThisLine-offset);
                    numBytes += numBytesThisLine-offset;
                }

                decodeLineSuffix(input, output);
            }
        }
        // calling decodeAtom may signal CEStreamExhausted
        catch (CEStreamExhausted ignored) {
        }

        decodeBufferSuffix(input, output);
    }

    public byte[] decode(InputStream input)
    throws IOException
    {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        decode(input, output);

        return output.toByteArray();
    }

    /**
     * Any IOException from decoding, including CEFormatException, is logged and turned into an
     * empty array instead of being thrown.
     */
    public byte[] decode(String input)
    {
        byte[] inputBytes = null;
        try {
            inputBytes = input.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
        }

        final ByteArrayInputStream inputStream = new ByteArrayInputStream(inputBytes);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        
        try {
            decode(inputStream, outputStream);
        }
        catch (IOException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
            return new byte[0];
        }

        return outputStream.toByteArray();
    }
}
