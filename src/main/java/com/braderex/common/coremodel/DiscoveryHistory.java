package com.braderex.common.coremodel;

import com.braderex.common.util.DateUtil;
import com.braderex.common.util.IPubliclyCloneable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * History of last ping/poll from managed element agent(s) through ICMPlug.
 * <p>We are keeping track of the time each poller last reported and when polled data expires;
 * this is useful for determining whether to 'retire' some ME.
 * <p>When an ME is created it is assigned an empty history. Each ICMPlug that assists in
 * discovering it needs to 'append' (contribute) its own 'trace'. A repeated contribution from
 * the same ICMPlug updates its existing Record.
 */
public class DiscoveryHistory implements IDiscoveryHistory, IPubliclyCloneable
{
    static final long serialVersionUID = 1L;

    /**
     * Each contribution (each ping registered through addContribution method) must be a Record.
     */
    public static class Record implements IDiscoveryHistory.IRecord
    {
        static final long serialVersionUID = 1L;

        private ManagedElement.Association _contributor; //null is OK (NULL_RECORD only)
        private long _contributionTime;
        private long _expiration; //the cached _contributionTime+_contributor.intvl

        /**
         * Creates a record for the given contributor; a null contributor makes the NULL_RECORD.
         */
        public Record(ManagedElement element, CMPlug contributor)
        {
            if (contributor != null)
            {
                _contributor = element.new Association(contributor);
            }
            //else this is NULL_RECORD and it is OK for it to be null
        }

        /**
         * Copies the given Record, binding its contributor association to the given element.
         */
        public Record(ManagedElement element, Record r)
        {
            if (r._contributor == null)
            {
                //This is NULL_RECORD -OK
                _contributor = null;
            }
            else
            {
                _contributor = element.new Association(r._contributor);
            }
            _contributionTime = r._contributionTime;
            _expiration = r._expiration;
        }

        /**
         * Sets the contribution time and recomputes the expiration timestamp from the
         * contributor's polling interval.
         */
        public void setContributionTime(long t)
        {
            _contributionTime = t;

            if (_contributor == null) //NULL_RECORD
            {
                // The NULL_RECORD has no polling interval, so it is treated as never expiring.
                _expiration = Long.MAX_VALUE;
            }
            else
            {
                long poll = ((ICMPlug)_contributor.getReference()).getPollingInterval();
                // Guard against long overflow: a polling interval of Long.MAX_VALUE means the
                // record never expires, and adding it to t would wrap negative. Otherwise, for
                // example, a 6-hour interval gives t + 21,600,000.
                _expiration = (poll == Long.MAX_VALUE) ?
                        Long.MAX_VALUE :  //forever, no need to add - possible overflow
                        t+poll;
            }
        }

        public long getExpirationTime()
        {
            return _expiration;
        }

        public ICMPlug getContributor()
        {
            return (_contributor == null) ? null : (ICMPlug)_contributor.getReference();
        }

        public long getContributionTime()
        {
            return _contributionTime;
        }

        public boolean isThisFor(CMPlug plug)
        {
            // The NULL_RECORD never matches a plug, so addContribution(plug) can never reuse it.
            return (_contributor == null) ? false : _contributor.equals(plug);
        }

        public String toString()
        {
            long now = System.currentTimeMillis();
            String retString = "{ ";
            retString += _contributor;
            retString += ", " + new Date(_contributionTime);

            if (_contributor == null) //the NULL_RECORD
            {
                retString += "FOREVER";
            }
            else
            {
                long intvl = ((ICMPlug)_contributor.getReference()).getPollingInterval();
                if (intvl == Long.MAX_VALUE)
                {
                    retString += "FOREVER";
                }
                else
                {
                    // This recomputes from the contributor's current polling interval, not from
                    // the cached _expiration, so the text follows interval changes made after the
                    // last contribution.
                    long et = _contributionTime+intvl-now;
                    if (et < 0)
                    {
                        retString += ", EXP'd: " + DateUtil.periodToString(-et);
                    }
                    else
                    {
                        retString += ", OK: " + DateUtil.periodToString(et);
                    }
                }
            }
            return retString += " }";
        }
    }

