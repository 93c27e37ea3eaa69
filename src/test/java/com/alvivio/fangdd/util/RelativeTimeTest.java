package com.alvivio.fangdd.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "…前" labels of the feed and the lists: StringUtils.calcRelativTime. */
public class RelativeTimeTest {

	private static final long DAY = 24 * 3600 * 1000L;

	private static String ago(long millis) {
		return StringUtils.calcRelativTime(System.currentTimeMillis() - millis);
	}

	@Test
	public void countsUpFromSecondsToYears() {
		assertEquals("5秒", ago(5000));
		assertEquals("2分钟", ago(150 * 1000L));
		assertEquals("3小时", ago(3 * 3600 * 1000L + 60000));
		assertEquals("29天", ago(29 * DAY + 60000));
		assertEquals("1月", ago(30 * DAY + 60000));
		assertEquals("12月", ago(364 * DAY));
		assertEquals("1年", ago(365 * DAY + 60000));
		assertEquals("1年", ago(540 * DAY));
		assertEquals("2年", ago(2 * 365 * DAY + 60000));
	}
}
