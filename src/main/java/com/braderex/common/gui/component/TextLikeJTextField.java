package com.braderex.common.gui.component;

import com.braderex.common.gui.text.SingleLineStringDocument;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class TextLikeJTextField extends JTextField implements ITextLikeComponent
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    //

    public TextLikeJTextField()
    {
        super();
        // Replaced at construction so the single-line document rules apply from the start.
        setDocument( new SingleLineStringDocument() );
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //

    public JComponent getComponent()
    {
        return this;
    }

    /**
     * Have to override this method in order to be able to call
     * setText() on a non-editable TextLikeJTextField.
     *
     * @param s The text to be displayed
     */
    public void setText(String s)
    {
        boolean
            b = isEditable();

        // Made editable briefly so the text is written even when the field is read-only. The
        // previous state is restored after.
        setEditable(true);
        super.setText(s);
        setEditable(b);
    }

    public void setEditable(boolean b)
    {
        Document
            document = getDocument();

        // The document gets this field as its parent only while read-only, and null while
        // editable. Other document types are left alone.
        if ( document instanceof SingleLineStringDocument )
        {
            ( (SingleLineStringDocument) document ).setParent( ( b ? null : this ) );
        }

        super.setEditable(b);
    }
}
