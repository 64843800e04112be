/*
 * Defines a fixed set of three discovery-type constants, each a shared instance carrying a display
 * name and an integer code (0, 1, 2) passed to AbstractEnumeration. The static lookups resolve
 * this class's name once, cache the Class in discoveryTypeClass, and pass that name, plus a name
 * or a code where given, to the inherited enumeration helpers.
 */
package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class DiscoveryType extends AbstractEnumeration
        implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable {

    static final long serialVersionUID = 1;
    /**
     * These values are plain statics, not compile-time constants, so they must stay declared above
     * the instances further down; moved below them, the constructors would see 0 and null.
     */
    private static int _IN_BAND_TYPE = 0;
    private static int _OUT_OF_BAND_TYPE = 1;
    private static int _UNSPEC_TYPE = 2;
    private static String _IN_BAND_NAME = "In-Band";
    private static String _OUT_OF_BAND_NAME = "Out-Of-Band";
    private static String _UNSPEC_NAME = "Unspecified";

    private DiscoveryType(String name, int code) {
        super(name, code);
    }

    public static DiscoveryType getDiscoveryType(String name) {
        return (DiscoveryType) getEnumeration(
                (discoveryTypeClass == null ? (discoveryTypeClass =
                        loadClass(
                                "com.braderex.common.datatype.DiscoveryType"))
                        : discoveryTypeClass).getName(), name);
    }

    public static DiscoveryType getDiscoveryType(int code) {
        return (DiscoveryType) getEnumeration(
                (discoveryTypeClass == null ? (discoveryTypeClass =
                        loadClass(
                                "com.braderex.common.datatype.DiscoveryType"))
                        : discoveryTypeClass).getName(), code);
    }

    public static int getDiscoveryTypeCount() {
        return getEnumerationCount(
                (discoveryTypeClass == null ? (discoveryTypeClass =
                        loadClass(
                                "com.braderex.common.datatype.DiscoveryType"))
                        : discoveryTypeClass).getName());
    }

    /**
     * Returns the same instance, so a clone still compares by identity to IN_BAND, OUT_OF_BAND or
     * UNSPECIFIED.
     */
    public Object clone() {
        return this;
    }


    public static final DiscoveryType IN_BAND =
            new DiscoveryType(_IN_BAND_NAME, _IN_BAND_TYPE);
    public static final DiscoveryType OUT_OF_BAND =
            new DiscoveryType(_OUT_OF_BAND_NAME, _OUT_OF_BAND_TYPE);

    public final static DiscoveryType UNSPECIFIED =
            new DiscoveryType(_UNSPEC_NAME, _UNSPEC_TYPE);

    static Class discoveryTypeClass;

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lazy
     * lookups in the getters need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
