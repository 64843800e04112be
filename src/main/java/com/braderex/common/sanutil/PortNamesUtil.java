/*
 * Turns numeric port codes into display text. Each of the three static lookups switches on an int,
 * picks a resource key built from a shared prefix and suffix, and asks the shared resource manager
 * for the string. They need no instance and no setup call beyond class loading, because all of
 * them read the same static rm. Codes without a case never reach the resource manager and get a
 * fixed fallback instead. That fallback differs per lookup, so callers that join several results
 * can see empty entries or question marks.
 */
package com.braderex.common.sanutil;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

/**
 * Util class to get port names.
 */
public class PortNamesUtil {
	
	/**
	 * Fetched once when the class loads and shared by all three lookups; each lookup calls
	 * getString on every call and keeps no result, so the text is whatever the manager returns at
	 * that moment.
	 */
	private static IResourceManager rm = CommonResourceManager.getInstance();

	/**
	 * Every key below is this prefix, a short token and the suffix, e.g. the token scsifcp gives
	 * portNamesUtil.scsifcp.text; resource entries are requested under exactly these composed
	 * strings.
	 */
	private static final String _KEY_PREFIX = "portNamesUtil.";
	private static final String _TEXT_POSTFIX = ".text";

	/**
	 * The FC4 keys are public, so other code can look up the same text directly; only their tokens
	 * have to match resource entries, not the constant names.
	 */
	public static final String FC4_UNKNOWN_KEY = _KEY_PREFIX + "unknown" + _TEXT_POSTFIX;
	public static final String FC4_OTHER_KEY = _KEY_PREFIX + "other" + _TEXT_POSTFIX;
	public static final String FC4_ISO_IEC_8802_2LLC_KEY = _KEY_PREFIX + "isoiec8802" + _TEXT_POSTFIX;
	public static final String FC4_IP_OVER_FC_KEY = _KEY_PREFIX + "ipoverfc" + _TEXT_POSTFIX;
	public static final String FC4_SCSI_FCP_KEY = _KEY_PREFIX + "scsifcp" + _TEXT_POSTFIX;
	public static final String FC4_SCSI_GPP_KEY = _KEY_PREFIX + "scsigpp" + _TEXT_POSTFIX;
	public static final String FC4_IPI_3MASTER_KEY = _KEY_PREFIX + "ipi3master" + _TEXT_POSTFIX;;
	public static final String FC4_IPI_3SLAVE_KEY = _KEY_PREFIX + "ipi3slave" + _TEXT_POSTFIX;;
	public static final String FC4_IPI_3PEER_KEY = _KEY_PREFIX + "ipi3peer" + _TEXT_POSTFIX;;
	public static final String FC4_CP_IPI_3MASTER_KEY = _KEY_PREFIX + "cpipimaster" + _TEXT_POSTFIX;;
	public static final String FC4_CP_IPI_3SLAVE_KEY = _KEY_PREFIX + "cpipislave" + _TEXT_POSTFIX;;
	public static final String FC4_CP_IPI_3PEER_KEY = _KEY_PREFIX + "cpipipeer" + _TEXT_POSTFIX;;
	public static final String FC4_SBCCS_CHANNEL_KEY = _KEY_PREFIX + "sbccschannel" + _TEXT_POSTFIX;;
	public static final String FC4_SBCCS_CONTROL_UNIT_KEY = _KEY_PREFIX + "sbccscontrol" + _TEXT_POSTFIX;;
	public static final String FC4_SB_2_CHANNEL_KEY = _KEY_PREFIX + "sb2channel" + _TEXT_POSTFIX;;
	public static final String FC4_SB_2_CONTROL_UNIT_KEY = _KEY_PREFIX + "sb2controlunit" + _TEXT_POSTFIX;;
	public static final String FC4_FC_SERVICES_KEY = _KEY_PREFIX + "fcservices" + _TEXT_POSTFIX;;
	public static final String FC4_FC_SW_KEY = _KEY_PREFIX + "fcsw" + _TEXT_POSTFIX;;
	public static final String FC4_SNMP_KEY = _KEY_PREFIX + "fcsnmp" + _TEXT_POSTFIX;;
	public static final String FC4_HIPPI_FP_KEY = _KEY_PREFIX + "hippifp" + _TEXT_POSTFIX;;
	public static final String FC4_BBL_CONTROL_KEY = _KEY_PREFIX + "bblcontrol" + _TEXT_POSTFIX;;
	public static final String FC4_BBL_FDDI_ENCAPS_LAN_PDU_KEY = _KEY_PREFIX + "bblencapslan" + _TEXT_POSTFIX;;
	public static final String FC4_BBL_802_3_ENCAPS_LAN_PDU_KEY = _KEY_PREFIX + "bbl8023encapslan" + _TEXT_POSTFIX;;
	public static final String FC4_FC_VI_KEY = _KEY_PREFIX + "fcv1" + _TEXT_POSTFIX;;
	public static final String FC4_FC_AV_KEY = _KEY_PREFIX + "fcav" + _TEXT_POSTFIX;;
	public static final String FC4_VENDOR_UNIQUE_KEY = _KEY_PREFIX + "vendorunique" + _TEXT_POSTFIX;;

	
	/**
	 * Port state keys used by getPortStateString for codes 1 to 8; here the unknown state is code
	 * 1, not 0.
	 */
	public static final String PORTSTATE_UNKNOWN_KEY = _KEY_PREFIX + "stateUnknown" + _TEXT_POSTFIX;
	public static final String PORTSTATE_ONLINE_KEY = _KEY_PREFIX + "online" + _TEXT_POSTFIX;
	public static final String PORTSTATE_OFFLINE_KEY = _KEY_PREFIX + "offline" + _TEXT_POSTFIX;
	public static final String PORTSTATE_BYPASSED_KEY = _KEY_PREFIX + "bypassed" + _TEXT_POSTFIX;
	public static final String PORTSTATE_DIAGNOSTICS_KEY = _KEY_PREFIX + "diagnostics" + _TEXT_POSTFIX;
	public static final String PORTSTATE_LINKDOWN_KEY = _KEY_PREFIX + "linkdown" + _TEXT_POSTFIX;
	public static final String PORTSTATE_ERROR_KEY = _KEY_PREFIX + "error" + _TEXT_POSTFIX;
	public static final String PORTSTATE_LOOPBACK_KEY = _KEY_PREFIX + "loopback" + _TEXT_POSTFIX;

