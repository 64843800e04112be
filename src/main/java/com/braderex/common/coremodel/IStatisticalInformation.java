/*
 * Marks a managed element that holds statistics for some other managed element, which
 * getStatisticsFor returns.
 */
package com.braderex.common.coremodel;

public interface IStatisticalInformation
extends
	IManagedElement {


    /**
     * @see StatisticalInformation#StatisticalInformation
     */
    public IManagedElement getStatisticsFor();


} // end IStatisticalInformation

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
