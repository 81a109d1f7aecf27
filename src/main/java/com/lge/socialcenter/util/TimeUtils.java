/*
 * Turns an event time and a current time, both in seconds, into a short label. A zero event time
 * or a gap of zero or less gets fixed text, gaps under twelve hours get a count of seconds,
 * minutes or hours with a singular or plural resource string, and anything longer gets a
 * medium-style date.
 */
package com.lge.socialcenter.util;

import android.content.Context;
import android.content.res.Resources;

import com.lge.tv.remoteapps.R;

import java.text.DateFormat;
import java.util.Date;

public class TimeUtils {
	private final static long SEC_PER_MIN = 60;
	private final static long SEC_PER_HOUR = 3600;
	private final static long SEC_PER_HALF_OF_DAY = 43200;
	private final static long MILISEC_PER_SEC = 1000;
	
	public static String calculateTime(Context context, long timesec, long curTimeSec){
		long difftime = 0;
		String time = null;
		Resources mRes = context.getResources();

		difftime = curTimeSec - timesec;
		
		if(timesec == 0)
			time = "No time info";
		else if(difftime <= 0)
			time = "Just now";
		else if(difftime < SEC_PER_MIN){
			if(difftime == 1)
				time = difftime + " " + (String) mRes.getString(R.string.activity_gettime_secondAgo);
			else
				time = difftime + " " + (String) mRes.getString(R.string.activity_gettime_secondsAgo);
		}else if(difftime < SEC_PER_HOUR){
			// Integer division floors the gap, so 119 seconds gives 1 and the singular string,
			// while 120 gives 2.
			long minute = difftime/SEC_PER_MIN;
			if(minute == 1)
				time = minute + " " + (String) mRes.getString(R.string.activity_gettime_minuteAgo);
			else
				time = minute + " " + (String) mRes.getString(R.string.activity_gettime_minutesAgo);
		}else if(difftime < SEC_PER_HALF_OF_DAY){
			long hour = difftime/3600;
			
			if(hour == 1)
				time = hour + " " + (String) mRes.getString(R.string.activity_gettime_hourAgo);
			else
				time = hour + " " + (String) mRes.getString(R.string.activity_gettime_hoursAgo);
		}else{
			// Date expects milliseconds, so the seconds value is scaled by 1000.
			Date date = new Date(timesec * MILISEC_PER_SEC);
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
			time = df.format(date);
		}

		return time;
	}
}
