/*
 * Models a host bus adapter connection and converts it between two text forms: a delimited
 * readable string written by toString and read back by the String constructor, and a fixed-width
 * parameter string written by toParamString and read by fromParamString or, for a layout with no
 * separate port WWN, by fromParamString2_7. The fixed-width writer right-justifies each field
 * through append, and the readers trim that padding off again. Both parameter readers take the
 * host name from the local machine, not from the string. setNumber keeps the adapter number to a
 * single digit, which the one-character number slot in the fixed-width layout depends on.
 */
package com.braderex.plugsnpeers.plugs;

import com.braderex.common.util.IPubliclyCloneable;

/**
 * Representation of a Host Bus Adapter Logged in or attached to a SAN
 *
 */
public class HBA_Connection extends Connection  implements Cloneable, IPubliclyCloneable {

    public static String TAG_SHA = "SNIA_HBA_API";
    /**
     * Padding source for append; no field can be padded by more characters than this string holds.
     */
    private static String SPACES = "                                                            ";

    private String _tag;
	private String hbaName;
    private String nodeWWN;
    private String portWWN;
	private String manufacturer;
    private char mfrChar;
    private String driverVersion;
	private String hostName;
	private int number;
	private boolean active;


    /**
     * Sets the protocol field inherited from Connection; the parsing constructor calls this first
     * so parsed connections carry it too.
     */
    public HBA_Connection() {
        super();
        protocol = "FC_HBA";
    }

    public Object clone()
    {
      // shallow clone
      try
      {
          return super.clone();
      }
      catch(CloneNotSupportedException e)
      {
          // We DO implement Cloneable so this will never happen
          return null;
      }

    }


    // Constructors and Parsers
    /**
    * Parse the format produced by toString()
    */
	public HBA_Connection(String S) {
		this();

        /** S begins with * or -, indicating only a remembered connection if -  */
        active = (S.charAt(0) == '*'); int i;
        // Expected form is "*name@host:N(Mfr:C/driver)WWN", where a leading '*' means active and
        // '-' means remembered only; each step searches for the next delimiter after the previous
        // one, and a missing delimiter makes indexOf return -1, so substring throws.
        i = S.indexOf('@');
        hbaName = S.substring(1,i);

        /** hbaName@ */
        int j = i+1; i = S.indexOf(':', j);
        hostName = S.substring(j,i);

        /** @hostName: */
        j = i+1; i = S.indexOf('(', j);

        /** (number) */
        setNumber( Integer.parseInt(S.substring(j,i)));


        // The manufacturer ends at the first ':' after '(', so a manufacturer name containing ':'
        // would be cut short there.
        j = i+1;  i = S.indexOf(':', j);
        manufacturer = S.substring(j,i);

        /** Manufacturer Mfr/Driver */
        j = i+1;  i = S.indexOf('/', j);
        // mfrChar is the single character just before '/', for example 'X' in "(ACME:X/drv 1.0)".
        mfrChar = S.charAt(i-1);
        j = i+1;  i = S.indexOf(')', j);
        driverVersion = S.substring(j,i);
        j = i+1;
        // Whatever follows ')' goes into both the node and the port WWN, since the readable form
        // carries only one WWN.
        nodeWWN = S.substring(j); portWWN = S.substring(j);
        /** NodeWWN */

    }




