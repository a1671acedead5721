/*
 * Serves the app's listing and subreddit-name calls on the loopback address from a JSON file
 * reread on every request, in place of Reddit's API.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tortevik.redditvideo.web.RedditClientImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for Reddit's API, which can't be reached here: a JDK HttpServer on this machine's
 * loopback address serving the three calls of RedditAPI from the posts in
 * stubs/reddit-posts.json. Listings are filtered by subreddit, ordered by popularity and paged by
 * `after`; the name search returns the subreddits whose names start with the query.
 */
public final class RedditServer {

    /**
     * Fixed at five posts a page; Reddit's listings take a limit parameter, 25 by default, which
     * this server ignores.
     */
    public static final int PAGE_SIZE = 5;
    private static final String POSTS_FILE = "stubs/reddit-posts.json";

    private static HttpServer server;
    private static int port;

    /**
     * Starts the server, on the port it had before if it ran already, and points the app's
     * RedditClientImpl at it through its endpoint property.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", RedditServer::handle);
        server.start();
        port = server.getAddress().getPort();
        System.setProperty(RedditClientImpl.ENDPOINT_PROPERTY,
                "http://" + server.getAddress().getHostString() + ":" + port);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        final String path = exchange.getRequestURI().getPath();
        final String[] parts = path.split("/");
        JsonElement body = null;
        if (path.equals("/api/search_reddit_names.json")) {
            body = searchNames(query.get("query"));
        } else if (parts.length == 3 && parts[2].equals(".json")) {
            body = listing(null, parts[1], query.get("after"));
        } else if (parts.length == 5 && parts[1].equals("r") && parts[4].equals(".json")) {
            body = listing(parts[2], parts[3], query.get("after"));
        }
        final byte[] bytes = (body == null ? "{\"error\": 404}" : body.toString()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * One page of the subreddit's posts (all posts for a null subreddit) in the given order, or
     * null for an unknown order.
     */
    private static JsonObject listing(String subreddit, String popularity, String after) throws IOException {
        final List<JsonObject> posts = new ArrayList<JsonObject>();
        long newest = 0;
        for (JsonElement element : readPosts()) {
            final JsonObject post = element.getAsJsonObject();
            newest = Math.max(newest, post.get("created_utc").getAsLong());
            if (subreddit == null || subreddit.equalsIgnoreCase(post.get("subreddit").getAsString())) {
                posts.add(post);
            }
        }
        final Map<JsonObject, Double> ranks = new HashMap<JsonObject, Double>();
        for (JsonObject post : posts) {
            final Double rank = rank(post, popularity, newest);
            if (rank == null) {
                return null;
            }
            ranks.put(post, rank);
        }
        posts.sort((a, b) -> ranks.get(b).equals(ranks.get(a))
                ? name(a).compareTo(name(b)) : Double.compare(ranks.get(b), ranks.get(a)));

        int start = 0;
        for (int i = 0; i < posts.size(); i++) {
            if (name(posts.get(i)).equals(after)) {
                start = i + 1;
            }
        }
        final int end = Math.min(start + PAGE_SIZE, posts.size());
        final JsonArray children = new JsonArray();
        for (JsonObject post : posts.subList(start, end)) {
            final JsonObject child = new JsonObject();
            child.addProperty("kind", "t3");
            child.add("data", post);
            children.add(child);
        }
        final JsonObject data = new JsonObject();
        data.add("after", end < posts.size() ? posts.get(end - 1).get("name") : JsonNull.INSTANCE);
        data.add("children", children);
        final JsonObject listing = new JsonObject();
        listing.addProperty("kind", "Listing");
        listing.add("data", data);
        return listing;
    }

    /**
     * A post's place in an order, higher first: hot weighs points against age, rising counts
     * comments per hour, controversial comments per point. Null for an unknown order.
     */
    private static Double rank(JsonObject post, String popularity, long newest) {
        final double points = post.get("score").getAsDouble();
        final double comments = post.get("num_comments").getAsDouble();
        final double hours = (newest - post.get("created_utc").getAsLong()) / 3600.0 + 2;
        // Reddit's hot ranking uses the logarithm of the score plus the post time rather than this
        // ratio, and top here ignores Reddit's t time window.
        switch (popularity) {
            case "hot":
                return points / Math.pow(hours, 1.5);
            case "new":
                return -hours;
            case "rising":
                return comments / hours;
            case "controversial":
                return comments / Math.max(points, 1);
            case "top":
                return points;
            default:
                return null;
        }
    }

    private static JsonObject searchNames(String query) throws IOException {
        final TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (JsonElement post : readPosts()) {
            final String name = post.getAsJsonObject().get("subreddit").getAsString();
            if (query != null && name.toLowerCase().startsWith(query.toLowerCase())) {
                names.add(name);
            }
        }
        final JsonArray array = new JsonArray();
        for (String name : names) {
            array.add(new JsonPrimitive(name));
        }
        final JsonObject result = new JsonObject();
        result.add("names", array);
        return result;
    }

    private static String name(JsonObject post) {
        return post.get("name").getAsString();
    }

    private static JsonArray readPosts() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(POSTS_FILE), "UTF-8")) {
            return new JsonParser().parse(reader).getAsJsonArray();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        final Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
