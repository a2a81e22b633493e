/*
 * Binds an HTTP server to a free loopback port and points the JVM-wide http proxy properties at
 * it, so any http URL, whatever its host, reaches answer(HttpExchange). Tests set status and
 * answer first and read target, body and requests after the call.
 */
package net.torroria.app.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The framework tests' HTTP server on 127.0.0.1, which the app reaches as its proxy: it answers
 * every request with the status and body set, and keeps the last request's target and body.
 */
class TestServer {
    final HttpServer server;
    /**
     * These fields are volatile because the handler runs on the server's thread while the test
     * thread writes and reads them.
     */
    volatile int status = 200;
    volatile byte[] answer = new byte[0];
    volatile String target;
    volatile String body;
    volatile int requests;

    TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    TestServer answer(String json) {
        answer = json.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests++;
        target = exchange.getRequestURI().toString();
        body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // A length of -1 tells the server no body follows, so an empty answer sends headers only.
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    void stop() {
        server.stop(0);
    }
}
