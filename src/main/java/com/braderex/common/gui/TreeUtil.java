/*
 * Static helpers for Swing trees. They turn node paths into user-object paths, read and change the
 * selection, save and restore which nodes are expanded, and store paths in a Properties object.
 * getExpandedPaths and expandPaths are meant to be used as a pair, and so are persistPaths and
 * restorePaths. A PathElementTranslator turns each path into Strings before it is saved and back
 * into tree elements after it is loaded, so both calls need matching translators.
 */
package com.braderex.common.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Various methods for working with swing Trees. */
public class TreeUtil
{

	public static TreePath toUserObjectPath( TreePath inPath )
	{
		// Each component must be a DefaultMutableTreeNode. Any other kind stops the conversion
		// with IllegalArgumentException, and no partial path is returned.
		Object[] nodePath = inPath.getPath();
		Object[] userObjectPath = new Object[ nodePath.length ];

		for( int i = 0; i < nodePath.length; i++ )
		{
			Object obj = nodePath[ i ];
			if( obj instanceof DefaultMutableTreeNode )
				obj = ( (DefaultMutableTreeNode)obj ).getUserObject();
			else
				throw new IllegalArgumentException(
				   "path components must be DefaultMutableTreeNode's" );
			userObjectPath[ i ] = obj;
		}
		return new TreePath( userObjectPath );
	}

	/**
	 * Changes the caller's array in place. Element i is replaced by its user-object path.
	 */
	public static void toUserObjectPaths( TreePath[] inPaths )
	{
		for( int i = 0; i < inPaths.length; i++ )
			inPaths[ i ] = toUserObjectPath( inPaths[ i ] );
	}


	/**
	 * Gets the objects found at a particular index of the selected tree paths
	 * that are of a particular class. Only paths ending at that index are
	 * considered, unless longer paths are requested as well.
	 */

	public static Set getSelectedObjects( JTree inTree, Class inClass, int inPathIndex, boolean inSubsequentPaths )
	{
		TreePath[] selPaths = inTree.getSelectionPaths();
		if( selPaths == null )
			return Collections.EMPTY_SET;

		Set objs = new HashSet();
		for( int i = 0; i < selPaths.length; i++ )
		{
			TreePath path = selPaths[ i ];
			// && binds tighter than ||. With inPathIndex 1, a path of 2 components always matches.
			// A path of 3 or more matches only when inSubsequentPaths is true.
			if( path.getPathCount() == inPathIndex + 1 || inSubsequentPaths && path.getPathCount() > inPathIndex )
			{
				Object obj = path.getPathComponent( inPathIndex );
				if( inClass.isInstance( obj ) )
					objs.add( obj );
			}
		}
		return objs;
	}


	/**
	 * The paths replace the current selection rather than adding to it. An empty collection clears
	 * it.
	 */
	public static void selectTreePaths( JTree inTree, Collection inPaths )
	{
		TreePath[] paths = new TreePath[ inPaths.size() ];
		inPaths.toArray( paths );
		inTree.setSelectionPaths( paths );
	}


	/**
	 * @return
	 * True if at least one path is selected and its last component is of a
	 * certain class
	 *
	 */
	public static boolean atLeastOneSelected( JTree inTree, Class inClass )
	{
		TreePath[] paths = inTree.getSelectionPaths();
		if( paths == null )
			return false;

		for( int i = 0; i < paths.length; i++ )
		{
			TreePath path = paths[ i ];
			// Only the last component of each path is checked, so a selected ancestor of a
			// matching node does not count.
			Object obj = path.getLastPathComponent();
			if( inClass.isInstance( obj ) )
				return true;
		}
		return false;
	}


	/**
	 * Calls <b>setSelectionPath</b> if the specified coordinates are not
	 * already selected
	 *
	 * @return
	 * True if something was selected
	 *
	 */
	public static boolean selectPathAtLocationIfNotAlreadySelected( JTree inTree, int x, int y )
	{
		TreePath pathToSelect = inTree.getPathForLocation( x, y );
		if( pathToSelect == null )
			return false;

		TreePath[] currPaths = inTree.getSelectionPaths();

		boolean alreadySelected = false;
		if( currPaths != null )
		{
			for( int i = 0; i < currPaths.length; i++ )
			{
				TreePath path = currPaths[ i ];
				// Matching uses TreePath.equals, which compares the components, so an equal path
				// built separately still counts as selected.
				if( path.equals( pathToSelect ) )
				{
					alreadySelected = true;
					break;
				}
			}
		}
		if( !alreadySelected )
		{
			inTree.setSelectionPath( pathToSelect );
			return true;
		}
		return false;
	}


	public static TreePath[] getExpandedPaths( JTree inTree )
	{
		List expandedPaths = new ArrayList();
		// The walk starts at the model root. A root that is not expanded gives an empty array.
		collectExpandedPaths( inTree, new TreePath( inTree.getModel().getRoot() ), expandedPaths );

		TreePath[] result = new TreePath[ expandedPaths.size() ];
		expandedPaths.toArray( result );
		return result;
	}

