/*
 * A command waiting in TcpClient's queue, stamped with its creation time so that TcpClient can
 * time out a reply.
 */
package com.braladex.tools.tcp.mobile;

public class Request {
    public String Command;
    public Object Cookies;
    public long CreateTime;

    public Request(){
        CreateTime = System.currentTimeMillis();
    }

    public boolean IsEqual(Request req){
        // Command is compared ignoring case and Cookies by reference, so two requests match only
        // when they share the same cookie object.
        return Command.equalsIgnoreCase(req.Command) && Cookies == req.Cookies;
    }
}
