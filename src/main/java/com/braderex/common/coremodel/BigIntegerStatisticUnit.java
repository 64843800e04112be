package com.braderex.common.coremodel;

import java.math.BigInteger;

/**
 * 
 * Big Integer Statistic Unit
 *
 */
public class BigIntegerStatisticUnit extends StatisticUnit{

	/**
	 * Constructor for statistics received from ODS without Delta
	 * @param newData - collected data 
	 * @param newUpdateTime - time stamp of update on ODS
	 */
	public BigIntegerStatisticUnit(BigInteger newData, long newUpdateTime) {
		super(newData, newUpdateTime);
	}
	
	/**
	 * Constructor for statistics based on a previous unit
	 * @param newData new data
	 * @param updateTime - time stamp of update on ODS
	 * @param oldUnit the previous unit
	 */
	public BigIntegerStatisticUnit(BigInteger newData, long updateTime, BigIntegerStatisticUnit oldUnit) {
		super(newData, updateTime, oldUnit);
	}
	
	/**
	 * Constructor for narrow-band statistics computations
	 * @param oldData - previously collected data
	 * @param oldUpdateTime - time stamp of the previous update
	 * @param newData - collected data 
	 * @param newUpdateTime - time stamp of update on ODS
	 */
	public BigIntegerStatisticUnit(BigInteger oldData, long oldUpdateTime, BigInteger newData, long newUpdateTime) {
		super(oldData, oldUpdateTime, newData, newUpdateTime);
	}

	/**
	 * get old data 
	 * @return old data
	 */
	public BigInteger oldData() {
		// The cast holds because every constructor here stores BigInteger values. A null stored
		// value is returned as null.
		return (BigInteger)super._oldData();
	}
	
	/**
	 * get new data 
	 * @return new data
	 */
	public BigInteger newData() {
		// Same cast rule as oldData: values always come from BigInteger constructor arguments.
		return (BigInteger)super._newData();
	}
}
