package com.braderex.common.debug;

/**
 * The temporary message type.
 */

final class TemporaryMessageType extends DebugMessageType {
    /**
     * Format the temporary message by adding !!! to the left of the message.
     */
    final String formatMessage(String message) {
        // The "!!!" goes on before the base formatting is applied.
        return super.formatMessage("!!!" + message);
    } // formatMessage()
} // class TemporaryMessageType
