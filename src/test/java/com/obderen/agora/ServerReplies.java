package com.obderen.agora;

import com.valdania.network.NetworkClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The app's server for these tests: the app's request client answers from here instead of the network (where its
 * header interceptor stops every request, the header names being hidden). Records each request as its path and
 * decoded form; answers a path with the reply set for it, else with a bare success.
 */
public final class ServerReplies implements AutoCloseable {

    public final List<String> requests = new ArrayList<>();
    private final Map<String, String> replies = new HashMap<>();
    private final OkHttpClient appClient;

    public ServerReplies() throws Exception {
        appClient = (OkHttpClient) field("okHttpClient").get(NetworkClient.getInstance());
        OkHttpClient.Builder client = appClient.newBuilder();
        client.interceptors().clear();
        client.addInterceptor(chain -> answer(chain.request()));
        use(client.build());
    }

    public ServerReplies reply(String path, String json) {
        replies.put(path, json);
        return this;
    }

    private Response answer(Request request) throws IOException {
        String path = request.url().encodedPath();
        Buffer body = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(body);
        }
        requests.add(body.size() == 0 ? path : path + " " + URLDecoder.decode(body.readUtf8(), StandardCharsets.UTF_8));
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), replies.getOrDefault(path, "{\"code\":200}")))
                .build();
    }

    @Override
    public void close() throws Exception {
        use(appClient);
    }

    private static void use(OkHttpClient client) throws Exception {
        field("okHttpClient").set(NetworkClient.getInstance(), client);
        field("retrofit").set(NetworkClient.getInstance(), null);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = NetworkClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
