/*
 * Tests MF_Date's conversions between calendar fields and milliseconds since 1970, its leap years,
 * its Easter date and its Julian dates, with java.time as the reference.
 */
package beldevel;

import static org.junit.Assert.*;

import java.time.LocalDate;

import org.junit.Test;

public class MF_DateTest {

	private final MF_Date date = new MF_Date();

	/**
	 * Gives the midnight of a date in ms since 1970 as epoch days times 86400000, so 1970-01-02
	 * gives 86400000.
	 */
	private static long day(int year, int month, int day) {
		return LocalDate.of(year, month, day).toEpochDay() * 86400000L;
	}

	@Test
	public void encodesMillisecondsSince1970AndZeroWhenInvalid() {
		assertEquals(0L, (long) date.EncodeDate(1970, 1, 1));
		assertEquals(day(2024, 2, 29), (long) date.EncodeDate(2024, 2, 29));
		assertEquals(day(1900, 3, 1), (long) date.EncodeDate(1900, 3, 1));
		// 3723004 ms is 1 h 2 min 3 s 4 ms, that is 3600000 + 120000 + 3000 + 4; a day before 1970
		// still adds its time to that day's midnight.
		assertEquals(day(1969, 12, 31) + 3723004L, (long) date.EncodeDateTime(1969, 12, 31, 1, 2, 3, 4));
		assertEquals(3723004L, (long) date.EncodeTime(1, 2, 3, 4));
		// Invalid fields all give 0, the same value as 1970-01-01.
		assertEquals(0L, (long) date.EncodeDate(2023, 2, 29));
		assertEquals(0L, (long) date.EncodeDate(2023, 13, 1));
		assertEquals(0L, (long) date.EncodeDateTime(2023, 4, 31, 0, 0, 0, 0));
		assertEquals(0L, (long) date.EncodeDateTime(2023, 4, 30, 24, 0, 0, 0));
		assertEquals(0L, (long) date.EncodeTime(0, 0, 60, 0));
	}

	@Test
	public void leapYearsFollowTheCenturyRule() {
		assertTrue(date.IsLeapYear(2024));
		assertTrue(date.IsLeapYear(2000));
		assertFalse(date.IsLeapYear(1900));
		assertFalse(date.IsLeapYear(2023));
	}

	@Test
	public void easterIsTheGregorianEasterSunday() {
		assertEquals(day(2024, 3, 31), (long) date.Easter(2024));
		assertEquals(day(2025, 4, 20), (long) date.Easter(2025));
		assertEquals(day(1818, 3, 22), (long) date.Easter(1818));
		assertEquals(day(2038, 4, 25), (long) date.Easter(2038));
	}

	@Test
	public void convertsToAndFromJulianDates() {
		long noon2000 = date.EncodeDateTime(2000, 1, 1, 12, 0, 0, 0);
		// Julian date 2451545.0 is noon on 2000-01-01, and 2440587.0 is noon the day before 1970
		// began, -43200000 ms.
		assertEquals(2451545.0, date.ToJulian(noon2000), 1e-9);
		assertEquals(noon2000, (long) date.FromJulian(2451545.0));
		assertEquals(2440587.0, date.ToJulian(-43200000L), 1e-9);
		assertEquals(-43200000L, (long) date.FromJulian(2440587.0));
		// This round trip uses a fractional Julian day, so the time of day must survive both ways.
		assertEquals(2440587.75, date.ToJulian(date.FromJulian(2440587.75)), 1e-9);
	}
}
