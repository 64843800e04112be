package com.braderex.common.event;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.FieldNames;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * This class describes one field an Event may carry: its name,
 * description, localization key, data type and value.
 *
 * @see Field
 * @see com.braderex.common.datatype.DataType
 */
public class FieldDefinition
    implements Serializable, IImmutable, IPubliclyCloneable
{
    // Data members ............................................................
    static final long serialVersionUID = 1L;

    private final String _name;
    private final String _description;
    private final String _localizationKey;
    private final DataType _dataType;
    private final Object _value;


    // Construction ............................................................
    /**
     * Creates a new definition, looking up the localization key
     * from the field name.
     *
     * @param name Name of this Field
     * @param description Description of this Field
     * @param dataType Data type of this Field
     * @param value Value of this Field
     *
     * @exception IllegalArgumentException
     */
    public FieldDefinition(String name, String description, DataType dataType, Object value)
        throws IllegalArgumentException
    {
        // A null key makes the other constructor look one up from the name.
        this(name, description, null, dataType, value);
    }
    
    
    /**
     * Creates that new definition.
     * The localizationKey is supposed to be a valid key of the
     * hierarchical name to obtain a display name for the field.
     * If the given key is 'null', this code assumes that the
     * caller hasn't set a value and fills one in by looking
     * it up from the given field name.
     * 
     * If the lookup fails, this code uses "" as the default.
     * 
     * Note that if the value is not null, is should have the same
     * data type as the given DataType argument (perhaps a sub-class).
     * 
     *
     * @param name Name of this Field
     * @param description Description of this Field
     * @param localizationKey Localization key for this field.
     * @param dataType Data type of this Field
     * @param value Value of this Field
     *
     * @exception IllegalArgumentException
     *
     * @see FieldNames#getLocalizationKeyByFieldName
     */
    public FieldDefinition(String name, String description, String localizationKey, DataType dataType, Object value)
        throws IllegalArgumentException
    {
        _name = name;
        _description = description;
        // Only null means "not set". A key passed as "" is kept and the lookup is skipped.
        if (localizationKey == null) {
            localizationKey = FieldNames.getLocalizationKeyByFieldName(name);
            // The lookup can return null. Storing "" instead means getLocalizationKey() never
            // returns null.
            if (localizationKey == null)
                localizationKey = "";
        }
        _localizationKey = localizationKey;
        _dataType = dataType;
        // A null value is accepted for any data type. A non-null value needs a non-null dataType
        // and a class the type accepts, a subclass included. Otherwise the constructor throws
        // before anything is stored in _value.
        if (value != null && !_dataType.isAssignableFrom(value.getClass()))
            throw new IllegalArgumentException("FieldDefinition c'tor for "+name+": dataType is "+_dataType.getTypeClass().getName()+" but value is "+value.getClass().getName());
        _value = value;
    }


    // Accessors ...............................................................
    /** Returns the name of this FieldDefinition. */
    public String getName() { return _name; }

    /** Returns the description of this FieldDefinition. */
    public String getDescription() { return _description; }

    /** Returns the localization key of this FieldDefinition. */
    public String getLocalizationKey() { return _localizationKey; }

    /** Returns the data type of this FieldDefinition. */
    public DataType getDataType() { return _dataType; }
    
    /**
     * Returns the value of this FieldDefinition, which may be 'null'.
     * A value that is {@link IPubliclyCloneable} is returned as a clone.
     */
    public Object getValue()
    {
        // Cloneable values are handed out as clones, so the caller cannot change the stored value
        // through the returned object. Other values are returned as stored.
        if (_value instanceof IPubliclyCloneable)
            return ((IPubliclyCloneable)_value).clone();
        return _value;
    }


    // Overrides for Object ....................................................
    // If you override equals(), you should override hashCode().

    /**
     * Returns 'true' exactly when the given FieldDefinition's name is the
     * same as this one's.
     **/
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null) return false;
        // The exact class is compared, not instanceof, so a subclass instance is never equal to a
        // FieldDefinition.
        if (o.getClass() != this.getClass()) return false;

        FieldDefinition d = (FieldDefinition)o;
        // Only names are compared. A null name is never equal to anything but the same instance,
        // even another null name.
        if (d.getName() == null)
            return false;
        return d.getName().equals(getName());
    }

    
    /**
     * Returns 'true' exactly when the given obejct is the
     * same type, has the same name, description, and
     * data type as this one.
     * <br><br>
     * Note that we intentionally do not compare the values,
     * as we want instances with different values to compare 'true'.
     */
    public boolean exactlyEquals(Object o)
    {
        // Unlike equals(), this also needs matching descriptions and the same data type. The value
        // is still ignored.
        if (this == o) return true;
        if (o == null) return false;
        if (o.getClass() != this.getClass()) return false;

        FieldDefinition d = (FieldDefinition)o;
        if (d.getName() == null)
            return false;
        // A null description never matches, even when both descriptions are null.
        if (d.getDescription() == null)
            return false;
        if (!d.getName().equals(this.getName()))
            return false;
        if (!d.getDescription().equals(this.getDescription()))
            return false;
        // Data types are compared by reference, not with equals().
        return (d.getDataType() == this.getDataType());
    }

    /**
     * Returns the hashcode of the name of this FieldDefinition,
     * or '0' if the name is 'null'.
     **/
    public int hashCode()
    {
        // Uses the name only, matching equals(), so two definitions that are equal have equal hash
        // codes.
        if (getName() == null)
            return 0;
        return getName().hashCode();
    }


    // Misc utilities ..........................................................
    /**
     * Returns a FieldDefinition instance that has the given original's name,
     * description and data type, but with the given value.
     * 
     *
     * @param original Definition whose name, description and data type are used
     * @param value Value of the new Field
     *
     * @exception IllegalArgumentException
     */
    public static FieldDefinition makeFieldDefinition(FieldDefinition original, Object value)
        throws IllegalArgumentException
    {
        // The localization key is looked up again from the name, not copied from original. A value
        // the original's data type does not accept throws IllegalArgumentException.
        return new FieldDefinition(original.getName(),
                                   original.getDescription(),
                                   original.getDataType(),
                                   value);
    }


    /**
     * Returns a FieldDefinition instance that has this instance's
     * name, description, and data type, but with the given new value.
     * 
     *
     * @param value New value of this Field
     *
     * @exception IllegalArgumentException
     */
    public FieldDefinition copyWithValue(Object value)
        throws IllegalArgumentException
    {
        // As with makeFieldDefinition, the localization key is looked up again from the name.
        return new FieldDefinition(getName(),
                                   getDescription(),
                                   getDataType(),
                                   value);
    }


    // String conversion ...................................................
    /**
     * Returns a human-readable string showing the name, description,
     * data type class and value of this definition.
     **/
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("Name: " + getName());
        sb.append(", Description: " + getDescription());
        // Shows the DataType object's own class, not its getTypeClass().
        sb.append(", Type: " + getDataType().getClass().getName());
        // Reads _value directly, so no clone is made just to print it.
        if (_value == null)
            sb.append(", Value: null");
        else
            sb.append(", Value: " + _value.toString());

        return sb.toString();
    }
    
    /**
     * Returns 'this' instance, since all members are 'final'.
     */
    public Object clone() { return this; }
    
    
    // Test ....................................................................
    /** Simple h-n-s test. **/
    public static void main(String[] args)
    {
        try
        {
            FieldDefinition ipf = new FieldDefinition("Ip",
                                                      "IP address",
                                                      DataType.STRING,
                                                      new Integer(1));
            System.out.println("The first test is good.");
        }
        catch (IllegalArgumentException ipe)
        {   ipe.printStackTrace();
        }


        try
        {
            FieldDefinition ipf = new FieldDefinition("Ip",
                                                      "IP address",
                                                      DataType.STRING,
                                                      "1.2.3.4");
            System.out.println("The second test is good.");
        }
        catch (IllegalArgumentException ipe)
        {   ipe.printStackTrace();
        }


        try
        {
            // A null value passes for any type, and copyWithValue() then supplies a value checked
            // against the same type.
            FieldDefinition fdef = new FieldDefinition("Description",
                                                       "This is the description field",
                                                       DataType.STRING,
                                                       null);
            System.out.println(fdef.toString());
            FieldDefinition fdef2 = fdef.copyWithValue("This is New Value");
            System.out.println(fdef2.toString());
        }
        catch (IllegalArgumentException ipe)
        {   ipe.printStackTrace();
        }
    }
}

// end of class FieldDefinition
