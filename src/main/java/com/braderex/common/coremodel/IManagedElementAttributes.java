package com.braderex.common.coremodel;

/**
 * The interface for the set of attributes associated with all
 * managed elements.
 *
 */
public interface IManagedElementAttributes
{
    /**
     * Attribute describes ElementType of ManagedElement.
     */
    public static final IAttribute ATTR_ELEMENTTYPE = Attribute.ELEMENTTYPE;

    /**
     * Attribute describes name of ManagedElement.
     */
    public static final IAttribute ATTR_NAME = Attribute.NAME;

    /**
     * Attribute describes description of ManagedElement.
     */
    public static final IAttribute ATTR_DESCRIPTION = Attribute.DESCRIPTION;

    /**
     * Attribute describes label of ManagedElement.
     */
    public static final IAttribute ATTR_LABEL = Attribute.LABEL;

    /**
     * Attribute describes the online status of ManagedElement.
     */
    public static final IAttribute ATTR_ONLINE = Attribute.ONLINE;

    /**
     * Attribute describes the cost of a ManagedElement.
     */
    public static final IAttribute ATTR_COST = Attribute.COST;

    /**
     * Attribute describes physical location of ManagedElement.
     */
    public static final IAttribute ATTR_LOCATION = Attribute.LOCATION;

    /**
     * Attribute describes comments on ManagedElement.
     */
    public static final IAttribute ATTR_COMMENTS = Attribute.COMMENTS;

    /**
     * Name of the Text1 attribute.
     */
    public static final IAttribute ATTR_TEXT1 = Attribute.TEXT1;

    /**
     * Name of the Text2 attribute.
     */
    public static final IAttribute ATTR_TEXT2 = Attribute.TEXT2;

    /**
     * Name of the Text3 attribute.
     */
    public static final IAttribute ATTR_TEXT3 = Attribute.TEXT3;

    /**
     * Name of the Text4 attribute.
     */
    public static final IAttribute ATTR_TEXT4 = Attribute.TEXT4;


    /**
     * Attribute describes If Inband CM Plug is <code>online</code>.
     */
    public static final IAttribute ATTR_INBANDONLINE =
        Attribute.INBANDONLINE;

    /**
     * Attribute describes If Out of Band CM Plug is <code>online</code>.
     */
    public final static IAttribute ATTR_OUTOFBANDONLINE =
        Attribute.OUTOFBANDONLINE;

    /**
     * Attribute describes Statistics Association attribute.
     */
    public final static IAttribute ATTR_ASSOC_STATISTICS =
        Attribute.ASSOC_STATISTICS;
}
