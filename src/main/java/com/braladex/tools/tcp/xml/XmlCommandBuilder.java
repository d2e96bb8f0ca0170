/*
 * Builds request and response packets on top of XmlBuilder. The root element is named by the
 * packet type and carries the command as an attribute. Responses add a status attribute, and error
 * responses add a nested error element that holds the message.
 */
package com.braladex.tools.tcp.xml;

import com.braladex.tools.xml.XmlBuilder;

@Deprecated
public class XmlCommandBuilder extends XmlBuilder {
    public static final String PacketTypeRequest = "request";
    public static final String PacketTypeResponse = "response";
    public static final String PacketTypeNotification = "notification";
    public static final String CommandAttributeName = "command";
    public static final String StatusAttributeName = "status";
    public static final String ErrorElementName = "error";
    public static final String StatusOk = "OK";
    public static final String StatusError = "Error";

    private String command;

    public static XmlCommandBuilder CreateRequest(String command) throws Exception {
        return new XmlCommandBuilder(command, PacketTypeRequest);
    }

    public static XmlCommandBuilder CreateErrorResponse(String command, String errorMessage) throws Exception {
        XmlCommandBuilder xmlBuilder = new XmlCommandBuilder(command, PacketTypeResponse);

        // Called while the root is still the open tag, before the error child is started.
        xmlBuilder.Attribute(StatusAttributeName, StatusError);

        xmlBuilder.StartTag(ErrorElementName);
        xmlBuilder.SetText(errorMessage);
        xmlBuilder.EndTag();

        return xmlBuilder;
    }

    public static XmlCommandBuilder CreateOkResponse(String command) throws Exception {
        XmlCommandBuilder xmlBuilder = new XmlCommandBuilder(command, PacketTypeResponse);

        xmlBuilder.Attribute(StatusAttributeName, StatusOk);

        return xmlBuilder;
    }

    /**
     * Opens a root element with no command attribute; GetCommand then returns null.
     */
    public XmlCommandBuilder(String documentNodeName) throws Exception {
        StartTag(documentNodeName);
    }

    /**
     * The command is also kept in a field so GetCommand can return it without reading the XML
     * back.
     */
    public XmlCommandBuilder(String command, String documentNodeName) throws Exception {
        this.command = command;
        StartTag(documentNodeName);
        Attribute(CommandAttributeName, command);
    }

    public String GetCommand() {
        return command;
    }
}
