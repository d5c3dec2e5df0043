/*
 * Part of the stand-in for the proxy server that the client talks to, which can't be had.
 * ProxyActions answers the twelve actions POSTed to <base>/TwitterProxy/<action>.do with the binary
 * replies the client's readers expect (big-endian DataOutputStream; writeUTF = the client's readUTF):
 * Credentials, ProxyCommand, StatusList2 (timeline, profile), StatusList (search, people lists),
 * UserList (direct messages) and IntResponse 200. An application error is an HTTP 200 reply with the
 * header oterror and an ApiException body (int code, UTF message). Every action but doLogin and
 * getCommand2 needs a valid session: a token "<user id>.<lang>.<HMAC>" that checks itself against
 * the key in the settings, so it stays valid across a restart. Pages are 1-based (0 and below = 1).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ProxyActions {

    /** An application error, sent as oterror + ApiException. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final StubServer server;
    private final StubData data;

    ProxyActions(StubServer server, StubData data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Runs one action and returns the reply body. Throws ApiError for an application error and
     * returns null for an unknown action (HTTP 404).
     */
    byte[] run(String action, Map<String, String> p) throws ApiError, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        synchronized (data) {
            long now = System.currentTimeMillis();
            if (action.equals("doLogin")) {
                doLogin(p, out);
            } else if (action.equals("getCommand2")) {
                getCommand2(out);
            } else if (action.equals("getTimeline")) {
                StubData.User me = session(p);
                writeStatusList2(out, me, data.getTimeline(me.id), page(p), me.id, now);
            } else if (action.equals("getStatuses")) {
                StubData.User me = session(p);
                StubData.User user = user(p, "id");
                writeStatusList2(out, user, data.getTweetsOf(user.id), page(p), me.id, now);
            } else if (action.equals("doSearch")) {
                StubData.User me = session(p);
                String q = required(p, "q").trim();
                if (q.length() == 0) {
                    throw new ApiError(400, "Empty search");
                }
                List<StubData.User> found = data.search(q);
                int from = (page(p) - 1) * pageSize();
                writeUsers(out, slice(found, from), me.id);
                out.writeLong(0);
            } else if (action.equals("getPeopleList")) {
                getPeopleList(p, out);
            } else if (action.equals("getDirectMessages")) {
                getDirectMessages(p, out, now);
            } else if (action.equals("sendStatus")) {
                sendStatus(p, out, now);
            } else if (action.equals("sendMessage")) {
                StubData.User me = session(p);
                String text = textOf(p, "text");
                StubData.User to = user(p, "id");
                if (to.id == me.id) {
                    throw new ApiError(403, "You can't send a message to yourself");
                }
                data.addMessage(me.id, to.id, text, now);
                out.writeInt(200);
            } else if (action.equals("doDelete")) {
                StubData.User me = session(p);
                StubData.Tweet t = tweet(p);
                if (t.userId != me.id) {
                    throw new ApiError(403, "You can only delete your own tweets");
                }
                data.removeTweet(t);
                out.writeInt(200);
            } else if (action.equals("doRetweet")) {
                doRetweet(p, out, now);
            } else if (action.equals("doFollowUnfollow")) {
                StubData.User me = session(p);
                StubData.User user = user(p, "user_id");
                if (user.id == me.id) {
                    throw new ApiError(403, "You can't follow yourself");
                }
                data.setFollowing(me.id, user.id, "true".equalsIgnoreCase(p.get("doFollow")));
                out.writeInt(200);
            } else {
                return null;
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    // ---- actions ----

    private void doLogin(Map<String, String> p, DataOutputStream out) throws ApiError, IOException {
        String login = cipher(required(p, "username")).trim();
        String password = cipher(required(p, "password"));
        String lang = p.containsKey("lang") ? cipher(p.get("lang")).replaceAll("[^A-Za-z_]", "") : "";
        if (lang.length() == 0 || lang.length() > 8) {
            lang = "en_GB";
        }
        StubData.User u = data.findByLogin(login);
        if (u == null || !u.password.equals(password)) {
            throw new ApiError(401, "Wrong username or password");
        }
        String token = u.id + "." + lang + "." + hmac(u.id + "." + lang);
        out.writeUTF(token);
        out.writeUTF(hmac("secret." + token));
        out.writeUTF(Long.toString(u.id));
    }

    private void getCommand2(DataOutputStream out) throws IOException {
        List<StubData.Notice> list = data.getNotices();
        out.writeInt(list.size());
        for (StubData.Notice n : list) {
            out.writeInt(n.command);
        }
        out.writeInt(list.size());
        for (StubData.Notice n : list) {
            out.writeUTF(n.text);
        }
        out.writeInt(list.size());
        for (StubData.Notice n : list) {
            out.writeBoolean(n.oneShot);
        }
        out.writeInt(list.size());
        for (StubData.Notice n : list) {
            out.writeInt(n.textId);
        }
        out.writeInt(list.size());
        for (StubData.Notice n : list) {
            out.writeUTF(n.url);
        }
    }

    /** Friends or followers of user id, from offset cursor (0 and -1 = start); the reply ends with the next cursor, 0 = no more. */
    private void getPeopleList(Map<String, String> p, DataOutputStream out) throws ApiError, IOException {
        StubData.User me = session(p);
        StubData.User user = user(p, "id");
        String type = required(p, "type");
        List<StubData.User> list;
        if (type.equalsIgnoreCase("friends")) {
            list = data.getFriends(user.id);
        } else if (type.equalsIgnoreCase("followers")) {
            list = data.getFollowers(user.id);
        } else {
            throw new ApiError(400, "Unknown list type: " + type);
        }
        long cursor = number(p.containsKey("cursor") ? p.get("cursor") : "0", "cursor");
        int from = cursor <= 0 ? 0 : (int) Math.min(cursor, Integer.MAX_VALUE);
        writeUsers(out, slice(list, from), me.id);
        long next = from + pageSize();
        out.writeLong(next < list.size() ? next : 0);
    }

    /** Inbox (type 0) or sent messages (type 1): int count, then per message text, id, time, sender name/avatar, recipient name/avatar, createdAt, other party's id. */
    private void getDirectMessages(Map<String, String> p, DataOutputStream out, long now) throws ApiError, IOException {
        StubData.User me = session(p);
        long type = number(required(p, "type"), "type");
        if (type != 0 && type != 1) {
            throw new ApiError(400, "Unknown message type: " + type);
        }
        List<StubData.Message> page = slice(data.getMessages(me.id, type == 1), (page(p) - 1) * pageSize());
        out.writeInt(page.size());
        for (StubData.Message m : page) {
            StubData.User from = data.getUser(m.fromId);
            StubData.User to = data.getUser(m.toId);
            out.writeUTF(m.text);
            out.writeUTF(Long.toString(m.id));
            out.writeUTF(friendlyTime(m.createdAt, now));
            out.writeUTF(from.name);
            out.writeUTF(avatarUrl(from));
            out.writeUTF(to.name);
            out.writeUTF(avatarUrl(to));
            out.writeLong(m.createdAt);
            out.writeLong(type == 1 ? to.id : from.id);
        }
    }

    private void sendStatus(Map<String, String> p, DataOutputStream out, long now) throws ApiError, IOException {
        StubData.User me = session(p);
        String text = textOf(p, "status");
        String replyTo = p.containsKey("in_reply_to_status_id") ? p.get("in_reply_to_status_id").trim() : "";
        long inReplyTo = 0;
        if (replyTo.length() > 0) {
            StubData.Tweet t = data.getTweet(number(replyTo, "in_reply_to_status_id"));
            inReplyTo = t == null ? 0 : t.id;
        }
        data.addTweet(me.id, text, inReplyTo, 0, now);
        out.writeInt(200);
    }

    private void doRetweet(Map<String, String> p, DataOutputStream out, long now) throws ApiError, IOException {
        StubData.User me = session(p);
        StubData.Tweet t = tweet(p);
        StubData.Tweet original = t.retweetOf != 0 && data.getTweet(t.retweetOf) != null ? data.getTweet(t.retweetOf) : t;
        if (original.userId == me.id) {
            throw new ApiError(403, "You can't retweet your own tweet");
        }
        if (original.retweetedBy.contains(Long.valueOf(me.id))) {
            throw new ApiError(403, "You have already retweeted this tweet");
        }
        original.retweetedBy.add(Long.valueOf(me.id));
        data.addTweet(me.id, "RT @" + data.getUser(original.userId).screenName + ": " + original.text, 0, original.id, now);
        out.writeInt(200);
    }

    // ---- records ----

    /** StatusList2: User2 owner, int count, count x Status2, long 0. */
    private void writeStatusList2(DataOutputStream out, StubData.User owner, List<StubData.Tweet> all, int page,
            long viewerId, long now) throws IOException {
        List<StubData.Tweet> list = slice(all, (page - 1) * pageSize());
        writeUser(out, owner, viewerId);
        out.writeInt(list.size());
        for (StubData.Tweet t : list) {
            writeStatus(out, t, viewerId, now);
        }
        out.writeLong(0);
    }

    /** StatusList: int count, count x User2 (the trailing long is written by the caller). */
    private void writeUsers(DataOutputStream out, List<StubData.User> list, long viewerId) throws IOException {
        out.writeInt(list.size());
        for (StubData.User u : list) {
            writeUser(out, u, viewerId);
        }
    }

    /** Status2: text, idStr, friendlyTime, retweetCount, retweeted, createdAt, urls, then the author as User2. */
    private void writeStatus(DataOutputStream out, StubData.Tweet t, long viewerId, long now) throws IOException {
        StubData.Tweet original = t.retweetOf != 0 && data.getTweet(t.retweetOf) != null ? data.getTweet(t.retweetOf) : t;
        out.writeUTF(t.text);
        out.writeUTF(Long.toString(t.id));
        out.writeUTF(friendlyTime(t.createdAt, now));
        out.writeInt(original.retweetedBy.size());
        out.writeBoolean(original.retweetedBy.contains(Long.valueOf(viewerId)));
        out.writeLong(t.createdAt);
        List<String> urls = new ArrayList<String>();
        for (String word : t.text.split("\\s+")) {
            if (word.startsWith("http://") || word.startsWith("https://")) {
                urls.add(word);
            }
        }
        out.writeInt(urls.size());
        for (String url : urls) {
            out.writeUTF(url);
        }
        writeUser(out, data.getUser(t.userId), viewerId);
    }

    /** User2: id, screenName, name, profileImageUrl, description, location, url, lastStatusText, following, friends, followers, statuses. */
    private void writeUser(DataOutputStream out, StubData.User u, long viewerId) throws IOException {
        out.writeLong(u.id);
        out.writeUTF(u.screenName);
        out.writeUTF(u.name);
        out.writeUTF(avatarUrl(u));
        out.writeUTF(u.description);
        out.writeUTF(u.location);
        out.writeUTF(u.url);
        out.writeUTF(data.lastTweetText(u.id));
        out.writeBoolean(data.isFollowing(viewerId, u.id));
        out.writeInt(data.countFriends(u.id));
        out.writeInt(data.countFollowers(u.id));
        out.writeInt(data.countTweets(u.id));
    }

    private String avatarUrl(StubData.User u) {
        return server.getBaseUrl() + "/avatars/" + u.screenName + ".png";
    }

    // ---- parameters, sessions, helpers ----

    /** The user of the session parameter; a missing or bad token is ApiError 401. */
    private StubData.User session(Map<String, String> p) throws ApiError {
        String token = p.get("session");
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length == 3) {
            try {
                String expected = hmac(parts[0] + "." + parts[1]);
                StubData.User u = data.getUser(Long.parseLong(parts[0]));
                if (u != null && MessageDigest.isEqual(expected.getBytes("UTF-8"), parts[2].getBytes("UTF-8"))) {
                    return u;
                }
            } catch (NumberFormatException e) {
                // falls through to 401
            } catch (IOException e) {
                // falls through to 401
            }
        }
        throw new ApiError(401, "Your session is not valid, please log in again");
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(server.setting("session.key", "stand-in").getBytes("UTF-8"), "HmacSHA256"));
            byte[] sum = mac.doFinal(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", sum[i] & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client's StringCipher: ROT13 on A-Z/a-z, ROT5 on 0-9, other chars unchanged (its own inverse). */
    static String cipher(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + (c - 'a' + 13) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 13) % 26);
            } else if (c >= '0' && c <= '9') {
                c = (char) ('0' + (c - '0' + 5) % 10);
            }
            b.append(c);
        }
        return b.toString();
    }

    private static String required(Map<String, String> p, String name) throws ApiError {
        String v = p.get(name);
        if (v == null) {
            throw new ApiError(400, "Missing parameter: " + name);
        }
        return v;
    }

    private static long number(String v, String name) throws ApiError {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Not a number: " + name);
        }
    }

    private static int page(Map<String, String> p) throws ApiError {
        long page = p.containsKey("page") ? number(p.get("page"), "page") : 1;
        return (int) Math.max(1, Math.min(page, 100000));
    }

    /** A tweet or message text: 1 to 140 characters once trimmed. */
    private static String textOf(Map<String, String> p, String name) throws ApiError {
        String text = required(p, name);
        if (text.trim().length() == 0) {
            throw new ApiError(400, "The text is empty");
        }
        if (text.trim().length() > 140) {
            throw new ApiError(403, "The text is over 140 characters");
        }
        return text;
    }

    private StubData.User user(Map<String, String> p, String name) throws ApiError {
        StubData.User u = data.getUser(number(required(p, name), name));
        if (u == null) {
            throw new ApiError(404, "No such user");
        }
        return u;
    }

    private StubData.Tweet tweet(Map<String, String> p) throws ApiError {
        StubData.Tweet t = null;
        try {
            t = data.getTweet(Long.parseLong(required(p, "id").trim()));
        } catch (NumberFormatException e) {
            // "null" or junk: no such tweet
        }
        if (t == null) {
            throw new ApiError(404, "No such tweet");
        }
        return t;
    }

    private int pageSize() {
        return Math.max(1, Integer.parseInt(server.setting("page.size", "5").trim()));
    }

    /** One page of list, starting at index from. */
    private <T> List<T> slice(List<T> list, int from) {
        int to = Math.min(list.size(), from + pageSize());
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, to));
    }

    /** "just now", "5 min ago", "2 hours ago", "3 days ago", then a date like "4 Mar". */
    static String friendlyTime(long time, long now) {
        long min = Math.max(0, now - time) / 60000L;
        if (min < 1) {
            return "just now";
        }
        if (min < 60) {
            return min + " min ago";
        }
        long hours = min / 60;
        if (hours < 24) {
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        long days = hours / 24;
        if (days < 7) {
            return days + (days == 1 ? " day ago" : " days ago");
        }
        return new SimpleDateFormat("d MMM", Locale.ENGLISH).format(new Date(time));
    }
}
