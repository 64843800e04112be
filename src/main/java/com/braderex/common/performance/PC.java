/*
 * Constants for port performance data: time ranges in milliseconds, expiry and persistence
 * intervals in seconds, bin bounds, and the index layout of per-port values and bins.
 */
package com.braderex.common.performance;

/**
 * Constants used with the Port Performance Data.
 * 
 */
public interface PC
{
  
  public static final int HOUR_RANGE  = 0;

  public static final int DAY_RANGE  = 1;

  public static final int WEEK_RANGE  = 2;

  public static final int MONTH_RANGE  = 3;

  public static final int YEAR_RANGE  = 4;

  /**
   * A count of ranges rather than a range, one past YEAR_RANGE, so it can size an array indexed
   * from HOUR_RANGE to YEAR_RANGE.
   */
  public static final int MAX_RANGE  = YEAR_RANGE + 1;

  public static final long HOUR_RANGE_IN_MILLISECONDS  = 60 * 60 * 1000;

  public static final long DAY_RANGE_IN_MILLISECONDS   = 60 * 60 * 1000 * 24;

  public static final long WEEK_RANGE_IN_MILLISECONDS   = 60 * 60 * 1000 * 24 * 7;

  /**
   * The 60L forces long arithmetic: 31 days is 2,678,400,000 ms, beyond the int limit of
   * 2,147,483,647, whereas a week at 604,800,000 ms still fits in int.
   */
  public static final long MONTH_RANGE_IN_MILLISECONDS  = 60L * 60 * 1000 * 24 * 31;

  public static final long YEAR_RANGE_IN_MILLISECONDS   = 60L * 60 * 1000 * 24 * 365;

  public static final long MAXIMUM_RANGE_IN_MILLISECONDS  = YEAR_RANGE_IN_MILLISECONDS * 10;

  /**
   * Seconds, not milliseconds; a year here is twelve 31-day months, 32,140,800 s, unlike the
   * 365-day YEAR_RANGE_IN_MILLISECONDS.
   */
  public static final int _1year  = 12 * 31 * 24 * 60 * 60 ;

  public static final int _1month = 31 * 24 * 60 * 60;

  public static final int _1week  = 7 * 24 * 60 * 60;

  public static final int _1day   = 24 * 60 * 60 ;

  public static final int _2hrs   = 2 * 60 * 60 ;

  public static final int _1hr    = 60 * 60 ;

  public static final int _halfHr = 30 * 60 ;

  public static final int _15min  = 15 * 60 ;

  public static final int _5min   = 5 * 60 ;

  public static final int _dontExpire  = -1;

  public static final int NOW     = 0;

  //delay before actual persistence occurs
  public static final int _DayUpdateTime = _5min;

  public static final int _WeekUpdateTime = _halfHr;

  public static final int _MonthUpdateTime = _2hrs;

  public static final int _YearUpdateTime = _1day;

  /**
   * Equal to _1month, 2,678,400 seconds.
   */
  public static final int _MaxUpdateTime = _1month;

  public static final int persistenceDelay = _15min ;

  public static final int maxThreadCount = 5;

  public static final int defaultFCMaxBandwidth = 100 * 1000;

  public static final int snmpGetFailed = -1;

  public static final int getRunningAverageFailed = -1;

  /**
   * The largest 32-bit unsigned value, 4,294,967,295, held as a long because it exceeds int.
   */
  public static final long maxUnsignedInt = 0xFFFFFFFFL;

  public static final int maxOIDCount = 32;


  /* Bin constants */
  public static final int numOfBins = 10;
    
  /**
   * Five bin groups of numOfBins each, 50 in total; the start indexes below place Tx at 0, Rx at
   * 10, LOS at 20, OOS at 30 and CRC at 40.
   */
  public static final int totalBinCount = numOfBins * 5;

  public static final int totalPTypeCount = 6;
    
  public static final int PBin9 = 90;

  public static final int PBin8 = 80;
    
  public static final int PBin7 = 70;

  public static final int PBin6 = 60;
    
  public static final int PBin5 = 50;
    
  public static final int PBin4 = 40;
    
  public static final int PBin3 = 30;
    
  public static final int PBin2 = 20;
    
  public static final int PBin1 = 10;
    
  public static final int PBin0 = 0;

  /**
   * These bounds fall by factors of ten, while the PBin bounds above step by 10 from 0 to 90.
   */
  public static final int EBin9 =  100*1000*1000;

  public static final int EBin8 =  10*1000*1000;

  public static final int EBin7 =  1000 * 1000;

  public static final int EBin6 =  100 * 1000;

  public static final int EBin5 =  10 * 1000;

  public static final int EBin4 = 1000;

  public static final int EBin3 = 100;

  public static final int EBin2 = 10;

  public static final int EBin1 = 1;

  public static final int EBin0 = 0;

  public static final int MAGNIFIER = 10000;

  public static final long ONE_K = 1024;

  public static final String PERF = "Performance";

  public static final int invalidDataString = -1;

  public static final String notConnected = "nc";


  /* Index constants
   */
    
  public static final int MBW_INDEX = 0;
    
  /**
   * MBW_INDEX 0 plus the five types up to CRC_INDEX 5 make the six counted by totalPTypeCount.
   */
  public static final int TxT_INDEX = 1;
    
  public static final int RxT_INDEX = 2;
    
  public static final int LOS_INDEX = 3;
    
  public static final int OOS_INDEX = 4;
    
  public static final int CRC_INDEX = 5;
    
  public static final int TxBIN_START_INDEX = 0;
    
  public static final int RxBIN_START_INDEX = numOfBins;
    
  public static final int LosBIN_START_INDEX = numOfBins * 2;
    
  public static final int OosBIN_START_INDEX = numOfBins * 3;
    
  public static final int CrcBIN_START_INDEX = numOfBins * 4;
    

  public static final String COMMA = ",";

  public static final String sCOLON = ";";

  public static final String vBAR = "|";
		
}
