// Stand-in for the app's content host: a static file server over stubs/content on 127.0.0.1.
// The app's http://content.example/... addresses reach it through the http.proxyHost/http.proxyPort
// setting; it serves each absolute URL by its path.
package com.eltetix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

    public static HttpServer Start(int Port) throws IOException {
        HttpServer Server = HttpServer.create(new InetSocketAddress("127.0.0.1", Port), 0);
        Server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange Exchange) throws IOException {
                File file = new File("stubs/content", Exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    byte[] Body = Files.readAllBytes(file.toPath());
                    Exchange.sendResponseHeaders(200, Body.length);
                    Exchange.getResponseBody().write(Body);
                } else {
                    Exchange.sendResponseHeaders(404, -1);
                }
                Exchange.close();
            }
        });
        Server.start();
        return Server;
    }
}
