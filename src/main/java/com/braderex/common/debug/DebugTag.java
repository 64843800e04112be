package com.braderex.common.debug;

import com.braderex.common.util.CollectionsUtil;
import com.braderex.common.util.StringComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The DebugTag class is used to control the visibility of debug messages.
 * A DebugTag class can be in one of three states: on, off or unspecified.
 * Messages are visible only when the debug tag is on.
 * <P>
 * DebugTags are organized into a tree. A tag with an unspecified state inherits
 * its on/off status from its parent/ancestor, except for the Root tag which
 * defaults to the off state.
 */

public class DebugTag implements Comparable, Serializable {

    /**
     * Static fields initialize in textual order. The constructors for ROOT, DEFAULT_TAG and
     * LEGACY_TAG below already use _tags and _staticTagChangeListeners, so both must stay declared
     * above those tags.
     */
    static final long serialVersionUID = 1L;

    /**
     * The default name of the top debug tag
     */
    public static final String ROOT_NAME = "Root";

    /**
     * The default debug tag used by Debug.
     */
    public static final String DEFAULT_TAG_NAME = "default";

    /**
     * The default debug tag used by old code.
     */
    public static final String LEGACY_TAG_NAME = "legacy";

    private static Map _tags = new HashMap();
    private static List _staticTagChangeListeners = new ArrayList();
    private List _tagChangeListeners = new ArrayList();

    /**
     * The Root debug tag.
     */
    public static DebugTag ROOT = new DebugTag(ROOT_NAME, null);

    /**
     * The default debug tag.
     */
    public static DebugTag DEFAULT_TAG = new DebugTag(DEFAULT_TAG_NAME, ROOT);

    /**
     * The debug tag used by old code.
     */
    public static DebugTag LEGACY_TAG = new DebugTag(LEGACY_TAG_NAME, ROOT);

    private static StringComparator _comparator = new StringComparator();
    private static DebugTag _root = null;

    private DebugTag _parent = null;
    private List _children = null;
    private String _name = null;
    private String _absoluteName = null;
    private DebugState _debugState = DebugState.UNSPECIFIED;
    private DebugState _inheritedDebugState = DebugState.UNSPECIFIED;
    private String _definitionStackLine = null;


    /**
     * Creates a debug tag name 'name' with a parent of 'parent'.
     *
     * @param name The name of the debug tag.
     * @param parent The parent of this debug tag.
     */
    private DebugTag(String name, DebugTag parent) {

        this._name = name;

        // Create a absolute name for this tag.
        this._absoluteName = _getAbsoluteName(name, parent);

        // Make sure this is not a duplicate.
        DebugTag t = getDebugTag(_absoluteName);
        // Each absolute name may be constructed at most once. createDebugTag and _createDebugTag
        // look the name up before calling this constructor.
        Debug.sanavAssert(t == null, "Found duplicate DebugTag " + _absoluteName);

        // Only a tag given a parent is added to that parent's children. setDebugState pushes
        // inherited state down only through children.
        if (parent == null) {
            if (!ROOT_NAME.equals(name)) {
                this._parent = _root;
            }
        } else {
            this._parent = parent;
            this._parent._addChild(this);
        }

        // The built-in tags are created from the static initializer, so the
        // stack line index is different for them.
        int stackLine = 3;
        // getLineInStackTrace(n) returns the frame n levels above this constructor. 3 passes
        // _createDebugTag and createDebugTag to reach the code that asked for the tag; 1 reaches
        // the static initializer, which calls here directly. The test compares references. Adding
        // a call in between shifts these counts.
        if (name == ROOT_NAME || name == DEFAULT_TAG_NAME || name == LEGACY_TAG_NAME) {
            stackLine = 1;
        }

        this._definitionStackLine = StackInspector.getLineInStackTrace(stackLine);

        // set the inherited state
        if (parent != null && !ROOT_NAME.equals(name)) {
            // Copy the nearest explicit ancestor state now. Otherwise a tag created under an
            // ancestor that is already ON would stay invisible until that ancestor is set again.
            this._inheritedDebugState = _getAncestorSpecifiedState(this);
        }

        // The tag is registered only once fully built, and listeners run after the put, so a
        // listener reading getDebugTags sees the new tag.
        _tags.put(this._absoluteName, this);
        _notifyStaticListeners();
    }

