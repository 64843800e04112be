package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.IAVCListener;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;

/**
 * Listens for value changes of the attributes of interest and forwards
 * them to the device list manager.
 */
public class CoreModelAttributeListener {

	/**
	 * One listener instance is registered for every attribute below, and avc maps each attribute
	 * back to a change type. An attribute added here also needs a branch in avc, or it is
	 * forwarded as KEY_STATEANYCHANGE.
	 */
	public CoreModelAttributeListener(IMEService meService) {
		MyIAVCListener listener = new MyIAVCListener();
	  meService.addAVCListener(listener, Attribute.IPADDRESSES);
	  meService.addAVCListener(listener, Attribute.LABEL);
	  meService.addAVCListener(listener, Attribute.DESCRIPTION);
	  meService.addAVCListener(listener, Attribute.NAME);
	  meService.addAVCListener(listener, Attribute.NODEWWN);
		meService.addAVCListener(listener, Attribute.FIRMWAREVERSION);
  	meService.addAVCListener(listener, Attribute.AVAILABILITY);
  	meService.addAVCListener(listener, Attribute.INBANDONLINE);
  	meService.addAVCListener(listener, Attribute.ONLINE);
  	meService.addAVCListener(listener, Attribute.OUTOFBANDONLINE);
		meService.addAVCListener(listener, Attribute.NUMOFHBAS);
		meService.addAVCListener(listener, Attribute.PORTTYPE);
		meService.addAVCListener(listener, Attribute.FABRICADDRESS);
		meService.addAVCListener(listener, Attribute.FABRICNAME);
	}
/*----------------------------------------------------------------------------*/
  /**
   * the class which handles all attribute value changes.  It then notifies the
   * device list manager who then fires off the event to all listeners
   */
  private class MyIAVCListener implements IAVCListener {
    public void avc(IAVCEvent event) {
      IKey key = event.getME();
      // Default for an attribute with no branch below; such an event is still forwarded, never
      // dropped.
      int changeType=DeviceEvent.KEY_STATEANYCHANGE;
      IAttribute attribute = event.getAttribute();
      Object oldVal = null;
      Object newVal = null;
      oldVal = event.getOldValue();
      newVal = event.getNewValue();
      //map the attribute that changed to a device event change type
      if (attribute==Attribute.IPADDRESSES) {
        changeType = DeviceEvent.KEY_IPADDRESSCHANGE;
      }
      else if (attribute == Attribute.LABEL) {
        changeType = DeviceEvent.KEY_LABELCHANGE;
      }
      else if (attribute == Attribute.NAME) {
        changeType = DeviceEvent.KEY_NAMECHANGE;
      }
      else if (attribute == Attribute.DESCRIPTION) {
        changeType = DeviceEvent.KEY_DESCRIPTIONCHANGE;
      }
			else if (attribute == Attribute.NODEWWN) {
        changeType = DeviceEvent.KEY_NODEWWNCHANGE;
      }
			else if (attribute == Attribute.FIRMWAREVERSION) {
        changeType = DeviceEvent.KEY_FIRMWARECHANGE;
      }
      // the state attributes choose the event by their new value
      else if (attribute == Attribute.AVAILABILITY) {
        changeType = Boolean.TRUE.equals(newVal) ? DeviceEvent.KEY_ONLINE : DeviceEvent.KEY_OFFLINE;
      }
      else if (attribute == Attribute.INBANDONLINE) {
        changeType = Boolean.TRUE.equals(newVal) ? DeviceEvent.KEY_INBANDONLINE : DeviceEvent.KEY_INBANDOFFLINE;
      }
      else if (attribute == Attribute.ONLINE) {
        changeType = Boolean.TRUE.equals(newVal) ? DeviceEvent.KEY_ONLINE : DeviceEvent.KEY_OFFLINE;
      }
      else if (attribute == Attribute.OUTOFBANDONLINE) {
        changeType = Boolean.TRUE.equals(newVal) ? DeviceEvent.KEY_OUTOFBANDONLINE : DeviceEvent.KEY_OUTOFBANDOFFLINE;
      }
      else if (attribute == Attribute.NUMOFHBAS) {
        changeType = DeviceEvent.KEY_NUMOFHBASCHANGE;
      }
			else if (attribute == Attribute.PORTTYPE) {
				changeType = DeviceEvent.KEY_PORTTYPECHANGE;
			}
			else if (attribute == Attribute.FABRICADDRESS) {
				changeType = DeviceEvent.KEY_FABRICADDRESSCHANGE;
			}
			else if (attribute == Attribute.FABRICNAME) {
				changeType = DeviceEvent.KEY_FABRICNAMECHANGE;
			}

			// asks the device list manager to notify what happened, passing
			// the element that changed
			DeviceListManager.getInstance().handleCoreModelAttributeEvent(key, changeType, oldVal, newVal);
    }
  }
}
