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
		// rooms of plan1 are 8, 6 and 6 m wide: a 6.675 m high room is taller than two of them;
		// the access point stands on the grid point 1175, 625 of a 50 cm grid
		String xml = Drivers.xml("plan1.xml").replace("x=\"1200\" y=\"600\"", "x=\"1175\" y=\"625\"");
		DeusResult result = CoverageTools.calculate_SAR(xml, 50, 6.675);
		assertNull(result.getErrormsg());
		assertTrue(result.getInfomsg().contains("Warning"));
		assertTrue(result.getOptimizedPlan().contains("<accesspoint"));
		assertTrue(result.getGrid().length > 100);
		boolean found = false;
		for (Double[] row : result.getGrid()) {
			// 18 + 2 dBm spread over a sphere of 1.5 m radius at most, for the point below it
			assertTrue(row[3] + "", row[3] > 0 && row[3] < 0.0036);
			assertTrue(row[4] > 0);
			// The access point's own grid point must be one of the rows.
			found |= row[1] == 1175 && row[2] == 625;
		}
		assertTrue(found);
		// the diffuse power is highest in the access point's room B
		assertEquals(3, result.getDiffusePower().length);
		double max = 0;
		for (Double[] row : result.getGrid())
			if (row[4] > max)
				max = row[4];
		// Points with x strictly between 900 and 1500 lie in room B; a delta of 0 means each of
		// them has exactly the maximum.
		for (Double[] row : result.getGrid())
			if (row[1] > 900 && row[1] < 1500)
				assertEquals(max, row[4], 0);
			else // behind a wall, a small part of it
				assertTrue(row[4] + "", row[4] < max / 10);
	}

	@Test
	public void twoAccessPointsOnALevelGiveAMessage() throws Exception {
		// plan2 has two access points on one level; a grid still comes back despite the message.
		DeusResult result = CoverageTools.calculate_SAR(Drivers.plan("plan2.xml"), 50, 3);
		assertTrue(result.getInfomsg(), result.getInfomsg().contains("Too many access points!"));
		assertTrue(result.getGrid().length > 0);
	}
}
