package com.braderex.common.debug;

/**
 * <p>This is the message type that is referenced when a message is
 * considered to be of critical importance and needs to be printed in
 * pretty much every showing scenario.</p>
 */

final class CriticalMessageType extends DebugMessageType
{
}
