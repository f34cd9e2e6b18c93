/*
 * Checks that DeusSaxParser reads plan1's rooms, its access point and room triangulation
 * correctly, and that a plan that breaks off mid-file is rejected. Also checks that coverage path
 * loss, column 5 of the grid, rises with distance from the access point.
 */
package be.dradenia.intec.wica.deus.coveragetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Polygon;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.xml.sax.SAXParseException;

import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.TriangleRoomImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

public class CoverageToolsTest {

	@Test
	public void parserDetectsTheRoomsOfThePlan() throws Exception {
		Plan plan = new DeusSaxParser(Drivers.plan("plan1.xml")).getPlan();
		assertEquals(1, plan.getLevels().size());
		Set<String> bounds = new HashSet<>();
		for (Room room : plan.getLevels().get(0).getRooms())
			bounds.add(room.toPolygon().getBounds().toString());
		assertEquals(3, bounds.size());
		assertTrue(bounds.contains("java.awt.Rectangle[x=900,y=100,width=600,height=1000]"));
		assertEquals(1, plan.getAllAccessPoints().size());

		// a plan cut short before its access point is refused, not calculated without it
		String xml = Drivers.xml("plan1.xml");
		// Cutting the text before the access point also drops the closing tags, so the XML is not
		// well formed.
		String cut = xml.substring(0, xml.indexOf("<accesspoint"));
		assertThrows(SAXParseException.class,
				() -> Drivers.calculateXml(cut, "sidp", 100, 0, Drivers.parameters(false, false)));

		// each triangle of a room holds its own centre, and not a point outside the plan
		Room room = plan.getLevels().get(0).getRooms().get(0);
		room.doTriangulization();
		for (TriangleRoomImpl triangle : room.getTriangles()) {
			Polygon p = triangle.toPolygon();
			// The integer mean of the three vertices is the centroid, rounded toward zero, which
			// lies inside any triangle that is not degenerate.
			int x = (p.xpoints[0] + p.xpoints[1] + p.xpoints[2]) / 3, y = (p.ypoints[0] + p.ypoints[1] + p.ypoints[2]) / 3;
			assertTrue(triangle.contains(new GridPointImpl(x, y)));
			assertFalse(triangle.contains(new GridPointImpl(5000, 5000)));
		}
	}

	@Test
	public void coveragePathLossGrowsAwayFromTheAccessPoint() throws Exception {
		DeusResult result = Drivers.calculate("plan1.xml", "sidp", 100, 0, Drivers.parameters(false, false));
		assertNull(result.getErrormsg());
		Double[][] grid = result.getGrid();
		assertTrue(grid.length > 100);
		// rows: L, X, Y, TPDL, TPUL, PL, ...; the access point stands at (1200, 600)
		double near = Double.NaN, far = Double.NaN;
		for (Double[] row : grid) {
			if (row[1] == 1150 && row[2] == 650)
				near = row[5];
			if (row[1] == 150 && row[2] == 150)
				far = row[5];
		}
		// Both grid points must be found, since NaN fails every comparison. The corner at (150,
		// 150) must lose at least 20 dB more than the grid point next to the access point.
		assertTrue(near + " < " + far, near > 0 && near + 20 < far);
	}
}
