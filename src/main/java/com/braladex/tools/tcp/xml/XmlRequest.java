/*
 * Pairs a request document with optional callbacks for a reply and for failure. The command
 * constructors stamp RequestTime and create a request root carrying the command attribute. The id
 * is added later by SetRequestId, which the client base calls when the request is queued. The
 * Document constructor wraps an already parsed packet and leaves the other fields for the caller
 * to fill.
 */
package com.braladex.tools.tcp.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlRequest extends XmlConsts {
	public String Command; // Xml command attribute value
	public String ClientId;
	public Object Handler = null;
	private IOnXmlResponse onResponse;
	private Runnable onRequestFail;

	public Document Doc;
	public long RequestId;
	/**
	 * This is set at construction rather than at send, so the client's timeout also counts time
	 * spent waiting in the queue.
	 */
	public long RequestTime;
	
	public Element XRequest() {
		return Doc.getDocumentElement();
	}
	
	public XmlRequest(String command, IOnXmlResponse responseHandler, Runnable requestFailHandler) throws Exception {
		RequestTime = System.currentTimeMillis();
		Command = command;
		
		onRequestFail = requestFailHandler;
		onResponse = responseHandler;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbf.newDocumentBuilder();
		Doc = builder.newDocument();
		Doc.appendChild(Doc.createElement(PacketTypeRequest));
		XRequest().setAttribute(CommandAttributeName, command);
	}
	
	public XmlRequest(String command, Runnable requestFailHandler) throws Exception {
		this(command, null, requestFailHandler);
	}

	public XmlRequest(String command, IOnXmlResponse responseHandler) throws Exception {
		this(command, responseHandler, null);
	}

	public XmlRequest(String command) throws Exception {
		this(command, null, null);
	}

	public XmlRequest(Document doc) {
		Doc = doc;
	}


	/**
	 * Keeps the field and the root attribute in step. The root element must already exist.
	 */
	public void SetRequestId(long requestId) throws Exception {
		RequestId = requestId;
		XRequest().setAttribute(RequestIdAttributeName, Long.toString(RequestId));
	}
	
	
	public String getLogId() {
		return String.format("Клиент %s. Команда %s. Идентификатор запроса %d", ClientId, Command, RequestId);
	}
	
	
	public boolean HasResponseHandler() {
		return onResponse != null;
	}
	
	/**
	 * This does nothing when no handler was given, so callers need not test HasResponseHandler
	 * first.
	 */
	public void OnResponse(XmlResponseContext context) {
		if (HasResponseHandler()) {
			onResponse.OnXmlResponse(context);
		}
	}

	public boolean HasRequestFailHandler() {
		return onRequestFail != null;
	}
	
	public void OnRequestFail() {
		if (HasRequestFailHandler()) {
			onRequestFail.run();
		}
	}
}
