package com.braderex.common.gui;

/* SyntheticClass */
class Splash$1 {}
