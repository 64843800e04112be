/*
 * Wraps one zone member identifier, which is a WWN string, a FabricAddress or a DomainPort, and
 * records which one with an integer type code set by the constructor. The static create methods
 * build the address objects from raw numbers and hand them to those constructors. The typed
 * getters cast the stored object, so callers should check the type first. Equality and hashing
 * rest on the wrapped object alone.
 */
package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class ZoneMember implements Cloneable, Serializable, IImmutable {

    static final long serialVersionUID = 1L;

    /**
     * Type codes returned by getType; each constructor sets exactly one of the three.
     */
    public static final int WWN = 1;

    public static final int FABRICADDRESS = 2;

    public static final int DOMAINPORT = 3;

    private Object _member;

    private int _type;

    public ZoneMember(String wwn) {
        if (wwn == null)
            throw new IllegalArgumentException("WWN can't be null");
        // Upper-casing makes WWNs that differ only in letter case equal, so "10:00:aa" and
        // "10:00:AA" give the same member.
        _member = wwn.toUpperCase();
        _type = WWN;
    }

    public ZoneMember(FabricAddress fa) {
        if (fa == null)
            throw new IllegalArgumentException("FabricAddress can't be null");
        _member = fa;
        _type = FABRICADDRESS;
    }

    public ZoneMember(DomainPort dp) {
        if (dp == null)
            throw new IllegalArgumentException("DomainPort can't be null");
        _member = dp;
        _type = DOMAINPORT;
    }

    public boolean isWWN() {
        return _type == WWN;
    }

    public boolean isFabricAddress() {
        return _type == FABRICADDRESS;
    }

    public boolean isDomainPort() {
        return _type == DOMAINPORT;
    }

    public int getType() {
        return _type;
    }

    public Object getMember() {
        return _member;
    }

    /**
     * Casts without checking the type, so a member built from a FabricAddress or DomainPort throws
     * ClassCastException here; call only when isWWN is true.
     */
    public String getWWN() {
        return (String) _member;
    }

    public FabricAddress getFabricAddress() {
        return (FabricAddress) _member;
    }

    public DomainPort getDomainPort() {
        return (DomainPort) _member;
    }

    /**
     * Creates a ZoneMember that is of type WWN
     */
    public static final ZoneMember create(String wwn) {
        return new ZoneMember(wwn);
    }

    /**
     * Creates a ZoneMember that is of type FabricAddress
     */
    public static final ZoneMember create(byte domain, byte area, byte port) {
        // Both three-number overloads pass the values straight to the FabricAddress constructor of
        // matching width.
        return new ZoneMember(new FabricAddress(domain, area, port));
    }

    public static final ZoneMember create(short domain, short area, short port) {
        return new ZoneMember(new FabricAddress(domain, area, port));
    }

    /**
     * Creates a ZoneMember that is of type DomainPort
     */
    public static final ZoneMember create(short domain, short port) {
        return new ZoneMember(new DomainPort(domain, port));
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            return null;
        }
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o instanceof ZoneMember) {
            ZoneMember other = (ZoneMember) o;
            // Compares only the wrapped objects, not the type codes; _member cannot be null
            // because every constructor rejects null.
            return (other._member.equals(_member));
        } else
            return false;
    }

    public String toString() {
        return (new StringBuffer()).append("{ZoneMember: member=").append(_member.toString()).append("}").toString();
    }

    public int hashCode() {
        // Hashes the toString text, which is built from the wrapped object's own toString.
        return toString().hashCode();
    }
}
