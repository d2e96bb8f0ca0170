package com.braladex.tools.tcp;

/**
 * Called from Connect, Disconnect and Check on whatever thread calls them.
 */
public interface ISocketClientNotify <T extends SocketData> {

    /**
     * Повидомление о подключении/отключении сокета
     * @param connected
     */
    void OnConnectionStateChanged(boolean connected);

    /**
     * Получен пакет данных
     * @param data
     */
    void OnPacket(T data);
}
