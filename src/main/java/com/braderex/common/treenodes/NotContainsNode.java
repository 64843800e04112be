package com.braderex.common.treenodes;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class NotContainsNode extends RelationalOperatorNode implements Serializable, IImmutable {

    // ///////////////////////////////////////////////
    //                 Member Data
    // ///////////////////////////////////////////////

    static final long serialVersionUID = 1L;

    // ///////////////////////////////////////////////
    //                 Constructors
    // ///////////////////////////////////////////////

    public NotContainsNode(ScalarExpressionNode left, ScalarExpressionNode right) {
        super(Operator.NOTCONTAINS, left, right);
    }

    /**
     * Returns the rule string for this expression.
     *
     * @return the rule string
     */
    @Override
    public String toRuleString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(_left.toRuleString()).append(" NOT CONTAINS ").append(_right.toRuleString());
        sb.append(")");

        return sb.toString();
    }

    // ///////////////////////////////////////////////
    //         Simple Evaluation of Expression
    // ///////////////////////////////////////////////
    /**
     * Evaluates the expression contained within this tree using the
     * IContext object passed in. Both operands must be strings.
     * 
     * @param context
     * @return true if the left string does not contain the right one
     * @throws TreeNodeException
     */
    @Override
    public boolean getValue(IContext context) throws TreeNodeException {
        // only strings are acceptable types to use if you use the not-contains operator
        DataType leftType = _left.getType(context);
        // Both types are checked before either value is fetched, and a null type is reported for
        // its own side.
        DataType rightType = _right.getType(context);

        if (leftType == null) {
            throw new TreeNodeException(this.getClass().getName() + ", getValue(): leftType=null");
        }

        if (rightType == null) {
            throw new TreeNodeException(this.getClass().getName() + ", getValue(): rightType=null");
        }

        // DataType constants are compared by identity. Any pair other than STRING with STRING ends
        // in the exception below.
        if ((leftType == DataType.STRING) && (rightType == DataType.STRING)) {
            return evaluate((String) _left.getValue(context), (String) _right.getValue(context));
        }

        // The message names each side's type class, so a mismatch can be traced to its operand.
        throw new TreeNodeException(this.getClass().getName() + ", getValue(): incorrect data type, left=" + leftType.getTypeClass().getName()
                + ", right=" + rightType.getTypeClass().getName());
    }

    /**
     * Both sides are upper-cased using the default locale, so the test ignores case: "Port Down"
     * contains "DOWN", giving false. An empty right string is found at index 0, so the result is
     * false. Null operands throw NullPointerException.
     */
    public boolean evaluate(String left, String right) {
        // the comparison is case-insensitive
        left = left.toUpperCase();
        right = right.toUpperCase();
        // indexOf returns -1 when the right string does not occur.
        int index = left.indexOf(right);
        return index < 0;
    }

}
