package com.braderex.plugsnpeers.plugs;

import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;

import java.io.Serializable;

/**
 * A Special Capability!
 */
public class DiscoverySpecialistCapability extends Capability implements Serializable
{
    static final long serialVersionUID = 1L;
    public static final int IN_BAND = 0;
    public static final int OUT_OF_BAND = 1;
    /**
     * Indexed by the data type constants, so dataTypeNames[OUT_OF_BAND] is "OUT_OF_BAND". Keep it
     * in step with them.
     */
    public static final String[] dataTypeNames = { "IN_BAND", "OUT_OF_BAND" };

    private String deviceType;
    private String deviceManufacturer;
    private String deviceModel;
    private Connection connection;
    private OID oid;
    private int dataType;

    /**
     * Constructor. Indicates whether agent creates in-band or out-of-band data.
     */
    public DiscoverySpecialistCapability(int dataType)
    {
        // No range check on dataType. Every other field stays null until set.
        this.dataType = dataType;
    }

    /**
     * Constructor for vanilla SNMP based specialist.
     * @param oid OID
     * @param ip SimpleIPAddrItem
     */
    public DiscoverySpecialistCapability(OID oid, SimpleIPAddrItem ip)
    {
        this.oid = oid;
        // The SNMP constructor always describes out-of-band data reached through an IP connection.
        connection = new IP_Connection(ip);
        dataType = OUT_OF_BAND;
    }

    /**
     * Sets the device type for this specialist.
     * @param newDeviceType String
     */
    public void setDeviceType(String newDeviceType)
    {
        deviceType = newDeviceType;
    }

    /**
     * Returns the device type for this specialist.
     * @return String
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * Sets the device manufacturer for this specialist.
     * @param newDeviceManufacturer String
     */
    public void setDeviceManufacturer(String newDeviceManufacturer)
    {
        deviceManufacturer = newDeviceManufacturer;
    }

    /**
     * Returns the device manufacturer for this specialist.
     * @return String
     */
    public String getDeviceManufacturer()
    {
        return deviceManufacturer;
    }

    /**
     * Sets the device model for this specialist.
     * @param newDeviceModel String
     */
    public void setDeviceModel(String newDeviceModel)
    {
        deviceModel = newDeviceModel;
    }

    /**
     * Returns the device model for this specialist.
     * @return String
     */
    public String getDeviceModel()
    {
        return deviceModel;
    }

    /**
     * Sets the connection for this specialist.
     * @param newConnection Connection
     */
    public void setConnection(Connection newConnection)
    {
        connection = newConnection;
    }

    /**
     * Returns the connection for this specialist.
     * @return Connection
     */
    public Connection getConnection()
    {
        return connection;
    }


    /**
     * Sets the object identifier for this specialist.
     * @param newOID OID
     */
    public void setOID(OID newOID)
    {
        oid = newOID;
    }

    /**
     * Returns the object identifier for this specialist.
     * @return OID
     */
    public OID getOID()
    {
        return oid;
    }

    /**
     * Provide a readable description of the data model provided by this specialist
     * @return String
     */
    public String toString()
    {
        // Unset fields print as "null".
        return "Specialist Capability ("+deviceType+", "+deviceManufacturer+", "+deviceModel+")<"+oid+">["+
            connection+"]";
    }

    /**
     * Sets the data type  for this specialist.
     * @param newDataType int
     */
    public void setDataType(int newDataType)
    {
        // Not validated. Values other than IN_BAND and OUT_OF_BAND have no entry in dataTypeNames.
        dataType = newDataType;
    }

    /**
     * Returns the data type  for this specialist.
     * @return int
     */
    public int getDataType()
    {
        return dataType;
    }

}
