/*
 * Serves HTTP requests arriving on one accepted server connection, passing each to the given
 * HttpService until the thread is interrupted, the connection closes or an error occurs. After
 * that it shuts the connection down.
 */
package com.lge.tv.remoteapps.httpserver;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

class WorkerThread extends Thread {

    private final HttpService httpservice;
    private final HttpServerConnection conn;

    public WorkerThread(final HttpService httpservice, final HttpServerConnection conn) {
        super();
        this.httpservice = httpservice;
        this.conn = conn;
    }

    @Override
    public void run() {
        System.out.println("Streaming HTTP Server run");
        // One context is shared by every request on this connection.
        HttpContext context = new BasicHttpContext(null);
        try {
            // Each pass handles one request, so a keep-alive connection loops here for several
            // requests.
            while (!Thread.interrupted() && this.conn.isOpen()) {
                this.httpservice.handleRequest(this.conn, context);
            }
        } catch (ConnectionClosedException ex) {
            System.err.println("Streaming HTTP Connection is closed");
        } catch (IOException ex) {
            System.err.println("Streaming HTTP I/O error: " + ex.getMessage());
        } catch (HttpException ex) {
            System.err.println("Streaming HTTP protocol violation: " + ex.getMessage());
        } finally {
            // Runs on every exit path, including unchecked exceptions, so shutdown is always
            // attempted; an error during shutdown is ignored.
            try {
                this.conn.shutdown();
            } catch (IOException ignore) {}
        }
    }

}
