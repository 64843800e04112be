package com.braderex.common.debug;

/**
 * This class implements the full debug level.
 */

final class FullDebugLevel extends DebugLevel {
    // Implement DebugLevel's isPrintable.
    final boolean isPrintable(DebugMessageType messageType) {
        // Double dispatch: overload resolution on this concrete type picks the rule.
        return messageType.isPrintable(this);
    } // isPrintable()
} // class FullDebugLevel
