/*
 * An abstract client that runs one background thread. Every 100 ms that thread reconnects if
 * needed, calls the subclass's OnCheck, sends at most one queued request and drops the connection
 * when a reply takes too long. Start records a primary and a backup server; Reconnect chooses
 * between them and moves to the other one after a failed connect. Queued requests are guarded by
 * the object's monitor. currentRequest holds the request in flight until OnPacket checks the
 * reply's id and passes the text to ParseResponse. Any disconnect reports each pending request
 * through RequestNotSent and empties the queue.
 */
package com.braladex.tools.tcp.mobile;

import android.text.TextUtils;

import com.braladex.tools.common.Logger;
import com.braladex.tools.tcp.ISocketClientNotify;
import com.braladex.tools.tcp.MobileSocketClient;
import com.braladex.tools.tcp.MobileSocketData;
import com.braladex.tools.tcp.SocketData;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Работа с TCP соединением с поддержкой: отправки запросов в очереди, таймаутов, переключением
 * на резервный сервер, фонового соединения / переподключения.
 * Неоюходимо переопределить методы ParseResponse, OnCheck.
 */
public abstract class TcpClient implements Runnable, ISocketClientNotify<MobileSocketData> {
    /**
     * Address and Port are the server in current use; they stay empty until Reconnect calls
     * SwitchServer.
     */
    String Address = "";
    String Port = "";
    String Address1 = "";
    String Port1 = "";
    String Address2 = "";
    String Port2 = "";

    /**
     * When true, the connection is closed after each reply, so the next pass of the loop connects
     * again.
     */
    boolean DisconnectAfterResponse = false;

    private Thread thread;
    /**
     * Volatile so that the loop thread sees a flag set by Stop on another thread.
     */
    private volatile boolean stopThread = false;

    /**
     * Non-null while a request has been sent and no reply has come, which stops SendRequest from
     * sending another.
     */
    private Request currentRequest = null;
    private ArrayList<Request> requestQueue = new ArrayList<>();
    /**
     * Incremented once for each sent request; OnPacket accepts only a reply that carries the
     * latest value.
     */
    private int requestIdGen = 0;

    private MobileSocketClient connection;
    private Certificate ca = null;

    public void Start(String address1, String port1, String address2, String port2){
        Start(address1, port1, address2, port2, null);
    }

    public void Start(String address1, String port1, String address2, String port2, Certificate ca){
        try {
            // A second Start is ignored while the thread field is set, so Stop must run before a
            // restart.
            if(thread != null) return;

            this.Address1 = address1;
            this.Port1 = port1;
            this.Address2 = address2;
            this.Port2 = port2;
            this.ca = ca;

            // Empty values make the first Reconnect call SwitchServer, which picks the primary
            // server unless the primary address and port are themselves empty.
            this.Address = "";
            this.Port = "";
            stopThread = false;

            thread = new Thread(this);
            thread.start();
            OnStart();
        }catch(Exception e){
            Logger.PrintDebug("TcpClient Start error. " + e.getMessage());
        }
    }

    protected void OnStart(){}

    public void Stop(){
        try {
            stopThread = true;
            if (thread != null) {
                // When Stop runs on the loop thread itself, it skips the join, which would
                // otherwise only stall for the whole timeout; the loop exits after its current
                // pass.
                if (thread != Thread.currentThread()) {
                    // Waits up to 3 seconds for the loop to finish its pass and disconnect; the
                    // interrupt then breaks a pending sleep.
                    thread.join(3000);
                    if (thread.isAlive()) thread.interrupt();
                }
                thread = null;
            }
            OnStop();
            Logger.PrintDebug("thread stopped");
        }catch(Exception e){
            Logger.PrintDebug("TcpClient Stop error.");
        }
    }

    protected void OnStop(){}

    /**
     * A new socket client is built on every attempt; on failure, disconnect also fails the pending
     * requests, and false makes Reconnect switch servers.
     */
    boolean connect(){
        try {
            connection = new MobileSocketClient(this, MobileSocketData.class);
            connection.Connect(Address, Port, ca);
            return true;
        }catch(Exception e){
            disconnect();
            Logger.PrintDebug("TcpClient Connect error.");
            return false;
        }
    }

    public void disconnect(){
        try {
            if(connection != null) connection.Disconnect();
        }catch(Exception e){
        }finally {
            // Runs in finally, so the state is reset even when Disconnect throws.
            ClearState();
        }
    }

    private void ClearState(){
        connection = null;
        ClearRequests();
    }

    @Override
    public void OnConnectionStateChanged(boolean connected) {
        // A connection lost on the socket side drops the reference and fails pending requests, so
        // the next pass of the loop reconnects.
        if(!connected) {
            ClearState();
        }
    }

