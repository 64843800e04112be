/*
 * Keeps four time-stamped traffic counters for a port: bytes and packets, each sent and received.
 * Each counter is held as a BigIntegerStatisticUnit plus a separate "set" flag, and exposed to the
 * superclass's generic attribute machinery through identity checks against the four attribute
 * constants. A new sample replaces the stored unit only when its timestamp is strictly later than
 * the stored one. Merging from another element goes through the same setters, so stale samples
 * from the source are ignored. Writing these counters through the generic per-attribute update
 * path is refused.
 */
package com.braderex.common.coremodel;

import java.math.BigInteger;
import java.util.Collection;

/**
 *
 *
 * <p>
 * Represents statistical information for a network port (e.g. Ethernet port,
 * LACP port, etc...)
 * </p>
 *
 */
public abstract class NetworkPortStatistics extends StatisticalInformation
    implements INetworkPortStatistics {

    //
    // Constants:
    //
    static final long serialVersionUID = 1L;

    //
    // Data:
    //

    // Attributes:
    private BigIntegerStatisticUnit _bytesTransmitted;
    /**
     * Each flag is tracked apart from its value: markEverythingSet(false) clears the flags but
     * leaves the stored units in place, so a non-null value can coexist with a false flag.
     */
    private boolean _isBytesTransmittedSet = false;
    private BigIntegerStatisticUnit _bytesReceived;
    private boolean _isBytesReceivedSet = false;
    private BigIntegerStatisticUnit _packetsTransmitted;
    private boolean _isPacketsTransmittedSet = false;
    private BigIntegerStatisticUnit _packetsReceived;
    private boolean _isPacketsReceivedSet = false;

    // All of this element's own attributes:
    private static final IAttribute[] _attributes = {
        INetworkPortStatisticsAttributes.ATTR_BYTESTRANSMITTED,
        INetworkPortStatisticsAttributes.ATTR_BYTESRECEIVED,
        INetworkPortStatisticsAttributes.ATTR_PACKETSTRANSMITTED,
        INetworkPortStatisticsAttributes.ATTR_PACKETSRECEIVED
    };

    //
    // Methods:
    //
    Collection getElementAttributes() {
        // Takes the superclass's collection and appends this class's four attributes, so callers
        // get inherited and own attributes together.
        Collection attributes = super.getElementAttributes();

        for (int i = 0; i < _attributes.length; i++) {
            attributes.add(_attributes[i]);
        }

        return attributes;
    }

    Object getElementAttributeValue(IAttribute attribute)
        throws MEException.InvalidAttribute {

        // Matches by reference identity with ==, not equals, so only the exact constant instances
        // are recognised; anything else falls through to the superclass.
        if (INetworkPortStatisticsAttributes.ATTR_BYTESTRANSMITTED == attribute) {
            return getBytesTransmitted();
        }

        if (INetworkPortStatisticsAttributes.ATTR_BYTESRECEIVED == attribute) {
            return getBytesReceived();
        }

        if (INetworkPortStatisticsAttributes.ATTR_PACKETSTRANSMITTED == attribute) {
            return getPacketsTransmitted();
        }

        if (INetworkPortStatisticsAttributes.ATTR_PACKETSRECEIVED == attribute) {
            return getPacketsReceived();
        }

        return super.getElementAttributeValue(attribute);
    }

    boolean isElementAttributeSet(IAttribute attribute) {

        // Uses the same identity dispatch as getElementAttributeValue and defers unknown
        // attributes to the superclass.
        if (INetworkPortStatisticsAttributes.ATTR_BYTESTRANSMITTED == attribute) {
            return isBytesTransmittedSet();
        }

        if (INetworkPortStatisticsAttributes.ATTR_BYTESRECEIVED == attribute) {
            return isBytesReceivedSet();
        }

        if (INetworkPortStatisticsAttributes.ATTR_PACKETSTRANSMITTED == attribute) {
            return isPacketsTransmittedSet();
        }

        if (INetworkPortStatisticsAttributes.ATTR_PACKETSRECEIVED == attribute) {
            return isPacketsReceivedSet();
        }

        return super.isElementAttributeSet(attribute);
    }

    boolean updateWithoutVerification(
        ManagedElement me,
        boolean createAVC,
        boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents) {

        boolean changed = false;
        // The source element must be a NetworkPortStatistics; any other ManagedElement makes this
        // cast throw ClassCastException before anything is updated.
        NetworkPortStatistics nps = (NetworkPortStatistics) me;

        // Inherited attributes are merged first; changed then becomes true if either this call or
        // any counter setter below reports a replacement.
        changed = super.updateWithoutVerification(
            me,
            createAVC,
            fireAVC,
            modifiedElements,
            avcEvents
        );


        // Update attributes:

        if (nps.isBytesTransmittedSet()) {
            // Only counters flagged as set on the source are copied, and each goes through the
            // timestamp check, so a source sample no newer than ours leaves this counter
            // unchanged.
            if(setBytesTransmitted(
                nps.getBytesTransmitted(),
                createAVC,
                fireAVC,
                avcEvents
            )) {
                changed = true;
            }
        }

        if (nps.isBytesReceivedSet()) {
            if(setBytesReceived(
                nps.getBytesReceived(),
                createAVC,
                fireAVC,
                avcEvents
            )) {
                changed = true;
            }
        }

        if (nps.isPacketsTransmittedSet()) {
            if(setPacketsTransmitted(
                nps.getPacketsTransmitted(),
                createAVC,
                fireAVC,
                avcEvents
            )) {
                changed = true;
            }
        }

        if (nps.isPacketsReceivedSet()) {
            if(setPacketsReceived(
                nps.getPacketsReceived(),
                createAVC,
                fireAVC,
                avcEvents
            )) {
                changed = true;
            }
        }

        return changed;
    }

    boolean updateWithoutVerification(
        IAttribute attribute,
        Object value,
        boolean mayBeDynamic,
        boolean createAVC,
        boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents
    ) throws MEException.InvalidAttribute,
             MEException.NotPermitted,
             MEException.InvalidAttributeValue {

        boolean changed = false;

        // These four counters cannot be written through this generic path; each is rejected with
        // NotPermitted so that values only arrive through the typed setters, which carry a sample
        // time.
        if (INetworkPortStatisticsAttributes.ATTR_BYTESTRANSMITTED == attribute) {
            throw new MEException.NotPermitted(
                attribute
            );
        }

        if (INetworkPortStatisticsAttributes.ATTR_BYTESRECEIVED == attribute) {
            throw new MEException.NotPermitted(
                attribute
            );
        }

        if (INetworkPortStatisticsAttributes.ATTR_PACKETSTRANSMITTED == attribute) {
            throw new MEException.NotPermitted(
                attribute
            );
        }

        if (INetworkPortStatisticsAttributes.ATTR_PACKETSRECEIVED == attribute) {
            throw new MEException.NotPermitted(
                attribute
            );
        }

        // Attributes not owned by this class are handed to the superclass unchanged, including the
        // mayBeDynamic flag.
        changed = super.updateWithoutVerification(
            attribute,
            value,
            mayBeDynamic,
            createAVC,
            fireAVC,
            modifiedElements,
            avcEvents
        );

        return changed;
    }

    public void markEverythingSet(
        boolean flag
    ) {
        super.markEverythingSet(flag);

        // Only clearing is applied to these four flags; calling with true leaves them as they
        // were.
        if (!flag) {
            markBytesTransmittedSet(flag);
            markBytesReceivedSet(flag);
            markPacketsTransmittedSet(flag);
            markPacketsReceivedSet(flag);
        }
    }

    // Constructors:

    NetworkPortStatistics(
        ElementType t
    ) {
        // Both constructors only pass their arguments to StatisticalInformation; all counters
        // start null and unflagged.
        super(t);
    }

    NetworkPortStatistics(
        MEService meService,
        ElementType t
    ) {
        super(meService, t);
    }

    //
    // Accessors and Mutators:
    //


    public BigIntegerStatisticUnit getBytesTransmitted() {
        return _bytesTransmitted;
    }

    public boolean setBytesTransmitted(
        BigInteger bytesTransmitted,
        long bytesTransmittedTime
    ) {
        // Convenience form that records no change event; passing null for avcEvents works here
        // because createAVC is false, so attributeUpdated is never reached.
        return setBytesTransmitted(
            bytesTransmitted,
            bytesTransmittedTime,
            false,
            false,
            null
        );
    }

    private boolean setBytesTransmitted(
        BigIntegerStatisticUnit bytesTransmitted,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        // Unwraps the source unit into its newest data and update time so the public setter's null
        // and timestamp rules apply to merged values too.
        return setBytesTransmitted(
            bytesTransmitted.newData(),
            bytesTransmitted.newUpdateTime(),
            createAVC,
            fireAVC,
            avcEvents
        );
    }

    public boolean setBytesTransmitted(
        BigInteger bytesTransmitted,
        long bytesTransmittedTime,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        // The null check runs before the flag is set, so a rejected call leaves both the value and
        // the flag untouched.
        if (bytesTransmitted == null) {
            throw new IllegalArgumentException("bytesTransmitted is null");
        }

        boolean changed = false;

        // The flag is raised even when the sample is later discarded as stale, so "set" means a
        // value was offered, not that it was accepted.
        markBytesTransmittedSet(true);

        // A zero or negative time means "now": passing 0 stores the current
        // System.currentTimeMillis() value as the sample time.
        if (bytesTransmittedTime <= 0) {
            bytesTransmittedTime = System.currentTimeMillis();
        }

        // The comparison is strict: with a stored time of 1000, a sample at 1000 is ignored and
        // false is returned, while one at 1500 replaces it.
        if (    (_bytesTransmitted == null) ||
                (bytesTransmittedTime > _bytesTransmitted.newUpdateTime())) {

            changed = true;

            BigIntegerStatisticUnit oldValue = _bytesTransmitted;

            // The previous unit is passed into the new one along with the new data and time.
            _bytesTransmitted = new BigIntegerStatisticUnit(
                bytesTransmitted,
                bytesTransmittedTime,
                oldValue
            );

            // Event handling happens only after the replacement; fireAVC and avcEvents go to
            // attributeUpdated together with the old unit, which is null on the first sample.
            if (createAVC) {
                attributeUpdated(
                    fireAVC,
                    avcEvents,
                    INetworkPortStatisticsAttributes.ATTR_BYTESTRANSMITTED,
                    oldValue,
                    _bytesTransmitted
                );
            }
        }

        // True only when the stored unit was replaced; a stale sample returns false even though
        // the set flag was raised.
        return changed;
    }

    public boolean isBytesTransmittedSet() {
        return _isBytesTransmittedSet;
    }

    /**
     * Package-visible so markEverythingSet and other classes in this package can clear the flag
     * without touching the stored unit.
     */
    void markBytesTransmittedSet(
        boolean flag
    ) {
        _isBytesTransmittedSet = flag;
    }
    public BigIntegerStatisticUnit getBytesReceived() {
        return _bytesReceived;
    }

    public boolean setBytesReceived(
        BigInteger bytesReceived,
        long bytesReceivedTime
    ) {
        // Bytes received follows the same rules as bytes transmitted: no events from this short
        // form, time of zero or less means now, and only strictly newer samples replace the stored
        // unit.
        return setBytesReceived(
            bytesReceived,
            bytesReceivedTime,
            false,
            false,
            null
        );
    }

    private boolean setBytesReceived(
        BigIntegerStatisticUnit bytesReceived,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        // Called from the element merge only after the source's flag was checked.
        return setBytesReceived(
            bytesReceived.newData(),
            bytesReceived.newUpdateTime(),
            createAVC,
            fireAVC,
            avcEvents
        );
    }

    public boolean setBytesReceived(
        BigInteger bytesReceived,
        long bytesReceivedTime,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        if (bytesReceived == null) {
            throw new IllegalArgumentException("bytesReceived is null");
        }

        boolean changed = false;

        markBytesReceivedSet(true);

        if (bytesReceivedTime <= 0) {
            bytesReceivedTime = System.currentTimeMillis();
        }

        // A first sample is always accepted because the stored unit is still null.
        if (    (_bytesReceived == null) ||
                (bytesReceivedTime > _bytesReceived.newUpdateTime())) {

            changed = true;

            BigIntegerStatisticUnit oldValue = _bytesReceived;

            _bytesReceived = new BigIntegerStatisticUnit(
                bytesReceived,
                bytesReceivedTime,
                oldValue
            );

            // When createAVC is false no event is built and avcEvents is not used.
            if (createAVC) {
                attributeUpdated(
                    fireAVC,
                    avcEvents,
                    INetworkPortStatisticsAttributes.ATTR_BYTESRECEIVED,
                    oldValue,
                    _bytesReceived
                );
            }
        }

        return changed;
    }

    public boolean isBytesReceivedSet() {
        return _isBytesReceivedSet;
    }

    void markBytesReceivedSet(
        boolean flag
    ) {
        _isBytesReceivedSet = flag;
    }
    public BigIntegerStatisticUnit getPacketsTransmitted() {
        return _packetsTransmitted;
    }

    public boolean setPacketsTransmitted(
        BigInteger packetsTransmitted,
        long packetsTransmittedTime
    ) {
        // Packets transmitted uses the same short form as the byte counters, without change
        // events.
        return setPacketsTransmitted(
            packetsTransmitted,
            packetsTransmittedTime,
            false,
            false,
            null
        );
    }

    private boolean setPacketsTransmitted(
        BigIntegerStatisticUnit packetsTransmitted,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        return setPacketsTransmitted(
            packetsTransmitted.newData(),
            packetsTransmitted.newUpdateTime(),
            createAVC,
            fireAVC,
            avcEvents
        );
    }

    public boolean setPacketsTransmitted(
        BigInteger packetsTransmitted,
        long packetsTransmittedTime,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        if (packetsTransmitted == null) {
            throw new IllegalArgumentException("packetsTransmitted is null");
        }

        boolean changed = false;

        // As with the other counters, the flag is raised before the timestamp check decides
        // whether to keep the sample.
        markPacketsTransmittedSet(true);

        if (packetsTransmittedTime <= 0) {
            packetsTransmittedTime = System.currentTimeMillis();
        }

        // A sample at the same or an earlier time than the stored one returns false and leaves the
        // unit unchanged.
        if (    (_packetsTransmitted == null) ||
                (packetsTransmittedTime > _packetsTransmitted.newUpdateTime())) {

            changed = true;

            BigIntegerStatisticUnit oldValue = _packetsTransmitted;

            _packetsTransmitted = new BigIntegerStatisticUnit(
                packetsTransmitted,
                packetsTransmittedTime,
                oldValue
            );

            if (createAVC) {
                attributeUpdated(
                    fireAVC,
                    avcEvents,
                    INetworkPortStatisticsAttributes.ATTR_PACKETSTRANSMITTED,
                    oldValue,
                    _packetsTransmitted
                );
            }
        }

        return changed;
    }

    public boolean isPacketsTransmittedSet() {
        return _isPacketsTransmittedSet;
    }

    void markPacketsTransmittedSet(
        boolean flag
    ) {
        _isPacketsTransmittedSet = flag;
    }
    public BigIntegerStatisticUnit getPacketsReceived() {
        return _packetsReceived;
    }

    public boolean setPacketsReceived(
        BigInteger packetsReceived,
        long packetsReceivedTime
    ) {
        // Packets received uses the same short form, recording no change event.
        return setPacketsReceived(
            packetsReceived,
            packetsReceivedTime,
            false,
            false,
            null
        );
    }

    private boolean setPacketsReceived(
        BigIntegerStatisticUnit packetsReceived,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        return setPacketsReceived(
            packetsReceived.newData(),
            packetsReceived.newUpdateTime(),
            createAVC,
            fireAVC,
            avcEvents
        );
    }

    public boolean setPacketsReceived(
        BigInteger packetsReceived,
        long packetsReceivedTime,
        boolean createAVC,
        boolean fireAVC,
        Collection avcEvents
    ) {
        if (packetsReceived == null) {
            throw new IllegalArgumentException("packetsReceived is null");
        }

        boolean changed = false;

        // Set-flag handling matches the other three counters, so merge and attribute queries treat
        // all four alike.
        markPacketsReceivedSet(true);

        if (packetsReceivedTime <= 0) {
            packetsReceivedTime = System.currentTimeMillis();
        }

        // A time of 0 passed in has already been replaced by the clock reading, so it usually wins
        // over an older stored sample.
        if (    (_packetsReceived == null) ||
                (packetsReceivedTime > _packetsReceived.newUpdateTime())) {

            changed = true;

            BigIntegerStatisticUnit oldValue = _packetsReceived;

            _packetsReceived = new BigIntegerStatisticUnit(
                packetsReceived,
                packetsReceivedTime,
                oldValue
            );

            if (createAVC) {
                attributeUpdated(
                    fireAVC,
                    avcEvents,
                    INetworkPortStatisticsAttributes.ATTR_PACKETSRECEIVED,
                    oldValue,
                    _packetsReceived
                );
            }
        }

        return changed;
    }

    public boolean isPacketsReceivedSet() {
        return _isPacketsReceivedSet;
    }

    /**
     * Clearing this flag leaves _packetsReceived in place; getPacketsReceived still returns the
     * last accepted unit.
     */
    void markPacketsReceivedSet(
        boolean flag
    ) {
        _isPacketsReceivedSet = flag;
    }
}
