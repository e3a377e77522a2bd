// Stand-in for the app's servers: the REST API that the app's *RestClient interfaces call (paths after
// the root's "/girlidol" or "/app"), as a routing table of small handlers over the Store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static standin.Store.*;

final class Api {

    static final String NEXT_KEY = "X-Next-Request-Key";

    /** An error answer: the status and the message the app shows (body {"message": ...}). */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request and its answer. */
    static final class X {
        String method, path, key, session;
        Long me;
        final Map<String, String> q = new HashMap<>(), f = new HashMap<>(), out = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final List<String> p = new ArrayList<>();
        JsonObject r = new JsonObject();
        JsonElement body;
        String html;

        long id(int i) {
            return Long.parseLong(p.get(i));
        }

        String q(String k) {
            return q.get(k);
        }

        long ql(String k) {
            return num(q.get(k));
        }

        String f(String k) {
            return f.get(k);
        }

        /** The signed-in user; a bodyless GET answers 401, the rest 403 (a 401 to a streamed POST never reaches the app). */
        long me() {
            if (me == null) throw new Fail("GET".equals(method) ? 401 : 403, "Please log in first.");
            return me;
        }
    }

    interface H {
        void h(X x);
    }

    record Route(String method, Pattern path, H h) {
    }

    final Store s;
    final List<Route> routes = new ArrayList<>();

