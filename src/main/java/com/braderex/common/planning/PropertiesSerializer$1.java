/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.braderex.common.planning;

class PropertiesSerializer$1 { }
