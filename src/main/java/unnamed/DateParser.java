/*
 * Turns a textual date into milliseconds since 1970-01-01 UTC. The private constructor scans the
 * string once, left to right, filling year, month, day, time and zone from numbers, separators and
 * English keywords. It throws IllegalArgumentException when a token cannot be placed, or when year
 * (at least 1583), month (at most 12) or day is missing. parse then converts the fields through a
 * Julian day count.
 */
package unnamed;

import java.util.Hashtable;

public final class DateParser {

    private int year;
    private int month; // 0 .. 11
    private int day; // 1 .. 31
    private int hour; // 0 .. 23
    private int minute; // 0 .. 59
    private int second; // 0 .. 59
    private int zoneOffset; // GMT - returned time

    /** Hashtable of time zone offsets. */
    private static Hashtable zoneOffsets = new Hashtable();

    /** Julian day number of Jan 1, 1970 */
    private static long JULIAN_EPOCH_DAY = 2440588;
    private static int MILLIS_PER_HOUR = 3600 * 1000;
    private static int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;



    public static long parse(String value) {
        DateParser date = new DateParser(value);
        int year = date.year;
        int month = date.month;
        int day = date.day;

        int year1 = year - 1;
        int isLeapYear0 = (year % 4 == 0) ? 1 : 0;
        // For 1970-01-01: 365·1969 + 492 + 1721423 = 2440600. The correction (4 − 19 + 2) gives
        // 2440587, plus month start 0 and day 1 gives 2440588, and subtracting JULIAN_EPOCH_DAY
        // gives day 0.
        long julianDay = 365L * year1 + FloorDiv(year1, 4) + 1721423L;
        // This is the Gregorian leap rule: divisible by 4, except centuries not divisible by 400.
        int isLeapYear = isLeapYear0 != 0 && (year % 100 != 0 || year % 400 == 0) ? 1 : 0;

        long time = (julianDay + (FloorDiv(year1, 400) - FloorDiv(year1, 100) + 2L)
                + (isLeapYear != 0 ? (long) sMONTH_START_DAYS_LEAP[month] : sMONTH_START_DAYS[month]) + day
                - JULIAN_EPOCH_DAY) * MILLIS_PER_DAY
                + (((0 + date.hour) * 60 + date.minute) * 60 + date.second) * 1000 - date.zoneOffset;

        return time;
    }

    private static final long FloorDiv(long x, long y) {
        // Floor division for a positive divisor. For x = −1 and y = 4 it gives 0/4 − 1 = −1 where
        // plain / would give 0.
        return x >= 0 ? x / y : (x + 1) / y - 1;
    }

    private static final String[] sKEYWORDS = { "am", "pm", "monday",
        "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday",
        "january", "february", "march", "april", "may", "june", "july",
        "august", "september", "october", "november", "december", "gmt",
        "ut", "utc", "est", "edt", "cst", "cdt", "mst", "mdt", "pst", "pdt", };

    /**
     * Each value encodes the kind of keyword: 14 is am, 1 is pm, 0 (weekdays) is ignored, and
     * 2..13 are months stored as value − 2. Values from 10000 up are zones, where value − 10000 is
     * minutes west of GMT, so est gives 300.
     */
    private static final int[] sKEYWORD_VALUES = { 14, 1, // am, pm
        0, 0, 0, 0, 0, 0, 0, // weekdays
        2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, // months
        10000, 10000, 10000, // gmt, ut, utc
        // zones: 10000 plus minutes west of GMT
        10300, 10240, 10360, 10300, 10420, 10360, 10480, 10420, };

    private static final int[] sMONTH_START_DAYS = { 0, 31, 59, 90, 120, 151,
        181, 212, 243, 273, 304, 334, };

    private static final int[] sMONTH_START_DAYS_LEAP = { 0, 31, 60, 91, 121,
        152, 182, 213, 244, 274, 305, 335, };

    static {
        // Initialize the hashtable of zone offsets.
        zoneOffsets.put("GMT", new Integer(0 * MILLIS_PER_HOUR));
        zoneOffsets.put("UT", new Integer(0 * MILLIS_PER_HOUR));
        zoneOffsets.put("UTC", new Integer(0 * MILLIS_PER_HOUR));
        zoneOffsets.put("PST", new Integer(-8 * MILLIS_PER_HOUR));
        zoneOffsets.put("PDT", new Integer(-7 * MILLIS_PER_HOUR));
        zoneOffsets.put("JST", new Integer(9 * MILLIS_PER_HOUR));
        ((Integer) zoneOffsets.get("PST")).intValue();
    }

