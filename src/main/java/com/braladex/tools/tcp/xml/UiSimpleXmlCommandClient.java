/*
 * Runs the same one-shot requests as SimpleXmlCommandClient, but moves the caller's callback onto
 * the thread of one shared Handler. The wrapper created for each request packs its outcome and the
 * caller's callback into a Message. handleMessage then unpacks that Message and calls OnSuccess or
 * OnFail on the handler's thread.
 */
package com.braladex.tools.tcp.xml;

import android.os.Handler;
import android.os.Message;

import java.security.cert.Certificate;

public class UiSimpleXmlCommandClient {
    private static final int MSG_ON_SUCCESS = 1;
    private static final int MSG_ON_ERROR = 2;

    public static void DoRequest(String ServerAddress, String ServerPort, XmlRequest request, final IOnXmlRequestResult onRequestResult){
        SimpleXmlCommandClient.DoRequest(ServerAddress, ServerPort, request, CreateCallBack(onRequestResult));
    }

    public static void DoRequest(String ServerAddress, String ServerPort, Certificate ca, XmlRequest request, final IOnXmlRequestResult onRequestResult){
        SimpleXmlCommandClient.DoRequest(ServerAddress, ServerPort, ca, request, CreateCallBack(onRequestResult));
    }

    /**
     * Each call wraps a different caller callback; the callback travels inside the Message, so one
     * static handler serves every request.
     */
    private static IOnXmlRequestResult CreateCallBack(final IOnXmlRequestResult onRequestResult){
        return new IOnXmlRequestResult() {
            @Override
            public void OnSuccess(XmlResponse response) {
                // obtainMessage takes a Message from Android's shared pool instead of allocating a
                // new one.
                Message msg = handler.obtainMessage(MSG_ON_SUCCESS);
                UiRequestResultData data = new UiRequestResultData();
                data.Response = response;
                data.Callback = onRequestResult;
                msg.obj = data;
                handler.sendMessage(msg);
            }

            @Override
            public void OnFail(XmlRequest request, String message) {
                Message msg = handler.obtainMessage(MSG_ON_ERROR);
                UiRequestResultData data = new UiRequestResultData();
                data.Request = request;
                data.Callback = onRequestResult;
                data.Message = message;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Handler() binds to the Looper of the thread that first initializes this class; that thread
     * must have a Looper, and every callback runs there.
     */
    private static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UiRequestResultData data = (UiRequestResultData)msg.obj;
            // A message with any other code is ignored.
            switch (msg.what) {
                case MSG_ON_SUCCESS:
                    data.Callback.OnSuccess(data.Response);
                    break;
                case MSG_ON_ERROR:
                    data.Callback.OnFail(data.Request, data.Message);
                    break;
            }
        }
    };

    /**
     * Response is set only on success; Request and Message are set only on failure.
     */
    static class UiRequestResultData {
        XmlRequest Request;
        XmlResponse Response;
        String Message;
        IOnXmlRequestResult Callback;
    }
}
