package com.welnozo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CSUtil {

	/**
	 * One formatter per thread, two-digit year, since SimpleDateFormat is not thread-safe.
	 */
	private static ThreadLocal<SimpleDateFormat> sdf = 
			ThreadLocal.withInitial(() -> new SimpleDateFormat("MM/dd/yy"));

	/**
	 * Returns a string representation of the specified date
	 * @param date 
	 * @return string
	 */
	public static String getStringOfDate(Date date) {
		return sdf.get().format(date);
	}

	/**
	 * Get the date for the given String
	 * @param dateString
	 * @return Date
	 * @throws ParseException
	 */
	public static Date getDateOfString(String dateString)
			throws java.text.ParseException {
		// Throws ParseException if the start of the text does not parse. Trailing text after a
		// match is ignored.
		return sdf.get().parse(dateString);
	}
	
	/**
	 * Get the String representation of the boolean
	 * @param b
	 * @return String
	 */
	public static String getStringOfBoolean(boolean b) {
		return (Boolean.toString(b));
	}

	/**
	 * Get the boolean for the given String
	 * @param source
	 * @return true or false
	 */
	public static boolean getBooleanOfString(String source) {
		// True only for "true" in any case. Null or any other text gives false.
		return Boolean.parseBoolean(source);
	}
}
