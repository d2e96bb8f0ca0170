/*
 * An incoming-message context that also links back to its originating request.
 */
package com.braladex.tools.tcp.xml;

public class XmlResponseContext extends XmlIncommingContext {
	public XmlRequest Request;

}
