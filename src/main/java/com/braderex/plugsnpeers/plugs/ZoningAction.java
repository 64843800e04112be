/*
 * Builds FieldDefinitionGroup descriptions of the parameters a zoning policy action collects,
 * together with an XUL layout string for its editor. createAction always adds a fabric field and a
 * default-zone field, and adds a zone-set field for every action except DISABLE_ZONING.
 * _getUIHints applies the same exclusion to its zone-set row. createAllActions builds one group
 * per entry of ALL_ACTIONS, in order.
 */
package com.braderex.plugsnpeers.plugs;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;

import java.util.ArrayList;

/** Fabric Zoning Policy Action Constants */
public class ZoningAction
{

    // Field Definitions
    private static FieldDefinition s_fabricFD, s_zoneSetFD;

    // Field Definitions Names
    public static String FABRIC_DEFINITION_NAME = "Fabric Name";
    /**
     * These public static fields are not final, so any code can reassign them, and createAction
     * then builds different field names.
     */
    public static String ZONE_SET_DEFINITION_NAME = "Zone Set";
    public static String DEFAULT_ZONE_DEFINITION_NAME = "Default Zone";
    
    // Zoning Actions
    public static String ACTIVATE_ZONE_SET = "Activate Zone Set";
    public static String DISABLE_ZONING = "Disable Zoning";

    // Default Zone settings
    public static String ENABLE_DEFAULT_ZONE = "Enable";
    public static String DISABLE_DEFAULT_ZONE = "Disable";
    public static String NO_CHANGE = "No Change";

    // All the action supported by this class
    public static String[] ALL_ACTIONS =
    {
        ACTIVATE_ZONE_SET,
        DISABLE_ZONING
    };


    /** The field description is currently the key itself */
    static String getDescription(String key)
    {
        // The description text is the action name unchanged, for example "Activate Zone Set".
        return key;
    }

    /** Creates an Zoning FieldDefinitionGroup to collect the policy's action parameters  */
    public static FieldDefinitionGroup createAction(String actionName)
    {
	    // Create the fabric Field definition
	    FieldDefinition fabricFD = new FieldDefinition(FABRIC_DEFINITION_NAME, "Fabric Name", DataType.ME, null);
	    // Capacity 2 is only the starting size; the list grows to three definitions for every
	    // action other than DISABLE_ZONING.
	    ArrayList definitions = new ArrayList(2);
	    definitions.add(fabricFD);
	    // Calling equals on the constant means a null action name throws nothing here and is
	    // treated like an action that needs a zone set.
	    if(!DISABLE_ZONING.equals(actionName))
	    {
	    	// Create the Zone Set Definition definition
	    	FieldDefinition zoneSetFD = new FieldDefinition(ZONE_SET_DEFINITION_NAME, "Zone Set", DataType.ME, null);
	    	definitions.add(zoneSetFD);
	    }

            // Create the Default Zone Definition definition
            FieldDefinition defaultZoneFD = 
	    	    new FieldDefinition(
			DEFAULT_ZONE_DEFINITION_NAME, 
			DEFAULT_ZONE_DEFINITION_NAME, 
			DataType.STRING, 
			null);
	    // The default-zone field is a STRING added for every action, and it comes last in the list
	    // after fabric and the optional zone set.
	    definitions.add(defaultZoneFD);
        // Field Definition Group
        FieldDefinitionGroup fdg = new FieldDefinitionGroup(
                                    actionName,
                                    getDescription(actionName),
                                definitions,
                                _getUIHints(actionName));
        return fdg;
    }

    public static FieldDefinitionGroup[] createAllActions()
    {
        // One group per entry in ALL_ACTIONS, in the same order, so adding an action name to that
        // array adds a group here.
        FieldDefinitionGroup[] actions = new FieldDefinitionGroup[ALL_ACTIONS.length];
        for(int i=0; i < ALL_ACTIONS.length; i++)
        {
            actions[i] = createAction(ALL_ACTIONS[i]);
        }
        return actions;
    }

    

