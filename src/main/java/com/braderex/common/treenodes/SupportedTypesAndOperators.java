/*
 * Maps each pairing of relational operator and data type to the tree-node class that evaluates it,
 * and builds literal and comparison nodes from those mappings by reflection. The static
 * initializer fills two tables once: literal value-node classes indexed by data-type code, and
 * comparison-node classes indexed by operator code and then data-type code. getOperators and
 * operatorSupported read the comparison table, except that enumeration types allow only object
 * equality and change-related operators are accepted for every type. getScalarExpressionNode
 * builds the literal right-hand side, and getRelationalOperatorNode joins it to an
 * attribute-reading left side under a node picked by the kind of operator.
 */
package com.braderex.common.treenodes;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.util.IEnumeration;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * SupportedTypesAndOperators is a static class that is used to figure out which
 * ScalarOperators, DataTypes, and Operators go together. It is used to generate
 * TreeNodes for the primitives.
 */
public class SupportedTypesAndOperators {
    /**
     * Indexed as [operator code][data type code]; a null cell means that pairing has no comparison
     * node, and operatorSupported and getOperators both treat that as unsupported.
     */
    private static Class[][]            _operatorNodes;
    /**
     * Indexed by data type code and holds the literal value-node class for that type; only
     * INTEGER, STRING and BOOLEAN are filled, so any other type has no literal node here.
     */
    private static Class[]              _valueNodes;

    /**
     * Each Class field from here down is filled on first use by the pattern "field == null ?
     * (field = classForName(...)) : field", so a class is looked up by name once and the cached
     * object is returned after that.
     */
    static Class integerLiteralValueNodeClass;

    static Class stringLiteralValueNodeClass;

    static Class booleanLiteralValueNodeClass;

    static Class equalNodeClass;

    static Class notEqualNodeClass;

    static Class lessThanNodeClass;

    static Class lessThanOrEqualNodeClass;

    static Class greaterThanNodeClass;

    static Class greaterThanOrEqualNodeClass;

    static Class stringEqualsNodeClass;

    static Class notStringEqualsNodeClass;

    static Class containsNodeClass;

    static Class notContainsNodeClass;

    static Class beginsWithNodeClass;

    static Class endsWithNodeClass;

    static Class iEnumerationClass;

    static Class objectLiteralValueNodeClass;

    static Class scalarExpressionNodeClass;


