/*
 * Wraps one LogicalExpressionNode as trigger details for property-based policies. The node is set
 * once in the constructor and is exposed only through a getter. Because the class is marked
 * immutable, clone returns the same instance instead of a copy.
 */
package com.braderex.common.policyengine;

import com.braderex.common.treenodes.LogicalExpressionNode;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class PropertyBasedTriggerInfo implements Serializable, IPubliclyCloneable, IImmutable {
    static final long serialVersionUID                            = 1L;

    private LogicalExpressionNode _treeNode = null;

    public PropertyBasedTriggerInfo(LogicalExpressionNode treeNode){
        _treeNode = treeNode;
    }

    public LogicalExpressionNode getTreeNode(){
        return _treeNode;
    }

    public Object clone(){
        return this;
    }

    public String toPropertyString(){
        StringBuffer sb = new StringBuffer();

        return sb.toString();
    }

    public PropertyBasedTriggerInfo fromPropertyString(){
        PropertyBasedTriggerInfo propertyBasedTriggerInfo = null;


        return propertyBasedTriggerInfo;
    }


}
