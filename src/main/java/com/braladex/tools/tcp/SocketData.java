/*
 * Holds one socket packet: a numeric type code chosen from the byte constants, with the payload as
 * either raw bytes or decoded text.
 */
package com.braladex.tools.tcp;

public class SocketData {
    public static final byte RawDataType = 1;
    public static final byte AnsiTextDataType = 2;
    public static final byte Utf8TextDataType = 3;
    public static final byte PingRequest = 4;
    public static final byte PingResponse = 5;
    public static final byte MobileXMLDataType = 6;
    public static final byte RawUtf8Text = 7;

    public int DataType;
    public byte[] RawData;
    public String Text;
}