    /**
     * Produces the XUL markup for the policy parameter editor as one string with no line breaks,
     * only tabs: a leading XML comment, then a view holding a three-column table (Parameter,
     * Value, Description).
     */
    private static String _getUIHints(String zoneActionName)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<!--");
        sb.append("");
        sb.append(" ZoneParam");
        sb.append("");
        sb.append(" Copyright (c) 2002, Example Corp. All Rights Reserved.");
        sb.append("");
        sb.append("-->");
        sb.append("");
        sb.append("");
        sb.append("<xul>");
        // The action name is placed into the view id as given, for example
        // "policy.zoneParam.view.Disable Zoning", so each action gets its own view id.
        sb.append("\t<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.zoneParam.view." + zoneActionName + "\">");
        sb.append("\t\t<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.zoneParam.controller\"></controller>");
        sb.append("\t\t<gridbagtable background=\"TableHeader.background\">");
        sb.append("\t\t\t<column editable=\"false\">");
        sb.append("\t\t\t\t<header value=\"Parameter\"></header>");
        sb.append("\t\t\t</column>");
        sb.append("\t\t\t<column editable=\"true\">");
        sb.append("\t\t\t\t<header value=\"Value\"></header>");
        sb.append("\t\t\t</column>");
        sb.append("\t\t\t<column editable=\"false\">");
        sb.append("\t\t\t\t<header value=\"Description\"></header>");
        sb.append("\t\t\t</column>");
        sb.append("\t\t\t<row>");
        sb.append("\t\t\t\t<cell labelfor=\"fabric\" value=\"Fabric\"></cell>");
        // The fabric value is chosen from a combo box filled from the "fabricItems" data source.
        sb.append("\t\t\t\t<cell background=\"Table.background\" class=\"JComboBox\" datasource=\"fabricItems\" id=\"fabric\"></cell>");
        sb.append("\t\t\t\t<cell value=\"Name of the fabric to zone.\"></cell>");
        sb.append("\t\t\t</row>");
        // Same test as in createAction, so DISABLE_ZONING gets neither a zone-set definition nor a
        // zone-set row.
        if(!DISABLE_ZONING.equals(zoneActionName))
        {
	        sb.append("\t\t\t<row>");
	        sb.append("\t\t\t\t<cell labelfor=\"zoneSet\" value=\"Zone Set\"></cell>");
	        // The zone-set combo box reads "zoneSetItems" and carries a filter attribute naming
	        // "zoneSet".
	        sb.append("\t\t\t\t<cell background=\"Table.background\" class=\"JComboBox\" datasource=\"zoneSetItems\" filter=\"zoneSet\" id=\"zoneSet\"></cell>");
	        sb.append("\t\t\t\t<cell value=\"Name of the zone set to apply to the fabric.\"></cell>");
        	sb.append("\t\t\t</row>");
        }
        // A final row spanning three rows holds an editable pane across all three columns,
        // followed by two single-row cells.
        sb.append("\t\t\t<row spanrows=\"3\">");
        // The link markup is written with &lt; and &gt; entities so it stays inside the value
        // attribute as text instead of closing the cell element.
        sb.append("\t\t\t\t<cell class=\"JEditorPane\" editable=\"true\" spancolumns=\"3\" value=\"Details of Fabrics, their Zone Sets and contents are available in the &lt;a href='help.zone.action'&gt;Zone&lt;/a&gt; dialog.\"></cell>");
        sb.append("\t\t\t\t<cell spanrows=\"1\"></cell>");
        sb.append("\t\t\t\t<cell spanrows=\"1\"></cell>");
        sb.append("\t\t\t</row>");
        sb.append("\t\t</gridbagtable>");
        sb.append("\t</view>");
        sb.append("</xul>");
        return sb.toString();
    }
}
