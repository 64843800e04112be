package com.braderex.common.util;

import com.braderex.common.exception.ParseException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Copying collections, and writing lists of IPropertyCapable elements to Properties.
 */
public final class CollectionsUtil
{
    private CollectionsUtil() {}

    /**
     * Adds every element of from to to; the elements themselves are shared.
     */
    public static void copy(Collection from, Collection to)
    {
        to.addAll(from);
    }

    /**
     * Adds a clone of every element of from to to. Null elements stay null; an element that is
     * not IPubliclyCloneable cannot be cloned.
     */
    public static void deepCopy(List from, List to) throws CloneNotSupportedException
    {
        for (Iterator iter = from.iterator(); iter.hasNext();)
        {
            Object element = iter.next();
            if (element == null)
                to.add(null);
            else if (element instanceof IPubliclyCloneable)
                to.add(((IPubliclyCloneable) element).clone());
            else
                throw new CloneNotSupportedException(element.getClass().getName());
        }
    }

    /**
     * Writes the list as prefix.count and prefix.0, prefix.1, ... holding each element's property
     * string.
     */
    public static void toProperties(List list, Properties properties, String prefix)
    {
        properties.setProperty(prefix + ".count", String.valueOf(list.size()));
        for (int i = 0; i < list.size(); i++)
        {
            String value = ((IPropertyCapable) list.get(i)).toPropertyString();
            if (value != null)
                properties.setProperty(prefix + "." + i, value);
        }
    }

    /**
     * Replaces the list's contents with the elements written by toProperties, each a clone of the
     * prototype read from its property string. Without a count the list is left as it is.
     */
    public static void fromProperties(List list, Properties properties, String prefix,
                                      IPropertyCapable prototype) throws ParseException
    {
        String countString = properties.getProperty(prefix + ".count");
        if (countString == null)
            return;
        int count;
        try
        {
            count = Integer.parseInt(countString.trim());
        }
        catch (NumberFormatException ex)
        {
            throw new ParseException("Bad count " + countString + " for " + prefix, ex);
        }
        list.clear();
        for (int i = 0; i < count; i++)
        {
            IPropertyCapable element = (IPropertyCapable) prototype.clone();
            element.fromPropertyString(properties.getProperty(prefix + "." + i));
            list.add(element);
        }
    }
}
