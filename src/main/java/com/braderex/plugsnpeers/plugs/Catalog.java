package com.braderex.plugsnpeers.plugs;

import com.braderex.common.persistence.Deployment;
import com.braderex.common.platform.Platform;
import com.braderex.common.util.ArrayUtil;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Maintain a list of containers, and provide interfaces for access. The runtime holds a catalog,
 * where all known containers can register. Two types of containers are registered. "Deployed"
 * containers are obtained from the deployment at initialization time. Additional containers can
 * be dynamically added. Each list is kept separately, and the capabilities of all plugs in all
 * containers are cached until the catalog is rebuilt.
 * <p>
 * The Catalog provides a factory point for retrieving the singleton instance, and simple aggregation
 * of the plugs of all known containers.
 * </p>
 */
public class Catalog
{
    /**
     * Created by the first getInstance call and reused after that.
     */
    static Catalog theCatalog;

    /**
     * Index DEPLOYED (0) and ADDED (1). plugLists and capabilityLists use the same
     * [list][container][plug][capa] layout.
     */
    private IContainer[][] containerLists = new IContainer[2][];
    private IPlug[][][] plugLists = new IPlug[2][][];
    /**
     * Null means the cache is invalid. The next reader calls refresh to rebuild it.
     */
    private CapaPlug[][][][] capabilityLists;
    private long epoch;
    private Identification id;

    /**
     * Used as array indexes, so they must stay 0 and 1 to match the two-slot arrays.
     */
    private static int DEPLOYED = 0;
    private static int ADDED = 1;

    private Catalog()
    {
        String myHost;

        try
        {
            // The host address is used only in the catalog's name. Any failure falls back to
            // "(Unknown)".
            myHost = Platform.getPlatform().getHostAddress();
        }
        catch (Exception e)
        {
             myHost = "(Unknown)";
        }
        id = new Identification("Catalog ("+myHost+")", "BradeRex", 0, null);
        // Deployed containers are read from Deployment only here. The Class object is cached in
        // containerClass for later calls.
        containerLists[DEPLOYED] = (IContainer[])Deployment.getImplementations((containerClass == null ? (containerClass=classForName("com.braderex.plugsnpeers.plugs.IContainer")) : containerClass).getName());
        // A deployment that names no containers gives null.
        if (containerLists[DEPLOYED] == null)
        {
            containerLists[DEPLOYED] = new IContainer[0];
        }
        for (int i=0; i<containerLists[DEPLOYED].length; i++)
        {
            containerLists[DEPLOYED][i].setHostId(id);
        }
        // Empty rather than null, so loops over both lists can read length.
        containerLists[ADDED] = new IContainer[0];
    }

    /**
     * Interface to add an IContainer to catalog.
     * @param newContainer IContainer
     */
    public synchronized void add(IContainer newContainer)
    {
        // Duplicates are found by identity (==) across both lists. Adding the same container again
        // is a silent no-op.
        for (int list=0; list<containerLists.length; list++)
        {
            for (int cntnr=0; cntnr<containerLists[list].length; cntnr++)
            {
                if (newContainer == containerLists[list][cntnr])
                {
                    return;  // Don't add duplicate!
                }
            }
        }
        // Prepends the new container, so index 0 is the most recent. Adding C to [B, A] gives [C,
        // B, A].
        IContainer[] newArray = new IContainer[containerLists[ADDED].length+1];
        System.arraycopy(containerLists[ADDED], 0, newArray, 1, containerLists[ADDED].length);
        newArray[0] = newContainer;
        newContainer.setHostId(id);
        // A new array replaces the old one instead of changing it, so copies already handed out
        // stay the same.
        containerLists[ADDED] = newArray;
        epoch = System.currentTimeMillis();
        // Dropping the cache makes the next getPlugs or listCapabilities ask every container and
        // plug again.
        capabilityLists = null; // Invalidate capability cache
    }