    private List _contributions; //java.util.List<Record>
    private ManagedElement _element;
    private Record NULL_RECORD;
    private long _expiration; //this will be 0 if no non-null Record,
    //then we'll use _nullExpiration (for m.e. that are never phoned home)
    private long _nullExpiration; //end of time, once the NULL_RECORD has contributed
    private long _inBandExpiration;
    private long _outOfBandExpiration;
    private long _firstDiscovered; //timestamp of first Record assigned
    private long _reDiscovered; //timestamp of first Record assigned after 'was missing';
    //if 0, indicates this M.E. hasn't been re-discovered yet
    private long _foundMissing;
    //timestamp of when this M.E. was found missing

    public DiscoveryHistory(ManagedElement me)
    {
        _contributions = new ArrayList();
        _element = me;
    }

    /**
     * Sets the 'back reference' to a newer self. Last thing to do when you copy me hierarchy.
     */
    void changeME(ManagedElement me)
    {
        _element = me;

        List oldContr = _contributions;
        _contributions = new ArrayList(oldContr.size());

        for (int i=0; i<oldContr.size(); i++)
        {
            Record r = new Record(me, (Record)oldContr.get(i));
            _contributions.add(r);

            // NULL_RECORD must point at its copy in _contributions (compared by identity)
            if (NULL_RECORD == oldContr.get(i))
            {
                NULL_RECORD = r;
            }
        }
    }

    /**
     * @return our 'parent'
     */
    ManagedElement getME()
    {
        return _element;
    }

    /**
     * Offers shallow clone of me.
     */
    public Object clone()
    {
        try
        {
            // Object.clone copies the fields only. The clone shares the same _contributions list,
            // Record objects and NULL_RECORD with this instance.
            return super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            // The fallback returns an empty history bound to the same element, with no
            // contributions or timestamps.
            return new DiscoveryHistory(_element);
        }
    }


    /**
     * Copies all the values from 'from', while maintaining it's back-reference to change it later.
     */
    final void copy(DiscoveryHistory from)
    {
        _expiration = from._expiration;
        _firstDiscovered = from._firstDiscovered;
        _foundMissing = from._foundMissing;
        _inBandExpiration = from._inBandExpiration;
        _nullExpiration = from._nullExpiration;
        _outOfBandExpiration = from._outOfBandExpiration;
        _reDiscovered = from._reDiscovered;

        _contributions.clear();
        NULL_RECORD = null;

        for (int i=0; i<from._contributions.size(); i++)
        {
            Record fromRecord = (Record)from._contributions.get(i);
            Record r = new Record(_element, fromRecord);
            _contributions.add(r);

            // NULL_RECORD must point at the copy that sits in _contributions, because
            // addContribution and the expiration logic compare it by identity.
            if (from.NULL_RECORD == fromRecord)
            {
                NULL_RECORD = r;
            }
        }
    }

    /**
     * Registers a contribution from an implicit ICMPlug, as an empty trace. This method should only be used
     * for managedElement that are assumed to be always 'in' (never to expire).
     */
    public void addContribution()
    {
        addContribution(null, 0);
    }

    /**
     * Registers a contribution from given ICMPlug, for the time of System.currentTimeMillis().
     */
    public void addContribution(CMPlug plug)
    {
        addContribution(plug, 0);
    }

    /**
     * The time t is assumed to be a valid 'time of contribution'; 0 stands for the current time.
     */
    public void addContribution(long t)
    {
        addContribution(null, t);
    }

