/*
 * Decodes text in which each character stands for a fixed number of bits, reversing
 * BitFieldCharacterEncoder. The constructor builds a 256-entry table from an instance of the class
 * returned by getEncoderClass, mapping each character to its position in that encoder's character
 * array and every other value to -1. decodeAtom looks each character up in the table and packs the
 * values' bits, most significant first, into output bytes.
 */
package com.braderex.common.util.encoder;

import com.braderex.common.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The BitFieldCharacterEncoder decoder
 *
 */
public abstract class BitFieldCharacterDecoder
extends AbstractCharacterDecoder
{
    private int _bitFieldLength;
    private int[] _characterIndex = null;
    private byte[] _decodeBuffer;
    private byte[] _atomBuffer;

    /**
     * getEncoderClass and bytesPerAtom run here before any subclass constructor body, so they must
     * not depend on subclass fields.
     */
    public BitFieldCharacterDecoder(int bitFieldLength)
    {
        _bitFieldLength = bitFieldLength;
        _buildCharacterIndex();

        _atomBuffer = new byte[bytesPerAtom()];
        // Sized for the characters one atom holds; e.g. 4 bytes per atom with 6-bit fields gives
        // 4*8/6 = 5 slots.
        this._decodeBuffer = new byte[bytesPerAtom() * BitFieldCharacterEncoder.BYTE_LENGTH / _bitFieldLength];
    }

    protected abstract Class getEncoderClass();

    private void _buildCharacterIndex()
    {
        _characterIndex = new int[256];
        for(int i = 0; i < _characterIndex.length; i++)
            _characterIndex[i] = -1;

        try {
            // newInstance needs an accessible no-argument constructor; if creation fails, the
            // error is logged and the table stays all -1, so every character is later rejected.
            Class clazz = getEncoderClass();
            BitFieldCharacterEncoder instance = (BitFieldCharacterEncoder)clazz.newInstance();
            char[] characterArray = instance.getCharacterArray();
            // Character codes index the table directly, so every character in the array must be
            // below 256.
            for(int i = 0, len = characterArray.length; i < len; i++)
                _characterIndex[characterArray[i]] = i;
        }
        catch (InstantiationException ex) {
            Debug.printStackTrace(Debug.CRITICAL,
                "Failed to instantiate corresponding encoder class for "+getClass().getName(),
                ex);
        }
        catch (IllegalAccessException ex) {
            Debug.printStackTrace(Debug.CRITICAL,
                "Failed to instantiate corresponding encoder class for "+getClass().getName(),
                ex);
        }
    }

    @Override
    protected void decodeAtom(InputStream input, OutputStream output, int numBytes)
    throws IOException
    {
        int offset = 0;
        int j;
        /* skip all the cr and lf in the front and ensure we got a character */
        while ((j = input.read()) != -1 && (j == '\n' || j == '\r'));
        if (j == -1)
            throw new CEStreamExhausted();

        _decodeBuffer[offset++] = (byte)j;

        /* read rest of the data */
        int bytesRead = readBuffer(input, _decodeBuffer, offset, numBytes-1);
        if (bytesRead == -1)
            throw new CEStreamExhausted();

        // Counts the first character, which was stored before readBuffer ran.
        bytesRead++;

        int bitIdx = 0x07;
        int b = 0x00;

        offset = 0;
        int c = _characterIndex[_decodeBuffer[offset] & 0xFF];
        if(c < 0)
            throw new CEFormatException("Decoder found unknown character value: "+_decodeBuffer[offset]);

        // Bits left in b when the atom's characters run out are never written, so e.g. three 6-bit
        // characters (18 bits) yield two bytes.
        do {
            for(int i = _bitFieldLength - 1; i >= 0; i--) {
                int bit = (c & (1 << i)) >>> i;
                b = b | (bit << bitIdx);
                bitIdx = bitIdx - 1;
                if(bitIdx < 0) {
                    bitIdx = (8 - 1);
                    output.write(b);
                    b = 0x0;
                }
            }

            offset = offset + 1;
            if(offset < bytesRead) {
                c = _characterIndex[_decodeBuffer[offset] & 0xFF];
                if(c < 0)
                    throw new CEFormatException(
                        "Decoder found unknown character value: "+_decodeBuffer[offset]+", bit field "+offset);
            }
        }
        while(offset < bytesRead);
    }
}
