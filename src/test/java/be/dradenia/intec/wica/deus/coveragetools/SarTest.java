package be.dradenia.intec.wica.deus.coveragetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * CoverageTools.calculate_SAR as deus.test.Test calls it.
 */
public class SarTest {

	@Test
	public void powerDensitiesArePositiveAndANarrowRoomOnlyWarns() throws Exception {
		// rooms of plan1 are 8, 6 and 6 m wide: a 6.675 m high room is taller than two of them
		DeusResult result = CoverageTools.calculate_SAR(Drivers.plan("plan1.xml"), 50, 6.675);
		assertNull(result.getErrormsg());
		assertTrue(result.getInfomsg().contains("Warning"));
		assertTrue(result.getGrid().length > 100);
		for (Double[] row : result.getGrid()) {
			assertTrue(row[3] > 0);
			assertTrue(row[4] > 0);
		}
		// the diffuse power is highest in the access point's room B
		assertEquals(3, result.getDiffusePower().length);
		double max = 0;
		for (Double[] row : result.getGrid())
			if (row[4] > max)
				max = row[4];
		for (Double[] row : result.getGrid())
			if (row[1] > 900 && row[1] < 1500)
				assertEquals(max, row[4], 0);
	}

	@Test
	public void twoAccessPointsOnALevelGiveAMessage() throws Exception {
		DeusResult result = CoverageTools.calculate_SAR(Drivers.plan("plan2.xml"), 50, 3);
		assertTrue(result.getInfomsg(), result.getInfomsg().contains("Too many access points!"));
		assertTrue(result.getGrid().length > 0);
	}
}
