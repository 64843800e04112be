package com.braderex.common.sanutil;

import com.braderex.common.util.IImmutable;

/** 
 * <code>IPAddress</code> Class represents four byte long ip address. While creating an instance of IPAddress, 
 * each of its four Bytes are validated
 */
public class IPAddress implements Comparable, IImmutable,Cloneable{

    /**
     * Built once from the parsed octets and reused by toString and hashCode, so it is always in
     * normalized form.
     */
    private String ipAddressStr;
    private int addr1;
    private int addr2;
    private int addr3;
    private int addr4;
    
    /**
	 * The class constructor, this is private, an instance can be created by using <code>valueOf(String)</code> method.
	 * @throw IllegalArgumentException	if any of the four bytes is out of range
	 */
    private IPAddress (int a1, int a2, int a3, int a4) throws IllegalArgumentException {
    	rangeCheck(a1);
        rangeCheck(a2);
        rangeCheck(a3);
        rangeCheck(a4);
        addr1 = a1;
        addr2 = a2;
        addr3 = a3;
        addr4 = a4;
        ipAddressStr= "" + addr1 + "." + addr2 + "." + addr3 + "." + addr4;
    }

    /**
     * <code>clone()</code> Method overrides the clone method in <code>java.lang.Object</code>
     * @return IPAddress Object Returns a copy of the IPAddress object
     */
    public Object clone() {
        IPAddress clone = null;
        try {
            // This cannot fail because the class implements Cloneable. A shallow copy is enough
            // because every field is an int or a String.
            clone = (IPAddress) super.clone();
        } catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    private void rangeCheck (int val) throws IllegalArgumentException{
    	if ((val < 0) || (val > 255))
            throw new IllegalArgumentException("One or more of the IP address bytes are out of range");
    }

    /**
	 * Returns an IPAddress object from given IP String in the form of d.d.d.d where d can be from 0 to 255
	 * @throw IllegalArgumentException	if parameter <i>ipAddressStr</i> is invalid
	 */
    public static IPAddress valueOf (String _ipAddressStr) throws IllegalArgumentException{

        // A null argument returns null instead of throwing.
        IPAddress ipadd =null;
        if( null == _ipAddressStr)
            return ipadd;

        int a1,a2,a3,a4;
        
        try{
	        int Dots[]=new int[3];
	        Dots[0]=-1;
	        for (int i=0; i<3; i++){
	        	Dots[i] = _ipAddressStr.indexOf('.',Dots[i]+1);
	        	if (Dots[i] == -1 )
	        		throw new IllegalArgumentException("Invalid IP Address format");
	        	if ( i<2 )
	        		Dots[i+1] = Dots[i];
	        }
	        // A fourth dot rejects the string, so exactly three dots are required.
	        int endCheck =_ipAddressStr.indexOf('.',Dots[2]+1);
	        if (endCheck != -1)
	        	throw new IllegalArgumentException("Invalid IP Address format");

	        String tmpaddr1 = _ipAddressStr.substring(0,Dots[0]);
	        String tmpaddr2 = _ipAddressStr.substring(Dots[0]+1,Dots[1]);
	        String tmpaddr3 = _ipAddressStr.substring(Dots[1]+1,Dots[2]);
	        String tmpaddr4 = _ipAddressStr.substring(Dots[2]+1);
	
	        a1 = Integer.valueOf(tmpaddr1).intValue();
	        a2 = Integer.valueOf(tmpaddr2).intValue();
	        a3 = Integer.valueOf(tmpaddr3).intValue();
	        a4 = Integer.valueOf(tmpaddr4).intValue();
	        
        } catch (NumberFormatException exc){
        	throw new IllegalArgumentException("Invalid IP Address format");
        }

        return new IPAddress(a1,a2,a3,a4); 
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof IPAddress) {
            IPAddress otherAddress = (IPAddress) obj;
            if (otherAddress.getAddr1() != addr1)
                return false;
            if (otherAddress.getAddr2() != addr2)
                return false;
            if (otherAddress.getAddr3() != addr3)
                return false;
            if (otherAddress.getAddr4() != addr4)
                return false;
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Consistent with equals because the string is derived only from the four octets.
        return ipAddressStr.hashCode();
    }
    
    public final String toString(){
        return ipAddressStr;
    }

    public int compareTo( Object obj) {
        IPAddress ipAddress2 = (IPAddress) obj;
        int value = addr1 - ipAddress2.getAddr1();
        if (value != 0)
            return value;
        value = addr2 - ipAddress2.getAddr2();
        if (value != 0)
            return value;
        value = addr3 - ipAddress2.getAddr3();
        if (value != 0)
            return value;
        value = addr4 - ipAddress2.getAddr4();
        if (value != 0)
            return value;
        return 0;
    }

	public int getAddr1() {
		return addr1;
	}

	public int getAddr2() {
		return addr2;
	}

	public int getAddr3() {
		return addr3;
	}

	public int getAddr4() {
		return addr4;
	}
}
