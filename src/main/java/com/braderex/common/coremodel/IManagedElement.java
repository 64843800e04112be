package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Common interface of all elements in the CoreModel.
 *
 */
public interface IManagedElement extends IManagedElementAttributes, Serializable
{
    /** Constants for controlling service.  Elements are either Live or Hibernated. */
    public static final int MESTATE_LIVE = 1;
    /**
     * An element is in exactly one of these two states at a time. getMEState() returns one of
     * them, or -1 when the state cannot be determined, so callers should test for each constant
     * explicitly rather than treating any value other than MESTATE_LIVE as hibernated.
     */
    public static final int MESTATE_HIBERNATE = 2;

    /**
     * Is this device online.
     *
     * @return true if online
     */
    public boolean isOnline();

    /**
     * Checks if Inband CM Plug is <code>online</code>
     *
     * @return true  if the plug is online, otherwise false
     */
    public boolean isInBandOnline();

    /**
     * Checks if the Inband online state has been set
     *
     * @return true  if set, otherwise false
     */
    public boolean isInBandOnlineSet();

    /**
     * Checks if Out of Band CM Plug is <code>online</code>
     *
     * @return true  if the plug is online, otherwise false
     */
    public boolean isOutOfBandOnline();

    /**
     * Checks if the Out of Band online state has been set
     *
     * @return true  if set, otherwise false
     */
    public boolean isOutOfBandOnlineSet();

    /**
     * Retrieves the <code>IDiscoveryHistory</code> for this
     * <code>ManagedElement</code>
     *
     * @return IDiscoveryHistory with the discovery history for this
     *          <code>ManagedElement</code>; null if not set.
     */
    public IDiscoveryHistory getHistory();

    /**
     * Retrieves the <code>Collection</code> of <code>IRole</code>s for this
     * <code>ManagedElement</code>
     *
     * @return Collection with the associations for this
     *          <code>ManagedElement</code>; null if not set.
     */
    public Collection getAssociations();

    /**
     * Retrieves the current state of the <code>ManagedElement</code>.
     *
     * @return the ManagedElement current state; -1 if problem
     */
    public int getMEState();

    /**
     * Retrieves the <code>IMEService</code> for this
     * <code>ManagedElement</code>.
     *
     * @return IMEService for this
     *          <code>ManagedElement</code>; null if not installed
     */
    public IMEService getMEService();

    /**
     * Returns the IKey of this ManagedElement
     *
     * @return IKey    unique key of this ManagedElement
     */
    public IKey getKey();

    /**
     * Returns if the IKey is a valid
     *
     * @return true if the <code>ManagedElement</code>'s IKey has been verified
     */
    public boolean isValid();

    /**
     * Provides a human-readable name for the device.
     * The name can be customized by the user.
     *
     * @return String containing the device name; empty string if not set.
     */
    public String getName();

    /**
     * Identifies if the Name has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isNameSet();

    /**
     * Returns a human readable label for this ManagedElement.
     *
     * @return  String &gt;=0, containing the label for this ManagedElement;
     * returns bogus string if not set.
     */
    public String getLabel();

    /**
     * Identifies if the Label has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isLabelSet();

    /**
     * Returns a human readable description for this ManagedElement.
     *
     * @return  String &gt;=0, containing a human readable
     *          description of this ManagedElement; empty string if not set.
     */
    public String getDescription();

    /**
     * Identifies if the Description has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isDescriptionSet();

    /**
     * This returns the cost associated with this ManagedElement.
     *
     * @return  String containing &gt;=0 length, with the cost of
     *          this managed element; empty string if not set.
     */
    public String getCost();

    /**
     * Identifies if the Cost has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isCostSet();

    /**
     * Retrieves the location of this ManagedElement
     *
     * @return String from 0 to n containing location data; empty string if not set.
     */
    public String getLocation();

    /**
     * Identifies if the Location has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isLocationSet();

    /**
     * Returns optional comments from user
     *
     * @return  String from 0 to n containing user's comments; empty string if not set.
     */
    public String getComments();

    /**
     * Identifies if the Comments has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isCommentsSet();

    /**
     * @return the Text1 value.
     */
    public String getText1();

    /**
     * Identifies if the Text1 has been set
     *
     * @return true if the value has been set; false, otherwise.
     */
    public boolean isText1Set();

    /**
     * @return the Text2 value.
     */
    public String getText2();

    /**
     * Identifies if the Text2 has been set
     *
     * @return true if the value has been set; false, otherwise.
     */
    public boolean isText2Set();

    /**
     * @return the Text3 value.
     */
    public String getText3();

    /**
     * Identifies if the Text3 has been set
     *
     * @return true if the value has been set; false, otherwise.
     */
    public boolean isText3Set();

    /**
     * @return the Text4 value.
     */
    public String getText4();

    /**
     * Identifies if the Text4 has been set
     *
     * @return true if the value has been set; false, otherwise.
     */
    public boolean isText4Set();

    /**
     * Retrieves the <code>IStatisticalInformation</code> object for this
     * <code>IManagedElement</code>.  This object contains the statistics
     * specific to the type of the <code>IManagedElement</code>.
     *
     * @return IStatisticalInformation for this
     *          <code>IManagedElement</code>; null if not set.
     */
    public IStatisticalInformation getStatistics();

    /**
     * Identifies if the Statistics has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isStatisticsSet();

    /**
     * Returns the {@link ElementType} of this ManagedElement.
     *
     * @return  ElementType indicating the {@link ElementType} of this ManagedElement.
     */
    public ElementType getElementType();

    /**
     * returns true if this element has the attribute
     *
     * @param attribute
     * @return boolean
     */
    public boolean hasAttribute(IAttribute attribute);

    /**
     * Identifies if the attribute in the parameter has been set
     *
     * @param   attribute The attribute
     * @return  boolean true if set, otherwise false
     */
    public boolean isAttributeSet(IAttribute attribute);

    /**
     * returns attributes
     *
     * @return IAttribute
     */
    public IAttribute[] getAttributes();

    /**
     * returns attribute value
     *
     * @param attribute
     * @return Object
     */
    public Object getAttributeValue(IAttribute attribute)
        throws MEException.InvalidAttribute;

    /**
     * return attribute value
     *
     * @param attribute
     * @return Object
     */
    public Object getAttributeValue(IAttribute attribute,
                                    int index)
        throws MEException.InvalidAttribute;

    /**
     * returns attribute value
     * @return List of IAttributeValue
     */
    public List getAttributeValues();

    /**
     * This interface consolidates common IAttribute value data from different ManagedElements into a list.
     *
     * A bi-product of this is that the mapping of a WBEM property
     * to a CoreModel attribute value can be automated.
     * Non-mapped attributes can return an automated error condition
     * (i.e. compile time).
     */
    public interface IAttributeValue
    {
        /**
         * Returns the IAttribute for this value.
         */
        public IAttribute getAttribute();

        /** Query whether attribute has valid value or not. */
        public boolean isSet();

        /**
         * Returns the value of the attribute.
         */
        public Object getValue();
    }
}
