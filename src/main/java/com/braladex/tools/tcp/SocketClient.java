/*
 * Delivers received frames as plain SocketData objects.
 */
package com.braladex.tools.tcp;

public class SocketClient extends SocketClientBase<SocketData> {
    public SocketClient(ISocketClientNotify<SocketData> callback) {
        super(callback, SocketData.class);
    }
}