	public static void expandPaths( JTree inTree, TreePath[] inPaths )
	{
		for( int i = 0; i < inPaths.length; i++ )
		{
			TreePath path = inPaths[ i ];
			inTree.expandPath( path );
		}
	}

	// Collapses each path, truncated to at most inMaxLevel levels below the root.
	public static void collapsePaths( JTree inTree, TreePath[] inPaths, int inMaxLevel )
	{
		for( int i = 0; i < inPaths.length; i++ )
		{
			TreePath path = inPaths[ i ];
			// Keeps at most inMaxLevel + 1 components, the root plus inMaxLevel levels. With
			// inMaxLevel 1, a 4-component path is cut to root and first child before it is
			// collapsed.
			int count = Math.min( path.getPathCount(), inMaxLevel + 1 );
			if( count != path.getPathCount() )
			{
				Object[] components = path.getPath();
				Object[] newComponents = new Object[ count ];
				System.arraycopy( components, 0, newComponents, 0, count );
				path = new TreePath( newComponents );
			}
			inTree.collapsePath( path );
		}
	}

	public interface PathElementTranslator
	{
		/**
		 * toStrings must return a path whose components are all Strings, because persistPaths
		 * casts each one to String. toElements reverses this when paths are loaded.
		 */
		TreePath toStrings( TreePath inPath );

		TreePath toElements( TreePath inPath );
	}

	public static void persistPaths( String inKeyStem, Properties ioProps, TreePath[] inPaths, PathElementTranslator inTranslator )
	{
		// Key scheme: stem.count holds the number of paths, stem.i.count the length of path i, and
		// stem.i.j its jth string. With stem "tree", a single 3-component path writes
		// tree.count=1, tree.0.count=3 and tree.0.0 to tree.0.2. Keys left over from an earlier,
		// longer save are not removed.
		ioProps.setProperty( inKeyStem + ".count", String.valueOf( inPaths.length ) );
		for( int i = 0; i < inPaths.length; i++ )
		{
			TreePath path = inTranslator.toStrings( inPaths[ i ] );

			ioProps.setProperty( inKeyStem + "." + String.valueOf( i ) + ".count", String.valueOf( path.getPathCount() ) );
			for( int j = 0, jmax = path.getPathCount(); j < jmax; j++ )
			{
				String key = inKeyStem + "." + String.valueOf( i ) + "." + String.valueOf( j );
				String s = (String)path.getPathComponent( j );
				ioProps.setProperty( key, s );
			}
		}
	}

	public static TreePath[] restorePaths( String inKeyStem, Properties ioProps, PathElementTranslator inTranslator )
	{
		String countS = ioProps.getProperty( inKeyStem + ".count", "0" );
		int count = 0;
		try
		{
			// A count that is missing or not a number is read as 0, so nothing is restored instead
			// of an exception being thrown.
			count = Integer.parseInt( countS );
		}
		catch( NumberFormatException ignorable )
		{}

		List result = new ArrayList();
		for( int i = 0; i < count; i++ )
		{
			countS = ioProps.getProperty( inKeyStem + "." + String.valueOf( i ) + ".count", "0" );
			int subCount = 0;
			try
			{
				subCount = Integer.parseInt( countS );
			}
			catch( NumberFormatException ignorable )
			{}

			List elements = new ArrayList();
			for( int j = 0; j < subCount; j++ )
			{
				String key = inKeyStem + "." + String.valueOf( i ) + "." + String.valueOf( j );
				String element = ioProps.getProperty( key );
				// A missing element ends that path at the components read so far. A path with no
				// elements is skipped, so the result can hold fewer entries than the saved count.
				if( element == null )
					break;
				elements.add( element );
			}

			if( elements.size() > 0 )
			{
				TreePath path = new TreePath( elements.toArray() );
				result.add( inTranslator.toElements( path ) );
			}
		} // end walk of paths...

		TreePath[] pathsToUse = new TreePath[ result.size() ];
		result.toArray( pathsToUse );
		return pathsToUse;
	}


	// Collects the deepest expanded paths below inPath.
	private static void collectExpandedPaths( JTree inTree, TreePath inPath, Collection outList )
	{
		// getExpandedDescendants returns null when inPath is not expanded, which ends this branch.
		Enumeration e = inTree.getExpandedDescendants( inPath );
		if( e == null )
			return;

		boolean atLeastOne = false;
		while( e != null && e.hasMoreElements() )
		{
			atLeastOne = true;

			TreePath curr = (TreePath)e.nextElement();
			collectExpandedPaths( inTree, curr, outList );
		}

		// inPath is recorded only when the walk below it yielded no expanded descendants.
		if( !atLeastOne )
			outList.add( inPath );
	}

}
