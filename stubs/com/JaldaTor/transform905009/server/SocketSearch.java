// Stand-in for the socket.io server of the community food search: the served socket.io server
// library (io.socket:socket.io-server 1.0.3 on engine.io-server 1.3.5, engine.io protocol 3, as the
// app's socket.io-client 1.0.2 speaks) does the protocol over HTTP long polling; this class hands it
// the requests as servlet requests and answers the event "search-food-recipes-V2" from Community.
// WebSocket upgrades are refused, so clients stay on polling.
package com.JaldaTor.transform905009.server;

import com.JaldaTor.transform905009.server.BackendServer.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

class SocketSearch {

    static final String EVENT = "search-food-recipes-V2";

    private final EngineIoServer engine;

    SocketSearch(Community community) {
        engine = new EngineIoServer(EngineIoServerOptions.newFromDefault());
        SocketIoServer io = new SocketIoServer(engine);
        io.namespace("/").on("connection", connection -> {
            SocketIoSocket socket = (SocketIoSocket) connection[0];
            socket.on(EVENT, arguments -> {
                JsonObject query = new JsonObject();
                if (arguments.length > 0 && arguments[0] != null) {
                    JsonElement sent = JsonParser.parseString(arguments[0].toString());
                    query = sent.isJsonObject() ? sent.getAsJsonObject() : query;
                }
                try {
                    socket.send(EVENT, new JSONObject(community.search(query).toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            });
        });
    }

    void handle(Call call) throws IOException {
        call.held = true;
        Exchange exchange = new Exchange(call);
        if ("websocket".equals(call.param("transport"))) {
            exchange.status = 400;
            exchange.finish();
            return;
        }
        engine.handleRequest(exchange.request, exchange.response);
        if (!exchange.asyncStarted) {
            exchange.finish();
        }
    }

    /** One HTTP exchange seen as a servlet request and response; an async one is answered on complete(). */
    private static final class Exchange {
        final Call call;
        final Map<String, Object> attributes = new HashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final HttpServletRequest request;
        final HttpServletResponse response;
        final AsyncContext async;
        int status = 200;
        String contentType;
        PrintWriter writer;
        volatile boolean asyncStarted;
        private boolean finished;

        Exchange(Call call) {
            this.call = call;
            // Only complete() has an effect on this AsyncContext: getRequest and getResponse give
            // null and a timeout is ignored, whereas a container's AsyncContext returns the
            // request and response and ends the exchange when its timeout passes.
            async = proxy(AsyncContext.class, (proxy, method, args) -> {
                if (method.getName().equals("complete")) {
                    finish();
                }
                return null;
            });
            request = proxy(HttpServletRequest.class, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getMethod":
                        return call.method;
                    case "getQueryString":
                        return call.rawQuery;
                    case "getHeader":
                        return call.header((String) args[0]);
                    case "getAttribute":
                        return attributes.get((String) args[0]);
                    case "setAttribute":
                        attributes.put((String) args[0], args[1]);
                        return null;
                    case "getContentType":
                        return call.header("Content-Type");
                    case "getContentLength":
                        return call.body.length;
                    case "getInputStream":
                        return input(call.body);
                    case "isAsyncSupported":
                        return true;
                    case "isAsyncStarted":
                        return asyncStarted;
                    case "startAsync":
                        asyncStarted = true;
                        return async;
                    case "getAsyncContext":
                        return async;
                    // Any request method not listed, such as getParameter or getRequestURI, throws
                    // UnsupportedOperationException, whereas a servlet container implements them
                    // all.
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });
            response = proxy(HttpServletResponse.class, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "setStatus":
                        status = (Integer) args[0];
                        return null;
                    case "addHeader":
                        // A repeated header name replaces the earlier value, unlike the servlet
                        // API's addHeader, which keeps both values.
                        headers.put((String) args[0], (String) args[1]);
                        return null;
                    case "setContentType":
                        contentType = (String) args[0];
                        return null;
                    // The character encoding and content length set here are dropped; the writer
                    // always encodes UTF-8, and the length sent follows from the bytes written.
                    case "setCharacterEncoding":
                    case "setContentLength":
                        return null;
                    case "getWriter":
                        if (writer == null) {
                            writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                        }
                        return writer;
                    case "getOutputStream":
                        return output(out);
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });
        }

        /** Sends the answer; a client or server gone meanwhile is no error for the engine. */
        synchronized void finish() {
            if (finished) {
                return;
            }
            finished = true;
            if (writer != null) {
                writer.flush();
            }
            try {
                call.reply(status, contentType != null ? contentType : "text/plain; charset=UTF-8", out.toByteArray(), headers);
            } catch (IOException gone) {
                // Nothing to answer to any more.
            } finally {
                call.exchange.close();
            }
        }

        @SuppressWarnings("unchecked")
        private static <T> T proxy(Class<T> type, InvocationHandler methods) {
            return (T) Proxy.newProxyInstance(SocketSearch.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                    }
                }
                return methods.invoke(proxy, method, args);
            });
        }

        private static ServletInputStream input(byte[] body) {
            ByteArrayInputStream in = new ByteArrayInputStream(body);
            return new ServletInputStream() {
                @Override
                public int read() {
                    return in.read();
                }

                @Override
                public int read(byte[] buffer, int offset, int length) {
                    return in.read(buffer, offset, length);
                }

                @Override
                public boolean isFinished() {
                    return in.available() == 0;
                }

                @Override
                public boolean isReady() {
                    return true;
                }

                @Override
                public void setReadListener(ReadListener listener) {
                    // Non-blocking reads are refused here, while a container's ServletInputStream
                    // accepts the listener and calls it as data becomes available.
                    throw new UnsupportedOperationException("setReadListener");
                }
            };
        }

        private static ServletOutputStream output(ByteArrayOutputStream out) {
            return new ServletOutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                }

                @Override
                public void write(byte[] bytes, int offset, int length) {
                    out.write(bytes, offset, length);
                }

                @Override
                public boolean isReady() {
                    return true;
                }

                @Override
                public void setWriteListener(WriteListener listener) {
                    throw new UnsupportedOperationException("setWriteListener");
                }
            };
        }
    }
}
