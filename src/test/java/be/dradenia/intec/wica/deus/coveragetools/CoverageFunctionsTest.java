/*
 * Runs CoverageTools.calculate through the Drivers helpers on small XML test plans, once for each
 * function number, and checks each result's grid, statistics and access point list. The helpers at
 * the top strip access points from a plan, check that every grid value is finite, and read access
 * point coordinates back from the result text. Most tests read a plan, sometimes edit its XML with
 * string replacement, calculate, and assert on getGrid or getShortGrid, getInfo and
 * getAccesspoints. The cabling test also deletes and then checks route files on disk, and builds a
 * CostAlgorithm directly from a parsed plan.
 */
package be.dradenia.intec.wica.deus.coveragetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Vector;

import org.junit.Test;

import be.dradenia.intec.wica.deus.cable.algorithms.AlgorithmCable;
import be.dradenia.intec.wica.deus.cable.algorithms.CostAlgorithm;
import be.dradenia.intec.wica.deus.cable.parameters.ProgramParameters;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.ReceiverImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

/**
 * The functions and options of CoverageTools.calculate, on the test plans.
 */
public class CoverageFunctionsTest {

	private static String withoutAccessPoints(String xml) {
		// The (?s) flag lets the dot cross line breaks, and the lazy .*? ends each match at the
		// nearest closing tag, so every accesspoint element is removed on its own and the text
		// between them stays.
		return xml.replaceAll("(?s)<accesspoint.*?</accesspoint>", "");
	}

	/** Every value of every row is finite and the path losses are positive. */
	private static void assertFinite(DeusResult result) {
		// A result carries either a full Double grid or an int short grid, so only the one present
		// is checked; a null grid sends the check to the short grid, which must then be non-empty.
		assertNull(result.getErrormsg());
		if (result.getGrid() != null) {
			assertTrue(result.getGrid().length > 0);
			for (Double[] row : result.getGrid()) {
				for (Double v : row)
					assertTrue(v + "", !v.isNaN() && Math.abs(v) < 1e5);
				// Column 5 holds the path loss, which the other tests also read.
				assertTrue(row[5] > 0);
			}
		} else {
			assertTrue(result.getShortGrid().length > 0);
			for (int[] row : result.getShortGrid())
				for (int v : row)
					assertTrue(v + "", Math.abs(v) < 100000);
		}
	}

	/** The x;y of each access point of the result. */
	private static double[][] accessPoints(DeusResult result) {
		// The text holds two lines per access point, and only the even lines are read here as x;y.
		// The integer division drops a last unpaired line, and the odd lines end in the channel
		// field that the frequency planning test compares.
		String[] lines = result.getAccesspoints().split("\n");
		double[][] aps = new double[lines.length / 2][];
		for (int i = 0; i < aps.length; i++) {
			String[] xy = lines[2 * i].split(";");
			aps[i] = new double[] { Double.parseDouble(xy[0]), Double.parseDouble(xy[1]) };
		}
		return aps;
	}

	@Test
	public void everyModelNameThatSetAPmodelAcceptsGivesPathLosses() throws Exception {
		for (String model : new String[] { "sidp", "multiwall", "omus2400", "omus5200", "omus5400", "freespace", "tgn",
				"ITUindoor", "oneslope-40-1-2", "multiwallobject-40-1-2" }) {
			// Function 0 with a 100 cm grid; each model name must give a full grid, not only a
			// short grid.
			DeusResult result = Drivers.calculate("plan1.xml", model, 100, 0, Drivers.parameters(false, false));
			assertNotNull(model, result.getGrid());
			assertFinite(result);
		}
	}

	@Test
	public void placementPlacesAccessPointsForAnEmptyPlan() throws Exception {
		String xml = withoutAccessPoints(Drivers.xml("plan1.xml"));
		for (boolean limited : new boolean[] { false, true }) {
			// The plan has no access points left, so any access point counted in info[0] was
			// placed by function 1, with the second parameter flag both off and on.
			DeusResult result = Drivers.calculateXml(xml, "sidp", 100, 1, Drivers.parameters(false, limited));
			assertFinite(result);
			assertTrue(result.getInfo()[0] >= 1);
		}
	}

	@Test
	public void placementOnWallsPutsTheAccessPointsOnAWall() throws Exception {
		DeusResult result = Drivers.calculateXml(withoutAccessPoints(Drivers.xml("plan1.xml")), "sidp", 100, 5,
				Drivers.parameters(false, false));
		assertFinite(result);
		// within half a wall's thickness of one of the walls
		for (double[] ap : accessPoints(result)) {
			boolean onWall = false;
			// Wall lines of plan1 are x = 100, 900, 1500, 2100 and y = 100, 1100. A point counts
			// as on a wall if either coordinate lies within 15 cm of one of these lines.
			for (double x : new double[] { 100, 900, 1500, 2100 })
				onWall |= Math.abs(ap[0] - x) <= 15;
			for (double y : new double[] { 100, 1100 })
				onWall |= Math.abs(ap[1] - y) <= 15;
			assertTrue(ap[0] + "," + ap[1], onWall);
		}
	}