    /**
     * Get the absolute name of a debug tag.
     */
    private static String _getAbsoluteName(String name, DebugTag parent) {
        // Walks up to, but not including, ROOT. "foo" under bang, under whiz, under ROOT gives
        // "whiz.bang.foo". A tag with no parent gets just its own name.
        StringBuffer sb = new StringBuffer(name);

        while (parent != null && parent != ROOT) {
            sb.insert(0, '.').insert(0, parent.getName());
            parent = parent.getParent();
        }

        return sb.toString();
    } // _getAbsoluteName

    /**
     * Comparable interface: sort by name
     */
    public int compareTo(Object o) {
        return _comparator.compare(this, o);
    }

    /**
     * Allow another class to register ChangeListeners whose stateChanged()
     * method is invoked when a DebugTag is created.
     */
    public static void addStaticTagChangeListener(ChangeListener l) {
        _staticTagChangeListeners.add(l);
    }

    /**
     * Allow another class to register ChangeListeners whose stateChanged()
     * method is invoked when this DebugTag changes (setDebugState).
     */
    public void addTagChangeListener(ChangeListener l) {
        _tagChangeListeners.add(l);
    }

    /**
     * Add a child to the list of children.
     */
    private synchronized void _addChild(DebugTag child) {
        // The list is created lazily; null means this tag never had a child.
        if (_children == null) {
            _children = new ArrayList();
        }
        _children.add(child);
    } // _addChild()

    /**
     * Return the list of children. The returned list is a copy, so no
     * worry about calling stuff like remove and screwing over this
     * tree.
     */
    public synchronized List getChildren() {
        // Callers get null, not an empty list, for a tag without children.
        if (_children == null) {
            return null;
        }

        List copy = new ArrayList();
        CollectionsUtil.copy(_children, copy);
        return copy;
    } // getChildren

    public String getName() {
        return _name;
    }

    public String getAbsoluteName() {
        return _absoluteName;
    }

    /**
     * Returns the parent DebugTag for this tag, or null if it has none.
     */
    public DebugTag getParent() {
        return _parent;
    }

    public DebugState getDebugState() {
        return _debugState;
    }

    public DebugState getInheritedDebugState() {
        return _inheritedDebugState;
    }

    /**
     * Sets the debug state of this tag and updates the inherited state of
     * this tag and its descendants.
     */
    public void setDebugState(DebugState state) {
        _debugState = state;

        // UNSPECIFIED falls back to the nearest explicitly set ancestor. For Root, or a tag whose
        // ancestors are all unspecified, it stays UNSPECIFIED, which isVisible treats as off.
        if (state == DebugState.UNSPECIFIED) {
            _inheritedDebugState = _getAncestorSpecifiedState(this);
        } else {
            _inheritedDebugState = state;
        }

        // push inherited states recursively to children
        _setInheritedDebugState();

        // Only this tag's listeners are called; descendants whose inherited state just changed are
        // not notified.
        _notifyListeners();

    } // setDebugState()

    /**
     * This method is used to get the state of any specified (not UNSPECIFIED) ancestor's state.
     */
    private static DebugState _getAncestorSpecifiedState(DebugTag t) {
        // Null in, null out. A tag with no parent, or only UNSPECIFIED ancestors, yields
        // UNSPECIFIED.
        if (t == null) {
            return null;
        }

        // start with the parent
        t = t.getParent();

        // The nearest explicit setting wins: with Root ON and "a" OFF, "a.b" inherits OFF.
        while (t != null) {
            if (t.getDebugState() != DebugState.UNSPECIFIED) {
                // found a specified ancestor
                return t.getDebugState();
            }
            // move up the list
            t = t.getParent();
        }

        // no ancestors specified or no ancestors - default to UNSPECIFIED
        return DebugState.UNSPECIFIED;
    } // _getAncestorSpecifiedState()

