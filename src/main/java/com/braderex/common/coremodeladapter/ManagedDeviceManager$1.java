/*
 * Declares an empty package-private class that holds no state and has no behavior.
 */
package com.braderex.common.coremodeladapter;

class ManagedDeviceManager$1
{
}
