/*
 * Wraps a DOM document whose root carries a notification type and a numeric id. The public
 * constructor creates the root and sets the type, and SetNotificationId must follow to add the id.
 * FromPacket instead reads both attributes from an already parsed document without checking the
 * root's name.
 */
package com.braladex.tools.tcp.xml;

import com.braladex.tools.xml.XmlParser;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlNotification extends XmlConsts {

	public String NotificationType;
	public long NotificationId;

	public Document Doc;
	
	/**
	 * This constructor is used by FromPacket, which fills Doc before any field is read.
	 */
	private XmlNotification(){}
	
	public Element XNotification() {
		return Doc.getDocumentElement();
	}
	
	public XmlNotification(String notificationType) throws Exception {
		NotificationType = notificationType;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbf.newDocumentBuilder();
		Doc = builder.newDocument();
		Doc.appendChild(Doc.createElement(PacketTypeNotification));
		XNotification().setAttribute(NotificationTypeAttributeName, notificationType);
		
	}
	
	public void SetNotificationId(long notificationId) throws Exception {
		NotificationId = notificationId;
		// Keeps the field and the XML attribute in step.
		XNotification().setAttribute(NotificationIdAttributeName, Long.toString(NotificationId));
	}
	
	public static XmlNotification FromPacket(Document doc) throws Exception {
		
		XmlNotification result = new XmlNotification();
		result.Doc = doc;
		
		result.NotificationType = result.XNotification().getAttribute(NotificationTypeAttributeName);
		result.NotificationId = XmlParser.GetInt64Attribute(result.XNotification(), NotificationIdAttributeName);
		
		return result;
	}
}
