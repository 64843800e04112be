package com.braderex.common.util.encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <b>CharacterDecoder</b> defines a general behavior for subclasses of
 * decoder.
 */
public interface ICharacterDecoder
{
    /**
     * This method decodes the content from inputStream
     * to the content to outputStream.
     * @param inputStream the given inputStream contains encoded contents
     * @param outputStream the contents will be decoded to outputStream
     * @throws IOException
     */
    public void decode(InputStream inputStream, OutputStream outputStream)
    throws IOException;

    /**
     * This method decodes the content from inputStream
     * @param inputStream the given inputStream contains encoded contents
     * @throws IOException
     */
    public byte[] decode(InputStream inputStream) throws IOException;

    /**
     * This method decodes the content of the given String
     * @param input the String contains encoded contents
     */
    public byte[] decode(String input);
}
