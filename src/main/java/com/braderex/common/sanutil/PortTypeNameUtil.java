/*
 * Maps numeric port type codes to labels in two forms: a long name fetched from the shared
 * resource manager by key, and a short abbreviation returned from literals. Both switches accept
 * the codes 300 to 309 and 350 to 361, and only the long form also knows 0 and 1. The long form
 * builds its keys with the same prefix, token and suffix pattern as the other name utility and
 * calls the resource manager each time, while the short form uses no resources. Unmapped codes
 * fall back to an empty string in the long form and a single space in the short form.
 */
package com.braderex.common.sanutil;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

/**
 * Util class to get port type names.
 */
public class PortTypeNameUtil {

	/**
	 * Loaded once with the class and used by every call of getPortTypeNameString;
	 * getSmallPortTypeNameString never touches it.
	 */
	private static IResourceManager rm = CommonResourceManager.getInstance();

	/**
	 * Keys take the form portTypeNameUtil.<token>.text, e.g. the token nodePortAL gives
	 * portTypeNameUtil.nodePortAL.text, the entry requested for code 301.
	 */
	private static final String _KEY_PREFIX = "portTypeNameUtil.";
	private static final String _TEXT_POSTFIX = ".text";

	// Fiber Channel Port TYPES
	public static final String NODEPORTUNKNOWN_KEY = _KEY_PREFIX + "nodePortUnknown" + _TEXT_POSTFIX;
	/**
	 * Codes 0 and 1 map to the unknown and other keys, and codes 300 to 309 map to the keys from
	 * nodePort to nodePortSL in declaration order.
	 */
	public static final String NODEPORTOTHER_KEY = _KEY_PREFIX + "nodePortOther" + _TEXT_POSTFIX;
	public static final String NODEPORT_KEY = _KEY_PREFIX + "nodePort" + _TEXT_POSTFIX;
	public static final String NODEPORTAL_KEY = _KEY_PREFIX + "nodePortAL" + _TEXT_POSTFIX;
	public static final String NODEPORTFNL_KEY = _KEY_PREFIX + "nodePortFNL" + _TEXT_POSTFIX;
	public static final String NODEPORTNX_KEY = _KEY_PREFIX + "nodePortNX" + _TEXT_POSTFIX;
	public static final String NODEPORTE_KEY = _KEY_PREFIX + "nodePortE" + _TEXT_POSTFIX;
	public static final String NODEPORTF_KEY = _KEY_PREFIX + "nodePortF" + _TEXT_POSTFIX;
	public static final String NODEPORTFL_KEY = _KEY_PREFIX + "nodePortFL" + _TEXT_POSTFIX;
	public static final String NODEPORTB_KEY = _KEY_PREFIX + "nodePortB" + _TEXT_POSTFIX;
	public static final String NODEPORTTL_KEY = _KEY_PREFIX + "nodePortTL" + _TEXT_POSTFIX;
	public static final String NODEPORTSL_KEY = _KEY_PREFIX + "nodePortSL" + _TEXT_POSTFIX;

	/**
	 * Keys for codes 350 to 354; the short form shows code 350 as a question mark rather than
	 * letters.
	 */
	public static final String PORTNOTPRESENT_KEY = _KEY_PREFIX + "portNotPresent" + _TEXT_POSTFIX;
	public static final String PORTFCHUB_KEY = _KEY_PREFIX + "portFCHUB" + _TEXT_POSTFIX;
	public static final String PORTFCG_KEY = _KEY_PREFIX + "portFCG" + _TEXT_POSTFIX;
	public static final String PORTDOMAINCTL_KEY = _KEY_PREFIX + "portDOMAINCTL" + _TEXT_POSTFIX;
	public static final String PORTHUBCTL_KEY = _KEY_PREFIX + "portHUBCTL" + _TEXT_POSTFIX;

	// SCSI / ESCON / LAN / WAN / AC / DC / SSA
	public static final String PORTFCSCSI_KEY = _KEY_PREFIX + "portSCSI" + _TEXT_POSTFIX;
	/**
	 * Together with the SCSI key above, these cover codes 355 to 361 in declaration order, e.g.
	 * 358 gives the WAN key.
	 */
	public static final String PORTESCON_KEY = _KEY_PREFIX + "portESCON" + _TEXT_POSTFIX;
	public static final String PORTLAN_KEY = _KEY_PREFIX + "portLAN" + _TEXT_POSTFIX;
	public static final String PORTWAN_KEY = _KEY_PREFIX + "portWAN" + _TEXT_POSTFIX;
	public static final String PORTAC_KEY = _KEY_PREFIX + "portAC" + _TEXT_POSTFIX;
	public static final String PORTDC_KEY = _KEY_PREFIX + "portDC" + _TEXT_POSTFIX;
	public static final String PORTSSA_KEY = _KEY_PREFIX + "portSSA" + _TEXT_POSTFIX;

