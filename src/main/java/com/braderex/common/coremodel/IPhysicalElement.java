package com.braderex.common.coremodel;

/**
 * Physical element seen through its attributes and associations. Most getters pair with an isXSet
 * method, because the getter alone does not show whether a value was set. getInstanceName has no
 * such partner. Manufacturer, model, serial number and firmware version each come in a plain form
 * and an _INBAND form. Each form has its own attribute and its own set flag, so setting one says
 * nothing about the other. getContainedElements pairs with isContainedSet, and getRealizations
 * pairs with isRealizationsSet.
 */
public interface IPhysicalElement
extends
	IPhysicalElementAttributes,
	IManagedElement {


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#INSTANCENAME} attribute.
     */
	public String getInstanceName ();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#ASSOC_REALIZATIONS} association.
     */
	public ILogicalElement[]  getRealizations();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#ASSOC_REALIZATIONS} association has been set.
     */
	public boolean  isRealizationsSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MANUFACTURER} attribute.
     */
	public String getManufacturer ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MANUFACTURER} attribute has been set.
     */
	public boolean isManufacturerSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MANUFACTURER_INBAND} attribute.
     */
	public String getManufacturerInband ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MANUFACTURER_INBAND} attribute has been set.
     */
	public boolean isManufacturerInbandSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MODEL} attribute.
     */
	public String getModel ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MODEL} attribute has been set.
     */
	public boolean isModelSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MODEL_INBAND} attribute.
     */
	public String getModelInband ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MODEL_INBAND} attribute has been set.
     */
	public boolean isModelInbandSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#SKU} attribute.
     */
	public String getSKU ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#SKU} attribute has been set.
     */
	public boolean isSKUSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#SERIALNUMBER} attribute.
     */
	public String getSerialNumber ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#SERIALNUMBER} attribute has been set.
     */
	public boolean isSerialNumberSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#SERIALNUMBER_INBAND} attribute.
     */
	public String getSerialNumberInband ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#SERIALNUMBER_INBAND} attribute has been set.
     */
	public boolean isSerialNumberInbandSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#VERSION} attribute.
     */
	public String getVersion ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#VERSION} attribute has been set.
     */
	public boolean isVersionSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#PARTNUMBER} attribute.
     */
	public String getPartNumber ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#PARTNUMBER} attribute has been set.
     */
	public boolean isPartNumberSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MANUFACTUREDATE} attribute.
     */
	public String getManufactureDate ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#MANUFACTUREDATE} attribute has been set.
     */
	public boolean isManufactureDateSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#TAG} attribute.
     */
	public String getTag ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#TAG} attribute has been set.
     */
	public boolean isTagSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#DRIVERVERSION} attribute.
     */
	public String getDriverVersion ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#DRIVERVERSION} attribute has been set.
     */
	public boolean isDriverVersionSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#OPTIONROMVERSION} attribute.
     */
	public String getOptionRomVersion ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#OPTIONROMVERSION} attribute has been set.
     */
	public boolean isOptionRomVersionSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#FIRMWAREVERSION} attribute.
     */
	public String getFirmwareVersion ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#FIRMWAREVERSION} attribute has been set.
     */
	public boolean isFirmwareVersionSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#FIRMWAREVERSION_INBAND} attribute.
     */
	public String getFirmwareVersionInband ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#FIRMWAREVERSION_INBAND} attribute has been set.
     */
	public boolean isFirmwareVersionInbandSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#DRIVERNAME} attribute.
     */
	public String getDriverName ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#DRIVERNAME} attribute has been set.
     */
	public boolean isDriverNameSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#VENDORID} attribute.
     */
	public String getVendorId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#VENDORID} attribute has been set.
     */
	public boolean isVendorIdSet();


    /**
     * Returns the containing physical element.
     */
	public IPhysicalElement getContainer();

    /**
     * Determines wether the containing physical element has been set.
     */
	public boolean isContainerSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#CONTAINEDELEMENTS} association.
     */
	public IPhysicalElement[]  getContainedElements();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.PhysicalElementAttributes#CONTAINEDELEMENTS} association has been set.
     */
	public boolean  isContainedSet();


} // end IPhysicalElement

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
