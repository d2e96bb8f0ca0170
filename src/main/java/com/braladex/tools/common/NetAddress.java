/*
 * Same shape as IpAddress, but fromString does no validation. It splits at ':', takes any host
 * text, and throws NumberFormatException for a non-numeric port such as "host:abc".
 */
package com.braladex.tools.common;

public class NetAddress {
	public String Address="";
	public int Port=0;


	public boolean empty()
	{
		return Address=="" && Port==0;
	}

	public String toString()
	{
		if (Port>0)
			return Address+":"+Port;
		else
			return Address;
	}

	public String toString(int defPort)
	{
		if (Port>0 && Port!=defPort)
			return Address+":"+Port;
		else
			return Address;
	}

	public static NetAddress fromString(String netAddress, int defPort)
	{
		NetAddress ip=new NetAddress();
		String []values=netAddress.split(":");
		if (values.length==1)
			ip.Port=defPort;
		else
			ip.Port=Integer.parseInt(values[1]);
		ip.Address=values[0];
		return ip;
	}

}