	@Test
	public void selectionKeepsASubsetOfTheAccessPoints() throws Exception {
		DeusResult result = Drivers.calculate("plan2.xml", "sidp", 100, 2, Drivers.parameters(false, true));
		assertFinite(result);
		// A delta of 0 asks for exactly one access point kept by function 2.
		assertEquals(1, result.getInfo()[0], 0);
		assertNotNull(result.getShortGrid());
	}

	@Test
	public void selectionKeepsTheAccessPointsWhenTheyCannotCoverEveryRoom() throws Exception {
		// one access point for four 10 m x 24 m rooms: the far ones stay short, a corner is out of reach
		DeusResult result = Drivers.calculate("fourrooms.xml", "sidp", 100, 2, Drivers.parameters(false, false));
		assertNull(result.getErrormsg());
		assertTrue(result.getGrid().length > 1000);
		assertEquals(1, result.getInfo()[0], 0);
		// The single access point keeps its place at x 500, y 1200, which is the start of its
		// coordinate line.
		assertTrue(result.getAccesspoints().startsWith("500.0;1200.0;"));
	}

	@Test
	public void exposurePlacementKeepsTheFieldUnderTheLimit() throws Exception {
		for (int function : new int[] { 3, 6 }) {
			// Functions 3 and 6 are run with a ParameterSet built directly rather than from
			// Drivers.parameters.
			ParameterSet par = new ParameterSet(3, 10, 1000, false, 3000, true);
			par.setDesiredActivity("Best possible");
			DeusResult result = Drivers.calculate("plan2.xml", "sidp", 100, function, par);
			assertFinite(result);
			assertNotNull(result.getShortGrid());
			assertTrue(result.getInfo()[0] >= 1);
			// The value in info[2] must lie strictly between 0 and 3.
			assertTrue(result.getInfo()[2] > 0 && result.getInfo()[2] < 3);
		}
	}

	@Test
	public void exposureMinimisationGivesFieldStatisticsWithTheShortGrid() throws Exception {
		DeusResult result = Drivers.calculate("plan2.xml", "sidp", 100, 4, Drivers.parameters(false, true));
		assertFinite(result);
		assertNotNull(result.getShortGrid());
		double median = result.getInfo()[1], e95 = result.getInfo()[2];
		// The 95 % figure can never fall below the median of the same field values, and a zero
		// median would mean no field at all.
		assertTrue(median > 0 && e95 >= median);
	}

	@Test
	public void geneticAlgorithmPlacesAccessPointsOnASmallPlan() throws Exception {
		// A coarser 200 cm grid is used with function 10. Each placed access point must lie
		// strictly inside the outer walls of plan1, 100 to 2100 by 100 to 1100.
		DeusResult result = Drivers.calculate("plan1.xml", "sidp", 200, 10, Drivers.parameters(false, true));
		assertFinite(result);
		assertTrue(result.getInfo()[0] >= 1);
		for (double[] ap : accessPoints(result))
			assertTrue(ap[0] > 100 && ap[0] < 2100 && ap[1] > 100 && ap[1] < 1100);
	}

	@Test
	public void sarAssessmentGivesTheFieldOfEachGridPoint() throws Exception {
		DeusResult result = Drivers.calculate("plan1.xml", "sidp", 100, 20, Drivers.parameters(false, false));
		assertFinite(result);
		assertTrue(result.getInfo()[1] > 0);
	}

	@Test
	public void frequencyPlanningSeparatesTwoAccessPointsOnOneChannel() throws Exception {
		// Moving the 2462 MHz access point to 2412 gives both access points of plan2 the same
		// frequency, so frequency planning, switched on by the first flag, has a conflict to
		// resolve.
		String xml = Drivers.xml("plan2.xml").replace("frequency=\"2462\"", "frequency=\"2412\"");
		DeusResult result = Drivers.calculateXml(xml, "sidp", 100, 0, Drivers.parameters(true, true));
		String[] lines = result.getAccesspoints().split("\n");
		// The substring starts at the last semicolon and so includes it; only the final field of
		// each access point's second line is compared.
		String channel1 = lines[1].substring(lines[1].lastIndexOf(';'));
		String channel2 = lines[3].substring(lines[3].lastIndexOf(';'));
		assertNotEquals(channel1, channel2);
	}

