/*
 * Stand-in for the SNMP library's exception class (jmgmt.snmp.io), which no package registry
 * serves. This code only names it in ISystemComponent.update's throws clause.
 */
package jmgmt.snmp.io;

public class SnmpException extends Exception {
    static final long serialVersionUID = 1L;

    public SnmpException(String message) {
        super(message);
    }
}
