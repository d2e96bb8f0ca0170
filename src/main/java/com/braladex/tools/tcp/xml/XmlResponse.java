/*
 * Wraps a response document whose root carries the command, status and request id that the
 * receiver uses to match it to its request. A response is either wrapped from a parsed packet or
 * built by the three-argument constructor, which every other constructor and factory reaches.
 * ErrorResponse adds an error child with message and code attributes, the shape the client base
 * reads back when the status is Error.
 */
package com.braladex.tools.tcp.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlResponse extends XmlConsts {
	
	public Document Doc;

	public XmlResponse(Document doc) {
		Doc = doc;
	}
	
	public XmlResponse(XmlRequest request, String statusValue) throws Exception {
		// Echoes the request's command and id, which the client base checks against its
		// outstanding entry.
		this(request.Command, statusValue, request.RequestId);
	}

	public XmlResponse(String command, String statusValue, long requestId) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbf.newDocumentBuilder();
		Doc = builder.newDocument();
		Doc.appendChild(Doc.createElement(PacketTypeResponse));
		
		XResponse().setAttribute(CommandAttributeName, command);
		XResponse().setAttribute(StatusAttributeName, statusValue);
		XResponse().setAttribute(RequestIdAttributeName, Long.toString(requestId));
	}

	
	public static XmlResponse OkResponse(XmlRequest request) throws Exception { 
		return new XmlResponse(request, XmlConsts.ResponseStatusOk); 
	}
	public static XmlResponse OkResponse(XmlIncommingContext context) throws Exception { 
		return new XmlResponse(context.Command, XmlConsts.ResponseStatusOk, context.RequestId); 
	}
	public static XmlResponse OkResponse(String command, long requestId) throws Exception { 
		return new XmlResponse(command, XmlConsts.ResponseStatusOk, requestId);
	}
	
	/**
	 * For example, command "ping", id 7 and message "busy" through the three-argument overload
	 * give status Error, requestId 7, and an error child with message busy and code 0.
	 */
	public static XmlResponse ErrorResponse(String command, long requestId, String message, int code) throws Exception {
		XmlResponse response = new XmlResponse(command, ResponseStatusError, requestId);
		Element errorElement = response.Doc.createElement(ErrorElementName);
        response.XResponse().appendChild(errorElement);
        errorElement.setAttribute("message", message);
        errorElement.setAttribute("code", Integer.toString(code));
        return response;
	}
	public static XmlResponse ErrorResponse(String command, long requestId, String message) throws Exception {
		return ErrorResponse(command, requestId, message, 0);
	}
	
	
	public Element XResponse() {
		return Doc.getDocumentElement();
	}

}
