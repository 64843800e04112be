package hosts;

import com.braderex.common.heartbeat.HeartbeatData;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.IVersion_RMI;
import com.braderex.common.util.PortAlgorithm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stand-in for the management server, a host program that is not part of this code. It runs an
 * RMI registry on 127.0.0.1 at the port set by braderex.registry.port (default
 * PortAlgorithm.BRADEREX_PORT) and binds "BradeRexVersion", an IVersion_RMI answering the version
 * given as the first argument ("3.1" by default), and "SANMgr", which implements ISanMgr and ILogin
 * (so IPing): ipEcho answers the caller's address, pingServer and pingSession a HeartbeatData.
 * Every other member answers with a RemoteException; it gives no licence.
 */
public class ManagementServer implements InvocationHandler
{
    private final String _version;
    private Registry _registry;
    private Remote _versionObject;
    private Remote _sanmgr;

    private ManagementServer(String version)
    {
        _version = version;
    }

    public static ManagementServer start(int port, String version) throws RemoteException
    {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        ManagementServer server = new ManagementServer(version);
        ClassLoader loader = ManagementServer.class.getClassLoader();
        server._versionObject = (Remote) Proxy.newProxyInstance(loader, new Class[] {IVersion_RMI.class}, server);
        server._sanmgr = (Remote) Proxy.newProxyInstance(loader, new Class[] {ISanMgr.class, ILogin.class}, server);
        server._registry = LocateRegistry.createRegistry(port);
        server._registry.rebind("BradeRexVersion", UnicastRemoteObject.exportObject(server._versionObject, 0));
        server._registry.rebind("SANMgr", UnicastRemoteObject.exportObject(server._sanmgr, 0));
        return server;
    }

    /** Unexports the registry and both objects, so callers find nothing at the port. */
    public void stop() throws RemoteException
    {
        UnicastRemoteObject.unexportObject(_versionObject, true);
        UnicastRemoteObject.unexportObject(_sanmgr, true);
        UnicastRemoteObject.unexportObject(_registry, true);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class)
        {
            return name.equals("equals") ? (Object) (proxy == args[0]) : method.invoke(this, args);
        }
        if (name.equals("getVersion"))
        {
            return _version;
        }
        if (name.equals("ipEcho"))
        {
            return RemoteServer.getClientHost();
        }
        if (name.equals("pingServer") || name.equals("pingSession"))
        {
            return new HeartbeatData();
        }
        throw new RemoteException("The management server stand-in does not serve " + name);
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.getInteger("braderex.registry.port", PortAlgorithm.BRADEREX_PORT).intValue();
        String version = (args.length > 0) ? args[0] : "3.1";
        start(port, version);
        System.out.println("management server stand-in, version " + version + ", registry on 127.0.0.1:" + port);
    }
}
