/*
 * Runs the command-line drivers through their main methods. Each driver reads input from a fixed
 * path, so the test first writes the input file there. The test then captures what the driver
 * prints and checks it with regex matches. Numbers are pulled from the printed text, which is
 * partly in Dutch. The checks cover path-loss ranges, how many access points are kept, a path loss
 * that grows along a route, averages of Remcom files and the rack XML.
 */
package be.dradenia.intec.wica.deus.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import be.dradenia.intec.wica.deus.coveragetools.Drivers;

/**
 * The drivers of deus.test, each run from its main on input written where its code reads it (the
 * tests run in target/work).
 */
public class DriversTest {

	/**
	 * Parent folders are created first because the drivers read from hard-coded paths. On a system
	 * without drive letters a path like "D:/..." is relative, so the file lands under the working
	 * directory.
	 */
	private static File write(String path, String content) throws Exception {
		File file = new File(path);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("ISO-8859-1"));
		return file;
	}

	/**
	 * Collects capture group 1 of every match as a double, so each regex passed in must capture
	 * exactly the number.
	 */
	private static List<Double> numbers(String regex, String text) {
		List<Double> found = new ArrayList<>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find())
			found.add(Double.parseDouble(m.group(1)));
		return found;
	}

	private static void assertFinitePathLosses(String output) {
		// Picks up every printed path loss. The check expects more than ten values, each between
		// 30 and 150 dB.
		List<Double> pathLosses = numbers("heeft een path loss van (\\S+) dB", output);
		assertTrue(pathLosses.size() > 10);
		for (double pl : pathLosses)
			assertTrue(pl + "", pl > 30 && pl < 150);
	}

	@Test
	public void omusPlacementWritesThePlanAndTheGrid() throws Exception {
		// The lazy, dot-all regex removes each access point element, even one spread over several
		// lines, so the placement driver has to add one itself.
		write("D:/users/jdoe/OMUS/fred2.xml", Drivers.xml("plan1.xml").replaceAll("(?s)<accesspoint.*?</accesspoint>", ""));
		Drivers.output(() -> OMUS_conf_main.main(new String[0]));
		String plan = new String(Files.readAllBytes(new File("D:/users/jdoe/OMUS/fred2_out.xml").toPath()));
		assertTrue(plan.contains("<accesspoint"));
		List<String> rows = Files.readAllLines(new File("D:/users/jdoe/OMUS/fred2.dat").toPath());
		assertTrue(rows.size() > 100);
		// level, x, y, downlink and uplink throughput
		for (String row : rows)
			assertEquals(5, row.split(",").length);
	}

	@Test
	public void apSelectionKeepsOneOfTwoAccessPoints() throws Exception {
		write("C:/Documents and Settings/jdoe/workspace/DeusModel/apSELECTIEzp3.xml", Drivers.xml("plan2.xml"));
		String output = Drivers.output(() -> APselection.main(new String[0]));
		// Each kept access point prints as a line of the form x;y;L0, so exactly one match means
		// one of the two was kept.
		assertEquals(1, numbers("\n(\\d+\\.\\d+);\\d+\\.\\d+;L0", output).size());
		assertFinitePathLosses(output);
	}

	@Test
	public void autoPlaatsingPlacesBesideTheAccessPointOfThePlan() throws Exception {
		write("groot3b.xml", Drivers.xml("plan1.xml"));
		String output = Drivers.output(() -> AutoPlaatsing.main(new String[0]));
		// 1200;600 is where plan1's own access point stands.
		assertTrue(output.contains("\n1200.0;600.0;L0"));
		assertFinitePathLosses(output);
	}

	@Test
	public void pathLossAlongARouteGrowsAwayFromTheAccessPoint() throws Exception {
		write("D:/users/jdoe/workspace/DeusModel/femtoZPtest2.xml", Drivers.xml("plan1.xml"));
		write("D:/users/jdoe/workspace/DeusModel/test.txt", "1100;600\n700;600\n300;600\n");
		String output = Drivers.output(() -> CalculatePLalongRoute.main(new String[0]));
		// The route points lie at x 1100, 700 and 300 on y 600, each farther from the access point
		// at 1200, so each path loss should be larger than the one before.
		List<Double> pathLosses = numbers("\\) \\d+;\\d+; \\d+:\\s+(\\S+)", output);
		assertEquals(3, pathLosses.size());
		assertTrue(pathLosses.get(0) < pathLosses.get(1) && pathLosses.get(1) < pathLosses.get(2));
		double mean = numbers("Gemiddelde van pred (\\S+)", output).get(0);
		// The printed average ("Gemiddelde") must equal the arithmetic mean of the three losses.
		assertEquals((pathLosses.get(0) + pathLosses.get(1) + pathLosses.get(2)) / 3, mean, 1e-9);
	}

	@Test
	public void remcomAveragesOfTheP2mFiles() throws Exception {
		// .p2m of paths: a block per receiver, its marker line "    i    ", then the power two lines
		// further; 50 receivers with power -i dBm
		StringBuilder paths = new StringBuilder("# header\n# header\n");
		// Receiver i's power line reads -i.5, so the powers run from -1.5 to -50.5 dBm.
		for (int i = 1; i <= 50; i++)
			paths.append("    ").append(i).append("    1\n0 0 0\n-").append(i).append(".5 0.0 rest\n");
		write("newprojtest.paths.t001_03.r010.p2m", paths.toString());
		List<Double> averages = numbers("(-?\\d+\\.\\d+)", Drivers.output(() -> calcavgDProomavg.main(new String[0])));
		// T2: receivers 1..35; T4: 47..50 over 34; all
		assertEquals(-18.5, averages.get(0), 1e-9);
		// Receivers 1..35 average -(1.5 + 35.5) / 2 = -18.5. The T4 value divides the four powers
		// of receivers 47..50 by 34.
		assertEquals(-(47.5 + 48.5 + 49.5 + 50.5) / 34, averages.get(1), 1e-9);
		// All 50 receivers average -(1.5 + 50.5) / 2 = -26.0.
		assertEquals(-26.0, averages.get(2), 1e-9);

		// The fifth column of each line is the path loss: (-60.00 - 70.50) / 2 = -65.25.
		write("validtool2010.pl.t001_01.r099.p2m", "# header\n# header\n1 0 0 1.5 -60.00\n2 0 0 1.5 -70.50\n");
		String output = Drivers.output(() -> calcavgPLRemcom.processLineByLine("validtool2010.pl.t001_01.r099.p2m"));
		assertEquals(-65.25, Double.parseDouble(output.trim()), 1e-9);
	}

	@Test
	public void warehouseRacksBecomeObjects() throws Exception {
		write("D:/users/jdoe/workspace/DeusModel/mezza.txt", "100;200;300;50\n500.5;200;300;50\n");
		String output = Drivers.output(() -> warehousetest.main(new String[0]));
		// The -1 limit keeps trailing empty pieces, so the piece count minus one counts the rack
		// elements: two.
		assertEquals(2, output.split("<object type=\"rack\"", -1).length - 1);
		// The second rack's x of 500.5 is written as 500, and its side runs 300 further, to 800.
		assertTrue(output.contains("<side x1=\"500\" y1=\"200\" x2=\"800\" y2=\"200\"/>"));
		// The first rack's other side lies at y 200 + 50 = 250 and spans x 100 to 400.
		assertTrue(output.contains("<side x1=\"100\" y1=\"250\" x2=\"400\" y2=\"250\"/>"));
	}
}
