/*
 * Requires implementers to render their trigger details as a property string.
 */
package com.braderex.common.policyengine;

public interface ITriggerDetails
{

  public String toPropertyString();

 }
