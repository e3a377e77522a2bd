// Stand-in for the app's servers: the in-memory data (seeded from stubs/server/seed.json) and its
// JSON views in the shape the app's model classes read (Response envelope fields, User, Item, ...).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class Store {

    static final String IMG = "http://img.photoapp.example", WEB = "http://www.app.example/girlidol";
    static final String[] TABLES = {"users", "groups", "members", "tags", "nameplates", "items", "comments", "socials", "talks",
            "chats", "feeds", "notices", "megaphones", "products", "links", "venues", "searchInfos", "wikis", "devices", "reports", "logs"};

    final Map<String, LinkedHashMap<Long, JsonObject>> t = new HashMap<>();
    public final Set<String> likes = new LinkedHashSet<>(), follows = new LinkedHashSet<>(), blocks = new HashSet<>();
    public final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> mailTokens = new HashMap<>();
    final Map<Long, byte[]> uploads = new HashMap<>();
    final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    public JsonObject seed;
    long seq;
    private String seedText;

    Store() {
        try {
            seedText = new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read seed.json", e);
        }
        reset();
    }

    /** standin.seed, else seed.json beside the hosts file that jdk.net.hosts.file names, else stubs/server/seed.json. */
    static File seedFile() {
        String p = System.getProperty("standin.seed");
        if (p != null) return new File(p);
        String hosts = System.getProperty("jdk.net.hosts.file");
        File f = hosts != null ? new File(new File(hosts).getAbsoluteFile().getParentFile(), "seed.json") : null;
        return f != null && f.isFile() ? f : new File("stubs/server/seed.json");
    }

    /** Drops everything the app stored and reloads the seed. */
    synchronized void reset() {
        t.clear(); likes.clear(); follows.clear(); blocks.clear(); sessions.clear(); mailTokens.clear(); uploads.clear(); mails.clear();
        seed = new JsonParser().parse(seedText).getAsJsonObject();
        seq = 1;
        long now = System.currentTimeMillis();
        for (String name : TABLES) {
            LinkedHashMap<Long, JsonObject> rows = new LinkedHashMap<>();
            t.put(name, rows);
            if (!seed.has(name)) continue;
            for (JsonElement e : seed.getAsJsonArray(name)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("ago")) o.addProperty("time", time(now - l(o, "ago") * 60000));
                if (o.has("rankAgo")) o.addProperty("rankDate", time(now - l(o, "rankAgo") * 60000));
                for (String k : new String[]{"photo", "coverPhoto", "userPhoto"})
                    if (o.has(k) && o.get(k).isJsonPrimitive()) o.add(k, photo(s(o, k)));
                if (o.has("image")) o.add("profileImage", obj("url", placeholder(s(o, "image"))));
                if (o.has("page")) o.addProperty("url", WEB + "/pages/" + s(o, "page"));
                if (s(o, "resource") != null && s(o, "resource").startsWith("gif:"))
                    o.addProperty("resource", IMG + "/ph/" + s(o, "resource").substring(4) + ".gif");
                rows.put(l(o, "id"), o);
                seq = Math.max(seq, l(o, "id") + 1);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            JsonArray a = e.getAsJsonArray();
            likes.add(a.get(0).getAsString() + ":" + a.get(1).getAsLong() + ":" + a.get(2).getAsLong());
        }
        for (JsonElement e : seed.getAsJsonArray("follows"))
            follows.add(e.getAsJsonArray().get(0).getAsLong() + ":" + e.getAsJsonArray().get(1).getAsLong());
    }

    // ---- small helpers over JsonObject rows

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<Long> ids(JsonObject o, String k) {
        List<Long> ids = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) ids.add(e.getAsLong());
        return ids;
    }

    static void ids(JsonObject o, String k, Collection<Long> ids) {
        JsonArray a = new JsonArray();
        for (Long id : ids) a.add(new JsonPrimitive(id));
        o.add(k, a);
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof String) o.addProperty(k, (String) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) if (e != null) a.add(e);
        return a;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String placeholder(String spec) {
        return IMG + "/ph/" + spec + ".png";
    }

    /** Photo of a placeholder "rrggbb_WxH". */
    static JsonObject photo(String spec) {
        String[] size = spec.substring(spec.indexOf('_') + 1).split("x");
        return obj("url", placeholder(spec), "width", Integer.parseInt(size[0]), "height", Integer.parseInt(size[1]));
    }

    public LinkedHashMap<Long, JsonObject> t(String table) {
        return t.get(table);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        return t(table).values().stream().filter(filter).collect(Collectors.toList());
    }

    /** Rows newest first (highest id first). */
    List<JsonObject> newest(String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = rows(table, filter);
        list.sort((a, c) -> Long.compare(l(c, "id"), l(a, "id")));
        return list;
    }

    public JsonObject add(String table, JsonObject row) {
        long id = seq++;
        row.addProperty("id", id);
        if (!row.has("time")) row.addProperty("time", now());
        t(table).put(id, row);
        return row;
    }

    /** Keeps uploaded bytes and answers the Photo that serves them back. */
    JsonObject upload(byte[] bytes) {
        long n = seq++;
        uploads.put(n, bytes);
        int w = 0, h = 0;
        try {
            java.awt.image.BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) { w = image.getWidth(); h = image.getHeight(); }
        } catch (Exception ignore) {
            // not a readable image: kept without a size
        }
        return obj("url", IMG + "/up/" + n, "width", w, "height", h);
    }

    static boolean isGif(byte[] bytes) {
        return bytes.length > 4 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
    }

    // ---- likes and follows

    boolean liked(String kind, long target, Long me) {
        return me != null && likes.contains(kind + ":" + target + ":" + me);
    }

    int likeCount(String kind, long target) {
        String prefix = kind + ":" + target + ":";
        return (int) likes.stream().filter(k -> k.startsWith(prefix)).count();
    }

    /** Users who liked, the latest first. */
    List<Long> likers(String kind, long target) {
        String prefix = kind + ":" + target + ":";
        List<Long> ids = likes.stream().filter(k -> k.startsWith(prefix)).map(k -> Long.parseLong(k.substring(prefix.length()))).collect(Collectors.toList());
        Collections.reverse(ids);
        return ids;
    }

    void dropLikes(String kind, long target) {
        likes.removeIf(k -> k.startsWith(kind + ":" + target + ":"));
    }

    JsonObject like(String kind, long target, Long me) {
        return obj("targetId", target, "status", liked(kind, target, me) ? "liked" : "unliked");
    }

    List<Long> followees(long id) {
        return follows.stream().filter(k -> k.startsWith(id + ":")).map(k -> Long.parseLong(k.substring(k.indexOf(':') + 1))).collect(Collectors.toList());
    }

    List<Long> followers(long id) {
        return follows.stream().filter(k -> k.endsWith(":" + id)).map(k -> Long.parseLong(k.substring(0, k.indexOf(':')))).collect(Collectors.toList());
    }

    JsonObject follow(Long me, long user) {
        return obj("status", me != null && follows.contains(me + ":" + user) ? "following" : "nonfollowing");
    }

    // ---- views in the shape of the app's model classes

    JsonObject user(long id) {
        JsonObject u = t("users").get(id);
        if (u == null) return null;
        return obj("id", id, "nickname", s(u, "nickname"), "photo", u.get("photo"), "desc", s(u, "desc"),
                "heartPoint", l(u, "heartPoint"), "staff", b(u, "staff"));
    }

    JsonObject account(long id) {
        JsonObject u = t("users").get(id), a = user(id);
        for (String k : new String[]{"email", "facebookId", "twitterId", "weiboId"}) if (s(u, k) != null) a.addProperty(k, s(u, k));
        a.addProperty("emailVerified", b(u, "emailVerified"));
        List<Long> favMembers = ids(u, "favMembers"), alarms = ids(u, "alarmMembers");
        List<JsonElement> stats = new ArrayList<>();
        for (int i = 0; i < favMembers.size(); i++)
            stats.add(obj("memberId", favMembers.get(i), "favorite", i + 1, "receiveBirthdayAlarm", alarms.contains(favMembers.get(i))));
        a.add("favoriteIdolMemberStats", arr(stats));
        a.add("favoriteIdolGroupIds", u.has("favGroups") ? u.get("favGroups") : new JsonArray());
        List<Long> gold = new ArrayList<>(), silver = new ArrayList<>();
        for (JsonObject g : rows("groups", g -> !g.has("writerId"))) {
            long n = rows("items", it -> l(it, "writerId") == id && l(it, "groupId") == l(g, "id")).size();
            if (n >= 10) gold.add(l(g, "id")); else if (n >= 3) silver.add(l(g, "id"));
        }
        ids(a, "goldFanLevelGroupIds", gold);
        ids(a, "silverFanLevelGroupIds", silver);
        a.add("recentInfo", obj("myFeedRecentId", maxId(myFeed(id)), "followFeedRecentId", maxId(followFeed(id)),
                "messageRecentId", maxId(rows("chats", c -> l(c, "toId") == id))));
        return a;
    }

    static long maxId(List<JsonObject> rows) {
        return rows.stream().mapToLong(r -> l(r, "id")).max().orElse(0);
    }

    JsonObject userDetail(long id, Long me) {
        JsonObject u = t("users").get(id);
        List<Long> fav = ids(u, "favGroups");
        List<JsonElement> stats = new ArrayList<>();
        for (int i = 0; i < fav.size(); i++) stats.add(obj("groupId", fav.get(i), "favorite", i + 1, "receiveBirthdayAlarm", false));
        return obj("id", id, "coverPhoto", u.get("coverPhoto"), "idolGroupStats", arr(stats),
                "following", me != null && follows.contains(me + ":" + id),
                "uploadedItemCount", rows("items", it -> l(it, "writerId") == id).size(),
                "followerCount", followers(id).size(), "followeeCount", followees(id).size());
    }

    JsonArray users(Collection<Long> ids) {
        return arr(ids.stream().map(this::user).collect(Collectors.toList()));
    }

    /** An idol group; a group that a user made is a poll (writer, cover photo, likes, status). */
    JsonObject group(JsonObject g) {
        long id = l(g, "id");
        JsonObject o = obj("id", id, "name", s(g, "name"), "profileImage", g.get("profileImage"), "desc", s(g, "desc"),
                "activeMemberIds", rows("members", m -> l(m, "groupId") == id).stream().map(m -> String.valueOf(l(m, "id"))).collect(Collectors.joining(",")),
                "idolGroupRank", obj("groupId", id, "newGroup", b(g, "newGroup")));
        if (g.has("writerId")) {
            int likeCount = likeCount("vote", id);
            boolean fresh = g.has("time") && s(g, "time").compareTo(time(System.currentTimeMillis() - 3 * 86400000L)) > 0;
            o.addProperty("likeCount", likeCount);
            o.add("writer", user(l(g, "writerId")));
            o.add("userCoverPhoto", g.get("photo"));
            o.addProperty("voteStatus", likeCount >= 3 ? "hot" : fresh ? "new" : "");
        }
        return o;
    }

    JsonObject member(JsonObject m) {
        return obj("id", l(m, "id"), "name", s(m, "name"), "profileImage", m.get("profileImage"));
    }

    JsonObject item(JsonObject it) {
        long id = l(it, "id");
        List<JsonElement> tags = new ArrayList<>();
        for (Long tag : ids(it, "tagIds")) if (t("tags").containsKey(tag)) tags.add(obj("id", tag, "name", s(t("tags").get(tag), "name")));
        JsonObject plate = t("nameplates").getOrDefault(l(it, "nameplateId"), t("nameplates").values().iterator().next()); // every item shows a nameplate: the first one by default
        return obj("id", id, "name", s(it, "name"), "desc", s(it, "desc"), "photo", it.get("photo"),
                "resourceType", s(it, "type"), "resourceUrl", s(it, "resource"), "writer", user(l(it, "writerId")),
                "likeCount", likeCount("item", id), "commentCount", rows("comments", c -> "item".equals(s(c, "kind")) && l(c, "targetId") == id).size(),
                "webUrl", WEB + "/web/items/" + id + "/", "namePlateInfo", plate == null ? null : nameplate(plate),
                "rankHistory", l(it, "rankHistory"), "rankDate", s(it, "rankDate"), "tagNodes", arr(tags),
                "members", ids(it, "memberIds").toString().replace(" ", ""), "metaData", obj("title", s(it, "name")),
                "groupId", l(it, "groupId"), "createTime", s(it, "time"));
    }

    JsonObject nameplate(JsonObject p) {
        return obj("id", l(p, "id"), "resource", p.get("profileImage"), "textColor", l(p, "textColor"), "shadowColor", l(p, "shadowColor"));
    }

    JsonObject comment(JsonObject c, Long me) {
        String kind = "item".equals(s(c, "kind")) ? "icomment" : "scomment";
        JsonObject receiver = t("users").get(l(c, "receiverId"));
        return obj("id", l(c, "id"), "text", s(c, "text"), "createTime", s(c, "time"), "writer", user(l(c, "writerId")),
                "photo", c.get("photo"), "likeCount", likeCount(kind, l(c, "id")), "liked", liked(kind, l(c, "id"), me),
                "receiverNickname", s(receiver, "nickname"));
    }

    JsonObject social(JsonObject so) {
        long id = l(so, "id");
        return obj("id", id, "type", s(so, "type"), "title", s(so, "title"), "desc", s(so, "desc"), "photo", so.get("photo"),
                "userPhoto", so.get("userPhoto"), "userId", s(so, "userId"), "streamCreatedTime", s(so, "time"),
                "likeCount", likeCount("social", id), "originalUrl", s(so, "originalUrl"),
                "commentCount", rows("comments", c -> "social".equals(s(c, "kind")) && l(c, "targetId") == id).size());
    }

    /** A group talk (Chat). */
    JsonObject talk(JsonObject c, Long me) {
        long id = l(c, "id");
        JsonObject receiver = t("users").get(l(c, "receiverId"));
        return obj("id", id, "text", s(c, "text"), "photo", c.get("photo"), "sentTime", s(c, "time"),
                "me", me != null && l(c, "writerId") == me, "writer", user(l(c, "writerId")), "likeCount", likeCount("talk", id),
                "liked", liked("talk", id, me), "receiverNickname", s(receiver, "nickname"));
    }

    /** A 1:1 message (ChatAndMessage / Message). */
    JsonObject message(JsonObject c, long me) {
        return obj("id", l(c, "id"), "text", s(c, "text"), "photo", c.get("photo"), "sentTime", s(c, "time"), "me", l(c, "fromId") == me);
    }

    List<JsonObject> conversation(long me, long other) {
        return newest("chats", c -> ((l(c, "fromId") == me && l(c, "toId") == other) || (l(c, "fromId") == other && l(c, "toId") == me))
                && !ids(c, "hiddenFor").contains(me));
    }

    JsonArray messageLists(long me) {
        Set<Long> others = new LinkedHashSet<>();
        for (JsonObject c : newest("chats", c -> (l(c, "fromId") == me || l(c, "toId") == me) && !ids(c, "hiddenFor").contains(me)))
            others.add(l(c, "fromId") == me ? l(c, "toId") : l(c, "fromId"));
        List<JsonElement> lists = new ArrayList<>();
        for (long other : others) {
            List<JsonObject> chats = conversation(me, other);
            lists.add(obj("targetUser", user(other), "lastChat", message(chats.get(0), me), "blocked", blocks.contains(me + ":" + other),
                    "newChatCount", chats.stream().filter(c -> l(c, "toId") == me && !b(c, "read")).count()));
        }
        return arr(lists);
    }

    // ---- feeds: things that happened to a user, and what the people they follow posted

    List<JsonObject> myFeed(long me) {
        return newest("feeds", f -> "adm".equals(s(f, "viewgroup")) || l(f, "toId") == me);
    }

    List<JsonObject> followFeed(long me) {
        List<Long> followees = followees(me);
        return newest("feeds", f -> "adm".equals(s(f, "viewgroup")) || ("upload".equals(s(f, "viewgroup")) && followees.contains(l(f, "actorId"))));
    }

    /** Records a feed entry: to = the user it happened to (-1 = the actor's followers). */
    void feed(String viewgroup, long actor, long to, String text, JsonObject item, String data, int point) {
        if (actor == to) return;
        add("feeds", obj("viewgroup", viewgroup, "actorId", actor, "toId", to, "text", text, "data", data, "point", point,
                "photos", item == null ? null : arr(Collections.singletonList(item.get("photo"))),
                "uri", item != null ? "photoping://items/" + l(item, "id") : "photoping://users/" + actor));
    }

    JsonObject feedView(JsonObject f) {
        String uri = s(f, "uri");
        return obj("viewgroup", s(f, "viewgroup"), "feeder", f.has("actorId") ? user(l(f, "actorId")) : null, "text", s(f, "text"),
                "createTime", s(f, "time"), "point", l(f, "point"), "photos", f.get("photos"), "data", s(f, "data"), "uri", uri,
                "uris", uri == null ? null : arr(Collections.singletonList(new JsonPrimitive(uri))));
    }
}
