/*
 * Declares encoding from a stream or byte array into an output stream, or from a byte array into a
 * String.
 */
package com.braderex.common.util.encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ICharacterEncoder
{
    public void encode(InputStream inputStream, OutputStream outputStream)
    throws IOException;
    
    public void encode(byte[] buffer, OutputStream outputStream)
    throws IOException;

    public String encode(byte[] buffer);
}
