package com.braderex.common.util;

import com.braderex.common.exception.ResourceException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** 
 * EnumerationLocalizationWrapper is a wrapper for localized IEnumeration instances which takes
 * care of localizing the enum's toString() to something from resources.
 * <P>The wrapper also contains static methods to do things like: 
 * create a list of wrapped enums given resources defining the localization.
 * Additionally, transparently sort the wrapped enums into an order defined by resources.
 * <P>Note that resources also decide which enum constants get returned;
 * if resources name an enum instance that cannot be found, a ResourceException is thrown.
 */
public class EnumerationLocalizationWrapper {

/**************************************************************************/
    /** constructor sets the enumeration to be wrapped. */
    /**************************************************************************/

    public EnumerationLocalizationWrapper(IEnumeration enumeration, IResourceManager resourceManager) {
        // Neither argument is checked. toString needs both to be non-null.
        _enumeration = enumeration;
        _resourceManager = resourceManager;
    }

/**************************************************************************/
    /** Get the wrapped enum */
    /**************************************************************************/

    public IEnumeration getEnumeration() {
        return _enumeration;
    }


/**************************************************************************/
    /** Return a localized toString for the enum. */
    /**************************************************************************/

    public String toString() {
        // The text is looked up on every call, so it follows whatever the resource manager returns
        // at that time.
        return _resourceManager.getString(_enumeration.getLocalizationKey());
    }


/**************************************************************************/
    /** Nested class compares enums by toString() localized texts. */
    /**************************************************************************/

    public static class EnumerationComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            if (o2 == null) return (o1 == null) ? 0 : Integer.MAX_VALUE;
            if (o1 == null) return Integer.MIN_VALUE;
            if (!(o2 instanceof EnumerationLocalizationWrapper)) return Integer.MAX_VALUE;
            if (!(o1 instanceof EnumerationLocalizationWrapper)) return Integer.MIN_VALUE;

            if (o1.getClass() != o2.getClass()) return Integer.MAX_VALUE;

            EnumerationLocalizationWrapper e1 = (EnumerationLocalizationWrapper)o1;
            EnumerationLocalizationWrapper e2 = (EnumerationLocalizationWrapper)o2;

            // Wrappers of the same class are ordered by their localized text through
            // StringComparator.
            return StringComparator.getInstance().compare(e1.toString(),e2.toString());

        }

    }

/**************************************************************************/
    /** Gets the ordered list of enums specified in resources for a given class. */
    /**************************************************************************/

    public static List getOrderedEnumerationList(String className, IResourceManager resourceManager) throws ResourceException {

        // Ordering keys are "<className>.0", "<className>.1", and so on, each naming one constant.
        // For a class with 3 constants, "Color.0" to "Color.2" are read.
        List l = new ArrayList();

        StringBuffer sb = new StringBuffer(className);
        sb.append('.');
        sb.append('0');
        String key = sb.toString();
        String name = resourceManager.getString(key);
        // If key 0 exists, a full ordering is required. Every index from 0 to count-1 must name an
        // existing constant, or ResourceException is thrown.
        if (name != null) {
            IEnumeration en = AbstractEnumeration.getEnumeration(className,name);
            if (en == null) {
                throw new ResourceException("Resources name an enumeration instance "+name+" for class "+className+" but I can't find that instance");
            }
            // The count comes from the enumeration itself, so keys at or beyond count are never
            // read.
            int count = en.getEnumerationCount();
            String prefix = className+'.';
            for (int index=0; index<count; index++) {
                sb = new StringBuffer(prefix);
                sb.append(index);
                key = sb.toString();
                name = resourceManager.getString(key);
                en = AbstractEnumeration.getEnumeration(className, name);
                if (en == null) {
                    throw new ResourceException("Failed while looking up ordering of enumeration "+className+" index "+index+"  resource value was "+name);
                }
                l.add(en);
                System.out.println("key "+key+" gives name "+name+" which gives enum "+en);
            }
            return l;
        }
        // No ordering in resources: fall back to the default enumeration order.
        return AbstractEnumeration.getEnumerations(className);

    }

