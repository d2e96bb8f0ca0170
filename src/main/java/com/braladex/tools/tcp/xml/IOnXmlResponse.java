/*
 * Callback that receives the context of an XML response.
 */
package com.braladex.tools.tcp.xml;

public interface IOnXmlResponse {
    void OnXmlResponse(XmlResponseContext responseContext);
}
