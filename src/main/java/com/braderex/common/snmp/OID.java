package com.braderex.common.snmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

/**
 * An OID is a sequence of int sub-ids plus a base flag, and equality, ordering and hashing all
 * include the flag. Sub-ids print as unsigned 32-bit values, so a stored -1 shows as 4294967295.
 */
public class OID implements Serializable, Comparable {

    static final long serialVersionUID = 1L;

    private final static byte MAX_BYTE = (byte) 0xFF;  // Obvious but just to avoid confusion later

    protected int[] _oid;
    protected boolean _baseOid;
    /**
     * Both caches are rebuilt lazily and are not serialized. A _hash of 0 means it has not been
     * computed yet.
     */
    protected transient String _sOid;
    protected transient int _hash;

    private static Comparator s_lengthComparator;

    /**
     * Constructs an OID object.
     * @param oid an integer array which identifies the OID. This array may or may not
     *        be used to construct the internal array based on <i>copy</i>
     * @param copy flag whether a new internal array will be constructed and copied.
     *        This flag is passed from the caller, so that he/she can decide whether
     *        to pass a reference to the original array used to create this OID.
     * @param baseOid boolean indicating this OID's as a base OID (See Comment below)
     *
     * NOTE: A BaseOID is one which is constructed with a '*' at the end to
     *       indicate that this is a part & base of much longer OIDs.
     *
     */
    public OID(int[] oid, boolean copy, boolean baseOid) {
        if (copy) {
            _oid = new int[oid.length];
            System.arraycopy(oid, 0, _oid, 0, oid.length);
        } else {
            // The caller's array is shared, so later writes to it change this OID while the cached
            // hash and string stay as they were.
            _oid = oid;
        }
        _baseOid = baseOid;
    }

    public OID(String oid) {
        // A dot just before the star is dropped with it, and anything after the star is ignored,
        // so "1.3.*" and "1.3*" parse as "1.3". _sOid keeps the text exactly as given.
        int starIndex = oid.indexOf('*');
        _sOid = oid;
        if (starIndex >= 0) {
            if (starIndex > 0 && oid.charAt(starIndex - 1) == '.') {
                starIndex--;  // To take care of '.'
            }
            oid = oid.substring(0, starIndex);
            _baseOid = true;
        } else {
            _baseOid = false;
        }
        _oid = stringToIntArray(oid);
    }


    public OID(int[] oid) {
        this(oid, true, false);
    }

