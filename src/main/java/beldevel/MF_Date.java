package beldevel;

/**
 * Converts between calendar dates, milliseconds since 1970-01-01 0:00 and Julian dates, with no
 * time zone applied.
 */
public class MF_Date {
/* returns the number of days of a month, 0 for an invalid month */
private static int daysInMonth(int month, boolean leap) {
	int r = 31;
	// The cases count months from 0, so case 1 is February and any month outside 1..12 falls to
	// default.
	switch(month-1) {
		case 1: {
			r = leap ? 29 : 28;
			break;
		}
		case 3: {
		    r = 30;
			break;
		}
		case 5: {
			r = 30;
			break;
		}
		case 8: {
			r = 30;
			break;
		}
		case 10: {
			r = 30;
			break;
		}
		case 0: {
			r = 31;
			break;
		}
		case 2: {
			r = 31;
			break;
		}
		case 4: {
			r = 31;
			break;
		}
		case 6: {
			r = 31;
			break;
		}
		case 7: {
			r = 31;
			break;
		}
		case 9: {
			r = 31;
			break;
		}
		case 11: {
			r = 31;
			break;
		}
		default:
			r=0;
	}
	return r;
}
/* returns the date of Easter Sunday of the given year (Gregorian calendar) */
public Long Easter(int theYear) {

	// Worked example for 2024: goldenNumber 10, century 20, epact 4, paschalDays 4, weekdayBase
	// 2516, offset 3, giving March 31.
	final int goldenNumber = theYear % 19;
	final int century = theYear / 100;
	final int epact = (century - century / 4 - (century * 8 + 13) / 25 + goldenNumber * 19 + 15) % 30;
	final int epactCorrection = epact / 28;
	final int correctionFactor = epact / 28 * (29 / (epact + 1));
	final int paschalDays = epact - (1 - (21 - goldenNumber) / 11 * correctionFactor) * epactCorrection;
	final int weekdayBase = theYear / 4 + theYear + paschalDays + 2 - century;
	final int offset = paschalDays - (century / 4 + weekdayBase) % 7;
	// An offset of 4 or more moves to April and day then drops 31, so offset 3 is March 31 and 4
	// is April 1.
	final int month = (offset + 40) / 44 + 3;
	final int day = offset + 28 - month / 4 * 31;

	return EncodeDate(theYear, month, day);
}
/* returns the milliseconds since January 1, 1970 for a date, 0 if the date is invalid */
public Long EncodeDate(int Year, int Month, int Day) {
	Long date_result = 0L;
	boolean isLeapYear = IsLeapYear(Year);
	// Only Month 1..12 and Day 1..days of that month are accepted; anything else returns 0.
	if(Month < 1 || Month > 12) return date_result;
	if(Day < 1 || Day > daysInMonth(Month,isLeapYear)) return date_result;
	// Adds whole years 1970..Year-1 at 366 or 365 days each, that is 31622400000 or 31536000000
	// ms.
	if(Year >= 1970) {
		for (int i = 1970; i < Year; i++) {
			if(IsLeapYear(i)) {
				date_result += 31622400000L;
			}
			else {
				date_result += 31536000000L;
			}

		}

	}
	else {
		// Before 1970 the years Year..1969 are subtracted, so January 1, 1969 gives
		// -31536000000.
		for (int i = 1969; i >= Year; i--) {
			if(IsLeapYear(i)) {
				date_result -= 31622400000L;
			}
			else {
				date_result -= 31536000000L;
			}

		}

	}
	// February takes the leap flag of Year itself. Example: 1970-03-01 gives (31+28)*86400000
	// = 5097600000.
	for (int i = 1; i < Month; i++) {
		date_result += daysInMonth(i, isLeapYear)*86400000L;

	}

	date_result += 86400000L*(Day-1);
	return date_result;
}

/***************************************************************************
                         EncodeDateTime()

 This function returns a DateTime-Millisecond-Long-Value with a given
 Date and Time.

***************************************************************************/
public Long EncodeDateTime(int Year, int Month, int Day, int Hour, int Minute, int Second, int Millisecond) {
//                              returns Long
	Long dateTimeResult = 0L;

	boolean        isLeapYear;

	/* If any value out of bounds, break out */
	isLeapYear = IsLeapYear(Year);

	if(Month < 1 || Month > 12) return dateTimeResult;
	if(Day < 1 || Day > daysInMonth(Month,isLeapYear)) return dateTimeResult;
	// The time must be 0..23 h, 0..59 min, 0..59 s and 0..999 ms, else 0 is returned.
	if(Hour < 0 || Hour > 23 || Minute < 0 || Minute > 59 || Second < 0 || Second > 59 || Millisecond < 0 || Millisecond > 999) return dateTimeResult;
	/* Add up the milliseconds contributed by previous years */
	if(Year >= 1970) {
		for (int i = 1970; i < Year; i++) {
			if(IsLeapYear(i)) {
				dateTimeResult += 31622400000L;
			}
			else {
				dateTimeResult += 31536000000L;
			}
		}


	}
	else {
		for (int i = 1969; i >= Year; i--) {
			if(IsLeapYear(i)) {
				dateTimeResult -= 31622400000L;
			}
			else {
				dateTimeResult -= 31536000000L;
			}
		}
	}

	/* Add up the milliseconds contributed by previous months */
	for (int i = 1; i < Month; i++) {
		dateTimeResult += daysInMonth(i,isLeapYear)*86400000L;
	}

	/* Add up the milliseconds contributed by all previous days */

	dateTimeResult += 86400000L*(Day-1);
	/* Add up the milliseconds contributed by the time of day */
	final Long timeresult = EncodeTime(Hour,Minute,Second,Millisecond);
	if(timeresult != null) {
		dateTimeResult += timeresult;
	}
	else {
		dateTimeResult = null;
	}
	return dateTimeResult;
}

/***************************************************************************
                         EncodeTime()

 This function returns a Milliseconds-Long-Value from Time.

***************************************************************************/
public Long EncodeTime(int Hour, int Minute, int Second, int Millisecond) {
//                                    returns Long
	Long timeValue;

	/* If any value out of bounds, break out */
	timeValue = 0L;
	if(Hour < 0 || Hour > 23 || Minute < 0 || Minute > 59 || Second < 0 || Second > 59 || Millisecond < 0 || Millisecond > 999) return timeValue;


	// Example: 1:02:03.004 gives 3600000+120000+3000+4 = 3723004.
	timeValue = 3600000L*Hour+60000L*Minute+1000L*Second+Millisecond;

	return timeValue;
}

/***************************************************************************
                         FromJulian()

 This function returns a DateTime-Long-Value from a Julian-Date-Value
 (Julian-Date 0 = 24 November 4714 B.C.)

***************************************************************************/
public Long FromJulian(double Julian) {
//                                    returns Long
	Long dateTimeResult;
	Long days;
	Long partofadayinmillis;
	/* The Julian-Date for 1st January 1970, 0:00am */
	final double JulDate01011970 = 2440587.5;
	/* Milliseconds per day (24*3600*1000) */
	final long DayDivisor = 86400000L;
	/* Seconds per day (24*3600) */
	final double SecondsPerDay = 86400.0;
	double julian;

	days = null;                                   /* full days */
	partofadayinmillis = null;                     /* part of a day in milliseconds, based on seconds */
	dateTimeResult = 0L;                           /* return value */
	// Julian days start at noon, so 2440587.5 is midnight on 1970-01-01. Math.round(x - 0.5)
	// equals floor(x), so dates before 1970 still leave a day fraction from 0 to 1.
	julian = Julian - JulDate01011970;             /* calculate days since January 1, 1970 */
	/* subtract 0.5, then round, to get the full days */
	days = Math.round(julian - 0.5);

	/* round to the specific second */
	partofadayinmillis = Math.round((julian - days)*SecondsPerDay)*1000L;

	// Example: Julian 2440588.0 gives 0 days plus 43200000 ms, noon on 1970-01-01. Parts below a
	// second are rounded to whole seconds.
	dateTimeResult = days*DayDivisor + partofadayinmillis;
	return dateTimeResult;
}

/***************************************************************************
                         IsLeapYear()

 This function returns true if passed Year is a Leapyear, else false.

***************************************************************************/
public boolean IsLeapYear(int Year) {
//                                    returns boolean
	/* a leap year is a year that can be exactly divided by 4  */
	/*                the years 1700, 1800 and 1900 however are no leap  */
	/*                years, they'd be the correction */
	/*     except thru 400 they can be divided too  */
	return Year % 4 == 0 && (Year % 100 != 0 || Year % 400 == 0);
}

/***************************************************************************
                         ToJulian()

 This function returns a Julian-Date-Value from a DateTime-Value
 (Julian-Date 0 = 24 November 4714 B.C.)

***************************************************************************/
public double ToJulian(Long DateTime) {
//                               returns double
	/* The Julian-Date for 01/01/1970 0:00:00am */
	final double JulDate01011970 = 2440587.5;
	/* Seconds per day (24*3600) */
	final double SecondsPerDay = 86400;

	/**************************************************************************/
	/* first step: evaluate how many full days are between this date and 01/01/1970 0:00:00am,
	               the DateTime value is a milliseconds value */

	/* second step: take the milliseconds of the remaining part of the day, count them
	               in full seconds and divide by the seconds of a day */

	/* third step: add the Julian-Date of 01/01/1970, the full days and the
	               fraction of a day */
	/**************************************************************************/
	final Long days = (DateTime != null) ? DateTime / 86400000 : null;
	// Division and remainder truncate toward zero, so before 1970 both are negative and still add
	// back up to the input.
	final Long milliseconds_since_1970 = (DateTime != null) ? DateTime % 86400000 : null;

	// Milliseconds below a whole second are dropped here.
	final Long seconds_since_1970 = (milliseconds_since_1970 != null) ? milliseconds_since_1970 / 1000 : null;

	final Double RoundedJulian = (days != null) ? JulDate01011970+days : null;

	Double rest_of_day = (seconds_since_1970 != null) ? seconds_since_1970/SecondsPerDay : null;

	// A null DateTime yields 0.0. Example: 43200500 gives 2440587.5 + 0 + 43200/86400 = 2440588.0.
	Double result = (rest_of_day != null) ? RoundedJulian + rest_of_day : null;
	/***************************************************************************/

	return result != null ? result : 0D;
}

}
