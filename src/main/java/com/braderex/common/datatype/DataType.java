/*
 * Models a closed set of value types, each DataType pairing a runtime Class with an integer code,
 * so callers can map a value, a class name or a code back to its type constant. During static
 * initialization each constant resolves its class by name through loadClass, caches it in a
 * matching static field, and passes the class name and code to the AbstractEnumeration
 * constructor. The static lookups pass DataType's own class name as the group key to
 * AbstractEnumeration, which returns a constant by name or code, counts the constants, or lists
 * them for getDataType(Object) to scan for the first type that accepts an object's class.
 */
package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class DataType extends AbstractEnumeration implements Serializable
{
	static final long serialVersionUID = 1L;

    /**
     * The runtime class this constant stands for; its fully qualified name is also the constant's
     * enumeration name, so STRING is named "java.lang.String" and STRING_ARRAY
     * "[Ljava.lang.String;".
     */
    private final Class _class;

    /**
     * Every constant follows one pattern: if its cache field is still null, loadClass resolves the
     * binary class name and stores the result, otherwise the cached Class is reused, and the Class
     * and code then go to the private constructor. While the constants are being built each cache
     * field is still null, so each constant loads its class once here. Class.forName initializes
     * the named class, so building these constants also initializes types such as DeviceStatus.
     */
    public static final DataType STRING       = new DataType (DataType.stringClass == null ?  (DataType.stringClass          = loadClass("java.lang.String"))                                       : DataType.stringClass, 0);
    /**
     * Array types are named in the JVM form "[L<element class>;", which Class.forName accepts and
     * which Class.getName returns for the array class.
     */
    public static final DataType STRING_ARRAY = new DataType (DataType.stringArrayClass == null ? (DataType.stringArrayClass          = loadClass("[Ljava.lang.String;"))                              : DataType.stringArrayClass, 1);
    public static final DataType INTEGER      = new DataType (DataType.integerClass == null ?(DataType.integerClass           = loadClass("java.lang.Integer"))                                     : DataType.integerClass, 2);
    public static final DataType INTEGER_ARRAY  = new DataType(DataType.integerArrayClass == null ?  (DataType.integerArrayClass  = loadClass("[Ljava.lang.Integer;"))                                                  : DataType.integerArrayClass, 3);
    public static final DataType LONG         = new DataType (DataType.longClass == null ? (DataType.longClass          = loadClass("java.lang.Long"))                                         : DataType.longClass, 4);
    public static final DataType LONG_ARRAY  = new DataType(DataType.longArrayClass == null ? (DataType.longArrayClass  = loadClass("[Ljava.lang.Long;"))                                                     : DataType.longArrayClass, 5);
    public static final DataType DOUBLE       = new DataType (DataType.doubleClass == null ? (DataType.doubleClass        = loadClass("java.lang.Double"))                                       : DataType.doubleClass, 6);
    public static final DataType DOUBLE_ARRAY  = new DataType(DataType.doubleArrayClass == null ?  (DataType.doubleArrayClass  = loadClass("[Ljava.lang.Double;"))                                                  : DataType.doubleArrayClass, 7);
    /**
     * ME holds an interface type, so through Class.isAssignableFrom it accepts any class
     * implementing that interface; the isAssignableFrom method below also lets it accept
     * ElementType.
     */
    public static final DataType ME           = new DataType (DataType.managedElementClass == null ? (DataType.managedElementClass = loadClass("com.braderex.common.coremodel.IManagedElement"))                                : DataType.managedElementClass, 8);
    public static final DataType ME_ARRAY     = new DataType (DataType.managedElementArrayClass == null ?(DataType.managedElementArrayClass = loadClass("[Lcom.braderex.common.coremodel.IManagedElement;"))                                : DataType.managedElementArrayClass, 9);
    public static final DataType KEY          = new DataType (DataType.keyClass                   == null ? (DataType.keyClass                = loadClass("com.braderex.common.coremodel.IKey"))                  : DataType.keyClass,                 10);
    public static final DataType KEY_ARRAY     = new DataType(DataType.keyArrayClass                 == null ?  (DataType.keyArrayClass           = loadClass("[Lcom.braderex.common.coremodel.IKey;"))                                    : DataType.keyArrayClass, 11);
    public static final DataType SHORT        = new DataType (DataType.shortClass == null ? (DataType.shortClass         = loadClass("java.lang.Short"))                                       : DataType.shortClass, 12);
    public static final DataType SHORT_ARRAY  = new DataType(DataType.shortArrayClass == null ?(DataType.shortArrayClass  = loadClass("[Ljava.lang.Short;"))                                                   : DataType.shortArrayClass, 13);
    /**
     * The codes are not contiguous and not in declaration order: BIGINTEGER takes 56 and 57
     * although it sits between 13 and 14, and from 22 on most scalar types step by two. Codes not
     * listed here, such as 23 or 25, belong to no constant in this class.
     */
    public static final DataType BIGINTEGER   = new DataType (DataType.bigIntegerClass == null ? (DataType.bigIntegerClass  = loadClass("java.math.BigInteger"))                                                                              : DataType.bigIntegerClass, 56);
    public static final DataType BIGINTEGER_ARRAY   = new DataType (DataType.bigIntegerArrayClass == null ? (DataType.bigIntegerArrayClass  = loadClass("[Ljava.math.BigInteger;"))                                                         : DataType.bigIntegerArrayClass, 57);
    public static final DataType BOOLEAN      = new DataType (DataType.booleanClass == null ? (DataType.booleanClass       = loadClass("java.lang.Boolean"))                                     : DataType.booleanClass, 14);
    public static final DataType BOOLEAN_ARRAY  = new DataType(DataType.booleanArrayClass == null ? (DataType.booleanArrayClass  = loadClass("[Ljava.lang.Boolean;"))                                                  : DataType.booleanArrayClass, 15 );
    public static final DataType BIGINTEGERSTATISTICUNIT     = new DataType (DataType.bigIntegerStatisticUnitClass == null ? (DataType.bigIntegerStatisticUnitClass            = loadClass("com.braderex.common.coremodel.BigIntegerStatisticUnit"))                                    : DataType.bigIntegerStatisticUnitClass, 16);
    public static final DataType BIGINTEGERSTATISTICUNIT_ARRAY = new DataType (DataType.bigIntegerStatisticUnitArrayClass == null ? (DataType.bigIntegerStatisticUnitArrayClass = loadClass("[Lcom.braderex.common.coremodel.BigIntegerStatisticUnit;"))                             : DataType.bigIntegerStatisticUnitArrayClass, 17);
    public static final DataType ZONEMEMBER    = new DataType (DataType.zoneMemberClass == null ? (DataType.zoneMemberClass  = loadClass("com.braderex.common.coremodel.ZoneMember"))                               : DataType.zoneMemberClass, 18);
    public static final DataType ZONEMEMBER_ARRAY = new DataType(DataType.zoneMemberArrayClass == null ?(DataType.zoneMemberArrayClass  = loadClass("[Lcom.braderex.common.coremodel.ZoneMember;"))                 : DataType.zoneMemberArrayClass, 19);
    public static final DataType FABRICADDRESS = new DataType (DataType.fabricAddressClass == null ?(DataType.fabricAddressClass   = loadClass("com.braderex.common.coremodel.FabricAddress"))                     : DataType.fabricAddressClass, 20);
    public static final DataType FABRICADDRES_ARRAY = new DataType(DataType.fabricAddressArrayClass  == null ?    (DataType.fabricAddressArrayClass = loadClass("[Lcom.braderex.common.coremodel.FabricAddress;"))   : DataType.fabricAddressArrayClass, 21 );
    public static final DataType REPORTINFO         = new DataType(DataType.reportInfoClass == null ?(DataType.reportInfoClass          = loadClass("com.braderex.common.sanmgr.data.ReportInfo"))                           : DataType.reportInfoClass, 22);
    public static final DataType TIMEBASEDTRIGGERINFO = new DataType(DataType.timeBasedTriggerInfoClass == null ? (DataType.timeBasedTriggerInfoClass          = loadClass("com.braderex.common.policyengine.TimeBasedTriggerInfo"))                                        : DataType.timeBasedTriggerInfoClass, 24);
    public static final DataType DOUBLEDATENODE     = new DataType (DataType.doubleDateNodeClass == null ? (DataType.doubleDateNodeClass          = loadClass("com.braderex.common.treenodes.DoubleDateNode")) : DataType.doubleDateNodeClass, 26);
    public static final DataType EVENT_TYPE       = new DataType (DataType.eventTypeClass == null ? (DataType.eventTypeClass             = loadClass("com.braderex.common.event.EventType"))                      : DataType.eventTypeClass, 28);
    public static final DataType EVENT_LEVEL      = new DataType (DataType.eventLevelClass == null ? (DataType.eventLevelClass            = loadClass("com.braderex.common.event.EventLevel"))                     : DataType.eventLevelClass, 30);
    public static final DataType BYTE                = new DataType (DataType.byteClass == null ? (DataType.byteClass = loadClass("java.lang.Byte")) : DataType.byteClass, 32);
    public static final DataType BYTE_ARRAY       = new DataType (DataType.byteArrayClass == null ? (DataType.byteArrayClass             = loadClass("[Ljava.lang.Byte;")) : DataType.byteArrayClass, 33);
    public static final DataType DISCOVERY_TYPE     = new DataType (DataType.discoveryTypeClass == null ? (DataType.discoveryTypeClass             = loadClass("com.braderex.common.datatype.DiscoveryType")) : DataType.discoveryTypeClass, 34);
    public static final DataType MANAGED_DEVICE_TYPE = new DataType (DataType.managedDeviceTypeClass == null ?  (DataType.managedDeviceTypeClass         = loadClass("com.braderex.common.datatype.ManagedDeviceType"))  : DataType.managedDeviceTypeClass, 36);
    public static final DataType DEVICE_STATUS       = new DataType (DataType.deviceStatusClass == null ?   (DataType.deviceStatusClass         = loadClass("com.braderex.common.datatype.DeviceStatus"))    : DataType.deviceStatusClass, 38);
    public static final DataType THRESHOLD_TYPE      = new DataType (DataType.thresholdTypeClass == null ? (DataType.thresholdTypeClass           = loadClass("com.braderex.common.performance.ThresholdType")) : DataType.thresholdTypeClass, 40);
    public static final DataType MEASURE_TYPE        = new DataType (DataType.measureTypeClass == null ?   (DataType.measureTypeClass = loadClass("com.braderex.common.performance.MeasureType"))                 : DataType.measureTypeClass, 42);
    public static final DataType ELEMENTTYPE       = new DataType (DataType.elementTypeClass == null ? (DataType.elementTypeClass   = loadClass("com.braderex.common.coremodel.ElementType"))                  : DataType.elementTypeClass, 44);
    public static final DataType DEVICE_TYPE         = new DataType (DataType.deviceTypeClass == null ? (DataType.deviceTypeClass        = loadClass("com.braderex.common.sanutil.DeviceType"))                        : DataType.deviceTypeClass, 46);
    public static final DataType POLICY_INTERVALINFO_TYPE   = new DataType (DataType.policyIntervalInfoClass == null ? (DataType.policyIntervalInfoClass = loadClass("com.braderex.common.policyengine.PolicyIntervalInfo")) : DataType.policyIntervalInfoClass, 48);
    public static final DataType USER_ROLE_TYPE         = new DataType (DataType.userRoleTypeClass == null ?  (DataType.userRoleTypeClass     = loadClass("com.braderex.common.sanmgr.data.UserRoleType"))  : DataType.userRoleTypeClass, 50);
    public static final DataType OS_NAME                = new DataType (DataType.osNameClass == null ? (DataType.osNameClass      = loadClass("com.braderex.common.platform.OSName"))          : DataType.osNameClass, 52);
    /**
     * A nested class is named with '$' between the outer and inner class names, the form
     * Class.forName requires.
     */
    public static final DataType SWITCHMAP           = new DataType (DataType.switchMapClass == null ?  (DataType.switchMapClass = loadClass("com.braderex.common.sanutil.SwitchSelectorUtil$SwitchMap"))       : DataType.switchMapClass, 54);
    /**
     * Codes jump to 101 here, so no constant in this class has a code from 58 through 100.
     */
    public static final DataType ILICENSE            = new DataType (DataType.iLicenseClass == null ?   (DataType.iLicenseClass  = loadClass("com.braderex.common.license.ILicense"))                   : DataType.iLicenseClass, 101);
    public static final DataType VIEWDEFINITION            = new DataType (DataType.viewDefinitionClass          == null ?  (DataType.viewDefinitionClass  = loadClass("com.braderex.common.view.ViewDefinition"))                   : DataType.viewDefinitionClass, 102);
    public static final DataType VIEWDEFINITION_ARRAY      = new DataType (DataType.viewDefinitionArrayClass    == null ?  (DataType.viewDefinitionArrayClass  = loadClass("[Lcom.braderex.common.view.ViewDefinition;"))           : DataType.viewDefinitionArrayClass, 103);

    /**
     * These caches are declared without initializers and after the constants. A static field
     * without an initializer is not reassigned when class initialization reaches its declaration,
     * so the values stored while building the constants survive; writing "= null" on any of them
     * would clear it after the constants were created, and the next lazy use would load that class
     * again.
     */
    static Class elementTypeClass;
    /**
     * No constant fills this one; the static lookup methods load DataType's own class into it on
     * first use, and since DataType is already initialized by then, Class.forName just returns it.
     */
    static Class dataTypeClass;
    static Class stringClass;
    static Class stringArrayClass;
    static Class integerClass;
    static Class integerArrayClass;
    static Class longClass;
    static Class longArrayClass;
    static Class doubleClass;
    static Class doubleArrayClass;
    static Class managedElementClass;
    static Class managedElementArrayClass;
    static Class keyClass;
    static Class keyArrayClass;
    static Class shortClass;
    static Class shortArrayClass;
    static Class bigIntegerClass;
    static Class bigIntegerArrayClass;
    static Class booleanClass;
    static Class booleanArrayClass;
    static Class bigIntegerStatisticUnitClass;
    static Class bigIntegerStatisticUnitArrayClass;
    static Class zoneMemberClass;
    static Class zoneMemberArrayClass;
    static Class fabricAddressClass;
    static Class fabricAddressArrayClass;
    static Class reportInfoClass;
    static Class timeBasedTriggerInfoClass;
    static Class doubleDateNodeClass;
    static Class eventTypeClass;
    static Class eventLevelClass;
    static Class byteClass;
    static Class byteArrayClass;
    static Class discoveryTypeClass;
    static Class managedDeviceTypeClass;
    static Class deviceStatusClass;
    static Class thresholdTypeClass;
    static Class measureTypeClass;
    static Class deviceTypeClass;
    static Class policyIntervalInfoClass;
    static Class userRoleTypeClass;
    static Class osNameClass;
    static Class switchMapClass;
    static Class iLicenseClass;
    static Class viewDefinitionClass;
    static Class viewDefinitionArrayClass;


    /**
     * loadClass throws rather than returning null, so clazz.getName() always has a class here. The
     * constant is named by that class name, so lookups by name use the fully qualified or array
     * form, not the Java field name such as STRING.
     */
    private DataType(Class clazz, int code)
    {
        super(clazz.getName(), code);
        _class = clazz;
    }

    /**
     * For array constants this is the array class, e.g. Long[] for LONG_ARRAY, not its element
     * type.
     */
    public Class getTypeClass()
    {
        return _class;
    }

    /**
     * Tells whether a value of the given class fits this type, giving false for null rather than
     * failing. ME also accepts the class ElementType itself, compared by identity so only that
     * exact class matches, not subclasses. Every other case, including ME with other classes,
     * defers to Class.isAssignableFrom, so STRING accepts String and INTEGER_ARRAY accepts
     * Integer[] but not int[].
     */
    public boolean isAssignableFrom(Class clazz)
    {
        if(clazz == null)
            return false;
        // elementTypeClass is normally set already by the ELEMENTTYPE constant; the null check
        // loads it only if it is not.
        if(this == ME && clazz == (elementTypeClass == null ? (elementTypeClass = loadClass("com.braderex.common.coremodel.ElementType")) : elementTypeClass))
            return true;
        else
            return getTypeClass().isAssignableFrom(clazz);
    }

    /**
     * name is the class name the constant was built from, e.g. "java.lang.Long" for LONG, not the
     * field name "LONG".
     */
    public static DataType getDataType(String name)
    {
        return (DataType)AbstractEnumeration.getEnumeration((dataTypeClass == null ? (dataTypeClass = loadClass("com.braderex.common.datatype.DataType")) : dataTypeClass).getName(), name);
    }

    /**
     * code is the number given at construction, e.g. 6 for DOUBLE and 101 for ILICENSE.
     */
    public static DataType getDataType(int code)
    {
        return (DataType)AbstractEnumeration.getEnumeration((dataTypeClass == null ? (dataTypeClass = loadClass("com.braderex.common.datatype.DataType")) : dataTypeClass).getName(), code);
    }

    /**
     * Counts what AbstractEnumeration holds under DataType's class name.
     */
    public static int getDataTypeCount()
    {
        return AbstractEnumeration.getEnumerationCount((dataTypeClass == null ? (dataTypeClass = loadClass("com.braderex.common.datatype.DataType")) : dataTypeClass).getName());
    }

    /**
     * Scans the constants in list order and returns the first whose class is assignable from the
     * object's runtime class; a null object, or no match, gives null. Because the first match
     * wins, list order decides the result when several types would accept the class. The scan
     * calls Class.isAssignableFrom directly, so ME's extra acceptance of ElementType does not
     * apply here. Example: an Integer value 5 yields INTEGER, while new Integer[0] yields
     * INTEGER_ARRAY.
     */
    public static DataType getDataType(Object object)
    {
        if(object == null)
        {
            return null;
        } else
        {
            List enumerations = AbstractEnumeration.getEnumerations((dataTypeClass == null ? (dataTypeClass = loadClass("com.braderex.common.datatype.DataType")) : dataTypeClass).getName());
            for(Iterator iterator = enumerations.iterator(); iterator.hasNext();)
            {
                DataType dataType = (DataType)iterator.next();
                // Tests the object's exact runtime class, so a primitive array such as byte[]
                // matches neither BYTE nor BYTE_ARRAY, which holds Byte[].
                if(dataType.getTypeClass().isAssignableFrom(object.getClass()))
                    return dataType;
            }

            return null;
        }
    }

    /**
     * Resolves a class by binary name with Class.forName, which also initializes it. A
     * ClassNotFoundException becomes a NoClassDefFoundError with the same message; as an Error
     * rather than a checked exception, it may be thrown from the static field initializers above,
     * where a missing class fails DataType's static initialization and leaves the type unusable.
     */
    static Class loadClass(String name)
    {
    	try
    	{
    		return Class.forName(name);
    	} 
    	catch(ClassNotFoundException e)
    	{
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