    static {
        // To limit the combinatorial explosion of classes, every Node class
        // that can handle a combination will be stored in the matrix. That
        // helps avoid attempts to create classes that do not exist.
        // Codes are sparse, so the arrays are sized by the code indexes (highest code + 1), not by
        // the counts.
        _operatorNodes = new Class[Operator.EQ.getIndex().length][DataType.STRING
                .getIndex().length];
        _valueNodes    = new Class[DataType.STRING.getIndex().length];

        // A literal value node class is registered for each of the three primitive types;
        // getScalarExpressionNode looks these up by dt.getCode().
        _valueNodes[DataType.INTEGER.getCode()] = integerLiteralValueNodeClass == null ? (integerLiteralValueNodeClass = classForName( "com.braderex.common.treenodes.IntegerLiteralValueNode" )) : integerLiteralValueNodeClass; 

        _valueNodes[DataType.STRING.getCode()] = stringLiteralValueNodeClass == null ? (stringLiteralValueNodeClass = classForName( "com.braderex.common.treenodes.StringLiteralValueNode" )) : stringLiteralValueNodeClass; 

        _valueNodes[DataType.BOOLEAN.getCode()] = booleanLiteralValueNodeClass == null ? (booleanLiteralValueNodeClass = classForName( "com.braderex.common.treenodes.BooleanLiteralValueNode" )) : booleanLiteralValueNodeClass; 

        // Integers get the six numeric comparisons, EQ, NE, LT, LE, GT and GE, so
        // getOperators(DataType.INTEGER) returns those six in operator-code order.
        _operatorNodes[Operator.EQ.getCode()][DataType.INTEGER
                .getCode()] = equalNodeClass == null ? (equalNodeClass = classForName( "com.braderex.common.treenodes.EqualNode" )) : equalNodeClass; 

        _operatorNodes[Operator.NE.getCode()][DataType.INTEGER
                .getCode()] = notEqualNodeClass == null ? (notEqualNodeClass = classForName( "com.braderex.common.treenodes.NotEqualNode" )) : notEqualNodeClass; 

        _operatorNodes[Operator.LT.getCode()][DataType.INTEGER
                .getCode()] = lessThanNodeClass == null ? (lessThanNodeClass = classForName( "com.braderex.common.treenodes.LessThanNode" )) : lessThanNodeClass; 

        _operatorNodes[Operator.LE.getCode()][DataType.INTEGER
                .getCode()] = lessThanOrEqualNodeClass == null ? (lessThanOrEqualNodeClass = classForName( "com.braderex.common.treenodes.LessThanOrEqualNode" )) : lessThanOrEqualNodeClass; 

        _operatorNodes[Operator.GT.getCode()][DataType.INTEGER
                .getCode()] = greaterThanNodeClass == null ? (greaterThanNodeClass = classForName( "com.braderex.common.treenodes.GreaterThanNode" )) : greaterThanNodeClass; 

        _operatorNodes[Operator.GE.getCode()][DataType.INTEGER
                .getCode()] = greaterThanOrEqualNodeClass == null ? (greaterThanOrEqualNodeClass = classForName( "com.braderex.common.treenodes.GreaterThanOrEqualNode" )) : greaterThanOrEqualNodeClass; 

        // Booleans support only EQ; this reuses EqualNode, which is already cached in
        // equalNodeClass from the INTEGER row, so no second lookup happens.
        _operatorNodes[Operator.EQ.getCode()][DataType.BOOLEAN
                .getCode()] = equalNodeClass == null ? (equalNodeClass = classForName( "com.braderex.common.treenodes.EqualNode" )) : equalNodeClass; 

        // Strings use their own operator codes instead of EQ/NE, so a string attribute cannot be
        // compared with EQ; the six string cells filled here are the whole string row.
        _operatorNodes[Operator.STRINGEQUALS
                .getCode()][DataType.STRING.getCode()] = stringEqualsNodeClass == null ? (stringEqualsNodeClass = classForName( "com.braderex.common.treenodes.StringEqualsNode" )) : stringEqualsNodeClass; 

        _operatorNodes[Operator.STRINGNOTEQUALS.getCode()][DataType.STRING
                .getCode()] = notStringEqualsNodeClass == null ? (notStringEqualsNodeClass = classForName( "com.braderex.common.treenodes.NotStringEqualsNode" )) : notStringEqualsNodeClass; 
        _operatorNodes[Operator.CONTAINS.getCode()][DataType.STRING
                .getCode()] = containsNodeClass == null ? (containsNodeClass = classForName( "com.braderex.common.treenodes.ContainsNode" )) : containsNodeClass; 
        _operatorNodes[Operator.NOTCONTAINS.getCode()][DataType.STRING
                .getCode()] = notContainsNodeClass == null ? (notContainsNodeClass = classForName( "com.braderex.common.treenodes.NotContainsNode" )) : notContainsNodeClass; 

        _operatorNodes[Operator.STARTSWITH.getCode()][DataType.STRING
                .getCode()] = beginsWithNodeClass == null ? (beginsWithNodeClass = classForName( "com.braderex.common.treenodes.BeginsWithNode" )) : beginsWithNodeClass; 

        _operatorNodes[Operator.ENDSWITH
                .getCode()][DataType.STRING.getCode()] = endsWithNodeClass == null ? (endsWithNodeClass = classForName( "com.braderex.common.treenodes.EndsWithNode" )) : endsWithNodeClass; 

    }


    // do not allow instances,
    private SupportedTypesAndOperators() {
    }

    // Return the supported relational operators for the given DataType
    public static List getOperators(DataType dt) {
        Class clazz;
        List  l;

        l = new ArrayList();

        // enumeration types only support object equality operators
        if ((iEnumerationClass == null ? (iEnumerationClass = classForName( "com.braderex.common.util.IEnumeration" )) : iEnumerationClass).isAssignableFrom(dt.getTypeClass()) ) {
            l.add(Operator.OBJECTEQUALS);
            l.add(Operator.OBJECTNOTEQUALS);
            return l;
        }

        // Walks every operator row and keeps those with a node class in this type's column,
        // turning the row index back into an Operator; change-related operators have no cells, so
        // they are never listed here even though operatorSupported accepts them.
        for (int i = 0; i < _operatorNodes.length; i++) {
            clazz = _operatorNodes[i][dt.getCode()];
            if (clazz != null)
                l.add(Operator.getOperator(i));
        }
        return l;
    }