    /**
     * Recompute the inherited state of this tag and, recursively, of its children.
     */
    private void _setInheritedDebugState() {
        // This recomputes from the ancestors even for a tag with its own explicit state. isVisible
        // reads _debugState first, so that tag's visibility is unaffected.
        DebugState state = _getAncestorSpecifiedState(this);
        _inheritedDebugState = (state == null) ? DebugState.UNSPECIFIED : state;

        // Iterates a copy, so the children lock is not held across the recursion.
        List children = getChildren();

        if (children == null) {
            return;
        }
        Iterator iter = children.iterator();

        while (iter.hasNext()) {
            DebugTag child = (DebugTag) iter.next();
            child._setInheritedDebugState();
        }
    } // _setInheritedDebugState

    /**
     * Returns the place in the stack trace where this tag was created.
     */
    public String getDefinitionStackLine() {
        return _definitionStackLine;
    }

    /**
     * Returns whether messages marked with this tag should be visible. If an
     * explicit value has been set for this tag, _debugState is used since the
     * inherited value is a copy and may not be updated. If this is a new tag
     * (no explicit value set) the inherited state is used.
     */
    public boolean isVisible() {
        // Root with no explicit state has an UNSPECIFIED inherited state and so is not visible,
        // which gives the off default.
        if (_debugState == DebugState.UNSPECIFIED) {
            return _inheritedDebugState == DebugState.ON;
        } else {
            return _debugState == DebugState.ON;
        }
    } // isVisible()

    /**
     * Return a map of the debug tags. The key/value for a debug tag is:
     * absolute name of the debug tag, DebugTag.
     *
     * @return a Map whose key is the absolute tag name and whose value is
     * the DebugTag for that name.
     */
    static Map getTagMap() {
        // This is the live registry, not a copy. Changes through it affect lookups and the
        // duplicate check in the constructor.
        return _tags;
    }

    /**
     * Create a new debug tag.
     *
     * @param name Name of the debug tag to create.
     * @param parent Parent for this tag.
     *
     */
    public static DebugTag createDebugTag(String name, DebugTag parent) {

        // Create a absolute name for this tag.
        String absoluteName = _getAbsoluteName(name, parent);

        // start from the root
        parent = ROOT;

        // Each dot-separated part is fetched or created in turn under the previous one, starting
        // below ROOT. createDebugTag("foo", whiz.bang) walks whiz, whiz.bang, whiz.bang.foo,
        // creating any missing level.
        String parentAbsoluteName = parent == null ? null : parent.getAbsoluteName();
        StringBuffer absoluteNameBuffer = new StringBuffer();
        StringTokenizer st = new StringTokenizer(absoluteName, ".");
        DebugTag tag = null;

        // A name containing dots is split into levels as well, so "a.b" with a null parent ends at
        // the same tag as "b" under "a".
        while (st.hasMoreTokens()) {
            String tagName = st.nextToken();

            if (absoluteNameBuffer.length() > 0) {
                absoluteNameBuffer.append('.');
            }
            absoluteNameBuffer.append(tagName);

            // Get the parent tag.
            parent = getDebugTag(parentAbsoluteName);

            // Finally, create or get the debug tag.
            tag = _createDebugTag(tagName, absoluteNameBuffer.toString(), parent);

            parentAbsoluteName = tag.getAbsoluteName();
        }

        // Null when the absolute name has no characters other than dots, since the loop never
        // runs.
        return tag;

    } // createDebugTag()

