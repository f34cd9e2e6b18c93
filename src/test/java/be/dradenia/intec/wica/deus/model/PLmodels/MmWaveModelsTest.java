/*
 * Builds each 60 GHz path loss model from PathLossModelFactory into the first radio of a parsed
 * plan, then computes the loss at a grid point on level 0. The helper radio() reparses the plan
 * into the plan field, which pathLoss then reads, so each pathLoss call uses the plan from the
 * last radio() call. The tests check ray heights and launch angles from the RayTracer, and that
 * repeated calls give the same loss and leave the level's walls unchanged. Also checks the ITU
 * indoor distance slope.
 */
package be.dradenia.intec.wica.deus.model.PLmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import be.dradenia.intec.wica.deus.coveragetools.Drivers;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.RayTracer;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.PathLossModelFactory;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

/**
 * The 60 GHz models of PathLossModelFactory on the first access point of a test plan (250 cm high)
 * and a receiver 100 cm high.
 */
public class MmWaveModelsTest {

	private Plan plan;

	private TransTxRadioImpl radio(String planName, String model, boolean skipLoS) throws Exception {
		plan = new DeusSaxParser(Drivers.plan(planName)).getPlan();
		TransTxRadioImpl radio = plan.getAllAccessPoints().get(0).getRadios().get(0);
		// 60000 is the frequency in MHz, and skipLoS is passed straight through to the factory.
		radio.setAPmodel(PathLossModelFactory.newInstance(model, 60000, 10, 200, 5, 0.01, 0.005, 3, skipLoS, false, 300));
		return radio;
	}

	private double pathLoss(TransTxRadioImpl radio, double x, double y) {
		Level level = plan.getLevels().elementAt(0);
		GridPoint g = new GridPointImpl(x, y);
		g.setRxHeight(100);
		return radio.calculate_Pathloss(g.getRoom(level), g, level.getWalls(), null, 1000);
	}

	@Test
	public void raysGoDownFromAHigherAccessPointToTheReceiver() throws Exception {
		TransTxRadioImpl radio = radio("plan1.xml", "60GHzModelRTSimple", false);
		pathLoss(radio, 1300, 800);
		Vector<Vector<double[]>> paths = ((RayTracer) radio.getAPmodel()).getPaths();
		assertTrue(paths.size() > 1);
		// The check starts at the pair of entries 1 and 2, leaving out entry 0. Each later point
		// must be lower than the one before it, and no point may go below the 100 cm receiver
		// height.
		for (Vector<double[]> path : paths)
			for (int i = 2; i < path.size(); i++)
				assertTrue(path.get(i)[2] < path.get(i - 1)[2] && path.get(i)[2] >= 100);

		// the line of sight to (1000, 500): 150 cm down over 223.6 cm, towards -x and -y
		double theta = Math.PI / 2 + Math.atan2(150, Math.hypot(200, 100));
		// atan2(-100, -200) ≈ -2.678; adding 2π gives ≈ 3.605, within [0, 2π).
		double phi = Math.atan2(-100, -200) + 2 * Math.PI;
		radio = radio("plan1.xml", "60GHzModelRTSimple", true);
		pathLoss(radio, 1000, 500);
		double[] info = ((RayTracer) radio.getAPmodel()).getPaths().get(0).get(0);
		assertEquals(theta, info[2], 1e-9);
		assertEquals(phi, info[3], 1e-9);
		// 60GHzModel keeps the same two angles, but as the first two values of the second entry
		// rather than indices 2 and 3 of the first.
		radio = radio("plan1.xml", "60GHzModel", true);
		pathLoss(radio, 1000, 500);
		info = ((RayTracer) radio.getAPmodel()).getPaths().get(0).get(1);
		assertEquals(theta, info[0], 1e-9);
		assertEquals(phi, info[1], 1e-9);
	}

	@Test
	public void extraWallsOfTheLevelStayOutOfItsWalls() throws Exception {
		for (String model : new String[] { "60GHzModel", "60GHzModelDirect", "60GHzModelDirectShadow",
				"60GHzModelRTSimple" }) {
			TransTxRadioImpl radio = radio("plan2.xml", model, true);
			Level level = plan.getLevels().elementAt(0);
			int walls = level.getWalls().size();
			// Two calls at the same point must agree, so no state carried over between calls may
			// change the loss.
			assertEquals(model, pathLoss(radio, 500, 300), pathLoss(radio, 500, 300), 1e-9);
			assertEquals(model, walls, level.getWalls().size());
		}
	}

	@Test
	public void ituIndoorLossGrowsWithDistanceFrom1800MHz() {
		ITUindoorImpl model = new ITUindoorImpl("office", 1800);
		// Ten times the distance adds 30 dB, so the distance loss rises by 30 dB for each tenfold
		// step in distance.
		assertEquals(30, model.getDistanceloss(1000, null, null) - model.getDistanceloss(100, null, null), 1e-9);
	}
}