    // Figures out if an operator is supported for the given datatype
    static boolean operatorSupported(Operator op, DataType dt) {

        // any datatype can handle and operator used for the purposes of
        // detecting if the attribute has changed
        if (SupportedTypesAndOperators.isChangeRelatedOperator(op))
            return true;

        // enumeration types only support object equality operators
        if ((iEnumerationClass == null ? (iEnumerationClass = classForName( "com.braderex.common.util.IEnumeration" )) : iEnumerationClass).isAssignableFrom(dt.getTypeClass()) ) {
            return((op == Operator.OBJECTEQUALS) || (op == Operator.OBJECTNOTEQUALS));
        }

        // For a type that is neither change-related nor an enumeration, support means nothing more
        // than a non-null cell in the table filled by the static initializer.
        return (_operatorNodes[op.getCode()][dt.getCode()] != null);
    }

    // Return the desired value node
    public static ScalarExpressionNode getScalarExpressionNode(DataType dt,
            Object value) throws IllegalParameterException {
        Class              clazz       = null;
        Constructor        constructor = null;
        ScalarExpressionNode node        = null;

        // A null value is rejected with the unchecked IllegalArgumentException, unlike the checked
        // IllegalParameterException used for a missing node class below.
        if (value == null)
            throw new IllegalArgumentException(
                    "Passed null value to getScalarExpressionNode");

        // The value's own class decides the enumeration case, not dt, so an IEnumeration value
        // takes the object-literal path whatever data type is passed.
        if (value instanceof IEnumeration)
            clazz = iEnumerationClass == null ? (iEnumerationClass = classForName( "com.braderex.common.util.IEnumeration" )) : iEnumerationClass;
        else
            clazz = _valueNodes[dt.getCode()];

        // Reached when dt has no entry in _valueNodes, i.e. any type other than INTEGER, STRING or
        // BOOLEAN whose value is not an IEnumeration.
        if (clazz == null)
            throw new IllegalParameterException(
                    "Trying to create a value node, failed to determine proper node class to use for "
                            + value.getClass().getName());

        try {
            // enumeration values are wrapped in an ObjectLiteralValueNode
            if (clazz == (iEnumerationClass == null ? (iEnumerationClass = classForName( "com.braderex.common.util.IEnumeration" )) : iEnumerationClass)) {
                // Enumeration values go into ObjectLiteralValueNode through its constructor that
                // takes an IEnumeration parameter.
                constructor = (objectLiteralValueNodeClass == null ? (objectLiteralValueNodeClass = classForName( "com.braderex.common.treenodes.ObjectLiteralValueNode" )) : objectLiteralValueNodeClass)
                        .getConstructor(new Class[] { clazz });
            } else {
                // getConstructor needs an exact parameter-type match, so the literal class must
                // declare a public constructor whose parameter is exactly dt.getTypeClass(); for
                // INTEGER this is the IntegerLiteralValueNode constructor for that type class.
                constructor = clazz.getConstructor(new Class[] { dt
                            .getTypeClass() });
            }
            // If value is not an instance of the constructor's parameter type, newInstance throws
            // IllegalArgumentException, which none of the catch blocks below handles, so it
            // reaches the caller.
            node = (ScalarExpressionNode) constructor
                    .newInstance(new Object[] { value });
        } catch (NoSuchMethodException nse) {
            // Each reflective failure is rethrown as IllegalParameterException with the original
            // exception as cause, so callers handle a single checked type.
            throw new IllegalParameterException(
                    "Failed to construct value node from dataType "
                            + dt.toString(), nse);
        } catch (InvocationTargetException ite) {
            throw new IllegalParameterException(
                    "Failed to construct value node from dataType "
                            + dt.toString(), ite);
        } catch (IllegalAccessException ite) {
            throw new IllegalParameterException(
                    "Failed to construct value node from dataType "
                            + dt.toString(), ite);
        } catch (InstantiationException ie) {
            throw new IllegalParameterException(
                    "Failed to construct value node from dataType "
                            + dt.toString(), ie);
        }
        return node;
    }

