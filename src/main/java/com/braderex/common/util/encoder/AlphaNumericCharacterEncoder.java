package com.braderex.common.util.encoder;

/**
 * Encodes bytes as upper-case letters and the digits 2 to 7, five bits a character, so five bytes
 * make eight characters. The output has no line breaks.
 */
public class AlphaNumericCharacterEncoder
extends BitFieldCharacterEncoder
{
    static final int BITS_PER_CHARACTER = 5;
    static final int BYTES_PER_ATOM = 5;

    private static final char[] _CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();

    public AlphaNumericCharacterEncoder()
    {
        super(BITS_PER_CHARACTER);
    }

    public char[] getCharacterArray()
    {
        return _CHARACTERS;
    }

    protected int bytesPerAtom()
    {
        return BYTES_PER_ATOM;
    }

    protected int bytesPerLine()
    {
        return BYTES_PER_ATOM * 8;
    }
}
