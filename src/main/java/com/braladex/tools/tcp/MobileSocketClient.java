/*
 * Sends a 4-byte little-endian request ID followed by UTF-8 text as one MobileXML frame.
 */
package com.braladex.tools.tcp;

import java.io.UnsupportedEncodingException;

public class MobileSocketClient extends SocketClientBase<MobileSocketData> {
    public MobileSocketClient(ISocketClientNotify<MobileSocketData> callback, Class<MobileSocketData> type) {
        super(callback, type);
    }
    public void Send(String text, int requestID) throws UnsupportedEncodingException {
        // This is only an initial size; the buffer grows if the UTF-8 bytes need more.
        ByteBuffer payload = new ByteBuffer(text.length() * 2 + 4);
        payload.WriteInt(requestID);
        payload.WriteData(text.getBytes("UTF-8"));
        Send(payload.GetBytes(), SocketData.MobileXMLDataType);
    }
}
