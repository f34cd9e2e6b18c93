/*
 * Translates between the category names used in input keys and the integer indices of the exposure
 * matrices, mostly as name-to-number and number-to-name pairs for person, device position, usage,
 * posture, technology, SAR type, environment, activity and time of day. Each name-to-number method
 * tests its names in turn with equalsIgnoreCase and returns -1 when none matches. Each
 * number-to-name method gives back the matching name for the same index, or "ERROR" outside the
 * range, so calculateEI can label any loop index. A null name throws NullPointerException at the
 * first comparison.
 */
package be.dradenia.intec.wica.deus.EI;

public class MatrixLookupFunctions {
	/**
	 * Indices run 0..3 in the order child, student, worker, elderly. Matching ignores case, so
	 * "Worker" gives 2, but spaces are not trimmed, so " worker" gives -1.
	 */
	public static int givePersonNumber(String usertype) {
		if (usertype.equalsIgnoreCase("child"))
			return 0;
		if (usertype.equalsIgnoreCase("student"))
			return 1;
		if (usertype.equalsIgnoreCase("worker"))
			return 2;
		if (usertype.equalsIgnoreCase("elderly"))
			return 3;
		return -1;

	}

	/**
	 * Reverses givePersonNumber for 0..3. Any other value, including the -1 returned for an
	 * unknown name, gives "ERROR".
	 */
	public static String givePersonString(int usertype) {
		if (usertype == 0)
			return ("child");
		else if (usertype == 1)
			return ("student");
		else if (usertype == 2)
			return ("worker");
		else if (usertype == 3)
			return ("elderly");
		else
			return ("ERROR");
	}

	/**
	 * Each name joins a device and its position with a hyphen and must match whole, so "phone-ear"
	 * gives 0 while "phone" or "ear" alone gives -1.
	 */
	public static int giveDevicePositionNumber(String devicepostype) {
		if (devicepostype.equalsIgnoreCase("phone-ear"))
			return 0;
		if (devicepostype.equalsIgnoreCase("phone-front"))
			return 1;
		if (devicepostype.equalsIgnoreCase("phone-table"))
			return 2;
		if (devicepostype.equalsIgnoreCase("tablet-front"))
			return 3;
		if (devicepostype.equalsIgnoreCase("tablet-table"))
			return 4;
		if (devicepostype.equalsIgnoreCase("tablet-lap"))
			return 5;
		if (devicepostype.equalsIgnoreCase("laptop-table"))
			return 6;
		if (devicepostype.equalsIgnoreCase("laptop-lap"))
			return 7;
		return -1;
	}

	public static String giveDevicePositionString(int devpostype) {
		if (devpostype == 0)
			return "phone-ear";
		else if (devpostype == 1)
			return "phone-front";
		else if (devpostype == 2)
			return "phone-table";
		else if (devpostype == 3)
			return "tablet-front";
		else if (devpostype == 4)
			return "tablet-table";
		else if (devpostype == 5)
			return "tablet-lap";
		else if (devpostype == 6)
			return "laptop-table";
		else if (devpostype == 7)
			return "laptop-lap";
		else
			return "ERROR";
	}

	/**
	 * Numbers bare positions ear, lap, table and front as 0..3. This order differs from the
	 * device-position list, and no method turns these indices back into names.
	 */
	public static int givePositionTypeNumber(String positiontype) {
		if (positiontype.equalsIgnoreCase("ear"))
			return 0;
		if (positiontype.equalsIgnoreCase("lap"))
			return 1;
		if (positiontype.equalsIgnoreCase("table"))
			return 2;
		if (positiontype.equalsIgnoreCase("front"))
			return 3;
		return -1;
	}

	/**
	 * The last name contains a space that must match exactly: "no usage" gives 3, but "no-usage"
	 * gives -1.
	 */
	public static int giveUsageNumber(String usagetype) {
		if (usagetype.equalsIgnoreCase("heavy"))
			return 0;
		if (usagetype.equalsIgnoreCase("moderate"))
			return 1;
		if (usagetype.equalsIgnoreCase("light"))
			return 2;
		if (usagetype.equalsIgnoreCase("no usage"))
			return 3;
		return -1;
	}

	public static String giveUsageString(int usagetype) {
		if (usagetype == 0)
			return "heavy";
		else if (usagetype == 1)
			return "moderate";
		else if (usagetype == 2)
			return "light";
		else if (usagetype == 3)
			return "no usage";
		else
			return "ERROR";
	}

	/**
	 * Only two postures exist, so the valid range is 0..1.
	 */
	public static int givePostureNumber(String posturetype) {
		if (posturetype.equalsIgnoreCase("standing"))
			return 0;
		if (posturetype.equalsIgnoreCase("sitting"))
			return 1;
		return -1;
	}

	public static String givePostureString(int posturetype) {
		if (posturetype == 0)
			return "standing";
		else if (posturetype == 1)
			return "sitting";
		else
			return "ERROR";
	}

	/**
	 * Seven exact names map to 0..6 in the same order that giveTechnologyTypeString reverses.
	 */
	public static int giveTechnologyCellNumber(String techBStype) {
		if (techBStype.equalsIgnoreCase("GSM900-macro"))
			return 0;
		if (techBStype.equalsIgnoreCase("UMTS-macro"))
			return 1;
		if (techBStype.equalsIgnoreCase("UMTS-femto"))
			return 2;
		if (techBStype.equalsIgnoreCase("LTE800-macro"))
			return 3;
		if (techBStype.equalsIgnoreCase("LTE2600-femto"))
			return 4;
		if (techBStype.equalsIgnoreCase("WiFi2400"))
			return 5;
		if (techBStype.equalsIgnoreCase("WiFi5000"))
			return 6;
		// Fallback for unlisted UMTS names. startsWith is case-sensitive and runs only after the
		// exact tests, so "UMTS" or "UMTS-pico" gives 1, "umts" gives -1, and "UMTS-FEMTO" has
		// already returned 2.
		if (techBStype.startsWith("UMTS"))
			return 1;
		return -1;
	}

