/*
 * Holds one sample of performance rates: a timestamp, the interval it covers, and eight long rate
 * values for reads, writes, cache traffic and kilobytes per second. Callers fill it through the
 * setters and read it back through the getters, with no checks or derived values between them.
 * toString renders every field on its own labelled line. setAllValueToFail marks a failed sample
 * by setting each rate to -1 while still recording when it was taken.
 */
package com.braderex.common.performance;

public class SanergyPerformanceData
{
	private long _nowMillis;
	private long _deltaMillis;
	private long _unfusedReadsRate;
	private long _fusedReadsRate;
	private long _unfusedWritesRate;
	private long _fusedWritesRate;
	private long _cacheReadsRate;
	private long _cacheWritesRate;
	private long _readsKbSRate;
	private long _writesKbSRate;

	/**
	 * Every field starts at zero, so a fresh object can be told apart from a failed sample, whose
	 * rates are -1.
	 */
	public SanergyPerformanceData()
	{
		_nowMillis = 0;
		_deltaMillis = 0;
		_unfusedReadsRate = 0;
		_fusedReadsRate = 0;
		_unfusedWritesRate = 0;
		_fusedWritesRate = 0;
		_cacheReadsRate = 0;
		_cacheWritesRate = 0;
		_readsKbSRate = 0;
		_writesKbSRate = 0;
	}

	public final long getTimeStamp() { return _nowMillis; }
	/**
	 * Sets the timestamp
	 * @param nowMillis the timestamp
	 */
	public final void setTimeStamp(long nowMillis)
	{
		_nowMillis = nowMillis;
	}
	public final long getDeltaTimeStamp() { return _deltaMillis; }
	/**
	 * Set in units of milliseconds
	 * @param dt interval in milliseconds
	 */
	public final void setDeltaTimeStamp(long dt)
	{
		_deltaMillis = dt;
	}

	public String toString()
	{
		// 1000 is only the starting capacity; the buffer grows if the text runs longer.
		StringBuffer out = new StringBuffer(1000);
		out.append("SanergyPerformanceData:");
		out.append("\n timestamp:\t" + _nowMillis);
		out.append("\n interval in msec:\t" + _deltaMillis);
		out.append("\n unfusedReadsRate:\t" + _unfusedReadsRate);
		out.append("\n fusedReadsRate:\t" + _fusedReadsRate);
		out.append("\n unfusedWritesRate:\t" + _unfusedWritesRate);
		out.append("\n fusedWritesRate:\t" + _fusedWritesRate);
		out.append("\n cacheReadsRate:\t" + _cacheReadsRate);
		out.append("\n cacheWritesRate:\t" + _cacheWritesRate);
		// The two KB-per-second labels get an extra tab, presumably so their values line up with
		// the longer labels above.
		out.append("\n readsKbSRate:\t\t" + _readsKbSRate);
		out.append("\n writesKbSRate:\t\t" + _writesKbSRate);
		return out.toString();
	}

	public final long getUnfusedReadsRate() { return _unfusedReadsRate; }
	public final void setUnfusedReadsRate(long unfusedReadsRate)
	{
		_unfusedReadsRate = unfusedReadsRate;
	}

	public final long getFusedReadsRate() { return _fusedReadsRate; }
	public final void setFusedReadsRate(long fusedReadsRate)
	{
		_fusedReadsRate = fusedReadsRate;
	}

	public final long getUnfusedWritesRate() { return _unfusedWritesRate; }
	public final void setUnfusedWritesRate(long unfusedWritesRate)
	{
		_unfusedWritesRate = unfusedWritesRate;
	}

	public final long getFusedWritesRate() { return _fusedWritesRate; }
	public final void setFusedWritesRate(long fusedWritesRate)
	{
		_fusedWritesRate = fusedWritesRate;
	}

	public final long getCacheReadsRate() { return _cacheReadsRate; }
	public final void setCacheReadsRate(long cacheReadsRate)
	{
		_cacheReadsRate = cacheReadsRate;
	}

	public final long getCacheWritesRate() { return _cacheWritesRate; }
	public final void setCacheWritesRate(long cacheWritesRate)
	{
		_cacheWritesRate = cacheWritesRate;
	}

	public final long getReadsKbSRate() { return _readsKbSRate; }
	public final void setReadsKbSRate(long readsKbSRate)
	{
		_readsKbSRate = readsKbSRate;
	}

	public final long getWritesKbSRate() { return _writesKbSRate; }
	public final void setWritesKbSRate(long writesKbSRate)
	{
		_writesKbSRate = writesKbSRate;
	}
	
	/**
	 * Only the timestamp and the eight rates are written here; _deltaMillis keeps whatever value
	 * it held before. For example, after setDeltaTimeStamp(5000), a call to setAllValueToFail(t)
	 * leaves the interval at 5000 and each rate at -1.
	 */
	public final void setAllValueToFail(long nowMillis)
	{
		_nowMillis = nowMillis;
		_unfusedReadsRate = -1;
		_fusedReadsRate = -1;
		_unfusedWritesRate = -1;
		_fusedWritesRate = -1;
		_cacheReadsRate = -1;
		_cacheWritesRate = -1;
		_readsKbSRate = -1;
		_writesKbSRate = -1;
	}
}
