/*
 * Builds the node tree for a GUI browser of the core model's managed elements. A RootNode copies
 * the element service through its memento, keeps a list of that copy's elements, and sort rebuilds
 * its children either as one MENode per element or as ElementTypeCollectionNode groups. Each
 * MENode exposes up to five child nodes, made by reflection on first access, for status,
 * statistics, associations, attributes and discovery history. Those nodes build deeper nodes
 * lazily the first time getChildCount or getChild is called. Every node answers getValueAt with
 * one display string per column, column 0 being the name.
 */
package com.braderex.common.gui.dialog.coremodel;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.ICMPlug;
import com.braderex.common.coremodel.IDiscoveryHistory;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IManagedElement.IAttributeValue;
import com.braderex.common.coremodel.IStatisticalInformation;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.util.CollectionsUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class houses all the static inner classes that encapsulate nodes of various types
 * of the Core Model ManagedElement tree.
 */
class ManagedElementNodes {
    /**
     * The column to use for name when displaying ME trees/views in GUIs.
     */
    public static final int NAME_COLUMN = 0;

    /**
     * Debug tag placed under the core tag; each log message written by the nodes in this file uses
     * it.
     */
    private static final DebugTag _TAG = DebugTag.createDebugTag("CoreModelBrowser", BradeRexCommonConstants.CORE_TAG);

    /**
     * Private, so outside code cannot create it; the class serves as a holder for the nested node
     * types and static helpers.
     */
    private ManagedElementNodes() {
    }

    /**
     * An abstract partial implementation of INode.
     */
    static abstract class AbstractNode implements INode {
        private INode _parent = null;
        /**
         * Created on the first addChild. While it is null, getActualChildCount reports 0 and
         * getChild returns null.
         */
        private List _children = null;
        private IMEService _meService = null;

        protected AbstractNode(INode parent, IMEService meService) {
            _parent = parent;
            _meService = meService;
        }

        public INode getParent() {
            return _parent;
        }

        public IMEService getMEService() {
            return _meService;
        }

        public void addChild(INode child) {
            if (_children == null)
                _children = new ArrayList();
            _children.add(child);
        }

        public int getActualChildCount() {
            if (_children == null)
                return 0;
            return _children.size();
        }

        /**
         * Negative or out-of-range indices give null instead of throwing, so subclasses that fill
         * this list lazily can call it and test whether a slot was filled.
         */
        public INode getChild(int i) {
            if (_children == null)
                return null;
            if (i >= 0 && i < _children.size())
                return (INode) _children.get(i);
            return null;
        }

        /**
         * Drops the whole list so the next addChild starts from empty; RootNode.sort relies on
         * this to discard the previous tree before rebuilding.
         */
        protected void removeChildren() {
            _children = null;
        }

        /**
         * Walks parent links until it reaches a node with no parent. The cast assumes that top
         * node is the RootNode, so a tree not built under a RootNode fails here with
         * ClassCastException.
         */
        RootNode getRootNode() {
            INode n = this;
            for (; n.getParent() != null; n = n.getParent());
            return (RootNode) n;
        }

        /**
         * Chooses the element source by the root's mode. A hibernating root reads the service's
         * hibernating elements, which needs the service to be the concrete MEService for the cast;
         * otherwise the service's managed elements are used.
         */
        Collection getManagedElements() {
            if (getRootNode().isHibernating())
                return ((MEService) getMEService()).getHibernatingManagedElements();
            return getMEService().getManagedElements();
        }

        /**
         * getValueAt is implemented by each concrete node class.
         */
        public abstract Object getValueAt(int column);

        /**
         * getChildCount is implemented by each concrete node class.
         */
        public abstract int getChildCount();
    }

    /**
     * This class implements the single root-level tree node.
     */
    static class RootNode extends AbstractNode implements INode {
        private IMEService _meService = null;
        private SortType _sortType = null;
        /**
         * Selects hibernating elements both for the snapshot list and, through getManagedElements,
         * for the members of element-type groups.
         */
        private boolean _hibernating;
        /**
         * Filled by snapshot(); sort reorders and reads this list, so snapshot must run before the
         * first sort.
         */
        private List _snapshot = null;

        /**
         * The root has no parent, which is how getRootNode recognizes it. The sort type is only
         * stored here; no children exist until snapshot is called.
         */
        RootNode(IMEService meService, SortType sortType, boolean hibernating) {
            super(null, meService);
            _meService = meService;
            _sortType = sortType;
            _hibernating = hibernating;
        }

        /**
         * Column 1 counts the children currently built, so under ELEMENT_TYPE sorting it counts
         * groups rather than elements; with five element nodes it reads 5 followed by the
         * ManagedElements suffix.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return "Core Model";
            else if (column == 1) {
                StringBuffer sb = new StringBuffer();
                sb.append(getActualChildCount()).append(' ');
                sb.append(" ManagedElements");
                return sb.toString();
            }
            return null;
        }

        public int getChildCount() {
            return getActualChildCount();
        }

        /**
         * The tree shows each node by its toString, as the name column.
         */
        public String toString() {
            return (String) getValueAt(NAME_COLUMN);
        }

        public SortType getSortType() {
            return _sortType;
        }

        /**
         * Builds a separate MEService (constructed with false) and loads it from the current
         * service's memento, so the root lists a copied set of elements. The current service must
         * be the concrete MEService for the cast. A failed refresh is logged and the copy's lists
         * are used anyway. The copy is returned to the caller, while the tree's nodes keep the
         * service given to the constructor.
         */
        public MEService snapshot() {
            MEService meService = new MEService(false);
            try {
                meService.refresh(((MEService) _meService).getMemento());
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to refresh from snapshot core model memento", ex);
            }
            // A hibernating root lists the copy's hibernating elements. Otherwise the copy's
            // managed elements supply the list.
            if (_hibernating)
                _snapshot = new ArrayList(meService.getHibernatingManagedElements());
            else
                _snapshot = new ArrayList(meService.getManagedElements());
            // Rebuilds the children from the new list using the stored sort type.
            sort(_sortType);
            Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("snapshot with ").append(_snapshot.size()).append(" elements").toString());
            return meService;
        }