	@Test
	public void cablingGivesAnInstallationCostAndWritesTheRoutes() throws Exception {
		// the folder of the route files is made when it is missing
		File folder = new File("D:/users/jdoe/workspace/DeusModel/");
		if (folder.exists())
			Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		ParameterSet par = Drivers.parameters(false, true);
		par.setCabling(true, "cabletest");
		DeusResult result = Drivers.calculate("plan2.xml", "sidp", 100, 0, par);
		assertTrue(result.getInstallation_cost() > 0);
		// Both route files are named from the prefix given to setCabling, followed by data.cbl or
		// power.cbl.
		assertTrue(new File(folder, "cabletestdata.cbl").length() > 0);
		assertTrue(new File(folder, "cabletestpower.cbl").length() > 0);

		// the power connection point on the outer wall
		String xml = Drivers.xml("plan2.xml").replace("<powerconnpoint x=\"2090\"", "<powerconnpoint x=\"2100\"");
		assertTrue(Drivers.calculateXml(xml, "sidp", 100, 0, par).getInstallation_cost() > 0);

		// switches and power supplies are counted and priced into the total
		Plan plan = new DeusSaxParser(Drivers.plan("plan2.xml")).getPlan();
		// A ProgramParameters object built with its defaults is enough for AlgorithmCable to cost
		// plan2 without running calculate.
		CostAlgorithm cost = new CostAlgorithm(new AlgorithmCable(plan, new ProgramParameters()));
		assertTrue(cost.getNumberSwitches() > 1 && cost.getNumberPowerSupplies() > 1);
		// The infrastructure cost must equal the sum of the six part costs to within 1e-9.
		assertEquals(cost.getCostAccessPoints() + cost.getCostCableGutters() + cost.getCostCablesEthernet()
				+ cost.getCostCablesPower() + cost.getCostSwitches() + cost.getCostPowerSupplies(),
				cost.getCostInfrastructure(), 1e-9);
	}

	@Test
	public void userWithoutALinkAddsNoField() throws Exception {
		// a sensor receiver does not pair with the WiFi access point of plan1
		String xml = Drivers.xml("plan1.xml").replace("</level>",
				"<user x=\"500\" y=\"500\" height=\"130\" power=\"0\" receiver=\"CC2420\"/></level>");
		assertFinite(Drivers.calculateXml(xml, "sidp", 100, 0, Drivers.parameters(false, false)));
		assertFinite(Drivers.calculateXml(xml, "sidp", 100, 20, Drivers.parameters(false, false)));
	}

	@Test
	public void gridPointOnTheAccessPointHasAFinitePathLoss() throws Exception {
		// sub-grid points of a 100 cm grid lie at 1150, 650 in room B; the access point is 1.2 m above it
		String xml = Drivers.xml("plan1.xml").replace("x=\"1200\" y=\"600\"", "x=\"1150\" y=\"650\"");
		for (String model : new String[] { "sidp", "multiwall", "freespace", "tgn", "ITUindoor", "oneslope-40-1-2",
				"multiwallobject-40-1-2" }) {
			DeusResult result = Drivers.calculateXml(xml, model, 100, 0, Drivers.parameters(false, false));
			boolean found = false;
			for (Double[] row : result.getGrid())
				if (row[1] == 1150 && row[2] == 650) {
					found = true;
					assertTrue(model + " " + row[5], row[5] > 38 && row[5] < 45);
				}
			assertTrue(model, found);
		}
	}

	/**
	 * If the power search never ends, the 60 s timeout makes the test fail instead of hang.
	 */
	@Test(timeout = 60000)
	public void raisingThePowerGivesUpWithoutAReceiverCard() {
		// the WiFi receiver has no card for a femtocell, so no power covers the point
		AccessPoint femto = new AccessPointImpl("LTE femtocell", Drivers.RECEIVER, 10, 0, 250, 2600, 2600, "sidp",
				Drivers.margins());
		Vector<GridPoint> points = new Vector<GridPoint>();
		points.add(new GridPointImpl(100, 100));
		assertFalse(femto.increasePtTillCovering(points, new ReceiverImpl(Drivers.RECEIVER, "sidp", Drivers.margins())));
	}

	@Test
	public void topRateOfAReceiverTableHasARequiredPower() {
		RecReceiverCardImpl card = new RecReceiverCardImpl(Drivers.RECEIVER, "sidp", Drivers.margins());
		// A rate of 54 gives -68, while 100, above the table, gives 1000, far above any real
		// power.
		assertEquals(-68, card.TP2Pmin(54), 0);
		assertEquals(1000, card.TP2Pmin(100), 0);
	}
}
