/*
 * Holds a host and port parsed from "a.b.c.d" or "a.b.c.d:port". fromString validates with
 * checkIPv4 first, gives an empty address (IP "", Port 0) for text that fails, and uses the
 * default port when none is written.
 */
package com.braladex.tools.common;

public class IpAddress {
	public String IP="";
	public int Port=0;


	public boolean empty()
	{
		return IP=="" && Port==0;
	}

	@Override
	public String toString()
	{
		if (Port>0)
			return IP+":"+Port;
		else
			return IP;
	}

	public String toString(int defPort)
	{
		if (Port>0 && Port!=defPort)
			return IP+":"+Port;
		else
			return IP;
	}

	public static IpAddress fromString(String netAddress, int defPort)
	{
		if (!checkIPv4(netAddress))
		{
			return new IpAddress();
		}
		IpAddress ip=new IpAddress();
		String []values=netAddress.split(":");
		if (values.length==1)
			ip.Port=defPort;
		else
			ip.Port=Integer.parseInt(values[1]);
		ip.IP=values[0];
		return ip;
	}

	public static boolean checkIPv4(String address)
	{
		try
		{
			if (address.contains(":"))
			{
				String []values=address.split(":");
				if (values.length!=2)
				{
					return false;
				}
				// the port must be a number
				Integer.parseInt(values[1]);
				address=values[0];
			}
			String []values=address.split("\\.");
			if (values.length!=4)
			{
				return false;
			}
			for (String value : values) {
				int res=Integer.parseInt(value);
				if (res>255 || res<0)
					return false;
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

}