/**************************************************************************/
    /** Gets the named selection/ordering subset of enums specified in resources for a given class. */
    /**************************************************************************/

    public static List getNamedEnumerationList(String className, String collectionName, IResourceManager resourceManager) throws ResourceException {

        // Subset keys are "<className>.<collectionName>.<index>". Missing indices are skipped, so
        // "Color.primary.0" and "Color.primary.2" give a two-element list.
        List l = new ArrayList();

        StringBuffer sb = new StringBuffer(className);
        sb.append('.');
        sb.append(collectionName);
        sb.append('.');
        String prefix = sb.toString();
        sb.append('0');
        String key = sb.toString();
        // Without key 0 no subset is defined, and the full default list is returned rather than an
        // empty one.
        if (!resourceManager.keyExists(key)) return AbstractEnumeration.getEnumerations(className);
        String name = resourceManager.getString(key);
        // Key 0 must name an existing constant. It is also used to get the count.
        IEnumeration en = AbstractEnumeration.getEnumeration(className,name);
        if (en == null) {
            throw new ResourceException("Resources contain specification for subset "+collectionName+" which has key "+key+"  corresponding an enumeration instance "+name+" for class "+className+" but I can't find that instance");
        }
        // Only indices below the total constant count are probed, so a subset key with a higher
        // index is never used.
        int count = en.getEnumerationCount();
        for (int index=0; index<count; index++) {
            sb = new StringBuffer(prefix);
            sb.append(index);
            key = sb.toString();
            if (resourceManager.keyExists(key)) {
                name = resourceManager.getString(key);
                en = AbstractEnumeration.getEnumeration(className, name);
                if (en == null) {
                    throw new ResourceException("Resources contain specification for subset "+collectionName+" which has key "+key+"  corresponding an enumeration instance "+name+" for class "+className+" but I can't find that instance");
                }
                l.add(en);
            }
        }
        return l;

    }

/**************************************************************************/
    /** Gets the ordered list, *wrapped* enums, specified in resources for a given class. */
    /**************************************************************************/

    public static List getWrappedEnumerationList(String className, IResourceManager resourceManager) throws ResourceException {

        // Keeps the resource-defined order, and every wrapper shares the same resource manager.
        List l = getOrderedEnumerationList(className, resourceManager);
        List w = new ArrayList();
        for (Iterator iter = l.iterator(); iter.hasNext();) {
            IEnumeration en = (IEnumeration)iter.next();
            w.add(new EnumerationLocalizationWrapper(en, resourceManager));
        }
        return w;

    }

/**************************************************************************/
    /** Private instance variables **/
    /**************************************************************************/

    private IEnumeration _enumeration = null;
    private IResourceManager _resourceManager = null;

/**************************************************************************/
    /** Private nested class */
    /**************************************************************************/

    private static class _EnumerationSortingWrapper {

        /**************************************************************************/
            /** Constructor supplies the enum, and its sorting index. */
            /**************************************************************************/

            _EnumerationSortingWrapper(IEnumeration enumeration, int sortIndex) {
                _enumeration = enumeration;
                _sortIndex = sortIndex;
            }

        /**************************************************************************/
            /** Returns the enumeration. */
            /**************************************************************************/

            IEnumeration getEnumeration() { return _enumeration; }

        /**************************************************************************/
            /** Returns the sorting index. */
            /**************************************************************************/

            int getSortIndex() { return _sortIndex; }

        /**************************************************************************/
            /** static class compares enums by sorting index. **/
            /**************************************************************************/

            static class EnumerationSortingComparator implements Comparator {

                public int compare(Object o1, Object o2) {

                    if (o2 == null) return (o1 == null) ? 0 : Integer.MAX_VALUE;
                    if (o1 == null) return Integer.MIN_VALUE;
                    if (!(o2 instanceof _EnumerationSortingWrapper)) return Integer.MAX_VALUE;
                    if (!(o1 instanceof _EnumerationSortingWrapper)) return Integer.MIN_VALUE;

                    if (o1.getClass() != o2.getClass()) return Integer.MAX_VALUE;

                    _EnumerationSortingWrapper e1 = (_EnumerationSortingWrapper)o1;
                    _EnumerationSortingWrapper e2 = (_EnumerationSortingWrapper)o2;

                    // Orders by ascending sort index.
                    return e1.getSortIndex() - e2.getSortIndex();

                }

            }

        /**************************************************************************/
            /** Private instance variables **/
            /**************************************************************************/

            private IEnumeration _enumeration = null;
            private int _sortIndex;


    }
}
