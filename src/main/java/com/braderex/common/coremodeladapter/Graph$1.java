/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.braderex.common.coremodeladapter;

class Graph$1 {
}
