/*
 * Turns the nodes that break a verifier rule into one HTML list item. Each format overload gathers
 * node anchors into a comma-separated string. finalFormat then puts that string into the rule's
 * error pattern, or into a default ruleID violated line, and appends the remedy as a tip.
 */
package com.braderex.common.planning;

import com.braderex.common.debug.Debug;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Formats verifier rule violations as HTML list entries, with each offending
 * node rendered as an anchor on its GUID.
 */
public class PlanMessageFormat {
    /**
     * al is a list of lists. Each inner element must be an IPlanNode or an IPlanNode[]; anything
     * else fails with ClassCastException. Nodes lacking a GUID or Label property are left out.
     */
    public static String format(String ruleID, String errorMssg, String remedy,
            ArrayList al) {
        String guid = null;
        String label = null;
        StringBuffer strBuffer = new StringBuffer();
        String message = null;
        boolean firstTime = true;
        for (int num = 0; num < al.size(); num++) {
            ArrayList nodeList = (ArrayList) al.get(num);
            for (int num1 = 0; num1 < nodeList.size(); num1++) {
                if (!(nodeList.get(num1) instanceof IPlanNode)) {
                    IPlanNode nodeArr[] = (IPlanNode[]) nodeList.get(num1);
                    for (int num2 = 0; num2 < nodeArr.length; num2++) {
                        guid = (String) nodeArr[num2].getProperty("GUID");
                        label = (String) nodeArr[num2].getProperty("Label");
                        if (guid != null && label != null) {
                            // href carries the GUID unquoted, and the link text is the label in
                            // double quotes. Two kept nodes give the first anchor, a comma and a
                            // space, then the second.
                            message = "<a href = " + guid + " > \"" + label + "\"</a>";
                            // firstTime keeps the separator off the first kept anchor, so a
                            // skipped leading node leaves no stray comma.
                            if (firstTime) {
                                firstTime = false;
                                strBuffer.append(message);
                            } else
                                strBuffer.append(", " + message);
                        }
                    }
                } else {
                    IPlanNode nodeArr = (IPlanNode) nodeList.get(num1);
                    guid = (String) nodeArr.getProperty("GUID");
                    label = (String) nodeArr.getProperty("Label");
                    if (guid != null && label != null) {
                        message = "<a href = " + guid + " > \"" + label
                                + "\"</a>";
                        if (firstTime) {
                            firstTime = false;
                            strBuffer.append(message);
                        } else
                            strBuffer.append(", " + message);
                    }
                }
            }
        }
        return finalFormat(ruleID, errorMssg, remedy, strBuffer.toString());
    }

    /**
     * Builds the same anchors over a flat array. An empty array, or one where no node has both
     * properties, yields an empty violations string.
     */
    public static String format(String ruleID, String errorMssg, String remedy,
            IPlanNode[] planNodeArr) {
        String guid = null;
        String label = null;
        StringBuffer strBuffer = new StringBuffer();
        String message = null;
        boolean firstTime = true;
        for (int num = 0; num < planNodeArr.length; num++) {
            guid = (String) planNodeArr[num].getProperty("GUID");
            label = (String) planNodeArr[num].getProperty("Label");
            if (guid != null && label != null) {
                message = "<a href = " + guid + " > \"" + label + "\"</a>";
                if (firstTime) {
                    firstTime = false;
                    strBuffer.append(message);
                } else
                    strBuffer.append(", " + message);
            }
        }
        return finalFormat(ruleID, errorMssg, remedy, strBuffer.toString());
    }

    public static String format(String ruleID, String errorMssg, String remedy,
            IPlanNode planNode) {
        String guid = null;
        String label = null;
        StringBuffer strBuffer = new StringBuffer();
        String message = null;
        boolean firstTime = true;
        // Unlike the other overloads, this one skips nothing, so a missing GUID or label shows as
        // the text null inside the anchor.
        guid = (String) planNode.getProperty("GUID");
        label = (String) planNode.getProperty("Label");
        message = "<a href = " + guid + " > \"" + label + "\"</a>";
        return finalFormat(ruleID, errorMssg, remedy, message);
    }

    private static String finalFormat(String ruleID, String errorMssg,
            String remedy, String violationsList) {
        String finalMessage;
        String msg = null;
        try {
            // errorMssg is a MessageFormat pattern whose {0} receives the anchor list, so Missing
            // zone on {0} becomes Missing zone on followed by the anchors. MessageFormat treats
            // apostrophes as quote characters.
            if (errorMssg != null && errorMssg.length() > 0) {
                msg = MessageFormat.format(errorMssg, violationsList);
            } else {
                msg = new StringBuffer().append(ruleID).append(
                        " violated -- ").append(violationsList.toString())
                        .toString();
            }
        } catch (Exception e) {
            // A malformed pattern, such as an unmatched brace, throws IllegalArgumentException,
            // which lands here and leaves msg null.
            Debug.println("Exception in format MessageFormat" + e);
        } finally {
            // Only a failed format reaches this, because the else branch has already set msg; with
            // ruleID R1 the line reads R1 violated -- followed by the anchors.
            if (msg == null) {
                msg = new StringBuffer()
                    .append(ruleID)
                    .append(" violated -- ")
                    .append(violationsList.toString()).toString();
            }
            finalMessage = new StringBuffer().append("<li>").append(msg)
                    .toString();
            // A non-empty remedy follows the message inside a dir block headed by a bold Tip
            // label.
            if (remedy != null && remedy.length() > 0) {
                finalMessage = new StringBuffer().append(finalMessage).append(
                        "<dir><b>").append("Tip").append("</b> -- ").append(remedy).append("</dir>")
                        .toString();
            }
            return finalMessage;
        }
    }
}
