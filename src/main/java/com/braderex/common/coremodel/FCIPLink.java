/*
 * Models a link from a first FC port towards a target IP address, holding a list of IP link
 * associations with an is-set flag. Its key is scoped under the first port's key, so the target
 * address plays no part in identity. Both attributes are refused on the per-attribute update path,
 * and only a whole-element update merges the IP link list. The second port is never stored but
 * searched for on each call by matching ether port addresses against the target. Hibernation makes
 * the first port forget this link.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FCIPLink extends CMAssociation implements IFCIPLink
{
    static final long serialVersionUID = 1L;


    /**
     * Not among the reported attributes and not part of the key; getSecondPort is its only reader
     * besides the getter.
     */
    private String _targetIPAddress;
    /**
     * Set once in the constructor and never null afterwards, because setFirstPort rejects null and
     * nothing else reassigns it.
     */
    private ManagedElement.Association _firstPort;
    private List _ipLinks = new ArrayList();
    private boolean _isIPLinksSet = false;

    private static final IAttribute _attributes[] = {
        IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_FIRSTPORT,
        IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_IPLINKS,
    };

    Collection getElementAttributes()
    {
        Collection attributes = super.getElementAttributes();
        for (int i = 0; i < _attributes.length; i++)
        {
            attributes.add(_attributes[i]);
        }
        return attributes;
    }

    Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
    {
        if (attribute == IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_FIRSTPORT)
        {
            return ManagedElement.getAssociationKey(_firstPort);
        }
        if (attribute == IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_IPLINKS)
        {
            return ManagedElement.convertAssociationsToKeyArray(_ipLinks);
        }
        return super.getElementAttributeValue(attribute);
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        // The first port always counts as set because the constructor requires a non-null one.
        if (attribute == IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_FIRSTPORT)
        {
            return true;
        }
        if (attribute == IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_IPLINKS)
        {
            return isIPLinksSet();
        }
        return super.isElementAttributeSet(attribute);
    }

    public Collection getAssociations()
    {
        Collection associations = super.getAssociations();
        // Appends the first port link and then the IP links to the inherited collection while
        // holding this object's monitor.
        synchronized (this)
        {
            associations.add(_firstPort);
            associations.addAll(_ipLinks);
        }
        return associations;
    }

    void deleteAssociations()
    {
        super.deleteAssociations();
        // Clears only the IP link list; the first port link stays in place.
        _ipLinks = new ArrayList();
    }

    void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
        // After the inherited hibernation, the first port is asked to forget this link.
        _preHibernationRemovePorts(createAVC, fireAVC, modifiedElements, avcEvents);
    }

    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        boolean changed = false;

        FCIPLink fl = (FCIPLink)me;
        changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents) ||
            changed;

        // Only the IP link list is taken from fl; the first port and the target address are left
        // as they were set at construction.
        if (fl.isIPLinksSet())
        {
            // The flag is raised before merging, so an empty incoming list still marks this side
            // as set; an event is built only when the merge reports a change.
            markIPLinksSet(true);
            MergeResult result = mergeAssociationCollections(_ipLinks, fl._ipLinks);
            if (result.isChanged())
            {
                changed = true;
                if (createAVC)
                {
                    MergeResult avcResult = new MergeResult(result, _ipLinks);
                    attributeUpdated(fireAVC, avcEvents,
                        IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_IPLINKS,
                        null,
                        avcResult);
                }
            }
        }
        return changed;
    }

    /**
     * ONLY USED BY THE SYSTEM.  NEVER ACCESS OUTSIDE OF CLME IMPL.
     */
    boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC,
        boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue
    {
        boolean changed = false;

        // Both attributes of this class are refused with NotPermitted; any other attribute goes to
        // the superclass.
        if (attribute == IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_FIRSTPORT)
        {
            throw new MEException.NotPermitted(attribute);
        }
        else if (attribute == IFCIPLinkAttributes.ATTR_ASSOC_FCIPLINK_IPLINKS)
        {
            throw new MEException.NotPermitted(attribute);
        }
        else
        {
            changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents) ||
                changed;
        }
        return changed;
    }

    public Object clone()
    {
        FCIPLink clonedObj = (FCIPLink)super.clone();
        // clone all the associations
        clonedObj._firstPort = ManagedElement.cloneAssociation(clonedObj, _firstPort);
        // A new list sized to the current count keeps the clone from sharing this object's list.
        clonedObj._ipLinks = new ArrayList(_ipLinks.size());
        ManagedElement.cloneAssociations(clonedObj, clonedObj._ipLinks, _ipLinks);
        return clonedObj;
    }

    public ManagedElement deepClone(java.util.Map clonedElements)
    {
        FCIPLink clonedObj = (FCIPLink)super.deepClone(clonedElements);
        // clone all the associations
        clonedObj._firstPort = ManagedElement.deepCloneAssociation(clonedObj, _firstPort, clonedElements);
        clonedObj._ipLinks = new ArrayList(_ipLinks.size());
        ManagedElement.deepCloneAssociations(clonedObj, clonedObj._ipLinks, _ipLinks, clonedElements);
        return clonedObj;
    }

    public void markEverythingSet(boolean flag)
    {
        super.markEverythingSet(flag);
        markIPLinksSet(flag);
    }

    public FCIPLink(FCPort firstPort, String targetIPAddress)
    {
        this((MEService)null, firstPort, targetIPAddress);
    }

    public FCIPLink(MEService meService, FCPort firstPort, String targetIPAddress)
    {
        super(meService, ElementType.FCIPLINK);
        // setFirstPort and setTargetIPAddress throw IllegalArgumentException on bad input, so
        // construction fails before setKey runs.
        setFirstPort(firstPort);
        setTargetIPAddress(targetIPAddress);
        setKey(createKey(firstPort));
    }

    private void setFirstPort(FCPort firstPort)
    {
        if (firstPort == null)
        {
            throw new IllegalArgumentException("firstPort is null");
        }
        _firstPort = new ManagedElement.Association(firstPort);
    }

    private void setTargetIPAddress(String targetIPAddress)
    {
        // A blank address such as "   " is rejected; an accepted one is stored untrimmed, and
        // getSecondPort matches it with equals, so surrounding spaces would prevent a match.
        if ((targetIPAddress == null) || (targetIPAddress.trim().length() == 0))
        {
            throw new IllegalArgumentException("target ip address can't be null");
        }
        _targetIPAddress = targetIPAddress;
    }

    private void _preHibernationRemovePorts(boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        // The port is recorded as modified only when forgetFCIPConnection reports that it changed
        // something.
        FCPort port = (FCPort)getFirstPort();
        if (port != null)
        {

            if (port.forgetFCIPConnection(this, createAVC, fireAVC, avcEvents))
            {
                addToModifiedElements(modifiedElements, port);
            }
        }
    }

    public IFCPort getFirstPort()
    {
        return (IFCPort)_firstPort.getReference();
    }

    public String getTargetIPAddress()
    {
        return _targetIPAddress;
    }

    public IFCPort getSecondPort()
    {
        // go find it
        if (_getMEService() == null)
        {
            return null;
        }
        java.util.List elements = _getMEService().getManagedElementsByElementType(ElementType.ETHERPORT);
        for (int i = 0; i < elements.size(); i++)
        {
            EtherPort ep = (EtherPort)elements.get(i);
            String ipaddrs[] = ep.getIPAddresses();
            for (int j = 0; j < ipaddrs.length; j++)
            {
                if (ipaddrs[j].equals(_targetIPAddress))
                {
                    // found it
                    IFCPort port = null;
                    IComputerSystem sys = (IComputerSystem)ep.getContainer();
                    if (sys != null)
                    {
                        IFCNode node = sys.getNode();
                        if (node != null)
                        {
                            IFCPort ports[] = node.getPorts();
                            if (ports.length > 0)
                            {
                                port = ports[0];
                            }
                        }
                    }
                    return port;
                }
            }
        }
        return null;
    }

    public boolean isIPLinksSet()
    {
        return _isIPLinksSet;
    }

    public void markIPLinksSet(boolean flag)
    {
        this._isIPLinksSet = flag;
    }

    public static IKey createKey(IFCPort firstPort)
    {
        // Pairs an FCIPLINK string key with the first port's key, so each first port yields one
        // key whatever the target address.
        if (firstPort == null)
        {
            throw new IllegalArgumentException("firstPort is null");
        }
        return new ScopedKey(new StringKey(ElementType.FCIPLINK), firstPort.getKey());
    }

}
