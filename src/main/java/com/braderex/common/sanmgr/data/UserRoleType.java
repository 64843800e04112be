package com.braderex.common.sanmgr.data;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.AbstractSparseEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * Sparse enumeration of user roles. Lookups by label, by code and the count all go through the
 * shared registry, keyed by this class's name.
 */
public class UserRoleType
extends AbstractSparseEnumeration
implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable {
  static final long serialVersionUID = 1L;

  public static final UserRoleType BROWSE    = new UserRoleType ("Browse", 1);
  public static final UserRoleType ADMIN     = new UserRoleType ("Admin", 2);

  private UserRoleType (String label, int code) {
    super (label, code);
  }

  /**
   * Obtain available instance based on input label.
   */
  public static UserRoleType getUserRoleType (String label) {
    // The class object is loaded on first use and cached. If two threads race, both assign the
    // same named class.
    return (UserRoleType) AbstractEnumeration.getEnumeration
        ((userRoleTypeClass == null ? (userRoleTypeClass= classForName ("com.braderex.common.sanmgr.data.UserRoleType")) : userRoleTypeClass).getName (), label);
  }

  /**
   * Obtain enumeration instance based on input code.
   */
  public static UserRoleType getUserRoleType (int code) {
    return (UserRoleType) AbstractEnumeration.getEnumeration
        ((userRoleTypeClass == null ? (userRoleTypeClass= classForName ("com.braderex.common.sanmgr.data.UserRoleType")) : userRoleTypeClass).getName (), code);
  }

  /**
   * Return the count of available instances.
   */
  public static int getUserRoleTypeCount () {
    // Counts the instances registered under this class's name in the shared registry.
    return AbstractEnumeration.getEnumerationCount
        ((userRoleTypeClass == null ? (userRoleTypeClass= classForName ("com.braderex.common.sanmgr.data.UserRoleType")) : userRoleTypeClass).getName ());
  }

  /**
   * Loads a class by name, turning a missing class into a NoClassDefFoundError.
   */
  static Class classForName (String className) {
    Class retVal;

    try {
      retVal= Class.forName (className);
    }
    catch (ClassNotFoundException cnfe) {
      // Rethrows as an Error so the static lookups need no throws clause.
      throw new NoClassDefFoundError (cnfe.getMessage ());
    }

    return retVal;
  }

  /**
   * Lazily loaded class object of this enumeration, used as the lookup key.
   */
  static Class userRoleTypeClass;

}
