/*
 * Models an FC LUN element of type FCPLUN, with initiator and target port associations, an FCP LUN
 * value, OS bus, target and LUN ids, and SCSI timing values. Each optional value is paired with a
 * set flag. Both constructors are private; the shorter one passes a null service, and the longer
 * one hands only the service and type to Lun.
 */
package com.braderex.common.coremodel;

public class FCPLun
    extends Lun
    implements IFCPLun
{
    static final long serialVersionUID = 1L;

    private long _fcpidLun;
    private int _osidBus;
    private boolean _isOsidBusSet;
    private int _osidTarget;
    private boolean _isOsidTargetSet;
    private int _osidLun;
    private boolean _isOsidLunSet;
    private long _scsiTiming;
    private boolean _isScsiTimingSet;
    private long _scsiTimestamp;
    private boolean _isScsiTimestampSet;

    private ManagedElement.Association _fcpidInitiator;
    private ManagedElement.Association _fcpidTarget;

    /**
     * Constructor.
     *
     * @param initiator Initiator port
     * @param target Target port
     * @param lun The Lun value
     */
    private FCPLun(FCPort initiator,
                   FCPort target,
                   long lun)
    {
        this(null, initiator, target, lun);
    }

    private FCPLun(MEService meService,
                   FCPort initiator,
                   FCPort target,
                   long lun)
    {
        super(meService, ElementType.FCPLUN);

    }

}