    static long num(String v) {
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** ",3,7," (PhotopingUtil.generateLongArrayParam) or "3,7" → [3, 7]. */
    static List<Long> idList(String v) {
        List<Long> ids = new ArrayList<>();
        if (v != null) for (String part : v.split(",")) if (num(part) != 0) ids.add(num(part));
        return ids;
    }

    void on(String method, String path, H h) {
        routes.add(new Route(method, Pattern.compile(path.replace("#", "(\\d+)").replace("*", "([^/]+)")), h));
    }

    void dispatch(X x) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.path.matcher(x.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(x.method)) continue;
            for (int i = 1; i <= m.groupCount(); i++) x.p.add(m.group(i));
            r.h.h(x);
            return;
        }
        throw new Fail(pathKnown ? 405 : 404, "No such request: " + x.method + " " + x.path);
    }

    JsonObject row(String table, long id, String what) {
        JsonObject o = s.t(table).get(id);
        if (o == null) throw new Fail(404, "This " + what + " does not exist.");
        return o;
    }

    /**
     * Puts one page of rows under field: count from the query (else def), starting after the row
     * whose id is contentid (item lists; talks name their group by it), or at the
     * X-Next-Request-Key offset; the next offset goes back in the header and in nextRequestKey
     * while more rows remain.
     */
    <T extends JsonObject> void page(X x, String field, List<T> all, Function<T, JsonElement> view, int def) {
        int count = x.ql("count") > 0 ? (int) x.ql("count") : def, start = 0;
        long after = "talks".equals(field) ? 0 : x.ql("contentid");
        if (after > 0) {
            for (int i = 0; i < all.size(); i++) if (l(all.get(i), "id") == after) start = i + 1;
        } else {
            start = (int) Math.min(Math.max(num(x.key), 0), all.size());
        }
        int end = Math.min(all.size(), start + count);
        x.r.add(field, arr(all.subList(start, end).stream().map(view).collect(Collectors.toList())));
        if (end < all.size()) {
            x.out.put(NEXT_KEY, String.valueOf(end));
            x.r.addProperty("nextRequestKey", String.valueOf(end));
        }
    }

    // ---- accounts

    void checkNickname(String nickname, long self) {
        if (blank(nickname)) throw new Fail(400, "Enter a nickname.");
        if (nickname.trim().length() > 20) throw new Fail(400, "A nickname has at most 20 characters.");
        for (JsonObject u : s.t("users").values())
            if (l(u, "id") != self && nickname.trim().equalsIgnoreCase(s(u, "nickname"))) throw new Fail(409, "This nickname is already in use.");
    }

    void checkEmail(String email) {
        if (blank(email) || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Enter a valid e-mail address.");
        if (byEmail(email) != null) throw new Fail(409, "This e-mail address is already in use.");
    }

    JsonObject byEmail(String email) {
        for (JsonObject u : s.t("users").values()) if (email != null && email.trim().equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    JsonObject bySns(String provider, String snsId) {
        for (JsonObject u : s.t("users").values()) if (snsId.equals(s(u, provider + "Id"))) return u;
        return null;
    }

    /** The SNS account id in a sign-in token from the SDK stand-ins ("facebook-token-<id>", twitter with "twitter-secret-<id>", weibo with uid <id>). */
    static String snsId(X x, String provider) {
        String token = x.f("accesstoken"), prefix = provider + "-token-";
        if (blank(token)) throw new Fail(400, "The " + provider + " sign-in token is missing.");
        if (!token.startsWith(prefix) || token.length() == prefix.length()) throw new Fail(403, "The " + provider + " sign-in token is not valid.");
        String id = token.substring(prefix.length());
        if ("twitter".equals(provider) && !("twitter-secret-" + id).equals(x.f("accesstokenSecret")))
            throw new Fail(403, "The Twitter token secret does not match the token.");
        if ("weibo".equals(provider) && !blank(x.f("uid")) && !id.equals(x.f("uid"))) throw new Fail(403, "The Weibo token does not belong to this uid.");
        return id;
    }

    JsonObject newUser(X x, String nickname, String email, String password) {
        checkNickname(nickname, 0);
        JsonObject u = obj("nickname", nickname.trim(), "desc", "", "heartPoint", 0, "staff", false, "emailVerified", false, "alarmFlag", 255,
                "email", blank(email) ? null : email.trim(), "password", password);
        s.add("users", u);
        u.add("photo", x.files.containsKey("photo") ? s.upload(x.files.get("photo"))
                : photo(String.format("%06x_200x200", (l(u, "id") * 0x3a5f7bL) & 0xffffff)));
        return u;
    }

    /** Starts a session for the user (cookie "sessionid") and answers the account. */
    void signIn(X x, long id) {
        String session = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(session, id);
        x.out.put("Set-Cookie", "sessionid=" + session + "; Path=/");
        device(x, id);
        x.r.add("account", s.account(id));
    }

    void device(X x, Long user) {
        if (!blank(x.f("deleteToken"))) s.t("devices").values().removeIf(d -> x.f("deleteToken").equals(s(d, "deviceToken")));
        if (blank(x.f("deviceToken"))) return;
        s.t("devices").values().removeIf(d -> x.f("deviceToken").equals(s(d, "deviceToken")));
        s.add("devices", obj("deviceToken", x.f("deviceToken"), "deviceVersion", x.f("deviceVersion"), "deviceType", x.f("deviceType"),
                "ln", x.f("ln"), "userId", user));
    }

    void mail(JsonObject u, String kind, String subject, String path) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.mailTokens.put(token, kind + ":" + l(u, "id"));
        s.mails.add("To: " + s(u, "email") + "\nSubject: " + subject + "\n\n" + WEB + path + "?token=" + token + "\n");
    }

    JsonObject mailed(X x, String kind) {
        String v = s.mailTokens.remove(x.q("token"));
        if (v == null || !v.startsWith(kind + ":")) throw new Fail(404, "This link has expired.");
        return s.t("users").get(num(v.substring(kind.length() + 1)));
    }

    JsonObject me(X x) {
        return s.t("users").get(x.me());
    }

    void sns(String provider) {
        String name = Character.toUpperCase(provider.charAt(0)) + provider.substring(1);
        on("POST", "/auth/createvia" + provider + "/", x -> {
            String id = snsId(x, provider);
            if (bySns(provider, id) != null) throw new Fail(409, "This " + name + " account already has a member account. Log in instead.");
            if (!blank(x.f("email"))) checkEmail(x.f("email"));
            JsonObject u = newUser(x, x.f("nickname"), x.f("email"), null);
            u.addProperty(provider + "Id", id);
            signIn(x, l(u, "id"));
        });
        on("POST", "/auth/loginvia" + provider + "/", x -> {
            JsonObject u = bySns(provider, snsId(x, provider));
            if (u == null) throw new Fail(404, "No account is linked to this " + name + " account. Please sign up first.");
            signIn(x, l(u, "id"));
        });
        on("POST", "/auth/link" + provider + "/", x -> {
            JsonObject other = bySns(provider, snsId(x, provider)), u = me(x);
            if (other != null && other != u) throw new Fail(409, "This " + name + " account is linked to another member.");
            u.addProperty(provider + "Id", snsId(x, provider));
            x.r.add("account", s.account(x.me()));
        });
        on("GET", "/auth/unlink" + provider + "/", x -> {
            JsonObject u = me(x);
            if (s(u, provider + "Id") == null) throw new Fail(400, "No " + name + " account is linked.");
            boolean other = s(u, "password") != null;
            for (String p : new String[]{"facebook", "twitter", "weibo"}) other |= !p.equals(provider) && s(u, p + "Id") != null;
            if (!other) throw new Fail(400, "This is the only way to log in to your account, so it cannot be unlinked.");
            u.remove(provider + "Id");
            x.r.add("account", s.account(x.me()));
        });
    }

    // ---- likes, comments and reports shared by items, socials, talks and polls

    void likes(String base, String kind, String table, String what) {
        on("GET", base + "#/like/", x -> x.r.add("like", s.like(kind, l(row(table, x.id(0), what), "id"), x.me)));
        for (String method : new String[]{"POST", "DELETE"}) on(method, base + "#/like/", x -> {
            JsonObject target = row(table, x.id(0), what), writer = s.t("users").get(l(target, "writerId"));
            String key = kind + ":" + x.id(0) + ":" + x.me();
            boolean like = "POST".equals(method);
            if ((like ? s.likes.add(key) : s.likes.remove(key)) && "item".equals(kind) && writer != null && l(writer, "id") != x.me) {
                writer.addProperty("heartPoint", Math.max(0, l(writer, "heartPoint") + (like ? 1 : -1)));
                if (like) s.feed("like", x.me, l(writer, "id"), " liked your photo.", target, null, 1);
            }
            x.r.add("like", s.like(kind, x.id(0), x.me));
            if ("item".equals(kind)) x.r.add("item", s.item(target));
        });
    }

    /** Likes of several targets, one per id in the order asked. */
    void checkLikes(X x, String kind, String ids) {
        x.r.add("likes", arr(idList(ids).stream().map(id -> s.like(kind, id, x.me)).collect(Collectors.toList())));
    }

    JsonObject comment(X x, String kind) {
        JsonObject c = s.t("comments").get(num(x.f("commentId")));
        if (c == null || !kind.equals(s(c, "kind")) || l(c, "targetId") != x.id(0)) throw new Fail(404, "This comment does not exist.");
        return c;
    }

    void comments(String base, String kind, String table, String what) {
        String likeKind = "item".equals(kind) ? "icomment" : "scomment";
        likes(base, kind, table, what);
        on("GET", base + "#/likers/", x -> x.r.add("users", s.users(s.likers(kind, l(row(table, x.id(0), what), "id")))));
        on("GET", base + "#/comments/", x -> {
            row(table, x.id(0), what);
            page(x, "comments", s.newest("comments", c -> kind.equals(s(c, "kind")) && l(c, "targetId") == x.id(0)), c -> s.comment(c, x.me), 20);
        });
        on("POST", base + "#/comments/", x -> {
            JsonObject target = row(table, x.id(0), what);
            if (blank(x.f("comment")) && !x.files.containsKey("photo")) throw new Fail(400, "Enter a comment.");
            JsonObject c = s.add("comments", obj("kind", kind, "targetId", x.id(0), "writerId", x.me(), "text", x.f("comment") == null ? "" : x.f("comment").trim(),
                    "receiverId", num(x.f("receiverId")), "photo", x.files.containsKey("photo") ? s.upload(x.files.get("photo")) : null));
            if ("item".equals(kind)) {
                s.feed("comment", x.me, l(target, "writerId"), " commented on your photo.", target, s(c, "text"), 0);
                if (num(x.f("receiverId")) != 0 && num(x.f("receiverId")) != l(target, "writerId")) s.feed("comment", x.me, num(x.f("receiverId")), " replied to you.", target, s(c, "text"), 0);
            }
            x.r.add("comments", arr(List.of(s.comment(c, x.me))));
        });
        on("DELETE", base + "#/comments/", x -> {
            JsonObject c = comment(x, kind), target = row(table, x.id(0), what);
            if (l(c, "writerId") != x.me() && l(target, "writerId") != x.me && !b(me(x), "staff"))
                throw new Fail(403, "You can only delete your own comments.");
            s.t("comments").remove(l(c, "id"));
            s.dropLikes(likeKind, l(c, "id"));
        });
        for (String method : new String[]{"POST", "DELETE"}) on(method, base + "#/commentlike/", x -> {
            String key = likeKind + ":" + l(comment(x, kind), "id") + ":" + x.me();
            if ("POST".equals(method)) s.likes.add(key); else s.likes.remove(key);
            x.r.add("like", s.like(likeKind, num(x.f("commentId")), x.me));
        });
        on("GET", base + "#/commentlikers/", x -> {
            row(table, x.id(0), what);
            x.r.add("users", s.users(s.likers(likeKind, num(x.q("commentid")))));
        });
        on("POST", base + "#/reportcomment/", x -> report(x, likeKind, l(comment(x, kind), "id")));
        on("GET", base + "commentlikes/", x -> checkLikes(x, likeKind, x.q("targetids")));
    }

    void report(X x, String kind, long target) {
        s.add("reports", obj("kind", kind, "targetId", target, "userId", x.me()));
    }

    // ---- items and polls

    static final Pattern YOUTUBE = Pattern.compile("https?://(?:www\\.|m\\.)?(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([A-Za-z0-9_-]{11}).*");

    /** A YouTube address, checked: the item fields it gives (canonical url, thumbnail). */
    static JsonObject youtube(String url) {
        Matcher m = url == null ? null : YOUTUBE.matcher(url.trim());
        if (m == null || !m.matches()) throw new Fail(400, "This is not a YouTube video address.");
        String id = m.group(1);
        return obj("resourceType", "youtube", "resourceUrl", "https://www.youtube.com/watch?v=" + id,
                "photo", photo(String.format("%06x_480x360", id.hashCode() & 0xffffff)), "metaData", obj("title", "YouTube " + id), "name", "YouTube " + id);
    }

    void itemFields(X x, JsonObject it) {
        if (blank(x.f("name"))) throw new Fail(400, "Enter a title.");
        List<Long> tags = idList(x.f("tagids"));
        if (tags.size() > 5) throw new Fail(400, "An item has at most 5 tags.");
        tags.removeIf(tag -> !s.t("tags").containsKey(tag));
        long plate = num(x.f("nameplateid"));
        if (plate != 0 && !s.t("nameplates").containsKey(plate)) throw new Fail(400, "This nameplate does not exist.");
        it.addProperty("name", x.f("name").trim());
        it.addProperty("desc", x.f("desc") == null ? "" : x.f("desc").trim());
        it.addProperty("nameplateId", plate);
        ids(it, "tagIds", tags);
    }

    void pollFields(X x, JsonObject g) {
        if (blank(x.f("name"))) throw new Fail(400, "Enter a title.");
        g.addProperty("name", x.f("name").trim());
        g.addProperty("desc", x.f("desc") == null ? "" : x.f("desc").trim());
        if (x.files.containsKey("photo")) {
            g.add("photo", s.upload(x.files.get("photo")));
            g.add("profileImage", obj("url", s(g.getAsJsonObject("photo"), "url")));
        }
    }

    JsonObject ownPoll(X x) {
        JsonObject g = row("groups", x.id(0), "poll");
        if (!g.has("writerId") || (l(g, "writerId") != x.me() && !b(me(x), "staff"))) throw new Fail(403, "Only its writer can change this poll.");
        return g;
    }

    JsonObject ownItem(X x) {
        JsonObject it = row("items", x.id(0), "item");
        if (l(it, "writerId") != x.me() && !b(me(x), "staff")) throw new Fail(403, "Only its writer can change this item.");
        return it;
    }

    List<JsonObject> search(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        return s.newest("items", it -> {
            StringBuilder text = new StringBuilder(s(it, "name") + " " + s(it, "desc"));
            for (Long tag : ids(it, "tagIds")) text.append(' ').append(s(s.t("tags").get(tag), "name"));
            for (Long m : ids(it, "memberIds")) text.append(' ').append(s(s.t("members").get(m), "name"));
            text.append(' ').append(s(s.t("groups").get(l(it, "groupId")), "name"));
            return !k.isEmpty() && text.toString().toLowerCase(Locale.ROOT).contains(k);
        });
    }

    List<JsonObject> ranked() {
        List<JsonObject> list = s.rows("items", it -> !b(it, "howdy") && s.likeCount("item", l(it, "id")) > 0);
        list.sort(Comparator.comparingInt((JsonObject it) -> -s.likeCount("item", l(it, "id"))).thenComparing(it -> -l(it, "id")));
        return list.subList(0, Math.min(20, list.size()));
    }

    /** Fans per idol: users who hold it among their favourites. */
    long fans(String field, long id) {
        return s.t("users").values().stream().filter(u -> ids(u, field).contains(id)).count();
    }

    static String version(JsonElement list) {
        return Integer.toHexString(list.toString().hashCode());
    }

    /** The update check: each list whose version differs from the one the app holds, with its version. */
    void updateCheck(X x) {
        JsonArray groups = arr(s.rows("groups", g -> !g.has("writerId")).stream().map(s::group).collect(Collectors.toList()));
        JsonArray members = arr(s.rows("members", m -> true).stream().map(s::member).collect(Collectors.toList()));
        List<JsonObject> byFans = s.rows("groups", g -> !g.has("writerId"));
        byFans.sort(Comparator.comparingLong((JsonObject g) -> -fans("favGroups", l(g, "id"))).thenComparingLong(g -> l(g, "id")));
        JsonArray ranks = arr(byFans.stream().map(g -> obj("groupId", l(g, "id"), "newGroup", b(g, "newGroup"))).collect(Collectors.toList()));
        List<JsonObject> hot = ranked();
        JsonArray hots = arr(hot.subList(0, Math.min(5, hot.size())).stream().map(it -> obj("photoUrl", s(it.getAsJsonObject("photo"), "url"))).collect(Collectors.toList()));
        JsonArray infos = arr(s.rows("searchInfos", i -> true).stream().map(i -> obj("id", l(i, "id"), "description", s(i, "description"), "photo", i.get("photo"))).collect(Collectors.toList()));
        Object[][] lists = {{"idolGroups", "idolGroupVer", "idolgroupver", groups}, {"idolMembers", "idolMemberVer", "idolmemberver", members},
                {"idolGroupRanks", "idolGroupRankVer", "idolgrouprankver", ranks}, {"itemHots", "itemHotVer", "itemhotver", hots},
                {"searchInfos", "searchInfoVer", "searchinfover", infos}};
        for (Object[] list : lists) {
            String ver = version((JsonElement) list[3]);
            if (!ver.equals(x.q((String) list[2]))) {
                x.r.add((String) list[0], (JsonElement) list[3]);
                x.r.addProperty((String) list[1], ver);
            }
        }
        for (JsonElement info : s.seed.getAsJsonArray("updateInfos")) { // the notice board's and the shop's versions: their newest rows
            JsonObject o = info.getAsJsonObject();
            if ("NOTICE_BOARD_URL_A".equals(s(o, "key"))) o.addProperty("value2", String.valueOf(maxId(s.rows("notices", n -> true))));
            if ("SHOP_VERSION".equals(s(o, "key"))) o.addProperty("value1", String.valueOf(maxId(s.rows("products", p -> true))));
        }
        x.r.add("updateInfos", s.seed.get("updateInfos"));
        if (s.seed.has("maintenance")) x.r.add("maintenance", s.seed.get("maintenance"));
        x.r.addProperty("recentVoteGroupId", s.rows("groups", g -> g.has("writerId")).stream().mapToLong(g -> l(g, "id")).max().orElse(0));
        x.r.addProperty("recentAnnyongItemId", s.rows("items", it -> b(it, "howdy")).stream().mapToLong(it -> l(it, "id")).max().orElse(0));
        if (x.me != null && s.followees(x.me).isEmpty()) {
            List<Long> users = s.t("users").keySet().stream().filter(id -> !id.equals(x.me))
                    .sorted(Comparator.comparingInt((Long id) -> -s.followers(id).size())).limit(6).collect(Collectors.toList());
            x.r.add("recommendUsers", s.users(users));
        }
    }

    Api(Store store) {
        s = store;

        // -- accounts and sessions
        on("GET", "/auth/checkemail/", x -> checkEmail(x.q("email")));
        on("GET", "/auth/checknickname/", x -> checkNickname(x.q("nickname"), x.me == null ? 0 : x.me));
        on("GET", "/auth/resetpassword/", x -> {
            JsonObject u = byEmail(x.q("email"));
            if (u == null) throw new Fail(404, "No account uses this e-mail address.");
            mail(u, "reset", "Reset your password", "/auth/newpassword/");
        });
        on("GET", "/auth/newpassword/", x -> {
            JsonObject u = mailed(x, "reset");
            String password = UUID.randomUUID().toString().substring(0, 8);
            u.addProperty("password", password);
            x.html = "<h1>New password</h1><p>Your new password is <b>" + password + "</b>.</p>";
        });
        on("GET", "/auth/verifyemail/", x -> {
            mailed(x, "verify").addProperty("emailVerified", true);
            x.html = "<h1>Thank you</h1><p>Your e-mail address is verified.</p>";
        });
        on("GET", "/auth/logout/", x -> {
            if (x.session != null) s.sessions.remove(x.session);
            if (x.q("devicetoken") != null) s.t("devices").values().removeIf(d -> x.q("devicetoken").equals(s(d, "deviceToken")));
            x.out.put("Set-Cookie", "sessionid=; Path=/; Max-Age=0");
        });
        on("POST", "/auth/device/", x -> device(x, x.me));
        on("POST", "/auth/createviaemail/", x -> {
            checkEmail(x.f("email"));
            if (x.f("password") == null || x.f("password").length() < 6) throw new Fail(400, "A password has at least 6 characters.");
            signIn(x, l(newUser(x, x.f("nickname"), x.f("email"), x.f("password")), "id"));
        });
        on("POST", "/auth/loginviaemail/", x -> {
            JsonObject u = byEmail(x.f("email"));
            if (u == null || s(u, "password") == null || !s(u, "password").equals(x.f("password")))
                throw new Fail(403, "The e-mail address or password is incorrect.");
            signIn(x, l(u, "id"));
        });
        for (String provider : new String[]{"facebook", "twitter", "weibo"}) sns(provider);

        // -- the signed-in account
        on("GET", "/me/", x -> x.r.add("account", s.account(x.me())));
        on("GET", "/me/alarmflag/", x -> x.r.addProperty("alarmFlag", l(me(x), "alarmFlag")));
        on("POST", "/me/alarmflag/", x -> {
            me(x).addProperty("alarmFlag", num(x.f("alarmflag")));
            x.r.addProperty("alarmFlag", num(x.f("alarmflag")));
        });
        on("GET", "/me/requestverifyemail/", x -> {
            JsonObject u = me(x);
            if (s(u, "email") == null) throw new Fail(400, "This account has no e-mail address.");
            if (!b(u, "emailVerified")) mail(u, "verify", "Verify your e-mail address", "/auth/verifyemail/");
            x.r.add("account", s.account(x.me));
        });
        on("GET", "/me/checkemailverified/", x -> x.r.add("account", s.account(x.me())));
        on("POST", "/me/set/", x -> {
            JsonObject u = me(x);
            if (x.f("nickname") != null) {
                checkNickname(x.f("nickname"), x.me);
                u.addProperty("nickname", x.f("nickname").trim());
            }
            if (x.f("desc") != null) u.addProperty("desc", x.f("desc").trim());
            if ("yes".equals(x.f("photoDelete"))) u.add("photo", photo(String.format("%06x_200x200", (x.me * 0x3a5f7bL) & 0xffffff)));
            if (x.files.containsKey("photo")) u.add("photo", s.upload(x.files.get("photo")));
            x.r.add("account", s.account(x.me));
            x.r.add("user", s.user(x.me));
        });
        on("POST", "/me/setcoverphoto/", x -> {
            JsonObject u = me(x);
            if ("yes".equals(x.f("photoDelete"))) u.remove("coverPhoto");
            if (x.files.containsKey("photo")) u.add("coverPhoto", s.upload(x.files.get("photo")));
            x.r.add("account", s.account(x.me));
            x.r.add("user", s.user(x.me));
            x.r.add("userDetail", s.userDetail(x.me, x.me));
        });
        on("POST", "/me/setpassword/", x -> {
            JsonObject u = me(x);
            if (s(u, "password") != null && !s(u, "password").equals(x.f("password"))) throw new Fail(403, "The current password is incorrect.");
            if (x.f("newPassword") == null || x.f("newPassword").length() < 6) throw new Fail(400, "A password has at least 6 characters.");
            u.addProperty("password", x.f("newPassword"));
            x.r.add("account", s.account(x.me));
        });
        on("GET", "/me/chatlist/", x -> x.r.add("messageLists", s.messageLists(x.me())));

        // -- feeds
        on("GET", "/feeds/", x -> page(x, "feeds", "follow".equals(x.q("type")) ? s.followFeed(x.me()) : s.myFeed(x.me()), s::feedView, 50));

        // -- idol groups, members, polls, favourites
        on("GET", "/idolgroups/votes/", x -> page(x, "idolGroups", s.newest("groups", g -> g.has("writerId")), s::group, 50));
        on("GET", "/idolgroups/#/", x -> {
            x.r.add("idolGroup", s.group(row("groups", x.id(0), "group")));
            x.r.add("memberFavoriteCounts", arr(s.rows("members", m -> l(m, "groupId") == x.id(0)).stream()
                    .map(m -> obj("id", l(m, "id"), "count", fans("favMembers", l(m, "id")))).collect(Collectors.toList())));
        });
        on("POST", "/idolgroups/", x -> {
            JsonObject g = obj("writerId", x.me(), "photo", photo(String.format("%06x_300x300", (s.seq * 0x5f3a7bL) & 0xffffff)));
            pollFields(x, g);
            if (!g.has("profileImage")) g.add("profileImage", obj("url", s(g.getAsJsonObject("photo"), "url")));
            x.r.add("idolGroup", s.group(s.add("groups", g)));
        });
        on("PUT", "/idolgroups/#/", x -> {
            JsonObject g = ownPoll(x);
            pollFields(x, g);
            x.r.add("idolGroup", s.group(g));
        });
        on("DELETE", "/idolgroups/#/", x -> {
            s.t("groups").remove(l(ownPoll(x), "id"));
            s.dropLikes("vote", x.id(0));
        });
        likes("/idolgroups/", "vote", "groups", "poll");
        for (String[] kind : new String[][]{{"idolgroups", "favGroups", "groups", "group"}, {"idolmembers", "favMembers", "members", "member"}}) {
            on("GET", "/" + kind[0] + "/#/favorite/", x -> {
                row(kind[2], x.id(0), kind[3]);
                x.r.add("like", obj("targetId", x.id(0), "status", ids(me(x), kind[1]).contains(x.id(0)) ? "liked" : "unliked"));
                x.r.add("account", s.account(x.me));
            });
            on("POST", "/" + kind[0] + "/#/favorite/", x -> {
                row(kind[2], x.id(0), kind[3]);
                List<Long> fav = ids(me(x), kind[1]);
                if (!fav.contains(x.id(0))) fav.add(x.id(0));
                ids(me(x), kind[1], fav);
                x.r.add("account", s.account(x.me));
            });
            on("DELETE", "/" + kind[0] + "/#/favorite/", x -> {
                List<Long> fav = ids(me(x), kind[1]);
                fav.remove(Long.valueOf(x.id(0)));
                ids(me(x), kind[1], fav);
                x.r.add("account", s.account(x.me));
            });
        }
        on("POST", "/idolgroups/favorites/", x -> {
            List<Long> fav = idList(x.f("groupIds"));
            fav.removeIf(id -> !s.t("groups").containsKey(id));
            ids(me(x), "favGroups", new LinkedHashSet<>(fav));
            x.r.add("account", s.account(x.me));
        });
        on("POST", "/idolmembers/favorites/", x -> {
            List<Long> fav = idList(x.f("memberIds")), alarms = idList(x.f("alarmIds"));
            fav.removeIf(id -> !s.t("members").containsKey(id));
            alarms.retainAll(fav);
            ids(me(x), "favMembers", new LinkedHashSet<>(fav));
            ids(me(x), "alarmMembers", new LinkedHashSet<>(alarms));
            x.r.add("account", s.account(x.me));
        });

        // -- infos: update check, wiki links, megaphone, nameplates, notices, search, tags, venues
        on("GET", "/infos/", this::updateCheck);
        on("GET", "/update/check/", this::updateCheck);
        on("GET", "/test/hello/", x -> {
        });
        on("GET", "/infos/links/", x -> x.r.add("links", arr(s.rows("links", k -> x.ql("memberid") != 0 ? l(k, "memberId") == x.ql("memberid")
                : l(k, "groupId") == x.ql("groupid")).stream().map(k -> obj("name", s(k, "name"), "lang", s(k, "lang"), "url", s(k, "url"))).collect(Collectors.toList()))));
        on("POST", "/infos/links/", x -> {
            boolean member = num(x.f("memberId")) != 0;
            JsonObject idol = row(member ? "members" : "groups", num(x.f(member ? "memberId" : "groupId")), member ? "member" : "group");
            if (blank(x.f("description"))) throw new Fail(400, "Enter a description.");
            JsonObject wiki = s.add("wikis", obj("groupId", num(x.f("groupId")), "memberId", num(x.f("memberId")), "languageCode", num(x.f("languageCode")),
                    "description", x.f("description").trim(), "writerId", x.me()));
            idol.addProperty("desc", s(wiki, "description"));
            if (x.files.containsKey("photo")) idol.add("profileImage", obj("url", s(s.upload(x.files.get("photo")), "url")));
            if (member) x.r.add("idolMembers", arr(List.of(s.member(idol))));
            else x.r.add("idolGroup", s.group(idol));
        });
        on("GET", "/infos/megaphone/", x -> {
            long after = num(x.key);
            List<JsonObject> list = after > 0 ? s.rows("megaphones", m -> l(m, "id") > after) : s.newest("megaphones", m -> true);
            list = list.subList(0, Math.min(10, list.size()));
            list.sort(Comparator.comparingLong(m -> l(m, "id")));
            x.r.add("megaphones", arr(list.stream().map(m -> obj("id", l(m, "id"), "writer", s.user(l(m, "writerId")), "text", s(m, "text"))).collect(Collectors.toList())));
            String key = String.valueOf(Math.max(after, maxId(list)));
            x.out.put(NEXT_KEY, key);
            x.r.addProperty("nextRequestKey", key);
        });
        on("POST", "/infos/megaphone/", x -> {
            if (blank(x.f("text"))) throw new Fail(400, "Enter a message.");
            if (x.f("text").trim().length() > 100) throw new Fail(400, "A megaphone message has at most 100 characters.");
            JsonObject m = s.add("megaphones", obj("writerId", x.me(), "text", x.f("text").trim()));
            x.r.add("megaphones", arr(List.of(obj("id", l(m, "id"), "writer", s.user(x.me), "text", s(m, "text")))));
        });
        on("GET", "/infos/nameplateinfos/", x -> x.r.add("nameplates", arr(s.rows("nameplates", p -> true).stream().map(s::nameplate).collect(Collectors.toList()))));
        on("GET", "/infos/notices/", x -> page(x, "notices", s.newest("notices", n -> true),
                n -> obj("id", l(n, "id"), "title", s(n, "title"), "url", s(n, "url"), "createTime", s(n, "time")), 20));
        on("GET", "/infos/search/", x -> {
            List<JsonObject> items = search(x.q("keyword"));
            String k = x.q("keyword") == null ? "" : x.q("keyword").trim().toLowerCase(Locale.ROOT);
            x.r.add("items", arr(items.stream().limit(Math.max(0, x.ql("itemcount"))).map(s::item).collect(Collectors.toList())));
            x.r.add("users", s.users(s.t("users").values().stream().filter(u -> !k.isEmpty() && s(u, "nickname").toLowerCase(Locale.ROOT).contains(k))
                    .limit(Math.max(0, x.ql("usercount"))).map(u -> l(u, "id")).collect(Collectors.toList())));
        });
        on("GET", "/infos/tags/", x -> x.r.add("tags", arr(s.rows("tags", tag -> l(tag, "parentId") == x.ql("parentid")
                && (x.q("groupid") == null || l(tag, "groupId") == 0 || l(tag, "groupId") == x.ql("groupid")))
                .stream().map(tag -> obj("id", l(tag, "id"), "name", s(tag, "name"))).collect(Collectors.toList()))));
        on("GET", "/infos/venues/", x -> {
            String[] ll = (x.q("ll") == null ? "0,0" : x.q("ll")).split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll.length > 1 ? ll[1] : "0");
            List<JsonObject> venues = s.rows("venues", v -> true);
            venues.sort(Comparator.comparingDouble(v -> Math.pow(v.get("lat").getAsDouble() - lat, 2)
                    + Math.pow((v.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)), 2)));
            page(x, "venues", venues, v -> obj("name", s(v, "name"), "address", s(v, "address"), "lat", v.get("lat"), "lng", v.get("lng")), 30);
        });

        // -- items
        on("GET", "/items/", x -> page(x, "items", s.newest("items", it -> (x.q("writerid") == null || l(it, "writerId") == x.ql("writerid"))
                && (x.q("groupid") == null || x.ql("groupid") == 0 || l(it, "groupId") == x.ql("groupid"))
                && (x.q("memberid") == null || ids(it, "memberIds").contains(x.ql("memberid")))
                && (x.q("writerid") != null || !b(it, "howdy"))), s::item, 50));
        on("GET", "/items/howdies/", x -> page(x, "items", s.newest("items", it -> b(it, "howdy")), s::item, 50));
        on("GET", "/items/checkyoutubeurl/", x -> x.r.add("item", youtube(x.q("url"))));
        on("GET", "/items/likes/", x -> checkLikes(x, "item", x.q("itemids")));
        on("GET", "/items/populars/", x -> {
            List<JsonElement> ranks = new ArrayList<>();
            List<JsonObject> ranked = ranked();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject it = ranked.get(i);
                long rank = i + 1, before = l(it, "prevRank") > 0 ? l(it, "prevRank") : ranked.size() + 1;
                if (rank <= 3 && (l(it, "rankHistory") == 0 || rank < l(it, "rankHistory"))) {
                    it.addProperty("rankHistory", rank);
                    it.addProperty("rankDate", now());
                }
                List<JsonElement> idols = new ArrayList<>();
                for (Long m : ids(it, "memberIds")) idols.add(obj("krName", s(s.t("members").get(m), "name")));
                if (idols.isEmpty() && s.t("groups").containsKey(l(it, "groupId"))) idols.add(obj("krName", s(s.t("groups").get(l(it, "groupId")), "name")));
                ranks.add(obj("item", s.item(it), "rankType", rank <= before ? "RISE" : "FALL", "rankValue", rank,
                        "changeRank", rank <= before ? "RISE" : "FALL", "changeRankValue", Math.abs(before - rank),
                        "idolIds", arr(idols), "writerName", s(s.t("users").get(l(it, "writerId")), "nickname")));
            }
            x.r.add("itemRanks", arr(ranks));
        });
        on("GET", "/items/search/", x -> {
            JsonObject info = s.t("searchInfos").get(x.ql("searchinfoid"));
            page(x, "items", x.q("tagid") != null ? s.newest("items", it -> ids(it, "tagIds").contains(x.ql("tagid")))
                    : search(info != null ? s(info, "keyword") : x.q("keyword")), s::item, 50);
        });
        on("POST", "/items/", x -> {
            JsonObject it = obj("writerId", x.me(), "howdy", "true".equals(x.f("howdy")));
            itemFields(x, it);
            long group = num(x.f("groupid"));
            if (group != 0) row("groups", group, "group");
            List<Long> members = idList(x.f("memberids"));
            members.removeIf(m -> !s.t("members").containsKey(m));
            it.addProperty("groupId", group);
            ids(it, "memberIds", members);
            if (!blank(x.f("youtubeurl"))) {
                JsonObject yt = youtube(x.f("youtubeurl"));
                it.addProperty("type", "youtube");
                it.addProperty("resource", s(yt, "resourceUrl"));
                it.add("photo", yt.get("photo"));
            } else {
                byte[] bytes = x.files.get("photo");
                if (bytes == null || bytes.length == 0) throw new Fail(400, "Choose a photo.");
                it.add("photo", s.upload(bytes));
                it.addProperty("type", isGif(bytes) ? "gif" : "photo");
                if (isGif(bytes)) it.addProperty("resource", s(it.getAsJsonObject("photo"), "url"));
            }
            s.add("items", it);
            s.feed("upload", x.me, -1, " posted a new photo.", it, null, 0);
            x.r.add("item", s.item(it));
        });
        on("GET", "/items/#/", x -> x.r.add("item", s.item(row("items", x.id(0), "item"))));
        on("PUT", "/items/#/", x -> {
            JsonObject it = ownItem(x);
            itemFields(x, it);
            x.r.add("item", s.item(it));
        });
        on("DELETE", "/items/#/", x -> {
            s.t("items").remove(l(ownItem(x), "id"));
            s.dropLikes("item", x.id(0));
            s.t("comments").values().removeIf(c -> "item".equals(s(c, "kind")) && l(c, "targetId") == x.id(0));
        });
        comments("/items/", "item", "items", "item");
        on("POST", "/items/#/report/", x -> report(x, "item", l(row("items", x.id(0), "item"), "id")));
        on("POST", "/photo/uploadadmin/", x -> {
            if (!b(me(x), "staff")) throw new Fail(403, "Only staff can upload here.");
            JsonArray urls = new JsonArray();
            for (byte[] bytes : x.files.values()) urls.add(obj("url", s(s.upload(bytes), "url")));
            x.body = urls;
        });

        // -- socials
        on("GET", "/socials/", x -> page(x, "socials", s.newest("socials", so -> (x.q("groupid") == null || l(so, "groupId") == x.ql("groupid"))
                && (x.q("memberid") == null || ids(so, "memberIds").contains(x.ql("memberid")))), s::social, 20));
        on("GET", "/socials/#/", x -> x.r.add("social", s.social(row("socials", x.id(0), "post"))));
        on("GET", "/socials/likes/", x -> checkLikes(x, "social", x.q("socialids")));
        comments("/socials/", "social", "socials", "post");

        // -- group talks
        on("GET", "/talks/", x -> page(x, "talks", s.newest("talks", c -> l(c, "groupId") == x.ql("contentid")), c -> s.talk(c, x.me), 30));
        on("POST", "/talks/", x -> {
            row("groups", num(x.f("contentId")), "group");
            if (blank(x.f("text")) && !x.files.containsKey("photo")) throw new Fail(400, "Enter a message.");
            JsonObject c = s.add("talks", obj("groupId", num(x.f("contentId")), "writerId", x.me(), "text", x.f("text") == null ? "" : x.f("text").trim(),
                    "receiverId", num(x.f("receiverId")), "photo", x.files.containsKey("photo") ? s.upload(x.files.get("photo")) : null));
            x.r.add("talks", arr(List.of(s.talk(c, x.me))));
        });
        on("DELETE", "/talks/#/", x -> {
            JsonObject c = row("talks", x.id(0), "message");
            if (l(c, "writerId") != x.me() && !b(me(x), "staff")) throw new Fail(403, "You can only delete your own messages.");
            s.t("talks").remove(x.id(0));
            s.dropLikes("talk", x.id(0));
        });
        likes("/talks/", "talk", "talks", "message");
        on("GET", "/talks/likes/", x -> checkLikes(x, "talk", x.q("targetids")));
        on("POST", "/talks/#/report/", x -> report(x, "talk", l(row("talks", x.id(0), "message"), "id")));

        // -- users: profiles, follows, liked items, 1:1 messages
        on("GET", "/users/follows/", x -> x.r.add("follows", arr(idList(x.q("userids")).stream().map(id -> s.follow(x.me, id)).collect(Collectors.toList()))));
        on("POST", "/users/follows/", x -> {
            for (long id : idList(x.q("userids")))
                if (id != x.me() && s.t("users").containsKey(id) && s.follows.add(x.me + ":" + id)) s.feed("follow", x.me, id, " started following you.", null, null, 0);
            x.r.add("follows", arr(idList(x.q("userids")).stream().map(id -> s.follow(x.me, id)).collect(Collectors.toList())));
        });
        on("GET", "/users/#/", x -> {
            row("users", x.id(0), "user");
            x.r.add("user", s.user(x.id(0)));
            x.r.add("userDetail", s.userDetail(x.id(0), x.me));
        });
        on("GET", "/users/#/followers/", x -> page(x, "users", reversed(s.followers(l(row("users", x.id(0), "user"), "id"))), u -> s.user(l(u, "id")), 50));
        on("GET", "/users/#/followees/", x -> page(x, "users", reversed(s.followees(l(row("users", x.id(0), "user"), "id"))), u -> s.user(l(u, "id")), 50));
        on("POST", "/users/#/follow/", x -> {
            row("users", x.id(0), "user");
            if (x.id(0) == x.me()) throw new Fail(400, "You cannot follow yourself.");
            if (s.follows.add(x.me + ":" + x.id(0))) s.feed("follow", x.me, x.id(0), " started following you.", null, null, 0);
            x.r.add("follows", arr(List.of(s.follow(x.me, x.id(0)))));
        });
        on("DELETE", "/users/#/follow/", x -> {
            s.follows.remove(x.me() + ":" + x.id(0));
            x.r.add("follows", arr(List.of(s.follow(x.me, x.id(0)))));
        });
        on("GET", "/users/#/likeitems/", x -> page(x, "items", likedItems(x), s::item, 50));
        on("GET", "/users/#/chats/", x -> {
            row("users", x.id(0), "user");
            List<JsonObject> chats = s.conversation(x.me(), x.id(0));
            chats.stream().filter(c -> l(c, "toId") == x.me).forEach(c -> c.addProperty("read", true));
            page(x, "chats", chats, c -> s.message(c, x.me), 30);
        });
        on("POST", "/users/#/chats/", x -> {
            row("users", x.id(0), "user");
            if (x.id(0) == x.me()) throw new Fail(400, "You cannot send a message to yourself.");
            if (s.blocks.contains(x.id(0) + ":" + x.me)) throw new Fail(403, "This user does not accept your messages.");
            if (blank(x.f("text")) && !x.files.containsKey("photo")) throw new Fail(400, "Enter a message.");
            JsonObject c = s.add("chats", obj("fromId", x.me, "toId", x.id(0), "text", x.f("text") == null ? "" : x.f("text").trim(), "read", false,
                    "photo", x.files.containsKey("photo") ? s.upload(x.files.get("photo")) : null));
            x.r.add("chats", arr(List.of(s.message(c, x.me))));
        });
        on("DELETE", "/users/#/chats/", x -> {
            for (JsonObject c : s.conversation(x.me(), x.id(0))) {
                List<Long> hidden = ids(c, "hiddenFor");
                hidden.add(x.me);
                ids(c, "hiddenFor", hidden);
            }
            x.r.add("messageLists", s.messageLists(x.me));
        });
        on("POST", "/users/#/blockchat/", x -> {
            row("users", x.id(0), "user");
            s.blocks.add(x.me() + ":" + x.id(0));
            x.r.add("messageLists", s.messageLists(x.me));
        });
        on("DELETE", "/users/#/blockchat/", x -> {
            s.blocks.remove(x.me() + ":" + x.id(0));
            x.r.add("messageLists", s.messageLists(x.me));
        });
        on("POST", "/users/#/report/", x -> report(x, "user", l(row("users", x.id(0), "user"), "id")));

        // -- shop (nothing is ever paid here), share logs, web pages
        on("GET", "/products/", x -> {
            List<JsonObject> products = s.rows("products", p -> x.q("ispremium") == null || b(p, "premium") == "yes".equals(x.q("ispremium")));
            if ("popular".equals(x.q("type"))) products.sort(Comparator.comparingLong(p -> -l(p, "sales")));
            page(x, "products", products, p -> obj("id", l(p, "id"), "name", s(p, "name"), "desc", s(p, "desc"), "price", l(p, "price"),
                    "photo", p.get("photo"), "webUrl", s(p, "url"), "premium", b(p, "premium")), 50);
        });
        on("POST", "/products/#/buy/", x -> {
            row("products", x.id(0), "product");
            x.me();
            throw new Fail(402, "The payment was not completed, so nothing was purchased.");
        });
        on("POST", "/logs/", x -> s.add("logs", obj("type", x.f("type"), "userId", x.me)));
        on("GET", "/pages/*/", x -> {
            if (!s.seed.getAsJsonObject("pages").has(x.p.get(0))) throw new Fail(404, "No such page.");
            x.html = s.seed.getAsJsonObject("pages").get(x.p.get(0)).getAsString();
        });
        on("GET", "/web/items/#/", x -> {
            JsonObject it = row("items", x.id(0), "item");
            x.html = "<h1>" + s(it, "name").replace("<", "&lt;") + "</h1><img src=\"" + s(it.getAsJsonObject("photo"), "url") + "\"><p>"
                    + s(it, "desc").replace("<", "&lt;") + "</p>";
        });
    }

    List<JsonObject> likedItems(X x) {
        row("users", x.id(0), "user");
        List<JsonObject> items = new ArrayList<>();
        List<String> keys = new ArrayList<>(s.likes);
        Collections.reverse(keys);
        for (String k : keys) {
            String[] parts = k.split(":");
            JsonObject it = "item".equals(parts[0]) && num(parts[2]) == x.id(0) ? s.t("items").get(num(parts[1])) : null;
            if (it != null && (x.ql("groupid") == 0 || l(it, "groupId") == x.ql("groupid"))) items.add(it);
        }
        return items;
    }

    static List<JsonObject> reversed(List<Long> ids) {
        List<JsonObject> rows = new ArrayList<>();
        for (Long id : ids) rows.add(0, obj("id", id));
        return rows;
    }
}