        /**
         * Sort the ManagedElements in the snapshot collection per the given sort type.
         * Discard the current tree and construct a new one according to the given sort type.
         */
        public void sort(SortType sortType) {
            // Old children are discarded first, so repeated sorts replace the tree instead of
            // appending to it.
            removeChildren();
            // Groups by element type. A HashSet removes duplicate types, then the copied list is
            // sorted by the types' natural order. For elements of types B, A, B the root gets two
            // children, A then B. Each group fills itself from the service on first access, not
            // from _snapshot.
            if (sortType == SortType.ELEMENT_TYPE) {
                Set s = new HashSet();
                for (java.util.Iterator iter = _snapshot.iterator(); iter.hasNext(); ) {
                    ManagedElement me = (ManagedElement) iter.next();
                    s.add(me.getElementType());
                }
                List l = new ArrayList();
                CollectionsUtil.copy(s, l);
                Collections.sort(l);
                for (java.util.Iterator iter = l.iterator(); iter.hasNext(); ) {
                    ElementType et = (ElementType) iter.next();
                    addChild(new ElementTypeCollectionNode(et, this, getMEService()));
                }
            } else {
                // Any other sort type sorts _snapshot in place with its comparator and adds one
                // MENode per element in that order, so the list's own order changes with each
                // sort.
                Collections.sort(_snapshot, sortType.getComparator());
                removeChildren();
                for (java.util.Iterator iter = _snapshot.iterator(); iter.hasNext(); ) {
                    ManagedElement me = (ManagedElement) iter.next();
                    MENode node = new MENode(me, this, getMEService());
                    addChild(node);
                }
                Debug.println(Debug.INFORMATIONAL, _TAG, new StringBuffer().append("sorted ").append(_snapshot.size()).append(" elements").toString());
            }
            // Recorded last, so getSortType reports the order the current children were built in.
            _sortType = sortType;
        }

