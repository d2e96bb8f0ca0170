/*
 * Callback that receives the outcome of one XML request: the parsed response, or the request and
 * an error message.
 */
package com.braladex.tools.tcp.xml;

public interface IOnXmlRequestResult {
    public void OnSuccess(XmlResponse response);
    public void OnFail(XmlRequest request, String message);
}
