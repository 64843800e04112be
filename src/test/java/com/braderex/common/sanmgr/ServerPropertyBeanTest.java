/*
 * Tests ServerPropertyBean. set checks a value's type against the named property, stores it, and
 * fires a PropertyChangeEvent with the bean as source when the value changes. A refused set throws
 * IllegalParameterException and leaves the stored value in place. POLICY_ENGINE_CHANGED acts as a
 * toggle: in the shown sets, each one flips the stored flag whatever value is passed.
 */
package com.braderex.common.sanmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.braderex.common.exception.IllegalParameterException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** The server properties bean: typed values and change events. */
public class ServerPropertyBeanTest {

    @Test
    public void setValuesAreReadBackAndHeardByListeners() throws Exception {
        ServerPropertyBean bean = new ServerPropertyBean();
        // Final so the anonymous listener below can add to it.
        final List events = new ArrayList();
        bean.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                events.add(ev);
            }
        });

        bean.set(ServerProperties.CLIENT_COUNT, Integer.valueOf(3));
        // Setting the same value again fires no event. The three sets therefore give two events:
        // one for the first value and one for 3 to 4.
        bean.set(ServerProperties.CLIENT_COUNT, Integer.valueOf(3));
        bean.set(ServerProperties.CLIENT_COUNT, Integer.valueOf(4));

        assertEquals(Integer.valueOf(4), bean.get(ServerProperties.CLIENT_COUNT));
        assertEquals(2, events.size());
        // The second event is the change from 3 to 4, so old and new values are checked on it.
        PropertyChangeEvent last = (PropertyChangeEvent) events.get(1);
        assertEquals(ServerProperties.CLIENT_COUNT, last.getPropertyName());
        assertEquals(Integer.valueOf(3), last.getOldValue());
        assertEquals(Integer.valueOf(4), last.getNewValue());
        assertEquals(bean, last.getSource());
    }

    @Test
    public void aWrongTypeANullOverAValueAndAnUnknownNameAreRefused() throws Exception {
        ServerPropertyBean bean = new ServerPropertyBean();
        bean.set(ServerProperties.CLIENT_COUNT, Integer.valueOf(3));
        // Three refusals: a String where an Integer is expected, null over an existing value, and
        // a property name the bean does not know.
        Object[][] bad = {
            {ServerProperties.CLIENT_COUNT, "three"},
            {ServerProperties.CLIENT_COUNT, null},
            {"No Such Property", Integer.valueOf(1)}};
        for (int i = 0; i < bad.length; i++) {
            try {
                bean.set((String) bad[i][0], bad[i][1]);
                fail("took " + bad[i][1] + " for " + bad[i][0]);
            } catch (IllegalParameterException expected) {
            }
        }
        // After every refusal the earlier value 3 is still stored, so a refused set leaves nothing
        // behind.
        assertEquals(Integer.valueOf(3), bean.get(ServerProperties.CLIENT_COUNT));
    }

    @Test
    public void thePolicyEngineFlagFlipsOnEverySet() throws Exception {
        ServerPropertyBean bean = new ServerPropertyBean();
        HashMap map = new HashMap();
        map.put(ServerProperties.POLICY_ENGINE_CHANGED, Boolean.FALSE);
        // Replacing the property map makes the flag start at FALSE.
        bean.setPropertyMap(map);
        // The value passed is FALSE, yet the result is TRUE. The next set passes TRUE and gets
        // FALSE, so the passed value does not decide the result.
        bean.set(ServerProperties.POLICY_ENGINE_CHANGED, Boolean.FALSE);
        assertEquals(Boolean.TRUE, bean.get(ServerProperties.POLICY_ENGINE_CHANGED));
        bean.set(ServerProperties.POLICY_ENGINE_CHANGED, Boolean.TRUE);
        assertEquals(Boolean.FALSE, bean.get(ServerProperties.POLICY_ENGINE_CHANGED));
    }
}
