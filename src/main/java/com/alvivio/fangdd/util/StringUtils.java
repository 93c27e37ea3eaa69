package com.alvivio.fangdd.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

public class StringUtils {
	/**
	 * 计算距离,返回距离字符
	 * @param juli
	 * @return
	 */
	public static String calJuliStr(Integer juli){
		String juliStr="";
		// Under 1000 the value is shown as whole metres, e.g. 850 gives "850 m"; a null argument
		// throws on unboxing.
		if(juli<1000){
			juliStr=juli+" m";
		}else if(juli>=1000){
			double juli_d=(double)juli/1000.0D;
			// Two decimals rounded half up, e.g. 1234 gives "1.23 km" and 1235 gives about "1.24
			// km"; rounding works on the double, so it can land off by one.
			BigDecimal b   =   new   BigDecimal(juli_d).setScale(2, BigDecimal.ROUND_HALF_UP);
			juliStr=""+b+" km";
		}
		return juliStr;
	}
	
	/**
	 * 计算时间 返回 剩余 天
	 * @param resttime 剩余时间 单位 毫秒
	 * @return
	 */
	public static String calcRestDaysandHours(Long resttime){
		String reststr="";
		// Days and hours come from the absolute value; the sign of resttime only picks the prefix.
		double juli_abs=Math.abs(resttime)/1000.0;
		int rest_days=(int) (juli_abs/(3600.0*24));
		// Hours left after whole days, e.g. 90000000 ms is 1 day plus 1 hour.
		int rest_hours=(int) ((juli_abs-rest_days*24*3600)/3600.0);
		// A value of exactly zero matches neither branch and returns an empty string.
		if(resttime>0){
			if(rest_days>0){
				reststr="余"+rest_days+"天";
			}else{
				reststr="余"+rest_hours+"小时";
			}
		}else if(resttime<0){
			if(rest_days>0){
				reststr="超"+rest_days+"天";
			}else{
				reststr="超"+rest_hours+"小时";
			}
		}
		return reststr;
	}
	
	/**
	 * 计算相对时间
	 * @param pretime
	 * @return
	 */
	public static String calcRelativTime(Long pretime){
		
		String time_str="";
		Long nowtime=Calendar.getInstance().getTimeInMillis();
		// The span is absolute, so past and future times read the same.
		double span= Math.abs((nowtime-pretime)/1000.0);
		// Adding 0.5 before the int cast rounds to the nearest second.
		span=span+0.5;
		int span_t=(int)span;
		if(span_t<1){
			span_t=1;
			time_str=String.valueOf(span_t)+"秒";
		}else if(span_t>=1&&span_t<60){
			time_str=String.valueOf(span_t)+"秒";
		}else if(span_t>=60&&span_t<3600){
			span_t=span_t/60;
			time_str=String.valueOf(span_t)+"分钟";
		}else if(span_t>=3600&&span_t<(24*3600)){
			span_t=span_t/3600;
			time_str=String.valueOf(span_t)+"小时";
		}else if(span_t>=(24*3600)&&span_t<(24*3600*30)){
			span_t=span_t/(3600*24);
			time_str=String.valueOf(span_t)+"天";
		}else if(span_t>=(24*3600*30)&&span_t<(24*3600*365)){
			span_t=span_t/(24*3600*30);
			time_str=String.valueOf(span_t)+"月";
		}else{
			span_t=span_t/(24*3600*365);
			time_str=String.valueOf(span_t)+"年";
		}
		return time_str;
	}

