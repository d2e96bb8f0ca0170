/*
 * Reads and writes the request ID as the first four little-endian bytes of RawData.
 */
package com.braladex.tools.tcp;

public class MobileSocketData extends SocketData {
    public int getRequestID() {
        ByteBuffer buffer = new ByteBuffer(RawData);
        return buffer.ReadInt();
    }

    public void setRequestID(int requestID) {
        ByteBuffer buffer = new ByteBuffer(RawData);
        buffer.WriteInt(requestID);
    }
}
