/*
 * A TCP client, optionally over TLS pinned to one certificate, that exchanges frames of an 'h'
 * start byte, a type byte, a 4-byte little-endian payload length and the payload. Connect opens
 * the socket and reports through the callback, and Send writes one frame. No thread is started:
 * the owner must call Check repeatedly to read what has arrived, add it to accumulator and pass
 * each complete frame to OnPacket. Any exception while sending or receiving ends in Disconnect.
 */
package com.braladex.tools.tcp;

import com.braladex.tools.common.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SocketClientBase<T extends SocketData> {
    private Socket socket = null;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Received bytes not yet consumed; may end with a partial frame.
     */
    private byte[] accumulator;
    private ISocketClientNotify<T> callback;
    private static final byte StartFrameByte = 'h';
    /**
     * getPacket instantiates this for each frame, so T needs a public no-argument constructor.
     */
    private Class<T> type;
    private boolean isSecure;

    public SocketClientBase(ISocketClientNotify<T> callback, Class<T> type) {
        this.callback = callback;
        this.type = type;
    }

    public boolean IsConnected() {
        return socket != null;
    }

    public void Connect(String address, String port, Certificate server) throws Exception {
        String serverAddress = address + ":" + port;
        Logger.PrintDebug("Connecting to server " + serverAddress);
        Socket newSocket = null;
        OutputStream newOutputStream = null;
        InputStream newInputStream = null;
        isSecure = server != null;
        try {
            if (isSecure) {

                // An empty key store holding only the given certificate becomes the sole trust
                // anchor, so the server's chain must lead to it.
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", server);
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, tmf.getTrustManagers(), null);
                SSLSocketFactory factory = sc.getSocketFactory();
                newSocket = factory.createSocket(address, Integer.parseInt(port));
                // Bounds the blocking handshake that getSession starts to 8 seconds.
                newSocket.setSoTimeout(8000);
                // The certificate must also be issued for this address, not only chain to the anchor.
                SSLSession session = ((SSLSocket) newSocket).getSession();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(address, session))
                    throw new SSLPeerUnverifiedException("Certificate does not match " + address);
            }
            else {
                newSocket = new Socket(address, Integer.parseInt(port));
            }

            // Close waits up to 5 seconds to send pending data. No-delay sends each small frame
            // without batching.
            newSocket.setSoLinger(true, 5);
            newSocket.setKeepAlive(true);
            newSocket.setTcpNoDelay(true);

            newOutputStream = newSocket.getOutputStream();
            newInputStream = newSocket.getInputStream();

            // Check uses a blocking read on the TLS stream, so this short timeout keeps each call
            // to about 100 ms.
            if (isSecure)
                newSocket.setSoTimeout(100);
        } catch (Exception ex) {
            // Frees whatever was opened before the failure. The fields are set only after success,
            // so nothing partial is stored.
            CloseSocketAndStreams(newSocket, newInputStream, newOutputStream);
            throw ex;
        }
        this.socket = newSocket;
        this.inputStream = newInputStream;
        this.outputStream = newOutputStream;

        Logger.PrintDebug("Server connected by socket. Address " + serverAddress);

        if (callback != null)
            callback.OnConnectionStateChanged(true);
    }

    public void Connect(String address, String port) throws Exception {
        Connect(address, port, null);
    }

    /**
     * Each stream is closed in its own try, so a failure on one still closes the others. Errors
     * are only logged.
     */
    private void CloseSocketAndStreams(Socket socket, InputStream inputStream, OutputStream outputStream) {
        try {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (Exception ex) {
                    Logger.PrintDebug("outputStream.close error. " + ex.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (Exception ex) {
                    Logger.PrintDebug("inputStream.close error. " + ex.getMessage());
                }
            }
            if (socket != null)
                socket.close();
        }
        catch (Exception ex) {
            Logger.PrintDebug("CloseSocketAndStreams error. " + ex.getMessage());
        }
    }

    public void Disconnect() {
        // Returns early when not connected, so the false notification fires once per connection.
        if (socket == null)
            return;
        CloseSocketAndStreams(socket, inputStream, outputStream);

        socket = null;
        // Drops any partial frame left from this connection.
        accumulator = null;
        inputStream = null;
        outputStream = null;

        if (callback != null)
            callback.OnConnectionStateChanged(false);
    }

    public boolean Send(byte[] data) {
        return Send(data, SocketData.RawDataType);
    }

    public boolean SendUtf8Text(String data) {
        try {
            return Send(data.getBytes("UTF-8"), SocketData.Utf8TextDataType);
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    public boolean SendAnsiText(String data) {
        try {
            return Send(data.getBytes("Cp1251"), SocketData.AnsiTextDataType);
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /**
     * For example, a 3-byte payload of type t becomes 'h', t, 03 00 00 00 and the 3 bytes, 9 bytes
     * in all. Returns false when not connected; a write failure disconnects and returns false.
     */
    protected boolean Send(byte[] data, byte dataType) {
        try {
            if (!IsConnected())
                return false;

            ByteBuffer packet = new ByteBuffer();
            packet.WriteByte(StartFrameByte);
            packet.WriteByte(dataType);
            packet.WriteInt(data.length);
            packet.WriteData(data);

            outputStream.write(packet.GetBytes());
            outputStream.flush();
            return true;
        }
        catch (Exception ex) {
            Disconnect();
            return false;
        }
    }

    public void Check() {
        try {
            if (!IsConnected())
                return;
            int len = 0;
            byte[] nextPacket = null;
            // The TLS path reads up to 8192 bytes and waits at most the 100 ms set in Connect,
            // where a timeout means nothing arrived. The plain path reads only what available()
            // reports, so it does not wait.
            if (isSecure) {
                try {
                    nextPacket = new byte[8192];
                    len = inputStream.read(nextPacket);
                }
                catch (SocketTimeoutException socketTimeoutException) {
                    return;
                }
            }
            else {
                len = inputStream.available();
                if (len <= 0)
                    return;

                nextPacket = new byte[len];
                len = inputStream.read(nextPacket);
            }

            // A -1 from read at end of stream passes this check. The negative size in the
            // allocation or copy below then throws, and the catch disconnects.
            if (len == 0)
                return;
            if (accumulator == null) {
                // A completely filled read buffer is kept as it is; otherwise only the len bytes
                // read are copied.
                if (len == nextPacket.length) {
                    accumulator = nextPacket;
                } else {
                    accumulator = new byte[len];
                    System.arraycopy(nextPacket, 0, accumulator, 0, len);
                }
            } else {
                byte[] newAccumulator = new byte[accumulator.length + len];
                System.arraycopy(accumulator, 0, newAccumulator, 0, accumulator.length);
                System.arraycopy(nextPacket, 0, newAccumulator, accumulator.length, len);
                accumulator = newAccumulator;
            }

            // Drains every complete frame. A callback that disconnects clears accumulator, so
            // getPacket returns null and the loop ends.
            do {
                T response = getPacket();
                if (response == null)
                    return;
                if (callback != null)
                    callback.OnPacket(response);
            } while (true);
        } catch (Exception ex) {
            Disconnect();
        }
    }

    private T getPacket() throws Exception {
        if (accumulator == null)
            return null;

        // Waits for the 6-byte header before parsing.
        if (accumulator.length < 2 + 4)
            return null;

        ByteBuffer packet = new ByteBuffer(accumulator);
        int signature = packet.ReadByte();
        if (signature != StartFrameByte)
            throw new Exception("Invalid signature: " + accumulator[0]);
        int dataType = packet.ReadByte();
        int dataSize = packet.ReadInt();

        // Returns null until the whole payload has arrived. Because accumulator is untouched, the
        // header is parsed again on the next attempt.
        if (accumulator.length < 6 + dataSize)
            return null;

        byte[] rawData = packet.ReadData(dataSize);

        // Removes the consumed frame and keeps any following bytes; if none are left, an empty
        // array remains.
        accumulator = Arrays.copyOfRange(accumulator, 2 + 4 + dataSize, accumulator.length);

        T result = type.newInstance();
        result.DataType = dataType;
        switch (dataType) {
            case SocketData.RawDataType:
                result.RawData = rawData;
                break;
            case SocketData.AnsiTextDataType:
                result.Text = new String(rawData, "Cp1251");
                break;
            case SocketData.Utf8TextDataType:
                result.Text = new String(rawData, "UTF-8");
                break;
            case SocketData.MobileXMLDataType:
                // The first four payload bytes go to RawData, matching the request ID that
                // MobileSocketClient writes first, and the rest is decoded as UTF-8 text.
                result.RawData = Arrays.copyOfRange(rawData, 0, 4);
                result.Text = new String(Arrays.copyOfRange(rawData, 4, rawData.length), "UTF-8");
                break;
            default:
                // An unknown type throws, which makes Check disconnect.
                throw new Exception("Unknown packet date type: " + dataType);
        }
        return result;
    }
}
