/*
 * Checks how User decides identity and how it copies. Two users with the same id count as one in a
 * hash set. The view from getUnmodifiableUser is expected to report the wrapped user's fields,
 * properties and hash code. Cloning that view, or copying from it into a fresh User, is expected
 * to give a user that exactlyEquals the original.
 */
package com.braderex.common.sanmgr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.braderex.common.event.EventFilter;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class UserTest {

    @Test
    public void usersWithOneIdAreOneUserInASet() {
        Set users = new HashSet();
        users.add(new User("ann", "pw1", User.ADMIN, "Ann", false, "", null));
        // The password, role, name, notification flag and address all differ from the first user,
        // yet the set should still hold one entry. So equals and hashCode are expected to match on
        // the shared id alone.
        users.add(new User("ann", "pw2", User.BROWSE, "Ann Lee", true, "ann@example.com", null));
        assertEquals(1, users.size());
    }

    @Test
    public void theUnmodifiableViewShowsTheUserItWraps() {
        EventFilter filter = new EventFilter(true);
        User user = new User("ann", "pw", User.ADMIN, "Ann", true, "ann@example.com; ops@example.com", filter);
        // This property is set before the view is made, so the view has to show the wrapped user's
        // live properties.
        user.putUserProperty("layout", "tree");
        User view = user.getUnmodifiableUser();

        assertEquals("ann@example.com; ops@example.com", view.getEmailAddress());
        assertEquals(true, view.isNotificationActive());
        assertEquals(filter, view.getEventFilter());
        assertEquals("tree", view.getUserProperties().get("layout"));
        // The view and its user must hash alike, so either can stand for the other as a hash key.
        assertEquals(user.hashCode(), view.hashCode());

        // The clone must be a new object but carry the full data, including the property set
        // earlier.
        User copy = (User) view.clone();
        assertNotSame(view, copy);
        assertTrue(copy.exactlyEquals(user));
        assertEquals("tree", copy.getUserProperties().get("layout"));
    }

    @Test
    public void aUserCopiedFromAnUnmodifiableViewGetsTheWrappedData() {
        User user = new User("ann", "pw", User.ADMIN, "Ann", true, "ann@example.com", null);
        User copy = new User();
        copy.copy(user.getUnmodifiableUser());
        assertTrue(copy.exactlyEquals(user));
        // exactlyEquals is also expected to hold the other way round, with the view as the
        // argument.
        assertTrue(user.exactlyEquals(user.getUnmodifiableUser()));
    }
}
