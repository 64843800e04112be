package com.braderex.common.heartbeat;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.VersionIncompatibleException;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IVersionCompatibility;
import com.braderex.common.sanmgr.RemoteLookupException;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.ServerLookupInfo;
import com.braderex.common.sanmgr.ServerLookupTimedTask;
import com.braderex.common.util.IPUtil;

import java.rmi.RemoteException;

/**
 *  <p>Title: LocalServerPingProxy</p>
 *  <p>Description:
 *     Prevents the client from having to work too hard to use a RMI interface
 *     to ping the local server.
 *  </p>
 *
 */

public class LocalServerPingProxy implements IPing
{

   /* debug TAG */
    private static final DebugTag _TAG = DebugTag.createDebugTag("heartbeat", null);

    /* Cached remote ping target of the local server */
    private IPing _iPing = null;

   /**
    * Method gets the SANMgr Remote RMI server object from a SANMgr and ends
    * up containing the object until a failure to use it occurs.
    */
    private IPing _getLocalServer()
       throws RemoteLookupException , VersionIncompatibleException {

        // The cached remote is reused until a call on it fails. Both ping methods then clear it,
        // forcing a fresh lookup on the next ping.
        if (_iPing != null ) {
           return _iPing;
        }

        /* address of this host */
        String serverHost = IPUtil.getHostAddress();

        ILogin sanmgrObj                    = null;
        ServerLookupInfo serverLookupInfo =
            ServerLookupTimedTask.getServerLookupInfo
                (
                   new IVersionCompatibility()
                   {
                      public boolean isVersionCompatible(String version)
                      {
                         // Only the exact version string 3.1 is accepted, and a null version is
                         // rejected without throwing.
                         boolean versionOK = "3.1".equals(version);
                         if (!versionOK) {
                             Debug.println(Debug.INFORMATIONAL, _TAG,
                                "Local server version: " + version +
                                " does not match version: " + "3.1") ;
                         }
                         return versionOK;
                      }
                   },
                   serverHost ,
                   "SANMgr" ,
                   "LocalServerPingProxy"
                );

        String msg = "LocalServerPingProxy found local server SANMgr at " +
                     serverHost + " - " + Debug.getDebugTimestamp();
        Debug.println(Debug.INFORMATIONAL, _TAG, msg);

        // This assumes the looked-up SANMgr remote also implements IPing; otherwise the cast
        // throws.
        IPing server = (IPing) serverLookupInfo.getRemote();

        _iPing = server;
        return _iPing;
    }

    /**
     * Interface that enables the client to ping the server via RMI.
     */
    public HeartbeatData pingServer() throws RemoteException {


        HeartbeatData hd = null;
        if(_iPing == null) {

            try {
                _iPing = _getLocalServer();
            } catch (RemoteLookupException e) {
                _iPing = null;
                throw new RemoteException("Failed to find local server", e);
            } catch (VersionIncompatibleException e) {
                // A version mismatch is reported as RemoteException, so Heartbeat counts it as a
                // missed ping. The cache stays empty, so the next ping looks up again.
                throw new RemoteException(
                  "Local server of version " + e.getVersion() + " is incompatible",
                  e);
            }
        }

        try {
            hd = _iPing.pingServer();
        } catch(Exception e) {

            // Any failure drops the cache and is rethrown as RemoteException with the cause
            // attached.
            _iPing = null;
            String msg = "Failed to pingServer() SANMgr at " +
                         IPUtil.getHostAddress() + " - " +
                         Debug.getDebugTimestamp();
            Debug.println(Debug.INFORMATIONAL, _TAG, msg);
            throw new RemoteException(msg, e);
        }

        return hd;
    }

    /**
     * Interface that enables the client to ping the server related to their session.
     */
    public HeartbeatData pingSession(long clientToken)
       throws SANMgrException, RemoteException {

        HeartbeatData hd = null;
        try {
            if(_iPing == null) {
                _iPing = _getLocalServer();
            }
        } catch (Exception e) {
            // Lookup failures here surface as SANMgrException rather than RemoteException.
            // Heartbeat counts either one as a missed ping.
            throw new SANMgrException(e);
        }

        try {
            hd = _iPing.pingSession(clientToken);
        } catch(SANMgrException e) {
            throw e;
        } catch(Exception e) {
            // Clearing the cache makes the next session or server ping repeat the lookup.
            _iPing = null;
            String msg = "Failed to pingSession() SANMgr at " +
                         IPUtil.getHostAddress() + " clientToken: " +
                         clientToken + " - " + Debug.getDebugTimestamp();
            Debug.println(Debug.INFORMATIONAL, _TAG, msg);
            throw new RemoteException(msg, e);
        }

        return hd;
    }
}
