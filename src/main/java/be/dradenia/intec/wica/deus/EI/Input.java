package be.dradenia.intec.wica.deus.EI;

import java.util.Arrays;

/**
 * The input of the exposure index: fractions of the population, uplink time durations, SAR
 * values, uplink transmit powers and downlink power densities, entered under colon-separated keys
 * of the words that MatrixLookupFunctions knows.
 * <p>
 * Dimensions: T time of day (4), R technology (7), M person (4), E environment (6), P posture (2),
 * A activity (3), D device position (8), U usage (4), S SAR type (2). A plain technology word such
 * as "UMTS" stands for each of its cells ("UMTS-macro", "UMTS-femto"); a value string "h:m:l:n"
 * fills the usage classes heavy, moderate, light and no usage, in that order. Every enter and
 * check method returns null when all is well and a message otherwise.
 */
public class Input {

	/**
	 * A letter's position here is its dimension index, the same index used for SIZES. A dims
	 * string passed to parse may use only these letters.
	 */
	private static final String DIMENSIONS = "TRMEPADUS";
	private static final int[] SIZES = { 4, 7, 4, 6, 2, 3, 8, 4, 2 };
	/**
	 * Each constant indexes SIZES and the per-dimension arrays that parse returns, whatever order
	 * a key names the dimensions in.
	 */
	private static final int T = 0, R = 1, M = 2, E = 3, P = 4, A = 5, D = 6, U = 7, S = 8;

	/** [T][R][M][E][P][A][D][U] */
	public static double[][][][][][][][] fractions = new double[4][7][4][6][2][3][8][4];
	/** Uplink seconds, [T][R][M][E][P][A][D][U] */
	public static double[][][][][][][][] timedurations = new double[4][7][4][6][2][3][8][4];
	/** [R][M][P][D][S] */
	public static double[][][][][] SAR_Tx_matrix = new double[7][4][2][8][2];
	/** [R][M][P][S] */
	public static double[][][][] SAR_Rx_matrix = new double[7][4][2][2];
	/** [R][E][A][D] */
	public static double[][][][] PTxmatrix = new double[7][6][3][8];
	/** [T][R][E] */
	public static double[][][] Smatrix = new double[4][7][6];

