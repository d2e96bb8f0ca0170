/*
 * Runs a worker thread that keeps one socket connected to a primary or a secondary endpoint and
 * exchanges XML requests, responses and notifications over it as UTF-8 text. Send and SendResponse
 * only queue work. Every 100 ms the loop reconnects if needed, flushes every queued response,
 * sends one queued request and checks reply timeouts. OnPacket matches incoming responses to sent
 * requests by id and passes packets to the overridable hooks. Any error drops the connection, and
 * ClearState then reports every pending and queued request through OnRequestError.
 */
package com.braladex.tools.tcp.xml;

import android.text.TextUtils;

import com.braladex.tools.common.Logger;
import com.braladex.tools.tcp.ISocketClientNotify;
import com.braladex.tools.tcp.SocketClient;
import com.braladex.tools.tcp.SocketData;
import com.braladex.tools.xml.XmlParser;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public abstract class XmlCommandClientBase implements
		Runnable, ISocketClientNotify<SocketData> {

	/**
	 * Endpoint in use; it is empty until Reconnect resolves it through SwitchServer.
	 */
	String Address = "";
	String Port = "";

	String Address1 = "";
	String Port1 = "";

	/**
	 * Secondary endpoint; an empty or null address or port turns off failover.
	 */
	String Address2 = "";
	String Port2 = "";

	private Certificate ca;



	private Thread thread;
	private boolean stopThread = false;

	private SocketClient connection;
	/**
	 * Requests already written to the socket, keyed by id, that are awaiting a response or a
	 * timeout.
	 */
	private HashMap<Long, XmlRequest> requests = new HashMap<Long, XmlRequest>();
	/**
	 * Requests accepted by Send but not yet transmitted, taken first-in first-out.
	 */
	private ArrayList<XmlRequest> requestQueue = new ArrayList<XmlRequest>();
	private ArrayList<XmlResponse> responseQueue = new ArrayList<XmlResponse>();

	/**
	 * Next id to hand out, so the first request gets 0. Stop and Start never reset it.
	 */
	private long requestIds = 0;

	/**
	 * Milliseconds allowed from a request's construction to its reply before the whole connection
	 * is dropped.
	 */
	public int RequestTimeout = 20000; // 20 sec

	public XmlCommandClientBase() {
		ca = null;
	}
	
	// Запуск соединения
	public void Start(String address, String port) {
		Start(address, port, null, null);
	}

	public void Start(String address1, String port1, String address2, String port2) {
		Start(address1, port1, address2, port2, null);
	}
	
	public void Start(String address, String port, Certificate ca) {
		Start(address, port, null, null, ca);
	}

	public void Start(String address1, String port1, String address2, String port2, Certificate ca) {
		// A call while the thread exists is ignored, so the endpoints can change only after Stop.
		try {
			if (thread != null) {
				return;
			}

			Address1 = address1;
			Port1 = port1;
			Address2 = address2;
			Port2 = port2;
			this.ca = ca;
			
			// Clearing the current endpoint makes the first Reconnect pick the primary.
			Address = "";
			Port = "";
			stopThread = false;

			thread = new Thread(this);
	        thread.start();
			OnStart();
		} catch (Exception ex) {
			Logger.PrintDebug("Client Start error. " + ex.getMessage());
		}
	}

	public void Stop() {
		try {
			stopThread = true;
			if (thread != null) {
				// Stop skips the join when it runs on the worker itself, because a thread cannot
				// wait for its own end. The loop exits once it sees the flag.
				if (thread != Thread.currentThread()) {
					thread.join(3000);
			        if(thread.isAlive()) thread.interrupt();
				}
				// Clearing the reference lets a later Start create a new thread.
				thread = null;
			}
			OnStop();
			Logger.PrintDebug("thread stopped");
		} catch (Exception ex) {
			Logger.PrintDebug("TcpClient Stop error.");
		}
	}

	// Подключение к хосту
	boolean connect() {
		try {
			connection = new SocketClient(this);
			connection.Connect(Address, Port, ca);
			return true;
		} catch (Exception ex) {
			// A failed attempt still goes through ClearState, so pending requests are reported.
			disconnect();
			Logger.PrintDebug("TcpClient Connect error.");
			return false;
		}
	}

	public void disconnect() {
		try {
			if (connection != null) {
				connection.Disconnect();
			}
		} catch (Exception ex) {
			// ignore exception
		} finally {
			// This runs even if Disconnect throws, so the queues are always emptied.
			ClearState();
		}
	}

	public long Send(XmlRequest request) throws Exception {
		synchronized (requestQueue) {
			// The id is assigned and the request queued under one lock, so ids follow queue order.
			request.SetRequestId(requestIds++);
			requestQueue.add(request);
		}
		return request.RequestId;
	}
	
	public void SendResponse(XmlResponse response) {
		synchronized (responseQueue) {
			responseQueue.add(response);
		}
	}

	@Override
	public void OnPacket(SocketData packet) {
		try {
			if (packet.DataType != SocketData.Utf8TextDataType)
				throw new Exception("Unknown packet type " + packet.DataType);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();

			Document doc = builder.parse(new InputSource(new StringReader(packet.Text)));

			Element root = doc.getDocumentElement();
			if (root == null)
				throw new Exception("Root node is absent");

			String command = root.getAttribute(XmlConsts.CommandAttributeName);
			
			// The root element name chooses the packet kind, compared without regard to case.
			if (XmlConsts.PacketTypeResponse.equalsIgnoreCase(root.getNodeName())) {
				long requestId = XmlParser.GetInt64Attribute(root, XmlConsts.RequestIdAttributeName);
				// The id must belong to a request that SendRequest moved into this map. An unknown
				// id counts as an error and drops the connection.
				XmlRequest request = requests.get(requestId);
				if (request == null) {
					throw new Exception(String.format("Получен ответ на отсутствующий запрос %d %s", requestId, command));
				}
				requests.remove(requestId);
				
				if (!request.Command.equalsIgnoreCase(command)) {
					throw new Exception(String.format("Expected command %s, Actual command %s", request.Command, command));
				}
				
				XmlResponse response = new XmlResponse(doc);

				// A missing status attribute reads as an empty string, so only an explicit Error
				// status takes this path.
				if (response.XResponse().getAttribute(XmlConsts.StatusAttributeName)
						.equalsIgnoreCase(XmlConsts.ResponseStatusError)) {

					Element errorElement = XmlParser.GetChildElement(response.XResponse(), XmlConsts.ErrorElementName);
					String message = XmlParser.GetAttribute(errorElement, "message");

					Logger.ProcessError(String.format(
							"Ошибка при выполнении команды %s. %s",
							request.Command, message));
					OnRequestError(request, message);
					return;
				}
				
				OnResponse(request, response);
			} 
			else if (XmlConsts.PacketTypeRequest.equalsIgnoreCase(root.getNodeName())) {
				// The command and id are copied from the root, so XmlResponse.OkResponse(request)
				// can answer it.
				XmlRequest request = new XmlRequest(doc);
				request.Command = root.getAttribute(XmlConsts.CommandAttributeName);
				request.RequestId = XmlParser.GetInt64Attribute(root, XmlConsts.RequestIdAttributeName);
				
				OnRequest(request);
			}
			else if (XmlConsts.PacketTypeNotification.equalsIgnoreCase(root.getNodeName())) {
				XmlNotification notification = XmlNotification.FromPacket(doc);
				OnNotify(notification);
			}
			else {
				throw new Exception(String.format("Unexpected element %s", root.getNodeName()));
			}

		} catch (Exception ex) {
			// Any parse or matching failure drops the whole connection, failing every pending
			// request.
			synchronized (this) {
				disconnect();
			}
			Logger.PrintDebug("OnPacket " + ex.getMessage());
		}
	}

	@Override
	public void OnConnectionStateChanged(boolean isConnected) {
		if (isConnected == false) {
			ClearState();
		}
	}

	// Команда, зависшая в очереди, завершается ошибкой
	private void ClearState() {
		connection = null;
		try {
			ArrayList<XmlRequest> currentRequests = new ArrayList<XmlRequest>();
			synchronized (requestQueue) {
				currentRequests.addAll(requestQueue);
				requestQueue.clear();
			}

			// Sent requests are reported before unsent ones, each with an empty message.
			synchronized (requests) {
				for (XmlRequest currentRequest : requests.values()) {
					OnRequestError(currentRequest, "");
				}
			}

			for (XmlRequest currentRequest : currentRequests) {
				OnRequestError(currentRequest, "");
			}
		} catch (Exception ex) {
			Logger.PrintDebug("Clear requests error.");
		} finally {
			requestQueue.clear();
			// Queued responses are discarded without any callback.
			responseQueue.clear();
			requests.clear();
		}
	}

	// Переключение сервера
	public void SwitchServer() {
		// With primary A:1 and secondary B:2, an empty or B:2 current endpoint gives A:1, and A:1
		// gives B:2. If either secondary value is empty or null, the result is always the primary.
		boolean isFirstWork = TextUtils.equals(Address, Address1)
				&& TextUtils.equals(Port, Port1);
		isFirstWork = isFirstWork && !TextUtils.isEmpty(Address2)
				&& !TextUtils.isEmpty(Port2);
		Address = isFirstWork ? Address2 : Address1;
		Port = isFirstWork ? Port2 : Port1;
	}

	protected void OnStart() {
	}

	protected void OnStop() {
	}

	protected void OnCheck() {
	}

	// Обработчик неудавшегося подключения
	protected void OnConnectionFail() {
	}

	protected void OnResponse(XmlRequest request, XmlResponse response) {
	}
	
	protected void OnRequest(XmlRequest request) {
	}
	
	protected void OnNotify(XmlNotification notification) {
	}
	
	// Виртуальные функции
	protected void OnRequestError(XmlRequest request, String message) {
	}
	
	protected void Reconnect() throws Exception {
		if (Address.length() == 0 || Port.length() == 0) {
			SwitchServer();
		}

		if (!connect()) {
			OnConnectionFail();
			// The endpoint is switched after each failure, so retries alternate between servers
			// when both are set. The throw below reaches run, which disconnects and retries about
			// 100 ms later.
			SwitchServer();

			throw new Exception("Connection failed");
		}
	}

	// Отправка первой команды в очереди
	private void SendRequest() throws Exception {

		XmlRequest request = null;
		synchronized (requestQueue) {
			if (requestQueue.size() == 0)
				return;
			// Only the head of the queue is taken, so at most one request leaves per loop pass.
			request = requestQueue.remove(0);
		}
		synchronized (requests) {
			// The request is registered before it is transmitted, so even a fast reply finds it in
			// OnPacket.
			requests.put(request.RequestId, request);
		}

		// An identity transform serializes the whole DOM to text.
		Transformer transformer = TransformerFactory.newInstance()
				.newTransformer();
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(request.Doc), new StreamResult(
				writer));
		String xmlString = writer.toString();
		connection.SendUtf8Text(xmlString);
	}

	private void SendResponses() throws Exception {
		// Unlike requests, every queued response is flushed in one pass.
		for (;;) {
			XmlResponse response = null;
			synchronized (responseQueue) {
				if (responseQueue.size() == 0)
					return;
				response = responseQueue.remove(0);
			}

			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(response.Doc), new StreamResult(
					writer));
			String xmlString = writer.toString();
			connection.SendUtf8Text(xmlString);
		}
	}

	// Выполнение потока команд
	public void run() {
		try {
			while (!stopThread) {
				try {
					Thread.sleep(100);

					// Соединение разорвалось
					if (connection == null || connection.IsConnected() == false) {
						// Anything pending from the lost connection is failed before the new
						// attempt.
						ClearState();
						Reconnect();
					}
					
					OnCheck();

					SendResponses();
					SendRequest();
					CheckRequest();
				} catch (Exception e) {
					Logger.PrintDebug("Net loop exception: " + e.getMessage()
							+ " . Stack: " + e.getStackTrace());

					// Any failure, including a timeout or a failed reconnect, disconnects, and the
					// loop tries again until Stop sets the flag.
					disconnect();
				}
			}

			disconnect();
		} catch (Exception e) {
			Logger.PrintDebug("Net thread exception: " + e.getMessage()
					+ " . Stack: " + e.getStackTrace());
		}
	}

	private void CheckRequest() throws Exception {
		// The field is read once into a local because disconnect can set it to null from another
		// thread.
		SocketClient currentConnection = connection;
		if (currentConnection != null) {
			currentConnection.Check();
		}

		synchronized (requests) {
			for (XmlRequest currentRequest : requests.values()) {
				// RequestTime is set when the XmlRequest is built, so time spent in the queue
				// counts. With 20000, a request built at t=0 ms trips this at t=20001 ms, and run
				// then disconnects and fails every request, not only the late one.
				if (System.currentTimeMillis() > currentRequest.RequestTime + RequestTimeout) {
					throw new Exception(String.format("Вышел таймаут ответа на запрос id=%d command=%s",
							currentRequest.RequestId, currentRequest.Command));
				}
			}
		}
	}
}