	/**
	 * Layout: '0', the number digit, mfrChar, '1' or '0' for active, then node WWN (16), port WWN
	 * (16), name (20), manufacturer (24) and driver version (54) right-justified, for 134
	 * characters in all.
	 */
	public String toParamString() {
        StringBuffer S = new StringBuffer();
        S.append('0').append(number).append(mfrChar).append(active?'1':'0');
        append(S, nodeWWN, 16);
        append(S, portWWN, 16);
        append(S, hbaName, 20);
        append(S, manufacturer, 24);
        append(S, driverVersion, 54);
        return S.toString();
	}
	/**
	 * Reads the toParamString layout by fixed offsets, skipping the leading '0'; trim removes the
	 * padding but also any spaces the values themselves began or ended with.
	 */
	public HBA_Connection fromParamString(String S) {
		setNumber( Character.digit(S.charAt(1),10));
        mfrChar =                           S.charAt(2);
		active = S.charAt(3) == '1';
		nodeWWN = S.substring(4,  20).trim();
        portWWN = S.substring(20, 36).trim();
        hbaName = S.substring(36, 56).trim();
        manufacturer =S.substring(56, 80).trim();
        driverVersion=S.substring(80,134).trim();
        try {  // host name is taken from the local machine
            hostName = java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.lang.Exception E) {hostName="EXCEPTION";}
		return this;
	}
	/**
	 * Same as fromParamString but without the port WWN column, so the later offsets are 16 lower,
	 * the string is 118 characters, and portWWN is copied from nodeWWN.
	 */
	public HBA_Connection fromParamString2_7(String S) {
		setNumber( Character.digit(S.charAt(1),10));
        mfrChar =                           S.charAt(2);
		active = S.charAt(3) == '1';
		nodeWWN = S.substring(4,  20).trim(); portWWN = nodeWWN;
        hbaName = S.substring(20, 40).trim();
        manufacturer =S.substring(40, 64).trim();
        driverVersion=S.substring(64,118).trim();
        try {  // host name is taken from the local machine
            hostName = java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.lang.Exception E) {hostName="EXCEPTION";}
		return this;
	}
    /**
     * Right-justifies text in a field of width len: for "ABC" with len 5, it appends SPACES, cuts
     * the buffer back to two added spaces, then appends the text, giving "  ABC". Longer text
     * keeps only its first len characters, and a null text throws NullPointerException on
     * length().
     */
    void append(StringBuffer S, String text, int len) {
        if ((len-text.length())>SPACES.length() ) throw new IllegalArgumentException();
        if (text.length() > len) text = text.substring(0, len);
        int i = S.length();
        S.append(SPACES);
        S.setLength(i + len - text.length());
        S.append(text);
    }

	// Overhead methods
	public String toString() {
		String S = active?"*":"-";
		S = S + hbaName + "@" + hostName + ":" + number +"(" + manufacturer + ":" + mfrChar
		           + "/" + driverVersion + ")" + nodeWWN;
		return S;
	}
	/**
	 * Two connections are similar when they share the host name and adapter number; the WWNs, name
	 * and active flag are not compared.
	 */
	public boolean similar(Object otherObject) {
        if (otherObject instanceof HBA_Connection) {
            HBA_Connection test = (HBA_Connection) otherObject;
            return test.hostName.equals(this.hostName) && (test.number==this.number);
        }
        return false;
    }

    public void    setActive (boolean    newActive){active = newActive;    }
    public boolean isActive ()               {return active;}

    /**
     * Limited to 0-9 because both the fixed-width format and the parameter readers hold the number
     * as one digit.
     */
    public void    setNumber (int        newNumber){
        if (newNumber<=9 && newNumber>=0) number        = newNumber;
        else throw new IllegalArgumentException();
    }
    public int getNumber ()                 {return number;}

    public void    setManufacturer (String    newManufacturer){manufacturer = newManufacturer;    }
    public String  getManufacturer ()              {return manufacturer;}

    public void    setNodeWWN (String    newNodeWWN){nodeWWN = newNodeWWN;    }
    public String  getNodeWWN ()              {return nodeWWN;}

    public void    setPortWWN (String    newPortWWN){portWWN = newPortWWN;    }
    public String  getPortWWN ()              {return portWWN;}

    public void    setHbaName (String    newHbaName){hbaName = newHbaName;    }
    public String  getHbaName ()              {return hbaName;}

    public void    setDriverVersion (String    newDriverVersion){driverVersion = newDriverVersion;    }
    public String  getDriverVersion ()              {return driverVersion;}

    public void    setHostName (String    newHostName){hostName = newHostName;    }
    public String  getHostName ()              {return hostName;}

    public void    setMfrChar (char    newMfrChar){mfrChar = newMfrChar;    }
    public char    getMfrChar()              {return mfrChar;}


    public String getTag(){ return _tag;   }
    public void setTag(String tag){ _tag = tag;   }




    /**
     * Round-trip demo: prints YES only when toString after fromParamString equals the input, which
     * also requires the local host name to match the host in the input string.
     */
    public static void main(String [] args) {
        String aStr = "-AliceHBA@hostFred:3(EMULEX:X/SniaHBA v 0.0)0000DEADBEEF0000";
        String bStr = "-AllisonHBA@hostFred:8(FLEMING:F/SniaHBA v 81.30)DEAD00000000BEEF";
        HBA_Connection A = new HBA_Connection(aStr);
        System.out.println("A= "+A);
        HBA_Connection B = new HBA_Connection(bStr);
        System.out.println("B= "+B);

        String As = A.toParamString();
        String Bs = B.toParamString();
        System.out.println("As= "+As);
        System.out.println("Bs= "+Bs);
         A.fromParamString(As);
         B.fromParamString(Bs);

        System.out.println("A= "+ (aStr.equals(A.toString()) ? " YES " : " NO! ") + A);
        System.out.println("B= "+ (bStr.equals(B.toString()) ? " YES " : " NO! ") + B);
    }


}