    /**
     * _createDebugTag() is a singleton creator of debug tags.  It creates a debug
       tag name 'name' with a parent 'parent'.

     * @param name The name of the debug tag.
     * @param absoluteName The absoluteName of this debug tag.
     */
    private static synchronized DebugTag _createDebugTag(String name, String absoluteName, DebugTag parent) {

        // A null parent means a top-level tag, hung directly under ROOT.
        if (parent == null) {
            parent = ROOT;
        }

        // Get the debug tag.
        DebugTag t = (DebugTag) _tags.get(absoluteName);

        // If tag does not exist, we will create it.
        if (t == null) {
            // The constructor registers the tag in _tags, so later lookups for this absolute name
            // return this instance.
            t = new DebugTag(name, parent);
        }

        // Is parent correct?
        Debug.sanavAssert(t.getParent() == parent,
                          "Called createDebugTag for tag: " + absoluteName
                          + " and parent: " + (parent == null ? "null" : parent.getName())
                          + " but tag exists with parent: "
                          + (t.getParent() == null ? "null" : t.getParent().getAbsoluteName()));

        return t;

    } // _createDebugTag()

    public static DebugTag getDebugTag(String absoluteName) {
        // Callers might send us a null absoluteName; return a null DebugTag
        // in that case.
        if (absoluteName == null) {
            return null;
        }
        return (DebugTag) getTagMap().get(absoluteName);
    }

    public static Collection getDebugTags() {
        // A live view of the registry that grows as tags are created. Creating a tag while
        // iterating it makes the HashMap iterator fail.
        return _tags.values();
    }

    /**
     * Notify the registered listeners that this tag has changed
     */
    private void _notifyListeners() {

        Iterator iter = _tagChangeListeners.iterator();

        while (iter.hasNext()) {
            try {
                ChangeListener l = (ChangeListener) iter.next();
                l.stateChanged(new ChangeEvent(new Integer(3)));
            } catch (Exception ex) {
                // A listener that throws ends the loop, so listeners registered after it miss this
                // change.
                return; // sane way to deal with bad listeners
            }
        }
    } // _notifyListeners()

    private static void _notifyStaticListeners() {
        Iterator iter = _staticTagChangeListeners.iterator();

        while (iter.hasNext()) {
            try {
                ChangeListener l = (ChangeListener) iter.next();
                l.stateChanged(new ChangeEvent(new Integer(3)));
            } catch (Exception ex) {
                // As in _notifyListeners, one failing listener stops the rest from being called
                // for this creation.
                return;
            }
        }
    } // _notifyStaticListeners

    public String toString() {
        StringBuffer sb = new StringBuffer(this.getClass().getName());
        sb.append(' ').append(this.getName());
        sb.append("  absoluteName: ").append(this.getAbsoluteName());
        sb.append("  state: ").append(this.getDebugState().toString());
        sb.append("  inherited: ").append(this._inheritedDebugState.toString());
        sb.append("  parent: ");

        if (this.getParent() == null) {
            sb.append("none");
        } else {
            sb.append(this.getParent().getName());
        }
        sb.append("  defined: ").append(this._definitionStackLine);

        return sb.toString();
    } // toString()

    public static void main(String[] args) {
        DebugTag tag = null;
        tag = DebugTag.createDebugTag("bang", null);
        DebugTag bangTag = tag;

        String s = "whiz.bang.foo";
        // Creates or fetches whiz, whiz.bang and whiz.bang.foo in that order and returns the last.
        tag = DebugTag.createDebugTag(s, null);

        System.out.println("Returned tag: " + tag);

        // This asks for "bang" under the tag "bang", which is the distinct tag "bang.bang".
        // "whiz.bang" is another distinct tag.
        tag = DebugTag.createDebugTag("bang", bangTag);

        System.out.println("Returned tag: " + tag);

        System.out.println("Existing DebugTags");
        Iterator iter = getDebugTags().iterator();

        while (iter.hasNext()) {
            System.out.println("Tag: " + iter.next());
        }
    } // main
} // DebugTag