    /**
     * Obtains the singleton instance of the Catalog of known containers.
     * @return Catalog
     */
    public static Catalog getInstance() {
        if (theCatalog == null)
        {
            theCatalog = new Catalog();
        }
        return theCatalog;
    }

    /**
     * Return the list of added containers.
     */
    public synchronized IContainer[] getAddedContainers()
    {
        return (IContainer[])ArrayUtil.copy(containerLists[ADDED]);
    }

    /**
     * Return the list of deployed containers.
     */
    public IContainer[] getDeployedContainers()
    {
        return (IContainer[])ArrayUtil.copy(containerLists[DEPLOYED]);
    }

    /**
     * Returns a list of known contained plugs, in aggregate
     * @return IPlug[]
     */
    public synchronized IPlug[] getPlugs()
    {
        IPlug[][][] plugs=null;

        // The loop repeats if rebuild clears the cache again before this check.
        while (capabilityLists == null)
        {
            refresh();
        }
        plugs = plugLists;
        return flatten(plugs);
    }

    /**
     * To be called when something changes to invalidate capabilities cache.
     */
    public void rebuild()
    {
        epoch = System.currentTimeMillis();
        capabilityLists = null; // Invalidate capability cache
    }

    /**
     * Return the list of known capabilities and their associated plug.
     * Returned list is rebuilt when the cache has been invalidated.
     */
    public CapasAndPlugs listCapabilities()
    {
        return listCapabilities(capabilityClass== null ? (capabilityClass=classForName("com.braderex.plugsnpeers.plugs.Capability")) : capabilityClass);
    }

    /**
     * Return the list of known capabilities assignable to type and their associated plug.
     * Returned list is rebuilt when the cache has been invalidated.
     */
    public CapasAndPlugs listCapabilities(Class type)
    {
        CapaPlug[][][][] lists;

        // iterate over all elements looking for capa equal to class
        if (!(capabilityClass == null ? (capabilityClass=classForName("com.braderex.plugsnpeers.plugs.Capability")) : capabilityClass).isAssignableFrom(type))
        {
            throw new IllegalArgumentException("Not an Capability!");
        }

        // This local snapshot keeps the iteration on one table even if rebuild nulls the field
        // meanwhile.
        if ((lists = capabilityLists) == null)
        {
            lists = refresh();
        }

        ArrayList capaPlugs = new ArrayList();
        for (int list=0; list<lists.length; list++)
        {
            for (int cntnr=0; cntnr<lists[list].length; cntnr++)
            {
                for (int plug=0; plug<lists[list][cntnr].length; plug++)
                {
                    for (int capa=0; capa<lists[list][cntnr][plug].length; capa++)
                    {
                        CapaPlug CP = lists[list][cntnr][plug][capa];
                        // isInstance matches subclasses of type and never matches a null
                        // capability.
                        if (type.isInstance(CP.capa))
                        {
                            capaPlugs.add(CP);
                        }
                    }
                }
            }
        }
        int size = capaPlugs.size();
        // The array's runtime type is type, so the caller can cast it, for example to
        // EventCapability[]. capas[i] belongs to plugs[i].
        Capability[] capas = (Capability[])Array.newInstance(type, size);
        IPlug[] plugs = new IPlug[size];
        for (int i=0; i<size; i++)
        {
            CapaPlug cp = (CapaPlug)capaPlugs.get(i);
            capas[i] = cp.capa;
            plugs[i] = cp.plug;
        }
        return new CapasAndPlugs(capas, plugs);
    }

    /**
     * Return the time of the last change or refresh of the capability cache.
     */
    public long epoch()
    {
        return epoch;
    }

    static Class containerClass;
    static Class capabilityClass;