    @Override
    public void OnPacket(MobileSocketData data) {
        try{
            // Only packets of type MobileXMLDataType are parsed, and a reply that arrives with no
            // request in flight is ignored.
            if(data.DataType == SocketData.MobileXMLDataType) {
                Request request = currentRequest;
                if(request != null) {
                    int id = data.getRequestID();
                    // For example, if requestIdGen is 7, a reply tagged 6 is logged and dropped;
                    // the finally block still frees the slot, so that request is neither parsed
                    // nor retried.
                    if(id != requestIdGen) throw new Exception("Sequence violation, requestId: "+ id);
                    ParseResponse(request, data.Text);
                }
            }
            else throw new Exception("Unknown packet type "+ data.DataType);
        }catch(Exception e){
            Logger.PrintDebug("OnPacket " + e.getMessage());
        }finally{
            // Runs for every packet, including errors and unknown types, so SendRequest can send
            // the next request.
            synchronized (this){
                currentRequest = null;
                if(DisconnectAfterResponse) disconnect();
            }
        }
    }

    /**
     * Reports the request in flight first, then the queued ones in order; if a callback throws,
     * the rest are not reported but finally still drops them.
     */
    public synchronized void ClearRequests(){
        try{
            synchronized (this) {
                if(currentRequest != null){
                    RequestNotSent(currentRequest);
                }

                while (requestQueue.size() > 0) {
                    Request request = requestQueue.remove(0);
                    RequestNotSent(request);
                }
            }
        }catch(Exception e){
            Logger.PrintDebug( "Clear requests error.");
        }finally{
            currentRequest = null;
            requestQueue.clear();
        }
    }

    /**
     * Вызывается при удалении из очереди запросов которые не были отправлены на сервер.
     */
    protected void RequestNotSent(Request request){
    }

    /**
     * For example, when the current server is Address1:Port1 and a backup is set, it moves to
     * Address2:Port2; from any other state, including no backup, it uses Address1:Port1.
     */
    public void SwitchServer(){
        boolean useServer2 = TextUtils.equals(Address, Address1)
                && TextUtils.equals(Port, Port1)
                && !TextUtils.isEmpty(Address2)
                && !TextUtils.isEmpty(Port2);

        Address = useServer2 ? Address2 : Address1;
        Port = useServer2 ? Port2 : Port1;
    }

    /**
     * A request that IsEqual to a queued one is dropped; putFirst only puts it ahead of the queue,
     * never ahead of the request in flight.
     */
    public void Enqueue(Request request, boolean putFirst){
        synchronized (this) {
            // ищем в очереди похожий запрос
            for(Request queuedRequest : requestQueue){
                if(queuedRequest.IsEqual(request)){
                    // похожий запрос есть, запрос не добавляем
                    return;
                }
            }

            if(putFirst)requestQueue.add(0, request);
            else requestQueue.add(request);
        }
    }

    protected void Reconnect() throws Exception {
        if(Address.length() == 0 || Port.length() == 0 ) SwitchServer();
        if(!connect()){
            // Switching first means the next attempt, 100 ms later, tries the other server; the
            // exception makes the loop call disconnect.
            SwitchServer();
            throw new Exception("Connection failed");
        }
    }

    /**
     * Called on the loop thread on every pass, after the connection is confirmed and just before
     * SendRequest, so a request enqueued here goes out in the same pass.
     */
    protected abstract void OnCheck();

    /**
     * Receives the request in flight and the reply text; an exception thrown here is only logged,
     * and the slot is freed anyway.
     */
    protected abstract void ParseResponse(Request request, String text);

    private void SendRequest() throws Exception {
        Request request = null;

        synchronized (this) {
            if(currentRequest != null) return;

            if(requestQueue.size() == 0) return;

            currentRequest = requestQueue.remove(0);
            request = currentRequest;
        }

        // The id is changed only here, on the loop thread, after the request has been moved into
        // the slot.
        int requestId = ++requestIdGen;

        connection.Send(request.Command, requestId);
    }

    private void CheckConnection() throws Exception {
        if(connection != null && connection.IsConnected()) return;

        Reconnect();
    }

    @Override
    public void run() {
        try {
            while(!stopThread) {
                try {
                    // This pause is also the retry interval after a failed connect.
                    Thread.sleep(100);
                    CheckConnection();
                    OnCheck();
                    SendRequest();
                    CheckRequest();
                } catch (Exception e) {
                    Logger.PrintDebug("Net loop exception: " + e.getMessage() + " . Stack: " + Arrays.toString(e.getStackTrace()));
                    // Any failure in a pass drops the connection and the pending requests, and the
                    // loop keeps running until stopThread is set.
                    disconnect();
                }
            }
            disconnect();
        } catch (Exception e) {
            Logger.PrintDebug("Net thread exception: " + e.getMessage() + " . Stack: " + Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Закрываем соединение, если слишком долго нет ответа.
     */
    private void CheckRequest(){
        // Local copies are taken because a disconnect on another thread can null these fields
        // between the check and the use.
        MobileSocketClient client = connection;

        if(client != null){
            client.Check();
        }

        Request current = currentRequest;

        // The 20000 ms are counted from the request's creation and not from its sending, so time
        // spent waiting in the queue counts too.
        if(current != null && (System.currentTimeMillis() - current.CreateTime > 20000)) {
            disconnect();
        }
    }
}