    /**
     * @param t is the 'time of contribution'
     * @param plug can be null, for those records that do not expire
     */
    public void addContribution(CMPlug plug, long t)
    {
        Record r = null;

        // A time of 0 means "now". Stored contribution times are therefore never 0 when they come
        // through here.
        if (t == 0)
        {
            t = System.currentTimeMillis();
        }

        if (plug != null)
        {
            boolean found = false;

            // Keep at most one Record per plug: a repeated contribution refreshes the existing
            // Record's time instead of adding a second one.
            Iterator i = _contributions.iterator();
            while (i.hasNext())
            {
                r = (Record)i.next();
                if (r.isThisFor(plug))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                r = new Record(_element, plug);
                _contributions.add(r);
            }
        }
        else //plug==null==>infinitely long contribution
        {
            // The NULL_RECORD is created lazily and only once. Every plug-less contribution
            // refreshes that same Record.
            if (NULL_RECORD == null)
            {
                NULL_RECORD = new Record(_element, (CMPlug)null);
                _contributions.add(NULL_RECORD);
            }
            r = NULL_RECORD;
        }

        r.setContributionTime(t);
        long expiresAt = r.getExpirationTime();

        if (_firstDiscovered == 0)
        {
            // _firstDiscovered is set only by the first contribution and is never reset.
            _firstDiscovered = t;
        }

        if (_reDiscovered == 0)
        {
            // setFoundMissing resets _reDiscovered to 0, so the first contribution after that
            // records the rediscovery time.
            _reDiscovered = t;
        }

        // The NULL_RECORD feeds only _nullExpiration. getExpirationTime uses it only while no plug
        // has contributed.
        if (r == NULL_RECORD)
        {
            _nullExpiration = expiresAt;
        }
        else if (expiresAt > _expiration)
        {
            // _expiration only ever grows. A later contribution whose expiry is earlier does not
            // shorten it.
            _expiration = expiresAt;
        }

        // Plug-less contributions never touch the in-band or out-of-band expirations.
        if (plug != null)
        {
            if (plug.isInBand())
            {
                if (expiresAt > _inBandExpiration)
                {
                    _inBandExpiration = expiresAt;
                }
            }
            else
            {
                if (expiresAt > _outOfBandExpiration)
                {
                    _outOfBandExpiration = expiresAt;
                }
            }
        }
    }

    public long getFirstDiscovery()
    {
        return _firstDiscovered;
    }

    public long getReDiscovery()
    {
        return _reDiscovered;
    }

    public long getFoundMissing()
    {
        return _foundMissing;
    }

    public void setFoundMissing(long t)
    {
        // Clearing _reDiscovered re-arms it for the next addContribution call.
        _reDiscovered = 0;
        _foundMissing = t;
    }

    public IDiscoveryHistory.IRecord[] getContributions()
    {
        return (IDiscoveryHistory.IRecord[])_contributions.toArray(new IDiscoveryHistory.IRecord[0]);
    }

    public IDiscoveryHistory.IRecord getLatestContribution()
    {
        Record latestR = null;
        long latestT = 0;
        Iterator i = _contributions.iterator();
        while (i.hasNext())
        {
            Record r = (Record)i.next();
            long t = r.getContributionTime();
            // The comparison is strict, so on equal times the earliest Record in the list wins.
            // The result is null when the list is empty.
            if (latestT == 0 || latestT < t)
            {
                latestR = r;
                latestT = t;
            }
        }

        return latestR;
    }

    public IDiscoveryHistory.IRecord[] getUnexpiredContributions()
    {
        long t = System.currentTimeMillis();
        Collection c = new ArrayList();

        Iterator i = _contributions.iterator();
        while (i.hasNext())
        {
            Record r = (Record)i.next();
            // A Record that expires exactly now counts as expired.
            if (r.getExpirationTime() > t)
            {
                c.add(r);
            }
        }

        return (IDiscoveryHistory.IRecord[])
            c.toArray(new IDiscoveryHistory.IRecord[c.size()]);
    }

    /**
     * 0 is returned if no in-band plug has contributed.
     */
    public long getInBandExpirationTime()
    {
        return _inBandExpiration;
    }

    public long getOutOfBandExpirationTime()
    {
        return _outOfBandExpiration;
    }