	/**
	 * Class of service keys; getPortClassString maps codes 0 to 4, 6 and 7 onto them, with 7
	 * giving the classF text.
	 */
	public static final String CLASS_COS_UNKNOWN_KEY = _KEY_PREFIX + "classUnknown" + _TEXT_POSTFIX;
	public static final String CLASS_COS_1_KEY = _KEY_PREFIX + "class1" + _TEXT_POSTFIX;
	public static final String CLASS_COS_2_KEY = _KEY_PREFIX + "class2" + _TEXT_POSTFIX;
	public static final String CLASS_COS_3_KEY = _KEY_PREFIX + "class3" + _TEXT_POSTFIX;
	public static final String CLASS_COS_4_KEY = _KEY_PREFIX + "class4" + _TEXT_POSTFIX;
	public static final String CLASS_COS_6_KEY = _KEY_PREFIX + "class6" + _TEXT_POSTFIX;
	public static final String CLASS_COS_F_KEY = _KEY_PREFIX + "classF" + _TEXT_POSTFIX;

	
	
	/**
	 * Get port FC4 name string 
	 */
	public static String getPortFC4TypeNameString(int fc4Type) {
		String fc4Name;

		// FC4 codes are sparse (0, 1, 4, 5, 8 up to 255), so a value between mapped codes, such as
		// 2 or 100, falls to the default. PortTabData passes short array elements, which widen to
		// int unchanged, so negative shorts also reach the default.
		switch (fc4Type) {
			case 0 :
				fc4Name = rm.getString(FC4_UNKNOWN_KEY);
				break;
			case 1 :
				fc4Name = rm.getString(FC4_OTHER_KEY);
				break;
			case 4 :
				fc4Name = rm.getString(FC4_ISO_IEC_8802_2LLC_KEY);
				break;
			case 5 :
				fc4Name = rm.getString(FC4_IP_OVER_FC_KEY);
				break;
			case 8 :
				fc4Name = rm.getString(FC4_SCSI_FCP_KEY);
				break;
			case 9 :
				fc4Name = rm.getString(FC4_SCSI_GPP_KEY);
				break;
			case 17 :
				fc4Name = rm.getString(FC4_IPI_3MASTER_KEY);
				break;
			case 18 :
				fc4Name = rm.getString(FC4_IPI_3SLAVE_KEY);
				break;
			case 19 :
				fc4Name = rm.getString(FC4_IPI_3PEER_KEY);
				break;
			case 21 :
				fc4Name = rm.getString(FC4_CP_IPI_3MASTER_KEY);
				break;
			case 22 :
				fc4Name = rm.getString(FC4_CP_IPI_3SLAVE_KEY);
				break;
			case 23 :
				fc4Name = rm.getString(FC4_CP_IPI_3PEER_KEY);
				break;
			case 25 :
				fc4Name = rm.getString(FC4_SBCCS_CHANNEL_KEY);
				break;
			case 26 :
				fc4Name = rm.getString(FC4_SBCCS_CONTROL_UNIT_KEY);
				break;
			case 27 :
				fc4Name = rm.getString(FC4_SB_2_CHANNEL_KEY);
				break;
			case 28 :
				fc4Name = rm.getString(FC4_SB_2_CONTROL_UNIT_KEY);
				break;
			case 32 :
				fc4Name = rm.getString(FC4_FC_SERVICES_KEY);
				break;
			case 34 :
				fc4Name = rm.getString(FC4_FC_SW_KEY);
				break;
			case 36 :
				fc4Name = rm.getString(FC4_SNMP_KEY);
				break;
			case 64 :
				fc4Name = rm.getString(FC4_HIPPI_FP_KEY);
				break;
			case 80 :
				fc4Name = rm.getString(FC4_BBL_CONTROL_KEY);
				break;
			case 81 :
				fc4Name = rm.getString(FC4_BBL_FDDI_ENCAPS_LAN_PDU_KEY);
				break;
			case 82 :
				fc4Name = rm.getString(FC4_BBL_802_3_ENCAPS_LAN_PDU_KEY);
				break;
			case 88 :
				fc4Name = rm.getString(FC4_FC_VI_KEY);
				break;
			case 96 :
				fc4Name = rm.getString(FC4_FC_AV_KEY);
				break;
			case 255 :
				fc4Name = rm.getString(FC4_VENDOR_UNIQUE_KEY);
				break;
			// Unmapped codes give an empty string, not a placeholder, so PortTabData's
			// comma-joined list can hold an empty slot, e.g. codes {8, 2} become the scsifcp text
			// followed by ", ".
			default :
				fc4Name = "";
		}

		return fc4Name;
	}
	
