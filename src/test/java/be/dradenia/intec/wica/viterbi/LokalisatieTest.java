/*
 * Runs the localisation chain end to end. The class setup places the sensor plan, runs Init once
 * and caches Lokalisatie's static grid, door and path-loss lists. The tests compare those lists
 * with the files written under basis/, run CovTool on a two-level copy of the plan, feed a
 * synthetic walk to Lokalisatie and read back its printed estimates, and feed a synthetic RSSI
 * table to Testbed. The tests share files on disk, so they rely on the setup having run first.
 */
package be.dradenia.intec.wica.viterbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import be.dradenia.intec.wica.deus.coveragetools.Drivers;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;

/**
 * The localisation chain in target/work: Init builds basis/ from a plan of three rooms joined by
 * doors (x 900 and 1500, y 500..600) with six CC2420 sensors, Lokalisatie tracks a route, Testbed
 * makes routes from a measurement table.
 */
public class LokalisatieTest {

	/**
	 * One array of grid points per room; the first test expects three.
	 */
	private static List<GridPoint[]> gridPoints;
	private static List<List<List<Integer>>> deurenGPs;
	private static List<List<Double>> middenDGPs;
	/**
	 * Path losses indexed [room][point][sensor], with six values per point; the walk test also
	 * uses them as its measurements.
	 */
	private static List<List<List<Double>>> pathlossRef;
	/**
	 * Suffix shared by every database file name under basis/.
	 */
	private static final String DB = "V3_gridsize50DomP";

