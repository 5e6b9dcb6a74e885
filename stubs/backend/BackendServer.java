package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server (www.lessons.example, which can't be had) and for the video
 * host that the Polyv stand-in uses (video.polyv.example): an HTTP server on 127.0.0.1 that answers
 * proxied requests for those hosts. Its state lives in memory, seeded from stubs/backend/data.json;
 * every reply is computed from that state and the request (a picture address that the state names
 * gets placeholder.png, kept beside data.json). start() seeds the state afresh, starts
 * the server once, and points the JVM's HTTP(S) proxy at it, so the app's fixed URLs reach it
 * unchanged (anything else, such as the push service, is refused). HTTPS requests arrive through
 * a CONNECT tunnel at an HTTPS server on the same state, whose certificate for www.lessons.example
 * is made by the JDK's keytool at start and is the JVM's trust store.
 */
public class BackendServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static HttpServer server;
    private static ServerSocket tunnel;
    private static JsonObject data;
    private static byte[] picture;

    public static synchronized int start() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        picture = Files.readAllBytes(Paths.get("stubs/backend/placeholder.png"));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
            secure.createContext("/", BackendServer::handle);
            secure.setExecutor(Executors.newCachedThreadPool());
            secure.start();
            tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> tunnel(secure.getAddress().getPort()));
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        return server.getAddress().getPort();
    }

    /**
     * A key and self-signed certificate for www.lessons.example in a PKCS12 file, which becomes the
     * JVM's trust store. The file is made once per JVM: each Robolectric sandbox loads this class
     * anew, and all of them must present the certificate that the JVM trusts.
     */
    private static SSLContext tls() throws IOException {
        boolean made = System.getProperty("backend.keyStore") != null;
        File store = made ? new File(System.getProperty("backend.keyStore")) : File.createTempFile("backend", ".p12");
        try {
            if (!made) {
                store.delete();
                store.deleteOnExit();
                System.setProperty("backend.keyStore", store.getPath());
                new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "backend",
                        "-alias", "backend", "-keyalg", "EC", "-dname", "CN=www.lessons.example",
                        "-ext", "SAN=dns:www.lessons.example", "-validity", "7").inheritIO().start().waitFor();
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "backend".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "backend".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "backend");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Answers each CONNECT on the tunnel port and then passes the bytes both ways between the
     * client and the HTTPS server.
     */
    private static void tunnel(int securePort) {
        while (true) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> {
                    try (Socket c = client; Socket secure = new Socket("127.0.0.1", securePort)) {
                        InputStream in = c.getInputStream();
                        // the CONNECT request ends with an empty line
                        for (int ends = 0, b; ends < 4 && (b = in.read()) != -1; ) {
                            ends = b == '\r' || b == '\n' ? ends + 1 : 0;
                        }
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Thread up = new Thread(() -> copy(in, secure));
                        up.setDaemon(true);
                        up.start();
                        copy(secure.getInputStream(), c);
                    } catch (IOException e) {
                        // the client went away
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                to.getOutputStream().write(buffer, 0, len);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    /**
     * The stored state, for tests to check what a request left there.
     */
    public static synchronized JsonObject state() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> query = new HashMap<>();
            decode(uri.getRawQuery(), query);
            Map<String, String> form = new HashMap<>(query);
            Map<String, byte[]> files = new HashMap<>();
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
            } else {
                decode(new String(body, StandardCharsets.UTF_8), form);
            }
            synchronized (BackendServer.class) {
                reply = "GET".equals(exchange.getRequestMethod()) && "www.lessons.example".equals(uri.getHost())
                        && data.toString().contains(new JsonPrimitive(uri.toString()).toString())
                        ? picture : route(host, String.valueOf(uri.getPath()), form, files);
            }
        } catch (RuntimeException e) {
            reply = null;
        }
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply
                : reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof JsonElement
                ? "application/json; charset=utf-8" : reply == picture ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // files go out in pieces at a modest rate, as over a real network
            for (int i = 0; i < bytes.length; i += 8192) {
                out.write(bytes, i, Math.min(8192, bytes.length - i));
                if (reply instanceof byte[]) {
                    out.flush();
                    pause();
                }
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object route(String host, String path, Map<String, String> f, Map<String, byte[]> files) {
        if ("video.polyv.example".equals(host)) {
            return video(path.substring(path.lastIndexOf('/') + 1));
        }
        if (!"www.lessons.example".equals(host)) {
            return null;
        }
        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            return bytes(data.getAsJsonObject("android").get("size").getAsInt());
        }
        switch (f.get("c") + "/" + f.get("a")) {
            case "login/login":
                return login(f);
            case "register/register":
                return register(f);
            case "index/mailnum": {
                JsonObject user = user(f.get("uid"));
                return object("num", user == null ? 0 : user.get("unread").getAsInt());
            }
            case "index/androidversion": {
                int version = data.getAsJsonObject("android").get("version").getAsInt();
                JsonObject info = object("version", version);
                info.addProperty("url", "http://www.lessons.example/download/ixnero_" + f.get("channel") + "_" + version + ".apk");
                return info;
            }
            case "my/gettasknumber":
                return taskNumber(course(f.get("crid")));
            case "my/getsubtipnumber": {
                JsonObject course = course(f.get("crid"));
                JsonObject count = object("tongzhi", course.get("tongzhi").getAsInt());
                count.addProperty("taolun", course.getAsJsonArray("posts").size());
                count.addProperty("cailiao", course.get("cailiao").getAsInt());
                return count;
            }
            case "my/course":
                return courseDetail(f);
            case "my/opencourse":
                return openCourse(f);
            case "my/adddiscuss":
                return addDiscuss(f, files);
            case "my/saveworkupload":
                return saveWork(f, files, false);
            case "my/saveeditworkupload":
                return saveWork(f, files, true);
            case "shop/addcart":
                return addCart(f);
            case "my/pay":
                return pay(f);
            default:
                return null;
        }
    }

    private static JsonObject login(Map<String, String> f) {
        JsonObject user = userByName(f.get("username"));
        if (user == null || !user.get("password").getAsString().equals(f.get("password"))) {
            return resp(0, "用户名或密码错误", null);
        }
        JsonObject info = object("uid", user.get("uid").getAsString());
        for (String key : new String[]{"username", "avatar", "groupid"}) {
            info.add(key, user.get(key));
        }
        return resp(1, "登录成功", info);
    }

    private static JsonObject register(Map<String, String> f) {
        String name = f.get("username"), password = f.get("password"), email = f.get("email");
        if (empty(name) || empty(password) || empty(email)) {
            return resp(0, "请填写完整的注册信息", null);
        }
        if (!password.equals(f.get("confirmpassword"))) {
            return resp(0, "两次密码不一致", null);
        }
        if (userByName(name) != null) {
            return resp(0, "用户名已存在", null);
        }
        JsonArray users = data.getAsJsonArray("users");
        int uid = 0;
        for (JsonElement user : users) {
            uid = Math.max(uid, user.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = object("uid", String.valueOf(uid + 1));
        user.addProperty("username", name);
        user.addProperty("password", password);
        user.addProperty("email", email);
        user.addProperty("avatar", "");
        user.addProperty("groupid", 0);
        user.addProperty("unread", 0);
        users.add(user);
        return resp(1, "注册成功", null);
    }

    private static JsonObject taskNumber(JsonObject course) {
        int open = 0;
        for (JsonElement lcid : course.getAsJsonArray("tasks")) {
            if (submission(course, "lcid", lcid.getAsString()) == null) {
                open++;
            }
        }
        return object("task_number", open);
    }

    private static JsonObject courseDetail(Map<String, String> f) {
        JsonObject course = course(f.get("crid"));
        if (course == null || user(f.get("uid")) == null) {
            return resp(0, "课程不存在", null);
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"isexpire", "islearnover", "courseclass"}) {
            info.add(key, course.get(key));
        }
        info.add("baseInfo", object("name", course.get("name").getAsString()));
        info.add("classList", course.get("chapters"));
        return resp(1, "", info);
    }

    private static JsonObject openCourse(Map<String, String> f) {
        JsonObject course = course(f.get("crid"));
        String uid = f.get("uid");
        if (course == null || user(uid) == null) {
            return resp(0, "课程不存在", null);
        }
        JsonObject luids = course.getAsJsonObject("luids");
        if (!luids.has(uid)) {
            luids.addProperty(uid, String.format("%d%04d", course.get("crid").getAsInt(), luids.size() + 1));
        }
        JsonObject info = course.getAsJsonObject("public").deepCopy();
        info.add("luid", luids.get(uid));
        return resp(1, "", info);
    }

    private static JsonObject addDiscuss(Map<String, String> f, Map<String, byte[]> files) {
        JsonObject course = course(f.get("crid"));
        if (course == null || user(f.get("uid")) == null) {
            return resp(0, "课程不存在", null);
        }
        if (empty(f.get("content"))) {
            return resp(0, "请填写讨论内容", null);
        }
        JsonObject post = object("uid", f.get("uid"));
        post.addProperty("content", f.get("content"));
        if (files.containsKey("file_upload")) {
            post.addProperty("file", files.get("file_upload").length);
        }
        course.getAsJsonArray("posts").add(post);
        return resp(1, "发表成功", null);
    }

    private static JsonObject saveWork(Map<String, String> f, Map<String, byte[]> files, boolean edit) {
        JsonObject course = course(f.get("crid"));
        String uid = f.get("uid");
        if (course == null || user(uid) == null) {
            return resp(0, "课程不存在", null);
        }
        JsonArray photos = new JsonArray();
        for (int i = 0; files.containsKey("photo[" + i + "]"); i++) {
            photos.add(files.get("photo[" + i + "]").length);
        }
        if (photos.size() == 0 || empty(f.get("msg"))) {
            return resp(0, "请上传作业照片并填写说明", null);
        }
        JsonObject work = edit ? submission(course, "taskid", f.get("taskid")) : new JsonObject();
        if (work == null || edit && !uid.equals(work.get("uid").getAsString())) {
            return resp(0, "作业不存在", null);
        }
        if (!edit) {
            work.addProperty("taskid", course.getAsJsonArray("submissions").size() + 1);
            work.addProperty("uid", uid);
            work.addProperty("lcid", f.get("lcid"));
            course.getAsJsonArray("submissions").add(work);
        }
        work.addProperty("msg", f.get("msg"));
        work.add("photos", photos);
        return resp(1, edit ? "修改成功" : "提交成功", null);
    }

    private static JsonObject addCart(Map<String, String> f) {
        JsonObject goods = find(data.getAsJsonArray("goods"), "id", f.get("goodsId"));
        if (goods == null) {
            return resp(0, "商品不存在", null);
        }
        if (!goods.getAsJsonArray("skus").toString().contains("\"" + f.get("buyskuid") + "\"")) {
            return resp(0, "请选择商品规格", null);
        }
        if (user(f.get("uid")) == null) {
            return resp(0, "请先登录", null);
        }
        JsonObject carts = data.getAsJsonObject("carts");
        if (!carts.has(f.get("uid"))) {
            carts.add(f.get("uid"), new JsonArray());
        }
        JsonObject item = object("goodsId", f.get("goodsId"));
        item.addProperty("num", f.get("num"));
        item.addProperty("skuid", f.get("buyskuid"));
        carts.getAsJsonArray(f.get("uid")).add(item);
        return resp(1, "添加成功", null);
    }

    private static JsonObject pay(Map<String, String> f) {
        if (user(f.get("uid")) == null) {
            return resp(0, "请先登录", null);
        }
        double money;
        try {
            money = Double.parseDouble(f.get("paymoney"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (money <= 0 || empty(f.get("orderid"))) {
            return resp(0, "订单信息有误", null);
        }
        JsonObject order = object("orderid", f.get("orderid"));
        for (String key : new String[]{"id", "paymoney", "mobile", "uid"}) {
            order.addProperty(key, f.get(key));
        }
        data.getAsJsonArray("orders").add(order);
        return resp(1, "订单已创建", null);
    }

    /**
     * vid.json gives the video's info; vid_bitrate.mp4 gives that many bytes.
     */
    private static Object video(String file) {
        JsonObject videos = data.getAsJsonObject("videos");
        if (file.endsWith(".json") && videos.has(file.substring(0, file.length() - 5))) {
            JsonObject video = videos.getAsJsonObject(file.substring(0, file.length() - 5));
            JsonObject info = object("dfNum", video.getAsJsonArray("filesize").size());
            info.add("duration", video.get("duration"));
            info.add("filesize", video.get("filesize"));
            return info;
        }
        int split = file.lastIndexOf('_');
        if (!file.endsWith(".mp4") || split < 0 || !videos.has(file.substring(0, split))) {
            return null;
        }
        JsonArray sizes = videos.getAsJsonObject(file.substring(0, split)).getAsJsonArray("filesize");
        int bitrate = Integer.parseInt(file.substring(split + 1, file.length() - 4));
        return bitrate < 1 || bitrate > sizes.size() ? null : bytes(sizes.get(bitrate - 1).getAsInt());
    }

    private static JsonObject submission(JsonObject course, String key, String value) {
        return find(course.getAsJsonArray("submissions"), key, value);
    }

    private static JsonObject course(String crid) {
        return find(data.getAsJsonArray("classes"), "crid", crid);
    }

    private static JsonObject user(String uid) {
        return find(data.getAsJsonArray("users"), "uid", uid);
    }

    private static JsonObject userByName(String name) {
        return find(data.getAsJsonArray("users"), "username", name);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject resp(int status, String info, JsonElement data) {
        JsonObject resp = object("status", status);
        resp.addProperty("info", info);
        resp.add("data", data);
        return resp;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            object.addProperty(key, (String) value);
        }
        return object;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void decode(String text, Map<String, String> into) {
        if (empty(text)) {
            return;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Parts with a filename go to files, the others to fields.
     */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
