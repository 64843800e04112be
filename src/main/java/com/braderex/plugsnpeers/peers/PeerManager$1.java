/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.braderex.plugsnpeers.peers;

class PeerManager$1
{
}
