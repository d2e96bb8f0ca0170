/*
 * A one-shot client: DoRequest creates an instance and starts it. The instance sends its single
 * request once the connection is reported up, and then reports one outcome to the caller. After
 * the first success or failure it drops the callback and stops itself, so later events reach
 * nobody.
 */
package com.braladex.tools.tcp.xml;

import com.braladex.tools.common.Logger;

import java.security.cert.Certificate;

public class SimpleXmlCommandClient extends XmlCommandClientBase {
    private XmlRequest request;
    private IOnXmlRequestResult onRequestResult;

    public SimpleXmlCommandClient(XmlRequest request, IOnXmlRequestResult onRequestResult){
        this.request = request;
        this.onRequestResult = onRequestResult;
    }

    public static void DoRequest(String ServerAddress, String ServerPort, XmlRequest request, IOnXmlRequestResult onRequestResult){
        DoRequest(ServerAddress, ServerPort, null, request, onRequestResult);
    }

    public static void DoRequest(String ServerAddress, String ServerPort, Certificate ca, XmlRequest request, IOnXmlRequestResult onRequestResult){
        new SimpleXmlCommandClient(request, onRequestResult).Start(ServerAddress, ServerPort, ca);
    }

    @Override
    protected void OnResponse(XmlRequest request, XmlResponse response) {
        super.OnResponse(request, response);
        OnSuccess(response);
    }

    @Override
    protected void OnRequestError(XmlRequest request, String error) {
        super.OnRequestError(request, error);
        OnFail(error);
    }

    @Override
    protected void OnConnectionFail() {
        super.OnConnectionFail();
        OnFail("Не удалось установить соединение с сервером");
    }

    @Override
    public void OnConnectionStateChanged(boolean connected) {
        super.OnConnectionStateChanged(connected);
        try {
            if (connected) {
                Send(request);
            }else if(request != null){
                OnFail("Соединение разорвано");
            }
        }catch(Exception e){
            // A failed Send is reported before finally clears the request, so the callback still
            // receives it.
            OnFail("Не удалось отправить запрос к серверу");
        }finally {
            request = null;
        }
    }

    private void OnFail(String message){
        // A null callback means an outcome has already been reported; this guard keeps the caller
        // from getting a second result.
        if(onRequestResult == null){
            return;
        }
        // The request is passed as it stands, which is null once it has been sent.
        onRequestResult.OnFail(request, message);
        CloseAll();
    }

    private void OnSuccess(XmlResponse response){
        if(onRequestResult == null){
            return;
        }
        onRequestResult.OnSuccess(response);
        CloseAll();
    }

    private void CloseAll(){
        try {
            onRequestResult = null;
            request = null;
            Stop();
            disconnect();
        }catch(Exception e){
            Logger.ProcessException(e);
        }
    }
}
