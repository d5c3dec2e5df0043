/*
 * Stores app state in numbered string slots of one named record store. Slot 2 holds a
 * comma-separated id list, slot 4 the launch flag, slots 5 to 7 the user id, token and secret, and
 * slot 8 a rotating counter. openStore must run before any slot access, because every read and
 * write goes through the static store. closeStore drops the store together with the singleton.
 * Record store exceptions are swallowed: a failed read gives an empty string and a failed write is
 * lost.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

public final class TweetStore {

    /**
     * This is null until openStore runs, and closeStore resets it.
     */
    private static PersistentStore store = null;

    /**
     * This is a lazy singleton; every data method is static and does not use it.
     */
    private static TweetStore instance = null;

    public static TweetStore getInstance() {
        if (instance == null) {
            instance = new TweetStore();
        }
        return instance;
    }

    /**
     * Close failures are ignored, and both references are still cleared, so the next openStore
     * opens the store again.
     */
    public static void closeStore() {
        try {
            if (store != null) {
                store.close();
            }
        } catch (Exception ex) {
        }
        store = null;
        instance = null;
    }

    /**
     * Does nothing if the store is already open; a failed open leaves store null.
     */
    public static void openStore() {
        if (store != null) {
            return;
        }
        if (instance == null) {
            getInstance();
        }
        try {
            store = PersistentStore.getInstance("mTweetv2");
        } catch (RecordStoreException e) {
        }
    }

    /**
     * The slot number is used as the record id.
     */
    private static void saveSlot(int id, String value) {
        try {
            store.writeString(value, id);
        } catch (RecordStoreException e) {
        }
    }

    private static String loadSlot(int id) {
        try {
            return store.readString(id);
        } catch (RecordStoreException e) {
            return "";
        }
    }

    /**
     * Parses the stored list: for example "3, 17,42" gives [3, 17, 42]. A non-numeric part makes
     * the whole result empty.
     */
    private static int[] loadIds() {
        try {
            String list = loadSlot(2);
            if (list == null || list.length() <= 0) {
                return new int[0];
            }
            // slot 2 holds a comma-separated list of ids
            Vector tokens = new Vector();
            int start;
            int comma;
            for (start = 0; (comma = list.indexOf(',', start)) != -1; start = comma + 1) {
                tokens.addElement(list.substring(start, comma).trim());
            }
            tokens.addElement(list.substring(start, list.length()).trim());
            String[] parts = new String[tokens.size()];
            tokens.copyInto(parts);
            int[] ids = new int[parts.length];
            for (int count = 0; count < ids.length; count++) {
                ids[count] = Integer.parseInt(parts[count]);
            }
            return ids;
        } catch (Exception e) {
            return new int[0];
        }
    }

    /**
     * Returns false when the list is empty or cannot be read.
     */
    public static boolean containsId(int id) {
        try {
            int[] ids = loadIds();
            if (ids == null || ids.length == 0) {
                return false;
            }
            for (int count = 0; count < ids.length; count++) {
                if (ids[count] == id) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Appends without checking for duplicates, so an id added twice appears twice.
     */
    public static void addId(int id) {
        String list = loadSlot(2);
        if (list == null || list.trim().length() <= 0) { // a padding record below a higher slot counts as empty
            saveSlot(2, "" + id);
        } else {
            saveSlot(2, list + "," + id);
        }
    }

    /**
     * Reads support string 2 through PersistentStore rather than a slot of this store, and returns
     * true when it is missing or empty.
     */
    public static boolean isLocaleUnset() {
        String val = PersistentStore.readSupportString(2);
        if (val == null || val.length() == 0) {
            val = "";
        }
        return val.length() == 0;
    }

    /**
     * Failures while saving the locale are ignored.
     */
    public static void setLocale(String locale) {
        try {
            LocalizedStrings.setLocale(locale);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * The three values are written together. If any of them is null or empty, all three are
     * written empty, which clears the account, so loadAccount never sees a partial set.
     */
    public static void saveAccount(String token, String secret, String userId) {
        if (token == null || secret == null || userId == null) {
            token = "";
            secret = "";
            userId = "";
        }
        if (token.length() == 0 || secret.length() == 0 || userId.length() == 0) {
            token = "";
            secret = "";
            userId = "";
        }
        saveSlot(6, token);
        saveSlot(7, secret);
        saveSlot(5, userId);
    }

    /**
     * Returns null when any part is empty or the user id is not a number; for example "12ab" gives
     * null.
     */
    public static Credentials loadAccount() {
        String token = loadSlot(6);
        String secret = loadSlot(7);
        String userId = loadSlot(5);

        if (token == null || secret == null || userId == null) {
            return null;
        }
        if (token.length() == 0 || secret.length() == 0 || userId.length() == 0) {
            return null;
        }
        try {
            Long.parseLong(userId);
        } catch (NumberFormatException nfe) {
            return null;
        }
        return new Credentials(token, secret, userId);
    }

    /**
     * Any exception, such as one from a store that was never opened, counts as no account.
     */
    public static boolean hasAccount() {
        try {
            return loadAccount() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void clearAccount() {
        saveSlot(6, "");
        saveSlot(7, "");
        saveSlot(5, "");
    }

    /**
     * Empties slots 1 to 10, which covers the ids, the launch flag, the account and the counter.
     */
    public static void clearAllSlots() {
        for (int count = 1; count <= 10; count++) {
            saveSlot(count, "");
        }
    }

    /**
     * Cycles through 0, 1, 2 and back to 0. An empty slot stores and returns 0, a stored 2 returns
     * 0, and a value that cannot be parsed counts as 0 and returns 1. Endpoints uses this counter
     * to rotate its test update pages.
     */
    public static int nextCounter() {
        String val = loadSlot(8);
        if (val == null || val.length() == 0) {
            saveCounter("0");
            return 0;
        }
        int current;
        try {
            current = Integer.parseInt(val);
        } catch (NumberFormatException nfe) {
            current = 0;
        }
        int next = (current + 1) % 3;
        saveCounter("" + next);
        return next;
    }

    private static void saveCounter(String val) {
        if (val == null) {
            val = "0";
        }
        saveSlot(8, val);
    }

    /**
     * Only the exact text "false" means the app has launched before; any other value or a failure
     * counts as a first launch.
     */
    public static boolean isFirstLaunch() {
        try {
            String val = loadSlot(4);
            if (val == null || val.length() == 0) {
                return true;
            }
            if (val.equals("false")) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Writes the "false" that isFirstLaunch checks for, and ignores errors.
     */
    public static void markLaunched() {
        try {
            saveSlot(4, "false");
        } catch (Exception ex) {
        }
    }
}
