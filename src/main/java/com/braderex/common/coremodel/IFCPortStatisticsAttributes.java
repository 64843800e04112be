package com.braderex.common.coremodel;

/**
 * Attributes of Fibre Channel Port Statistics Values.
 */
public interface IFCPortStatisticsAttributes
{
    // bigint
    public static final IAttribute ATTR_LIPCOUNT = Attribute.LIPCOUNT;

    // bigint
    public static final IAttribute ATTR_NOSCOUNT = Attribute.NOSCOUNT;

    // bigint
    public static final IAttribute ATTR_ERRORFRAMES = Attribute.ERRORFRAMES;

    // bigint
    public static final IAttribute ATTR_DUMPEDFRAMES = Attribute.DUMPEDFRAMES;

    // bigint
    public static final IAttribute ATTR_LINKFAILURES = Attribute.LINKFAILURES;

    // bigint
    public static final IAttribute ATTR_LOSSOFSIGNALCOUNTER = Attribute.LOSSOFSIGNALCOUNTER;

    // bigint
    public static final IAttribute ATTR_PRIMITIVE_SEQ_PROTOCOL_ER_COUNT = Attribute.PRIMITIVE_SEQ_PROTOCOL_ER_COUNT;

    // bigint
    public static final IAttribute ATTR_CRCERRORS = Attribute.CRCERRORS;

    // bigint
    public static final IAttribute ATTR_INVALIDTXWORDS = Attribute.INVALIDTXWORDS;

    // bigint
    public static final IAttribute ATTR_FRAMESTOOSHORT = Attribute.FRAMESTOOSHORT;

    // bigint
    public static final IAttribute ATTR_FRAMESTOOLONG = Attribute.FRAMESTOOLONG;

    // bigint
    public static final IAttribute ATTR_ADDRESSERRORS = Attribute.ADDRESSERRORS;

    // bigint
    public static final IAttribute ATTR_BUFFERCREDIT_NOTPROVIDED = Attribute.BUFFERCREDIT_NOTPROVIDED;

    // bigint
    public static final IAttribute ATTR_DELIMITER_ERRORS = Attribute.DELIMITER_ERRORS;

    // bigint
    public static final IAttribute ATTR_ENDCODINGDISPARITY = Attribute.ENDCODINGDISPARITY;

    // bigint
    public static final IAttribute ATTR_LINKRESETSRECEIVED = Attribute.LINKRESETSRECEIVED;

    // bigint
    public static final IAttribute ATTR_LINKRESETSTRANSMITTED = Attribute.LINKRESETSTRANSMITTED;

    // bigint
    public static final IAttribute ATTR_MULTICASTFRAMESRECEIVED = Attribute.MULTICASTFRAMESRECEIVED;

    // bigint
    public static final IAttribute ATTR_MULTICASTFRAMESTRANSMITTED = Attribute.MULTICASTFRAMESTRANSMITTED;

    // bigint
    public static final IAttribute ATTR_LOSSOFSYNCCOUNTER = Attribute.LOSSOFSYNCCOUNTER;
}
