package com.braderex.common.util.encoder;

/**
 * Decodes what AlphaNumericCharacterEncoder writes: eight characters make five bytes, and a short
 * last atom gives the bytes its characters hold in full.
 */
public class AlphaNumericCharacterDecoder
extends BitFieldCharacterDecoder
{
    /**
     * Characters in one encoded atom.
     */
    private static final int _CHARACTERS_PER_ATOM =
        AlphaNumericCharacterEncoder.BYTES_PER_ATOM * BitFieldCharacterEncoder.BYTE_LENGTH
        / AlphaNumericCharacterEncoder.BITS_PER_CHARACTER;

    public AlphaNumericCharacterDecoder()
    {
        super(AlphaNumericCharacterEncoder.BITS_PER_CHARACTER);
    }

    protected Class getEncoderClass()
    {
        return AlphaNumericCharacterEncoder.class;
    }

    protected int bytesPerAtom()
    {
        return _CHARACTERS_PER_ATOM;
    }

    protected int bytesPerLine()
    {
        return _CHARACTERS_PER_ATOM * 8;
    }
}
