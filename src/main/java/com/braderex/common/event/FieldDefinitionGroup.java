package com.braderex.common.event;

import com.braderex.common.datatype.DataType;
import com.braderex.common.exception.ParseException;
import com.braderex.common.policyengine.TagType;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class represents a named group of {@link FieldDefinition}s,
 * with a description and optional hints for the GUI.
 * <p>
 * Accessors let you read the various attributes of the group.
 **/
public class FieldDefinitionGroup
    implements Serializable, IPubliclyCloneable
{
    // Data members ............................................................
    static final long serialVersionUID = 1L;

    private String _name = null;
    private String _description = null;
    private String _uiHints = null;
    /**
     * _unmodifiableFields is a read-only view of this list. It must be rebuilt whenever this list
     * is replaced, or it keeps showing the old list.
     */
    private List _fieldDefinitions = null;
    private List _unmodifiableFields = null;


	// Construction ............................................................
    /**
     * Constructs a new FieldDefinitionGroup from the given data.
     * The set of FieldDefinitions should not specify the same field name twice.
     *
     * @param name The name of this group
     * @param description The description of this group
     * @param fieldDefinitions Collection of {@link FieldDefinition FieldDefinitions}
     *         for this group
     **/
    public FieldDefinitionGroup(String name,
                                String description,
                                Collection fieldDefinitions)
    {
        this(name, description, fieldDefinitions, null);
    }

	/**
     * Constructs a new FieldDefinitionGroup from the given data.
     * The set of FieldDefinitions should not specify the same field name twice.
     *
     * @param name The name of this group
     * @param description The description of this group
     * @param fieldDefinitions Collection of {@link FieldDefinition FieldDefinitions}
     *         for this group
     * @param uiHints Hints for the GUI's customizer
     **/
    public FieldDefinitionGroup(String name,
                                String description,
                                Collection fieldDefinitions,
                                String uiHints)
    {
        _name = name;
        _description = description;
        // The caller's collection is copied, so later changes to it do not reach the group. Order
        // follows its iterator. A null collection throws NullPointerException. Duplicate names are
        // not rejected.
        List fdList = new ArrayList();
        for (Iterator iter = fieldDefinitions.iterator(); iter.hasNext(); )
            fdList.add(iter.next());
        _setFieldDefinitions(fdList);
        _uiHints = uiHints;
    }


    
    // Accessors ...............................................................
    /** Sets the list of field definitions and its read-only view.
     **/
    private void _setFieldDefinitions(List fieldDefinitions)
    {
        // Sets both members together so the view always wraps the current list.
        _fieldDefinitions = fieldDefinitions;
        _unmodifiableFields = Collections.unmodifiableList(_fieldDefinitions);
    }


    /** Returns the name of this group
    */
    public String getName() { return _name; }

    /** Returns the description of this group
    */
    public String getDescription() { return _description; }

    /** Returns hints for the GUI's customizer
    */
    public String getUIHints() { return _uiHints; }

    /** Returns the number of {@link FieldDefinition FieldDefinitions} in this group
    */
    public int getFieldCount() { return _fieldDefinitions.size(); }

    /** Returns the indexed {@link FieldDefinition}.
    */
    public FieldDefinition getFieldDefinition(int index)
    {
        // An index outside 0..getFieldCount()-1 throws IndexOutOfBoundsException.
        return (FieldDefinition) _fieldDefinitions.get(index);
    }

    /** Returns the named {@link FieldDefinition}.
    */
    public FieldDefinition getFieldDefinition(String fieldName)
    {
        // A null name returns null, even if some definition has a null name.
        if (fieldName == null) return null;

        for (Iterator iter = _fieldDefinitions.iterator(); iter.hasNext(); )
        {   FieldDefinition fd = (FieldDefinition) iter.next();
            // Linear search. If names repeat, the first definition in list order is returned.
            if (fieldName.equals(fd.getName()))
                return fd;
        }
        return null;
    }

    /**
     * Returns a read-only collection
     * of {@link FieldDefinition FieldDefinitions} in this group.
     */
    public Collection getFieldDefinitions() { return _unmodifiableFields; }


    // Overrides for Object ....................................................
    // If you override equals(), you should override hashCode().

    /** Returns 'true' exactly when the given FieldDefinitionGroup's name is the
     * same as this one's.
     **/
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null) return false;
        // Only the exact class and the name count. Description, hints and definitions are ignored,
        // as in hashCode().
        if (o.getClass() != this.getClass()) return false;

        FieldDefinitionGroup edg = (FieldDefinitionGroup)o;
        if (edg.getName() == null)
            return false;
        return edg.getName().equals(getName());
    }

    /** Returns the hashcode of the name of this FieldDefinitionGroup,
     * or '0' if the name is 'null'.
     **/
    public int hashCode()
    {
        if (getName() == null)
            return 0;
        return getName().hashCode();
    }


    // Clone ...................................................................
    /** Returns a copy of this instance with its own list holding
     * clones of the FieldDefinitions.
     */
    public Object clone()
    {
        FieldDefinitionGroup theClone = null;
        try
        {
            // super.clone() copies every member by reference, including both list fields. The list
            // is replaced next so the two groups do not share it.
            theClone = (FieldDefinitionGroup) super.clone();
            theClone._fieldDefinitions = new ArrayList();
            for (int i=0; i < _fieldDefinitions.size(); i++)
            {   FieldDefinition fd = (FieldDefinition) _fieldDefinitions.get(i);
                // FieldDefinition.clone() returns the same instance. The new list holds the same
                // definition objects, and only the list itself is separate.
                Object o = fd.clone();
                theClone._fieldDefinitions.add(o);
            }
            // Without this the clone's read-only view would still wrap the original's list.
            theClone._unmodifiableFields = Collections.unmodifiableList(theClone._fieldDefinitions);
        }
        catch (CloneNotSupportedException ex)
        {}
        // If super.clone() throws, the exception is swallowed and null is returned.
        return theClone;
    }


    // Misc utilities ..........................................................
    /** Returns a human-readable key for this instance: its name. **/
    public String toString() { return getName(); }

    /** Returns a human-readable string for this instance, showing its class, name,
     * description, and each FieldDefinition on its own line.
     */
    public String toDebugString()
    {
        StringBuffer sb = new StringBuffer(this.getClass().getName());
        sb.append(" Name: ").append(getName());
        sb.append(" Description: ").append(getDescription()).append('\n');
        Collection c = getFieldDefinitions();
        for (Iterator iter = c.iterator(); iter.hasNext(); )
        {   Object item = iter.next();
            sb.append(item.toString()).append('\n');
        }
        return sb.toString();
    }


    // Persistence .................................................................
    /**
     * Returns a property string holding this group's name, description,
     * and the name, description, type code and value of each FieldDefinition.
     */
    public String toPropertyString()
    {
        // Layout, by tag: GROUP_NAME EQ name FS GROUP_DESCRIPTION EQ desc FS FIELD_LIST LPAREN
        // LBRACKET, then one FIELD LPAREN ... RPAREN per definition, then RBRACKET RPAREN.
        // Definitions appear in list order.
        StringBuffer sb = new StringBuffer();

        // Field definition
        sb.append(TagType.FIELD_DEF_GROUP_NAME.getTag()).append(TagType.EQ.getTag()).append(_escape(getName())).append(TagType.FS.getTag());
        sb.append(TagType.FIELD_DEF_GROUP_DESCRIPTION.getTag()).append(TagType.EQ.getTag()).append(_escape(getDescription())).append(TagType.FS.getTag());

        sb.append(TagType.FIELD_LIST.getTag()).append(TagType.LPAREN.getTag()).append(TagType.LBRACKET.getTag());

        Collection c = getFieldDefinitions();
        for (Iterator iter = c.iterator(); iter.hasNext(); )
        {   FieldDefinition item = (FieldDefinition) iter.next();

            sb.append(TagType.FIELD.getTag()).append(TagType.LPAREN.getTag());

            sb.append(TagType.FIELD_NAME.getTag()).append(TagType.EQ.getTag()).append(_escape(item.getName())).append(TagType.FS.getTag());
            sb.append(TagType.FIELD_DESCRIPTION.getTag()).append(TagType.EQ.getTag()).append(_escape(item.getDescription())).append(TagType.FS.getTag());
            sb.append(TagType.FIELD_TYPE_CODE.getTag()).append(TagType.EQ.getTag()).append(item.getDataType().getCode()).append(TagType.FS.getTag());
            // Each definition must have a non-null value, or getValue().toString() throws
            // NullPointerException. No FS follows the value: RPAREN closes the field.
            sb.append(TagType.FIELD_VALUE.getTag()).append(TagType.EQ.getTag()).append(_escape(item.getValue().toString()));

            sb.append(TagType.RPAREN.getTag());

            // FS goes only between fields, never after the last one. An empty group gives
            // FIELD_LIST LPAREN LBRACKET RBRACKET RPAREN.
            if (iter.hasNext())
            {
                sb.append(TagType.FS.getTag());
            }
        }

        sb.append(TagType.RBRACKET.getTag()).append(TagType.RPAREN.getTag());

        return sb.toString();
    }

    /**
     * Reads back the string that toPropertyString writes. Each value is rebuilt from its text by
     * its type code: an enumeration by its name, any other type through its String constructor.
     *
     * @exception ParseException if a pair, a type code or a value cannot be read
     */
    public static FieldDefinitionGroup fromPropertyString(String line) throws ParseException
    {
        String fieldTag = TagType.FIELD.getTag() + TagType.LPAREN.getTag();
        int fieldListStart = line.indexOf(TagType.FIELD_LIST.getTag());
        if (fieldListStart < 0)
            throw new ParseException("Invalid format: no " + TagType.FIELD_LIST.getTag() + " in " + line);
        Map group = _pairs(line.substring(0, fieldListStart));

        List fields = new ArrayList();
        for (int start = line.indexOf(fieldTag, fieldListStart); start >= 0; start = line.indexOf(fieldTag, start + 1))
        {
            int end = line.indexOf(TagType.RPAREN.getTag(), start);
            if (end < 0)
                throw new ParseException("Invalid format: unclosed " + fieldTag + " in " + line);
            Map field = _pairs(line.substring(start + fieldTag.length(), end));
            String value = (String) field.get(TagType.FIELD_VALUE.getTag());
            try {
                DataType dataType = DataType.getDataType(Integer.parseInt((String) field.get(TagType.FIELD_TYPE_CODE.getTag())));
                Class c = dataType.getTypeClass();
                fields.add(new FieldDefinition((String) field.get(TagType.FIELD_NAME.getTag()),
                                               (String) field.get(TagType.FIELD_DESCRIPTION.getTag()), dataType,
                                               IEnumeration.class.isAssignableFrom(c)
                                                   ? AbstractEnumeration.getEnumeration(c.getName(), value)
                                                   : c.getConstructor(new Class[] { String.class }).newInstance(new Object[] { value })));
            } catch (Exception ex) {
                throw new ParseException("Cannot read the field " + field, ex);
            }
        }
        return new FieldDefinitionGroup((String) group.get(TagType.FIELD_DEF_GROUP_NAME.getTag()),
                                        (String) group.get(TagType.FIELD_DEF_GROUP_DESCRIPTION.getTag()), fields);
    }

    /**
     * Writes the FS, RPAREN and RBRACE characters of a text, and the % sign, as %2C, %29, %7D and
     * %25, so the text cannot end its pair, its field or its policy section. _pairs reads them back.
     */
    private static String _escape(String text)
    {
        return String.valueOf(text).replace("%", "%25").replace(TagType.FS.getTag(), "%2C")
            .replace(TagType.RPAREN.getTag(), "%29").replace(TagType.RBRACE.getTag(), "%7D");
    }

    /** Splits "name=value" pairs separated by FS into a map, reading back what _escape wrote. */
    private static Map _pairs(String s) throws ParseException
    {
        Map map = new HashMap();
        for (StringTokenizer st = new StringTokenizer(s, TagType.FS.getTag()); st.hasMoreTokens(); )
        {
            String pair = st.nextToken();
            int eq = pair.indexOf(TagType.EQ.getTag());
            if (eq < 0)
                throw new ParseException("Invalid format: missing \"=\" sign in " + pair);
            map.put(pair.substring(0, eq), pair.substring(eq + 1).replace("%2C", TagType.FS.getTag())
                    .replace("%29", TagType.RPAREN.getTag()).replace("%7D", TagType.RBRACE.getTag()).replace("%25", "%"));
        }
        return map;
    }
    
    
    // The End .................................................................
}