    /**
     * Specify how this object needs to be serialized. This overrides the standard
     * serialization mechanism ( {@link java.io.Serializable} ).
     * This helps us to control the amount of data that needs to be serialized
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The stream format stores the sub-id count as a short.
        short length = (short)_oid.length;  // Got to choose a limit
        out.writeShort(length);
        out.writeBoolean(_baseOid);
        for(int i=0; i < length; i++) {
            int subId = _oid[i];
            // Sub-ids 0..254 take one byte. 255 and above, and negatives, take the 0xFF marker
            // plus a four-byte int, so 6 costs 1 byte and 8000 costs 5.
            if (subId < 0 || subId >= (MAX_BYTE & 0xFF)) {
                out.writeByte(MAX_BYTE);
                out.writeInt(subId);
            } else {
                out.writeByte((byte)subId);
            }
        }
    }

    /**
     * Specify how to reconstruct this OID object from the input stream.
     * This method pairs with @link writeObject. One of these methods
     * cannot be called without the other.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads must follow the order writeObject used: count, base flag, then each sub-id.
        short length = in.readShort();
        _oid = new int[length];
        _baseOid = in.readBoolean();
        for(int i=0; i < length; i++) {
            byte data = in.readByte();
            // readByte is signed, so the 0xFF marker arrives as -1, the same value as MAX_BYTE.
            if (data == MAX_BYTE) {
                _oid[i] = in.readInt();
            } else {
                _oid[i] = data & 0xFF;
            }
        }
        // _hash is 0 here too, so it is recomputed on first use.
        _sOid = null;  // Needs to be generated only when required
    }

    public final boolean equals(Object o) {
        return (o instanceof OID) && (compareTo(o) == 0);
    }

    /**
     * The first differing sub-id decides, compared as unsigned 32-bit values. If one OID is a prefix of the
     * other, the shorter sorts first. A non-OID argument returns Integer.MAX_VALUE instead of
     * throwing.
     */
    public int compareTo(Object other) {
        try {
            OID otherOid = (OID) other;
            int[] otherArray = otherOid._oid;
            int i = otherArray.length;
            int length = _oid.length;

            // This is positive when this OID is longer, and the loop then runs only over the
            // shorter length.
            int compareValue = length - i;

            if (compareValue > 0) {
                length = i;
            }

            // Compute individual values
            for (i = 0; i < length; i++) {
                if (_oid[i] != otherArray[i]) {
                    return Integer.compareUnsigned(_oid[i], otherArray[i]);
                }
            }
            if (compareValue == 0 && _baseOid != otherOid._baseOid) { // Same sub-ids: a base OID sorts after a plain one
                if (_baseOid) {
                    return Integer.MAX_VALUE;
                } else {
                    return Integer.MIN_VALUE;
                }
            }
            return compareValue;
        } catch(ClassCastException cce) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * True only for a strict prefix: equal lengths return false and the base flag is ignored. For
     * example, .1.3 is a parent of .1.3.6.
     */
    public boolean isParentOf(OID child) {
        int[] cArray = child._oid;
        int length = _oid.length;
        if (length >= cArray.length) {
            return false;
        }
        for (int i=0; i < length; i++) {
            if (cArray[i] != _oid[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result takes this OID's base flag, and the argument's flag is dropped.
     */
    public final OID append(OID oid) {
        int length = _oid.length;
        int[] newOid = new int[length+oid._oid.length];
        System.arraycopy(_oid, 0, newOid, 0, length);
        System.arraycopy(oid._oid, 0, newOid, length, oid._oid.length);
        // newOid is freshly allocated, so it is used without another copy
        OID result = new OID(newOid,false,_baseOid);
        return result;
    }

    /**
     * Equal OIDs share sub-ids and flag, so they hash alike. A hash that comes out as 0 is
     * recomputed on every call.
     */
    public int hashCode() {
        int hash = _hash;
        if (hash == 0) {
            int val[] = _oid;
            int len = val.length;

            for (int i = 0; i < len; i++) {
                hash = 31*hash + val[i];
            }

            // The shift frees the low bit for the base flag: [1,3] gives 34, shifted to 68, and 69
            // when base.
            hash = hash << 1;
            if (_baseOid) {
                hash = hash | 0x01;
            }
            _hash = hash;
        }
        return hash;
    }

    public boolean isBaseOid() {
        return _baseOid;
    }

    /**
     * OIDs built from a string return that string unchanged. Others get a dot before each sub-id,
     * plus ".*" when base.
     */
    public final String toString() {
        if (_sOid == null) {
            synchronized(this) {
                if (_sOid == null) {
                    _sOid = toString(_oid);
                    if (_baseOid) {
                        _sOid = _sOid + ".*";
                    }
                }
            }
        }
        return _sOid;
    }

    /**
     * Returns a copy, so callers cannot change this OID through it.
     */
    public final int[] toIntArray() {
        int[] newArray = new int[_oid.length];
        System.arraycopy(_oid, 0, newArray, 0, _oid.length);
        return newArray;
    }
    /**
     * Get the subId specified by the argument.
     *
     * NOTE: This directly returns the value in the OID
     *       It does not be compare with UNSIGNED_INT_MAX to get the
     *       actual unsigned max int value.
     *
     */
    public int subId(int index) {
        return _oid[index];
    }

    public int length() {
        return _oid.length;
    }

    /**
     * This method converts the int[] representation of the OID to a
     * String representation.
     */
    public final static String toString(int[] intArray) {
        // The capacity is a guess of about four characters per sub-id plus slack, and StringBuffer
        // grows if it is exceeded.
        StringBuffer sb = new StringBuffer((4 * intArray.length) + 12);
        for(int index=0, length = intArray.length; index < length; index++) {
            sb.append('.');
            // The mask prints the int as unsigned, so -1 becomes "4294967295".
            sb.append(Long.toString(intArray[index] & 0x00000000FFFFFFFFL));
        }
        return sb.toString();
    }

    /**
     * This method converts the String representation of the OID to a
     * int[] representation
     * This method is not too strict on the formatting.
     */
    public final static int[] stringToIntArray(String oidString) {
        // Surrounding whitespace and one leading and one trailing dot are tolerated. An empty
        // string yields an empty array, and an empty segment as in "1..3" yields 0.
        char[] data = oidString.trim().toCharArray();
        if (data.length == 0) {
            return new int[0];
        }
        int start = 0;
        if (data[0] == '.') {
            start = 1;
        }
        int end = data.length;
        if (data[end-1] == '.') {
            end--;
        }
        long value = 0;
        // n dots separate n+1 sub-ids, so the first pass sizes the array exactly.
        int subIds = 1;
        // Minor optimization on array sizes
        for(int index=start; index < end; index++) {
            if (data[index] == '.') {
                subIds++;
            }
        }

        int oid[] =  new int[subIds];
        subIds = 0;
        for(int index=start; index < end; index++) {
            char ch = data[index];
            if (ch == '.') {
                // Only the low 32 bits are kept, so values above 2147483647 are stored as negative
                // ints.
                oid[subIds++] = (int)(value & 0x00000000FFFFFFFFL);
                value = 0;
            } else if (ch >= '0' && ch <= '9') {
                value = (value*10) + (ch - '0');
            } else {
                // A '*' also ends up here, so the string constructor must strip it first.
                throw new IllegalArgumentException(("Expected OID but passed : " + oidString));
            }
        }
        // Last is subId
        oid[subIds] = (int)(value & 0x00000000FFFFFFFFL);
        return oid;
    }

    /**
     * Each byte becomes a sub-id 0..255, padded with padValue up to requiredLength. A negative
     * requiredLength means exactly data.length, and a non-negative one must be at least
     * data.length.
     */
    public final static OID bytesToOid(byte[] data, int requiredLength, int padValue) {
        if (requiredLength < 0) {
            requiredLength = data.length;
        }
        int[] oid = new int[requiredLength];

        // Assign what we have;
        int index = 0;
        for(; index < data.length; index++) {
            oid[index] = data[index] & 0xFF;
        }

        // Pad
        for(; index < requiredLength; index++) {
            oid[index] = padValue;
        }
        return new OID(oid, false, false);
    }


    /**
     * Each two hex characters give one sub-id, so "0AFF" gives [10, 255], and an odd trailing
     * character is ignored. A smaller requiredLength truncates and a larger one pads with
     * padValue.
     */
    public final static OID hexStringToOid(String hexString, int requiredLength, int padValue) {
        char[] array = hexString.trim().toCharArray();
        int bytesNeeded = array.length / 2;  // 1 Byte -> 2 Bytes(Hex)

        if (requiredLength < 0) {
            requiredLength = bytesNeeded;
        } else if (requiredLength < bytesNeeded) {
            bytesNeeded = requiredLength;
        }
        int[] oid = new int[requiredLength];

        // Assign what we have;
        int index = 0;

        int arrayIndex = 0;
        for(; index < bytesNeeded; index++) {
            int value = Character.digit(array[arrayIndex++], 16) << 4;
            value |=  Character.digit(array[arrayIndex++], 16);
            oid[index] = value;
        }
        // Pad
        for(; index < requiredLength; index++) {
            oid[index] = padValue;
        }
        return new OID(oid, false, false);
    }



    /**
     * Manual check of parsing, ordering, hex conversion and the custom stream format.
     */
    public static void main(String[] args) {
        OID one = new OID(".1.3.6.4.2.1");
        OID second = new OID(".1.3.4.6.255.8000.1");
        String hexString = "10111ACDEF09B0AAAA";
        if (args.length >= 2) {
            one = new OID(args[0]);
            second = new OID(args[1]);
        }
        OID third = one.append(second);

        // isParentOf tests
        System.out.println(one + " isParentOf " + third + " : " + one.isParentOf(third));

        // compareTo checks
        int compare = one.compareTo(second);
        System.out.println(one + " compareTo " + second + " : " + compare);

        compare = second.compareTo(one);
        System.out.println(second + " compareTo " + one + " : " + compare);

        one = OID.hexStringToOid(hexString, 16, 0);
        compare = one.compareTo(second);
        System.out.println(one + " compareTo " + second + " : " + compare);

        System.out.println("OID : " + one);


        // isParentOf tests
        System.out.println(one + " isParentOf " + second + " : " + one.isParentOf(second));

        // Bytes to OID checks
        byte[] data = {1, 4, (byte)0xEA, 7, 8, 14};
        third = OID.bytesToOid(data, -1, 0);

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(40);
            ObjectOutputStream os = new ObjectOutputStream(bos);
            second.writeObject(os);
            os.flush();
            byte[] b = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            ObjectInputStream is = new ObjectInputStream(bis);
            // readObject replaces the ".1" content and clears the cached string, so toString shows
            // the read sub-ids.
            OID four = new OID(".1");
            four.readObject(is);
            System.out.println("Original : " + second + ", after Serialization : " + four);
            System.out.println("Serialization successfull : " + (second.compareTo(four) == 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains the <code>Comparator</code> that sorts OIDs by length first
     * and, for OIDs of equal length, by their value.
     * @return the length based comparator.
     */
    public static Comparator getLengthComparatorInstance() {
        // Built once on first use and shared by all callers.
        if (s_lengthComparator == null) {
            synchronized(OID.class) {
                if (s_lengthComparator == null) {
                    s_lengthComparator = new Comparator() {
                        public int compare(Object first, Object second) {
                            // Identical references, including two nulls, are equal, and a null
                            // sorts before any OID.
                            if (first == second) {
                                return 0;
                            } else if (second == null) {
                                return Integer.MAX_VALUE;
                            } else if (first == null) {
                                return Integer.MIN_VALUE;
                            }
                            try {
                                OID firstOid = (OID)first;
                                OID secondOid = (OID)second;
                                int diff = firstOid.length() - secondOid.length();
                                // Length decides first, so .9 sorts before .1.1.
                                return (diff == 0) ? firstOid.compareTo(secondOid) : diff;
                            } catch (ClassCastException cce) {
                                // Objects that are not OIDs fall back to hash code order.
                                return (first.hashCode() - second.hashCode());
                            }
                        }
                    };
                }
            }
        }
        return s_lengthComparator;
    }
}
