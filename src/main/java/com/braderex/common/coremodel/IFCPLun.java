package com.braderex.common.coremodel;

/**
 * A Logical Unit on a Fibre Channel Target Port.
 */
public interface IFCPLun extends IFCPLunAttributes, ILun
{
}
