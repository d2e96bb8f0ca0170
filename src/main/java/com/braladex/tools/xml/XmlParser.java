/*
 * Static helpers that parse an XML string into a DOM root element and read elements and typed
 * attributes from it. Get methods throw when an element or attribute is missing, while TryGet
 * methods return null or the given default. Number and boolean conversion errors propagate from
 * both kinds.
 */
package com.braladex.tools.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParser
{
    public static Element GetChildElement(Element parentElement, String name) throws Exception
    {
        Element element = TryGetChildElement(parentElement, name);
        if (element == null)
            throw new Exception(String.format("Element %s not found", name));

        return element;
    }

    /**
     * getElementsByTagName searches every descendant, not only direct children, and returns the
     * first in document order. For <a><b><c/></b><c/></a>, asking a for "c" returns the c nested
     * inside b.
     */
    public static Element TryGetChildElement(Element parentElement, String name)
    {
        NodeList nodes = parentElement.getElementsByTagName(name);
        if (nodes.getLength() == 0)
            return null;
        else
        {
            return (Element) nodes.item(0);
        }
    }

    /**
     * Also collects descendants at every depth: the example above gives both c elements.
     */
    public static List<Element> GetChildElements(Element parentElement, String name)
    {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parentElement.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++)
            result.add((Element)nodes.item(i));
        return result;
    }


    /**
     * Only an absent attribute counts as missing; a present but empty attribute returns "".
     */
    public static String GetAttribute(Element element, String name, boolean throwExceptionIfNotExist) throws Exception
    {
        Attr atributeNode = element.getAttributeNode(name);
        if (atributeNode == null)
        {
            if (throwExceptionIfNotExist)
                throw new Exception(String.format("Attribute %s not found", name));
            else
                return null;
        }
        else
        {
            return atributeNode.getValue();
        }
    }

    /**
     * The default applies only when the attribute is absent; a value that is not true, false or an
     * integer throws NumberFormatException.
     */
    public static boolean TryGetBoolAttribute(Element element, String name, boolean defaultValue) throws Exception
    {
        String attr = GetAttribute(element, name, false);
        if (attr == null)
            return defaultValue;
        else
            return StrToBool(attr);
    }

    public static String GetAttribute(Element element, String name) throws Exception
    {
        return GetAttribute(element, name, true);
    }

    /**
     * A value such as "12x", or one outside the int range, throws NumberFormatException.
     */
    public static int GetIntAttribute(Element element, String name) throws Exception
    {
        String attr = GetAttribute(element, name);
        return Integer.parseInt(attr);
    }

    public static boolean GetBoolAttribute(Element element, String name) throws Exception
    {
        String attr = GetAttribute(element, name);
        return StrToBool(attr);
    }

    public static long GetInt64Attribute(Element element, String name) throws Exception
    {
        String attr = GetAttribute(element, name);
        return Long.parseLong(attr);
    }

    public static double GetDoubleAttribute(Element element, String name) throws Exception
    {
        String attr = GetAttribute(element, name);
        return Double.parseDouble(attr);
    }

    public static String TryGetAttribute(Element element, String name, String defaultResult) throws Exception
    {
        String result = GetAttribute(element, name, false);
        if (result == null)
            return defaultResult;
        else
            return result;
    }

    /**
     * An empty value "" is not treated as absent, so it throws NumberFormatException rather than
     * returning the default.
     */
    public static int TryGetIntAttribute(Element element, String name, int defaultResult) throws Exception
    {
        String result = GetAttribute(element, name, false);
        if (result == null)
            return defaultResult;
        else
            return Integer.parseInt(result);
    }

    public static long TryGetInt64Attribute(Element element, String name, long defaultResult) throws Exception
    {
        String result = GetAttribute(element, name, false);
        if (result == null)
            return defaultResult;
        else
            return Long.parseLong(result);
    }

    public static double TryGetDoubleAttribute(Element element, String name, double defaultResult) throws Exception
    {
        String result = GetAttribute(element, name, false);
        if (result == null)
            return defaultResult;
        else
            return Double.parseDouble(result);
    }


    /**
     * Any failure, including malformed or empty input, is rethrown as a plain Exception with a
     * "Root element not found" prefix and no cause attached.
     */
    public static Element GetRootElement(String xml) throws Exception
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities; ignored where the parser lacks these features
            try
            {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException ignored)
            {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xml)));
            return document.getDocumentElement();
        }
        catch (Exception ex)
        {
            throw new Exception("Root element not found: " + ex.getMessage());
        }

    }

    /**
     * Case-insensitive "true" or "false"; otherwise the string is parsed as an integer: "1" gives
     * true, "0" or "2" give false, and "yes" throws NumberFormatException.
     */
    private static boolean StrToBool(String str)
    {
        return "true".equalsIgnoreCase(str) ? true
                : "false".equalsIgnoreCase(str) ? false
                : Integer.parseInt(str) == 1;
    }
}