    /**
     * Needs a completed refresh. The caller about(PrintStream) makes sure of that before calling.
     */
    void about(PrintStream out, int list, String text)
    {
        out.println(text+containerLists[list].length);
        for (int cntnr=0; cntnr<containerLists[list].length; cntnr++)
        {
           out.println("\t" + containerLists[list][cntnr].about());
           out.println("\tPlugs: " + plugLists[list][cntnr].length);
           for (int plug = 0; plug < plugLists[list][cntnr].length; plug++)
           {
               out.println("\t\t" + plugLists[list][cntnr][plug].about());
               out.println("\t\tCapabilities: " + capabilityLists[list][cntnr][plug].length);
               for (int capa = 0; capa < capabilityLists[list][cntnr][plug].length; capa++)
               {
                   out.println("\t\t\t" + capabilityLists[list][cntnr][plug][capa].capa);
               }
           }
        }
    }

    /**
     * Reports on all known containers, plugs, and capabilities as seen by this catalog.
     * @param out PrintStream
     */
    public synchronized void about(PrintStream out)
    {
        if (capabilityLists == null)
        {
            refresh();
        }
        out.println(id.toString()+" at "+new Date(epoch));
        about(out, DEPLOYED, "Deployed Containers: ");
        about(out, ADDED, "Added Containers: ");
        out.flush();
    }

    /**
     * Asks every container for its plugs and every plug for its capabilities. plugLists is filled
     * in place, and capabilityLists is set only at the end. If an exception escapes, the cache
     * stays null.
     */
    synchronized CapaPlug[][][][] refresh()
    {
        CapaPlug[][][][] capas = new CapaPlug[2][][][];

        for (int list=0; list<containerLists.length; list++)
        {
            capas[list] = new CapaPlug[containerLists[list].length][][];
            plugLists[list] = new IPlug[containerLists[list].length][];
            for (int cntnr=0; cntnr<containerLists[list].length; cntnr++)
            {
                plugLists[list][cntnr] = containerLists[list][cntnr].getPlugs();
                capas[list][cntnr] = new CapaPlug[plugLists[list][cntnr].length][];
                for (int plug=0; plug<plugLists[list][cntnr].length; plug++)
                {
                    capas[list][cntnr][plug] = CapaPlug.capaPlugs(plugLists[list][cntnr][plug].capabilities());
                    for (int capa=0; capa<capas[list][cntnr][plug].length; capa++)
                    {
                        // Links each capability back to the plug that offered it, because
                        // capaPlugs leaves plug null.
                        capas[list][cntnr][plug][capa].plug = plugLists[list][cntnr][plug];
                    }
                }
            }
        }
        epoch = System.currentTimeMillis();
        capabilityLists = capas;
        return capas;
    }

    /**
     * Deployed plugs come first, then added ones. For example, {{{p1,p2}},{{p3},{}}} gives total 3
     * and [p1,p2,p3].
     */
    IPlug[] flatten(IPlug[][][] pluglist)
    {
        int total=0;
        for (int i=0; i<pluglist.length; i++)
        {
           for (int j=0; j<pluglist[i].length; j++)
           {
               total += pluglist[i][j].length;
           }
        }

        IPlug[] flat = new IPlug[total];
        int x=0;
        for (int i=0; i<pluglist.length; i++)
        {
           for (int j=0; j<pluglist[i].length; j++)
           {
               System.arraycopy(pluglist[i][j], 0, flat, x, pluglist[i][j].length);
               x += pluglist[i][j].length;
           }
        }
        return flat;
    }

    private static class CapaPlug
    {
        private Capability capa;
        private IPlug plug;

        private CapaPlug(Capability capa, IPlug plug)
        {
            this.capa = capa;
            this.plug = plug;
        }

        /**
         * Leaves plug null. The caller fills it in.
         */
        private static CapaPlug[] capaPlugs(Capability[] capas)
        {
            CapaPlug[] array = new CapaPlug[capas.length];
            for (int i=0; i<capas.length; i++)
            {
                array[i] = new CapaPlug(capas[i], null);
            }
            return array;
        }
    }