	/**
	 * Index 1 always comes back as "UMTS-macro", whichever UMTS name produced it.
	 */
	public static String giveTechnologyTypeString(int techBStype) {
		if (techBStype == 0)
			return "GSM900-macro";
		else if (techBStype == 1)
			return "UMTS-macro";
		else if (techBStype == 2)
			return "UMTS-femto";
		else if (techBStype == 3)
			return "LTE800-macro";
		else if (techBStype == 4)
			return "LTE2600-femto";
		else if (techBStype == 5)
			return "WiFi2400";
		else if (techBStype == 6)
			return "WiFi5000";
		else
			return "ERROR";
	}

	/**
	 * "loc" gives 0 and "wb" gives 1, the same values calculateEI's SARtype uses as the last index
	 * of its SAR matrices.
	 */
	public static int giveSARNumber(String sartype) {
		if (sartype.equalsIgnoreCase("loc"))
			return 0;
		if (sartype.equalsIgnoreCase("wb"))
			return 1;
		// return -1 If the type is not in the lists (= Error)
		return -1;
	}

	public static String giveSARString(int userlocationtype) {
		if (userlocationtype == 0)
			return ("loc");
		else if (userlocationtype == 1)
			return ("wb");
		else
			return ("ERROR");
	}

	/**
	 * Returns the environment number for the given string.
	 * @param userlocationtype the environment name
	 * @return the vector index that belongs to the given string
	 */
	public static int giveEnvironmentNumber(String userlocationtype) {
		// "outdoor" alone matches nothing and gives -1; the area word after it is required.
		if (userlocationtype.equalsIgnoreCase("indoor"))
			return 0;
		if (userlocationtype.equalsIgnoreCase("outdoor rural"))
			return 1;
		if (userlocationtype.equalsIgnoreCase("outdoor suburban"))
			return 2;
		if (userlocationtype.equalsIgnoreCase("outdoor urban"))
			return 3;
		if (userlocationtype.equalsIgnoreCase("car"))
			return 4;
		if (userlocationtype.equalsIgnoreCase("train"))
			return 5;
		// return -1 If the type is not in the lists (= Error)
		return -1;
	}

	public static String giveEnvironmentString(int userlocationtype) {
		if (userlocationtype == 0)
			return "indoor";
		else if (userlocationtype == 1)
			return "outdoor rural";
		else if (userlocationtype == 2)
			return "outdoor suburban";
		else if (userlocationtype == 3)
			return "outdoor urban";
		else if (userlocationtype == 4)
			return "car";
		else if (userlocationtype == 5)
			return "train";
		else
			return "ERROR";
	}

	public static int giveActivityNumber(String activitytype) {
		if (activitytype.equalsIgnoreCase("no activity"))
			return 0;
		if (activitytype.equalsIgnoreCase("voice"))
			return 1;
		if (activitytype.equalsIgnoreCase("data"))
			return 2;
		// return -1 If the type is not in the lists (= Error)
		return -1;
	}

	public static String giveActivityString(int activitytype) {
		if (activitytype == 0)
			return "no activity";
		else if (activitytype == 1)
			return "voice";
		else if (activitytype == 2)
			return "data";
		else
			return "ERROR";
	}

	public static int giveTimeOfDayNumber(String timeofday) {
		if (timeofday.equalsIgnoreCase("morning"))
			return 0;
		if (timeofday.equalsIgnoreCase("afternoon"))
			return 1;
		if (timeofday.equalsIgnoreCase("evening"))
			return 2;
		if (timeofday.equalsIgnoreCase("night"))
			return 3;
		// return -1 If the type is not in the lists (= Error)
		return -1;
	}

	public static String giveTimeOfDayString(int timeofday) {
		if (timeofday == 0)
			return "morning";
		else if (timeofday == 1)
			return "afternoon";
		else if (timeofday == 2)
			return "evening";
		else if (timeofday == 3)
			return "night";
		else
			return "ERROR";
	}

	/**
	 * For a given time duration, that can be morning, afternoon, evening, or
	 * night, this function gives the number of seconds.
	 */
	public static int giveTimeDurationSeconds(int timeofday) {
		// Each of the four periods counts as 3600 seconds, and calculateEI multiplies this into
		// every downlink term. Indices outside 0..3 return -100000000, which no valid duration can
		// equal.
		if (timeofday == 0)
			return 3600;
		else if (timeofday == 1)
			return 3600;
		else if (timeofday == 2)
			return 3600;
		else if (timeofday == 3)
			return 3600;
		else
			// some large negative error value
			return -100000000;
	}

	/**
	 * Returns the same index as giveTimeOfDayNumber for the same name (morning 0 through night 3,
	 * -1 otherwise). Passing that index to giveTimeDurationSeconds gives the seconds.
	 */
	public static int giveTimeDuration(String timeOfDayString) {
		if (timeOfDayString.equalsIgnoreCase("morning"))
			return 0;
		else if (timeOfDayString.equalsIgnoreCase("afternoon"))
			return 1;
		else if (timeOfDayString.equalsIgnoreCase("evening"))
			return 2;
		else if (timeOfDayString.equalsIgnoreCase("night"))
			return 3;
		else
			return -1;
	}
}
