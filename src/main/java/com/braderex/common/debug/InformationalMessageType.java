package com.braderex.common.debug;

/**
 * The informational message type.
 */

final class InformationalMessageType extends DebugMessageType {
    /**
     * Informational messages are not printable at the minimal debug level.
     */
    final boolean isPrintable(MinimalDebugLevel level) {
        // Informational messages are therefore always dropped at the minimal level.
        return false;
    } // isPrintable()

    /**
     * Format the message type by adding an - to the left of the
     * message.
     */
    final String formatMessage(String message) {
        // The dash goes on before the base formatting is applied.
        return super.formatMessage("-" + message);
    } // formatMessage()
} // class InformationalMessageType
