/*
 * Wraps a java.util.Calendar that starts at the current time and supports equality, hashing by
 * instant, and copying through Copyable. It also publishes an hour offset for the default time
 * zone, computed once when the class loads.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CalendarDate
implements
   Copyable
{

   private Calendar calendar = null;

  /** Raw offset of the default time zone in hours, plus one if it uses daylight time. */
  public static final int LOCAL_OFFSET_HOURS;

  static {
    int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    int[] leapMonthDays = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    int[] weekdays = { 2, 3, 4, 5, 6, 7, 1 };
    new Date();
    // The raw offset in ms is divided by 3,600,000 with truncation toward zero, so half-hour zones
    // lose the fraction. One is added if the zone has daylight time at all, whether or not it is
    // in effect. A raw −5 h zone with daylight time gives −4.
    LOCAL_OFFSET_HOURS = (int) ((TimeZone.getDefault().getRawOffset()/(1000L*3600L)) +
      (TimeZone.getDefault().useDaylightTime() ? 1 : 0));
  }

  public CalendarDate () {
    calendar = Calendar.getInstance();
  }

  /**
    * @see java.util.Calendar#equals(java.lang.Object)
    */
  public final boolean equals (Object other) {
    if (other != null && other instanceof CalendarDate)
      return this.calendar.equals (((CalendarDate) other).calendar);
    return false;
  }

  public final Object copy () {
    CalendarDate result = new CalendarDate();
    result.calendar.setTime (calendar.getTime());
    return result;
  }
    
  public final int hashCode () {
    // Equal calendars hold the same instant, so hashing only the Date keeps hashCode consistent
    // with equals.
    return calendar.getTime().hashCode();
  }

}
