/*
 * Builds a semicolon-separated authentication report and sends it as a single UDP datagram to the
 * server and port given at construction. sendAuthReport formats the text with createReport, opens
 * a fresh DatagramSocket, sends once and closes the socket in finally. The scope set in the
 * constructor is appended to every report.
 */
package de.bravaria.security.auth;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class BravariaAuthReporter {
    private final String scope;
    private final int port;
    private final InetAddress server;

    public BravariaAuthReporter(String scope, int port, InetAddress server) {
        this.scope = scope;
        this.port = port;
        this.server = server;
    }

    /**
     * Produces type;username;scope;result and leaves the username field empty when it is null or
     * empty. For example, type "login", username null, scope "web" and result false give
     * login;;web;false.
     */
    private String createReport(String type, String username, boolean result) {
        final StringBuilder report = new StringBuilder();
        report.append(type)
                .append(";");

        if (username != null && !username.isEmpty()) {
            report.append(username);
        }
        report.append(";")
                .append(scope)
                .append(";")
                .append(result);
        return report.toString();
    }

    /**
     * Synchronized, so concurrent callers send one report at a time. Socket and I/O errors are
     * printed and swallowed, so the caller gets no sign that a send failed.
     */
    public synchronized void sendAuthReport(String type, String name, boolean result) {
        final String reportStr = createReport(type, name, result);
        DatagramSocket socket = null;
        try {
            byte[] buf = reportStr.getBytes();
            socket = new DatagramSocket();
            DatagramPacket packet = new DatagramPacket(buf, buf.length, server, port);
            socket.send(packet);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