        boolean isHibernating() {
            return _hibernating;
        }
    }

    /**
     * Turns null into the text null, so columns whose values may be null never fail on toString.
     */
    private static String _getValueString(Object o) {
        if (o == null)
            return "null";
        return o.toString();
    }

    /**
     * This class implements the nodes corresponding to ManagedElements themselves.
     */
    static class MENode extends AbstractNode implements INode {
        private IManagedElement _me = null;
        /**
         * Child node classes in display order: status, statistics, associations, attributes,
         * discovery. The list is shared by all MENodes, so every element offers the same kinds of
         * children and getChildCount is this list's size.
         */
        static List childRegistry = new ArrayList();
        /**
         * Cached Class objects, each loaded once through the test-and-assign expressions below.
         */
        static Class statusNodeClass;
        static Class statisticsNodeClass;
        static Class associationCollectionNodeClass;
        static Class attributeCollectionNodeClass;
        static Class discoveryNodeClass;
        static Class iNodeClass;
        static Class imeServiceClass;

        static {
            // Each entry loads its class by name through loadClass, so a missing class makes class
            // initialization fail with NoClassDefFoundError rather than leaving a gap in the
            // registry.
            childRegistry.add(statusNodeClass == null ? statusNodeClass = loadClass("com.braderex.common.gui.dialog.coremodel.ManagedElementNodes$StatusNode") : statusNodeClass);
            childRegistry.add(statisticsNodeClass == null ? statisticsNodeClass = loadClass("com.braderex.common.gui.dialog.coremodel.ManagedElementNodes$StatisticsNode") : statisticsNodeClass);
            childRegistry.add(associationCollectionNodeClass == null ? associationCollectionNodeClass = loadClass("com.braderex.common.gui.dialog.coremodel.ManagedElementNodes$AssociationCollectionNode") : associationCollectionNodeClass);
            childRegistry.add(attributeCollectionNodeClass == null ? attributeCollectionNodeClass = loadClass("com.braderex.common.gui.dialog.coremodel.ManagedElementNodes$AttributeCollectionNode") : attributeCollectionNodeClass);
            childRegistry.add(discoveryNodeClass == null ? discoveryNodeClass = loadClass("com.braderex.common.gui.dialog.coremodel.ManagedElementNodes$DiscoveryNode") : discoveryNodeClass);
        }

        /**
         * The element, parent and service are checked with Debug.sanavAssert; the element is then
         * held for every column and child of this node.
         */
        MENode(IManagedElement me, INode parent, IMEService meService) {
            super(parent, meService);
            Debug.sanavAssert((me != null), "MENode c'tor handed null IManagedElement");
            Debug.sanavAssert((parent != null), "MENode c'tor handed null parent");
            Debug.sanavAssert((meService != null), "MENode c'tor handed null IMEService");
            _me = me;
        }

        IManagedElement getManagedElement() {
            return _me;
        }

        /**
         * Columns 0 to 5 give name, label, element type, key, description, and whether the element
         * has a service; other columns give null. Label and description show not set when unset,
         * without calling their getters.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN) {
                return _getValueString(getManagedElement().getName()); // can be null
            } else if (column == 1) {
                StringBuffer sb = new StringBuffer("Label: ");
                if (_me.isLabelSet())
                    sb.append(_getValueString(getManagedElement().getLabel())); // can be null
                else
                    sb.append("not set");
                return sb.toString();
            } else if (column == 2) {
                StringBuffer sb = new StringBuffer("ET: ");
                return sb.append(_getValueString(getManagedElement().getElementType())).toString();
            } else if (column == 3) {
                StringBuffer sb = new StringBuffer("Key: ");
                return sb.append(_getValueString(getManagedElement().getKey())).toString();
            } else if (column == 4) {
                StringBuffer sb = new StringBuffer("Desc: ");
                if (_me.isDescriptionSet())
                    sb.append(_getValueString(getManagedElement().getDescription())).toString(); // can be null
                else
                    sb.append("not set");
                return sb.toString();
            } else if (column == 5) {
                StringBuffer sb = new StringBuffer("MEService: ");
                if (_me.getMEService() == null)
                    sb.append("null");
                else
                    sb.append("set");
                return sb.toString();
            }
            return null;
        }

        public int getChildCount() {
            return childRegistry.size();
        }

        /**
         * On the first call for any index, all children are created together. Each registry class
         * is instantiated with this node and its service. A class that fails to construct is
         * logged and skipped, so later children move down one index and the requested index may
         * come back null, which is also logged.
         */
        public INode getChild(int i) {
            INode child = null;
            if (i < 0 || i > childRegistry.size()) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, new StringBuffer().append("MENodes don't support child ").append(i).toString());
                return child;
            }
            // The count stays 0 until at least one child was added, so the build runs once; if
            // every construction failed, a later call tries again.
            if (getActualChildCount() == 0) {
                int childNum = 0;
                for (java.util.Iterator iter = childRegistry.iterator(); iter.hasNext(); ) {
                    Class childClass = (Class) iter.next();
                    try {
                        // Each registered class must declare a public constructor taking exactly
                        // (INode, IMEService). This is why the five child node constructors are
                        // public and cast the INode they receive to MENode.
                        Constructor ctor = childClass.getConstructor(
                            iNodeClass == null ? iNodeClass = loadClass("com.braderex.common.gui.dialog.coremodel.ManagedElementNodes$INode") : iNodeClass,
                            imeServiceClass == null ? imeServiceClass = loadClass("com.braderex.common.coremodel.IMEService") : imeServiceClass);
                        child = (INode) ctor.newInstance(new Object[]{this, getMEService()});
                        addChild(child);
                    } catch (Exception ex) {
                        Debug.printStackTrace(Debug.CRITICAL, _TAG, new StringBuffer().append("Failed to construct child ").append(childNum).append(" of class ").append(childClass.getName()).append(" of a MENode").toString(), ex);
                    }
                    ++childNum;
                }
            }
            child = super.getChild(i);
            if (child == null)
                Debug.printStackTrace(Debug.CRITICAL, _TAG, new StringBuffer().append("Got null child ").append(i).append(" of a MENode").toString());
            return child;
        }

        /**
         * An unnamed element shows its element type name followed by the not set notice; for a
         * type named X the text is X and then - name not set.
         */
        public String toString() {
            if (_me == null)
                return "%null ManagedElement%";
            StringBuffer sb = new StringBuffer();
            if (_me.isNameSet())
                sb.append(getManagedElement().getName());
            else {
                sb = new StringBuffer(getManagedElement().getElementType().getName());
                sb.append(' ').append(" - name not set");
            }
            return sb.toString();
        }

        /**
         * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, so it
         * can be used in field initializers and static blocks.
         */
        static Class loadClass(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    /**
     * This class implements the node grouping the ManagedElements of a single ElementType.
     */
    static class ElementTypeCollectionNode extends AbstractNode implements INode {
        /**
         * Separate from AbstractNode's list: this class overrides getChild and getChildCount to
         * use its own lazily filled list of MENodes.
         */
        private List _children = null;
        private ElementType _elementType = null;

        ElementTypeCollectionNode(ElementType elementType, INode parent, IMEService meService) {
            super(parent, meService);
            _elementType = elementType;
        }

        ElementType getElementType() {
            return _elementType;
        }

        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1) {
                StringBuffer sb = new StringBuffer("# elements: ");
                sb.append(getChildCount());
                return sb.toString();
            }
            return null;
        }

        /**
         * Filled on first use from getManagedElements, which follows the root's hibernating mode,
         * keeping only elements whose type equals this group's type. The list is then kept, so
         * elements added to the service later do not appear.
         */
        List _getChildren() {
            if (_children == null) {
                _children = new ArrayList();
                for (Iterator iter = getManagedElements().iterator(); iter.hasNext(); ) {
                    IManagedElement me = (IManagedElement) iter.next();
                    if (getElementType().equals(me.getElementType())) {
                        MENode node = new MENode(me, this, getMEService());
                        _children.add(node);
                    }
                }
            }
            return _children;
        }

        public int getChildCount() {
            return _getChildren().size();
        }

        /**
         * No bounds check: an index outside 0 to getChildCount()-1 throws
         * IndexOutOfBoundsException from the list.
         */
        public INode getChild(int i) {
            return (MENode) _getChildren().get(i);
        }

        public String toString() {
            return _elementType.getName();
        }
    }

    /**
     * Status information of a ManagedElement.
     */
    static class StatusNode extends AbstractNode implements INode {
        private MENode _parent = null;
        /**
         * Six no-argument getters of the element, each bound once in the constructor so getValueAt
         * can call them by column.
         */
        private MEMethodNameAndValue[] _methodA = null;

        /**
         * The parent must be an MENode; the constructor casts it to reach the element.
         */
        public StatusNode(INode parent, IMEService meService) {
            super(parent, meService);
            _parent = (MENode) parent;
            _methodA = new MEMethodNameAndValue[]{
                new MEMethodNameAndValue(_parent.getManagedElement(), "isValid"),
                new MEMethodNameAndValue(_parent.getManagedElement(), "isOnline"),
                new MEMethodNameAndValue(_parent.getManagedElement(), "isInBandOnline"),
                new MEMethodNameAndValue(_parent.getManagedElement(), "isInBandOnlineSet"),
                new MEMethodNameAndValue(_parent.getManagedElement(), "isOutOfBandOnline"),
                new MEMethodNameAndValue(_parent.getManagedElement(), "isOutOfBandOnlineSet")};
        }

        IManagedElement getManagedElement() {
            return _parent.getManagedElement();
        }

        /**
         * Column k from 1 to 6 shows getter k-1; for example, column 3 gives isInBandOnline =
         * followed by its value. Values are read on every call, so they reflect the element's
         * present state.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column <= _methodA.length)
                return _methodA[column - 1].getNameAndValue();
            return null;
        }

        public int getChildCount() {
            return 0;
        }

        public INode getChild(int i) {
            return null;
        }

        public String toString() {
            return "Status";
        }
    }

    /**
     * This class implements the node for the collection of associations (Key and Key-array
     * attributes) of a ME.
     */
    static class AssociationCollectionNode extends AbstractNode implements INode {
        private MENode _parent = null;
        /**
         * Attribute values are selected once from the parent element and cached; the node lists
         * below are built from these caches on the first getChild.
         */
        private List _singleValuedAssociations = null;
        private List _multiValuedAssociations = null;
        private List _singleValuedAssociationNodes = null;
        private List _multiValuedAssociationNodes = null;

        public AssociationCollectionNode(INode parent, IMEService meService) {
            super(parent, meService);
            _parent = (MENode) parent;
        }

        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            return null;
        }

        List _getSingleValuedAssociations() {
            if (_singleValuedAssociations == null)
                _singleValuedAssociations = AbstractAssociationNode.getSingleValuedAssociations(_parent.getManagedElement());
            return _singleValuedAssociations;
        }

        List _getMultiValuedAssociations() {
            if (_multiValuedAssociations == null)
                _multiValuedAssociations = AbstractAssociationNode.getMultiValuedAssociations(_parent.getManagedElement());
            return _multiValuedAssociations;
        }

        /**
         * Counts KEY attributes plus KEY_ARRAY attributes, the same two lists getChild turns into
         * nodes.
         */
        public int getChildCount() {
            int count = 0;
            count += _getSingleValuedAssociations().size();
            count += _getMultiValuedAssociations().size();
            return count;
        }

        public INode getChild(int i) {
            if (_singleValuedAssociationNodes == null) {
                _singleValuedAssociationNodes = new ArrayList();
                for (Iterator iter = _getSingleValuedAssociations().iterator(); iter.hasNext(); ) {
                    IAttributeValue av = (IAttributeValue) iter.next();
                    _singleValuedAssociationNodes.add(new SingleValuedAssociationNode(this, av, getMEService()));
                }
            }
            if (_multiValuedAssociationNodes == null) {
                _multiValuedAssociationNodes = new ArrayList();
                for (Iterator iter = _getMultiValuedAssociations().iterator(); iter.hasNext(); ) {
                    IAttributeValue av = (IAttributeValue) iter.next();
                    _multiValuedAssociationNodes.add(new MultiValuedAssociationNode(this, av, getMEService(), _parent.getManagedElement()));
                }
            }

            // Single-valued nodes take indices 0 to n-1 and multi-valued ones follow. With 2 KEY
            // and 3 KEY_ARRAY attributes, index 3 becomes 1 after subtracting 2 and returns the
            // second multi-valued node; indices past 4 return null.
            if (i < _singleValuedAssociationNodes.size())
                return (SingleValuedAssociationNode) _singleValuedAssociationNodes.get(i);
            i -= _singleValuedAssociationNodes.size();
            if (i < _multiValuedAssociationNodes.size())
                return (MultiValuedAssociationNode) _multiValuedAssociationNodes.get(i);
            return null;
        }

        public String toString() {
            return "Associations";
        }
    }

    /**
     * Partial implementation of AssociationNode common functionality.
     */
    static abstract class AbstractAssociationNode extends AbstractNode implements INode {
        private IAttributeValue _av = null;

        AbstractAssociationNode(INode parent, IAttributeValue av, IMEService meService) {
            super(parent, meService);
            Debug.sanavAssert((parent != null), "AbstractAssociationNode c'tor handed null parent");
            Debug.sanavAssert((av != null), "AbstractAssociationNode c'tor handed null av");
            Debug.sanavAssert((meService != null), "AbstractAssociationNode c'tor handed null IMEService");
            _av = av;
        }

        protected IAttributeValue getAssociationAttributeValue() {
            return _av;
        }

        /**
         * Columns 1 to 5 describe the attribute definition rather than its value: name, data type,
         * id, dynamic flag and predefined flag.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1) {
                StringBuffer sb = new StringBuffer("Name: ");
                sb.append(_av.getAttribute().getName());
                return sb.toString();
            } else if (column == 2) {
                StringBuffer sb = new StringBuffer("Type: ");
                sb.append(_av.getAttribute().getType());
                return sb.toString();
            } else if (column == 3) {
                StringBuffer sb = new StringBuffer("ID: ");
                sb.append(_av.getAttribute().getId());
                return sb.toString();
            } else if (column == 4) {
                StringBuffer sb = new StringBuffer("dynamic: ");
                sb.append(_av.getAttribute().isDynamic());
                return sb.toString();
            } else if (column == 5) {
                StringBuffer sb = new StringBuffer("predefined: ");
                sb.append(_av.getAttribute().isPredefined());
                return sb.toString();
            }
            return null;
        }

        public String toString() {
            return _av.getAttribute().getName();
        }

        /**
         * Keeps the element's attribute values whose type is exactly DataType.KEY, in the
         * element's order.
         */
        private static List getSingleValuedAssociations(IManagedElement me) {
            List attributes = me.getAttributeValues();
            List associations = new ArrayList();
            for (Iterator iter = attributes.iterator(); iter.hasNext(); ) {
                IAttributeValue av = (IAttributeValue) iter.next();
                if (av.getAttribute().getType() == DataType.KEY)
                    associations.add(av);
            }
            return associations;
        }

        protected static List getMultiValuedAssociations(IManagedElement me) {
            List attributes = me.getAttributeValues();
            List associations = new ArrayList();
            for (Iterator iter = attributes.iterator(); iter.hasNext(); ) {
                IAttributeValue av = (IAttributeValue) iter.next();
                if (av.getAttribute().getType() == DataType.KEY_ARRAY)
                    associations.add(av);
            }
            return associations;
        }

        /**
         * Resolves a KEY value to its element through the service. A value that cannot be read or
         * cast to IKey counts as null, and null returns null without a lookup.
         */
        protected static IManagedElement getManagedElement(IMEService meService, IAttributeValue av) {
            IKey key = null;
            try {
                key = (IKey) av.getValue();
            } catch (Exception ex) {
                key = null;
            }
            if (key == null)
                return null;
            return meService.getManagedElement(key);
        }
    }

    /**
     * This class implements the node corresponding to a single associated ME.
     */
    static class SingleValuedAssociationNode extends AbstractAssociationNode implements INode {
        private MENode _child = null;

        /**
         * The associated element is resolved once, here. A null value leaves no child without
         * logging; a key the service cannot resolve is logged and also leaves no child, which
         * toString then reports.
         */
        public SingleValuedAssociationNode(INode parent, IAttributeValue av, IMEService meService) {
            super(parent, av, meService);
            Debug.sanavAssert((parent != null), "SingleValuedAssociationNode c'tor handed null parent");
            Debug.sanavAssert((av != null), "SingleValuedAssociationNode c'tor handed null av");
            Debug.sanavAssert((meService != null), "SingleValuedAssociationNode c'tor handed null IMEService");
            Object value = av.getValue();
            if (value == null)
                return;
            IManagedElement me = AbstractAssociationNode.getManagedElement(getMEService(), av);
            if (me == null)
                Debug.printStackTrace(Debug.CRITICAL, _TAG, new StringBuffer().append("Got a null IManagedElement for association ").append(av.getAttribute().getName()).toString());
            else
                _child = new MENode(me, this, getMEService());
        }

        /**
         * At most one child: the resolved associated element.
         */
        public int getChildCount() {
            return _child == null ? 0 : 1;
        }

        public INode getChild(int i) {
            // Returns the single associated node (possibly null) regardless of i.
            if (_child == null)
                ;
            return _child;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer(super.toString());
            if (_child == null)
                sb.append(" null IManagedElement associated");
            return sb.toString();
        }
    }

    /**
     * This class implements the node corresponding to multiple associated MEs.
     */
    static class MultiValuedAssociationNode extends AbstractAssociationNode implements INode {
        private List _children = null;
        private IManagedElement _me = null;
        private IAttributeValue _av = null;

        /**
         * The attribute value is kept here as well as in the base class; getChildCount reads the
         * key array from this copy.
         */
        public MultiValuedAssociationNode(INode parent, IAttributeValue av, IMEService meService, IManagedElement me) {
            super(parent, av, meService);
            Debug.sanavAssert((parent != null), "MultiValuedAssociationNode c'tor handed null parent");
            Debug.sanavAssert((av != null), "MultiValuedAssociationNode c'tor handed null av");
            Debug.sanavAssert((meService != null), "MultiValuedAssociationNode c'tor handed null IMEService");
            _me = me;
            _av = av;
        }

        /**
         * On the first call, builds one MENode per key, resolving each key through the service; a
         * null key array counts as zero children. The list is cached, so later changes to the
         * attribute are not seen.
         */
        public int getChildCount() {
            if (_children == null) {
                _children = new ArrayList();
                IKey[] keyA = (IKey[]) _av.getValue();
                if (keyA == null)
                    keyA = new IKey[0];
                for (int i = 0; i < keyA.length; i++) {
                    IManagedElement me = getMEService().getManagedElement(keyA[i]);
                    _children.add(new MENode(me, this, getMEService()));
                }
            }
            return _children.size();
        }

        /**
         * Reads the list built by getChildCount, so getChildCount, or toString which calls it,
         * must run before the first getChild.
         */
        public INode getChild(int i) {
            return (MENode) _children.get(i);
        }

        /**
         * Shows the attribute name with its key count, e.g. cardinality: 3 for three keys; calling
         * it also builds the children.
         */
        public String toString() {
            return new StringBuffer().append(super.toString()).append(" [cardinality: ").append(getChildCount()).append("]").toString();
        }
    }

    /**
     * Statistics of a ManagedElement.
     */
    static class StatisticsNode extends AbstractNode implements INode {
        private MENode _parent = null;
        private IStatisticalInformation _stats = null;

        public StatisticsNode(INode parent, IMEService meService) {
            super(parent, meService);
            _parent = (MENode) parent;
        }

        /**
         * Column 1 tells only whether the element has statistics set; the statistics themselves
         * are not shown.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1)
                return _parent.getManagedElement().isStatisticsSet() ? "statistics set" : "statistics not set";
            return null;
        }

        public int getChildCount() {
            return 0;
        }

        public INode getChild(int i) {
            return null;
        }

        public String toString() {
            return "Statistics";
        }
    }

    /**
     * This class implements the nodes for the collection of IAttributes of a ME.
     */
    static class AttributeCollectionNode extends AbstractNode implements INode {
        private MENode _parent = null;
        private IAttribute[] _attributeA = null;
        private List _children = null;

        public AttributeCollectionNode(INode parent, IMEService meService) {
            super(parent, meService);
            _parent = (MENode) parent;
        }

        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            return null;
        }

        /**
         * Reading the attributes here also fills _attributeA, which getChild iterates, so
         * getChildCount must be called before the first getChild.
         */
        public int getChildCount() {
            return _getAttributes().length;
        }

        /**
         * All attribute nodes are built together on first access. An unset attribute shows "not
         * set", a set null value shows "null", and a failed read shows a placeholder, so a plain
         * AttributeNode never holds a null value. Set attributes of an array data type whose value
         * is an array get a MultiValuedAttributeNode instead.
         */
        public INode getChild(int i) {
            if (_children == null) {
                _children = new ArrayList();
                for (int j = 0; j < _attributeA.length; j++) {
                    IAttribute attribute = _attributeA[j];
                    String name = attribute.getName();
                    boolean isSet = _parent.getManagedElement().isAttributeSet(attribute);
                    Object value = null;
                    if (isSet) {
                        try {
                            value = _parent.getManagedElement().getAttributeValue(attribute);
                            if (value == null)
                                value = "null"; // Value can be null
                        } catch (Exception ex) {
                            value = "%failed to get value%";
                            Debug.printStackTrace(Debug.CRITICAL, _TAG, new StringBuffer().append("ManagedElement said it had attribute ").append(name).append(" but it lied").toString(), ex);
                        }
                    } else {
                        value = "not set";
                    }
                    DataType dataType = attribute.getType();
                    boolean isDynamic = attribute.isDynamic();
                    boolean isPredefined = attribute.isPredefined();
                    // instanceof Object[] matches only arrays of reference types, so a primitive
                    // array value such as int[] becomes a single AttributeNode even when its data
                    // type is an array type. A set STRING_ARRAY holding two strings becomes a
                    // MultiValuedAttributeNode with two indexed children.
                    if (isSet && value instanceof Object[] && (dataType == DataType.STRING_ARRAY || 
                        dataType == DataType.BYTE_ARRAY || 
                        dataType == DataType.INTEGER_ARRAY || 
                        dataType == DataType.BOOLEAN_ARRAY ||
                        dataType == DataType.FABRICADDRES_ARRAY || 
                        dataType == DataType.KEY_ARRAY ||
                        dataType == DataType.LONG_ARRAY || 
                        dataType == DataType.ME_ARRAY || 
                        dataType == DataType.DOUBLE_ARRAY ||
                        dataType == DataType.SHORT_ARRAY ||
                        dataType == DataType.ZONEMEMBER_ARRAY)) {
                        // Prints a trace line to standard output for each multi-valued attribute,
                        // apart from the Debug log.
                        System.out.println(new StringBuffer().append("attribute name: ").append(attribute.getName()).append("  DataType: ").append(attribute.getType()).append("  value class: ").append(value.getClass().getName()).append("  value: ").append(value).toString());
                        Object[] objectA = (Object[]) value;
                        MultiValuedAttributeNode pnode = new MultiValuedAttributeNode(this, getMEService(), name, isSet, objectA, dataType, isDynamic, isPredefined);
                        _children.add(pnode);
                    } else {
                        AttributeNode pnode = new AttributeNode(this, getMEService(), name, isSet, value, dataType, isDynamic, isPredefined);
                        _children.add(pnode);
                    }
                }
            }
            // No bounds check: an index outside the attribute count throws from the list.
            return (INode) _children.get(i);
        }

        private IAttribute[] _getAttributes() {
            if (_attributeA == null)
                _attributeA = _parent.getManagedElement().getAttributes();
            return _attributeA;
        }

        public String toString() {
            return "Attributes";
        }
    }

    /**
     * This class implements the nodes for a single IAttribute of a ME.  Note that a node
     * has multiple instances of this class.
     */
    static class AttributeNode extends AbstractNode implements INode {
        private String _name = null;
        private boolean _isSet = false;
        private Object _value = null;
        private DataType _dataType = null;
        private boolean _isDynamic = false;
        private boolean _isPredefined = false;

        /**
         * Holds values captured when the parent built its children. Nothing is read again from the
         * element, so the node shows the state at that moment.
         */
        public AttributeNode(INode parent, IMEService meService, String name, boolean isSet, Object value, DataType dataType, boolean isDynamic, boolean isPredefined) {
            super(parent, meService);
            _name = name;
            _isSet = isSet;
            _value = value;
            _dataType = dataType;
            _isDynamic = isDynamic;
            _isPredefined = isPredefined;
        }

        /**
         * Column 2 calls toString on the value. AttributeCollectionNode replaces null, unset and
         * unreadable values with text before constructing, so values built there are never null.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1) {
                StringBuffer sb = new StringBuffer("isSet: ");
                sb.append(_isSet);
                return sb.toString();
            } else if (column == 2) {
                StringBuffer sb = new StringBuffer("Value: ");
                sb.append(_value.toString());
                return sb.toString();
            } else if (column == 3) {
                StringBuffer sb = new StringBuffer("DataType: ");
                sb.append(_dataType.toString());
                return sb.toString();
            } else if (column == 4) {
                StringBuffer sb = new StringBuffer("isDynamic: ");
                sb.append(_isDynamic);
                return sb.toString();
            } else if (column == 5) {
                StringBuffer sb = new StringBuffer("isPredefined: ");
                sb.append(_isPredefined);
                return sb.toString();
            }
            return null;
        }

        public int getChildCount() {
            return 0;
        }

        public INode getChild(int i) {
            return null;
        }

        public String toString() {
            return _name;
        }
    }

    /**
     * Node for one set attribute whose value is an object array. Its children are the array's
     * elements, one per index, built together on the first getChild.
     */
    static class MultiValuedAttributeNode extends AbstractNode implements INode {
        private AttributeCollectionNode _parent = null;
        private IAttribute _attribute = null;
        private List _children = null;
        private String _name = null;
        private boolean _isSet = false;
        private Object[] _valueA = null;
        private DataType _dataType = null;
        private boolean _isDynamic = false;
        private boolean _isPredefined = false;
        private Class _valueClass = null;

        /**
         * The parent must be the AttributeCollectionNode. _valueClass records the class of the
         * first element; an empty array leaves it null.
         */
        public MultiValuedAttributeNode(INode parent, IMEService meService, String name, boolean isSet, Object[] valueA, DataType dataType, boolean isDynamic, boolean isPredefined) {
            super(parent, meService);
            _parent = (AttributeCollectionNode) parent;
            _name = name;
            _isSet = isSet;
            _valueA = valueA;
            _dataType = dataType;
            _isDynamic = isDynamic;
            _isPredefined = isPredefined;
            if (valueA.length > 0)
                _valueClass = valueA[0].getClass();
        }

        /**
         * Column 2 stays blank where AttributeNode shows its value, since the values appear as
         * child nodes; the other columns follow AttributeNode's layout.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1) {
                StringBuffer sb = new StringBuffer("value count: ");
                sb.append(_valueA.length);
                return sb.toString();
            } else if (column == 2) {
                return "";
            } else if (column == 3) {
                StringBuffer sb = new StringBuffer("DataType: ");
                sb.append(_dataType.toString());
                return sb.toString();
            } else if (column == 4) {
                StringBuffer sb = new StringBuffer("isDynamic: ");
                sb.append(_isDynamic);
                return sb.toString();
            } else if (column == 5) {
                StringBuffer sb = new StringBuffer("isPredefined: ");
                sb.append(_isPredefined);
                return sb.toString();
            }
            return null;
        }

        /**
         * The count is the array length, available before any child node exists.
         */
        public int getChildCount() {
            return _valueA.length;
        }

        public INode getChild(int i) {
            if (_children == null) {
                _children = new ArrayList();
                for (int j = 0; j < _valueA.length; j++) {
                    MultiValuedAttributeValueNode node = new MultiValuedAttributeValueNode(this, getMEService(), _valueA[j], j);
                    _children.add(node);
                }
            }
            return (MultiValuedAttributeValueNode) _children.get(i);
        }

        public String toString() {
            return _name;
        }
    }

    /**
     * Leaf for one element of a multi-valued attribute; its name column is its array index, e.g. 0
     * for the first value, and column 1 shows the value.
     */
    static class MultiValuedAttributeValueNode extends AbstractNode implements INode {
        private Object _value = null;
        private int _index;

        public MultiValuedAttributeValueNode(INode parent, IMEService meService, Object value, int index) {
            super(parent, meService);
            _value = value;
            _index = index;
        }

        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1) {
                StringBuffer sb = new StringBuffer("Value: ");
                sb.append(_value.toString());
                return sb.toString();
            }
            return null;
        }

        public int getChildCount() {
            return 0;
        }

        public INode getChild(int i) {
            return null;
        }

        public String toString() {
            return String.valueOf(_index);
        }
    }

    /**
     * This class implements the node for the ME's IDiscoveryHistory.
     */
    static class DiscoveryNode extends AbstractNode implements INode {
        private MENode _parent = null;
        private IDiscoveryHistory _history = null;
        /**
         * Cached contribution arrays. A null from the history is replaced by an empty array, so
         * each array is fetched from the history at most once.
         */
        private IDiscoveryHistory.IRecord[] _contributions = null;
        private IDiscoveryHistory.IRecord[] _unexpiredContributions = null;
        private IDiscoveryHistory.IRecord _latestContribution = null;
        private List _children = null;

        public DiscoveryNode(INode parent, IMEService meService) {
            super(parent, meService);
            _parent = (MENode) parent;
            // Needs the parent's element to be the concrete ManagedElement for the cast.
            // getHistory may give null, and then the node shows no history and its getters return
            // null.
            _history = ((ManagedElement) _parent.getManagedElement()).getHistory(); // can be null
        }

        /**
         * Columns 1 to 6 show the history's expiration, in-band and out-of-band expiration, first
         * discovery, rediscovery and found-missing times; without a history each passes -1.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1) {
                String s = "expiration";
                return _formatTime(s, _history == null ? -1 : _history.getExpirationTime());
            } else if (column == 2) {
                String s = "inband exp";
                return _formatTime(s, _history == null ? -1 : _history.getInBandExpirationTime());
            } else if (column == 3) {
                String s = "oob exp";
                return _formatTime(s, _history == null ? -1 : _history.getOutOfBandExpirationTime());
            } else if (column == 4) {
                String s = "first";
                return _formatTime(s, _history == null ? -1 : _history.getFirstDiscovery());
            } else if (column == 5) {
                String s = "rediscovery";
                return _formatTime(s, _history == null ? -1 : _history.getReDiscovery());
            } else if (column == 6) {
                String s = "found missing";
                return _formatTime(s, _history == null ? -1 : _history.getFoundMissing());
            }
            return null;
        }

        /**
         * Negative times, including the -1 used for a missing history, print no history; others go
         * to the static formatter, e.g. label first, then the timestamp and (1000) for time 1000.
         */
        private String _formatTime(String label, long time) {
            StringBuffer sb = new StringBuffer(label);
            sb.append(": ");
            if (time < 0)
                sb.append("no history");
            else
                sb.append(ManagedElementNodes._formatTime(time));
            return sb.toString();
        }

        private IDiscoveryHistory.IRecord[] _getContributions() {
            if (_history == null)
                return null; // History can be null.
            if (_contributions == null) {
                _contributions = _history.getContributions();
                if (_contributions == null) // History can return null for getContributions().
                    _contributions = new IDiscoveryHistory.IRecord[0];
            }
            return _contributions;
        }

        private IDiscoveryHistory.IRecord[] _getUnexpiredContributions() {
            if (_history == null)
                return null; // History can be null.
            if (_unexpiredContributions == null) {
                _unexpiredContributions = _history.getUnexpiredContributions();
                if (_unexpiredContributions == null) // History can return null for getUnexpiredContributions().
                    _unexpiredContributions = new IDiscoveryHistory.IRecord[0];
            }
            return _unexpiredContributions;
        }

        /**
         * A null latest contribution is not cached, so the history is asked again on each call.
         */
        private IDiscoveryHistory.IRecord _getLatestContribution() {
            if (_history == null)
                return null; // History can be null.
            if (_latestContribution == null) {
                _latestContribution = _history.getLatestContribution(); // History can return null for this, too.
            }
            return _latestContribution;
        }

        /**
         * Counts up to three children: all contributions, unexpired contributions and the latest
         * one, each only when present. With no contributions but a latest record, the count is 1.
         */
        public int getChildCount() {
            int count = 0;
            if (_getContributions() != null && _getContributions().length > 0)
                ++count;
            if (_getUnexpiredContributions() != null && _getUnexpiredContributions().length > 0)
                ++count;
            if (_getLatestContribution() != null)
                ++count;
            return count;
        }

        /**
         * Builds the children in the same order getChildCount counts them, so an absent group
         * shifts later ones down; in the example above, index 0 is the latest record's node. Here
         * the latest record is read directly from the history rather than through the cache.
         */
        public INode getChild(int i) {
            if (_children == null) {
                _children = new ArrayList();
                IDiscoveryHistory.IRecord[] recordA = null;
                recordA = _getContributions();
                if (recordA.length > 0) {
                    _children.add(new ContributionsNode(this, getMEService(), recordA, "Contributions"));
                }
                recordA = _getUnexpiredContributions();
                if (recordA.length > 0) {
                    _children.add(new ContributionsNode(this, getMEService(), recordA, "Unexpired Contributions"));
                }
                IDiscoveryHistory.IRecord record = _history.getLatestContribution(); // History can return null for this.
                if (record != null) {
                    _children.add(new DiscoveryRecordNode(this, getMEService(), record.getContributor(), record.getContributionTime(), record.getExpirationTime()));
                }
            }
            return (INode) _children.get(i);
        }

        public String toString() {
            return "Discovery";
        }
    }

    /**
     * A class that implements the node for a collection of discovery records of an ME.
     */
    static class ContributionsNode extends AbstractNode implements INode {
        private IDiscoveryHistory.IRecord[] _records = null;
        private String _name = null;
        private List _children = null;

        /**
         * The name is the display label chosen by DiscoveryNode, either Contributions or Unexpired
         * Contributions.
         */
        public ContributionsNode(INode parent, IMEService meService, IDiscoveryHistory.IRecord[] records, String name) {
            super(parent, meService);
            _records = records;
            _name = name;
        }

        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            return null;
        }

        public int getChildCount() {
            return _records.length;
        }

        /**
         * One DiscoveryRecordNode per record, in array order, built together on the first call.
         */
        public INode getChild(int i) {
            if (_children == null) {
                _children = new ArrayList();
                for (int j = 0; j < _records.length; j++) {
                    IDiscoveryHistory.IRecord record = _records[j];
                    DiscoveryRecordNode node = new DiscoveryRecordNode(this, getMEService(), record.getContributor(), record.getContributionTime(), record.getExpirationTime());
                    _children.add(node);
                }
            }
            return (DiscoveryRecordNode) _children.get(i);
        }

        public String toString() {
            return _name;
        }
    }

    /**
     * Binds a no-argument IManagedElement method, looked up by name, to a particular
     * ManagedElement so that its name and current value can be shown in the tree.
     */
    static class MEMethodNameAndValue {
        private Method _method = null;
        private IManagedElement _me = null;
        static Class iManagedElementClass;

        /**
         * Looks up a public method of IManagedElement with that name and no parameters. If the
         * lookup fails, it is logged and _method stays null.
         */
        MEMethodNameAndValue(IManagedElement me, String methodName) {
            _me = me;
            try {
                _method = (iManagedElementClass == null ? iManagedElementClass = loadClass("com.braderex.common.coremodel.IManagedElement") : iManagedElementClass).getMethod(methodName, getParameterTypes());
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, new StringBuffer().append("Failed to construct MEMethodNameAndValue class for methodName ").append(methodName).toString(), ex);
            }
        }

        /**
         * Produces name = value, e.g. isOnline = true; a null or failed result prints as null.
         */
        public String getNameAndValue() {
            StringBuffer sb = new StringBuffer(_method.getName());
            sb.append(" = ");
            Object value = getValue();
            sb.append(value == null ? "null" : value.toString());
            return sb.toString();
        }

        /**
         * Invokes the method reflectively on the bound element with no arguments, so a boolean
         * result comes back boxed; any invocation failure is logged and gives null.
         */
        public Object getValue() {
            Object result = null;
            try {
                result = _method.invoke(_me, getArgs());
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, new StringBuffer().append("Failed to invoke method ").append(_method.getName()).toString(), ex);
            }
            return result;
        }

        private Object[] getArgs() {
            return new Object[0];
        }

        /**
         * The empty parameter and argument arrays restrict lookup and calls to no-argument
         * methods.
         */
        private Class[] getParameterTypes() {
            return new Class[0];
        }

        /**
         * Same conversion as MENode.loadClass: a missing class raises the unchecked
         * NoClassDefFoundError.
         */
        static Class loadClass(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    /**
     * This class implements the node for the contributor of an ME discovery.
     */
    static class DiscoveryRecordNode extends AbstractNode implements INode {
        private ICMPlug _contributor = null;
        private long _contributionTime = 0;
        private long _expirationTime = 0;
        private MENode _contributorNode = null;

        /**
         * The contributor is later handed to MENode as an IManagedElement, so ICMPlug must be
         * assignable to that interface.
         */
        public DiscoveryRecordNode(INode parent, IMEService meService, ICMPlug contributor, long contributionTime, long expirationTime) {
            super(parent, meService);
            _contributor = contributor;
            _contributionTime = contributionTime;
            _expirationTime = expirationTime;
        }

        /**
         * Columns 1 and 2 format the contribution and expiration times with the shared timestamp
         * formatter.
         */
        public Object getValueAt(int column) {
            if (column == NAME_COLUMN)
                return toString();
            else if (column == 1) {
                StringBuffer sb = new StringBuffer("contrib: ");
                sb.append(_formatTime(_contributionTime));
                return sb.toString();
            } else if (column == 2) {
                StringBuffer sb = new StringBuffer("exp: ");
                sb.append(_formatTime(_expirationTime));
                return sb.toString();
            }
            return null;
        }

        /**
         * One child, the contributor's own element node, when a contributor exists.
         */
        public int getChildCount() {
            if (_contributor == null)
                return 0;
            return 1;
        }

        /**
         * Built on first request and reused afterwards; the index is ignored.
         */
        public INode getChild(int i) {
            if (_contributorNode == null)
                _contributorNode = new MENode(_contributor, this, getMEService());
            return _contributorNode;
        }

        /**
         * Names the record after its contributor: label, then name, then element type name,
         * through _formatME.
         */
        public String toString() {
            if (_contributor == null)
                return "%null contributor%";
            return _formatME(_contributor);
        }
    }

    /**
     * Combines the debug timestamp text with the raw millisecond value, e.g. 5000 gives the
     * timestamp followed by (5000).
     */
    private static String _formatTime(long time) {
        StringBuffer sb = new StringBuffer(Debug.getDebugTimestamp(time));
        sb.append(" (").append(time).append(')');
        return sb.toString();
    }

    /**
     * Prefers a set label, then a set name, and falls back to the element type name; a label or
     * name that is set but null prints as null.
     */
    private static String _formatME(IManagedElement me) {
        if (me.isLabelSet())
            return _getValueString(me.getLabel()); // can be null
        if (me.isNameSet())
            return _getValueString(me.getName()); // can be null
        return me.getElementType().getName();
    }

    IStatisticalInformation getStatistics() {
        return null;
    }

    boolean hasAttribute(IAttribute attribute) {
        return false;
    }

    boolean isAttributeSet(IAttribute attribute) {
        return false;
    }

    IAttribute[] getAttributes() {
        return null;
    }

    Object getAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
        return null;
    }

    Object getAttributeValue(IAttribute attribute, int index) throws MEException.InvalidAttribute {
        return null;
    }

    List getAttributeValues() {
        return null;
    }

    IPropertyCollection getProperties() {
        return null;
    }

    /**
     * Contract every tree node meets for the GUI tree model: child count and child by index,
     * per-column display values, the parent link and the governing service. Implementations here
     * build children lazily inside these calls, so calling them can trigger construction work.
     */
    interface INode {
        /**
         * Get the number of children of this node.
         */
        int getChildCount();

        /**
         * Get a child node.
         */
        INode getChild(int i);

        /**
         * Get the value for the given column.
         */
        Object getValueAt(int column);

        /**
         * Get this node's parent or null.
         */
        INode getParent();

        /*
         * Get the IMEService that governs this node.
         */
        IMEService getMEService();
    }
}
