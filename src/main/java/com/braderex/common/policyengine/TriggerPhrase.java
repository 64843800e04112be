/*
 * Represents one condition of a trigger expression. It holds a type and subtype, the logical
 * operator joining it to the previous phrase, counts of opening and closing parentheses, and a
 * field definition compared with an operator in a context. Parentheses and the logical operator
 * can be changed after construction, while the other parts are fixed by the constructor used.
 * toString renders the phrase as display text wrapped in its parentheses. clone copies the phrase
 * with its own copy of the field definition.
 */
package com.braderex.common.policyengine;

import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.treenodes.DoubleDateNode;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TriggerPhrase implements IPubliclyCloneable, Serializable
{
    static final long serialVersionUID = 1L;

    public TriggerPhrase(TriggerType type, String subType,
                         TriggerLogicalOperator logicalOperator,
                         int openCount, int closeCount,
                         FieldDefinition fieldDefinition,
                         Operator op, String operatorString,
                         ContextType contextType)
    {
        _type = type;
        _subType = subType;

        _logicalOperator = logicalOperator;
        _openParenthCount = openCount;
        _closeParenthCount = closeCount;

        _fieldDefinition = fieldDefinition;
        _operator = op;
        _operatorLocalizedString = operatorString;
        _contextType = contextType;
    }

    public TriggerPhrase(TriggerType type, String subType,
                         TriggerLogicalOperator logicalOperator,
                         FieldDefinition fieldDefinition,
                         Operator op, String operatorString,
                         ContextType context)
    {
        // Starts with no parentheses around the phrase.
        this(type, subType, logicalOperator, 0, 0, fieldDefinition,
             op, operatorString, context);
    }

    /**Convenience ctor. Uses default settings of 0 parens and no logical operator.*/
    public TriggerPhrase(TriggerType type, String subType)
    {
     // Leaves the field definition, context and operator string null and the operator at its EQ
     // default, so toString prints nothing for such a phrase until parentheses are set.
     _type = type;
     _subType = subType;
    }
    public TriggerType getTriggerType()
    {
     return _type;
    }
    public String getSubType()
    {
     return _subType;
    }
    public TriggerLogicalOperator getTriggerLogicalOperator()
    {
        return _logicalOperator;
    }

    public void setTriggerLogicalOperator(TriggerLogicalOperator logicalOperator)
    {

        _logicalOperator = logicalOperator;
    }

    public int getOpenParenthCount()
    {
        return _openParenthCount;
    }

    public void setOpenParenthCount(int count)
    {
        _openParenthCount = count;
    }

    public void setCloseParenthCount(int count)
    {
        _closeParenthCount = count;
    }

    public int getCloseParenthCount()
    {
        return _closeParenthCount;
    }

    public FieldDefinition getFieldDefinition()
    {
        return _fieldDefinition;
    }

    public Operator getOperator()
    {
        return _operator;
    }

    public ContextType getContextType()
    {
        return _contextType;
    }

    public void setClientData(Object data)
    {
        _clientData = data;
    }

    public Object getClientData()
    {
        return _clientData;
    }

    @Override
    public String toString()
    {
        StringBuffer strBuffer = new StringBuffer();

        // With an open count of 2 this writes " (  ( " before the condition. Closing parentheses
        // are added the same way after it.
        for (int i = 0; i < _openParenthCount; i++)
        {
            strBuffer.append(" ( ");
        }

        if (_fieldDefinition == null) {
          // Do nothing; FieldDefinition missing
        }
        else {
          DataType dataType = _fieldDefinition.getDataType();
          // Time-based and double-date values carry their own text, so the phrase shows only the
          // value's toString without field name or operator.
          if (dataType == DataType.TIMEBASEDTRIGGERINFO)
          {
             TimeBasedTriggerInfo info = (TimeBasedTriggerInfo)_fieldDefinition.getValue();
             strBuffer.append(info.toString());
          }
          else if (dataType == DataType.DOUBLEDATENODE)
          {
             DoubleDateNode dateNode = (DoubleDateNode) _fieldDefinition.getValue();
             strBuffer.append(dateNode.toString());
          }
          else {
            // Normal; append field name, operator, value...
            strBuffer.append(_contextType.toString()).append(" ");
            // Together with the context type appended just above, this writes context, field name,
            // the localized operator text (not _operator) and the value, separated by spaces. The
            // context type must be non-null here, and the two-argument constructor never sets it.
            strBuffer.append(_fieldDefinition.getName()).append(' ');
            strBuffer.append(_operatorLocalizedString).append(' ');
            strBuffer.append(_fieldDefinition.getValue());
          }
        }
        for (int i = 0; i < _closeParenthCount; i++)
        {
            strBuffer.append(" ) ");
        }

        return strBuffer.toString();
    }

    public Object clone()
    {
        TriggerPhrase clone = null;

        try {
           // super.clone copies every field by reference, so type, operator and client data stay
           // shared with the original. Only the field definition gets its own copy, so changing
           // the clone's value does not touch this phrase.
           clone = (TriggerPhrase)super.clone();
            if (_fieldDefinition != null) {
                clone._fieldDefinition = (FieldDefinition) _fieldDefinition.clone();
            }
        }
        catch (CloneNotSupportedException ex) {
            // For debugging; should not happen
            Debug.printStackTrace(Debug.CRITICAL, DebugTag.DEFAULT_TAG,
                                  "Clone failure for " + this.getClass().getName());
        }

        // If cloning is refused, the failure is logged and null is returned rather than thrown.
        return clone;
    }

    public static TriggerPhrase[] getFakeTriggerPhrases()
    {
        FieldDefinition fieldDefinition = null;
        TriggerType triggerType = TriggerType.EVENT;
        String subCategory = "SNMP";
        TriggerPhrase triggerPhrase = null;
        List triggerPhraseList = new ArrayList();
        // The list is never filled in this method, so the returned array always has length zero
        // and the copy loop does not run.
        TriggerPhrase[] phrases = new TriggerPhrase[triggerPhraseList.size()];
        int i = 0;
        for (Iterator iter = triggerPhraseList.iterator(); iter.hasNext(); i++)
        {
            phrases[i] = (TriggerPhrase)iter.next();
        }

        return phrases;
    }

    private TriggerType _type = null;
    private String _subType = null;
    private TriggerLogicalOperator _logicalOperator = null;
    private int _openParenthCount = 0;
    private int _closeParenthCount = 0;
    private FieldDefinition _fieldDefinition = null;
    /**
     * Keeps EQ when the two-argument constructor is used, since that constructor never assigns an
     * operator.
     */
    private Operator _operator = Operator.EQ;
    private String _operatorLocalizedString = null;
    private ContextType _contextType = null;
    /**
     * Client data is never read by this class, including in toString and clone.
     */
    private Object _clientData = null;
}
