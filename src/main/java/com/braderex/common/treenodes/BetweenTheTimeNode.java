/*
 * Rule node for a repeating time window: it holds one DoubleDateNode and hands evaluation to it.
 * The main method builds a sample weekly window and prints the current time, the window and
 * whether now falls inside it.
 */
package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class BetweenTheTimeNode
extends Node
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    private DoubleDateNode _doubleDateNode = null;

    public BetweenTheTimeNode(DoubleDateNode doubleDateNode)
    {
        _doubleDateNode = doubleDateNode;
    }

    public
    String
    toString
    (
        int i
    )
    {
        StringBuffer sb = new StringBuffer();

        return sb.toString();
    }

    public
    String
    toString()
    {
        StringBuffer sb = new StringBuffer();

        return sb.toString();
    }

    public
    String
    toRuleString()
    {
        StringBuffer sb = new StringBuffer();


        return sb.toString();
    }

    public boolean getValue(IContext context)
      throws TreeNodeException
    {
        // The window node builds both ends from one instant and takes a window that wraps past
        // midnight or the week's end into account. Strict on both ends.
        return this._doubleDateNode.getValue(context);
    }

    public Object
    clone()
    {
        // Returns this same instance instead of a copy.
        return this;
    }

    public static void main(java.lang.String[] args)
    {
        // Weekly window (daily flag false) from day 2 at 08:00 to day 3 at 10:06, with days
        // numbered as in Calendar's DAY_OF_WEEK.
        DoubleDateNode ddn = new DoubleDateNode(false,2,8,0,3,10,6);
        BetweenTheTimeNode btwNode = new BetweenTheTimeNode(ddn);

        java.text.DateFormat df =
            new java.text.SimpleDateFormat("EEE, yyyy.MM.dd G 'at' HH:mm:ss zzz");
        System.out.println(df.format(new java.util.GregorianCalendar().getTime()));
        System.out.println(ddn.toString());
        try{
            // A null context is passed because DoubleDateNode.getValue does not use it.
            System.out.println(btwNode.getValue(null));
        }catch(TreeNodeException tne)
        {
            tne.printStackTrace();
        }
    }
}
