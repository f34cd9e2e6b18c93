package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.ReceiverImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Driver that places new APs of one type on a parsed plan and prints their positions and the path
 * loss per grid point on level 0.
 */
public class AutoPlaatsing {
	public static void main(String arg[]) throws Exception {

		Plan plan = null;

		/*********************************************************************************************************************
		 * Voorbeeld 1. //Roept de parser aan, de enige parameter die je hier
		 * moet opgeven is het .xml-bestand
		 */
		File deus_input = new File("groot3b.xml");
		DeusSaxParser parser = new DeusSaxParser(deus_input);

		plan = parser.getPlan(); // creeer een plan op basis van het .xml
									// bestand

		/** Gridsize */
		double grid_size = 200; // is defaultgrid

		/** pd of shadowing margin */
		double shad_margin = 7;

		/** pu of fading margin */
		double fade_margin = 5;

		/** AP-gain */
		int apGain = 2;

		/** AP power */
		int apPt = 14;

		/** Interference margin */
		double interference = 0;

		/** Antenn height RX */
		int hRx = 100;

		/** Antenn height AP */
		int apheight = 200;

		// False keeps candidate AP positions off the walls in PlacementAlgorithm.
		boolean onwalls = false;

		/** The algorithm stopping criterion */
		int maxNoAps = -1;

		MarginSet mar = new MarginSet(shad_margin, fade_margin, interference);

		/** the receiver type */
		Receiver rectype = new ReceiverImpl("ref. receiver 2400", "sidp", mar);

		ParameterSet par = new ParameterSet(0, 0, 300, false, -1, false);
		par.setDesiredActivity("Best possible");

		// AccessPoint type
		AccessPoint aptype = new AccessPointImpl("WiFi", "ref. receiver 2400", apPt, apGain,
				apheight, 2412, 2400, "sidp", mar);

		// Collect the APs already on the plan plus the new AP type
		Vector<AccessPoint> startaps = plan.getAllAccessPoints();		
		for (AccessPoint planap : startaps) {
			planap.setAPmodel("sidp", mar);
		}
		// A copy is taken so adding the new type does not add it to the plan's own AP list.
		Vector<AccessPoint> allAPTypesOnPlan = new Vector<AccessPoint>();
		for(AccessPoint saa: startaps){
			allAPTypesOnPlan.add(saa);
		}
		allAPTypesOnPlan.add(aptype);

		// Calculate all gridpoints on all levels
		for (Level level : plan.getLevels()) {
			for (Room room : level.getRooms()) {
				// Grid points must exist on every level before requirements are arranged and
				// placement runs.
				room.calculateGridLocations(grid_size, hRx);
			}
		}

		// Reset the throughput requirements and arrange them per level
		for (Level level : plan.getLevels()) {
			for (Room room : level.getRooms()) {
				// Integer.MIN_VALUE clears any requirement read from the file, so
				// arrangeTPrequirements below sets them anew.
				room.setDLTPRequirement(-2147483648);
				room.setULTPRequirement(-2147483648);
			}

			// Requirements are arranged per level for the "HD video" activity, given every AP type
			// that may appear.
			level.arrangeTPrequirements("HD video", rectype,false, allAPTypesOnPlan);
		}

		// maxNoAps of -1 is passed as the stopping criterion, leaving the number of APs unbounded.
		PlacementAlgorithm pa = new PlacementAlgorithm("versie5",4,onwalls,maxNoAps);
		AccessPointNetwork allAPs = pa.giveAPlocations(plan, aptype, rectype);
		
		  for (Vector<AccessPoint> levelaps : allAPs.getAccessPoints()){
				  for (AccessPoint ap: levelaps     ){
				  System.out.println(ap.getCoordinates().getX() + ";" + ap.getCoordinates().getY() + ";L" + ap.getLevel().getNumber());
				  }
			  }

				// The network is set on the plan before throughput is computed, since
				// calculateThroughput reads the plan.
				plan.setAccessPointNetwork(allAPs);

		List<Room> list = new ArrayList<Room>();
		list.addAll(((Level) plan.getLevels().elementAt(0)).getRooms());
		for (Room room : list) {

			System.out.println(">> Room (" + room.getName()
					+ "), Bounding rectangle = " + room.toPolygon().getBounds2D()
					+ " (" + room.toPolygon().npoints + " points). Deze room is convex: "
					+ room.isConvex());

			GridPoint[] gridp = room.calculateThroughput(plan, par, rectype, 0);
			for (int j = 0; j < room.getGridPoints().size(); j++) {

				System.out.println(">>> Gridpoint " + room.getGridPoints()
						.elementAt(j) + " heeft een path loss van "
						+ gridp[j].getPathloss() + " dB.");
			}
		}
	}

}
