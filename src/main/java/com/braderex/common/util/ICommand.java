/*
 * Declares a single action with no arguments or result, run through execute.
 */
package com.braderex.common.util;

public interface ICommand
{
    public void execute();
}