	/** Key technology:posture:person:SAR type. */
	public static String enterSARRXmatrix(String key, double value) {
		// parse throws IllegalArgumentException for a wrong word count or an unknown word before
		// any cell is written; the catch returns its message.
		try {
			// This matrix has no time, environment, activity, device or usage axis, so those
			// all-index rows of i go unused.
			int[][] i = parse(key, "RPMS");
			for (int r : i[R]) for (int m : i[M]) for (int p : i[P]) for (int s : i[S])
				SAR_Rx_matrix[r][m][p][s] = value;
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/** Key technology:posture:person:SAR type:device position. */
	public static String enterSARTXmatrix(String key, double value) {
		try {
			int[][] i = parse(key, "RPMSD");
			for (int r : i[R]) for (int m : i[M]) for (int p : i[P]) for (int d : i[D]) for (int s : i[S])
				SAR_Tx_matrix[r][m][p][d][s] = value;
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/** Key technology:environment:activity:device position. */
	public static String enterPTXmatrix(String key, double value) {
		try {
			int[][] i = parse(key, "READ");
			for (int r : i[R]) for (int e : i[E]) for (int a : i[A]) for (int d : i[D])
				PTxmatrix[r][e][a][d] = value;
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/** Key technology:environment:time of day. */
	public static String enterSmatrix(String key, double value) {
		try {
			int[][] i = parse(key, "RET");
			for (int t : i[T]) for (int r : i[R]) for (int e : i[E])
				Smatrix[t][r][e] = value;
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/** Key technology:time of day:activity:posture:device position, for every person and environment. */
	public static String enterTimeDuration(String key, String values) {
		try {
			// The key names no person or environment, so every person and environment of each
			// named cell gets the same four usage values.
			fill(timedurations, parse(key, "RTAPD"), usageValues(values));
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/** Key technology:time of day:activity:person:posture:environment:device position. */
	public static String enterFraction(String key, String values) {
		try {
			fill(fractions, parse(key, "RTAMPED"), usageValues(values));
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/** Key technology:time of day:activity:usage:person:posture:environment:device position. */
	public static String enterFraction(String key, double value) {
		try {
			int[][] i = parse(key, "RTAUMPED");
			// Only the named usage class is written, because fill visits just i[U][0]. The other
			// three classes keep their old values, not the zeros in this array.
			double[] values = new double[SIZES[U]];
			// i[U] always has exactly one entry here: a usage word maps to a single index, and an
			// unknown word has already thrown in parse.
			values[i[U][0]] = value;
			fill(fractions, i, values);
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	/** The fractions of each time of day and technology sum to at most 1. */
	public static String checkFractionSums() {
		for (int t = 0; t < SIZES[T]; t++)
			for (int r = 0; r < SIZES[R]; r++) {
				// The sum runs over every person, environment, posture, activity, device position
				// and usage class of this time and technology.
				double sum = 0;
				for (double[][][][][] m : fractions[t][r]) for (double[][][][] e : m) for (double[][][] p : e)
					for (double[][] a : p) for (double[] d : a) for (double f : d)
						sum += f;
				// The 1e-9 margin lets entries meant to total exactly 1 pass despite
				// floating-point rounding.
				if (sum < 0 || sum > 1 + 1e-9)
					return "Fractions for " + MatrixLookupFunctions.giveTimeOfDayString(t) + ":"
							+ MatrixLookupFunctions.giveTechnologyTypeString(r) + " sum to " + sum
							+ ", outside 0..1";
			}
		return null;
	}

	/** The uplink times of all activities of one user lie within the time of day's duration. */
	public static String checkTimeDurationSums() {
		// One slot per matrix axis T..U. S is 8, the count of those axes, and is not used as a SAR
		// index here.
		int[] c = new int[S];
		for (c[T] = 0; c[T] < SIZES[T]; c[T]++) for (c[R] = 0; c[R] < SIZES[R]; c[R]++)
			for (c[M] = 0; c[M] < SIZES[M]; c[M]++) for (c[E] = 0; c[E] < SIZES[E]; c[E]++)
				for (c[P] = 0; c[P] < SIZES[P]; c[P]++) for (c[D] = 0; c[D] < SIZES[D]; c[D]++)
					for (c[U] = 0; c[U] < SIZES[U]; c[U]++) {
						double sum = 0;
						// Activities share the period, so their times add: 3000 s of voice plus
						// 1000 s of data counts as 4000 s.
						for (c[A] = 0; c[A] < SIZES[A]; c[A]++) {
							double time = timedurations[c[T]][c[R]][c[M]][c[E]][c[P]][c[A]][c[D]][c[U]];
							// The first negative value ends the check, and later cells are not
							// examined.
							if (time < 0)
								return "Negative time duration for " + cell(c);
							sum += time;
						}
						if (sum > MatrixLookupFunctions.giveTimeDurationSeconds(c[T]))
							return "Time durations for " + MatrixLookupFunctions.giveTimeOfDayString(c[T]) + ":"
									+ MatrixLookupFunctions.giveTechnologyTypeString(c[R]) + ":"
									+ MatrixLookupFunctions.givePersonString(c[M]) + ":"
									+ MatrixLookupFunctions.giveEnvironmentString(c[E]) + ":"
									+ MatrixLookupFunctions.givePostureString(c[P]) + ":"
									+ MatrixLookupFunctions.giveDevicePositionString(c[D]) + ":"
									+ MatrixLookupFunctions.giveUsageString(c[U]) + " sum to " + sum + " s, more than "
									+ MatrixLookupFunctions.giveTimeDurationSeconds(c[T]) + " s";
					}
		return null;
	}

	/**
	 * Every cell with a fraction has a downlink SAR value of the SAR type, and an uplink one where
	 * it has an uplink time. A missing transmit power or power density counts as no field.
	 */
	public static String checkFieldsFromNonZeroFractions(int SARtype) {
		int[] c = new int[S];
		for (c[T] = 0; c[T] < SIZES[T]; c[T]++) for (c[R] = 0; c[R] < SIZES[R]; c[R]++)
			for (c[M] = 0; c[M] < SIZES[M]; c[M]++) for (c[E] = 0; c[E] < SIZES[E]; c[E]++)
				for (c[P] = 0; c[P] < SIZES[P]; c[P]++) for (c[A] = 0; c[A] < SIZES[A]; c[A]++)
					for (c[D] = 0; c[D] < SIZES[D]; c[D]++) for (c[U] = 0; c[U] < SIZES[U]; c[U]++) {
						// Only an exact zero skips the cell. Any other value, even a negative one,
						// needs the fields below.
						if (fractions[c[T]][c[R]][c[M]][c[E]][c[P]][c[A]][c[D]][c[U]] == 0)
							continue;
						// A zero or negative SAR value counts as missing.
						if (SAR_Rx_matrix[c[R]][c[M]][c[P]][SARtype] <= 0)
							return "No " + MatrixLookupFunctions.giveSARString(SARtype) + " SAR_RX for " + cell(c);
						// SAR_TX is required only where the cell has an uplink time above zero.
						if (timedurations[c[T]][c[R]][c[M]][c[E]][c[P]][c[A]][c[D]][c[U]] > 0
								&& SAR_Tx_matrix[c[R]][c[M]][c[P]][c[D]][SARtype] <= 0)
							return "No " + MatrixLookupFunctions.giveSARString(SARtype) + " SAR_TX for " + cell(c);
					}
		return null;
	}

	/**
	 * @return for each dimension the indices the key names, in the order of dims; every index for
	 *         a dimension the key doesn't name
	 */
	private static int[][] parse(String key, String dims) {
		// String.split drops trailing empty words, so "a:b:" counts as two words and is checked
		// against dims as such.
		String[] words = key.split(":");
		if (words.length != dims.length())
			throw new IllegalArgumentException("Key " + key + " has " + words.length + " words, "
					+ dims.length() + " expected");
		// Every axis starts with all its indices; only the axes that dims names are narrowed
		// below.
		int[][] indices = new int[SIZES.length][];
		for (int d = 0; d < SIZES.length; d++) {
			indices[d] = new int[SIZES[d]];
			for (int i = 0; i < SIZES[d]; i++)
				indices[d][i] = i;
		}
		for (int w = 0; w < words.length; w++) {
			// The word's position in the key picks its dimension from dims, so a key follows the
			// dims order, not TRMEPADUS.
			int d = DIMENSIONS.indexOf(dims.charAt(w));
			// Spaces around a word are trimmed, so "UMTS : standing" still matches.
			indices[d] = lookup(d, words[w].trim());
			if (indices[d].length == 0)
				throw new IllegalArgumentException("Unknown word '" + words[w] + "' in key " + key);
		}
		return indices;
	}

	private static int[] lookup(int dimension, String word) {
		int index;
		switch (dimension) {
		case T: index = MatrixLookupFunctions.giveTimeOfDayNumber(word); break;
		// A technology word may name several cells. Every other dimension yields at most one
		// index.
		case R: return cells(word);
		case M: index = MatrixLookupFunctions.givePersonNumber(word); break;
		case E: index = MatrixLookupFunctions.giveEnvironmentNumber(word); break;
		case P: index = MatrixLookupFunctions.givePostureNumber(word); break;
		case A: index = MatrixLookupFunctions.giveActivityNumber(word); break;
		case D: index = MatrixLookupFunctions.giveDevicePositionNumber(word); break;
		case U: index = MatrixLookupFunctions.giveUsageNumber(word); break;
		default: index = MatrixLookupFunctions.giveSARNumber(word);
		}
		// A negative index from the lookup means an unknown word; the empty result makes parse
		// throw.
		return index < 0 ? new int[0] : new int[] { index };
	}

	/** The technology cells whose names start with the word, ignoring case. */
	private static int[] cells(String word) {
		int[] found = new int[SIZES[R]];
		int n = 0;
		// The empty word matches nothing, although every name starts with it. Matching is a
		// case-insensitive prefix: "umts" reaches UMTS-macro, UMTS-femto and any other name
		// sharing that prefix.
		for (int r = 0; r < SIZES[R] && !word.isEmpty(); r++)
			if (MatrixLookupFunctions.giveTechnologyTypeString(r).toLowerCase().startsWith(word.toLowerCase()))
				found[n++] = r;
		// Trims the array to the cells found, which may be none.
		return Arrays.copyOf(found, n);
	}

	private static double[] usageValues(String values) {
		// Exactly four parts, heavy to no usage, are required; a missing or extra part is
		// rejected.
		String[] parts = values.split(":");
		if (parts.length != SIZES[U])
			throw new IllegalArgumentException("Values " + values + " are not heavy:moderate:light:no usage");
		double[] result = new double[SIZES[U]];
		for (int u = 0; u < SIZES[U]; u++) {
			try {
				result[u] = Double.parseDouble(parts[u].trim());
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Value '" + parts[u] + "' of " + values + " is not a number");
			}
		}
		return result;
	}

	/** Sets values[u] in every cell the indices name. */
	private static void fill(double[][][][][][][][] matrix, int[][] i, double[] values) {
		// Assigns rather than adds. Cells outside the named indices keep their values.
		for (int t : i[T]) for (int r : i[R]) for (int m : i[M]) for (int e : i[E])
			for (int p : i[P]) for (int a : i[A]) for (int d : i[D]) for (int u : i[U])
				matrix[t][r][m][e][p][a][d][u] = values[u];
	}

	/**
	 * Labels a cell in the T:R:M:E:P:A:D:U order of the fraction matrix, for the check messages.
	 */
	private static String cell(int[] c) {
		return MatrixLookupFunctions.giveTimeOfDayString(c[T]) + ":" + MatrixLookupFunctions.giveTechnologyTypeString(c[R])
				+ ":" + MatrixLookupFunctions.givePersonString(c[M]) + ":" + MatrixLookupFunctions.giveEnvironmentString(c[E])
				+ ":" + MatrixLookupFunctions.givePostureString(c[P]) + ":" + MatrixLookupFunctions.giveActivityString(c[A])
				+ ":" + MatrixLookupFunctions.giveDevicePositionString(c[D]) + ":" + MatrixLookupFunctions.giveUsageString(c[U]);
	}
}
