/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.braderex.common.coremodel;

class AVCProcessor$1 {}
