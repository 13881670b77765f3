// Working replacement for the app's server: an HTTP server on loopback keeping accounts, users, devices, bracelet models and published versions.
package com.lanvano.health.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    private final HttpServer server;
    private final String baseUrl;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
    private final List<Map<String, Object>> catalogue = new ArrayList<Map<String, Object>>();
    private final Map<String, Map<String, String>> published = new HashMap<String, Map<String, String>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int nextUserId = 1000;

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new account; returns its userId. */
    public synchronized String addUser(String phone, String password, String email) {
        String userId = String.valueOf(nextUserId++);
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("userId", userId);
        user.put("mobileNo", phone);
        user.put("password", password);
        user.put("email", email);
        user.put("nickName", "user" + userId);
        user.put("photoId", "");
        user.put("height", "170");
        user.put("sex", "1");
        user.put("cityId", "");
        user.put("weight", "60");
        user.put("steplen", "70");
        user.put("signature", "");
        user.put("birthday", "1990-01-01");
        user.put("deviceList", new ArrayList<Map<String, String>>());
        user.put("interestList", new ArrayList<String>());
        users.put(userId, user);
        return userId;
    }

    /** The stored user, to read or change (userOauthList, interestList ...); null if none. */
    public synchronized Map<String, Object> user(String userId) {
        return users.get(userId);
    }

    public synchronized Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> user : users.values()) {
            if (phone != null && phone.equals(user.get("mobileNo"))) {
                return user;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public synchronized void addDevice(String userId, String sn, String mac, String name, String wxqrcode) {
        Map<String, String> device = new LinkedHashMap<String, String>();
        device.put("sn", sn);
        device.put("androidonlymark", mac);
        device.put("deviceNickName", name);
        device.put("wxqrcode", wxqrcode);
        ((List<Map<String, String>>) users.get(userId).get("deviceList")).add(device);
    }

    /** A bracelet model of the catalogue, in the group sortName. */
    @SuppressWarnings("unchecked")
    public synchronized void addModel(String sortName, String bloothname, String code) {
        Map<String, Object> sort = null;
        for (Map<String, Object> s : catalogue) {
            if (sortName.equals(s.get("name"))) {
                sort = s;
            }
        }
        if (sort == null) {
            sort = new LinkedHashMap<String, Object>();
            sort.put("id", catalogue.size() + 1);
            sort.put("name", sortName);
            sort.put("list", new ArrayList<Map<String, String>>());
            catalogue.add(sort);
        }
        Map<String, String> model = new LinkedHashMap<String, String>();
        model.put("bloothname", bloothname);
        model.put("code", code);
        ((List<Map<String, String>>) sort.get("list")).add(model);
    }

    public void publishFirmware(String code, String version, byte[] file) {
        publish("firmware:" + code, "version", "pack_path", version, "fw_" + code + "_" + version + ".bin", file);
    }

    public void publishUi(String code, String version, byte[] file) {
        publish("ui:" + code, "uiversion", "uiurl", version, "ui_" + code + "_" + version + ".bin", file);
    }

    public void publishApp(String packageName, String version, byte[] apk) {
        publish("app:" + packageName, "version", "url", version, "app_" + version + ".apk", apk);
    }

    private synchronized void publish(String key, String versionKey, String urlKey, String version, String fileName, byte[] file) {
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put(versionKey, version);
        entry.put(urlKey, baseUrl + "files/" + fileName);
        published.put(key, entry);
        files.put(fileName, file);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        if (path.startsWith("files/")) {
            synchronized (this) {
                body = files.get(path.substring("files/".length()));
            }
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else {
            body = answer(path, form(exchange.getRequestBody())).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    private synchronized String answer(String api, Map<String, String> p) {
        if ("regUser".equals(api)) {
            if (userByPhone(p.get("phone")) != null) {
                return fail(1, "This phone number is already registered");
            }
            return ok(addUser(p.get("phone"), p.get("password"), ""));
        }
        if ("updPassword".equals(api)) {
            Map<String, Object> user = p.containsKey("oldPassword") ? users.get(p.get("userId")) : userByPhone(p.get("userId"));
            if (user == null) {
                return fail(2, "No such user");
            }
            if (p.containsKey("oldPassword") && !p.get("oldPassword").equals(user.get("password"))) {
                return fail(3, "The old password is wrong");
            }
            user.put("password", p.get("newPassword"));
            return ok(null);
        }
        if ("updatePassword".equals(api)) {
            Map<String, Object> user = users.get(p.get("userId"));
            Map<String, Object> owner = userByPhone(p.get("phone"));
            if (user == null) {
                return fail(2, "No such user");
            }
            if (owner != null && owner != user) {
                return fail(1, "This phone number is already registered");
            }
            user.put("mobileNo", p.get("phone"));
            user.put("password", p.get("password"));
            return ok(null);
        }
        if ("getUserInfo".equals(api)) {
            for (Map<String, Object> user : users.values()) {
                for (Map<String, String> device : (List<Map<String, String>>) user.get("deviceList")) {
                    if (device.get("sn").equals(p.get("curSn"))) {
                        Map<String, Object> data = new LinkedHashMap<String, Object>(user);
                        data.remove("password");
                        data.put("list", catalogue);
                        return ok(data);
                    }
                }
            }
            return fail(4, "No user has this device");
        }
        if ("bindDevice".equals(api)) {
            if (!users.containsKey(p.get("userId"))) {
                return fail(2, "No such user");
            }
            addDevice(p.get("userId"), p.get("mac"), p.get("mac"), p.get("name"), "");
            return ok(users.get(p.get("userId")).get("deviceList"));
        }
        String key = null;
        if ("queryNewVersion".equals(api)) {
            key = "firmware:" + p.get("packtype");
        } else if ("queryMaxVersionCommon".equals(api)) {
            key = "ui:" + p.get("packtype");
        } else if ("queryAppVersion".equals(api)) {
            List<Map<String, String>> list = gson.fromJson(p.get("versionList"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
            key = "app:" + list.get(0).get("apppackname");
        }
        if (key == null) {
            return fail(404, "Unknown request " + api);
        }
        return published.containsKey(key) ? ok(published.get(key)) : fail(5, "Nothing is published");
    }

    private String ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("retCode", 0);
        answer.put("message", "success");
        answer.put("data", data);
        return gson.toJson(answer);
    }

    private String fail(int retCode, String message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("retCode", retCode);
        answer.put("message", message);
        return gson.toJson(answer);
    }
}
