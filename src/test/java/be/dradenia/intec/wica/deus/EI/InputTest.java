/*
 * Tests Input's keyed entry methods, its wildcard expansion and its three checks against the
 * static matrices. Each check returns null when the input is accepted and a message otherwise. The
 * first test enters a full femto scenario and recomputes one exposure contribution by hand. The
 * other tests feed in bad keys, sums that are too large and fractions with no SAR, and expect a
 * message back.
 */
package be.dradenia.intec.wica.deus.EI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class InputTest {

	// afternoon, UMTS-femto, worker, indoor, standing, voice, phone-ear
	private static final int T = 1, R = 2, M = 2, E = 0, P = 0, A = 1, D = 0, WB = 1;

	/**
	 * Input's matrices are public static, so values entered by one test would stay for the next
	 * unless each test starts from fresh zeroed arrays.
	 */
	@Before
	public void clear() {
		Input.fractions = new double[4][7][4][6][2][3][8][4];
		Input.timedurations = new double[4][7][4][6][2][3][8][4];
		Input.SAR_Tx_matrix = new double[7][4][2][8][2];
		Input.SAR_Rx_matrix = new double[7][4][2][2];
		Input.PTxmatrix = new double[7][6][3][8];
		Input.Smatrix = new double[4][7][6];
	}

	@Test
	public void contributionOfTheFemtoScenarioAsCalculateEIEntersIt() {
		// A plain "UMTS" matches every technology whose name starts with it, so this sets the SAR
		// for both the macro and the femto cells.
		assertNull(Input.enterSARRXmatrix("UMTS:standing:worker:wb", 0.003));
		assertNull(Input.enterSARTXmatrix("UMTS:standing:worker:wb:phone-ear", 0.00495));
		assertNull(Input.enterPTXmatrix("UMTS-femto:indoor:voice:phone-ear", 2.8521e-07));
		assertNull(Input.enterSmatrix("UMTS-femto:indoor:afternoon", 5.1847e-06));
		// The key names no person or environment, so these four usage values fill every person and
		// environment: heavy 30 s, moderate 10 s, light 3 s, none 0 s.
		assertNull(Input.enterTimeDuration("UMTS:afternoon:voice:standing:phone-ear", "30:10:3:0"));
		// The femto afternoon fractions sum to 0.04 + 0.2 + 0.1 + 0.06 = 0.4, and the macro cell
		// gets 0.4 below. Each (time, technology) pair is summed on its own, so both stay within
		// 1.
		assertNull(Input.enterFraction("UMTS-femto:afternoon:voice:worker:standing:indoor:phone-ear", "0.04:0.2:0.1:0.06"));
		assertNull(Input.enterFraction("UMTS-macro:afternoon:voice:no usage:worker:standing:indoor:phone-ear", 0.4));
		assertNull(Input.checkFractionSums());
		assertNull(Input.checkTimeDurationSums());
		// The macro no-usage cell has a fraction but zero uplink time, so it needs only the
		// downlink SAR, which the plain "UMTS" entry already gave it.
		assertNull(Input.checkFieldsFromNonZeroFractions(WB));

		// The value string lists heavy, moderate, light, no usage, so moderate is usage index 1.
		int moderate = 1;
		double contribution = Input.fractions[T][R][M][E][P][A][D][moderate]
				* (Input.timedurations[T][R][M][E][P][A][D][moderate] * Input.SAR_Tx_matrix[R][M][P][D][WB]
						* Input.PTxmatrix[R][E][A][D] + 3600 * Input.SAR_Rx_matrix[R][M][P][WB] * Input.Smatrix[T][R][E]);
		assertEquals(0.2 * (10 * 0.00495 * 2.8521e-07 + 3600 * 0.003 * 5.1847e-06), contribution, 1e-15);
		// the plain "UMTS" reached the macro cell too, and the single fraction only its usage class
		assertEquals(0.003, Input.SAR_Rx_matrix[1][M][P][WB], 0);
		assertEquals(0.4, Input.fractions[T][1][M][E][P][A][D][3], 0);
		// The heavy class of that cell is never written, because the key names only the no-usage
		// class.
		assertEquals(0, Input.fractions[T][1][M][E][P][A][D][0], 0);
	}

	@Test
	public void wrongKeysAndValuesGiveAMessage() {
		// "teatime" is not a time-of-day word, so the lookup finds no index.
		assertNotNull(Input.enterSmatrix("UMTS-femto:indoor:teatime", 1));
		assertNotNull(Input.enterPTXmatrix("DECT:indoor:voice:phone-ear", 1));
		// Three words where the SAR_RX key needs four.
		assertNotNull(Input.enterSARRXmatrix("UMTS:standing:worker", 1));
		// Two values where the four usage classes need four.
		assertNotNull(Input.enterFraction("UMTS-femto:afternoon:voice:worker:standing:indoor:phone-ear", "0.1:0.2"));
		assertNotNull(Input.enterTimeDuration("UMTS:afternoon:voice:standing:phone-ear", "30:x:3:0"));
	}

	@Test
	public void fractionSumAboveOneGivesAMessage() {
		// 0.5 + 0.3 + 0.2 + 0.1 = 1.1, above the allowed 1 + 1e-9.
		assertNull(Input.enterFraction("UMTS-macro:afternoon:voice:worker:standing:indoor:phone-ear", "0.5:0.3:0.2:0.1"));
		String message = Input.checkFractionSums();
		assertTrue(message, message.contains("afternoon:UMTS-macro"));
	}

	@Test
	public void timeDurationsBeyondThePeriodGiveAMessage() {
		// Voice and data are summed per user over the activities: 3000 + 1000 = 4000 s of heavy
		// use, which the test expects to exceed the morning.
		assertNull(Input.enterTimeDuration("UMTS:morning:voice:standing:phone-ear", "3000:0:0:0"));
		assertNull(Input.enterTimeDuration("UMTS:morning:data:standing:phone-ear", "1000:0:0:0"));
		assertNotNull(Input.checkTimeDurationSums());
		clear();
		assertNull(Input.enterTimeDuration("UMTS:morning:voice:standing:phone-ear", "-1:0:0:0"));
		// A negative value is reported while the activities are being summed, before the sum is
		// compared with the period.
		assertNotNull(Input.checkTimeDurationSums());
	}

	@Test
	public void fractionWithoutSARGivesAMessage() {
		assertNull(Input.enterFraction("UMTS-femto:afternoon:voice:worker:standing:indoor:phone-ear", "0.04:0.2:0.1:0.06"));
		// A fraction with no downlink SAR gives a message. Once SAR_RX is entered the check
		// passes, because these cells have no uplink time yet. Adding uplink time then needs
		// SAR_TX as well.
		assertNotNull(Input.checkFieldsFromNonZeroFractions(WB));
		assertNull(Input.enterSARRXmatrix("UMTS:standing:worker:wb", 0.003));
		assertNull(Input.checkFieldsFromNonZeroFractions(WB));
		assertNull(Input.enterTimeDuration("UMTS:afternoon:voice:standing:phone-ear", "30:10:3:0"));
		assertNotNull(Input.checkFieldsFromNonZeroFractions(WB));
	}
}
