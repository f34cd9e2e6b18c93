/*
 * Runs a wireless coverage, exposure and SAR calculation on a floor plan and packs the outcome
 * into a DeusResult. The String overloads write the XML to a temporary file. The File overloads
 * parse that file with DeusSaxParser and pass the Plan on, putting the parser time in front of the
 * result's benchmarks. calculate_SAR gives, for the plan's first access point, a line-of-sight
 * power per grid point and one diffuse power per room. The Plan overload handles each level in
 * turn and picks a path by the function code: placement, merging and removal; selection;
 * exposure-limited placement; exposure minimization; genetic optimization; or plain evaluation.
 * All paths share the lists of grid points, the count, the value grids and the info array.
 */
package be.dradenia.intec.wica.deus.coveragetools;

import be.dradenia.intec.wica.deus.geneticalgorithm.GAOptimizer;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.WirelessUser;
import be.dradenia.intec.wica.deus.model.impl.FrequencyPlanning;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.MergebaarAPduo;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.ReceiverImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;
import be.dradenia.intec.wica.deus.support.MathTools;
import be.dradenia.intec.wica.deus.support.Rn;
import be.dradenia.intec.wica.deus.support.SARFunctions;
import be.dradenia.intec.wica.deus.test.PlacementAlgorithm;
import be.dradenia.intec.wica.deus.test.SelectionAlgorithm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds only static entry points, so callers never keep state between calculations; each call
 * builds its own parser, plan and result.
 */
public class CoverageTools {

	/**
	 * Takes the plan as XML text. It writes that text to a temporary file, runs the File overload
	 * on it and then deletes the file, so both overloads give the same result for the same XML.
	 */
	public static DeusResult calculate(String xml, String model,
			int grid_size, int calculation,
			String defaultActivityType, ParameterSet params,
			AccessPoint defaultAccesspoint, String receiver, int hRx,
			MarginSet mar) throws Exception {
		File fPlan = File.createTempFile("plan", "xml");
		BufferedWriter bw = new BufferedWriter(new FileWriter(fPlan));
		bw.write(xml);
		// The writer must be closed before parsing, because closing flushes the buffered text to
		// disk; otherwise the parser could read a file that is short or empty.
		bw.close();
		DeusResult result = calculate(fPlan, model, grid_size, calculation,
				defaultActivityType, params, defaultAccesspoint, receiver, hRx,
				mar);
		// Runs only after the calculation has returned normally. The boolean that delete returns
		// is ignored.
		fPlan.delete();
		return result;
	}

	/**
	 * Parses the file into a Plan, prints the access points that were read, and then hands the
	 * Plan to the main overload with the same arguments.
	 */
	public static DeusResult calculate(File fPlan, String PLmodel,
			int grid_size, int function, String defaultActivityType,
			ParameterSet par, AccessPoint aptype, String rectype, int hRx,
			MarginSet mar) throws Exception {
		long startParser = System.currentTimeMillis();
		DeusSaxParser parser = new DeusSaxParser(fPlan);
		Plan plan = parser.getPlan();
		long endParser = System.currentTimeMillis();
		System.out.println("plan parsed and simplified in "
				+ (endParser - startParser) + " milliseconds.");
		// Holds the parser time as the first benchmark line so it can be placed in front of
		// whatever benchmarks the main overload writes.
		String benchmarks = "xml parser = " + (endParser - startParser) + " ms\n";
		
		  // get_AccessPoints gives one Vector per level, so each access point on each level is
		  // printed here before any processing.
		  for(Vector<AccessPoint> levelaps: plan.get_AccessPoints()){
		  for(AccessPoint af: levelaps){ System.out.println(af); } }
		 

		DeusResult result = CoverageTools.calculate(plan, PLmodel, grid_size,
				function, defaultActivityType, par, aptype, rectype, hRx, mar);
		// The main overload returns null when an exception is caught inside it, so the benchmark
		// prefix is only added when a result exists.
		if (result != null) {
			result.setBenchmarks(benchmarks + result.getBenchmarks());
		}
		return result;
	}
	
	/**
	 * Same temporary-file wrapper as the XML calculate overload, but it leads to the SAR
	 * calculation.
	 */
	public static DeusResult calculate_SAR(String xml, int grid_size, 
			double roomheight_m) throws Exception {
		File fPlan = File.createTempFile("plan", "xml");
		BufferedWriter bw = new BufferedWriter(new FileWriter(fPlan));
		bw.write(xml);
		bw.close();
		DeusResult result = calculate_SAR(fPlan, grid_size, roomheight_m);
		fPlan.delete();
		return result;
	}

	/**
	 * Computes line-of-sight and diffuse power for a single transmitting access point. It fills a
	 * five-column grid with one row per grid point and adds warnings for rooms that are small
	 * compared with the given room height.
	 */
	public static DeusResult calculate_SAR(File fPlan, int grid_size, 
			double roomheight_m) throws Exception {
		// The receiver height is fixed at 100 here and is used both to place the grid points and
		// to compute line-of-sight power.
		int hRx = 100;
		long startParser = System.currentTimeMillis();
		DeusSaxParser parser = new DeusSaxParser(fPlan);
		Plan plan = parser.getPlan();
		long endParser = System.currentTimeMillis();
		System.out.println("plan parsed and simplified in "
				+ (endParser - startParser) + " milliseconds.");
		// Parser timing is kept and placed in front of the result's benchmarks at the end, the
		// same way the File calculate overload does it.
		String benchmarks = "xml parser = " + (endParser - startParser) + " ms\n";
		
		DeusResult dr = new DeusResult();
	
	
		// calculate SAR
		AccessPoint[] AP = SARFunctions.retrieveAP(plan);
		// The array must hold at least one access point, because only AP[0] is used from here on.
		System.out.println(AP[0]);
		
				
		
		// EIRP in dBm is the transmit power plus the antenna gain of the first radio; for example
		// Pt 17 dBm and gain 3 dBi give 20 dBm.
		double transpower_dBm = ((TransTxRadioImpl) AP[0].getRadios().firstElement())
				.getPt() + ((TransTxRadioImpl) AP[0].getRadios().firstElement()).getGain();
		// Extra access points only trigger a message. The calculation still goes on with AP[0]
		// alone.
		if(AP.length>1){
			dr.setInfomsg("Too many access points!");
		}
		
		// Converts dBm to watts: 20 dBm gives 10^((20-30)/10) = 0.1 W.
		double trans_power_W = Math.pow(10,((transpower_dBm-30)/10));
			
		Room[] allTheRooms = SARFunctions.retrieveRooms(plan);
		// gridPoint has one row per room, in the same order as allTheRooms. The loops below index
		// gridPoint, losPower and diffusePower with the same room index.
		GridPoint[][] gridPoint = SARFunctions.calculateGridPoints(allTheRooms, grid_size, hRx);
		
		Vector<Vector<Double>> losPower = SARFunctions.losPower(AP[0], hRx, trans_power_W, plan, gridPoint);
		// diffusePower holds one value per room. Its length is used below as the number of rooms
		// when the grid is built.
		double[] diffusePower = SARFunctions.diffusePowerInRooms(allTheRooms, roomheight_m, trans_power_W, plan);
		
		//check room dimensions against the height
		for (Room rro : allTheRooms) {
			// The bounding-box width and height are divided by 100 before they are compared with
			// the height in metres; a box 250 wide becomes 2.5, so a 3 m room height gives a
			// warning.
			double ww = rro.toPolygon().getBounds2D().getWidth()/100;
			double ll = rro.toPolygon().getBounds2D().getHeight()/100;
			
			// The comparison is >=, so a room exactly as wide as it is high also gets a warning.
			if(roomheight_m >= ww){
				dr.addInfomsg("Warning: plan contains a room with a height (" + roomheight_m + "m) larger than the length along the horizontal axis (" + ww + "m). Predictions can be inaccurate.");
			}
			if(roomheight_m >= ll){
				dr.addInfomsg("Warning: plan contains a room with a height (" + roomheight_m + "m) larger than the length along the vertical axis (" + ll + "m). Predictions can be inaccurate.");
			}		
		}
		
		dr.setDiffusePower(diffusePower);
		
		dr.setLosPower(losPower);
		
		// Adds up the grid points of all rooms so the output array can be sized once; for example
		// rooms with 12 and 8 points give 20 rows.
		int count = 0;
		for (int room = 0; room < diffusePower.length; room++) {
			count += gridPoint[room].length;
		}
		int gp = 0;
		// The columns are level number, x, y, line-of-sight power density and the diffuse power of
		// the room the point lies in.
		Double [][] grid = new Double[count][5];
		
		for (int room = 0; room < diffusePower.length; room++) {
			for(int gridt = 0; gridt < gridPoint[room].length; gridt++){
				double losPowerDensity = (double)losPower.get(room).get(gridt);
				
				// The level number is stored as a double because every cell of the grid is a
				// Double.
				grid[gp][0] = (double)gridPoint[room][gridt].getRoom().getLevel().getNumber();
				grid[gp][1] = gridPoint[room][gridt].x;
				grid[gp][2] = gridPoint[room][gridt].y;
				grid[gp][3] = losPowerDensity;
				// Every point in a room gets the same diffuse value, because diffusePower has only
				// one entry per room.
				grid[gp][4] = diffusePower[room];
				gp++;
			}
		}
				
		//return information to DeusResult (DeusResult.setGrid(Double[][]grid))
		dr.setGrid(grid);
		// The plan is returned as XML in the optimized-plan slot, so callers can read it the same
		// way as after an optimization.
		dr.setOptimizedPlan(plan.toXml());
		
		// Adds the parser time in front of any benchmarks already held by the new result.
		dr.setBenchmarks(benchmarks + dr.getBenchmarks());
		return dr;
	}

