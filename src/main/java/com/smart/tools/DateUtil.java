/*
 * Static helpers that turn epoch times, Date objects and colon-separated clock strings into
 * display text, relative-age labels, weekday characters or millisecond gaps. The methods share no
 * state: each formatting call builds a fresh SimpleDateFormat in the default time zone and locale.
 * The clock-based methods read the current wall time through android.text.format.Time. getSubTime
 * and getNewTime take seconds and pass milliseconds on to getDate(long).
 */
package com.smart.tools;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static final long ONE_MINUTE = 60;//60秒
	public static final long ONE_HOUR = 3600;//秒数
	public static final long ONE_DAY = 86400;
	/**
	 * Thirty days of seconds (30 × 86400); ONE_YEAR below is twelve such months, 360 days.
	 */
	public static final long ONE_MONTH = 2592000;
	public static final long ONE_YEAR = 31104000;

	/**
	 * 把秒级时间戳格式化为 yyyy-MM-dd 日期
	 */
	public static String getSubTime(long time_str) {
		return getDate(time_str*1000);
	}
	
	public static String getNewTime(long time_str) {
		// Age in seconds; a future time gives a negative value, which lands in the first branch.
		// Example: 7,300 s is over an hour but under a day, so 7300/3600 = 2 and the label is
		// 2小时前; from a full day on, the yyyy-MM-dd date is shown.
		long theTime = System.currentTimeMillis()/1000 - time_str; //转换成秒
		
		String time = null;
		
		if(theTime < ONE_MINUTE){
			time = "刚刚更新";
		}else if(theTime < ONE_HOUR){
			long timeIntoFormat = theTime / ONE_MINUTE;
			time = timeIntoFormat+"分钟前";
		}else if(theTime < ONE_DAY){
			long timeIntoFormat = theTime / ONE_HOUR;
			time = timeIntoFormat+"小时前";
		}else{
			time = getDate(time_str*1000);
		}
		
		return time;
	}

	public static String getDate(long time) {
		Date date = new Date(time);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
	public static String getDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}

	public static String getDateNow() {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}
	
	// 获得当前年份
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	// 获得当前月份
	public static int getMonth() {
		// Calendar.MONTH is zero-based, so January returns 0.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	// 获得当前多少号
	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	// 返回类似date型日期数据
	public static String getDate(int Y, int M, int D) {
		// Parts are joined without zero padding, so M=3 and D=7 end in -3-7.
		return Y + "-" + M + "-" + D;
	}

	// 返回类似date型日期数据
	public static String getDate(int M, int D) {
		return M + "月" + D + "日";
	}

    public static boolean checkTime(String str){
        //判断当前时间的小时
        boolean flage = true;
        Time t = new Time();
        t.setToNow();
        String[] s = str.split(":");
        // True only when now is strictly later than the H:m:s string, compared field by field; an
        // exact match returns false. Example: now 14:05:00 vs 14:03:59 → hours tie, 5 > 3, true. A
        // third part is needed only when hours and minutes tie.
        if (t.hour > Integer.parseInt(s[0])) {
            return flage;
        }
        if(t.hour < Integer.parseInt(s[0])){
        	flage = false;
        	return flage;
        }
        if (t.minute > Integer.parseInt(s[1])) {
            return flage;
        }
        if(t.minute < Integer.parseInt(s[1])){
        	flage = false;
        	return flage;
        }
        if (t.second > Integer.parseInt(s[2])) {
            return flage;
        }
        else {
        	flage = false;
            return flage;
        }
    }
    
    public static String getWeek(String pTime) { 
    	String Week = ""; 
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
    	Calendar c = Calendar.getInstance(); 
    	try { 
    		c.setTime(format.parse(pTime)); 
    		} 
    	catch (ParseException e) { 
    		e.printStackTrace(); 
    		} 
    	// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); exactly one branch matches, giving one
    	// character.
    	if (c.get(Calendar.DAY_OF_WEEK) == 1) { 
    		Week += "天"; 
    		} 
    	if (c.get(Calendar.DAY_OF_WEEK) == 2) { 
    		Week += "一"; 
    		} 
    	if (c.get(Calendar.DAY_OF_WEEK) == 3) { 
    		Week += "二"; 
    		} 
    	if (c.get(Calendar.DAY_OF_WEEK) == 4) { 
    		Week += "三"; 
    		} 
    	if (c.get(Calendar.DAY_OF_WEEK) == 5) { 
    		Week += "四"; 
    		} 
    	if (c.get(Calendar.DAY_OF_WEEK) == 6) { 
    		Week += "五"; 
    		} 
    	if (c.get(Calendar.DAY_OF_WEEK) == 7) { 
    		Week += "六"; 
    		} 
    	return Week; 
    	} 
    
    public static String get_day_of_day(int i) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
    	Date date = new Date();  
    	Calendar calendar = new GregorianCalendar();  
    	calendar.setTime(date);  
		// add carries across month and year ends, so i=-1 on the first of a month gives the
		// previous month's last day.
		calendar.add(calendar.DATE,i);//把日期往后增加i天.正数往后推,负数往前移动  
		date=calendar.getTime(); //这个时间就是日期推移后的结果  
		String putDate = sdf.format(date);  
		return putDate;
    }
    
    public static long getTimeDifference(String sdate){
    	long times = 0;
	    Time t = new Time();
	    t.setToNow();
	    String[] s = sdate.split(":");
	    // Only hours and minutes count and a past target goes negative. Example: now 10:30,
	    // "12:15" → 2*60+15-30 = 105 min → 6,300,000 ms.
	    times = (Integer.parseInt(s[0]) - t.hour)*60 + Integer.parseInt(s[1]) - t.minute; 
	    times = times*60*1000; //由分钟变成秒，然后由秒变成毫秒 	
		return times;
    }
    public static Date toDate(String sdate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // An unparseable string leaves date null, so callers get null instead of an exception.
            date = df.parse(sdate);
        } catch (ParseException e) {

        }
        return date;
    }
    public static Date getDate() {
    	return new Date();
    }
    
    public static String dateToString(Date mDate){
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(mDate);
    }
    
    
    public static String getDateTime() {
    	 Time t = new Time();
         t.setToNow();
		// Fields are not zero-padded: 9:05 comes out as 9:5.
		return t.hour+":"+t.minute;
    }
    
    
    public static String getDateThree(long time) {
		Date date = new Date(time);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
}
