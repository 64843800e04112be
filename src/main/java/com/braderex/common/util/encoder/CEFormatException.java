/*
 * An IOException subtype the decoder throws for characters missing from its table.
 */
package com.braderex.common.util.encoder;

import java.io.IOException;

public class CEFormatException extends IOException
{
    public CEFormatException(String message)
    {
        super(message);
    }
}