	/*
	 * the processing is done on the plan pojo
	 */
	public static DeusResult calculate(Plan plan, String PLmodel,
			int grid_size, int function, String defaultActivityType,
			ParameterSet par, AccessPoint aptype, String rectypestring, int hRx,
			MarginSet mar) throws Exception {

		// The start time covers everything the main overload does after parsing and is reported as
		// the total runtime.
		long start = System.currentTimeMillis();
		// Codes 5, 6 and 7 become codes 1, 3 and 4 with wall placement turned on; for example
		// function 6 becomes onwalls = true and function 3. Every later test only sees the mapped
		// code.
		boolean onwalls = false;
		if (function == 5) {
			onwalls = true;
			function = 1;
		}
		if (function == 6) {
			onwalls = true;
			function = 3;
		}
		if (function == 7) {
			onwalls = true;
			function = 4;
		}

		DeusResult dr = new DeusResult();

		// The normalized plan is stored before any access point is placed, merged or removed, so
		// it shows the input network.
		dr.setNormalizedPlan(plan.toXml());

		// initialisations of variables
		Double[][] values = null;
		// shortvalues is filled when limited output is asked for and values otherwise. The
		// exposure-based paths also need values for their statistics. valuestemp holds candidate
		// grids that the exposure-minimization path only keeps when they improve.
		int[][] shortvalues = null;
		Double[][] valuestemp = null;
		// This message is added only when a 3G or 4G phone is the receiver, a specific activity is
		// chosen and the function is not plain evaluation (code 0).
		if (!par.getDesiredActivity().equalsIgnoreCase("Best possible")
				&& (rectypestring.equalsIgnoreCase("3G phone") || rectypestring
						.equalsIgnoreCase("4G phone")) && function != 0) {
			dr
					.setInfomsg(dr
							.getInfomsg()
							.concat(
									"Uplink powers are calculated based on the activity in each room according to the flags"));
		}

		// gridPoints receives the evaluated points per room from calculateANDrefine. Each branch
		// rebuilds it whenever the network changes.
		List<GridPoint[]> gridPoints = new ArrayList<GridPoint[]>();
		// the gridpoints are stored in a temporary variable so the radio's don't
		// need to be propagated over the gridpoints
		// every step.
		List<GridPoint[]> gridPointstemp = new ArrayList<GridPoint[]>();
		int count = 0; // number of gridpoints
		// both for the original placement and the target placement
		double[] info = new double[3];
		// A non-null message ends the call before any model is set, so the returned result holds
		// only the normalized plan and this error.
		String errormsg = CoverageHelpFunctions.checkPrematureEnding(dr, plan,
				function, par, aptype, rectypestring, hRx, grid_size, mar);
		if (errormsg != null) {
			dr.setErrormsg(errormsg);
			return dr;
		}
		// One receiver object is shared by every step below, so the path-loss model and margins
		// are the same everywhere.
		Receiver rectype = new ReceiverImpl(rectypestring, PLmodel, mar);

		// Any exception in the calculation is printed and turned into a null result; the File
		// overload checks for that null.
		try {
			// set the propagation model of all access points on the plan
			for (Vector<AccessPoint> levelaps : plan.get_AccessPoints()) {
				for (AccessPoint planap : levelaps) {
					planap.setAPmodel(PLmodel, mar);
				}
			}
			for (Level level : plan.getLevels()) {
				// Wireless users also get the path-loss model, so their uplink figures use the
				// same propagation as the access points.
				for (WirelessUser user : level.getAllWirelessUsers()) {
					user.setModel(PLmodel, mar);
				}
				Rn.setHoekloss(level);
				for (Room room : level.getRooms()) {
					// The raw grid positions of each room are added to gridPointstemp. This list
					// keeps growing across levels and is later handed to
					// refineGridLocationsAroundAPs.
					GridPoint[] gprij = room.calculateGridLocations(grid_size,
							hRx);
					gridPointstemp.add(gprij);
				}

				// Placement path: place access points, merge pairs, remove added access points
				// down to the allowed number, then optionally plan cabling.
				if (function == 1) { // throughput: with which ptx for every ap?
				
					// startaps keeps the access points that were on the plan before placement.
					// Later steps use it to tell original access points from added ones.
					Vector<AccessPoint> startaps = plan.getAllAccessPoints();

					for (Room room : level.getRooms()) {
						// Clearing both requirements to Integer.MIN_VALUE makes
						// arrangeTPrequirements start from nothing. A room left at that value
						// fails the > 0 test below and counts as needing no coverage.
						room.setDLTPRequirement(Integer.MIN_VALUE);
						room.setULTPRequirement(Integer.MIN_VALUE);
					}
					int noAPonPlan = startaps.size();
					Vector<AccessPoint> allAPTypesOnPlan = new Vector<AccessPoint>();
					for (AccessPoint saa : startaps) {
						allAPTypesOnPlan.add(saa);
					}
					// voeg aptype die altijd toegevoegd mogen worden toe aan de
					// lijst met al op het plan staande aptypes
					allAPTypesOnPlan.add(aptype);
					// testImplementations reports problems through the result's error message,
					// which is why the error is checked right after it.
					CoverageHelpFunctions.testImplementations(dr, plan, function,
							aptype, rectypestring);
					if (dr.getErrormsg() != null)
						return dr;
					level.arrangeTPrequirements(defaultActivityType, rectype,
							false, allAPTypesOnPlan);
					// Counts all grid points of this level and those in rooms with a positive
					// downlink or uplink requirement; rooms with 10 and 6 points, where only the
					// second has a requirement, print "16 gridpoints, of which 6 need coverage".
					int teller = 0;
					int tellercov = 0;
					for (Room room : level.getRooms()) {
						teller += room.getGridPoints().size();
						if (room.getDLTPRequirement() > 0
								|| room.getULTPRequirement() > 0) {
							tellercov += room.getGridPoints().size();
						}
					}
					System.out.println("Level " + level.getNumber()
							+ " contains " + teller + " gridpoints, of which "
							+ tellercov + " need coverage.");
					System.out.println();
					System.out.println();
					System.out.println("STEP 1: ACCESS POINT PLACEMENT");

					// With an uplink requirement all existing access points are removed. startaps
					// and noAPonPlan are reset as well, so the removal step treats every access
					// point as added.
					if (level.hasULRequirement()
							&& plan.getAllAccessPoints().size() > 0) {
						dr
								.setInfomsg(dr
										.getInfomsg()
										.concat(
												"Optimization with uplink requirement currently only for empty ground plans. All current access points were removed."));
						plan.removeAllAccessPoints();
						startaps = new Vector<AccessPoint>();
						noAPonPlan = 0;
					}
					// ----------------------------------
					// PHASE 1: place system of access points
					// ----------------------------------
							
					PlacementAlgorithm pa = new PlacementAlgorithm("versie5", 4,
							onwalls, par.getNoextraAPs());
					// The placement uses the maximum number of extra access points from the
					// parameters. setAccessPoints then replaces the plan's network with the placed
					// one.
					AccessPointNetwork allAPs = pa.giveAPlocations(plan, aptype,
							rectype);
					plan.setAccessPoints(allAPs.getAccessPoints());

					for (AccessPoint aaa : plan.getAllAccessPoints()) {
						System.out.println(aaa.toString());
					}
					// Reads the first access point of the first level list, so this line needs
					// that list to be non-empty; an empty list throws, and the catch block turns
					// that into a null result.
					System.out.println("zelfde level?? \n"
							+ plan.get_AccessPoints().firstElement().firstElement()
									.getLevel() + " " + level);
					// Grid points near the access points are refined first. calculateANDrefine
					// then fills gridPoints and returns the number of points; only the first
					// evaluation in this branch passes true.
					plan.getAccessPointNetwork().refineGridLocationsAroundAPs(
							grid_size, gridPointstemp);
					count = level.calculateANDrefine(plan, par, rectype, grid_size,
							gridPoints, true, function);

					// Copies each point's current radio into its stored previous radio, so the
					// merge step has a snapshot of the state before it changes anything.
					for (GridPoint[] gps3 : gridPoints) {
						for (GridPoint gp3 : gps3) {
							gp3.setVorigeRadio(gp3.getRadio());
						}
					}

					// ----------------------------------
					// PHASE 2: MERGE ACCESS POINTS
					// ----------------------------------
					System.out.println();
					System.out.println();
					System.out.println("STEP 2: MERGING OF ACCESS POINTS");

					// Builds the list of candidate pairs in sorted order. The loop below always
					// tries the pair at the head first.
					Vector<MergebaarAPduo> tomerge = plan
							.determineMergeablesAndSort(rectype, hRx, startaps,
									gridPoints, par.getLevelHeight(), grid_size);

					System.out.println("Number of possible merge operations: "
							+ tomerge.size());

					// Each pass removes at least the head pair, and a successful merge also
					// removes the other pairs that hold either access point, so the list always
					// gets shorter and the loop ends.
					while (tomerge.size() > 0) {
						// neem de eerste in de lijst!
						MergebaarAPduo kopp = tomerge.elementAt(0);
						System.out.println();
						System.out.println("Merging attempt of "
								+ kopp.getA().getCoordinates() + " and "
								+ kopp.getB().getCoordinates() + ".");

						// probeer mergen
						Vector<GridPoint> noncovgps = kopp.nonCoveredGPs(gridPoints,
								grid_size);
						kopp.updateOtherCovGPs(plan.getAllAccessPoints(),
								noncovgps, rectype, par.getLevelHeight());
						AccessPoint nieuwap = kopp.giveMergedAP(noncovgps,
								rectype, onwalls);

						if (nieuwap == null) {
							System.out
									.println("Merging does not work without increasing powers!");
						} else {
							System.out.println("Nieuwe AP ligt op "
									+ nieuwap.getCoordinates()
									+ " met power "
									+ ((TransTxRadioImpl) nieuwap.getRadios()
											.elementAt(0)).getPt());
							if (nieuwap.getRadios().size() > 1) {
								System.out.println("New AP has multiple radios");
							}

							// merge2new puts the new access point in place of the pair on the
							// plan, so every later evaluation sees the smaller network.
							plan.merge2new(kopp, nieuwap);
							System.out.println("WEG :" + kopp.getA().toString()
									+ " en " + kopp.getB().toString());
							// Coverage has changed, so each room's grid points are reset and
							// gridPoints is rebuilt from scratch instead of being patched.
							for (Room room : level.getRooms()) {
								room.resetGridPoints(grid_size);
							}
							gridPoints = new ArrayList<GridPoint[]>();
							plan.getAccessPointNetwork()
									.refineGridLocationsAroundAPs(grid_size,
											gridPointstemp);
							count = level.calculateANDrefine(plan, par, rectype,
									grid_size, gridPoints, false, function);
							System.out.println("New map with "
									+ plan.getAllAccessPoints().size() + " APs");

							// remove incompability duos (every duo with A or B
							// point of the now merged APs)

							Vector<MergebaarAPduo> toRemove = new Vector<MergebaarAPduo>();
							// Index 0 is the pair just merged and is dropped after this branch.
							// Only the pairs after it that share A or B are collected; for example
							// [(A,B),(B,C),(D,E),(A,F)] keeps only (D,E).
							for (int tel = 1; tel < tomerge.size(); tel++) {
								MergebaarAPduo duo = tomerge.elementAt(tel);
								if (duo.getA().equals(kopp.getA())
										|| duo.getA().equals(kopp.getB())
										|| duo.getB().equals(kopp.getA())
										|| duo.getB().equals(kopp.getB())) {
									toRemove.add(duo);
								}
							}
							for (MergebaarAPduo mduo : toRemove) {
								tomerge.remove(mduo);
							}

							// Takes a new radio snapshot so the next merge attempt starts from the
							// network that now exists.
							for (GridPoint[] gps3 : gridPoints) {
								for (GridPoint gp3 : gps3) {
									gp3.setVorigeRadio(gp3.getRadio());
								}
							}
						}
						// The head pair is dropped whether the merge worked or not, so a pair is
						// never tried twice.
						tomerge.removeElementAt(0);
						System.out.println("We hebben nog " + tomerge.size()
								+ " mogelijke mergingen over!");
					}

					// ----------------------------------
					// PHASE 3: REMOVE ACCESS POINTS
					// ----------------------------------
					System.out.println("STEP 3: REMOVAL OF ACCESS POINTS");
					// A limit of -1 means unlimited, so every access point that was placed and
					// merged is kept.
					if (par.getNoextraAPs() == -1) {
						// nothing has to be done: the plan is OK
						System.out.println("UNLIMITED #APs: NO REMOVAL");
					} else {

						// determine for every AP the number of gridpoints which
						// this AP serves the best and put them (sorted) into a
						// queue
						// and removes them until the amount of APs is correct
						int addedAPS = plan.getAllAccessPoints().size()
								- noAPonPlan;

						// only the APs added to the system go into the queue
						Vector<AccessPoint> weglaatrij = new Vector<AccessPoint>();

						// Only access points on level 0 are queued for removal. An access point is
						// skipped when it lies within distance 1 of any original access point,
						// which counts as the same position.
						for (AccessPoint pp : plan.get_AccessPoints(0)) {
							boolean erbij = true;
							for (AccessPoint tr : startaps) {
								if (tr.distance(pp.getCoordinates()) < 1) {
									erbij = false;
								}
							}
							if (erbij) {
								weglaatrij.add(pp);
							}
						}

						// determine the served gridpoints for every AP in the queue
						for (AccessPoint pp : weglaatrij) {
							// The served count of each queued access point is the number of points
							// where it is best server that no other access point on level 0 can
							// take over; it is stored as both the current and the previous count.
							Vector<GridPoint> noncovgpspp = pp
									.bestServerofWhichGPs(gridPoints, grid_size);
							pp.updateOtherCovGPs(plan.get_AccessPoints(0),
									noncovgpspp, rectype, par.getLevelHeight());
							pp.setServedGPs(noncovgpspp.size());
							pp.setPrevServedGPs(noncovgpspp.size());
						}

						// Removes added access points until their number equals the limit; 7 added
						// with a limit of 4 gives three removals.
						while (addedAPS > par.getNoextraAPs()) {

							// After sorting, the access point at the front of the queue is the one
							// taken out of the plan.
							CoverageHelpFunctions.sortOnServedGPs(weglaatrij);
							AccessPoint weg = weglaatrij.firstElement();
							// The access point is removed from the per-level list chosen by its
							// own level number.
							plan.getAccessPointNetwork().getAccessPoints()
									.elementAt(weg.getLevel().getNumber()).remove(weg);

							for (Room room : level.getRooms()) {
								room.resetGridPoints(grid_size);
							}
							// After each removal the grid is rebuilt, so the next served counts
							// come from the smaller network.
							gridPoints = new ArrayList<GridPoint[]>();
							plan.getAccessPointNetwork()
									.refineGridLocationsAroundAPs(grid_size,
											gridPointstemp);
							count = level.calculateANDrefine(plan, par, rectype,
									grid_size, gridPoints, false, function);

							// fill the prevRadio setting every Gp to his actual
							// radio
							for (GridPoint[] gps3 : gridPoints) {
								for (GridPoint gp3 : gps3) {
									gp3.setVorigeRadio(gp3.getRadio());
								}
							}
							// Served counts are recomputed for every access point on level 0, not
							// just the queued ones, so the next sort uses counts from the current
							// network.
							for (AccessPoint pp : plan.getAccessPointNetwork()
									.getAccessPoints(0)) {
								Vector<GridPoint> noncovgpspp = pp
										.bestServerofWhichGPs(gridPoints,
												grid_size);
								pp.updateOtherCovGPs(plan.get_AccessPoints(0),
										noncovgpspp, rectype, par.getLevelHeight());
								pp.setServedGPs(noncovgpspp.size());
							}

							// Drops the head of the queue, which is the access point just removed,
							// because the sort put it at the front.
							weglaatrij.removeElementAt(0);

							addedAPS--;
						}
					}

					// ----------------------------------
					// PHASE 4: CABLING
					// ----------------------------------
					if (par.isCabling()) {
						// Cabling is planned on the final network and writes into the same result.
						Cabling.calculateCabling(plan, par.getOutputname(), dr);
					}

					// Only one of the two data sets is built. The field distribution needs the
					// full values, so in limited mode only the number of access points goes into
					// info.
					if (par.isLimited_output()) {
						shortvalues = CoverageHelpFunctions.createShortGPdataSet(
								count, gridPoints);
					} else {
						values = CoverageHelpFunctions.createGPdataSet(count,
								gridPoints);
					}
					if (!par.isLimited_output()) {
						Double[] Edistrib = CoverageHelpFunctions.determineEdistrib(
								values, plan.getAccessPointNetwork());
						// info[1] and info[2] take entries 0 and 2 of the distribution; entry 1 is
						// not reported.
						info[1] = Edistrib[0];
						info[2] = Edistrib[2];
					}
					info[0] = plan.getAllAccessPoints().size();

				} else if (function == 2) { // selection

					// Selection with an uplink requirement stops here and returns a result that
					// carries an error message.
					if (level.hasULRequirement()) {
						dr
								.setErrormsg(dr
										.getInfomsg()
										.concat(
												"Selection algorithm with uplink requirement not yet supported."));
						return dr;
					}
					// Set prefered (=minimal legal power) power in all the
					// rooms
					level.preprocess(plan.getAccessPointNetwork()
							.getAccessPoints(0));

					// startaps is read after preprocess. It lists the access points the selection
					// may choose from, and their types drive the requirement arrangement below.
					Vector<AccessPoint> startaps = plan.getAllAccessPoints();
					/**
					 * Calculate the minimum TP that has to be be reached in every
					 * room, in the 'original' plan (before possible selection of
					 * APs)
					 */
					level.setMinTPinRooms(plan, par, rectype, function);

					Vector<AccessPoint> allAPTypesOnPlan = new Vector<AccessPoint>();
					for (AccessPoint saa : startaps) {
						allAPTypesOnPlan.add(saa);
					}

					CoverageHelpFunctions.testImplementations(dr, plan, function,
							aptype, rectypestring);
					if (dr.getErrormsg() != null)
						return dr;

					// With true as its third argument, arrangeTPrequirements reports whether any
					// room's requirement was lowered to what the original network provides; that
					// case adds a message.
					boolean lowered = level.arrangeTPrequirements(
							defaultActivityType, rectype, true, allAPTypesOnPlan);
					if (lowered) {
						String c = dr
								.getInfomsg()
								.concat(
										"\nThe throughput requirement has been lowered in one or more rooms, because the requirement was higher than what is satisfied by the original network.");
						dr.setInfomsg(c);
					}

					// unmark all the gridpoints, making room for new calculation
					for (Room r : level.getRooms()) {
						// Every grid point is marked as not covered, so the selection starts from
						// an empty coverage state.
						for (GridPoint g : r.getGridPoints()) {
							g.setCovered(false);
						}
					}
					SelectionAlgorithm sa = new SelectionAlgorithm();
					// giveAPs returns the access points to keep, and the plan's network is
					// replaced by them.
					AccessPointNetwork allAPs = sa.giveAPs(plan, rectype);
					// remove all non-required access points
					plan.setAccessPoints(allAPs.getAccessPoints());
					System.out.println("Number of APs retained= "
							+ plan.getAllAccessPoints().size());
					for (AccessPoint a : plan.getAllAccessPoints()) {
						System.out.println(a);
					}

					// ----------------------------------
					// PHASE 2: Remove redundant AP's
					// ----------------------------------
					System.out.println("REMOVE REDUNDANT APS");
					plan.getAccessPointNetwork().refineGridLocationsAroundAPs(
							grid_size, gridPointstemp);
					count = level.calculateANDrefine(plan, par, rectype, grid_size,
							gridPoints, true, function);
					// determine the number of grid points that is covered by a
					// single AP
					for (AccessPoint pp : plan.getAllAccessPoints()) {
						Vector<GridPoint> noncovgpspp = pp.bestServerofWhichGPs(
								gridPoints, grid_size);
						pp.updateOtherCovGPs(plan.getAllAccessPoints(), noncovgpspp,
								rectype, par.getLevelHeight());
						pp.setServedGPs(noncovgpspp.size());
					}

					// Removal only runs with more than one access point, so a single access point
					// is always kept.
					if (plan.getAllAccessPoints().size() > 1) {
						Vector<AccessPoint> weglaatrij = new Vector<AccessPoint>();

						for (AccessPoint pp : plan.getAllAccessPoints()) {
							weglaatrij.add(pp);
						}

						// Each access point is visited once, in served-count order. It is removed
						// only when no grid point depends on it alone, that is, when noncovgps is
						// empty after the other access points are checked.
						while (weglaatrij.size() > 0) {

							CoverageHelpFunctions.sortOnServedGPs(weglaatrij);
							AccessPoint weg = weglaatrij.firstElement();

							Vector<GridPoint> noncovgps = weg
									.bestServerofWhichGPs(gridPoints, grid_size);

							System.out.println("AP " + weg.getCoordinates()
									+ " coverde eerst als beste "
									+ noncovgps.size() + " gridpoints.");
							weg.updateOtherCovGPs(plan.getAllAccessPoints(),
									noncovgps, rectype, par.getLevelHeight());
							System.out.println("AP " + weg.getCoordinates()
									+ " covert nu als enige "
									+ noncovgps.size() + " gridpoints:");

							if (noncovgps.size() == 0) {
								// After a removal the grid is rebuilt and the served counts of all
								// access points on level 0 are updated, so the next sort reflects
								// the smaller network.
								plan.getAccessPointNetwork().getAccessPoints()
										.elementAt(weg.getLevel().getNumber()).remove(weg);
								for (Room room : level.getRooms()) {
									room.resetGridPoints(grid_size);
								}
								gridPoints = new ArrayList<GridPoint[]>();
								plan.getAccessPointNetwork()
										.refineGridLocationsAroundAPs(grid_size,
												gridPointstemp);
								count = level.calculateANDrefine(plan, par,
										rectype, grid_size, gridPoints, false,
										function);
								for (AccessPoint pp : plan.getAccessPointNetwork()
										.getAccessPoints(0)) {
									Vector<GridPoint> noncovgpspp = pp
											.bestServerofWhichGPs(gridPoints,
													grid_size);
									pp.updateOtherCovGPs(plan.get_AccessPoints(0),
											noncovgpspp, rectype, par
													.getLevelHeight());
									pp.setServedGPs(noncovgpspp.size());
								}
							}
							// The message is printed for every queued access point, including ones
							// that stay on the plan; it refers to leaving the queue.
							System.out.println("Removal of "
									+ weglaatrij.elementAt(0).getCoordinates());
							System.out.println("Plan has "
									+ plan.getAllAccessPoints().size()
									+ " APs left.");
							weglaatrij.removeElementAt(0);
						}
					}

					// ----------------------------------
					// PHASE 3: CABLING
					// ----------------------------------
					if (par.isCabling()) {
						Cabling.calculateCabling(plan, par.getOutputname(), dr);
					}

					// Unlike the placement branch, values is always built here because the field
					// distribution needs it. shortvalues is built as well when limited output is
					// on.
					values = CoverageHelpFunctions.createGPdataSet(count,
							gridPoints);
					if (par.isLimited_output()) {
						shortvalues = CoverageHelpFunctions.createShortGPdataSet(
								count, gridPoints);
					}
					Double[] Edistrib = CoverageHelpFunctions.determineEdistrib(
							values, plan.getAccessPointNetwork());
					info[0] = plan.getAllAccessPoints().size();
					info[1] = Edistrib[0];
					info[2] = Edistrib[2];

				} else if (function == 3) { // SAFETY: placement

					// qua dealen met STANDAARD TX POWER!!!
					for (Room room : level.getRooms()) {
						// This path sizes the new access point's power from the exposure limit
						// before placement. Requirements are cleared first, just as in the
						// placement path.
						room.setDLTPRequirement(Integer.MIN_VALUE);
						room.setULTPRequirement(Integer.MIN_VALUE);
					}
					Vector<AccessPoint> startapsS = plan.getAllAccessPoints();

					// voeg aptype die altijd toegevoegd mogen worden toe aan de
					// lijst met al op het plan staande aptypes
					Vector<AccessPoint> allAPTypesOnPlan = new Vector<AccessPoint>();
					for (AccessPoint saa : startapsS) {
						allAPTypesOnPlan.add(saa);
					}
					allAPTypesOnPlan.add(aptype);

					// Every access point type is tested, existing and candidate alike, and the
					// first error stops the calculation.
					for (AccessPoint opi : allAPTypesOnPlan) {
						CoverageHelpFunctions.testImplementations(dr, plan,
								function, opi, rectypestring);
						if (dr.getErrormsg() != null)
							return dr;
					}
					level.arrangeTPrequirements(defaultActivityType, rectype,
							false, allAPTypesOnPlan);
					if (level.hasULRequirement()) {
						dr
								.setInfomsg(dr
										.getInfomsg()
										.concat(
												"Optimization with uplink requirement currently only for empty ground plans. All current access points were removed."));
						plan.removeAllAccessPoints();
					}

					/*
					 * voeg voor elke ap op het plan toe (voor de powers, probeer
					 * alle power genivelleerd het maximum (lukt dit? ok!, lukt het
					 * niet, verequivaleer elk minimum power getal van de aps).
					 * Hierdoor komt het mogelijk enkel om VEEL APs toe te voegen.
					 * (kan in tabel worden getoond, enkel X aps met al Y[type]
					 * Netwerk bestaat al)
					 */

					// first, check the power to make sure the plan isn't violating
					// the requirements (at first radio)
					Vector<AccessPoint> startaps = new Vector<AccessPoint>();
					// For each access point on level 0 the field of every radio is computed at the
					// safety distance and the fields are combined as a root sum of squares; 2 V/m
					// and 1.5 V/m give sqrt(4 + 2.25) = 2.5 V/m.
					for (AccessPoint b : plan.get_AccessPoints(0)) {
						startaps.add(b);
						double E_dis_AP = 0;
						for (TransTxRadioImpl rad : b.getRadios()) {
							// A bare grid point that only carries the receiver height is given to
							// the distance-loss model, so only that height and the safety distance
							// shape the loss.
							GridPoint hoogte = new GridPointImpl();
							hoogte.setRxHeight(hRx);
							double PL_dis = rad.getAPmodel().getDistanceloss(
									par.getSafetydist_cm(), rad.getParentAP(),
									hoogte);
							double E_rad = (MathTools.PL2E_Vm(PL_dis, rad
									.getFrequency(), rad));
							E_dis_AP += (E_rad * E_rad);
						}
						E_dis_AP = Math.sqrt(E_dis_AP);
						// Existing access points above the limit only produce messages; their
						// powers are not changed here. A single radio gets a concrete maximum
						// EIRP, while several radios get a general warning.
						if (E_dis_AP > par.getEmax()) {
							if (b.getRadios().size() == 1) {
								double EIRPmax = ((TransTxRadioImpl) b
										.getRadios().firstElement())
										.getMaxEIRP(par.getSafetydist_cm(), par
												.getEmax(), hRx);
								if ((((TransTxRadioImpl) b.getRadios()
										.firstElement()).getPt() + ((TransTxRadioImpl) b
										.getRadios().firstElement()).getGain()) > EIRPmax) {
									String d = dr
											.getInfomsg()
											.concat(
													"\nThe EIRP of the access point at "
															+ b.getCoordinates().getX()
															+ ":"
															+ b.getCoordinates().getY()
															+ " (radio @ "
															+ (((TransTxRadioImpl) b
																	.getRadios()
																	.firstElement())
																	.getFreqband())
															+ " MHz) should not be higher than "
															+ EIRPmax
															+ " dBm to meet your exposure requirement.");
									dr.setInfomsg(d);
								}
							} else {
								String c = dr.getInfomsg().concat(
										"\nThe EIRP of the radios at "
												+ b.getCoordinates().getX()
												+ ":"
												+ b.getCoordinates().getY()
												+ " are too high to meet your exposure requirement");
								dr.setInfomsg(c);
							}
						}
					}
					// algemene optimalisatie: maximum EIRP bepalen op grond van
					// bestaande aps, en nieuw toegevoegde aps ;
					/*
					 * gemiddelde aflopend per frequentie?; gemiddelde van alle
					 * (alleen op die freqband (+- 100 Mhz?)) of maximum (-->
					 * gesorteerde lijst met alle aps (met transmissiesterkte!) en
					 * al op het plan overlopen tot constraint NIET geschonden) of
					 * per individuele ap? ; enkel op dit level, of op alle levels
					 * samen? ; --> best enkel op dit level!!
					 */

					// set maximum EIRP for aptype (based on radio type inside)
					if (aptype.getRadios().size() == 1) {
						// With a single radio, Pt is set so that Pt plus gain equals the allowed
						// EIRP; an allowed 20 dBm with 3 dBi gain gives Pt 17.
						TransTxRadioImpl aprad = (TransTxRadioImpl) aptype
								.getRadios().elementAt(0);
						int aptypeMaxEIRP = aprad.getMaxEIRP(
								par.getSafetydist_cm(), par.getEmax(), hRx);
						aprad.setPt(aptypeMaxEIRP - aprad.getGain());
						System.out.println("EIRP allowed is "
								+ (aprad.getPt() + aprad.getGain()) + " ("
								+ aptypeMaxEIRP + ")");
					} else {
						// A) take one and find the matching max EIRP, then
						// calculate all the others return the result to an
						// optimizer which changes the max EIRP number
						// B) take one, adjust power until plan gives good results
						TransTxRadioImpl aprad = (TransTxRadioImpl) aptype
								.getRadios().elementAt(0);
						// 1) take the radio with the lowest frequency (= the
						// grootste reach!)
						for (TransTxRadioImpl o : aptype.getRadios()) {
							if (o.getFreqband() < aprad.getFreqband()) {
								aprad = o;
							}
						}
						// One is added because the loop decreases the value before its first try,
						// so the first EIRP tried is exactly that radio's maximum.
						int EIRPstart = aprad.getMaxEIRP(par.getSafetydist_cm(),
								par.getEmax(), hRx) + 1;
						// The start value of 10000 is above any limit, so the loop runs at least
						// once.
						double E_cum = 10000;
						// Each pass gives every radio the same EIRP, sums their squared fields at
						// the safety distance and takes the root; with a start of 20 dBm and a sum
						// of 3.2 against a limit of 3, the next pass tries 19 dBm.
						while (E_cum > par.getEmax()) {
							EIRPstart = EIRPstart - 1;
							E_cum = 0;
							for (TransTxRadioImpl rad : aptype.getRadios()) {
								rad.setPt((EIRPstart) - rad.getGain());
								
								GridPoint hoogte = new GridPointImpl();
								hoogte.setRxHeight(hRx);
								double PL_dis = rad.getAPmodel().getDistanceloss(
										par.getSafetydist_cm(), rad.getParentAP(),
										hoogte);
								double E_rad = (MathTools.PL2E_Vm(PL_dis, rad
										.getFrequency(), rad));
								E_cum += (E_rad * E_rad);
							}
							E_cum = Math.sqrt(E_cum);
						}
						System.out.println("EIRP allowed for each radio is "
								+ (aprad.getPt() + aprad.getGain()) + " ("
								+ EIRPstart + ")");

					}

					// The limit of -1 places access points with no cap on how many are added.
					PlacementAlgorithm pa = new PlacementAlgorithm("versie5", 4,
							onwalls, -1);
					AccessPointNetwork allAPs = pa.giveAPlocations(plan, aptype,
							rectype); 
					for (AccessPoint aaa : allAPs.getAccessPoints(0)) {
						System.out.println(aaa.toString());
					}

					plan.setAccessPoints(allAPs.getAccessPoints());

					plan.getAccessPointNetwork().refineGridLocationsAroundAPs(
							grid_size, gridPointstemp);
					count = level.calculateANDrefine(plan, par, rectype, grid_size,
							gridPoints, true, function);
					for (GridPoint[] gps3 : gridPoints) {
						for (GridPoint gp3 : gps3) {
							gp3.setVorigeRadio(gp3.getRadio());
						}
					}

					// ----------------------------------
					// PHASE 2: MERGE ACCESS POINTS
					// ----------------------------------
					System.out.println();
					System.out.println();
					System.out.println("STEP 2: MERGING OF ACCESS POINTS");

					// Merging uses the access points on level 0 from before placement. Unlike the
					// placement path, no removal step follows.
					Vector<MergebaarAPduo> tomerge = plan
							.determineMergeablesAndSort(rectype, hRx, startaps,
									gridPoints, par.getLevelHeight(), grid_size);

					System.out.println("Number of possible merge operations: "
							+ tomerge.size());

					while (tomerge.size() > 0) {
						// neem de eerste in de lijst!
						MergebaarAPduo kopp = tomerge.elementAt(0);
						System.out.println();
						System.out.println("Merging attempt of "
								+ kopp.getA().getCoordinates() + " and "
								+ kopp.getB().getCoordinates() + ".");

						// probeer mergen
						Vector<GridPoint> noncovgps = kopp.nonCoveredGPs(gridPoints,
								grid_size);
						kopp.updateOtherCovGPs(plan.getAllAccessPoints(),
								noncovgps, rectype, par.getLevelHeight());
						AccessPoint nieuwap = kopp.giveMergedAP(noncovgps,
								rectype, onwalls);

						if (nieuwap == null) {
							System.out.println("Lukt niet met mergen!");
						} else {
							System.out.println("Nieuwe AP ligt op "
									+ nieuwap.getCoordinates()
									+ " met power "
									+ ((TransTxRadioImpl) nieuwap.getRadios()
											.elementAt(0)).getPt());
							if (nieuwap.getRadios().size() > 1) {
								System.out.println("Nieuwe AP heeft meerdere radio's");
							}

							plan.merge2new(kopp, nieuwap);
							System.out.println("WEG :" + kopp.getA().toString()
									+ " en " + kopp.getB().toString());
							for (Room room : level.getRooms()) {
								room.resetGridPoints(grid_size);
							}
							gridPoints = new ArrayList<GridPoint[]>();
							plan.getAccessPointNetwork()
									.refineGridLocationsAroundAPs(grid_size,
											gridPointstemp);
							count = level.calculateANDrefine(plan, par, rectype,
									grid_size, gridPoints, false, function);
							System.out.println("New map with "
									+ plan.getAllAccessPoints().size() + " APs");

							// remove incompability duos (every duo with A or B
							// point of the now merged APs)
							Vector<MergebaarAPduo> toRemove = new Vector<MergebaarAPduo>();
							for (int tel = 1; tel < tomerge.size(); tel++) {
								MergebaarAPduo duo = tomerge.elementAt(tel);
								if (duo.getA().equals(kopp.getA())
										|| duo.getA().equals(kopp.getB())
										|| duo.getB().equals(kopp.getA())
										|| duo.getB().equals(kopp.getB())) {
									toRemove.add(duo);
								}
							}
							for (MergebaarAPduo mduo : toRemove) {
								tomerge.remove(mduo);
							}

							for (GridPoint[] gps3 : gridPoints) {
								for (GridPoint gp3 : gps3) {
									gp3.setVorigeRadio(gp3.getRadio());
								}
							}
						}
						tomerge.removeElementAt(0);
						System.out.println("We have " + tomerge.size()
								+ " pairs left to possibly merge!");
					}

					// ----------------------------------
					// PHASE 3: CABLING
					// ----------------------------------
					if (par.isCabling()) {
						Cabling.calculateCabling(plan, par.getOutputname(), dr);
					}

					// values is always built here because the exposure statistics below need it.
					values = CoverageHelpFunctions.createGPdataSet(count,
							gridPoints);
					if (par.isLimited_output()) {
						shortvalues = CoverageHelpFunctions.createShortGPdataSet(
								count, gridPoints);
					}
					Double[] Edistrib = CoverageHelpFunctions.determineEdistrib(
							values, plan.getAccessPointNetwork());
					info[0] = plan.getAllAccessPoints().size();
					info[1] = Edistrib[0];
					info[2] = Edistrib[2];

				} else if (function == 4) { // SAFETY: exposure minimization
					// FOR THE MOMENT: only 1 frequency
					Vector<AccessPoint> startaps = new Vector<AccessPoint>();
					// Keeps the access points already on level 0. The removal step later never
					// takes out an access point at their positions.
					for (AccessPoint b : plan.get_AccessPoints(0)) {
						startaps.add(b);
					}
					System.out.println("Number of access points on the "
							+ "ground plan: " + startaps.size());

					for (AccessPoint b : startaps) {
						System.out.println(b);
					}
					Vector<AccessPoint> allAPTypesOnPlan = new Vector<AccessPoint>();
					for (AccessPoint saa : startaps) {
						allAPTypesOnPlan.add(saa);
					}
					// voeg aptype die altijd toegevoegd mogen worden toe aan de
					// lijst met al op het plan staande aptypes
					allAPTypesOnPlan.add(aptype);
					// minE is replaced after the first evaluation. From then on it holds the best
					// exposure figure accepted so far.
					double minE = 1000;
					for (Room room : level.getRooms()) {
						room.setDLTPRequirement(Integer.MIN_VALUE);
						room.setULTPRequirement(Integer.MIN_VALUE);
					}
					level.arrangeTPrequirements(defaultActivityType, rectype,
							false, allAPTypesOnPlan);
					// in this algorithm, the AP power is always set to its minimum

					// OPTIMIZATION PHASE 1: place system of access points
					if (aptype.getRadios().size() > 1) {
						dr
								.setErrormsg("For exposure minimization, choose an access point on one frequency band");
						return dr;
					}
					((TransTxRadioImpl) aptype.getRadios().elementAt(0))
							.setPt(-1);
					// Placement starts after the candidate radio's Pt has been set to -1, with no
					// limit on the number of access points.
					PlacementAlgorithm pa = new PlacementAlgorithm("versie5", 4,
							onwalls, -1);
					AccessPointNetwork allAPs = pa.giveAPlocations(plan, aptype,
							rectype);
					System.out
							.println("Number of APs@1dBm placed at all levels: "
									+ allAPs.getTotalSize());
					for (AccessPoint aaa : allAPs.getAccessPoints(0)) {
						System.out.println("\t" + aaa.getCoordinates());
					}

					plan.setAccessPoints(allAPs.getAccessPoints());

					// evaluate & refine
					plan.getAccessPointNetwork().refineGridLocationsAroundAPs(
							grid_size, gridPointstemp);
					// The first evaluation in this branch passes false, unlike the other paths,
					// which pass true on their first call.
					count = level.calculateANDrefine(plan, par, rectype, grid_size,
							gridPoints, false, function);
					System.out.println("Calculation after PHASE 1:");
					values = CoverageHelpFunctions.createGPdataSet(count,
							gridPoints);
					Double[] Edistrib = CoverageHelpFunctions.determineEdistrib(
							values, plan.getAccessPointNetwork());
					double E95 = Edistrib[2]; // E95
					double E50 = Edistrib[0]; // E50
					// The exposure figure is the mean of E95 and E50; E50 0.4 and E95 1.2 give
					// 0.8. A later change is kept only if its own mean is not higher.
					minE = (E95 + E50) / 2;
					System.out.println(Edistrib[0] + " : " + Edistrib[2] + " => "
							+ minE);

					for (GridPoint[] gps3 : gridPoints) {
						for (GridPoint gp3 : gps3) {
							gp3.setVorigeRadio(gp3.getRadio());
						}
					}

					// OPTIMIZATION PHASE 2: Merge access points & group them
					// together
					System.out.println();
					System.out.println();
					System.out.println("STEP 2: MERGING OF ACCESS POINTS");

					Vector<MergebaarAPduo> tomerge = plan
							.determineMergeablesAndSort(rectype, hRx, startaps,
									gridPoints, par.getLevelHeight(), grid_size);

					System.out.println("Number of possible merge operations: "
							+ tomerge.size());

					while (tomerge.size() > 0) {
						// neem de eerste in de lijst!
						MergebaarAPduo kopp = tomerge.elementAt(0);

						System.out.println();
						System.out.println("Merging attempt of "
								+ kopp.getA().getCoordinates() + " and "
								+ kopp.getB().getCoordinates() + ".");
						// probeer mergen
						if (kopp.getNoncovgps() == null) {
							Vector<GridPoint> noncovgps = kopp.nonCoveredGPs(
									gridPoints, grid_size);
							kopp.updateOtherCovGPs(plan.get_AccessPoints(0),
									noncovgps, rectype, par.getLevelHeight());
						}

						// The merged access point is positioned first. Its power is then raised
						// until it covers the pair's uncovered points; if that fails, the pair is
						// simply dropped.
						AccessPoint nieuwap = kopp.mergeAndPositionAPs(onwalls);

						boolean gelukt = nieuwap.increasePtTillCovering(kopp
								.getNoncovgps(), rectype);

						if (gelukt) {
							System.out.println("New AP at " + nieuwap.getCoordinates()
									+ " with power Pt "
									+ ((TransTxRadioImpl) nieuwap.getRadios().elementAt(
											0)).getPt());

							// The merge is applied and the grid rebuilt before the decision, so
							// the exposure of the merged network can be measured.
							plan.merge2new(kopp, nieuwap);
							for (Room room : level.getRooms()) {
								room.resetGridPoints(grid_size);
							}
							gridPoints = new ArrayList<GridPoint[]>();
							plan.getAccessPointNetwork()
									.refineGridLocationsAroundAPs(grid_size,
											gridPointstemp);
							count = level.calculateANDrefine(plan, par, rectype,
									grid_size, gridPoints, false, function);
							valuestemp = CoverageHelpFunctions.createGPdataSet(count,
									gridPoints);
							Edistrib = CoverageHelpFunctions.determineEdistrib(
									valuestemp, plan.getAccessPointNetwork());
							System.out.println(Edistrib[0] + " en " + Edistrib[2]
									+ " => "
									+ ((Edistrib[2] + Edistrib[0]) / 2) + " < "
									+ minE + "?");
							// Ties count as no worse, so a merge with equal exposure is kept.
							if (((Edistrib[2] + Edistrib[0]) / 2) <= minE) {
								System.out.println("We keep the merged access "
										+ "point: lower total exposure!");
								// Herbereken gewoon
								System.out.println("New map with "
										+ plan.getAllAccessPoints().size() + " APs");
								values = valuestemp;
								minE = (Edistrib[2] + Edistrib[0]) / 2;
								// remove incompability duos
								Vector<MergebaarAPduo> toRemove = new Vector<MergebaarAPduo>();
								for (int tel = 1; tel < tomerge.size(); tel++) {
									MergebaarAPduo duo = tomerge.elementAt(tel);
									if (duo.getA().equals(kopp.getA())
											|| duo.getA().equals(kopp.getB())
											|| duo.getB().equals(kopp.getA())
											|| duo.getB().equals(kopp.getB())) {
										toRemove.add(duo);
									}
								}
								for (MergebaarAPduo mduo : toRemove) {
									tomerge.remove(mduo);
								}

								for (GridPoint[] gps3 : gridPoints) {
									for (GridPoint gp3 : gps3) {
										gp3.setVorigeRadio(gp3.getRadio());
									}
								}

								// saved the old calculation
								tomerge.removeElementAt(0);
								// After a kept merge the remaining pairs are sorted again against
								// the new grid, because distances and coverage have changed.
								MergebaarAPduo.sortMergeOnDist(tomerge, plan,
										rectype, gridPoints, par.getLevelHeight(),
										grid_size);

							} else {
								// Herstel de vorige situatie (herstel powers
								// to the backup, and remove to merged AP)
								plan.split2old(kopp, nieuwap);
								// split2old restores the pair on the plan. The grid points get
								// their snapshot radios back instead of a new evaluation.
								System.out.println("Merged AP causes HIGHER "
										+ "exposure! Cancel merge operation.");
								for (GridPoint[] gps4 : gridPoints) {
									for (GridPoint gp4 : gps4) {
										gp4.setRadio(gp4.getVorigeRadio());
									}
								}

								tomerge.removeElementAt(0);
							}

							System.out.println("We have " + tomerge.size()
									+ " pairs left to possibly merge!");
						} else {
							// If the merged access point cannot cover the points at any power, the
							// pair is dropped with no change to the plan.
							tomerge.removeElementAt(0);
						}
					}
					// OPTIMIZATION PHASE 3: remove redundant AP's
					System.out.println();
					System.out.println();
					System.out.println("OPTIMIZATION PHASE 3");
					// Served counts are set on every access point on level 0 before the queue is
					// built, so the first sort has data.
					for (AccessPoint pp : plan.get_AccessPoints(0)) {
						Vector<GridPoint> noncovgpspp = pp.bestServerofWhichGPs(
								gridPoints, grid_size);
						pp.updateOtherCovGPs(plan.get_AccessPoints(0), noncovgpspp,
								rectype, par.getLevelHeight());
						pp.setServedGPs(noncovgpspp.size());
						pp.setPrevServedGPs(noncovgpspp.size());
					}
					if (plan.getAllAccessPoints().size() > 1) {
						Vector<AccessPoint> weglaatrij = new Vector<AccessPoint>();

						for (AccessPoint pp : plan.get_AccessPoints(0)) {
							weglaatrij.add(pp);
						}

						while (weglaatrij.size() > 0) {

							CoverageHelpFunctions.sortOnServedGPs(weglaatrij);
							AccessPoint weg = weglaatrij.firstElement();
							// Access points at the positions of the original ones are never
							// removed; only added ones are tried.
							boolean toremove = true;
							for (AccessPoint tr : startaps) {
								if (tr.distance(weg.getCoordinates()) < 1) {
									toremove = false;
								}
							}
							if (toremove) {
								Vector<GridPoint> noncovgps = weg
										.bestServerofWhichGPs(gridPoints, grid_size);

								weg.updateOtherCovGPs(plan.get_AccessPoints(0),
										noncovgps, rectype, par.getLevelHeight());
								System.out.println("AP "
										+ weg.getCoordinates()
										+ " is necessary for " + noncovgps.size()
										+ " gridpoints:");

								// The first radio's Pt of each access point on level 0 is saved
								// first, because raising the powers of the others may change it
								// and a rejected removal must undo that.
								for (AccessPoint acpoint : plan
										.getAccessPointNetwork().getAccessPoints(0)) {
									((TransTxRadioImpl) acpoint.getRadios()
											.elementAt(0)).setPrevPt(((TransTxRadioImpl) acpoint
											.getRadios().elementAt(0)).getPt());
								}
								plan.getAccessPointNetwork().getAccessPoints()
										.elementAt(weg.getLevel().getNumber()).remove(weg);

								// The remaining access points try to raise their power to cover
								// the points that relied on the removed one; false means they
								// could not.
								boolean begineraan = plan.increasePtTillCovering(
										noncovgps, rectype, hRx, startaps, par
												.getLevelHeight());
								if (begineraan) {
									for (Room room : level.getRooms()) {
										room.resetGridPoints(grid_size);
									}
									gridPoints = new ArrayList<GridPoint[]>();
									plan.getAccessPointNetwork()
											.refineGridLocationsAroundAPs(grid_size,
													gridPointstemp);
									count = level.calculateANDrefine(plan, par,
											rectype, grid_size, gridPoints, false,
											function);
									valuestemp = CoverageHelpFunctions
											.createGPdataSet(count, gridPoints);
									Edistrib = CoverageHelpFunctions
											.determineEdistrib(valuestemp, plan
													.getAccessPointNetwork());
									System.out.println(Edistrib[0] + " en "
											+ Edistrib[2] + " => "
											+ ((Edistrib[2] + Edistrib[0]) / 2)
											+ " < " + minE + "?");
									// The removal is kept only if the exposure mean does not go
									// up. In that case values, minE, the radio snapshot and the
									// served counts all move to the new network.
									if (((Edistrib[2] + Edistrib[0]) / 2) <= minE) {
										System.out.println("We keep the new AP!");
										// Herbereken gewoon
										values = valuestemp;
										minE = (Edistrib[2] + Edistrib[0]) / 2;

										for (GridPoint[] gps3 : gridPoints) {
											for (GridPoint gp3 : gps3) {
												gp3.setVorigeRadio(gp3.getRadio());
											}
										}
										for (AccessPoint pp : plan
												.getAccessPointNetwork()
												.getAccessPoints(0)) {
											Vector<GridPoint> noncovgpspp = pp
													.bestServerofWhichGPs(gridPoints,
															grid_size);
											pp.updateOtherCovGPs(plan
													.get_AccessPoints(0), noncovgpspp,
													rectype, par.getLevelHeight());
											pp.setServedGPs(noncovgpspp.size());
										}

									} else {
										// Herstel de vorige situatie (herstel
										// powers to the backup)
										System.out
												.println("The new configuration is "
														+ "worse! Cancel!");
										// eerst terug bijvoegen
										plan.getAccessPointNetwork()
												.getAccessPoints(0).add(weg);

										for (AccessPoint apoint : plan
												.getAccessPointNetwork()
												.getAccessPoints(0)) {
											((TransTxRadioImpl) apoint.getRadios()
													.elementAt(0))
													.setPt(((TransTxRadioImpl) apoint
															.getRadios()
															.elementAt(0)).getPrevPt());
										}

										// Grid points get back their snapshot radios, which match
										// the network before the removal was tried.
										for (GridPoint[] gps4 : gridPoints) {
											for (GridPoint gp4 : gps4) {
												gp4.setRadio(gp4.getVorigeRadio());
											}
										}
									}
								} else {
									plan.getAccessPointNetwork().getAccessPoints(0)
											.add(weg);
									for (AccessPoint apoint : plan
											.getAccessPointNetwork().getAccessPoints(
													0)) {
										((TransTxRadioImpl) apoint.getRadios()
												.elementAt(0)).setPt(((TransTxRadioImpl) apoint
												.getRadios().elementAt(0)).getPrevPt());
									}
									for (GridPoint[] gps4 : gridPoints) {
										for (GridPoint gp4 : gps4) {
											gp4.setRadio(gp4.getVorigeRadio());
										}
									}
								}
							} else {
								System.out.println(weg + " cannot be removed from"
										+ " the plan.");
							}
							System.out.print("Removal of "
									+ weglaatrij.elementAt(0).getCoordinates()
									+ " from queue. ");
							System.out.println("Plan has "
									+ plan.getAllAccessPoints().size()
									+ " APs left.");
							weglaatrij.removeElementAt(0);
						}
					} // now there is a plan with a number of APs which are all
					// nesseccary to respect the constraints on the exposure
					// value

					// OPTIMIZATION PHASE 4: Lower individual AP powers
					System.out.println();
					System.out.println();
					System.out.println("PHASE 4: REDUCTION OF INDIVIDUAL AP POWERS");

					// Access points are sorted by power and the copy made by clone is what the
					// loop walks. Each one is lowered in that order.
					Vector<AccessPoint> PtAPs = CoverageHelpFunctions.sortAPsOnPt(plan
							.getAccessPointNetwork().getAccessPoints(0));
					Vector<AccessPoint> PtAPs2 = (Vector<AccessPoint>) PtAPs.clone();
					for (AccessPoint abc : PtAPs2) {
						System.out.println(abc.getCoordinates()
								+ " has power (at first radio) of "
								+ ((TransTxRadioImpl) abc.getRadios().firstElement())
										.getPt());
					}
					System.out.println("OLD PTs");
					for (AccessPoint av : plan.getAllAccessPoints()) {
						System.out.print(":"
								+ ((TransTxRadioImpl) av.getRadios().firstElement())
										.getPt() + ":");
					}

					System.out.println("");
					for (AccessPoint abc : PtAPs2) {
						// decreaseAsLongAsCovering reports whether it could lower this access
						// point's power while coverage is kept. Only then is the grid rebuilt and
						// measured.
						boolean verlaagd = plan.decreaseAsLongAsCovering(abc,
								rectype, hRx, gridPoints, startaps, par
										.getLevelHeight(), grid_size);
						if (verlaagd) {
							for (Room room : level.getRooms()) {
								room.resetGridPoints(grid_size);
							}
							gridPoints = new ArrayList<GridPoint[]>();
							plan.getAccessPointNetwork()
									.refineGridLocationsAroundAPs(grid_size,
											gridPointstemp);
							count = level.calculateANDrefine(plan, par, rectype,
									grid_size, gridPoints, false, function);
							valuestemp = CoverageHelpFunctions.createGPdataSet(count,
									gridPoints);
							Edistrib = CoverageHelpFunctions.determineEdistrib(
									valuestemp, plan.getAccessPointNetwork());
							// A lower or equal exposure mean replaces values and minE, so the
							// final statistics come from the best state that was accepted.
							if (((Edistrib[2] + Edistrib[0]) / 2) <= minE) {
								System.out
										.println(((Edistrib[2] + Edistrib[0]) / 2)
												+ " lower than " + minE + " ?");
								System.out.println("The AP has successfully been "
										+ "decreased in EIRP");
								values = valuestemp;
								minE = (Edistrib[2] + Edistrib[0]) / 2;
							}
						}
					}

					// ----------------------------------
					// CABLING
					// ----------------------------------
					if (par.isCabling()) {
						Cabling.calculateCabling(plan, par.getOutputname(), dr);
					}

					System.out.println();
					System.out.println();
					System.out.println("These are the final values for the output "
							+ "ground plan:");

					if (par.isLimited_output()) {
						shortvalues = CoverageHelpFunctions.createShortGPdataSet(
								count, gridPoints);
					}
					// The final distribution is computed from values, the last accepted data set.
					// In limited mode shortvalues is built from the current gridPoints.
					Edistrib = CoverageHelpFunctions.determineEdistrib(values,
							plan.getAccessPointNetwork());
					info[1] = Edistrib[0];
					info[2] = Edistrib[2];
					info[0] = plan.getAllAccessPoints().size();
				} else if (function == 10) {

					// qua dealen met STANDAARD TX POWER!!!
					for (Room room : level.getRooms()) {
						// The genetic optimization path sets requirements the same way as the
						// placement paths before it hands the plan over.
						room.setDLTPRequirement(Integer.MIN_VALUE);
						room.setULTPRequirement(Integer.MIN_VALUE);
					}
					Vector<AccessPoint> startaps = plan.getAllAccessPoints();

					// voeg aptype die altijd toegevoegd mogen worden toe aan de
					// lijst met al op het plan staande aptypes
					Vector<AccessPoint> allAPTypesOnPlan = new Vector<AccessPoint>();
					for (AccessPoint saa : startaps) {
						allAPTypesOnPlan.add(saa);
					}
					allAPTypesOnPlan.add(aptype);
					level.arrangeTPrequirements(defaultActivityType, rectype,
							false, allAPTypesOnPlan);

					if (level.hasULRequirement()) {
						dr
								.setInfomsg(dr
										.getInfomsg()
										.concat(
												"Optimization with uplink requirement currently only for empty ground plans. All current access points were removed."));
						plan.removeAllAccessPoints();
					}
					// The optimizer works on the plan and the raw grid list. This code then falls
					// into the evaluation block below, which measures the optimized network.
					GAOptimizer.executeOptimization(plan, grid_size, rectype,
							par, gridPointstemp, aptype);
				}

				// Runs for code 0, code 10 and any code not handled above, and evaluates the
				// network as it stands.
				if (function != 4 && function != 1 && function != 3
						&& function != 2) {

					if (function == 0) {
						// Only code 0 tests every existing access point; the first error returns
						// the result at once.
						for (AccessPoint appp : plan.getAllAccessPoints()) {
							CoverageHelpFunctions.testImplementations(dr, plan,
									function, appp, rectypestring);
							if (dr.getErrormsg() != null)
								return dr;
						}
					}
					// 0, and all other functions:
					if (!plan.getAccessPointNetwork().refineGridLocationsAroundAPs(
							grid_size, gridPointstemp)) {
						// When refinement reports failure, the partly filled result is returned
						// with no grid, info or benchmarks.
						return dr;
					}
					count = level.calculateANDrefine(plan, par, rectype, grid_size,
							gridPoints, true, function);
					if (par.isCabling()) {
						Cabling.calculateCabling(plan, par.getOutputname(), dr);
					}

					if (par.isLimited_output()) {
						shortvalues = CoverageHelpFunctions.createShortGPdataSet(
								count, gridPoints);
					} else {
						values = CoverageHelpFunctions.createGPdataSet(count,
								gridPoints);
					}
					if (shortvalues != null) {
						System.out.println("SV " + shortvalues.length);
					}
					if (!par.isLimited_output()) {
						Double[] Edistrib = CoverageHelpFunctions.determineEdistrib(
								values, plan.getAccessPointNetwork());
						// Prints medians of several named quantities from the full data set; these
						// are console output only and are not stored in the result.
						CoverageHelpFunctions.printMedian(values, plan
								.getAccessPointNetwork(), "PTx");
						CoverageHelpFunctions.printMedian(values, plan
								.getAccessPointNetwork(), "Efield");
						CoverageHelpFunctions.printMedian(values, plan
								.getAccessPointNetwork(), "SRx");
						CoverageHelpFunctions.printMedian(values, plan
								.getAccessPointNetwork(), "SARloc10g_Tx");
						CoverageHelpFunctions.printMedian(values, plan
								.getAccessPointNetwork(), "SARwb_Tx");
						CoverageHelpFunctions.printMedian(values, plan
								.getAccessPointNetwork(), "SARwb_RX");
						info[0] = plan.getAllAccessPoints().size();
						info[1] = Edistrib[0];
						info[2] = Edistrib[2];
					} else {
						info[0] = plan.getAllAccessPoints().size();
					}
				}
			}
			// Frequency planning runs once after all levels, on the final network.
			if (par.withFreqplanning()) {
				FrequencyPlanning.davidFreq(plan);
			}

			long end = System.currentTimeMillis();
			StringBuffer benchmarks = new StringBuffer();
			benchmarks.append("rooms = ");
			// gridPoints holds one array per room, so its size is reported as the number of rooms.
			benchmarks.append(gridPoints.size());
			benchmarks.append("\n");
			benchmarks.append("gridpoints = ");
			benchmarks.append(count);
			benchmarks.append("\n");
			benchmarks.append("total runtime = ");
			benchmarks.append(end - start);
			benchmarks.append(" ms\n");

			// info and the value grids hold whatever the last level that was processed left in
			// them.
			dr.setInfo(info);

			// Only one grid is returned: the short grid in limited mode and the full grid
			// otherwise.
			if (par.isLimited_output()) {
				dr.setShortGrid(shortvalues);
			} else {
				dr.setGrid(values);
			}

			// This replaces any earlier benchmarks; the File overload then adds the parser time in
			// front.
			dr.setBenchmarks(benchmarks.toString());

			// Code 0 without frequency planning leaves the access point list and optimized plan
			// unset, because the network was not changed.
			if (function > 0 || par.withFreqplanning()) {
				StringBuffer sb = new StringBuffer();
				for (AccessPoint ap : plan.getAccessPointNetwork().getAccessPoints(
						0)) {
					// Each access point on level 0 is written as x;y;height, followed by one
					// tab-indented line per radio with type, Pt, gain, model, band and frequency.
					sb.append(ap.getCoordinates().getX() + ";"
							+ ap.getCoordinates().getY() + ";" + ap.getHeight());
					sb.append("\n");
					for (TransTxRadioImpl r : ap.getRadios()) {
						sb.append("\t" + r.getType() + ";" + r.getPt() + ";"
								+ r.getGain() + ";" + r.getModel() + ";"
								+ r.getFreqband() + ";" + r.getFrequency());
						sb.append("\n");
					}
				}
				dr.setAccesspoints(sb.toString());

				// set detailed network information and optimized ground plan
				dr.setOptimizedPlan(plan.toXml());

			}
		} catch (Exception e) {
			// The stack trace goes to the console and the caller gets null instead of a partial
			// result.
			e.printStackTrace();
			return null;
		}

		return dr;
	}
}
