/*
 * Shows a small strip window that continues a tree row past the visible right edge when the mouse
 * hovers over a row that does not fit in the visible area. The mouse-motion listener finds the row
 * under the pointer and compares its bounds with the visible area, taken from the enclosing scroll
 * pane or else from the tree's own bounds. It then opens a borderless window at the screen
 * position of that edge. The window repaints the same renderer cell shifted left, so only the
 * hidden part appears. `stripRow` and `popup` are shared between the listeners and the window:
 * they are set together and reset together by `clearCurrentPopup`.
 */
package com.braderex.common.gui.component;

import com.braderex.common.gui.GUIUtil;
import com.braderex.common.platform.Platform;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SanavTree extends JTree
{
    /**
     * Row whose overflow is shown in `popup`, or -1 when no window is open; `MyJWindow.paint`
     * reads it for the row's selected and expanded state.
     */
    int     stripRow    = -1;
    JWindow popup;

    public SanavTree()
    {
        super();
        initialize();
    }

    public SanavTree( Object[] value )
    {
        super( value );
        initialize();
    }

    public SanavTree( Vector value )
    {
        super( value );
        initialize();
    }

    public SanavTree( Hashtable value )
    {
        super( value );
        initialize();
    }

    public SanavTree( TreeNode root )
    {
        super( root );
        initialize();
    }

    public SanavTree( TreeNode root, boolean asksAllowsChildren )
    {
        super( root, asksAllowsChildren );
        initialize();
    }

    public SanavTree( TreeModel newModel )
    {
        super( newModel );
        initialize();
    }

    private void initialize()
    {
        // On these platforms no listener is installed, so the tree acts as a plain `JTree` and
        // never opens a strip window.
        if ( Platform.isLinuxPlatform() || Platform.isHPUXPlatform() || Platform.isAIXPlatform() )
        {
            return;
        }

        addMouseMotionListener( new MouseMotionAdapter()
        {
            public void mouseMoved( MouseEvent e )
            {
                int
                    row = getRowForLocation( e.getX(), e.getY() );

                //if the const row is the same as the last row being stripped, don't use the current popup window
                if ( row != stripRow )
                {
                    // Moving to another row, or off every row (-1), discards the previous window
                    // before anything new is considered.
                    if ( popup != null )
                    {
                        clearCurrentPopup();
                    }

                    if ( row != -1 )
                    {

                        TreePath
                            path    = getPathForRow( row );
                        Object
                            value   = path.getLastPathComponent();

                        Rectangle
                            rowBounds = getRowBounds( row );

                        JScrollPane
                            pane = GUIUtil.getJScrollPane( SanavTree.this );

                        Point
                            scrollPos = null;

                        Rectangle
                            bounds = null;

                        // With a scroll pane, the visible area is expressed in tree coordinates: a
                        // view 200 pixels wide scrolled 50 pixels right covers tree x up to 250.
                        if ( pane != null )
                        {
                            scrollPos = pane.getViewport().getViewPosition();
                            bounds = pane.getBounds();
                            Rectangle
                                visibleRect = pane.getViewport().getVisibleRect();
                            bounds.width = visibleRect.width + scrollPos.x;
                            bounds.height = visibleRect.height + scrollPos.y;
                        }
                        else
                        {
                            bounds = getBounds();
                        }

                        // The origin is zeroed because `pane.getBounds` gives a position in the
                        // pane's parent, while `rowBounds` is in tree coordinates.
                        bounds.y = 0;
                        bounds.x = 0;

                        // A row that fits entirely gets no window and leaves `stripRow` at -1, so
                        // every later move over it is checked again.
                        if ( !bounds.contains( rowBounds ) )
                        {
                            Point
                                topLeft = new Point( bounds.width, rowBounds.y );

                            SwingUtilities.convertPointToScreen( topLeft, SanavTree.this );

                            // Example: visible width 250, row starting at x=40 and 300 wide gives
                            // xOffset 210 and a window 90 wide, holding the row's last 90 pixels.
                            int
                                xOffset = bounds.width - rowBounds.x;

                            Dimension
                                windowDimensions = new Dimension( rowBounds.width - xOffset, rowBounds.height );

                            // Set before the window is created because its `paint` method reads
                            // `tree.stripRow`.
                            stripRow = row;

                            popup = createPopup( SanavTree.this, value, topLeft, windowDimensions, xOffset );
                            popup.show();
                        }
                    }
                }
            }
        } );

        addMouseListener( new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                //on a mouse click, repaint the current popup window, so that it will show as selected/focused
                if ( popup != null )
                {
                    popup.repaint();
                }
            }

            public void mouseExited( MouseEvent e )
            {
                // Leaving the tree clears the window and `stripRow`, so hovering the same row
                // again reopens it.
                clearCurrentPopup();
            }
        } );
    }

    /**
     * With no open window this only resets `stripRow`; otherwise the window is emptied, hidden and
     * disposed before the reference is dropped.
     */
    final void clearCurrentPopup()
    {
        if ( popup != null )
        {
            popup.getContentPane().removeAll();
            popup.hide();
            popup.dispose();
            popup = null;
        }

        stripRow = -1;
    }

    /**
     * Places the window at the given screen point with the given size and copies the background of
     * `refComponent`, which is the tree in the only call shown.
     */
    final JWindow createPopup( Container refComponent, Object value, Point point, Dimension size, int xOffset )
    {
        JWindow
            window = new MyJWindow( this, refComponent, value, xOffset );

        window.setBackground( refComponent.getBackground() );
        window.setLocation( point );
        window.setSize( size );
        return window;
    }

    /**
     * Demo: shows an empty-argument tree inside an 80-pixel empty border in a frame.
     */
    public static void main( String[] args )
    {
        SanavTree
            tree = new SanavTree();

        tree.setBorder( BorderFactory.createEmptyBorder( 80, 80, 80, 80 ) );

        JFrame
            frame = new JFrame();
        frame.getContentPane().add( tree );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.pack();
        frame.show();
    }

    /**
     * Paints one tree cell through its own `CellRendererPane`, using the tree's current renderer
     * each time.
     */
    private static class MyJWindow extends JWindow
    {
        CellRendererPane        rendererPane;
        private Container       refComponent;
        private Object          value;
        private int             xOffset;
        private final SanavTree tree;

        public MyJWindow( SanavTree tree, Container refComponent, Object value, int xOffset )
        {
            this.tree = tree;
            rendererPane = new CellRendererPane();

            this.refComponent = refComponent;
            this.value = value;
            this.xOffset = xOffset;
            getContentPane().add( rendererPane );
            setBackground( tree.getBackground() );
            setForeground( tree.getForeground() );
            setFont( tree.getFont() );
            rendererPane.setFont( tree.getFont() );
        }

        /**
         * The cell is painted at x = -xOffset with width `size.width + xOffset`; with xOffset 210
         * and width 90 it spans -210 to 90, so only its tail is visible. The black lines close the
         * top, bottom and right sides, and the left side stays open where it meets the visible
         * row.
         */
        public void paint( Graphics g )
        {
            super.paint( g );

            Dimension
                size = getSize();

            g.setColor( tree.getBackground() );
            g.fillRect( 0, 0, size.width, size.height );

            TreeCellRenderer
                renderer = tree.getCellRenderer();

            Component
                comp = renderer.getTreeCellRendererComponent( tree, value,
                    tree.isRowSelected( tree.stripRow ), tree.isExpanded( tree.stripRow ), tree.getModel().isLeaf( value ), tree.stripRow, hasFocus() );

            rendererPane.paintComponent( g, comp, refComponent,
                -xOffset, 0, size.width + xOffset, size.height );

            g.setColor( Color.black );
            g.drawLine( 0, 0, size.width - 1, 0 );
            g.drawLine( 0, size.height - 1, size.width - 1, size.height - 1 );
            g.drawLine( size.width - 1, 0, size.width - 1, size.height - 1 );
            // `CellRendererPane.paintComponent` adds the renderer component to the pane, so it is
            // removed again after each paint.
            rendererPane.removeAll();
        }
    }
}
