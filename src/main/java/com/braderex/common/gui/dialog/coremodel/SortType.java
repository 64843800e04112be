package com.braderex.common.gui.dialog.coremodel;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.StringComparator;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Comparator;


/***********************************************************
 * Represents a way of sorting ManagedElements.
 * Defining instances of this class includes a name for the
 * sorting and a Comparator for this sort.
 */

public abstract class SortType implements Serializable, IImmutable, Cloneable {
    

    //_________________________________________________________
    // private constants

    static final long serialVersionUID = 1L;

    private static final DebugTag _TAG = DebugTag.createDebugTag("CoreModelBrowser",
            BradeRexCommonConstants.CORE_TAG);

    private static final String _KEY_PREFIX = "coreModelBrowser.";

  
    //_________________________________________________________
    // private static constants or member data

    private static SortType[] _index = new SortType[0];
    /**
     * These two statics must stay above the instance declarations. Static initializers run in
     * textual order, and moving them below would reset them after the instances had registered.
     * Each instance's type code is also its index in _index.
     */
    private static int _nextTypeCode = 0;

    private String _name = null;
    /**
     * Codes follow declaration order: NAME 0, KEY 1, LABEL 2, ELEMENT_TYPE 3, FIRST_DISCOVERY 4,
     * EXPIRATION 5. Serialized instances are resolved by this number, so reordering or inserting
     * declarations changes what stored streams read back as.
     */
    private final int _typeCode;

    
    //_________________________________________________________
    // public static member or constants


    /***********************************************************
     * Sort by name.
     */
    public static final SortType NAME = new SortType("Name")  {
        // Each call builds a new comparator.
        public Comparator getComparator() {
            
            return(new MEComparator(
                            new IMESortCriteria() {
                                public Comparable getSortCriteria(IManagedElement me) {
                                    return me.getName();
                                }
                            }));
        }
    };
    


    /***********************************************************
     * Sort by key, compared as its string form.
     */
    public static final SortType KEY = new SortType("Key")  {
        public Comparator getComparator() {
            
            return(new MEComparator(
                            new IMESortCriteria() {
                                public Comparable getSortCriteria(IManagedElement me) {
                                    // The key is compared in its string form, so it goes through
                                    // the StringComparator branch of MEComparator. getKey() must
                                    // not be null here; unlike a null criterion, a null key cannot
                                    // be sorted to the end.
                                    return me.getKey().toString();
                                }
                            }));
        }
    };


    /***********************************************************
     * Sort by label.
     */
    public static final SortType LABEL = new SortType("Label")  {
        public Comparator getComparator() {
            return(new MEComparator(
                            new IMESortCriteria() {
                                public Comparable getSortCriteria(IManagedElement me) {
                                    return me.getLabel();
                                }
                            }));
        }
    };


    /***********************************************************
     * Sort by element type.
     */
    public static final SortType ELEMENT_TYPE = new SortType("ElementType")  {
        public Comparator getComparator() {
            return(new MEComparator(
                            new IMESortCriteria() {
                                public Comparable getSortCriteria(IManagedElement me) {
                                    return me.getElementType();
                                }
                            }));
        }
    };


    /***********************************************************
     * Sort by first discovery time of the ManagedElement.
     */
    public static final SortType FIRST_DISCOVERY = new SortType("First Discovered")  {
        public Comparator getComparator() {
            return(new MEComparator(
                            new IMESortCriteria() {
                                // This throws ClassCastException for an IManagedElement that is
                                // not a ManagedElement. The time is boxed in a Long so it compares
                                // numerically.
                                public Comparable getSortCriteria(IManagedElement me) {

                                    // the element is expected to be a
                                    // ManagedElement, which has a history.
                                    return new Long(((ManagedElement)me).getHistory().getFirstDiscovery());
                                }
                            }));
        }
    };


    /***********************************************************
     * Sort by expiration time of the ManagedElement.
     */
    public static final SortType EXPIRATION = new SortType("Expiration")  {
        public Comparator getComparator() {
 
            return(new MEComparator(
                            new IMESortCriteria() {
                                // The same cast rule as FIRST_DISCOVERY applies here.
                                public Comparable getSortCriteria(IManagedElement me) {
                                    // the element is expected to be a
                                    // ManagedElement, which has a history.
                                    return new Long(((ManagedElement)me).getHistory().getExpirationTime());
                                }
                            }));
        }
    };


    //_________________________________________________________
    // public instance methods
    

    /***********************************************************
     * Return the typeCode of the sort type, assigned
     * when it is created and used as a proxy for it when
     * serializing.
     *
     * @return the typeCode.
     */
    public int getTypeCode() {
        return this._typeCode;
    }


    /***********************************************************
     * Return the name of the sort type.
     *
     * @return the name.
     */
    public String getName() {
        return this._name;
    }


    /***********************************************************
     * Convenience form of getName().
     *
     * @return the name.
     */
    public String toString() {
        return this._name;
    }


    /***********************************************************
     * Return the comparator for the sort type. 
     *
     * @return the comparator.
     */
    public abstract Comparator getComparator();


