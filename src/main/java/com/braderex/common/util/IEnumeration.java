package com.braderex.common.util;

import java.util.List;

/**
 Shared by all enumeration subclasses.
 */
public interface IEnumeration extends IPubliclyCloneable, IImmutable, Comparable
{
    /** Where this enum's string value is contained, typically for display to the user. */
  public String getName();
  /**
   * Key matched by getEnumerationByLocalizationKey, as getName is matched by
   * getEnumeration(String). Implementations are also Comparable, so they must define an ordering.
   */
  public String getLocalizationKey();

    /** An integer value in lieu of the name. */
  public int getCode();

    /** Return the list of all possible enumerations for this type. */
  public  List getEnumerations();
    /** Return the number of enumerations available of this type. */
  public int getEnumerationCount();
    /** Return the requested enumeration instance. */
  public IEnumeration getEnumeration(int index);

    /** Lookup and return the enumeration with the given name, for example "Blue" . */
  public IEnumeration getEnumeration(String name);
    /** Lookup and return the enumeration with the given localization key. */
  public IEnumeration getEnumerationByLocalizationKey(String name);
}