	/**
	 * Get port state string
	 */
	public static String getPortStateString(int portType) {
		String portStateString;

		// The parameter carries a state code; PortTabData passes port.getPortState() here. Codes 1
		// to 8 map in order from unknown to loopback, while 0, negatives and anything above 8 go
		// to the default.
		switch (portType) {
			case 1 :
				portStateString = rm.getString(PORTSTATE_UNKNOWN_KEY);
				break;
			case 2 :
				portStateString = rm.getString(PORTSTATE_ONLINE_KEY);
				break;
			case 3 :
				portStateString = rm.getString(PORTSTATE_OFFLINE_KEY);
				break;
			case 4 :
				portStateString = rm.getString(PORTSTATE_BYPASSED_KEY);
				break;
			case 5 :
				portStateString = rm.getString(PORTSTATE_DIAGNOSTICS_KEY);
				break;
			case 6 :
				portStateString = rm.getString(PORTSTATE_LINKDOWN_KEY);
				break;
			case 7 :
				portStateString = rm.getString(PORTSTATE_ERROR_KEY);
				break;
			case 8 :
				portStateString = rm.getString(PORTSTATE_LOOPBACK_KEY);
				break;
			// A question mark marks an unmapped state, unlike the empty string the FC4 lookup
			// uses, so the returned text is never blank.
			default :
				portStateString = "?";
		}
		return portStateString;
	}
	
	/**
	 * Get port class string
	 */
	public static String getPortClassString(int portType) {
		String portClassString;

		// Code 5 has no case, so it falls to the default along with negatives and anything above
		// 7; e.g. 5 returns "?" while 6 returns the class6 text.
		switch (portType) {
			case 0 :
				portClassString = rm.getString(CLASS_COS_UNKNOWN_KEY);
				break;
			case 1 :
				portClassString = rm.getString(CLASS_COS_1_KEY);
				break;
			case 2 :
				portClassString = rm.getString(CLASS_COS_2_KEY);
				break;
			case 3 :
				portClassString = rm.getString(CLASS_COS_3_KEY);
				break;
			case 4 :
				portClassString = rm.getString(CLASS_COS_4_KEY);
				break;
			case 6 :
				portClassString = rm.getString(CLASS_COS_6_KEY);
				break;
			case 7 :
				portClassString = rm.getString(CLASS_COS_F_KEY);
				break;
			default :
				portClassString = "?";
		}
		return portClassString;
	}

	

}
