// Stand-in for the app's content host: a static file server over stubs/content on 127.0.0.1.
// The app's https://content.example/... addresses reach it through the https.proxyHost/https.proxyPort
// setting: the proxy port answers each CONNECT and joins it to the TLS server on the next port, whose
// key (target/content.p12, made by the build) the javax.net.ssl settings name. It serves URLs by path.
package com.eltetix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

public class ContentServer {
    static ServerSocket Proxy;

    public static HttpServer Start(int Port) throws Exception {
        // Readies the JDK's TLS before Robolectric puts Conscrypt first, which it can't start under
        SSLContext.getDefault().createSSLEngine();
        HttpsServer Server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Port + 1), 0);
        Server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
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
        if (Proxy == null) {
            Proxy = new ServerSocket(Port, 50, InetAddress.getByName("127.0.0.1"));
            Run(() -> {
                while (true) {
                    Socket Client = Proxy.accept();
                    Run(() -> Join(Client, Port + 1));
                }
            });
        }
        return Server;
    }

    interface Job {
        void Do() throws Exception;
    }

    static void Run(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.Do();
            } catch (Exception e) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    // Reads the CONNECT request up to its blank line, answers it, then copies both ways
    static void Join(Socket Client, int Port) throws Exception {
        try (Client; Socket Target = new Socket("127.0.0.1", Port)) {
            InputStream In = Client.getInputStream();
            for (int Last = 0, c = 0; Last != 0x0d0a0d0a && c >= 0; Last = Last << 8 | c) {
                c = In.read();
            }
            Client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
            Run(() -> {
                try (Client) {
                    Target.getInputStream().transferTo(Client.getOutputStream());
                }
            });
            In.transferTo(Target.getOutputStream());
        }
    }
}
