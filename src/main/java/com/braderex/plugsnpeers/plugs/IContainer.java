package com.braderex.plugsnpeers.plugs;

import java.util.Map;

/**
 * A special Control Plug responsible for loading, restarting, tracking, and reporting errors for other Plugs.
 * <p>Contructors commonly specify JVM (& CPU) which should load/run this/plug.<br>(They might even specify the setCapability command
 * that sets it in motion!  This allows remote booting of assemblies which self-discover, self-test, and inform their networks of their services)<p>
 * Alternatively, the EventHandler may be instructed as to req'd plugs by an external entity.<br>
 * In either case, the (single) EventHandler assumes the loading duties:  it should start the JVMs
 * specified, add the constructor invocation via remote system call, and then listen for these
 * plugs to 'announce' via chosen locator strategy/ service.  If the plug is missing or incapable,
 * the event handler should react (may launch a container, or may loook for another place
 * to launch the main container)
 */

public interface IContainer {

    /**
     * Callers match on this text, so its value is part of the contract.
     */
    String EVENT_MANAGER = "EVENT_MANAGER";
    /**
    * Retrieve a set of IPlug objects currently IN the container.
    * Note that these need not be contained by the container -- they may even be in other JVMs.
    * Note further that the Container may have external references to any thru its services.
    * Finally note that there is nothing (yet anyways) preventing the Container from mustering IPlugs that implement some sort of "Networking Service"
    */
    IPlug[] getPlugs();

    /**
	 * Return some specific identifier and profile data for reporting to appropriate plugs.
     * Transitively return data from plugs if the data is required for approvals, reporting, &c
	 */
    Identification about();
    /**
     * Kept apart from about(); this interface does not tie the two together.
     */
    void setHostId(Identification hostId);
    Identification getHostId();
    /**
     * Raw Map: key and value types are not fixed here, so callers must cast.
     */
    Map getEnvironment();

    /**
    * The Container Plug on the java command line should cause this method to fire
    */
    void exit();
    }
