/*
 * Reads a vendor identifier out of a WWN string and uses it to choose short controller port
 * labels. getVendorID cuts out six characters whose position depends on the first character. The
 * two vendor tests compare that slice with fixed values, and getPortLabel uses those tests to
 * choose between two labelling schemes keyed on port number. When neither scheme applies,
 * getPortLabel returns null.
 */
package com.braderex.common.sanutil;

/**
 * Util class to hold port needed information.
 *
 */
public class PortUtil {

    /**
     * The WWN is read at fixed offsets, so it is expected as at least 16 characters with no
     * separators; null or shorter input returns the literal "unknown" rather than null.
     */
    public static String getVendorID(String sWWN){
        
        if (sWWN == null || sWWN.length() < 16) {
            return "unknown";
        }
        String sVendorID = null;
        String sID = sWWN.substring(0, 1);
        
        // A leading 1 or 2 takes characters 4 to 9, e.g. 2000ABCDEF123456 gives ABCDEF; the final
        // else branch takes the same slice for any other leading character.
        if (sID.equals("1") || sID.equals("2")){
            sVendorID = sWWN.substring(4, 10);
        } else if (sID.equals("5") || sID.equals("6")) {
            // NAA 5 or 6 address
            sVendorID = sWWN.substring(1, 7);
        } else {
            sVendorID = sWWN.substring(4, 10);
        }
        
        return sVendorID;

    }
    
    public static boolean isLSILogic(String sWWN){
        
        // A null or short WWN yields "unknown", which fails the case-insensitive comparison, so
        // the result is false.
        String sVenderID = PortUtil.getVendorID(sWWN);
        
        if (sVenderID != null &&
            sVenderID.equalsIgnoreCase("00A0B8"))
        {
            return true;
        }
        
        return false;
    }
          
    public static boolean isClariion(String wwn){
        
        // Unlike the test above, this comparison is case-sensitive, so a slice in lowercase hex
        // does not match.
        String vid = PortUtil.getVendorID(wwn);
        
        if (vid != null &&
            vid.equals("006016"))
        {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Create a controller port label for LSI Logic (IBM) and Clariion ports.
     * 
     * @param guidString the WWN of the port
     * @param portNumber the port number
     * @param fcPortName the port name
     * @return the label, or null if none applies
     */
    public static String getPortLabel(String guidString, int portNumber, String fcPortName) {
    	
    	String sRC = null;
    	
    	// A null name or WWN returns null before any vendor test runs.
    	if (fcPortName == null || guidString == null){
    		return sRC;
    	}
    	if (PortUtil.isLSILogic(guidString)) {

            // For the first vendor, labels are produced only when the port name contains the
            // literal checked here; otherwise sRC stays null.
            if (fcPortName.indexOf("IBM") != -1) {

                if (fcPortName != null) {
                    // Names containing either model token, with its surrounding spaces, return
                    // early with A for even and B for odd port numbers, e.g. port 3 gives B, so
                    // the switch below is skipped.
                    if (fcPortName.indexOf(" 3526 ") != -1) {
                        if (portNumber % 2 == 0) {
                            return "A";
                        } else {
                            return "B";
                        }
                    } else if (fcPortName.indexOf(" 3542 ") != -1) {
                        if (portNumber % 2 == 0) {
                            return "A";
                        } else {
                            return "B";
                        }
                    }
                }

                // Other names map ports 0 to 7 alternately to A and B, with a slot number that
                // rises every two ports, e.g. 5 gives B3; negative ports or ports above 7 leave
                // null.
                switch (portNumber) {
                case 0:
                    sRC = "A1";
                    break;
                case 1:
                    sRC = "B1";
                    break;
                case 2:
                    sRC = "A2";
                    break;
                case 3:
                    sRC = "B2";
                    break;
                case 4:
                    sRC = "A3";
                    break;
                case 5:
                    sRC = "B3";
                    break;
                case 6:
                    sRC = "A4";
                    break;
                case 7:
                    sRC = "B4";
                    break;
                }
            }
        } else if (PortUtil.isClariion(guidString)){
            // For the second vendor only ports 0, 1, 8 and 9 get labels (A0, A1, B0 and B1); every
            // other number returns null.
            switch (portNumber){
            case 0: sRC = "A0";break;
            case 1: sRC = "A1";break;
            case 8: sRC = "B0";break;
            case 9: sRC = "B1";break;
            }
        }

        return sRC;
    }
    
}
