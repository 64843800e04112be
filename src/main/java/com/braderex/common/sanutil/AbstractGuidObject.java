package com.braderex.common.sanutil;

/**
 * Two guid objects are equal exactly when their guids are equal; nothing else in the object is
 * compared.
 */
public abstract class AbstractGuidObject implements IGuidObject
{

    /**
     * @return an object which represents the Globally Unique Id.
     */
    abstract public IGuid getGuid();

    /**
     * Operator: equal
     * <p/>
     * Compares against an IGuid directly, or delegates to
     * equals(IGuidObject) for guid objects.
     */
    public boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (obj == null) return false;

        // A bare IGuid is compared with this object's guid, and the IGuid's own equals decides the
        // result.
        if (obj instanceof IGuid)
        {
            return (((IGuid) obj).equals(getGuid()));
        }
        else if (!(obj instanceof IGuidObject))
        {
            return false;
        }

        return equals((IGuidObject) obj);
    }

    /**
     * Operator: equal
     *
     * @param guidObject the object to be compared against
     * @return true if this and the supplied object have the same guid
     */
    public boolean equals(IGuidObject guidObject)
    {
        if (guidObject == (IGuidObject) this) return true;

        IGuid myGuid = getGuid();
        // With a null guid, this object equals only itself, which line 43 has already checked.
        if (myGuid == null) return false;

        return (guidObject != null && myGuid.equals(guidObject.getGuid()));
    }

    /**
     * @return a hash code consistent with equals, based on the guid
     */
    public int hashCode()
    {
        IGuid myGuid = getGuid();
        return (myGuid == null) ? System.identityHashCode(this) : myGuid.hashCode();
    }
}
