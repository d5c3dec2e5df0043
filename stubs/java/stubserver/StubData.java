/*
 * Part of the stand-in for the proxy server that the client talks to, which can't be had.
 * StubData is its data set: users, follow relations, tweets, direct messages and the notices of
 * getCommand2, read from the tab-separated files in the data directory (users.txt, follows.txt,
 * tweets.txt, messages.txt, commands.txt) and kept in memory. Changes made by the actions are
 * not written back. Ages in the files are minutes before the server start. Callers synchronize
 * on the StubData object.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubData {

    /** A user of the data set. */
    public static final class User {
        public long id;
        public String screenName;
        public String name;
        public String email;
        public String password;
        public String location;
        public String url;
        public String description;
    }

    /** A tweet; a retweet is a tweet of its own with retweetOf set. */
    public static final class Tweet {
        public long id;
        public long userId;
        public long createdAt;
        public long inReplyTo;
        public long retweetOf;
        public String text;
        /** Ids of the users who retweeted this tweet. */
        public final Set<Long> retweetedBy = new HashSet<Long>();
    }

    /** A direct message. */
    public static final class Message {
        public long id;
        public long fromId;
        public long toId;
        public long createdAt;
        public String text;
    }

    /** An entry of getCommand2: command 0 wipe, 1 info, 2 warning with link. */
    public static final class Notice {
        public int command;
        public boolean oneShot;
        public int textId;
        public String url;
        public String text;
    }

    private final List<User> users = new ArrayList<User>();
    private final Map<Long, User> usersById = new HashMap<Long, User>();
    /** Follow relations {follower, followed}, in list order. */
    private final List<long[]> follows = new ArrayList<long[]>();
    private final List<Tweet> tweets = new ArrayList<Tweet>();
    private final List<Message> messages = new ArrayList<Message>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private long nextTweetId = 1;
    private long nextMessageId = 1;

    /** Reads the data set from dir; now is the time the ages count back from. */
    public static StubData load(File dir, long now) throws IOException {
        StubData d = new StubData();
        for (String[] f : readTable(new File(dir, "users.txt"), 8)) {
            User u = new User();
            u.id = Long.parseLong(f[0]);
            u.screenName = f[1];
            u.name = f[2];
            u.email = f[3];
            u.password = f[4];
            u.location = f[5];
            u.url = f[6];
            u.description = f[7];
            d.users.add(u);
            d.usersById.put(Long.valueOf(u.id), u);
        }
        for (String[] f : readTable(new File(dir, "follows.txt"), 2)) {
            d.follows.add(new long[] {d.requireUser(f[0]).id, d.requireUser(f[1]).id});
        }
        for (String[] f : readTable(new File(dir, "tweets.txt"), 5)) {
            Tweet t = new Tweet();
            t.id = Long.parseLong(f[0]);
            t.userId = d.requireUser(f[1]).id;
            t.createdAt = now - Long.parseLong(f[2]) * 60000L;
            t.inReplyTo = f[3].length() == 0 ? 0 : Long.parseLong(f[3]);
            t.text = f[4];
            d.tweets.add(t);
            d.nextTweetId = Math.max(d.nextTweetId, t.id + 1);
        }
        for (String[] f : readTable(new File(dir, "messages.txt"), 5)) {
            Message m = new Message();
            m.id = Long.parseLong(f[0]);
            m.fromId = d.requireUser(f[1]).id;
            m.toId = d.requireUser(f[2]).id;
            m.createdAt = now - Long.parseLong(f[3]) * 60000L;
            m.text = f[4];
            d.messages.add(m);
            d.nextMessageId = Math.max(d.nextMessageId, m.id + 1);
        }
        for (String[] f : readTable(new File(dir, "commands.txt"), 5)) {
            Notice n = new Notice();
            n.command = Integer.parseInt(f[0]);
            n.oneShot = "true".equalsIgnoreCase(f[1]);
            n.textId = Integer.parseInt(f[2]);
            n.url = f[3];
            n.text = f[4];
            d.notices.add(n);
        }
        return d;
    }

    /** The non-comment, non-empty lines of a UTF-8 file, split at tabs into (at least) n fields. */
    private static List<String[]> readTable(File file, int n) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                if (f.length < n) {
                    throw new IOException(file + ": expected " + n + " tab-separated fields: " + line);
                }
                rows.add(f);
            }
        } finally {
            in.close();
        }
        return rows;
    }

    private User requireUser(String screenName) throws IOException {
        User u = findByScreenName(screenName);
        if (u == null) {
            throw new IOException("unknown user in data set: " + screenName);
        }
        return u;
    }

    // ---- queries ----

    public User getUser(long id) {
        return usersById.get(Long.valueOf(id));
    }

    public User findByScreenName(String screenName) {
        for (User u : users) {
            if (u.screenName.equalsIgnoreCase(screenName)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose screen name or email address is login (case-insensitive), or null. */
    public User findByLogin(String login) {
        for (User u : users) {
            if (u.screenName.equalsIgnoreCase(login) || u.email.equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    /** Users whose name or screen name contains query (case-insensitive), by id. */
    public List<User> search(String query) {
        String q = query.toLowerCase();
        List<User> found = new ArrayList<User>();
        for (User u : users) {
            if (u.screenName.toLowerCase().indexOf(q) >= 0 || u.name.toLowerCase().indexOf(q) >= 0) {
                found.add(u);
            }
        }
        return found;
    }

    public boolean isFollowing(long followerId, long followedId) {
        for (long[] f : follows) {
            if (f[0] == followerId && f[1] == followedId) {
                return true;
            }
        }
        return false;
    }

    /** The users userId follows ("friends"), in list order. */
    public List<User> getFriends(long userId) {
        List<User> list = new ArrayList<User>();
        for (long[] f : follows) {
            if (f[0] == userId) {
                list.add(getUser(f[1]));
            }
        }
        return list;
    }

    /** The users who follow userId, in list order. */
    public List<User> getFollowers(long userId) {
        List<User> list = new ArrayList<User>();
        for (long[] f : follows) {
            if (f[1] == userId) {
                list.add(getUser(f[0]));
            }
        }
        return list;
    }

    public Tweet getTweet(long id) {
        for (Tweet t : tweets) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** The tweets of userId, newest first. */
    public List<Tweet> getTweetsOf(long userId) {
        List<Tweet> list = new ArrayList<Tweet>();
        for (Tweet t : tweets) {
            if (t.userId == userId) {
                list.add(t);
            }
        }
        return newestFirst(list);
    }

    /** The home timeline of userId: its own tweets and those of the users it follows, newest first. */
    public List<Tweet> getTimeline(long userId) {
        List<Tweet> list = new ArrayList<Tweet>();
        for (Tweet t : tweets) {
            if (t.userId == userId || isFollowing(userId, t.userId)) {
                list.add(t);
            }
        }
        return newestFirst(list);
    }

    /** Direct messages: the inbox of userId (sent = false) or those it sent, newest first. */
    public List<Message> getMessages(long userId, boolean sent) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) {
            if ((sent ? m.fromId : m.toId) == userId) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<Message>() {
            public int compare(Message a, Message b) {
                return a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.id, a.id);
            }
        });
        return list;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public int countFriends(long userId) {
        return getFriends(userId).size();
    }

    public int countFollowers(long userId) {
        return getFollowers(userId).size();
    }

    public int countTweets(long userId) {
        return getTweetsOf(userId).size();
    }

    /** The text of the newest tweet of userId, or "". */
    public String lastTweetText(long userId) {
        List<Tweet> own = getTweetsOf(userId);
        return own.isEmpty() ? "" : own.get(0).text;
    }

    private static List<Tweet> newestFirst(List<Tweet> list) {
        Collections.sort(list, new Comparator<Tweet>() {
            public int compare(Tweet a, Tweet b) {
                return a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.id, a.id);
            }
        });
        return list;
    }

    // ---- changes (kept in memory only) ----

    public Tweet addTweet(long userId, String text, long inReplyTo, long retweetOf, long now) {
        Tweet t = new Tweet();
        t.id = nextTweetId++;
        t.userId = userId;
        t.text = text;
        t.inReplyTo = inReplyTo;
        t.retweetOf = retweetOf;
        t.createdAt = now;
        tweets.add(t);
        return t;
    }

    public void removeTweet(Tweet t) {
        tweets.remove(t);
        if (t.retweetOf != 0) {
            Tweet original = getTweet(t.retweetOf);
            if (original != null) {
                original.retweetedBy.remove(Long.valueOf(t.userId));
            }
        }
    }

    public Message addMessage(long fromId, long toId, String text, long now) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.fromId = fromId;
        m.toId = toId;
        m.text = text;
        m.createdAt = now;
        messages.add(m);
        return m;
    }

    /** Starts or ends following; a new relation goes to the front of the lists. */
    public void setFollowing(long followerId, long followedId, boolean follow) {
        for (int i = follows.size() - 1; i >= 0; i--) {
            long[] f = follows.get(i);
            if (f[0] == followerId && f[1] == followedId) {
                follows.remove(i);
            }
        }
        if (follow) {
            follows.add(0, new long[] {followerId, followedId});
        }
    }
}
