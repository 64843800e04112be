package com.braderex.common.performance;

/**
 * This interface provides the implementations with the capability of handling 
 * different types of Performance Data files, and different ways to file keeping
 * for the Performance Manager objects.  Through this interface, users can
 * access data from a Performance manager downloaded somewhere else, like at a
 * remote monitor.
 */
public interface IDataFiles
{

}