    /**
     * Demo: lists the capabilities, adds two test containers holding 3 and 4 plugs, then lists
     * them again.
     */
    public static void main(String[] args) {
       System.out.println("Build a catalog!");
       Catalog catalog = Catalog.getInstance();
       Capability[] capas = catalog.listCapabilities().capas;
       catalog.about(System.out);
       System.out.println("Capabilities: " + capas.length);
       System.out.println("\n");
       catalog.add(new TestContainer(3));
       catalog.add(new TestContainer(4));
       capas = catalog.listCapabilities().capas;
       catalog.about(System.out);
       System.out.println("Capabilities: " + capas.length);
       System.out.println("That's all, folks!");
       System.exit(0);
    }


/*
=========================================
Test Classes
=========================================
*/


    static class TestContainer implements IContainer
    {
        /**
         * Shared by all instances and grows by 10 per container. The first container's plugs get
         * 10, 11, 12 and the second's get 20 to 23.
         */
        private static int inst;
        /**
         * Static, so every TestContainer shares one identity and one host id.
         */
        private static Identification id;
        private static Identification hostId;
        private IPlug[] myPlugs;

        static
        {
            id = new Identification("Test Container", "BradeRex", 0, null);
        }

        public TestContainer(int num)
        {
            inst += 10;
            myPlugs = new IPlug[num];
            for (int i=0; i<myPlugs.length; i++)
            {
                myPlugs[i] = new TestPlug(inst + i);
                myPlugs[i].setContainer(this);
            }
        }

        public Identification about()
        {
            return id;
        }

        public void setHostId(Identification hostId)
        {
            TestContainer.hostId = hostId;
            id.setContainedBy(hostId);
        }

        public Identification getHostId()
        {
            return hostId;
        }

        public IPlug[] getPlugs()
        {
            return myPlugs;
        }

        public Map getEnvironment()
        {
           return Collections.EMPTY_MAP;
        }

        public String toString()
        {
            return id.toString();
        }

        public void exit()
        {
        }
    }



    static class TestPlug implements IPlug
    {
        int counter;
        IContainer container;
        Capability[] myCapas;

        TestPlug(int counter)
        {
            this.counter = counter;
            // 0 to 3 capabilities, chosen at random.
            int capaCount = (int)(Math.random() * 4);
            myCapas = new Capability[capaCount];
            for (int j=0; j<myCapas.length; j++)
            {
                // magic is j*counter. Counter 11 gives 0, 11, 22.
                myCapas[j] = new TestCapability(j*counter);
            }
        }

        public com.braderex.plugsnpeers.plugs.PlugResponseRecord[] update(Capability[] requests, long fresh)
        {
            return null;
        }

        public com.braderex.plugsnpeers.plugs.PlugResponseRecord update(Capability requests, long fresh, Object param)
        {
            return null;
        }

        public Identification about()
        {
            return new Identification("Test plug", "SAN", counter, null);
        }

        public Capability[] capabilities()
        {
            return myCapas;
        }

        public void setContainer(IContainer newContainer)
        {
            container = newContainer;
        }

        public IContainer getContainer()
        {
            return container;
        }
    }

    static class TestCapability extends Capability
    {
        int magic;

        TestCapability(int magic)
        {
            this.magic = magic;
        }

        public String toString()
        {
            return "Test Capability with magic " + magic;
        }
    }

    /**
     * Returns a class object for the specified class name.
     *
     * @param   className   the name of the class
     * @return  the class object for the specified class name
     *
     * @throws  NoClassDefFoundError
     */
    static Class classForName(String className)
    {
	// Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no try
	// block.
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Parallel arrays: capas[i] is offered by plugs[i].
     */
    public static class CapasAndPlugs
    {
        public Capability[] capas;
        public IPlug[] plugs;

        public CapasAndPlugs(Capability[] capas, IPlug[] plugs)
        {
            this.capas = capas;
            this.plugs = plugs;
        }
    }
}
