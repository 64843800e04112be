/*
 * Holds twenty Fibre Channel port counters for one FCPort on top of the attributes inherited from
 * NetworkPortStatistics. Each counter is a BigIntegerStatisticUnit paired with a flag that records
 * whether a value was ever supplied. Generic attribute access compares the
 * IFCPortStatisticsAttributes constants by identity and either answers here or passes the request
 * to the superclass. Values enter through the typed setters, which keep a unit only when its
 * timestamp is strictly newer and can optionally record a change event. The merge form of
 * updateWithoutVerification replays another instance's set counters through those setters, while
 * the per-attribute form refuses every counter with NotPermitted.
 */
package com.braderex.common.coremodel;

import java.math.BigInteger;
import java.util.Collection;

public class FCPortStatistics extends NetworkPortStatistics implements
		IFCPortStatistics {

	static final long serialVersionUID = 1L;

//	STATISTIC
	private BigIntegerStatisticUnit _lipCount;
	/**
	 * Becomes true on any setLipCount call with a non-null value, even one whose timestamp was too
	 * old to be stored. It goes back to false only through markLipCountSet(false) or
	 * markEverythingSet(false).
	 */
	private boolean _isLipCountSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _nosCount;
	/**
	 * Each flag below follows the same rule as the LIP flag: it is raised by its setter before the
	 * timestamp check and cleared only by its mark method or by markEverythingSet(false).
	 */
	private boolean _isNOSCountSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _errorFrames;
	private boolean _isErrorFramesSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _dumpedFrames;
	private boolean _isDumpedFramesSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _linkFailures;
	private boolean _isLinkFailuresSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _lossOfSignalCounter;
	private boolean _isLossOfSignalCounterSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _primitiveSeqProtocolErCount;
	private boolean _isPrimitiveSeqProtocolErCountSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _crcErrors;
	private boolean _isCRCErrorsSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _invalidTxWords;
	private boolean _isInvalidTxWordsSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _framesTooShort;
	private boolean _isFramesTooShortSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _framesTooLong;
	private boolean _isFramesTooLongSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _addressErrors;
	private boolean _isAddressErrorsSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _bufferCreditNotProvided;
	private boolean _isBufferCreditNotProvidedSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _delimiterErrors;
	private boolean _isDelimiterErrorsSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _endcodingDisparity;
	private boolean _isEndcodingDisparitySet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _linkResetsReceived;
	private boolean _isLinkResetsReceivedSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _linkResetsTransmitted;
	private boolean _isLinkResetsTransmittedSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _multicastFramesReceived;
	private boolean _isMulticastFramesReceivedSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _multicastFramesTransmitted;
	private boolean _isMulticastFramesTransmittedSet = false;
//	STATISTIC
	private BigIntegerStatisticUnit _lossOfSyncCounter;
	/**
	 * The merge path reads this flag on the source object, so a counter whose flag is false is
	 * never copied even if its unit is stored.
	 */
	private boolean _isLossOfSyncCounterSet = false;

	
	
	
	/**
	 * Starts from the superclass's attribute collection and appends the twenty counter identifiers
	 * in the order of _attributes, so inherited attributes come first. The collection returned by
	 * super is added to and handed back directly, not rebuilt here.
	 */
	Collection getElementAttributes() {
		Collection attributes = super.getElementAttributes();
		for(int i=0; i<_attributes.length; i++) {
			attributes.add(_attributes[i]);
		}
		return attributes;
	}

	/**
	 * Finds the attribute by reference equality, so only the exact constant objects from
	 * IFCPortStatisticsAttributes match, and an equal but distinct object falls through to the
	 * superclass. A counter that was never set returns null here rather than throwing.
	 */
	Object getElementAttributeValue(IAttribute attribute)
		throws MEException.InvalidAttribute {

		if(IFCPortStatisticsAttributes.ATTR_LIPCOUNT == attribute) {
			return getLipCount();
		}
		if(IFCPortStatisticsAttributes.ATTR_NOSCOUNT == attribute) {
			return getNOSCount();
		}
		if(IFCPortStatisticsAttributes.ATTR_ERRORFRAMES == attribute) {
			return getErrorFrames();
		}
		if(IFCPortStatisticsAttributes.ATTR_DUMPEDFRAMES == attribute) {
			return getDumpedFrames();
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKFAILURES == attribute) {
			return getLinkFailures();
		}
		if(IFCPortStatisticsAttributes.ATTR_LOSSOFSIGNALCOUNTER == attribute) {
			return getLossOfSignalCounter();
		}
		if(IFCPortStatisticsAttributes.ATTR_PRIMITIVE_SEQ_PROTOCOL_ER_COUNT == attribute) {
			return getPrimitiveSeqProtocolErCount();
		}
		if(IFCPortStatisticsAttributes.ATTR_CRCERRORS == attribute) {
			return getCRCErrors();
		}
		if(IFCPortStatisticsAttributes.ATTR_INVALIDTXWORDS == attribute) {
			return getInvalidTxWords();
		}
		if(IFCPortStatisticsAttributes.ATTR_FRAMESTOOSHORT == attribute) {
			return getFramesTooShort();
		}
		if(IFCPortStatisticsAttributes.ATTR_FRAMESTOOLONG == attribute) {
			return getFramesTooLong();
		}
		if(IFCPortStatisticsAttributes.ATTR_ADDRESSERRORS == attribute) {
			return getAddressErrors();
		}
		if(IFCPortStatisticsAttributes.ATTR_BUFFERCREDIT_NOTPROVIDED == attribute) {
			return getBufferCreditNotProvided();
		}
		if(IFCPortStatisticsAttributes.ATTR_DELIMITER_ERRORS == attribute) {
			return getDelimiterErrors();
		}
		if(IFCPortStatisticsAttributes.ATTR_ENDCODINGDISPARITY == attribute) {
			return getEndcodingDisparity();
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKRESETSRECEIVED == attribute) {
			return getLinkResetsReceived();
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKRESETSTRANSMITTED == attribute) {
			return getLinkResetsTransmitted();
		}
		if(IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESRECEIVED == attribute) {
			return getMulticastFramesReceived();
		}
		if(IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESTRANSMITTED == attribute) {
			return getMulticastFramesTransmitted();
		}
		if(IFCPortStatisticsAttributes.ATTR_LOSSOFSYNCCOUNTER == attribute) {
			return getLossOfSyncCounter();
		}

		// Every attribute that is not one of the twenty counters is resolved by
		// NetworkPortStatistics. Since none of the branches above throws, InvalidAttribute can
		// only come from this call.
		return super.getElementAttributeValue(attribute);
	}

	/**
	 * Reports the set flag, not whether a unit is stored, using the same identity dispatch as
	 * getElementAttributeValue, with unknown attributes passed upward.
	 */
	boolean isElementAttributeSet(IAttribute attribute) {

		if(IFCPortStatisticsAttributes.ATTR_LIPCOUNT == attribute) {
			return isLipCountSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_NOSCOUNT == attribute) {
			return isNOSCountSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_ERRORFRAMES == attribute) {
			return isErrorFramesSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_DUMPEDFRAMES == attribute) {
			return isDumpedFramesSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKFAILURES == attribute) {
			return isLinkFailuresSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_LOSSOFSIGNALCOUNTER == attribute) {
			return isLossOfSignalCounterSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_PRIMITIVE_SEQ_PROTOCOL_ER_COUNT == attribute) {
			return isPrimitiveSeqProtocolErCountSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_CRCERRORS == attribute) {
			return isCRCErrorsSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_INVALIDTXWORDS == attribute) {
			return isInvalidTxWordsSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_FRAMESTOOSHORT == attribute) {
			return isFramesTooShortSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_FRAMESTOOLONG == attribute) {
			return isFramesTooLongSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_ADDRESSERRORS == attribute) {
			return isAddressErrorsSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_BUFFERCREDIT_NOTPROVIDED == attribute) {
			return isBufferCreditNotProvidedSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_DELIMITER_ERRORS == attribute) {
			return isDelimiterErrorsSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_ENDCODINGDISPARITY == attribute) {
			return isEndcodingDisparitySet();
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKRESETSRECEIVED == attribute) {
			return isLinkResetsReceivedSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKRESETSTRANSMITTED == attribute) {
			return isLinkResetsTransmittedSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESRECEIVED == attribute) {
			return isMulticastFramesReceivedSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESTRANSMITTED == attribute) {
			return isMulticastFramesTransmittedSet();
		}
		if(IFCPortStatisticsAttributes.ATTR_LOSSOFSYNCCOUNTER == attribute) {
			return isLossOfSyncCounterSet();
		}

		return super.isElementAttributeSet(attribute);
	}

	/**
	 * Merges another instance into this one. The argument is cast to FCPortStatistics, so any
	 * other ManagedElement type fails with ClassCastException before anything changes. The
	 * superclass merge runs first. Then each counter flagged as set on the source goes through
	 * this object's own timestamp-guarded setter, so an older source value never overwrites a
	 * newer local one. The result is true if the superclass or any counter reported a change.
	 */
	boolean updateWithoutVerification(ManagedElement me,
			boolean createAVC,
			boolean fireAVC, 
			Collection modifiedElements, 
			Collection avcEvents) {
		
		boolean changed = false;
		FCPortStatistics fps = (FCPortStatistics)me;

		// Assigned rather than combined because it is the first contribution; the counter branches
		// below can only turn it to true, never back to false.
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

		// Counters that were never set on the source are skipped, so they do not clear local data.
		// Example: a source time of 2000 against a local 1500 replaces the local unit and sets
		// changed, while a source 1500 against a local 2000 leaves it as it is.
		if(fps.isLipCountSet()) {
			if(setLipCount(fps.getLipCount(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isNOSCountSet()) {
			if(setNOSCount(fps.getNOSCount(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isErrorFramesSet()) {
			if(setErrorFrames(fps.getErrorFrames(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		// The createAVC, fireAVC and avcEvents arguments are forwarded unchanged to every counter,
		// so one merge can add several events to the same collection.
		if(fps.isDumpedFramesSet()) {
			if(setDumpedFrames(fps.getDumpedFrames(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isLinkFailuresSet()) {
			if(setLinkFailures(fps.getLinkFailures(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isLossOfSignalCounterSet()) {
			if(setLossOfSignalCounter(fps.getLossOfSignalCounter(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isPrimitiveSeqProtocolErCountSet()) {
			if(setPrimitiveSeqProtocolErCount(fps.getPrimitiveSeqProtocolErCount(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isCRCErrorsSet()) {
			if(setCRCErrors(fps.getCRCErrors(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isInvalidTxWordsSet()) {
			if(setInvalidTxWords(fps.getInvalidTxWords(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isFramesTooShortSet()) {
			if(setFramesTooShort(fps.getFramesTooShort(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isFramesTooLongSet()) {
			if(setFramesTooLong(fps.getFramesTooLong(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isAddressErrorsSet()) {
			if(setAddressErrors(fps.getAddressErrors(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isBufferCreditNotProvidedSet()) {
			if(setBufferCreditNotProvided(fps.getBufferCreditNotProvided(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isDelimiterErrorsSet()) {
			if(setDelimiterErrors(fps.getDelimiterErrors(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isEndcodingDisparitySet()) {
			if(setEndcodingDisparity(fps.getEndcodingDisparity(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isLinkResetsReceivedSet()) {
			if(setLinkResetsReceived(fps.getLinkResetsReceived(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isLinkResetsTransmittedSet()) {
			if(setLinkResetsTransmitted(fps.getLinkResetsTransmitted(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isMulticastFramesReceivedSet()) {
			if(setMulticastFramesReceived(fps.getMulticastFramesReceived(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		if(fps.isMulticastFramesTransmittedSet()) {
			if(setMulticastFramesTransmitted(fps.getMulticastFramesTransmitted(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		// Last counter; the result combines all twenty branches with the superclass result, so
		// true means at least one value moved.
		if(fps.isLossOfSyncCounterSet()) {
			if(setLossOfSyncCounter(fps.getLossOfSyncCounter(), createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * This is the per-attribute write path. Every counter attribute is rejected with NotPermitted
	 * before any state is touched, so counters change only through their timestamped setters or
	 * the merge path. All other attributes, together with value and mayBeDynamic, go to the
	 * superclass.
	 */
	boolean updateWithoutVerification(IAttribute attribute,
		Object value,
		boolean mayBeDynamic,
		boolean createAVC,
		boolean fireAVC, 
		Collection modifiedElements, 
		Collection avcEvents)
			throws MEException.InvalidAttribute,
	        MEException.NotPermitted,
	        MEException.InvalidAttributeValue {
		
		boolean changed = false;

		if(IFCPortStatisticsAttributes.ATTR_LIPCOUNT == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_NOSCOUNT == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_ERRORFRAMES == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_DUMPEDFRAMES == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKFAILURES == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_LOSSOFSIGNALCOUNTER == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_PRIMITIVE_SEQ_PROTOCOL_ER_COUNT == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_CRCERRORS == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_INVALIDTXWORDS == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_FRAMESTOOSHORT == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_FRAMESTOOLONG == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_ADDRESSERRORS == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_BUFFERCREDIT_NOTPROVIDED == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_DELIMITER_ERRORS == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_ENDCODINGDISPARITY == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKRESETSRECEIVED == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_LINKRESETSTRANSMITTED == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESRECEIVED == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESTRANSMITTED == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}
		if(IFCPortStatisticsAttributes.ATTR_LOSSOFSYNCCOUNTER == attribute) {
//STATISTIC
			throw new MEException.NotPermitted(attribute);
		}

		// Reached only when the attribute matched none of the twenty counter constants by
		// identity.
		changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);

		return changed;
	}

	/**
	 * Runs the superclass first, then clears all twenty counter flags only when flag is false.
	 * With true, the counter flags keep their current values, so a counter is marked set here only
	 * by receiving a value through its setter. Clearing a flag keeps the stored unit, so the
	 * getters still return it, but a merge that uses this object as its source skips that counter.
	 */
	public void markEverythingSet(boolean flag) {

		super.markEverythingSet(flag);
		if(!flag) {
			markLipCountSet(flag);
			markNOSCountSet(flag);
			markErrorFramesSet(flag);
			markDumpedFramesSet(flag);
			markLinkFailuresSet(flag);
			markLossOfSignalCounterSet(flag);
			markPrimitiveSeqProtocolErCountSet(flag);
			markCRCErrorsSet(flag);
			markInvalidTxWordsSet(flag);
			markFramesTooShortSet(flag);
			markFramesTooLongSet(flag);
			markAddressErrorsSet(flag);
			markBufferCreditNotProvidedSet(flag);
			markDelimiterErrorsSet(flag);
			markEndcodingDisparitySet(flag);
			markLinkResetsReceivedSet(flag);
			markLinkResetsTransmittedSet(flag);
			markMulticastFramesReceivedSet(flag);
			markMulticastFramesTransmittedSet(flag);
			markLossOfSyncCounterSet(flag);
		}

	}

	/**
	 * Passes a null MEService to the two-argument constructor. The port must still be non-null
	 * because its key is read there.
	 */
	public FCPortStatistics(FCPort port) {
		this(null, port);
	}

	/**
	 * Gives the element type to the superclass, then builds this object's key by scoping the
	 * FCPORTSTATISTICS type name under the port's key, so the key depends on the port's key. A
	 * null port fails with NullPointerException at port.getKey() after the superclass constructor
	 * has already run.
	 */
	public FCPortStatistics(MEService meService,
			FCPort port) {

		super(meService, ElementType.FCPORTSTATISTICS);

		IKey k = new ScopedKey(new StringKey(ElementType.FCPORTSTATISTICS), port.getKey());
		setKey(k);

		// Links the statistics to their port; getPort reads this back.
		setStatisticsFor(port);
	}

	/**
	 * Returns the target stored by setStatisticsFor, cast to IFCPort; if that target is not an
	 * IFCPort, the cast throws ClassCastException.
	 */
	public IFCPort getPort() {
		return (IFCPort)getStatisticsFor();
	}

	/**
	 * Returns the stored unit itself, or null until the first accepted setLipCount.
	 */
	public BigIntegerStatisticUnit getLipCount() {
		return _lipCount;
	}

	/**
	 * Convenience form that records no change event. createAVC and fireAVC are false and the event
	 * collection is null, which is harmless because attributeUpdated is only reached when
	 * createAVC is true.
	 */
	public boolean setLipCount(BigInteger lipCount, long lipCountTime) {
		return setLipCount(lipCount, lipCountTime, false, false, null);
	}

	/**
	 * Used by the merge path. It unpacks the source unit into its newest value and timestamp so
	 * that the same freshness rules apply; a null unit throws NullPointerException here.
	 */
	private boolean setLipCount(BigIntegerStatisticUnit lipCount, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setLipCount(lipCount.newData(), lipCount.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Stores lipCount as a new unit stamped with lipCountTime when nothing is stored yet or the
	 * time is strictly later than the stored one, and returns true only in that case.
	 */
	public boolean setLipCount(BigInteger lipCount, long lipCountTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		// Rejected before the flag is touched, so a null value leaves the counter unset and
		// unchanged.
		if(lipCount == null) {
			throw new IllegalArgumentException("lipCount is null");
		}
		
		boolean changed = false;
		// The flag is raised even when the timestamp check below rejects the value, so
		// isLipCountSet can be true after a call that returned false.
		markLipCountSet(true);
		// A zero or negative time counts as no timestamp and is replaced by the current wall-clock
		// millis. For example, a call with time 0 at clock 5000 is compared as 5000.
		if(lipCountTime <= 0) {
			lipCountTime = System.currentTimeMillis();
		}
		// The comparison is strict: with a stored time of 1000, a call at 1000 returns false and
		// keeps the old unit, while a call at 1001 replaces it. The first call always stores
		// because the field is still null.
		if(_lipCount == null || lipCountTime > _lipCount.newUpdateTime()) {
			changed = true;
			// The replaced unit, which is null on the first value, is passed both to the new
			// unit's constructor and to the change event.
			BigIntegerStatisticUnit oldValue = _lipCount;
			_lipCount = new BigIntegerStatisticUnit(lipCount, lipCountTime, oldValue);
			// When createAVC is false nothing is recorded. fireAVC and avcEvents are forwarded
			// untouched for attributeUpdated to use.
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_LIPCOUNT, oldValue, _lipCount);
			}
		}
		return changed;
	}

	public boolean isLipCountSet() {
		return _isLipCountSet;
	}

	/**
	 * Package-level switch used by markEverythingSet; setting it true does not create a value.
	 */
	void markLipCountSet(boolean flag) {
		_isLipCountSet = flag;
	}
	public BigIntegerStatisticUnit getNOSCount() {
		return _nosCount;
	}

	public boolean setNOSCount(BigInteger nosCount, long nosCountTime) {
		return setNOSCount(nosCount, nosCountTime, false, false, null);
	}

	private boolean setNOSCount(BigIntegerStatisticUnit nosCount, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setNOSCount(nosCount.newData(), nosCount.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Same flow as setLipCount: a null value throws, the flag is raised, a non-positive time
	 * becomes the current millis, and the value is stored only if it is strictly newer.
	 */
	public boolean setNOSCount(BigInteger nosCount, long nosCountTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(nosCount == null) {
			throw new IllegalArgumentException("nosCount is null");
		}
		
		boolean changed = false;
		markNOSCountSet(true);
		if(nosCountTime <= 0) {
			nosCountTime = System.currentTimeMillis();
		}
		// Example: with a stored time of 2000, an update at 1999 returns false and leaves
		// _nosCount and the event collection untouched.
		if(_nosCount == null || nosCountTime > _nosCount.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _nosCount;
			_nosCount = new BigIntegerStatisticUnit(nosCount, nosCountTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_NOSCOUNT, oldValue, _nosCount);
			}
		}
		return changed;
	}

	public boolean isNOSCountSet() {
		return _isNOSCountSet;
	}

	void markNOSCountSet(boolean flag) {
		_isNOSCountSet = flag;
	}
	public BigIntegerStatisticUnit getErrorFrames() {
		return _errorFrames;
	}

	public boolean setErrorFrames(BigInteger errorFrames, long errorFramesTime) {
		return setErrorFrames(errorFrames, errorFramesTime, false, false, null);
	}

	/**
	 * Merge helper for error frames. The source unit is non-null whenever its flag was raised by
	 * the public setter, because that setter stores a unit on its first accepted call.
	 */
	private boolean setErrorFrames(BigIntegerStatisticUnit errorFrames, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setErrorFrames(errorFrames.newData(), errorFrames.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	public boolean setErrorFrames(BigInteger errorFrames, long errorFramesTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(errorFrames == null) {
			throw new IllegalArgumentException("errorFrames is null");
		}
		
		boolean changed = false;
		markErrorFramesSet(true);
		if(errorFramesTime <= 0) {
			errorFramesTime = System.currentTimeMillis();
		}
		// Only the stored unit's newest update time is compared, never the count itself, so a
		// smaller count with a later time still replaces a larger one.
		if(_errorFrames == null || errorFramesTime > _errorFrames.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _errorFrames;
			_errorFrames = new BigIntegerStatisticUnit(errorFrames, errorFramesTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_ERRORFRAMES, oldValue, _errorFrames);
			}
		}
		return changed;
	}

	public boolean isErrorFramesSet() {
		return _isErrorFramesSet;
	}

	void markErrorFramesSet(boolean flag) {
		_isErrorFramesSet = flag;
	}
	public BigIntegerStatisticUnit getDumpedFrames() {
		return _dumpedFrames;
	}

	/**
	 * Two-argument form that accepts the value without an event and returns the same changed
	 * result as the full setter.
	 */
	public boolean setDumpedFrames(BigInteger dumpedFrames, long dumpedFramesTime) {
		return setDumpedFrames(dumpedFrames, dumpedFramesTime, false, false, null);
	}

	private boolean setDumpedFrames(BigIntegerStatisticUnit dumpedFrames, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setDumpedFrames(dumpedFrames.newData(), dumpedFrames.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	public boolean setDumpedFrames(BigInteger dumpedFrames, long dumpedFramesTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(dumpedFrames == null) {
			throw new IllegalArgumentException("dumpedFrames is null");
		}
		
		boolean changed = false;
		markDumpedFramesSet(true);
		// Times of 0 and -1 both become System.currentTimeMillis(), so a caller without its own
		// timestamp gets the arrival time.
		if(dumpedFramesTime <= 0) {
			dumpedFramesTime = System.currentTimeMillis();
		}
		if(_dumpedFrames == null || dumpedFramesTime > _dumpedFrames.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _dumpedFrames;
			_dumpedFrames = new BigIntegerStatisticUnit(dumpedFrames, dumpedFramesTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_DUMPEDFRAMES, oldValue, _dumpedFrames);
			}
		}
		return changed;
	}

	public boolean isDumpedFramesSet() {
		return _isDumpedFramesSet;
	}

	void markDumpedFramesSet(boolean flag) {
		_isDumpedFramesSet = flag;
	}
	public BigIntegerStatisticUnit getLinkFailures() {
		return _linkFailures;
	}

	public boolean setLinkFailures(BigInteger linkFailures, long linkFailuresTime) {
		return setLinkFailures(linkFailures, linkFailuresTime, false, false, null);
	}

	private boolean setLinkFailures(BigIntegerStatisticUnit linkFailures, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setLinkFailures(linkFailures.newData(), linkFailures.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Returns false without throwing when the time is not newer; callers must check the result to
	 * know whether the value was kept.
	 */
	public boolean setLinkFailures(BigInteger linkFailures, long linkFailuresTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(linkFailures == null) {
			throw new IllegalArgumentException("linkFailures is null");
		}
		
		boolean changed = false;
		markLinkFailuresSet(true);
		if(linkFailuresTime <= 0) {
			linkFailuresTime = System.currentTimeMillis();
		}
		if(_linkFailures == null || linkFailuresTime > _linkFailures.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _linkFailures;
			_linkFailures = new BigIntegerStatisticUnit(linkFailures, linkFailuresTime, oldValue);
			// The event receives both units: the old one, which is null on the first value, and
			// the newly built one.
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_LINKFAILURES, oldValue, _linkFailures);
			}
		}
		return changed;
	}

	public boolean isLinkFailuresSet() {
		return _isLinkFailuresSet;
	}

	void markLinkFailuresSet(boolean flag) {
		_isLinkFailuresSet = flag;
	}
	public BigIntegerStatisticUnit getLossOfSignalCounter() {
		return _lossOfSignalCounter;
	}

	public boolean setLossOfSignalCounter(BigInteger lossOfSignalCounter, long lossOfSignalCounterTime) {
		return setLossOfSignalCounter(lossOfSignalCounter, lossOfSignalCounterTime, false, false, null);
	}

	private boolean setLossOfSignalCounter(BigIntegerStatisticUnit lossOfSignalCounter, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setLossOfSignalCounter(lossOfSignalCounter.newData(), lossOfSignalCounter.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Same guarded update as the other counters, applied to loss of signal.
	 */
	public boolean setLossOfSignalCounter(BigInteger lossOfSignalCounter, long lossOfSignalCounterTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(lossOfSignalCounter == null) {
			throw new IllegalArgumentException("lossOfSignalCounter is null");
		}
		
		boolean changed = false;
		markLossOfSignalCounterSet(true);
		if(lossOfSignalCounterTime <= 0) {
			lossOfSignalCounterTime = System.currentTimeMillis();
		}
		// With no stored unit, any positive or defaulted time is accepted and changed becomes
		// true.
		if(_lossOfSignalCounter == null || lossOfSignalCounterTime > _lossOfSignalCounter.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _lossOfSignalCounter;
			_lossOfSignalCounter = new BigIntegerStatisticUnit(lossOfSignalCounter, lossOfSignalCounterTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_LOSSOFSIGNALCOUNTER, oldValue, _lossOfSignalCounter);
			}
		}
		return changed;
	}

	public boolean isLossOfSignalCounterSet() {
		return _isLossOfSignalCounterSet;
	}

	void markLossOfSignalCounterSet(boolean flag) {
		_isLossOfSignalCounterSet = flag;
	}
	public BigIntegerStatisticUnit getPrimitiveSeqProtocolErCount() {
		return _primitiveSeqProtocolErCount;
	}

	public boolean setPrimitiveSeqProtocolErCount(BigInteger primitiveSeqProtocolErCount, long primitiveSeqProtocolErCountTime) {
		return setPrimitiveSeqProtocolErCount(primitiveSeqProtocolErCount, primitiveSeqProtocolErCountTime, false, false, null);
	}

	/**
	 * Merge helper; it calls the public setter with the source's newest value and time, so the
	 * source's own earlier values are not replayed.
	 */
	private boolean setPrimitiveSeqProtocolErCount(BigIntegerStatisticUnit primitiveSeqProtocolErCount, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setPrimitiveSeqProtocolErCount(primitiveSeqProtocolErCount.newData(), primitiveSeqProtocolErCount.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	public boolean setPrimitiveSeqProtocolErCount(BigInteger primitiveSeqProtocolErCount, long primitiveSeqProtocolErCountTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(primitiveSeqProtocolErCount == null) {
			throw new IllegalArgumentException("primitiveSeqProtocolErCount is null");
		}
		
		boolean changed = false;
		markPrimitiveSeqProtocolErCountSet(true);
		if(primitiveSeqProtocolErCountTime <= 0) {
			primitiveSeqProtocolErCountTime = System.currentTimeMillis();
		}
		// Example: stored 3000, incoming 3000 returns false, because equal timestamps count as
		// stale.
		if(_primitiveSeqProtocolErCount == null || primitiveSeqProtocolErCountTime > _primitiveSeqProtocolErCount.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _primitiveSeqProtocolErCount;
			_primitiveSeqProtocolErCount = new BigIntegerStatisticUnit(primitiveSeqProtocolErCount, primitiveSeqProtocolErCountTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_PRIMITIVE_SEQ_PROTOCOL_ER_COUNT, oldValue, _primitiveSeqProtocolErCount);
			}
		}
		return changed;
	}

	public boolean isPrimitiveSeqProtocolErCountSet() {
		return _isPrimitiveSeqProtocolErCountSet;
	}

	void markPrimitiveSeqProtocolErCountSet(boolean flag) {
		_isPrimitiveSeqProtocolErCountSet = flag;
	}
	public BigIntegerStatisticUnit getCRCErrors() {
		return _crcErrors;
	}

	public boolean setCRCErrors(BigInteger crcErrors, long crcErrorsTime) {
		return setCRCErrors(crcErrors, crcErrorsTime, false, false, null);
	}

	private boolean setCRCErrors(BigIntegerStatisticUnit crcErrors, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setCRCErrors(crcErrors.newData(), crcErrors.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for CRC errors. A value arriving out of order with an older time is dropped,
	 * but its call still marks the counter as set.
	 */
	public boolean setCRCErrors(BigInteger crcErrors, long crcErrorsTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(crcErrors == null) {
			throw new IllegalArgumentException("crcErrors is null");
		}
		
		boolean changed = false;
		markCRCErrorsSet(true);
		if(crcErrorsTime <= 0) {
			crcErrorsTime = System.currentTimeMillis();
		}
		// Replacement happens only here; the earlier lines change nothing but the flag and the
		// local time.
		if(_crcErrors == null || crcErrorsTime > _crcErrors.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _crcErrors;
			_crcErrors = new BigIntegerStatisticUnit(crcErrors, crcErrorsTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_CRCERRORS, oldValue, _crcErrors);
			}
		}
		return changed;
	}

	public boolean isCRCErrorsSet() {
		return _isCRCErrorsSet;
	}

	void markCRCErrorsSet(boolean flag) {
		_isCRCErrorsSet = flag;
	}
	public BigIntegerStatisticUnit getInvalidTxWords() {
		return _invalidTxWords;
	}

	public boolean setInvalidTxWords(BigInteger invalidTxWords, long invalidTxWordsTime) {
		return setInvalidTxWords(invalidTxWords, invalidTxWordsTime, false, false, null);
	}

	private boolean setInvalidTxWords(BigIntegerStatisticUnit invalidTxWords, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setInvalidTxWords(invalidTxWords.newData(), invalidTxWords.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Same rules: a null value throws IllegalArgumentException, and the time is defaulted and then
	 * compared strictly.
	 */
	public boolean setInvalidTxWords(BigInteger invalidTxWords, long invalidTxWordsTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(invalidTxWords == null) {
			throw new IllegalArgumentException("invalidTxWords is null");
		}
		
		boolean changed = false;
		markInvalidTxWordsSet(true);
		// Defaulting happens before the comparison, so a stored unit whose time lies in the future
		// can reject even a defaulted call.
		if(invalidTxWordsTime <= 0) {
			invalidTxWordsTime = System.currentTimeMillis();
		}
		if(_invalidTxWords == null || invalidTxWordsTime > _invalidTxWords.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _invalidTxWords;
			_invalidTxWords = new BigIntegerStatisticUnit(invalidTxWords, invalidTxWordsTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_INVALIDTXWORDS, oldValue, _invalidTxWords);
			}
		}
		return changed;
	}

	public boolean isInvalidTxWordsSet() {
		return _isInvalidTxWordsSet;
	}

	void markInvalidTxWordsSet(boolean flag) {
		_isInvalidTxWordsSet = flag;
	}
	public BigIntegerStatisticUnit getFramesTooShort() {
		return _framesTooShort;
	}

	public boolean setFramesTooShort(BigInteger framesTooShort, long framesTooShortTime) {
		return setFramesTooShort(framesTooShort, framesTooShortTime, false, false, null);
	}

	private boolean setFramesTooShort(BigIntegerStatisticUnit framesTooShort, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setFramesTooShort(framesTooShort.newData(), framesTooShort.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for frames-too-short. It returns true only when a new unit was created.
	 */
	public boolean setFramesTooShort(BigInteger framesTooShort, long framesTooShortTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(framesTooShort == null) {
			throw new IllegalArgumentException("framesTooShort is null");
		}
		
		boolean changed = false;
		markFramesTooShortSet(true);
		if(framesTooShortTime <= 0) {
			framesTooShortTime = System.currentTimeMillis();
		}
		// Example: stored 100, incoming 250 replaces it; a later call at 200 is then refused.
		if(_framesTooShort == null || framesTooShortTime > _framesTooShort.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _framesTooShort;
			_framesTooShort = new BigIntegerStatisticUnit(framesTooShort, framesTooShortTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_FRAMESTOOSHORT, oldValue, _framesTooShort);
			}
		}
		return changed;
	}

	public boolean isFramesTooShortSet() {
		return _isFramesTooShortSet;
	}

	void markFramesTooShortSet(boolean flag) {
		_isFramesTooShortSet = flag;
	}
	public BigIntegerStatisticUnit getFramesTooLong() {
		return _framesTooLong;
	}

	public boolean setFramesTooLong(BigInteger framesTooLong, long framesTooLongTime) {
		return setFramesTooLong(framesTooLong, framesTooLongTime, false, false, null);
	}

	private boolean setFramesTooLong(BigIntegerStatisticUnit framesTooLong, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setFramesTooLong(framesTooLong.newData(), framesTooLong.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for frames-too-long, with the same null, default-time and strictly-newer
	 * rules.
	 */
	public boolean setFramesTooLong(BigInteger framesTooLong, long framesTooLongTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(framesTooLong == null) {
			throw new IllegalArgumentException("framesTooLong is null");
		}
		
		boolean changed = false;
		markFramesTooLongSet(true);
		if(framesTooLongTime <= 0) {
			framesTooLongTime = System.currentTimeMillis();
		}
		if(_framesTooLong == null || framesTooLongTime > _framesTooLong.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _framesTooLong;
			_framesTooLong = new BigIntegerStatisticUnit(framesTooLong, framesTooLongTime, oldValue);
			// An event is added only after the field already holds the new unit, so
			// attributeUpdated sees the new state.
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_FRAMESTOOLONG, oldValue, _framesTooLong);
			}
		}
		return changed;
	}

	public boolean isFramesTooLongSet() {
		return _isFramesTooLongSet;
	}

	void markFramesTooLongSet(boolean flag) {
		_isFramesTooLongSet = flag;
	}
	public BigIntegerStatisticUnit getAddressErrors() {
		return _addressErrors;
	}

	public boolean setAddressErrors(BigInteger addressErrors, long addressErrorsTime) {
		return setAddressErrors(addressErrors, addressErrorsTime, false, false, null);
	}

	private boolean setAddressErrors(BigIntegerStatisticUnit addressErrors, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setAddressErrors(addressErrors.newData(), addressErrors.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for address errors; the two-argument form at the top of this group never
	 * produces events.
	 */
	public boolean setAddressErrors(BigInteger addressErrors, long addressErrorsTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(addressErrors == null) {
			throw new IllegalArgumentException("addressErrors is null");
		}
		
		boolean changed = false;
		markAddressErrorsSet(true);
		if(addressErrorsTime <= 0) {
			addressErrorsTime = System.currentTimeMillis();
		}
		// A first value is accepted whatever its time, because the null check comes first in the
		// condition.
		if(_addressErrors == null || addressErrorsTime > _addressErrors.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _addressErrors;
			_addressErrors = new BigIntegerStatisticUnit(addressErrors, addressErrorsTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_ADDRESSERRORS, oldValue, _addressErrors);
			}
		}
		return changed;
	}

	public boolean isAddressErrorsSet() {
		return _isAddressErrorsSet;
	}

	void markAddressErrorsSet(boolean flag) {
		_isAddressErrorsSet = flag;
	}
	public BigIntegerStatisticUnit getBufferCreditNotProvided() {
		return _bufferCreditNotProvided;
	}

	public boolean setBufferCreditNotProvided(BigInteger bufferCreditNotProvided, long bufferCreditNotProvidedTime) {
		return setBufferCreditNotProvided(bufferCreditNotProvided, bufferCreditNotProvidedTime, false, false, null);
	}

	private boolean setBufferCreditNotProvided(BigIntegerStatisticUnit bufferCreditNotProvided, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setBufferCreditNotProvided(bufferCreditNotProvided.newData(), bufferCreditNotProvided.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for buffer-credit-not-provided, following the same steps as the other
	 * counters.
	 */
	public boolean setBufferCreditNotProvided(BigInteger bufferCreditNotProvided, long bufferCreditNotProvidedTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(bufferCreditNotProvided == null) {
			throw new IllegalArgumentException("bufferCreditNotProvided is null");
		}
		
		boolean changed = false;
		markBufferCreditNotProvidedSet(true);
		if(bufferCreditNotProvidedTime <= 0) {
			bufferCreditNotProvidedTime = System.currentTimeMillis();
		}
		// The time is read through newUpdateTime of the stored unit, the same accessor the merge
		// helper uses, so both paths compare alike.
		if(_bufferCreditNotProvided == null || bufferCreditNotProvidedTime > _bufferCreditNotProvided.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _bufferCreditNotProvided;
			_bufferCreditNotProvided = new BigIntegerStatisticUnit(bufferCreditNotProvided, bufferCreditNotProvidedTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_BUFFERCREDIT_NOTPROVIDED, oldValue, _bufferCreditNotProvided);
			}
		}
		return changed;
	}

	public boolean isBufferCreditNotProvidedSet() {
		return _isBufferCreditNotProvidedSet;
	}

	void markBufferCreditNotProvidedSet(boolean flag) {
		_isBufferCreditNotProvidedSet = flag;
	}
	public BigIntegerStatisticUnit getDelimiterErrors() {
		return _delimiterErrors;
	}

	public boolean setDelimiterErrors(BigInteger delimiterErrors, long delimiterErrorsTime) {
		return setDelimiterErrors(delimiterErrors, delimiterErrorsTime, false, false, null);
	}

	private boolean setDelimiterErrors(BigIntegerStatisticUnit delimiterErrors, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setDelimiterErrors(delimiterErrors.newData(), delimiterErrors.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for delimiter errors; the flag is set even if the update is refused.
	 */
	public boolean setDelimiterErrors(BigInteger delimiterErrors, long delimiterErrorsTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(delimiterErrors == null) {
			throw new IllegalArgumentException("delimiterErrors is null");
		}
		
		boolean changed = false;
		markDelimiterErrorsSet(true);
		if(delimiterErrorsTime <= 0) {
			delimiterErrorsTime = System.currentTimeMillis();
		}
		// Example: stored 700, incoming 0 at clock 9000 is compared as 9000 and wins.
		if(_delimiterErrors == null || delimiterErrorsTime > _delimiterErrors.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _delimiterErrors;
			_delimiterErrors = new BigIntegerStatisticUnit(delimiterErrors, delimiterErrorsTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_DELIMITER_ERRORS, oldValue, _delimiterErrors);
			}
		}
		return changed;
	}

	public boolean isDelimiterErrorsSet() {
		return _isDelimiterErrorsSet;
	}

	void markDelimiterErrorsSet(boolean flag) {
		_isDelimiterErrorsSet = flag;
	}
	public BigIntegerStatisticUnit getEndcodingDisparity() {
		return _endcodingDisparity;
	}

	public boolean setEndcodingDisparity(BigInteger endcodingDisparity, long endcodingDisparityTime) {
		return setEndcodingDisparity(endcodingDisparity, endcodingDisparityTime, false, false, null);
	}

	private boolean setEndcodingDisparity(BigIntegerStatisticUnit endcodingDisparity, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setEndcodingDisparity(endcodingDisparity.newData(), endcodingDisparity.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for the disparity counter; the name is used exactly as spelled by its
	 * attribute constant.
	 */
	public boolean setEndcodingDisparity(BigInteger endcodingDisparity, long endcodingDisparityTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(endcodingDisparity == null) {
			throw new IllegalArgumentException("endcodingDisparity is null");
		}
		
		boolean changed = false;
		markEndcodingDisparitySet(true);
		if(endcodingDisparityTime <= 0) {
			endcodingDisparityTime = System.currentTimeMillis();
		}
		// Refusing an update keeps the previous unit and the return value false; no event is
		// added.
		if(_endcodingDisparity == null || endcodingDisparityTime > _endcodingDisparity.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _endcodingDisparity;
			_endcodingDisparity = new BigIntegerStatisticUnit(endcodingDisparity, endcodingDisparityTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_ENDCODINGDISPARITY, oldValue, _endcodingDisparity);
			}
		}
		return changed;
	}

	public boolean isEndcodingDisparitySet() {
		return _isEndcodingDisparitySet;
	}

	void markEndcodingDisparitySet(boolean flag) {
		_isEndcodingDisparitySet = flag;
	}
	public BigIntegerStatisticUnit getLinkResetsReceived() {
		return _linkResetsReceived;
	}

	public boolean setLinkResetsReceived(BigInteger linkResetsReceived, long linkResetsReceivedTime) {
		return setLinkResetsReceived(linkResetsReceived, linkResetsReceivedTime, false, false, null);
	}

	private boolean setLinkResetsReceived(BigIntegerStatisticUnit linkResetsReceived, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setLinkResetsReceived(linkResetsReceived.newData(), linkResetsReceived.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for link resets received; a null value throws before any state changes.
	 */
	public boolean setLinkResetsReceived(BigInteger linkResetsReceived, long linkResetsReceivedTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(linkResetsReceived == null) {
			throw new IllegalArgumentException("linkResetsReceived is null");
		}
		
		boolean changed = false;
		markLinkResetsReceivedSet(true);
		if(linkResetsReceivedTime <= 0) {
			linkResetsReceivedTime = System.currentTimeMillis();
		}
		// Updates for this counter and the transmitted one are checked separately, so each keeps
		// its own newest time.
		if(_linkResetsReceived == null || linkResetsReceivedTime > _linkResetsReceived.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _linkResetsReceived;
			_linkResetsReceived = new BigIntegerStatisticUnit(linkResetsReceived, linkResetsReceivedTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_LINKRESETSRECEIVED, oldValue, _linkResetsReceived);
			}
		}
		return changed;
	}

	public boolean isLinkResetsReceivedSet() {
		return _isLinkResetsReceivedSet;
	}

	void markLinkResetsReceivedSet(boolean flag) {
		_isLinkResetsReceivedSet = flag;
	}
	public BigIntegerStatisticUnit getLinkResetsTransmitted() {
		return _linkResetsTransmitted;
	}

	public boolean setLinkResetsTransmitted(BigInteger linkResetsTransmitted, long linkResetsTransmittedTime) {
		return setLinkResetsTransmitted(linkResetsTransmitted, linkResetsTransmittedTime, false, false, null);
	}

	private boolean setLinkResetsTransmitted(BigIntegerStatisticUnit linkResetsTransmitted, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setLinkResetsTransmitted(linkResetsTransmitted.newData(), linkResetsTransmitted.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for link resets transmitted, with the same strictly-newer rule.
	 */
	public boolean setLinkResetsTransmitted(BigInteger linkResetsTransmitted, long linkResetsTransmittedTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(linkResetsTransmitted == null) {
			throw new IllegalArgumentException("linkResetsTransmitted is null");
		}
		
		boolean changed = false;
		markLinkResetsTransmittedSet(true);
		if(linkResetsTransmittedTime <= 0) {
			linkResetsTransmittedTime = System.currentTimeMillis();
		}
		if(_linkResetsTransmitted == null || linkResetsTransmittedTime > _linkResetsTransmitted.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _linkResetsTransmitted;
			_linkResetsTransmitted = new BigIntegerStatisticUnit(linkResetsTransmitted, linkResetsTransmittedTime, oldValue);
			// createAVC controls whether an event is made at all; fireAVC is only passed along
			// with the collection.
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_LINKRESETSTRANSMITTED, oldValue, _linkResetsTransmitted);
			}
		}
		return changed;
	}

	public boolean isLinkResetsTransmittedSet() {
		return _isLinkResetsTransmittedSet;
	}

	void markLinkResetsTransmittedSet(boolean flag) {
		_isLinkResetsTransmittedSet = flag;
	}
	public BigIntegerStatisticUnit getMulticastFramesTransmitted() {
		return _multicastFramesTransmitted;
	}

	public boolean setMulticastFramesTransmitted(BigInteger multicastFramesTransmitted, long multicastFramesTransmittedTime) {
		return setMulticastFramesTransmitted(multicastFramesTransmitted, multicastFramesTransmittedTime, false, false, null);
	}

	private boolean setMulticastFramesTransmitted(BigIntegerStatisticUnit multicastFramesTransmitted, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setMulticastFramesTransmitted(multicastFramesTransmitted.newData(), multicastFramesTransmitted.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for multicast frames transmitted; it returns false when the incoming time is
	 * not later.
	 */
	public boolean setMulticastFramesTransmitted(BigInteger multicastFramesTransmitted, long multicastFramesTransmittedTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(multicastFramesTransmitted == null) {
			throw new IllegalArgumentException("multicastFramesTransmitted is null");
		}
		
		boolean changed = false;
		markMulticastFramesTransmittedSet(true);
		if(multicastFramesTransmittedTime <= 0) {
			multicastFramesTransmittedTime = System.currentTimeMillis();
		}
		// Example: stored 40, incoming 41 replaces it; incoming 40 does not.
		if(_multicastFramesTransmitted == null || multicastFramesTransmittedTime > _multicastFramesTransmitted.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _multicastFramesTransmitted;
			_multicastFramesTransmitted = new BigIntegerStatisticUnit(multicastFramesTransmitted, multicastFramesTransmittedTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESTRANSMITTED, oldValue, _multicastFramesTransmitted);
			}
		}
		return changed;
	}

	public boolean isMulticastFramesTransmittedSet() {
		return _isMulticastFramesTransmittedSet;
	}

	void markMulticastFramesTransmittedSet(boolean flag) {
		_isMulticastFramesTransmittedSet = flag;
	}
	public BigIntegerStatisticUnit getMulticastFramesReceived() {
		return _multicastFramesReceived;
	}

	public boolean setMulticastFramesReceived(BigInteger multicastFramesReceived, long multicastFramesReceivedTime) {
		return setMulticastFramesReceived(multicastFramesReceived, multicastFramesReceivedTime, false, false, null);
	}

	private boolean setMulticastFramesReceived(BigIntegerStatisticUnit multicastFramesReceived, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setMulticastFramesReceived(multicastFramesReceived.newData(), multicastFramesReceived.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for multicast frames received, with the same flag, default-time and
	 * comparison steps.
	 */
	public boolean setMulticastFramesReceived(BigInteger multicastFramesReceived, long multicastFramesReceivedTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(multicastFramesReceived == null) {
			throw new IllegalArgumentException("multicastFramesReceived is null");
		}
		
		boolean changed = false;
		markMulticastFramesReceivedSet(true);
		if(multicastFramesReceivedTime <= 0) {
			multicastFramesReceivedTime = System.currentTimeMillis();
		}
		// A first value is always stored, since the stored unit is null until then.
		if(_multicastFramesReceived == null || multicastFramesReceivedTime > _multicastFramesReceived.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _multicastFramesReceived;
			_multicastFramesReceived = new BigIntegerStatisticUnit(multicastFramesReceived, multicastFramesReceivedTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESRECEIVED, oldValue, _multicastFramesReceived);
			}
		}
		return changed;
	}

	public boolean isMulticastFramesReceivedSet() {
		return _isMulticastFramesReceivedSet;
	}

	void markMulticastFramesReceivedSet(boolean flag) {
		_isMulticastFramesReceivedSet = flag;
	}
	public BigIntegerStatisticUnit getLossOfSyncCounter() {
		return _lossOfSyncCounter;
	}

	public boolean setLossOfSyncCounter(BigInteger lossOfSyncCounter, long lossOfSyncCounterTime) {
		return setLossOfSyncCounter(lossOfSyncCounter, lossOfSyncCounterTime, false, false, null);
	}

	private boolean setLossOfSyncCounter(BigIntegerStatisticUnit lossOfSyncCounter, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		return setLossOfSyncCounter(lossOfSyncCounter.newData(), lossOfSyncCounter.newUpdateTime(), createAVC, fireAVC, avcEvents);
	}

	/**
	 * Guarded update for loss of sync: a null value throws, a non-positive time becomes now, and
	 * the value is stored only if strictly newer.
	 */
	public boolean setLossOfSyncCounter(BigInteger lossOfSyncCounter, long lossOfSyncCounterTime, boolean createAVC, boolean fireAVC, Collection avcEvents) {

		if(lossOfSyncCounter == null) {
			throw new IllegalArgumentException("lossOfSyncCounter is null");
		}
		
		boolean changed = false;
		markLossOfSyncCounterSet(true);
		if(lossOfSyncCounterTime <= 0) {
			lossOfSyncCounterTime = System.currentTimeMillis();
		}
		// Example: stored 5000, incoming 4999 is refused, but the flag set just above stays true.
		if(_lossOfSyncCounter == null || lossOfSyncCounterTime > _lossOfSyncCounter.newUpdateTime()) {
			changed = true;
			BigIntegerStatisticUnit oldValue = _lossOfSyncCounter;
			_lossOfSyncCounter = new BigIntegerStatisticUnit(lossOfSyncCounter, lossOfSyncCounterTime, oldValue);
			if(createAVC) {
				attributeUpdated(fireAVC, avcEvents, IFCPortStatisticsAttributes.ATTR_LOSSOFSYNCCOUNTER, oldValue, _lossOfSyncCounter);
			}
		}
		return changed;
	}

	public boolean isLossOfSyncCounterSet() {
		return _isLossOfSyncCounterSet;
	}

	/**
	 * Cleared by markEverythingSet(false) along with the other nineteen flags.
	 */
	void markLossOfSyncCounterSet(boolean flag) {
		_isLossOfSyncCounterSet = flag;
	}
	/**
	 * The order of this array sets the order in which getElementAttributes appends the counters.
	 * It lists the same twenty constants that the dispatch methods above handle, so every
	 * attribute advertised here is answered in this class.
	 */
	private static final IAttribute[] _attributes = {
		IFCPortStatisticsAttributes.ATTR_LIPCOUNT,
		IFCPortStatisticsAttributes.ATTR_NOSCOUNT,
		IFCPortStatisticsAttributes.ATTR_ERRORFRAMES,
		IFCPortStatisticsAttributes.ATTR_DUMPEDFRAMES,
		IFCPortStatisticsAttributes.ATTR_LINKFAILURES,
		IFCPortStatisticsAttributes.ATTR_LOSSOFSIGNALCOUNTER,
		IFCPortStatisticsAttributes.ATTR_PRIMITIVE_SEQ_PROTOCOL_ER_COUNT,
		IFCPortStatisticsAttributes.ATTR_CRCERRORS,
		IFCPortStatisticsAttributes.ATTR_INVALIDTXWORDS,
		IFCPortStatisticsAttributes.ATTR_FRAMESTOOSHORT,
		IFCPortStatisticsAttributes.ATTR_FRAMESTOOLONG,
		IFCPortStatisticsAttributes.ATTR_ADDRESSERRORS,
		IFCPortStatisticsAttributes.ATTR_BUFFERCREDIT_NOTPROVIDED,
		IFCPortStatisticsAttributes.ATTR_DELIMITER_ERRORS,
		IFCPortStatisticsAttributes.ATTR_ENDCODINGDISPARITY,
		IFCPortStatisticsAttributes.ATTR_LINKRESETSRECEIVED,
		IFCPortStatisticsAttributes.ATTR_LINKRESETSTRANSMITTED,
		IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESRECEIVED,
		IFCPortStatisticsAttributes.ATTR_MULTICASTFRAMESTRANSMITTED,
		IFCPortStatisticsAttributes.ATTR_LOSSOFSYNCCOUNTER,
	};
}
