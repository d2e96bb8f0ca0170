/*
 * Builds an XML document in an in-memory string through an XmlPull serializer. A stack of open
 * element names lets EndTag and EndDocument close elements without being told their names. The
 * constructor starts a UTF-8 standalone document; attributes must follow StartTag before any text
 * or child element.
 */
package com.braladex.tools.xml;

import android.util.Xml;

import com.braladex.tools.common.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Stack;

import org.xmlpull.v1.XmlSerializer;

public class XmlBuilder
{
    XmlSerializer serializer;
    StringWriter writer;
    public XmlBuilder()
    {
        serializer = Xml.newSerializer();
        writer = new StringWriter();
        openedTags = new Stack<String>();
        try {
            serializer.setOutput(writer);
            // A failure here is only logged, so later writes fail instead.
            serializer.startDocument("UTF-8", true);
        }
        catch (Exception e)
        {
            Logger.PrintDebug(e.getMessage());
        }
    }

    public void Attribute(String name, String value) throws Exception
    {
        serializer.attribute("", name, value);
    }
    public void Attribute(String name, boolean value) throws Exception
    {
        // Booleans are written as 1 or 0, which XmlParser's StrToBool reads back as true or false.
        Attribute(name, value ? 1 : 0);
    }
    public void Attribute(String name, int value) throws Exception
    {
        serializer.attribute("", name, String.valueOf(value));
    }
    public void Attribute(String name, double value) throws Exception
    {
        serializer.attribute("", name, String.valueOf(value));
    }
    public void Attribute(String name, long value) throws Exception
    {
        serializer.attribute("", name, String.valueOf(value));
    }
    public void SetText(String text) throws IOException
    {
        serializer.text(text);
    }

    Stack<String> openedTags;
    public void StartTag(String name) throws Exception
    {
        serializer.startTag("", name);
        openedTags.add(name);
    }
    /**
     * Closes the most recently opened tag; called with no open tag, pop throws
     * EmptyStackException.
     */
    public void EndTag() throws Exception
    {
        serializer.endTag("", openedTags.pop());
    }

    /**
     * Closes the remaining tags innermost first, so the document is always well formed.
     */
    public void EndDocument() throws Exception
    {
        while (openedTags.size() > 0)
            serializer.endTag("", openedTags.pop());
        openedTags.clear();

        serializer.endDocument();
    }


    /**
     * Holds the complete document only after EndDocument, which closes the tags and flushes the
     * serializer.
     */
    public String ToString()
    {
        return writer.toString();
    }


}