    /**
     * Builds "attribute op literal": the left side reads attribute name from the ctxType context,
     * the right side holds value. A change-related operator instead tests, in the AVC context,
     * whether that attribute changed. Null arguments or an unsupported pair throw
     * IllegalArgumentException.
     */
    public static RelationalOperatorNode getRelationalOperatorNode(Operator op,
            String name, ContextType ctxType, DataType dt, Object value) throws IllegalParameterException {
        Class                  clazz;
        Constructor            constructor;
        RelationalOperatorNode ron;
        ScalarExpressionNode       ln;
        ScalarExpressionNode       rn;

        ln = null;
        rn = null;
        ron = null;

        if (op == null) {
            throw new IllegalArgumentException(
                    "getRelationalOperatorNode() was passed a null Operator");
        }
        if (name == null) {
            throw new IllegalArgumentException(
                    "getRelationalOperatorNode() was passed a null name");
        }
        if (ctxType == null) {
            throw new IllegalArgumentException(
                    "getRelationalOperatorNode() was passed a null contextType");
        }
        if (dt == null) {
            throw new IllegalArgumentException(
                    "getRelationalOperatorNode() was passed a null DataType");
        }
        if (value == null) {
            throw new IllegalArgumentException(
                    "getRelationalOperatorNode() was passed a null Value");
        }

        // Runs after the null checks because it dereferences op and dt; failing here means neither
        // the table, the enumeration rule nor the change rule allows the pair.
        if (!operatorSupported(op, dt)) {
            throw new IllegalArgumentException("Operation " + op
                    + " and DataType " + dt + " not supported");
        }

        // The left side reads the named attribute from the context selected by ctxType when the
        // node is evaluated.
        ln = new AttributeValueNode(name, ctxType);

        // The literal is built for every operator, change-related ones included, so value must
        // suit dt even when the CHANGED branch below does not use rn.
        rn = SupportedTypesAndOperators.getScalarExpressionNode(dt, value);

        if (isChangeRelatedOperator(op)) {
            // change-related operators test the named attribute in the AVC context, for any type
            ValueNode vn = new PropertyValueNode(name);
            // CHANGED takes only the property node; CHANGEDFROM and CHANGEDTO also take the
            // literal to compare the old or new value against, and the ln built above is not used
            // in this branch.
            ron = (op == Operator.CHANGED) ? (RelationalOperatorNode) new ChangedNode(vn)
                : (op == Operator.CHANGEDFROM) ? (RelationalOperatorNode) new ChangedFromNode(vn, rn) : new ChangedToNode(vn, rn);
        } else if ((iEnumerationClass == null ? (iEnumerationClass = classForName( "com.braderex.common.util.IEnumeration" )) : iEnumerationClass).isAssignableFrom(dt.getTypeClass()) ) {
            // enumeration types are compared by object equality
            ron = (op == Operator.OBJECTNOTEQUALS) ? (RelationalOperatorNode) new ObjectNotEqualsNode(ln, rn)
                                                   : new ObjectEqualsNode(ln, rn);
        } else {
            try {
                // The constructor looked up must take two ScalarExpressionNode parameters,
                // matching the left and right nodes passed to newInstance.
                clazz       = _operatorNodes[op.getCode()][dt.getCode()];
                constructor = clazz.getConstructor(new Class[] {
                        scalarExpressionNodeClass == null ? (scalarExpressionNodeClass = classForName( "com.braderex.common.treenodes.ScalarExpressionNode" )) : scalarExpressionNodeClass,
                        scalarExpressionNodeClass == null ? (scalarExpressionNodeClass = classForName( "com.braderex.common.treenodes.ScalarExpressionNode" )) : scalarExpressionNodeClass
                    });
                ron         = (RelationalOperatorNode) constructor
                        .newInstance(new Object[] { ln, rn });
            } catch (Exception e) {
                // Any reflective failure is only logged here and leaves ron null, and the check
                // below turns that into an IllegalArgumentException.
                Debug.printStackTrace(Debug.CRITICAL, 
                        BradeRexCommonConstants.POLICY_TAG,
                        "Could not find node to support operator: " + op
                                + " name: " + name + " datatype: " + dt
                                + " contextype: " + ctxType, e);
            }
        }

        // Guarantees a non-null result: a null ron, left by a failed reflective construction,
        // becomes an unchecked exception instead of being returned.
        if (ron == null) {
            throw new IllegalArgumentException("Operator " + op
                    + " is not supported afterall");
        }

        return ron;
    }

    /**
     * CHANGED, CHANGEDFROM and CHANGEDTO bypass the type table in operatorSupported and get their
     * own node types in getRelationalOperatorNode.
     */
    static boolean isChangeRelatedOperator(Operator op) {
        if ((op == Operator.CHANGED) || (op == Operator.CHANGEDFROM)
                || (op == Operator.CHANGEDTO)) {
            return true;
        }
        return false;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error rather than a checked
     * exception; when this runs inside the static initializer, that error stops the class from
     * initializing at all.
     */
    static Class classForName(String className) {
        try {
            Class value = Class.forName(className);
            return value;
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
