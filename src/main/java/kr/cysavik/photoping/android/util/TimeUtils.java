/*
 * Formats server timestamps for display. init stores a context once, and each method first reads
 * the string in the fixed server pattern through parse, giving an empty string, null or false when
 * it cannot be read. Relative text, pattern formatting and calendar-day checks then draw their
 * wording and patterns from string resources.
 */
package kr.cysavik.photoping.android.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kr.cysavik.photoping.android.R;

/**
 * 서버 시각 문자열(yyyy-MM-dd HH:mm:ss)을 화면에 보일 형태로 바꿔주는 유틸.
 */
public class TimeUtils {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Null until init is called; getInstance returns it as it is.
	 */
	private static TimeUtils instance;

	private final Context context;

	private TimeUtils(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new TimeUtils(context);
	}

	public static TimeUtils getInstance() {
		return instance;
	}

	Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			// A new SimpleDateFormat per call avoids sharing that non-thread-safe class; the text
			// is read in the device's default time zone.
			return new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(time);
		} catch (ParseException e) {
			GZLog.e("time parse failed : " + time);
			return null;
		}
	}

	/**
	 * "n초 전", "n분 전", "n시간 전", "n일 전", "n달 전", "n년 전". 읽을 수 없는 시각이면 빈 문자열.
	 */
	public String timeAgo(String time) {
		Date date = parse(time);
		if (date == null) {
			return "";
		}
		// A time in the future clamps to 0 and reads as 0 seconds ago.
		long seconds = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 1000L);
		if (seconds < 60) {
			return context.getString(R.string.DATE_SECOND_AGO, seconds);
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return context.getString(R.string.DATE_MINUTE_AGO, minutes);
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return context.getString(R.string.DATE_HOUR_AGO, hours);
		}
		long days = hours / 24;
		// Months are 30-day blocks and years 365-day blocks, e.g. 45 days gives 1 month and 400
		// days gives 1 year; 3,700 seconds passes through 61 minutes to 1 hour.
		if (days < 30) {
			return context.getString(R.string.DATE_DAY_AGO, days);
		}
		if (days < 365) {
			return context.getString(R.string.DATE_MONTH_AGO, days / 30);
		}
		return context.getString(R.string.DATE_YEAR_AGO, days / 365);
	}

	/**
	 * pattern(SimpleDateFormat 형식)으로 바꾼 시각. 시각이나 형식이 잘못되면 null.
	 */
	public String getFormatted(String pattern, String time) {
		Date date = parse(time);
		if (date == null) {
			return null;
		}
		try {
			// Callers below take the pattern from a string resource; a malformed one throws
			// IllegalArgumentException, which is logged and turned into null.
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
		} catch (IllegalArgumentException e) {
			GZLog.e("bad date pattern : " + pattern);
			return null;
		}
	}

	/**
	 * 인기 순위에 올랐던 날.
	 */
	public String getIdolMediaRankFormat(String rankDate) {
		return getFormatted(context.getString(R.string.IDOL_MEDIA_RANK_DATE_FORMAT), rankDate);
	}

	public String getChatAndTalkTimeFormat(String time) {
		return getFormatted(context.getString(R.string.TALK_AND_CHAT_TIME_FORMAT), time);
	}

	public String getChatAndTalkDateFormat(String time) {
		return getFormatted(context.getString(R.string.TALK_AND_CHAT_DATE_FORMAT), time);
	}

	public boolean isSameYearMonthDay(String time1, String time2) {
		Date date1 = parse(time1);
		Date date2 = parse(time2);
		// An unreadable time on either side makes the answer false.
		return date1 != null && date2 != null && dayOf(date1) == dayOf(date2);
	}

	public boolean isToday(String time) {
		Date date = parse(time);
		return date != null && dayOf(date) == dayOf(new Date());
	}

	public boolean isYesterday(String time) {
		Date date = parse(time);
		// Day numbers are consecutive, so yesterday is exactly one less, also across month and
		// year ends.
		return date != null && dayOf(date) == dayOf(new Date()) - 1;
	}

	/**
	 * 그 날(현지 날짜)의 일 번호. 그 날 정오를 하루 길이로 나눠 구하므로 이어지는 날은 1씩 차이 남.
	 */
	private static int dayOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Moving to noon keeps the division clear of day edges, e.g. 23:59 on one day and 00:01 on
		// the next give numbers exactly one apart.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		return (int) (calendar.getTimeInMillis() / (24L * 60 * 60 * 1000));
	}
}