    //_________________________________________________________
    // public static methods
    

    /***********************************************************
     * Return an instance of SortType from its type code as
     * an int (used when reading in a newly deserialized
     * SortType instance).
     *
     * @param typeCode the type code as an int.
     * @return the SortType (or null if not found).
     */
    public static SortType getSortType(int typeCode) {
        SortType o = null;

        try {
            // A negative code, or one at or past the number of instances, throws inside the try,
            // is logged, and yields null.
            o = _index[typeCode];
        }
        catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Tried to look up SortType with illegal type code " + typeCode);
        }
        return o;
    }


    //_________________________________________________________
    // package private, private, or protected member functions

    /***********************************************************
     * This is a method called by Java's 
     * serialization mechanism during deserialization.
     *
     * @return the true object represented by this, so long as its 
     * typecode is recognized.
     */
    protected Object readResolve() throws ObjectStreamException {
        // This replaces each deserialized copy with the registered instance of the same type code.
        // Identity comparisons against NAME and the others therefore still hold after an instance
        // is read back.
        Object f = null;
        
        int typeCode = getTypeCode();

        try {
            f = SortType.getSortType(typeCode);
            if (f == null) throw new IllegalArgumentException();
        }
        catch (Exception ex) {
            throw new InvalidObjectException("TypeCode "
                                             + typeCode
                                             + " is not recognized in class "
                                             + ((SortType.sortTypeClass == null ?
            (SortType.sortTypeClass = SortType.loadClass("com.braderex.common.gui.dialog.coremodel.SortType")) : SortType.sortTypeClass).
        getName()));

        }
        return f;
    }

    /***********************************************************
     * Instances of this class are immutable; they serve as a
     * a kind of open typesafe enum, so clone just returns the
     * same instance.
     *
     * @return the same instance.
     */
    public Object clone() {
        // Returning this keeps one instance per type code, which identity comparisons rely on.
        return this;
    }


    //_________________________________________________________
    // private member functions 

 
    /***********************************************************
     * Create a SortType instance.
     *
     * @param name the name of the SortType.
     */
    private SortType (String name) {
        this._name = name;
        // The counter and the array grow together from zero, so the slot len written below equals
        // _typeCode.
        _typeCode = _nextTypeCode;
        _nextTypeCode++;
        int len = _index.length;
        SortType[] oldIndex = _index;
        // The array grows by one slot per instance, copying the existing entries each time.
        _index = new SortType[len+1];
        System.arraycopy(oldIndex, 0, _index, 0, len);
        _index[len] = this;
    }


    /***********************************************************
     * Extremely simple in/out-from-box Criteria for MEs.
     */
    private static interface IMESortCriteria {
        public Comparable getSortCriteria(IManagedElement me);
    }

    /***********************************************************
     * The single comparator used for sorting all non-root ManagedElements.
     */
    private static class MEComparator implements Comparator {
        private IMESortCriteria _criteria = null;
        private static StringComparator _stringComparator = new StringComparator();
    
        MEComparator(IMESortCriteria criteria) {
            super();
            this._criteria = criteria;
        }
    
        /**
         * Callers may pass any objects. Arguments that are not IManagedElements are logged and
         * ordered as -1 rather than throwing.
         */
        public int compare(Object o1, Object o2) {
            // null elements sort to the end.
            if (o2 == null)  {
                return (o1 == null) ? 0 : -1;
            }
            else if (o1 == null) {
                return 1;
            }
            else if (!(o1 instanceof IManagedElement)) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "This Comparator only works for IManagedElements, not " + o1.getClass().getName());
                return -1;
            }
            else if (!(o2 instanceof IManagedElement)) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "This Comparator only works for IManagedElements, not " + o2.getClass().getName());
                return -1;
            }                
    
            IManagedElement me1 = (IManagedElement)o1;
            IManagedElement me2 = (IManagedElement)o2;
        
            Comparable c2 = _criteria.getSortCriteria(me2);
    
            // elements without sort criteria go toward the end.
            if (c2 == null) return (_criteria.getSortCriteria(me1) == null) ? 0 : -1;
        
            Comparable c1 = _criteria.getSortCriteria(me1);
            
            // elements without sort criteria go toward the end.
            if (c1 == null) return 1;
    
            // strings are compared with the StringComparator
            if ((c1 instanceof String)&&(c2 instanceof String)) {
                // Non-string criteria fall back to their natural order, so all criteria a SortType
                // produces must be mutually comparable. Mixing types throws ClassCastException
                // from compareTo.
                return _stringComparator.compare(c1, c2);
            }
            return c1.compareTo(c2);
        }

        public boolean equals(Object obj) {
            // this Comparator is never considered equal to another.
            return false;
        }
    }


    /**
     * readResolve caches the loaded class here when it builds its error message.
     */
    static Class sortTypeClass;
     
    /***********************************************************
     * Utility method to load a class by name.
     *
     * @param className the name of the class to load.
     * @return the Class.
     * @throws NoClassDefFoundError if the class is not found.
     * (We swallow the ClassNotFoundException and re-throw
     * NoClassDefFoundError here.)
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }   
    }
}