	/**
	 * Get port type name string
	 * 
	 */
	public static String getPortTypeNameString(int portType) {
		String portTypeName;

		// Codes form two contiguous runs plus 0 and 1, so values from 2 to 299, from 310 to 349,
		// above 361 or negative reach the default. PortTabData passes port.getPortType() here and
		// stores the result unchanged.
		switch (portType) {
			case 0 :
				portTypeName = rm.getString(NODEPORTUNKNOWN_KEY);
				break;
			case 1 :
				portTypeName = rm.getString(NODEPORTOTHER_KEY);
				break;
			case 300 :
				portTypeName = rm.getString(NODEPORT_KEY);
				break;
			case 301 :
				portTypeName = rm.getString(NODEPORTAL_KEY);
				break;
			case 302 :
				portTypeName = rm.getString(NODEPORTFNL_KEY);
				break;
			case 303 :
				portTypeName = rm.getString(NODEPORTNX_KEY);
				break;
			case 304 :
				portTypeName = rm.getString(NODEPORTE_KEY);
				break;
			case 305 :
				portTypeName = rm.getString(NODEPORTF_KEY);
				break;
			case 306 :
				portTypeName = rm.getString(NODEPORTFL_KEY);
				break;
			case 307 :
				portTypeName = rm.getString(NODEPORTB_KEY);
				break;
			case 308 :
				portTypeName = rm.getString(NODEPORTTL_KEY);
				break;
			case 309 :
				portTypeName = rm.getString(NODEPORTSL_KEY);
				break;
			case 350 :
				portTypeName = rm.getString(PORTNOTPRESENT_KEY);
				break;
			case 351 :
				portTypeName = rm.getString(PORTFCHUB_KEY);
				break;
			case 352 :
				portTypeName = rm.getString(PORTFCG_KEY);
				break;
			case 353 :
				portTypeName = rm.getString(PORTDOMAINCTL_KEY);
				break;
			case 354 :
				portTypeName = rm.getString(PORTHUBCTL_KEY);
				break;
			case 355 :
				portTypeName = rm.getString(PORTFCSCSI_KEY);
				break;
			case 356 :
				portTypeName = rm.getString(PORTESCON_KEY);
				break;
			case 357 :
				portTypeName = rm.getString(PORTLAN_KEY);
				break;
			case 358 :
				portTypeName = rm.getString(PORTWAN_KEY);
				break;
			case 359 :
				portTypeName = rm.getString(PORTAC_KEY);
				break;
			case 360 :
				portTypeName = rm.getString(PORTDC_KEY);
				break;
			case 361 :
				portTypeName = rm.getString(PORTSSA_KEY);
				break;
			// Unmapped types give an empty string, so PortTabData shows a blank port type rather
			// than a number.
			default :
				portTypeName = "";

		}
		return portTypeName;
	}	
	
	
	
	/**
	 * Returns a short literal abbreviation for the same codes without any resource lookup; unlike
	 * the long form it has no case for 0 or 1, so those go to the default.
	 */
	public static String getSmallPortTypeNameString(int portType) {
	    String portTypeName;

	    // The letters follow the key tokens, e.g. 301 gives NL where the long form uses the
	    // nodePortAL key, and 356 gives ESC for the ESCON key.
	    switch (portType) {
	        case 300 :
		        portTypeName = "N"; 
		        break;
	        case 301 :
	            portTypeName = "NL"; 
	            break;
	        case 302 :
			    portTypeName = "FNL"; 
			    break;
	        case 303 :
			    portTypeName = "NX"; 
			    break;
	        case 304 :
		        portTypeName = "E"; 
		        break;
	        case 305 :
		        portTypeName = "F"; 
		        break;
	        case 306 :
		        portTypeName = "FL"; 
		        break;
	        case 307 :
	            portTypeName = "B"; 
	            break;
	        case 308 :
			    portTypeName = "TL"; 
			    break;
	        case 309 :
			    portTypeName = "SL"; 
			    break;
	        // Code 350, whose long-form key is portNotPresent, appears as a question mark.
	        case 350 :
	            portTypeName = "?"; 
	            break;
	        case 351 :
			    portTypeName = "H"; 
			    break;
	        case 352 :
			    portTypeName = "G"; 
			    break;
	        case 353 :
		        portTypeName = "CTL"; 
		        break;
	        case 354 :
	            portTypeName = "HUB"; 
	            break;
	        case 355 :
	            portTypeName = "SCSI"; 
	            break;
	        case 356 :
			    portTypeName = "ESC"; 
			    break;
	        case 357 :
			    portTypeName = "LAN"; 
			    break;
	        case 358 :
		        portTypeName = "WAN"; 
		        break;
	        case 359 :
	            portTypeName = "AC"; 
	            break;
	        case 360 :
			    portTypeName = "DC"; 
			    break;
	        case 361 :
			    portTypeName = "SSA"; 
			    break;
	        // Unmapped codes, including 0 and 1, give a single space rather than an empty string,
	        // so the result is never empty.
	        default :
	            portTypeName = " ";
	
	    }
	    return portTypeName;
	}
	
	

}