	/**
	 * Constant alphabet string
	 */
	public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz`1234567890-=~!@#$%^&*()_+,./;'[]\\<>?:\"{}|";
	
	/** Collection to comma delimited string. */
	public static String collectionToCommaDelimitedString(Collection<?> coll) {
		return collectionToDelimitedString(coll, ",");
	}

	/** Collection to delimited string. */
	public static String collectionToDelimitedString(Collection<?> coll, String delim) {
		return collectionToDelimitedString(coll, delim, "", "");
	}

	/** Collection to delimited string. */
	public static String collectionToDelimitedString(Collection<?> coll, String delim, String prefix, String suffix) {
		// Null or empty input gives an empty string.
		if (CollectionUtils.isEmpty(coll)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator<?> it = coll.iterator();
		while (it.hasNext()) {
			// Prefix and suffix wrap every element, and the delimiter goes only between elements.
			sb.append(prefix).append(it.next()).append(suffix);
			if (it.hasNext()) {
				sb.append(delim);
			}
		}
		return sb.toString();
	}

	/**
	 * 
	 * 功能：创建指定长度的随机字符串，由大小写字母、数字和符号组成
	 * 
	 *@param size 长度
	 * @return 随机字符串
	 */
	public static String getRandom(int size) {
		StringBuffer res = new StringBuffer();
		for (int i = 0; i < size; i++) {
			// A new Random is made for every character.
			Random rd = new Random();
			int d = rd.nextInt(StringUtils.ALPHABET.length());
			res.append(StringUtils.ALPHABET.charAt(d));
		}
		return res.toString();
	}

	/**
	 * Determine if the given {@code CharSequence} is not {@code null} and has length.
	 *
	 * @param str target string
	 * @return a result of <code>str != null && str.length > 0</code>
	 */
	public static boolean hasLength(final CharSequence str) {
		return (str != null && str.length() > 0);
	}

	/**
	 * Determine if the given {@code CharSequence} is not {@code null} and has text.
	 *
	 * @param str target string
	 * @return a result of {@code str != null && str.length > 0 && str not be whitespace(space)}
	 */
	public static boolean hasText(final CharSequence str) {
		if (hasLength(str)) {
			int strLen = str.length();
			for (int i = 0; i < strLen; i++) {
				if (!Character.isWhitespace(str.charAt(i))) return true;
			}
		}
		return false;
	}

	/**
	 * isEqual
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean isEqual(String str1, String str2) {
		// Two nulls do not count as equal.
		if (str1 == null) return false;
		return str1.equals(str2);
	}

	/** Load string-list to one string line with delimiter char. */
	public static String loadStrList(List<String> list, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		for (String str : list) {
			buffer.append(str);
			// A delimiter follows every element, including the last one.
			buffer.append(delimiter);
		}
		return buffer.toString();
	}

	/** Parse string to string list. */
	public static List<String> parseStrList(String str, String delimiter) {
		List<String> list = null;
		if (str != null) {
			list = new ArrayList<String>();
			int i = str.indexOf(delimiter);
			int dl = delimiter.length();
			int f = 0;
			// Stops at the first empty piece or a leading delimiter, and drops the text after the
			// last delimiter, e.g. "a,b,c" with "," gives [a, b].
			while (i > f) {
				list.add(str.substring(f, i));
				f = i + dl;
				i = str.indexOf(delimiter, f);
			}
		}
		return list;
	}

	/** Tokenize to string array. */
	public static String[] tokenizeToStringArray(String str, String delimiters) {
		return tokenizeToStringArray(str, delimiters, true, true);
	}

	/** Tokenize to string array. */
	public static String[] tokenizeToStringArray(
			String str, String delimiters, boolean trimTokens,
			boolean ignoreEmptyTokens) {
		return toStringArray(tokenizeToStringList(str, delimiters, trimTokens, ignoreEmptyTokens));
	}

	/**
	 * 功能：Tokenize to string list
	 * 
	 * <pre>
	 * typical usage:
	 * {@code
	 * String testString = "xxx.xxx.xxxx.xxxxx.xxx";
	 * // ["xxx", "xxx", "xxxx", "xxxxx", "xxx"]
	 * ArrayList<String> example = tokenizeToStringList(testString, ".");
	 * }
	 * </pre>
	 * 
	 * @see {@link #tokenizeToStringList(String, String, boolean, boolean)}
	 */
	public static ArrayList<String> tokenizeToStringList(String str, String delimiters) {
		return tokenizeToStringList(str, delimiters, true, true);
	}

	/**
	 * 功能：Tokenize to string list
	 * @param str
	 * @param delimiters
	 * @param trimTokens
	 * @param ignoreEmptyTokens
	 * @return
	 */
	public static ArrayList<String> tokenizeToStringList(String str, String delimiters,
			boolean trimTokens, boolean ignoreEmptyTokens) {
		if (str == null) {
			return null;
		}
		// Each character in delimiters is its own separator, so runs of separators yield no empty
		// tokens.
		StringTokenizer st = new StringTokenizer(str, delimiters);
		ArrayList<String> tokens = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (trimTokens) {
				token = token.trim();
			}
			if (!ignoreEmptyTokens || token.length() > 0) {
				tokens.add(token);
			}
		}
		return tokens;
	}

	/** To string array. */
	public static String[] toStringArray(Collection<String> coll) {
		return (coll == null) ? null : coll.toArray(new String[coll.size()]);
	}
	/**
	 * 
	 * 功能：UTF-8 Charset.name()
	 */
	private static final String UTF_8 = "UTF-8";
	
	/**
	 * 功能：将给定的字符串转换为 charsetName
	 * 
	 * @param str
	 * @param charsetName
	 * @return
	 */
	public static byte[] getBytesUnchecked(String str, String charsetName) {
		try {
			// Null input gives null rather than an exception.
			return (str == null) ? null : str.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			throw newIllegalStateException(charsetName, e);
		}
	}
	/**
	 * 功能：将给定的字符串转换为 UTF-8 编码格式
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] getBytesUtf8(String str) {
		return getBytesUnchecked(str, UTF_8);
	}

	/**
	 * 功能：创建 IllegalStateException
	 * 
	 * @param charsetName
	 * @param e
	 * @return
	 */
	private static IllegalStateException newIllegalStateException(String charsetName,
			UnsupportedEncodingException e) {
		return new IllegalStateException(charsetName + ": " + e);
	}
	
	/**
	 * 功能：将毫秒数据转换为时间格式
	 * @param time
	 * @param format
	 * @return
	 */
	public static String toStringTime(long time,DateFormat format){
		
		return format.format(new Date(time));
	}
	
}