	@BeforeClass
	public static void buildTheDatabase() throws Exception {
		new File("xml").mkdirs();
		// REPLACE_EXISTING lets a copy left over from an earlier run be overwritten instead of
		// failing.
		Files.copy(Drivers.plan("sensors.xml").toPath(), new File("xml/ZuiderpoortSensor2extra.xml").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Init's printed output is captured and ignored; the run fills the static lists of
		// Lokalisatie that are read below.
		Drivers.output(() -> Init.main(new String[0]));
		gridPoints = Lokalisatie.gridPoints;
		deurenGPs = Lokalisatie.deurenGPs;
		middenDGPs = Lokalisatie.middenDGPs;
		pathlossRef = Lokalisatie.pathlossRef;
	}

	@Test
	public void databaseReadsBackAsItWasBuilt() {
		assertEquals(3, gridPoints.size());
		assertEquals(2, deurenGPs.size());
		assertEquals(4, deurenGPs.get(0).size());
		List<GridPoint[]> gps = new ArrayList<>();
		List<List<List<Integer>>> dgps = new ArrayList<>();
		List<List<Double>> mdgps = new ArrayList<>();
		Vector<AccessPoint> aps = new Vector<>();
		List<List<List<Double>>> pls = new ArrayList<>();
		// Fresh containers are filled from the files, so equality with the cached lists shows that
		// what Init held in memory survives the write and the read.
		Lokalisatie.importeerPlan(gps, dgps, mdgps, aps, "basis/planGPS_" + DB + ".txt", "basis/planDGPS_" + DB + ".txt",
				"basis/planMDGPS_" + DB + ".txt", "basis/APs_" + DB + ".txt");
		Lokalisatie.importeer3Lists(pls, "basis/PLsSensor_" + DB + ".txt", null);

		assertEquals(6, aps.size());
		assertEquals(deurenGPs, dgps);
		assertEquals(middenDGPs, mdgps);
		assertEquals(gridPoints.size(), gps.size());
		for (int i = 0; i < gps.size(); i++) {
			assertEquals(gridPoints.get(i).length, gps.get(i).length);
			for (int j = 0; j < gps.get(i).length; j++) {
				assertEquals(gridPoints.get(i)[j], gps.get(i)[j]);
				for (int k = 0; k < 6; k++)
					assertEquals(pathlossRef.get(i).get(j).get(k), pls.get(i).get(j).get(k), 0.005);
			}
		}
	}

	@Test
	public void covToolGivesEachSensorAndRoomOfTwoLevelsOnce() throws Exception {
		String level0 = Drivers.xml("sensors.xml");
		// The +8 is the length of "</level>", so the copy keeps its closing tag. Appending the
		// renumbered copy doubles the plan, giving 6 × 2 = 12 access points and 3 × 2 = 6 grid
		// arrays.
		String level1 = level0.substring(level0.indexOf("<level"), level0.indexOf("</level>") + 8)
				.replace("number=\"0\"", "number=\"1\"");
		String xml = level0.replace("</level>", "</level>" + level1);
		MarginSet mar = new MarginSet(14.15, 4, 0);
		ParameterSet par = new ParameterSet(3, 10, 300, false, 1000, false);
		par.setDesiredActivity("Best possible");
		List<GridPoint[]> gps = new ArrayList<>();
		Vector<AccessPoint> aps = new Vector<>();
		Drivers.output(() -> CovTool.calculate(xml, "sidp", 50, 0, "HD video", par,
				new AccessPointImpl("WiFi", "CC2420", 18, 2, 250, 2400, 2400, "sidp", mar), "CC2420", 130, mar, gps, aps));
		assertEquals(12, aps.size());
		assertEquals(6, gps.size());
	}

	@Test
	public void viterbiFollowsAWalkThroughTheDoors() throws Exception {
		// a walk along y = 575 from room A through both doors into room C, one grid point a second,
		// measured as the database's path losses of each point
		int[] xs = { 475, 675, 875, 925, 1125, 1325, 1475, 1525, 1725 };
		// For each x, the grid point at (x, 575) contributes one line of its six path losses. A
		// missing point adds no line, which the count assertion below catches.
		StringBuilder route = new StringBuilder();
		for (int x : xs)
			for (int i = 0; i < gridPoints.size(); i++)
				for (int j = 0; j < gridPoints.get(i).length; j++)
					if (gridPoints.get(i)[j].getX() == x && gridPoints.get(i)[j].getY() == 575) {
						for (double pl : pathlossRef.get(i).get(j))
							route.append(' ').append(Math.round(pl * 100) / 100.);
						route.append('\n');
					}
		new File("testroutes").mkdirs();
		new File("paden").mkdirs();
		Files.write(new File("testroutes/1.txt").toPath(), route.toString().getBytes());

		String output = Drivers.output(() -> Lokalisatie.main(new String[0]));
		// One coordinate pair is taken per time step; the first comes from the "Initiatie 0" line
		// and the later ones from "tijdstip N" lines.
		Matcher m = Pattern.compile("(?:Initiatie 0|tijdstip \\d+): \\((\\S+), (\\S+)\\)").matcher(output);
		List<double[]> estimates = new ArrayList<>();
		while (m.find())
			estimates.add(new double[] { Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)) });
		assertEquals(xs.length, estimates.size());
		for (int t = 0; t < xs.length; t++)
			assertTrue(t + ": " + estimates.get(t)[0], Math.hypot(estimates.get(t)[0] - xs[t], estimates.get(t)[1] - 575) <= 100);
	}

	@Test
	public void testbedMakesARouteForEachMobileNode() throws Exception {
		// motes 1..6 are the columns 0..5; 222 is read in slot r1, 223 in r2, 224 only in r3
		StringBuilder table = new StringBuilder("relative_time_ms r1_source r1_avgRssi r1_numberOfPacketsReceived "
				+ "r2_source r2_avgRssi r2_numberOfPacketsReceived r3_source r3_avgRssi r3_numberOfPacketsReceived motelabMoteID\n");
		// Three slots of six rows each. For s = 1 and mote 2 the row reads 1200 ms with RSSI −52,
		// −62 and −72 for nodes 222, 223 and 224.
		for (int s = 0; s < 3; s++)
			for (int mote = 1; mote <= 6; mote++)
				table.append(s * 1000 + mote * 100).append(" 222 -").append(50 + mote).append(" 1 223 -").append(60 + mote)
						.append(" 1 224 -").append(70 + mote).append(" 1 mote ").append(mote).append('\n');
		new File("D:/users/gebruiker/Lokalisatie/Mobiele nodes/telos").mkdirs();
		Files.write(new File("D:/users/gebruiker/Lokalisatie/Mobiele nodes/telos/table.dat").toPath(), table.toString().getBytes());
		Files.write(new File("basis/mapping.txt").toPath(), "56\n0\n1\n2\n3\n4\n5\n".getBytes());
		new File("eenTestRoute/matlab").mkdirs();
		new File("testroutes").mkdirs();
		int[] nodes = { 222, 223, 224 };

		Drivers.output(() -> {
			Testbed.bepaalInputLokalisatie(Testbed.importeerDB("table.dat"), -1, -1, 1000, 0, nodes, null);
			Testbed.voegSensorNodesSamenSterkste(nodes, new double[] { 1, 1, 1 }, false);
		});
		for (int n = 0; n < 3; n++) {
			List<List<Double>> route = Lokalisatie.importeerTestRoute("eenTestRoute/eenTestRouteMobielNode" + nodes[n] + ".txt", "", null);
			assertTrue(route.size() >= 2);
			assertEquals(57, route.get(0).size());
			for (int col = 0; col < 6; col++)
				assertEquals(50 + 10 * n + col + 1, route.get(0).get(col), 0);
			assertEquals(1000, route.get(0).get(6), 0);
		}
		List<List<Double>> merged = Lokalisatie.importeerTestRoute("testroutes/eenTestRouteMobielNodesSamengevoegdSterkste.txt", "", null);
		// Node 222 is read at −51 from mote 1, the strongest of −51, −61 and −71, so with equal
		// weights the merged route takes its value.
		assertEquals(51, merged.get(0).get(0), 0);
	}
}
