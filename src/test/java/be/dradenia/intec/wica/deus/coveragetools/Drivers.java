/*
 * Gathers the fixed inputs the coverage tests share. It loads plan files from the /plans classpath
 * folder and builds one margin set, one parameter set and one WiFi access point type. It calls
 * CoverageTools.calculate with either a plan file or an XML string. output runs a job and returns
 * what it printed to System.out.
 */
package be.dradenia.intec.wica.deus.coveragetools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;

/**
 * CoverageTools called as deus.test.Test calls it: sidp, 2.4 GHz WiFi, ref. receiver 2400.
 */
public class Drivers {

	public static final String RECEIVER = "ref. receiver 2400";

	public static File plan(String name) throws URISyntaxException {
		// Resolved on the test classpath, so the plans must sit under a plans resource folder.
		return new File(Drivers.class.getResource("/plans/" + name).toURI());
	}

	public static String xml(String name) throws Exception {
		// Decoded as ISO-8859-1, the same charset the tests use when they write plans out.
		return new String(Files.readAllBytes(plan(name).toPath()), StandardCharsets.ISO_8859_1);
	}

	public static MarginSet margins() {
		return new MarginSet(7, 5, 0);
	}

	public static ParameterSet parameters(boolean freqplanning, boolean limitedOutput) {
		ParameterSet par = new ParameterSet(0, 10, 1000, freqplanning, 3000, limitedOutput);
		par.setDesiredActivity("Best possible");
		par.setAllsourcesE(false);
		return par;
	}

	public static AccessPoint apType(String model) {
		// Uses RECEIVER so that the access point type and the calculate call name the same
		// receiver.
		return new AccessPointImpl("WiFi", RECEIVER, 18, 2, 250, 2400, 2400, model, margins());
	}

	public static DeusResult calculate(String plan, String model, int gridSize, int function, ParameterSet par)
			throws Exception {
		return CoverageTools.calculate(plan(plan), model, gridSize, function, "HD video", par, apType(model), RECEIVER,
				130, margins());
	}

	public static DeusResult calculateXml(String xml, String model, int gridSize, int function, ParameterSet par)
			throws Exception {
		// Takes the same arguments as calculate, but passes the plan as XML text instead of a
		// file.
		return CoverageTools.calculate(xml, model, gridSize, function, "HD video", par, apType(model), RECEIVER, 130,
				margins());
	}

	public interface Job {
		void run() throws Exception;
	}

	/** What the job prints. */
	public static String output(Job job) throws Exception {
		// System.out is global, so the original stream is kept and put back in the finally block
		// even when the job throws; otherwise later output would go on landing in the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		// Decoded with the platform's default charset.
		return bytes.toString();
	}
}