    /**
     * Falls back to the NULL Record's expiration when no plug has contributed.
     */
    public long getExpirationTime()
    {
        //the _expiration portion never considers the NULL Record
        return _expiration > 0 ?
            _expiration :
            _nullExpiration;
    }

    /**
     * The NULL_RECORD counts only when no plug has contributed, since getExpirationTime prefers
     * _expiration whenever it is non-zero.
     */
    public boolean doesUnexpiredContributionExists()
    {
        return getExpirationTime() > System.currentTimeMillis();
    }

    public String toString()
    {
        String retString = "{ " + _contributions.size();
        retString += " IX: " + _inBandExpiration + " OX: " + _outOfBandExpiration + " ";

        Iterator i = _contributions.iterator();
        while (i.hasNext())
        {
            retString += i.next() + ", ";
        }

        return retString += " }";
    }

//-------------------------------------------------
    public static void main(String[] args)
    {
        Fabric f = new Fabric("Fabric");
        long aMinute = 1000*60;
        long anHour = aMinute * 60;
        long aDay = anHour * 24;
        CMPlug p1 = new CMPlug("First Plug");
        // An interval of 0 makes this Record expire at the moment it was contributed.
        p1.setPollingInterval(0);
        long d1 = System.currentTimeMillis();
        CMPlug p2 = new CMPlug("Second Plug");
        p2.setPollingInterval(6*anHour);
        long d2 = d1-aDay;
        CMPlug p3 = new CMPlug("Third Plug");
        p3.setPollingInterval(2*aDay+5*aMinute);
        long d3 = d2-aDay;
        CMPlug p4 = new CMPlug("Fourth Plug");
        p4.setPollingInterval(aMinute);
        long d4 = d3-aDay;

        DiscoveryHistory h = new DiscoveryHistory(f);
        System.out.println("Add " + p1 + " at " + new Date(d1) + " for " + DateUtil.periodToString(p1.getPollingInterval()));
        h.addContribution(p1, d1);
        System.out.println("Add " + p2 + " at " + new Date(d2) + " for " + DateUtil.periodToString(p2.getPollingInterval()));
        h.addContribution(p2, d2);
        System.out.println("Add " + p3 + " at " + new Date(d3) + " for " + DateUtil.periodToString(p3.getPollingInterval()));
        h.addContribution(p3, d3);
        System.out.println("Add " + p4 + " at " + new Date(d4) + " for " + DateUtil.periodToString(p4.getPollingInterval()));
        // p4 is added at d4 first and then again at "now". The second call reuses the same Record,
        // so the history holds four Records.
        h.addContribution(p4, d4);
        System.out.println("Add " + p4 + " at " + 0 + " for " + DateUtil.periodToString(p4.getPollingInterval()));
        h.addContribution(p4, 0);

        System.out.println("History: " + h);
        System.out.println("Latest contribution: " + h.getLatestContribution());

        IDiscoveryHistory.IRecord[] records = h.getUnexpiredContributions();
        System.out.println("Unexpired contributions: ");
        for (int i=0; i<records.length; i++)
        {
            System.out.println("" + records[i]);
        }

        // The overall expiration is the largest plug expiry. p3 contributes d3 + 2 days + 5 min =
        // d1 + 5 min, which beats p4's now + 1 min.
        System.out.println("Expiration Time: " + new Date(h.getExpirationTime()));

        long p;

        // 38 h 15 min 12.345 s = 137,712,345 ms. This stays in long arithmetic because anHour is a
        // long.
        p = 38 * anHour + 15 * aMinute + 12345;
        System.out.println("Test time period: " + DateUtil.periodToString(p));
        System.out.println("Test time period: " + DateUtil.periodToString8601(p));

        // 3122 h 3 min 6.009 s = 11,239,386,009 ms, which exceeds the int range.
        p = 3122 * anHour + 3 * aMinute + 6009;
        System.out.println("Test time period: " + DateUtil.periodToString(p));
        System.out.println("Test time period: " + DateUtil.periodToString8601(p));

        System.out.println("+++ -9223372036854742806");
    }
}
