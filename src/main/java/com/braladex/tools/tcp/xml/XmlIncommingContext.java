/*
 * Plain holder of a message's command, status, request id, handler and XML element.
 */
package com.braladex.tools.tcp.xml;

import org.w3c.dom.Element;

public class XmlIncommingContext {
	public String Command;
	public String Status;
	public Object Handler = null;
	public long RequestId = 0;

	public Element XmlData;
}
