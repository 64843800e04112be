package com.braderex.common.util;

/** Tagging interface for classes that can be launched from the command line. */
public interface ILaunchable
{
}
