/*
 * STAND-IN: a small working replacement for the video-status web API that the app was written for
 * (that service is not to be had). Paths, field names and data are our own choice, matching
 * apiclient.ApiInterface. It loads a made-up catalogue from stubs/data/catalogue.json, computes
 * every answer from it, keeps every change (view and like counts, reports, requests) in memory,
 * stores uploads as files in the folder given at start, and serves placeholder media from
 * stubs/media/. The stubs folder is the system property "stubs.dir", else "stubs" in the working
 * directory.
 * Start: mvn -B -q compile exec:java -Dexec.mainClass=stubs.api.ApiServer -Dexec.arguments=PORT,UPLOAD_DIR
 * Tests: ApiServer.start(0, tempDir), then ApiClient.BASE_URL = "http://localhost:" + port() + "/".
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    static final int PAGE = 10;

    /** The data file's shape. */
    static class Catalogue {
        Map<String, String> settings;
        List<Category> categories;
        List<Video> videos;
        List<App> apps;
    }

    static class Category {
        String id, name, image, big_image;
    }

    static class Video {
        String id, name, category, language, duration, uploaded, thumb, file;
        long size;
        int views, likes;
    }

    static class App {
        String id, name, description, icon, url;
        @SerializedName("package")
        String app_package;
        @SerializedName("new")
        String newone;
    }

    private final HttpServer server;
    private final File stubsDir;
    private final File uploadDir;
    private final Catalogue catalogue;
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final List<File> uploads = new ArrayList<>();

    private ApiServer(int port, File uploadDir) throws IOException {
        stubsDir = new File(System.getProperty("stubs.dir", "stubs"));
        this.uploadDir = uploadDir;
        uploadDir.mkdirs();
        try (Reader in = Files.newBufferedReader(new File(stubsDir, "data/catalogue.json").toPath(), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(in, Catalogue.class);
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on the port (0 = a free one), storing uploads in uploadDir. */
    public static ApiServer start(int port, File uploadDir) throws IOException {
        ApiServer s = new ApiServer(port, uploadDir);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every report received, as its form fields (video_id, video_name, email, report_type, message...). */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** Every video request received, as its form fields (name, email, request...). */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    /** The files the uploads were stored in, in arrival order. */
    public synchronized List<File> uploads() {
        return new ArrayList<>(uploads);
    }

    /** The current view count of a video, or -1 if there is no such video. */
    public synchronized int views(String videoId) {
        Video v = video(videoId);
        return v == null ? -1 : v.views;
    }

    /** The current like count of a video, or -1 if there is no such video. */
    public synchronized int likes(String videoId) {
        Video v = video(videoId);
        return v == null ? -1 : v.likes;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File uploads = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/video-status-uploads");
        ApiServer s = start(port, uploads);
        System.out.println("Video-status API replacement on http://localhost:" + s.port() + "/ (uploads in " + uploads + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            JsonObject answer;
            synchronized (this) {
                if (path.equals("/upload_video")) {
                    answer = upload(p.get("file_name"), body);
                } else {
                    parse(new String(body, StandardCharsets.UTF_8), p);
                    answer = answer(path, p);
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/splash":
                return splash(p.get("mac_id"));
            case "/video_categories":
                return categories(p.get("offset"));
            case "/latest_videos":
                return videoPage(latest(), p.get("offset"), "Video_Inner_List", "funny");
            case "/popular_videos":
                return videoPage(popular(), p.get("offset"), "Video_Inner_List", "funny");
            case "/category_videos": {
                List<Video> list = new ArrayList<>();
                for (Video v : latest())
                    if (v.category.equals(p.get("video_cat_id"))) list.add(v);
                return videoPage(list, p.get("offset"), "Video_Status_List", "vdscateList");
            }
            case "/language_videos": {
                List<Video> list = new ArrayList<>();
                for (Video v : latest())
                    if (v.language.equalsIgnoreCase(p.get("lan_name"))) list.add(v);
                return videoPage(list, p.get("offset"), "Video_Status_List", "vdscateList");
            }
            case "/search_videos":
                return videoList(latest(), "Video_Search_List", "vdscateList");
            case "/search_more": {
                List<Video> list = popular();
                return videoList(list.subList(0, Math.min(PAGE, list.size())), "Video_Search_List", "vdscateList");
            }
            case "/video_counter":
                return counter(p.get("video_cat_id"), p.get("video_id"), p.get("type"));
            case "/report_video":
                reports.add(p);
                return message("Report_Video", "Thank you, your report has been sent.");
            case "/request_video":
                requests.add(p);
                return message("Video_Request", "Thank you, your video request has been received.");
            case "/moreapps/all_apps":
                return apps(catalogue.apps.size());
            case "/moreapps/top_apps":
                return apps(5);
            default:
                return null;
        }
    }

    private JsonObject splash(String macId) {
        String token = UUID.randomUUID().toString();
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "99");
        o.addProperty("error_msg", "Welcome");
        o.addProperty("auth_token", token);
        o.addProperty("user", macId == null ? "" : macId);
        JsonArray versions = new JsonArray();
        JsonObject settings = new JsonObject();
        for (Map.Entry<String, String> e : catalogue.settings.entrySet())
            settings.addProperty(e.getKey(), e.getValue());
        versions.add(settings);
        o.add("version_status", versions);
        return o;
    }

    private JsonObject categories(String offset) {
        JsonArray rows = new JsonArray();
        int from = offset(offset);
        for (int i = from; i < catalogue.categories.size() && i < from + PAGE; i++) {
            Category c = catalogue.categories.get(i);
            int count = 0;
            for (Video v : catalogue.videos)
                if (v.category.equals(c.id)) count++;
            JsonObject r = new JsonObject();
            r.addProperty("video_cat_id", c.id);
            r.addProperty("video_cat_name", c.name);
            r.addProperty("video_cat_image", c.image);
            r.addProperty("video_cat_icon", c.image);
            r.addProperty("video_cat_big_image", c.big_image);
            r.addProperty("video_cat_image_banner", c.big_image);
            r.addProperty("video_cat_count", count);
            r.addProperty("type", "vdscate");
            rows.add(r);
        }
        JsonObject entry = status(catalogue.categories.isEmpty(), "categories");
        entry.add("Video_Category_List", rows);
        return wrap("Video_Status_Catgory", entry);
    }

    /** One page of 10 from the offset: "99" with rows, an empty list past the end, "6" if the list has none at all. */
    private JsonObject videoPage(List<Video> all, String offset, String listKey, String type) {
        int from = Math.min(offset(offset), all.size());
        return videoList(all, all.subList(from, Math.min(from + PAGE, all.size())), listKey, type);
    }

    private JsonObject videoList(List<Video> all, String listKey, String type) {
        return videoList(all, all, listKey, type);
    }

    private JsonObject videoList(List<Video> all, List<Video> page, String listKey, String type) {
        JsonArray rows = new JsonArray();
        for (Video v : page)
            rows.add(item(v, type));
        JsonObject entry = status(all.isEmpty(), "videos");
        entry.addProperty("count", String.valueOf(all.size()));
        entry.add(listKey, rows);
        return wrap("Video_Status", entry);
    }

    private JsonObject item(Video v, String type) {
        Category c = category(v.category);
        JsonObject r = new JsonObject();
        r.addProperty("video_cat_id", v.category);
        r.addProperty("video_cat_name", c == null ? "" : c.name);
        r.addProperty("video_cat_image", c == null ? "" : c.image);
        r.addProperty("video_id", v.id);
        r.addProperty("video_name", v.name);
        r.addProperty("video_image", v.thumb);
        r.addProperty("video_link", v.file);
        r.addProperty("video_language", v.language);
        r.addProperty("video_view", String.valueOf(v.views));
        r.addProperty("video_like", String.valueOf(v.likes));
        r.addProperty("video_share", "0");
        r.addProperty("video_duration", v.duration);
        r.addProperty("image_size", String.valueOf(v.size));
        r.addProperty("type", type);
        return r;
    }

    private JsonObject counter(String catId, String videoId, String type) {
        Video v = video(videoId);
        if (v != null && "view".equals(type)) v.views++;
        if (v != null && "like".equals(type)) v.likes++;
        JsonObject r = new JsonObject();
        r.addProperty("video_id", videoId == null ? "" : videoId);
        r.addProperty("video_cat_id", v != null ? v.category : catId == null ? "" : catId);
        r.addProperty("video_view", String.valueOf(v == null ? 0 : v.views));
        r.addProperty("video_like", String.valueOf(v == null ? 0 : v.likes));
        r.addProperty("video_dislike", "0");
        JsonArray rows = new JsonArray();
        rows.add(r);
        JsonObject entry = new JsonObject();
        entry.addProperty("error_code", "99");
        entry.addProperty("error_msg", "Counter updated");
        entry.add("update_viewer", rows);
        return wrap("Update_video_viewer", entry);
    }

    private JsonObject upload(String fileName, byte[] body) {
        String name = fileName == null || fileName.isEmpty() ? "upload.mp4" : new File(fileName).getName();
        File f = new File(uploadDir, name);
        for (int i = 1; f.exists(); i++)
            f = new File(uploadDir, i + "_" + name);
        try {
            Files.write(f.toPath(), body);
        } catch (IOException e) {
            return message("Video_Request", "6", "Upload failed, please try again.");
        }
        uploads.add(f);
        return message("Video_Request", "Thank you, your video has been uploaded.");
    }

    private JsonObject apps(int n) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i < n && i < catalogue.apps.size(); i++) {
            App a = catalogue.apps.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("newone_apps", a.newone);
            r.addProperty("app_id", a.id);
            r.addProperty("app_name", a.name);
            r.addProperty("app_url", a.url);
            r.addProperty("app_package", a.app_package);
            r.addProperty("app_icon", a.icon);
            r.addProperty("app_description", a.description);
            rows.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("MoreApps1", rows);
        return o;
    }

    private void serveMedia(HttpExchange ex, String rel) throws IOException {
        File root = new File(stubsDir, "media").getCanonicalFile();
        File f = new File(root, URLDecoder.decode(rel, StandardCharsets.UTF_8.name())).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = f.getName().endsWith(".png") ? "image/png"
                : f.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** Newest first (upload date, then id). */
    private List<Video> latest() {
        List<Video> list = new ArrayList<>(catalogue.videos);
        list.sort(Comparator.comparing((Video v) -> v.uploaded).thenComparing(v -> Integer.parseInt(v.id)).reversed());
        return list;
    }

    /** Most viewed first; ties newest first. */
    private List<Video> popular() {
        List<Video> list = latest();
        list.sort(Comparator.comparingInt((Video v) -> v.views).reversed());
        return list;
    }

    private Video video(String id) {
        for (Video v : catalogue.videos)
            if (v.id.equals(id)) return v;
        return null;
    }

    private Category category(String id) {
        for (Category c : catalogue.categories)
            if (c.id.equals(id)) return c;
        return null;
    }

    private static int offset(String s) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject status(boolean none, String what) {
        JsonObject entry = new JsonObject();
        entry.addProperty("error_code", none ? "6" : "99");
        entry.addProperty("error_msg", none ? "No " + what + " found" : "Success");
        return entry;
    }

    private static JsonObject message(String key, String msg) {
        return message(key, "99", msg);
    }

    private static JsonObject message(String key, String code, String msg) {
        JsonObject entry = new JsonObject();
        entry.addProperty("error_code", code);
        entry.addProperty("error_msg", msg);
        return wrap(key, entry);
    }

    private static JsonObject wrap(String key, JsonObject entry) {
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
