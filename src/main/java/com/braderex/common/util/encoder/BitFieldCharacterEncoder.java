/*
 * Maps each group of _bitFieldLength bits, taken most significant first, to an index into the
 * subclass's character array and writes the character found there.
 */
package com.braderex.common.util.encoder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes bytes as characters, each character carrying a fixed number of bits.
 *
 */
public abstract class BitFieldCharacterEncoder
extends AbstractCharacterEncoder
{
    public static final int BYTE_LENGTH = 8;
    
    private int _bitFieldLength;

    public abstract char[] getCharacterArray();

    public BitFieldCharacterEncoder(int bitFieldLength)
    {
        _bitFieldLength = bitFieldLength;
    }

    @Override
    protected void encodeAtom(OutputStream output, byte[] data, int offset, int size)
    throws IOException
    {
        if(size == 0)
            return;

        int bitFieldIdx = _bitFieldLength - 1;
        int bitIdx = -1;
        int b = 0x00;
        int nb = 0x00;
        int i = 0;
        boolean atomExhausted = false;
        boolean completed = false;

        // Once data runs out, zero bits finish a partly filled field and the loop stops at the
        // next field boundary; e.g. one byte with 6-bit fields gives two characters, the second
        // holding two data bits and four zeros.
        do {
            if(bitIdx < 0) {
                if(i < size) {
                    nb = data[i++ + offset];
                }
                else {
                    nb = 0x00;
                    atomExhausted = true;
                    if(bitFieldIdx == _bitFieldLength - 1) {
                        completed = true;
                    }
                }

                bitIdx = (BYTE_LENGTH - 1);
            }

            if(!completed) {
                // Masking with 0x01 keeps only the wanted bit, so sign extension of negative bytes
                // in nb does not matter.
                int bit = ((nb >>> bitIdx) & 0x01);
                bitIdx = bitIdx - 1;
                bit = (bit << bitFieldIdx);
                bitFieldIdx = bitFieldIdx - 1;
                if(bitFieldIdx < 0 && atomExhausted) {
                    completed = true;
                }

                b = b | bit;
                if(bitFieldIdx < 0) {
                    bitFieldIdx = _bitFieldLength - 1;
                    output.write((int)getCharacterArray()[b]);
                    b = 0x0;
                }
            }
        }
        while (!completed);
    }
}