    /** Parse a string to populate the fields of this Date. */
    private DateParser(String s) {
        int[] DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
                "Aug", "Sep", "Oct", "Nov", "Dec", };
        String[] DAYS_OF_WEEK = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat",
                "Sun", };
        parseInto(s);
    }

    private void parseInto(String s) {
        int year = -1;
        byte mon = -1;
        byte mday = -1;
        int hour = -1;
        byte min = -1;
        byte sec = -1;
        int i = 0;
        int tzoffset = -1;
        char separator = 0;

        if (s != null) {
            int message_Length = s.length();

            charLoop:
            while (true) {
                if (i >= message_Length) {
                    // We have parsed all data found in the string.
                    // Set default values as necessary.
                    if (year >= 1583 && mon >= 0 && mon < 12 && mday >= 0) {
                        if (sec < 0) {
                            sec = 0;
                        }
                        if (min < 0) {
                            min = 0;
                        }
                        if (hour < 0) {
                            hour = 0;
                        }

                        this.year = year;
                        this.month = mon;
                        this.day = mday;
                        this.hour = hour;
                        // tzoffset is in minutes west, so zoneOffset is its negation in ms and
                        // parse subtracts it. For EST (300) this adds 5 hours: local midnight
                        // becomes 05:00 UTC. With no zone (tzoffset still -1) the time is GMT.
                        this.zoneOffset = (tzoffset == -1) ? 0 : -tzoffset * 60 * 1000;
                        this.minute = min;
                        this.second = sec;
                        return;
                    }
                    break;
                }

                char ch = s.charAt(i++);
                if (ch <= ' ' || ch == ',') {
                    continue;
                }

                if (ch == '(') { // skip a parenthesized comment
                    int depth = 1;
                    while (i < message_Length) {
                        char ch2 = s.charAt(i++);
                        if (ch2 == '(') {
                            depth++;
                        } else if (ch2 == ')' && --depth <= 0) {
                            break;
                        }
                    }
                    continue;
                }

                if ('0' <= ch && ch <= '9') {
                    int n = ch - 48;
                    while (i < message_Length && '0' <= (ch = s.charAt(i)) && ch <= '9') {
                        n = n * 10 + ch - 48;
                        i++;
                    }
                    // A number is a zone offset only when it follows '+', or '-' once a year is
                    // known. Otherwise it is a date or time part.
                    if (separator != '+' && (separator != '-' || year < 0)) {
                        // A number of 70 or more is the year, with two-digit values taken as 19xx.
                        // It fails if a year is already set or if it is directly followed by
                        // something other than whitespace, ',', '/' or the end.
                        if (n >= 70) {
                            if (year >= 0
                                    || ch > ' ' && ch != ',' && ch != '/'
                                    && i < message_Length) {
                                break charLoop;
                            }
                            year = n < 100 ? n + 1900 : n;
                        } else if (ch == ':') {
                            if (hour < 0) {
                                hour = (byte) n;
                            } else if (min < 0) {
                                min = (byte) n;
                            } else {
                                break charLoop;
                            }
                        } else if (ch == '/') {
                            if (mon < 0) {
                                mon = (byte) (n - 1);
                            } else if (mday < 0) {
                                mday = (byte) n;
                            } else {
                                break charLoop;
                            }
                        } else if (i < message_Length && ch != ','
                                && ch > ' ' && ch != '-') {
                            break charLoop;
                        } else if (hour >= 0 && min < 0) {
                            min = (byte) n;
                        } else if (min >= 0 && sec < 0) {
                            sec = (byte) n;
                        } else if (mday < 0) {
                            mday = (byte) n;
                        } else {
                            break charLoop;
                        }
                    } else { // numeric zone offset, in minutes west of GMT
                        // Values below 24 are hours and larger ones are hhmm, so "-0500" gives 0 +
                        // 5·60 = 300 minutes west. A '+' makes the offset east, so it is negated.
                        n = n < 24 ? n * 60 : n % 100 + n / 100 * 60;
                        if (separator == '+') {
                            n = -n;
                        }
                        if (tzoffset != 0 && tzoffset != -1) {
                            break charLoop;
                        }
                        tzoffset = n;
                    }
                    separator = 0;
                    continue;
                }

                if (ch == '/' || ch == ':' || ch == '+' || ch == '-') {
                    separator = ch;
                    continue;
                }

                int v = i - 1;
                while (i < message_Length) {
                    char ch2 = s.charAt(i);
                    if (!('A' <= ch2 && ch2 <= 'Z' || 'a' <= ch2 && ch2 <= 'z')) {
                        break;
                    }
                    i++;
                }

                // A letter run of fewer than two characters is rejected.
                if (i <= v + 1) { // bad token
                    break;
                }

                int num = sKEYWORDS.length;
                while (--num >= 0) {
                    // regionMatches compares only the token's length, so abbreviations such as
                    // "Jan" or "sat" match, case-insensitively. Scanning from the end means a
                    // prefix shared by two keywords, such as "ma", resolves to the later one in
                    // the table.
                    if (!sKEYWORDS[num].regionMatches(true, 0, s, v, i - v)) {
                        continue;
                    }
                    int n = sKEYWORD_VALUES[num];
                    if (n != 0) {
                        if (n == 1) { // pm
                            // am and pm need an hour of 1..12. pm adds 12 except to 12, and am
                            // maps 12 to 0.
                            if (hour > 12 || hour <= 0) {
                                break charLoop;
                            }
                            if (hour < 12) {
                                hour += 12;
                            }
                        } else if (n == 14) { // am
                            if (hour > 12 || hour <= 0) {
                                break charLoop;
                            }
                            if (hour == 12) {
                                hour = 0;
                            }
                        } else if (n <= 13) { // month
                            if (mon >= 0) {
                                break charLoop;
                            }
                            mon = (byte) (n - 2);
                        } else { // time zone
                            tzoffset = n - 10000;
                        }
                    }
                    break;
                }
                if (num < 0) { // bad keyword
                    break;
                }
                separator = 0;
            }
        }
        throw new IllegalArgumentException();
    }
}
