package com.braderex.plugsnpeers.plugs;

/**
 * Extension of {@link IPlug } which allows some knowledge of Discovery Time (InBand Pause..), Broken Logic, &amp;c
 */
public interface IDiscoveryPlug extends IPlug{
	/**
	 * These names are matched as plain strings, so changing a value breaks stored settings and
	 * listeners keyed on it.
	 */
	String DISCOVERY_MANAGEMENT_PARAMS = "DiscoveryManagement";
	String DEEP_REFRESH            = "DeepRefresh"           ;
	String BROKEN_REFRESH          = "BrokenRefresh"         ;
	String PROMISCUOUS_CAPAS       = "Promiscuous_Capas"     ;
	String DEFAULT_CHARM           = "Default_Charm"         ;
	String BROKEN_EVENT            = "PlugBrokenEvent"       ;
	String REBUILD_EVENT           = "ScheduleRebuiltEvent"  ;
	String MISSED_CAPABILITY_EVENT = "MissedCapabilityEvent" ;


}
