package be.dradenia.intec.wica.deus.cable.algorithms;

import be.dradenia.intec.wica.deus.cable.datastructures.AccessGP;
import be.dradenia.intec.wica.deus.cable.datastructures.CablesInformation;
import be.dradenia.intec.wica.deus.cable.datastructures.ConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint;
import be.dradenia.intec.wica.deus.cable.datastructures.IntermediateGP;
import be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.Route;
import be.dradenia.intec.wica.deus.cable.datastructures.RouteInformation;
import be.dradenia.intec.wica.deus.cable.datastructures.WeightedGraph;
import be.dradenia.intec.wica.deus.cable.extrafunctions.WriteToFileFunctions;
import be.dradenia.intec.wica.deus.cable.parameters.MaterialCosts;
import be.dradenia.intec.wica.deus.cable.parameters.ProgramParameters;
import be.dradenia.intec.wica.deus.model.DataConnPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.PowerConnPoint;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AlgorithmCable {
	public Vector<Route> cableGutter;
	public Vector<Route> cablesPower;
	public Vector<Route> cablesEthernet;

	// Only to store and get data from.
	private Plan plan;
	private ExtractDataFromPlan dataFromPlan;
	private WeightedGraph weightedGraph;
	private DijkstraGraph dijkstraGraph;
	private Vector<AccessGP> allAccessGP;
	private Vector<AccessGP> allAccessGPBackUp;
	private boolean DataConnectionGPbool;
	private boolean PowerConnectionGPbool;
	protected Vector<ConnectionGP> allConnectionGPs;
	protected Vector<PowerConnectionGP> allPowerConnectionGPs;
	protected Vector<DataConnectionGP> allDataConnectionGPs;
	protected Vector<GraphPoint> allConnectionGraphPoints;
	protected Vector<GraphPoint> allDataConnectionGraphPoints;
	protected Vector<GraphPoint> allPowerConnectionGraphPoints;
	protected MaterialCosts mat;

	private int fixedAPs;
	private Vector<AccessGP> extraAccessGP; // access points die pas verbonden
											// worden als de normale access
											// points verbonden zijn.

	private CablesInformation cablesInformation;

	public File outputAllCables;

	public double costAccessPoints;
	public double costWorkingHours;
	public double costCables;
	public double costInfrastructure;
	public double totalMetersCable;
	public int numberAccesspoints;
	public int totalNumberOfHoles;
	public int ceilingConfig;
	public double metersCablePower;
	public double metersCableEthernet;

	private int counter;
	public AlgorithmCable(final Plan plan, final ProgramParameters programParameters, final int fixedAP) throws Exception {
		this(plan);
		ceilingConfig = programParameters.getCeiling();
		fixedAPs = fixedAP;
		final long time1 = System.currentTimeMillis();
		counter = 0;
		initialize();
		calculateCables();
		cablesInformation.setCalculationTime((int) (System.currentTimeMillis() - time1));
	}

	public AlgorithmCable(final Plan plan, final ProgramParameters programParameters) throws Exception {
		this(plan, programParameters, 0);
	}

	public AlgorithmCable(final Plan plan) {
		this.plan = plan;
		DataConnectionGPbool = false;
		PowerConnectionGPbool = false;
		numberAccesspoints = this.plan.getAllAccessPoints().size();
		ceilingConfig = 0;
	}

	public WeightedGraph getWeightedGraph() {
		return weightedGraph;
	}

	/**
	 * Initialize -> all attributes representing the whole grid will be set.
	 */
	public void initialize() {
		costAccessPoints = 0.0;
		costWorkingHours = 0.0;
		costCables = 0.0;
		costInfrastructure = 0.0;
		totalMetersCable = 0.0;
		metersCableEthernet = 0.0;
		metersCablePower = 0.0;

		// extract all necessary data from the plan.
		dataFromPlan = new ExtractDataFromPlan(plan, ceilingConfig);

		// the corresponding weightedgraph.
		weightedGraph = dataFromPlan.getWeightedGraph();
		// Dijkstra Graph corresponding to the Weighted Graph.
		dijkstraGraph = new DijkstraGraph(weightedGraph);

		allAccessGP = dataFromPlan.getAllAccessGP();
		// Both fields get the value of the same getter; whether that is one shared vector or two
		// separate ones depends on ExtractDataFromPlan, so removals from allAccessGP may also show
		// up in allAccessGPBackUp.
		allAccessGPBackUp = dataFromPlan.getAllAccessGP();

		cableGutter = new Vector<Route>();
		extraAccessGP = new Vector<AccessGP>();
		// The last fixedAPs access points are moved into extraAccessGP so they are connected only
		// after all the others. The loop keeps i fixed because each remove shrinks the vector;
		// with fixedAPs 2 and 5 points, indices 3 and 4 move and the first three stay.
		int i = allAccessGP.size() - fixedAPs;
		while (i < allAccessGP.size()) {
			extraAccessGP.add(allAccessGP.remove(i));
		}

		allDataConnectionGPs = dataFromPlan.getDataConnectionGP();
		allPowerConnectionGPs = dataFromPlan.getPowerConnectionGP();
		allConnectionGPs = dataFromPlan.getConnectionGP();

		allConnectionGraphPoints = new Vector<GraphPoint>();
		allDataConnectionGraphPoints = new Vector<GraphPoint>();
		allPowerConnectionGraphPoints = new Vector<GraphPoint>();
		DataConnectionGP dcgp;
		for (int index = 0; index < allDataConnectionGPs.size(); index++) {
			dcgp = allDataConnectionGPs.get(index);
			allConnectionGraphPoints.add(dcgp);
			allDataConnectionGraphPoints.add(dcgp);
		}
		PowerConnectionGP pcgp;
		for (int index = 0; index < allPowerConnectionGPs.size(); index++) {
			pcgp = allPowerConnectionGPs.get(index);
			allConnectionGraphPoints.add(pcgp);
			allPowerConnectionGraphPoints.add(pcgp);
		}

		cablesEthernet = new Vector<Route>();
		cablesPower = new Vector<Route>();
	}

	/**
	 * Calculate all the cables needed for all access points for both
	 * connections (data and power) on the plan. Every time there will be a
	 * search for the best route from an access point to the network. If a
	 * cable has been calculated, the graph is updated.
	 * 
	 * After all cables have been calculated, there will be a check if there is
	 * any power- and dataConnection; if not, the best route to one of them is
	 * added.
	 * 
	 * Afterwards, there will checked if the clustering of all routes are OK. If
	 * not, the algorithm will connect different routes.
	 * 
	 * After the calculation of all the cables, the size of the cable will be
	 * computed in a separate method.
	 * 
	 */
	public void calculateCables() throws Exception {
		if (allAccessGP.isEmpty()) {
			System.out.println("Er zijn geen accesspoints op het plan!");
			System.exit(-2);
		}

		Route bestRoute;

		// The check above guarantees at least one access point on entry. The loop only ends once
		// every regular and extra access point has been removed, either reached by a route or
		// dropped as unreachable.
		while (!allAccessGP.isEmpty()) { // hier heb je er dus wel altijd minimum
											// 1.
			bestRoute = findBestRoute();
			// findBestRoute never returns null. When no candidate beats Integer.MAX_VALUE, it
			// returns the empty placeholder; the remaining access points cannot be reached and
			// are dropped.
			if (bestRoute != null && !bestRoute.getRouteGraphPoints().isEmpty()) {
				cableGutter.add(bestRoute);
				// delete the accessPoint that you made a connection with.
				if (bestRoute.getRouteGraphPoints().get(0).getClass() == AccessGP.class) {
					try {
						allAccessGP.remove(bestRoute.getRouteGraphPoints().get(0));
					} catch (Exception e) {

					}
				}
				if (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size() - 1).getClass() == AccessGP.class) {
					try {
						allAccessGP.remove(bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size() - 1));
					} catch (Exception e) {

					}
				}
				// The Dijkstra graph must be updated before the next search so later access points
				// can reuse this route as part of the network.
				dijkstraGraph.updateDijkstraGraph(bestRoute);
			} else {
				allAccessGP.clear();
			}

			// Als alle normale accesspoints verbonden zijn, gaan we verder met
			// de extra accesspoints.
			if (allAccessGP.isEmpty() && !extraAccessGP.isEmpty()) {
				int i = 0;
				// i stays 0 because remove shifts the rest down; the loop empties extraAccessGP
				// into allAccessGP, which keeps the outer while loop running for the extra points.
				while (i < extraAccessGP.size()) {
					allAccessGP.add(extraAccessGP.remove(i));
				}
			}
		}

		// afterwards we possibly need power and ethernetconnections.
		if (!containsGPOfClassType(cableGutter, PowerConnectionGP.class) && allAccessGP.isEmpty()) {
			bestRoute = findBestPowerConnectionGPRoute();
			if (bestRoute == null) {
				System.out.println("PowerConnectionGPs toevoegen aan het plan!!");
			} else {
				dijkstraGraph.updateDijkstraGraph(bestRoute);
				cableGutter.add(bestRoute);
			}

		}
		if (!containsGPOfClassType(cableGutter, DataConnectionGP.class) && allAccessGP.isEmpty()) {
			bestRoute = findBestDataConnectionGPRoute();
			if (bestRoute == null) {
				System.out.println("DataConnectionGPs toevoegen aan het plan!!");
			} else {
				dijkstraGraph.updateDijkstraGraph(bestRoute);
				cableGutter.add(bestRoute);
			}
		}

		// check if we have to solve clustering problems of all the cables.
		solveClustering();

		deleteUnnecessaryRoutes();

		// kabelgoot wordt opgesplitst daar waar de connecties geprikt
		// worden.
		processRoutes();

		for (int i = 0; i < cableGutter.size(); i++) {
			cableGutter.get(i).setRouteInformation(calculateRouteInformation(cableGutter.get(i)));
		}
		calculateCablesEthernet();
		calculateCablesPower();
		calculateConnectionCablesInfo();

		cablesInformation = new CablesInformation(this);
	}

	public void replaceConnectionGPWithIntermediate(final Route route, final GraphPoint point1, final IntermediateGP point2) {
		for (int i = 0; i < route.getRouteGraphPoints().size(); i++) {
			if (route.getRouteGraphPoints().get(i).equals(point1)) {
				route.getRouteGraphPoints().set(i, point2);
			}
		}
	}

	public void processRoutes() {
		Vector<Route> newRoutes = new Vector<Route>();
		for (int i = 0; i < cableGutter.size(); i++) {
			Route route = cableGutter.get(i);
			for (int j = 0; j < route.getRouteGraphPoints().size(); j++) {
				Route newRoute = new Route();
				GraphPoint point1 = route.getRouteGraphPoints().get(j);
				// A connection point that is not on its original place is replaced, in this route
				// and in every later route, by an IntermediateGP at the same position. A new
				// two-point route then links that intermediate point to the point restored to its
				// original place.
				if (((point1.getClass() == PowerConnectionGP.class || point1.getClass() == DataConnectionGP.class) && !point1
						.onOriginalPlace())) {
					IntermediateGP inter = new IntermediateGP(point1);
					newRoute.getRouteGraphPoints().add(inter);
					// k starts at i, so routes before i are not rewritten. useOriginal() runs only
					// after the replacement, because equals may depend on the current position.
					for (int k = i; k < cableGutter.size(); k++) {
						replaceConnectionGPWithIntermediate(cableGutter.get(k), point1, inter);
					}
					point1.useOriginal();
					newRoute.getRouteGraphPoints().add(point1);
					newRoutes.add(newRoute);
				}
			}
		}
		// The new routes are appended only after the scan, so the loops above never visit them.
		for (int i = 0; i < newRoutes.size(); i++) {
			cableGutter.add(newRoutes.get(i));
		}
	}

	public void calculateCablesEthernet() {
		final DijkstraGraph dijkstraGraph = new DijkstraGraph(getGraphForEthernet());
		// This condition only controls a console print and has no effect on cablesEthernet.
		if (dijkstraGraph.allGraphPoints.size() > 5 && dijkstraGraph.allGraphPoints.get(5).getX() == 1725
				&& dijkstraGraph.allGraphPoints.get(5).getY() == 1775) {
			System.out.println("debug");
		}
		cablesEthernet = dijkstraGraph.findAllRoutesE();
	}

	public void calculateCablesPower() {
		final DijkstraGraph dijkstraGraph = new DijkstraGraph(getGraphForPower());
		cablesPower = dijkstraGraph.findAllRoutesP();
	}

	public WeightedGraph getGraphForEthernet() {
		// options 0 and 1. 0 = ethernet, 1 = power.
		return new WeightedGraph(cableGutter, 0);
	}

	public WeightedGraph getGraphForPower() {
		// options 0 and 1. 0 = ethernet, 1 = power.
		return new WeightedGraph(cableGutter, 1);
	}

	public CablesInformation getCablesInformation() {
		return cablesInformation;
	}

	public void calculateConnectionCablesInfo() {
		for (int i = 0; i < cablesEthernet.size(); i++) {
			for (int j = 0; j < cablesEthernet.get(i).getRouteGraphPoints().size() - 1; j++) {
				final GraphPoint point1 = cablesEthernet.get(i).getRouteGraphPoints().get(j);
				final GraphPoint point2 = cablesEthernet.get(i).getRouteGraphPoints().get(j + 1);
				// Coordinates are divided by 100 to give metres, so they are taken to be in
				// centimetres; a segment 250 apart counts as 2.5 m. These totals are never reset
				// here, so calling this method twice doubles them.
				metersCableEthernet += point1.getDistanceTo(point2) / 100.0;
			}
		}
		for (int i = 0; i < cablesPower.size(); i++) {
			for (int j = 0; j < cablesPower.get(i).getRouteGraphPoints().size() - 1; j++) {
				final GraphPoint point1 = cablesPower.get(i).getRouteGraphPoints().get(j);
				final GraphPoint point2 = cablesPower.get(i).getRouteGraphPoints().get(j + 1);
				metersCablePower += point1.getDistanceTo(point2) / 100.0;
			}

		}
	}

	/**
	 * Find the best route to connect an accesspoint to the network: this method
	 * compares for each access point (still necessary to connect with the
	 * network) the best route of that access point.
	 * 
	 * @return the best route to connect an access point to the network, the
	 *         cheapest amongst all the accesspoints.
	 */
	public Route findBestRoute() {
		// The best route.
		Route toReturn = new Route();
		// Integer.MAX_VALUE is the "nothing found" sentinel. If no candidate costs less than it,
		// the empty route is returned rather than null.
		toReturn.setCost(Integer.MAX_VALUE);
		// The current route that has to be checked.
		Route candidate;
		// Check the best route of every access point.
		for (int i = 0; i < allAccessGP.size(); i++) {
			candidate = dijkstraGraph.giveBestRouteFromGraphPoint(allAccessGP.get(i));
			// Only update if the route is shorter.
			if (candidate != null && candidate.getCost() < toReturn.getCost()) {
				toReturn = candidate;
			}
		}
		return toReturn; // the best route.
	}

	/**
	 *
	 * @return a string containing all the routes of the cable gutter.
	 */
	public String printRoutes() {
		// Builds the output with repeated string concatenation, so it grows quadratically with the
		// number of routes.
		String result = "";
		for (int i = 0; i < cableGutter.size(); i++) {
			result += "Route " + i + "\n";
			result += cableGutter.get(i).toString();
			result += "\n";
		}
		result += "\n";
		return result;
	}

	/** Method to print all the cables to a file. */
	public void writeAllRoutesToFile(final String path) throws Exception {
		final java.io.File file = new File(path);
		WriteToFileFunctions.clearFile(file);

		GraphPoint point1, point2;
		for (final Route route : cableGutter) {
			for (int i = 0; i < route.getRouteGraphPoints().size() - 1; i++) {
				point1 = route.getRouteGraphPoints().get(i);
				point2 = route.getRouteGraphPoints().get(i + 1);
				// Each segment is written as x1,y1,x2,y2,type. In this file every cable gutter
				// segment gets the type "power".
				WriteToFileFunctions.writeFile(point1.getX() + "," + point1.getY() + "," + point2.getX() + "," + point2.getY() + ",power\n",
						file);
			}
		}
		counter++;
	}

	public void writeAllRoutesGutterToFile(final String path) throws Exception {
		final java.io.File file = new File(path);
		WriteToFileFunctions.clearFile(file);
		WriteToFileFunctions.writeFile(allEthernetCablesToString(), file);
		WriteToFileFunctions.writeFile(allPowerCablesToString(), file);
	}

	public void writeAllRoutesEthernetToFile(final String path) throws Exception {
		final java.io.File file = new File(path);
		WriteToFileFunctions.clearFile(file);
		WriteToFileFunctions.writeFile(allEthernetCablesToString(), file);
	}

	public void writeAllRoutesPowerToFile(final String path) throws Exception {
		final java.io.File file = new File(path);
		WriteToFileFunctions.clearFile(file);
		WriteToFileFunctions.writeFile(allPowerCablesToString(), file);
	}

	/** Method to print all the cables to string */
	// x1,y1,x2,y2,type
	public String allCableGuttersToString() {
		String result = "";
		GraphPoint point1, point2;

		for (final Route route : cableGutter) {
			for (int i = 0; i < route.getRouteGraphPoints().size() - 1; i++) {
				point1 = route.getRouteGraphPoints().get(i);
				point2 = route.getRouteGraphPoints().get(i + 1);
				result = result.concat("" + point1.getX() + "," + point1.getY() + "," + point2.getX() + "," + point2.getY() + ",power\n");
			}
		}
		return result;
	}

	public String allEthernetCablesToString() {
		String result = "";
		GraphPoint point1, point2;
		for (final Route route : cablesEthernet) {
			for (int i = 0; i < route.getRouteGraphPoints().size() - 1; i++) {
				point1 = route.getRouteGraphPoints().get(i);
				point2 = route.getRouteGraphPoints().get(i + 1);
				result = result.concat("" + point1.getX() + "," + point1.getY() + "," + point2.getX() + "," + point2.getY() + ",data\n");
			}
		}
		return result;
	}

	public String allPowerCablesToString() {
		String result = "";
		GraphPoint point1, point2;
		for (final Route route : cablesPower) {
			for (int i = 0; i < route.getRouteGraphPoints().size() - 1; i++) {
				point1 = route.getRouteGraphPoints().get(i);
				point2 = route.getRouteGraphPoints().get(i + 1);
				result = result.concat("" + point1.getX() + "," + point1.getY() + "," + point2.getX() + "," + point2.getY() + ",power\n");
			}
		}
		return result;
	}

	/*
	 * calculate information available about a route.
	 */
	public RouteInformation calculateRouteInformation(final Route route) {
		RouteInformation result = new RouteInformation();
		final Vector<GraphPoint> graphPoints = route.getRouteGraphPoints();
		GraphPoint point1, point2;
		GridPoint gridPoint1, gridPoint2;
		Material material;
		for (int i = 0; i < graphPoints.size() - 1; i++) {
			// determine the proper grid points.
			point1 = graphPoints.get(i);
			point2 = graphPoints.get(i + 1);
			gridPoint1 = new GridPointImpl(point1.getX(), point1.getY());
			gridPoint2 = new GridPointImpl(point2.getX(), point2.getY());
			// same coordinates: the cable may pass through a wall between two
			// rooms.
			if (point1.hasSameCoordinates(point2)) {
				if (!point1.hasSameRoom(point2)) {
					Vector<Wall> commonWalls = point1.getRoom().giveCommonWallsWith(point2.getRoom());
					for (int j = 0; j < commonWalls.size(); j++) {
						if (commonWalls.get(j).contains(gridPoint1, 2.0) && commonWalls.get(j).contains(gridPoint2, 2.0)) {
							material = commonWalls.get(j).getMaterial();
							result.addHolesThroughWalls(material, 1);
						}
					}
				}
			} else { // punten zijn verschillend dus de kabel ligt tussen de
						// twee
						// punten.
				final Wall wall = point1.getRoom().getWallWithGraphPoints(point1, point2);
				if (wall != null) {
					material = wall.getMaterial();
					result.addMeterCables(material, point1.getDistanceTo(point2) / 100.0);
				} else {
					result.addMeterCables("ceiling", point1.getDistanceTo(point2) / 100.0);
				}
			}
		}
		return result;
	}

	/*
	 * print extended information about all routes.
	 */

	public String printAllRouteInformations() {
		String result = "";
		for (int i = 0; i < cableGutter.size(); i++) {
			result += cableGutter.get(i).getRouteInformation().giveExtendedInformation();
		}
		return result;
	}

	/**
	 * Sums the per-material metres and wall holes over every route. calculateRouteInformation must
	 * have run on every route first, or getRouteInformation is not filled in.
	 */
	public RouteInformation gatherAllRouteInformation() {
		final RouteInformation result = new RouteInformation();
		for (int i = 0; i < cableGutter.size(); i++) {
			final HashMap<String, Double> temp = cableGutter.get(i).getRouteInformation().meterCables;
			Set<String> materials = temp.keySet();
			Iterator<String> it = materials.iterator();
			String material = "";
			while (it.hasNext()) {
				material = it.next();
				result.addMeterCables(material, temp.get(material));
			}
			final HashMap<String, Integer> temp2 = cableGutter.get(i).getRouteInformation().throughWalls;
			materials = temp2.keySet();
			it = materials.iterator();
			while (it.hasNext()) {
				material = it.next();
				result.addHolesThroughWalls(material, temp2.get(material));
			}
		}
		return result;
	}

	public String printAllGatheredRouteInformation() {
		final RouteInformation routeInformation = gatherAllRouteInformation();
		return (routeInformation.giveExtendedInformation());
	}

	/*
	 * Find the best route from one of the power connection points of the first
	 * level to the network.
	 */
	@SuppressWarnings("unchecked")
	public Route findBestPowerConnectionGPRoute() {
		// The route with the good information computed.
		Route toReturn = new Route();
		toReturn.setCost(Integer.MAX_VALUE);
		// The current route that has to be checked.
		Route candidate;
		int x; // the x coordinate of the Power connection point.
		int y;// the y coordinate of the Power connection point.

		final Vector<PowerConnectionGP> powerConnectionGPs = new Vector<PowerConnectionGP>();
		PowerConnPoint pcp;
		// Only connection points on level 0 are considered. Coordinates are truncated to int
		// before the room lookup.
		for (int i = 0; i < plan.getLevels().get(0).getPowerConnPoints().size(); i++) {
			pcp = plan.getLevels().get(0).getPowerConnPoints().get(i);
			x = (int) pcp.getCoordinates().getX();
			y = (int) pcp.getCoordinates().getY();
			final Room room = dataFromPlan.giveRoom(x, y);
			powerConnectionGPs.add(new PowerConnectionGP(x, y, room));
		}

		for (int i = 0; i < powerConnectionGPs.size(); i++) {
			candidate = dijkstraGraph.giveBestRouteFromGraphConnectionPoint(powerConnectionGPs.get(i));
			// Only update if the route is shorter.
			if (candidate.getCost() < toReturn.getCost()) {
				toReturn = candidate;
			}
		}
		// PAS OP DE RETURN VAN DEZE FUNCTIE KAN NULL ZIJN!!
		if (toReturn.getRouteGraphPoints().isEmpty()) {
			return null;
		}
		return toReturn; // the best route.
	}

	/*
	 * Find the best route from one of the data connection points of the first
	 * level to the network.
	 */
	@SuppressWarnings("unchecked")
	public Route findBestDataConnectionGPRoute() {
		// The route with the good information computed.
		Route toReturn = new Route();
		toReturn.setCost(Integer.MAX_VALUE);
		// The current route that has to be checked.
		Route candidate;
		int x; // the x coordinate of the data connection point.
		int y;// the y coordinate of the data connection point.

		final Vector<DataConnectionGP> dataConnectionGPs = new Vector<DataConnectionGP>();
		DataConnPoint dcp;
		for (int i = 0; i < plan.getLevels().get(0).getDataConnPoints().size(); i++) {
			dcp = plan.getLevels().get(0).getDataConnPoints().get(i);
			x = (int) dcp.getCoordinates().getX();
			y = (int) dcp.getCoordinates().getY();
			final Room room = dataFromPlan.giveRoom(x, y);
			dataConnectionGPs.add(new DataConnectionGP(x, y, room));
		}

		for (int i = 0; i < dataConnectionGPs.size(); i++) {
			candidate = dijkstraGraph.giveBestRouteFromGraphConnectionPoint(dataConnectionGPs.get(i));
			// Only update if the route is shorter.
			if (candidate.getCost() < toReturn.getCost()) {
				toReturn = candidate;
			}
		}
		// PAS OP DE RETURN VAN DEZE FUNCTIE KAN NULL ZIJN!!
		if (toReturn.getRouteGraphPoints().isEmpty()) {
			return null;
		}
		return toReturn; // the best route.
	}

	/**
	 * Method to check if a route contains a certain GraphPoint-class (check
	 * both tips). Hiermee kan geschikt worden nagegaan na een step of er nog
	 * een connectie met de netwerkkabels nodig is.
	 * 
	 * @param route
	 *            --> the route that has to be checked.
	 * @param type
	 *            the class that has to be checked.
	 * @return true if the first or last point is of the given class, false if
	 *         not.
	 */
	public boolean containsGPOfClassType(final Route route, final Class type) {

		final GraphPoint first = route.getRouteGraphPoints().get(0);
		final GraphPoint last = route.getRouteGraphPoints().get(route.getRouteGraphPoints().size() - 1);
		if (first.getClass() == type) {
			return true;
		}
		if (last.getClass() == type) {
			return true;
		}
		return false;
	}

	/**
	 * Method to check if some routes contains a certain GraphPoint-class (check
	 * both tips).
	 * 
	 * @param routes
	 * @param type
	 *            the class that has to be checked.
	 * @return true if one of the routes has a tip of the given class, false if
	 *         not.
	 */
	public boolean containsGPOfClassType(final Vector<Route> routes, final Class type) {
		for (int i = 0; i < routes.size(); i++) {
			if (containsGPOfClassType(routes.get(i), type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the file on which all final cables are written to.
	 */
	public void setOutputAllCables(final String path) {
		outputAllCables = new File(path);
	}

	public double getCostCables() {
		return costCables;
	}

	public double getCostAccessPoints() {
		return costAccessPoints;
	}

	public double getCostInfrastructure() {
		return costInfrastructure;
	}

	/**
	 * This method solves clustering problems with the cablegutter (group all
	 * cables togheter that have GraphPoints in common) and connects clusters
	 * until every cluster contains a data and a power connection point.
	 */
	public void solveClustering() throws Exception {
		// clustering stops as soon as every cluster contains at least one
		// data and one power connection gp.

		int index = -1;

		// Groups routes into clusters of points. Each route joins the first cluster it shares a
		// point with, so a route that touches two clusters does not merge them here. With a single
		// route, no cluster is built, allPoints stays empty and the loop below does not run.
		final Vector<Vector<GraphPoint>> allPoints = new Vector<Vector<GraphPoint>>();
		if (cableGutter.size() > 1) {
			for (int i = 0; i < cableGutter.size(); i++) {
				index = checkVectorVectorForRouteGraphPoints(allPoints, cableGutter.get(i));
				if (index == -1) { // er zit niets in de lijst, dus lijst
									// toevoegen.
					final Vector<GraphPoint> list = new Vector<GraphPoint>();
					for (int j = 0; j < cableGutter.get(i).getRouteGraphPoints().size(); j++) {
						final GraphPoint point = cableGutter.get(i).getRouteGraphPoints().get(j);
						list.add(point);
					}
					allPoints.add(list);
				} else { // de route aan de eerste cluster met een gemeenschappelijk
							// punt toevoegen.
					final Vector<GraphPoint> temp = new Vector<GraphPoint>();
					for (int k = 0; k < allPoints.get(index).size(); k++) {
						temp.add(allPoints.get(index).get(k));
					}

					for (int j = 0; j < cableGutter.get(i).getRouteGraphPoints().size(); j++) {
						final GraphPoint point = cableGutter.get(i).getRouteGraphPoints().get(j);
						if (!checkVectorForGraphPoint(temp, point)) {
							temp.add(point);
						}
					}
					allPoints.set(index, temp);
				}
			}
		}
		boolean stop = stopSolvingClusteringForConnectionGP(allPoints);

		// WE NEMEN DE ROUTE MET DE MINSTE KOST

		boolean justMerge = false;
		// stop after 6 iterations that add no new route.
		int count = 0;
		// Each pass picks the cheapest of two kinds of route: one from a cluster that lacks a
		// connection type to another cluster, or one from that cluster to a missing connection
		// point. The chosen route is then merged into cluster tempI.
		while (allPoints.size() > 1 && !stop) {
			final int startSize = cableGutter.size();

			Route bestRoute = null;
			Route routeAtMoment = null;
			double minimalCost = -1;
			int tempI = -1;
			int tempJ = -1;
			justMerge = false;
			/*
			 * PER CLUSTER DE BESTE ROUTE GAAN BEREKENEN en de minimale zoeken.
			 */

			for (int i = 0; i < allPoints.size(); i++) {
				Route routeCGP = null;
				final Vector<Integer> connGP = checkVectorForDataAndPowerGP(allPoints.get(i));
				final int dataI = connGP.get(0);
				final int powerI = connGP.get(1);

				// only clusters that still miss a data or power connection gp.
				if (dataI != 1 || powerI != 1) {
					for (int j = 0; j < allPoints.size(); j++) {
						if (i != j) { // niet naar zichzelf geraken

							/*
							 * route tussen cluster i en j
							 */
							routeAtMoment = dijkstraGraph.giveBestRouteFromRouteToOtherRoute(allPoints.get(i), allPoints.get(j));

							// minimalCost -1 means no candidate yet; the first route found always
							// wins.
							if (routeAtMoment.getCost() < minimalCost || minimalCost == -1) {
								final Vector<Integer> connGP2 = checkVectorForDataAndPowerGP(allPoints.get(j));
								final int dataJ = connGP2.get(0);
								final int powerJ = connGP2.get(1);
								minimalCost = routeAtMoment.getCost();
								bestRoute = routeAtMoment;
								tempI = i;
								tempJ = j;
								justMerge = false;
								// dataI and powerI are never both 1 inside this branch, so
								// justMerge stays false here.
								if (dataI == 1 && powerI == 1 && dataJ == 1 && powerJ == 1) {
									justMerge = true;
								}
							}
						}
					}
					// route from the cluster to a missing connection point.
					if (dataI == 0 && powerI != 0) {
						routeCGP = dijkstraGraph.giveBestRouteFromRouteToOtherRoute(allPoints.get(i), allDataConnectionGraphPoints);
					} else if (dataI != 0 && powerI == 0) {
						routeCGP = dijkstraGraph.giveBestRouteFromRouteToOtherRoute(allPoints.get(i), allPowerConnectionGraphPoints);
					} else if (dataI == 0 && powerI == 0) {
						routeCGP = dijkstraGraph.giveBestRouteFromRouteToOtherRoute(allPoints.get(i), allConnectionGraphPoints);
					}
					if (routeCGP != null && (routeCGP.getCost() < minimalCost || minimalCost == -1)) {
						minimalCost = routeCGP.getCost();
						bestRoute = routeCGP;
						tempI = i;
						tempJ = -1;
						justMerge = false;
					}
				}
			}
			if (!justMerge) {
				cableGutter.add(bestRoute);
				dijkstraGraph.updateDijkstraGraph(bestRoute);
			}

			final Vector<GraphPoint> temp = new Vector<GraphPoint>();

			// Throws if no cluster qualified for a route, since tempI is still -1. The loop
			// condition only rules this out when some cluster still lacks a type.
			for (int k = 0; k < allPoints.get(tempI).size(); k++) {
				temp.add(allPoints.get(tempI).get(k));
			}

			if (!justMerge) {
				for (int j = 0; j < bestRoute.getRouteGraphPoints().size(); j++) {
					final GraphPoint point = bestRoute.getRouteGraphPoints().get(j);
					if (!checkVectorForGraphPoint(temp, point)) {
						temp.add(point);
					}
				}
			}

			if (tempJ != -1) { // als het niet op -1 staat dan is het een
								// verbinding tussen 2 clusters
				for (int j = 0; j < allPoints.get(tempJ).size(); j++) {
					final GraphPoint point = allPoints.get(tempJ).get(j);
					if (!checkVectorForGraphPoint(temp, point)) {
						temp.add(point);
					}
				}
			}
			allPoints.set(tempI, temp);
			if (tempJ != -1) {
				// Cluster tempJ is removed only after its points have been copied into tempI.
				// Removing it also shifts the indices of later clusters.
				allPoints.remove(tempJ);
			}

			stop = stopSolvingClusteringForConnectionGP(allPoints);
			// Passes that add no route (merge-only passes) are counted. After 6 such passes the
			// loop stops, to prevent endless looping.
			if (!stop && cableGutter.size() == startSize) {
				if (++count == 6) {
					stop = true;
				}
			}
		}
	}

	/**
	 * method to check if all routes are clustered: every vector contains at
	 * least one data and one power connection point.
	 */
	public boolean stopSolvingClusteringForConnectionGP(final Vector<Vector<GraphPoint>> vectorGraphPoints) {
		for (int i = 0; i < vectorGraphPoints.size(); i++) {
			final Vector<Integer> temp = checkVectorForDataAndPowerGP(vectorGraphPoints.get(i));
			// If there exists a vector where not one dataconnectionpoint or
			// powerconnectionpoint can be found.
			if (temp.get(0) == 0 || temp.get(1) == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Method to check if a graphpoint is in a certain vector of graphpoins.
	 * 
	 * @param graphPoints
	 *            --> vector of graphPoint
	 * @param point
	 *            --> point that has to be compared with the data in the vector.
	 * @return true if point in graphPoints, false if not.
	 */
	public boolean checkVectorForGraphPoint(final Vector<GraphPoint> graphPoints, final GraphPoint point) {
		// elk punt in vector doorlopen.
		for (int i = 0; i < graphPoints.size(); i++) {
			if (graphPoints.get(i).equals(point)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to check if one or more grapoints from a route can be found in a
	 * vector.
	 * 
	 * @param graphPoints
	 *            --> the vector that has to be tested.
	 * @param route
	 *            --> all elements of this route has to be searched
	 */
	public boolean checkVectorForRouteGraphPoints(final Vector<GraphPoint> graphPoints, final Route route) {
		// elk punt van de route doorlopen.
		for (int i = 0; i < route.getRouteGraphPoints().size(); i++) {
			if (checkVectorForGraphPoint(graphPoints, route.getRouteGraphPoints().get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to check if a routes has GraphPoints in certain vectors of
	 * vectors.
	 * 
	 * @param vectorGraphPoints
	 *            a vector of vectors of graphpoints.
	 * @param route
	 *            the route with all GraphPoints you're looking for.
	 * @return an integer of -1 if the points can't be found, or the index of
	 *         the first vector from left a GraphPoint has been found.
	 */
	public int checkVectorVectorForRouteGraphPoints(final Vector<Vector<GraphPoint>> vectorGraphPoints, final Route route) {
		for (int i = 0; i < vectorGraphPoints.size(); i++) {
			if (checkVectorForRouteGraphPoints(vectorGraphPoints.get(i), route)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @param vectorGraphPoints
	 * @param route
	 * @return the indexes of all vectors containing a GraphPoint of the route,
	 *         or null if there are none.
	 */
	public Vector<Integer> checkVectorVectorForRouteGraphPoints2(final Vector<Vector<GraphPoint>> vectorGraphPoints, final Route route) {
		final Vector<Integer> result = new Vector<Integer>();
		for (int i = 0; i < vectorGraphPoints.size(); i++) {
			if (checkVectorForRouteGraphPoints(vectorGraphPoints.get(i), route)) {
				result.add(i);
			}
		}
		// Returns null instead of an empty vector, and deleteUnnecessaryRoutes checks for that
		// null.
		if (result.isEmpty()) {
			return null;
		} else {
			return result;
		}
	}

	/**
	 * Method to check which vectors connection to indoor data and/or power.
	 * 
	 * @param vectorGraphPoints
	 * @return a vector containing for all vectors of the vectorGraphPoints a
	 *         vector of size 2: 0 -> data, 1 -> power. Value 1 means
	 *         true, 0 means false.
	 */
	public Vector<Vector<Integer>> checkVectorVectorForDataAndPowerGP(final Vector<Vector<GraphPoint>> vectorGraphPoints) {
		final Vector<Vector<Integer>> result = new Vector<Vector<Integer>>();
		for (int i = 0; i < vectorGraphPoints.size(); i++) {
			result.add(checkVectorForDataAndPowerGP(vectorGraphPoints.get(i)));
		}
		return result;
	}

	/**
	 * Method to check if a certain vector of GraphPoints have connections
	 * (Data- and/or power).
	 * 
	 * @param graphPoints
	 * @return vector of size 2: 0 -> data, 1 -> power. Value 1 means
	 *         true, 0 means false.
	 */
	public Vector<Integer> checkVectorForDataAndPowerGP(final Vector<GraphPoint> graphPoints) {
		final Vector<Integer> result = new Vector<Integer>();
		int data = 0;
		int power = 0;
		for (int i = 0; i < graphPoints.size(); i++) {
			final GraphPoint point = graphPoints.get(i);
			if (point.getClass() == DataConnectionGP.class) {
				data = 1;
			}
			if (point.getClass() == PowerConnectionGP.class) {
				power = 1;
			}
		}
		result.add(data);
		result.add(power);
		return result;
	}

	/**
	 * Method to check the number of data and power GraphPoints in a certain
	 * vector of GraphPoints.
	 * 
	 * @param graphPoints
	 * @return vector containing 2 integers. The first one represents the number
	 *         of data and the second one the number of power connection points.
	 */
	public Vector<Integer> checkVectorForNumberDataAndPowerGP(final Vector<GraphPoint> graphPoints) {
		final Vector<Integer> result = new Vector<Integer>();
		int data = 0;
		int power = 0;
		for (int i = 0; i < graphPoints.size(); i++) {
			final GraphPoint point = graphPoints.get(i);
			if (point.getClass() == DataConnectionGP.class) {
				data++;
			}
			if (point.getClass() == PowerConnectionGP.class) {
				power++;
			}
		}
		result.add(data);
		result.add(power);
		return result;
	}

	/**
	 * Method to print all GraphPoints from a vector.
	 * 
	 * @param points
	 */
	public void printVectorGP(final Vector<GraphPoint> points) {
		String print = "";
		for (int i = 0; i < points.size(); i++) {
			print = print.concat("(" + points.get(i).getX() + "," + points.get(i).getY() + ")\n");
		}
		System.out.println(print);
	}

	/**
	 * @return vector containing the access points at the start of the routes,
	 *         from the last route back to the route at index fixedAPs.
	 */
	public Vector<GridPoint> giveMostExpensiveAccessPoints() {
		final Vector<GridPoint> res = new Vector<GridPoint>();
		// Walks cableGutter from the end down to index fixedAPs, so the most recently added routes
		// come first; routes below index fixedAPs are never inspected, and a route whose first
		// point is not an AccessGP adds nothing.
		for (int i = cableGutter.size() - 1; i >= fixedAPs; i--) {
			if (cableGutter.get(i).getRouteGraphPoints().get(0).getClass() == AccessGP.class) {
				res.add(new GridPointImpl(cableGutter.get(i).getRouteGraphPoints().get(0).getX(), cableGutter.get(i).getRouteGraphPoints()
						.get(0).getY()));
			}
		}
		return res;
	}

	public double getMetersCablePower() {
		return metersCablePower;
	}

	public double getMetersCableEthernet() {
		return metersCableEthernet;
	}

	/**
	 * Repeatedly trims route tips that are connection points or other non-access points which no
	 * other route touches, while a cluster holds more than one data or power point. It loops until
	 * a pass removes nothing.
	 */
	public void deleteUnnecessaryRoutes() throws Exception {

		int numberData = 0;
		int numberPower = 0;
		Vector<GraphPoint> dataConnPoints = new Vector<GraphPoint>();
		Vector<GraphPoint> powerConnPoints = new Vector<GraphPoint>();
		int number1 = 0;

		GraphPoint point = null;
		boolean cont = true;

		while (cont) {
			Vector<GraphPoint> toCheck = new Vector<GraphPoint>();
			Vector<Integer> indexes = new Vector<Integer>();
			Vector<Route> routes = new Vector<Route>();

			for (int i = 0; i < cableGutter.size(); i++) {
				// Checks both tips of each route. k 0 is the first point and k 1 the last.
				// dataConnPoints and powerConnPoints are declared outside the while loop, so they
				// keep growing across passes.
				for (int k = 0; k < 2; k++) {
					if (k == 0) {
						point = cableGutter.get(i).getRouteGraphPoints().get(0);
					} else {
						point = cableGutter.get(i).getRouteGraphPoints().lastElement();
					}
					if (point.getClass() != AccessGP.class) {
						if (point.getClass() == DataConnectionGP.class) {
							if (!checkVectorForGraphPoint(dataConnPoints, point)) {
								dataConnPoints.add(point);
							}
						}
						if (point.getClass() == PowerConnectionGP.class) {
							if (!checkVectorForGraphPoint(powerConnPoints, point)) {
								powerConnPoints.add(point);
							}
						}
						number1 = 0;
						for (int j = 0; j < cableGutter.size(); j++) {
							if (i != j) {
								if (routeContainsGraphPoint(cableGutter.get(j), point)) {
									number1++;
								}
							}
						}
						// a tip that no other route uses may be removed.
						if (number1 < 1) {
							routes.add(cableGutter.get(i));
							if (k == 0) {
								indexes.add(0);
							} else {
								indexes.add(cableGutter.get(i).getRouteGraphPoints().size() - 1);
							}
							toCheck.add(point);
						}
					}
				}
			}

			int index = -1;

			final Vector<Vector<GraphPoint>> allPoints = new Vector<Vector<GraphPoint>>();
			if (cableGutter.size() > 1) {
				for (int i = 0; i < cableGutter.size(); i++) {
					final Vector<Integer> inds = checkVectorVectorForRouteGraphPoints2(allPoints, cableGutter.get(i));
					if (inds == null) { // er zit niets in de lijst, dus lijst
						// toevoegen.
						final Vector<GraphPoint> list = new Vector<GraphPoint>();
						for (int j = 0; j < cableGutter.get(i).getRouteGraphPoints().size(); j++) {
							point = cableGutter.get(i).getRouteGraphPoints().get(j);
							list.add(point);
						}
						allPoints.add(list);
					} else if (inds.size() == 1) {
						index = inds.get(0);
						final Vector<GraphPoint> temp = new Vector<GraphPoint>();
						for (int k = 0; k < allPoints.get(index).size(); k++) {
							temp.add(allPoints.get(index).get(k));
						}
						for (int j = 0; j < cableGutter.get(i).getRouteGraphPoints().size(); j++) {
							point = cableGutter.get(i).getRouteGraphPoints().get(j);
							if (!checkVectorForGraphPoint(temp, point)) {
								temp.add(point);
							}
						}
						allPoints.set(index, temp);
					} else if (inds.size() == 2) {
						index = inds.get(0);
						final Vector<GraphPoint> temp = new Vector<GraphPoint>();
						for (int k = 0; k < allPoints.get(index).size(); k++) {
							temp.add(allPoints.get(index).get(k));
						}
						index = inds.get(1);
						for (int k = 0; k < allPoints.get(index).size(); k++) {
							temp.add(allPoints.get(index).get(k));
						}
						for (int j = 0; j < cableGutter.get(i).getRouteGraphPoints().size(); j++) {
							point = cableGutter.get(i).getRouteGraphPoints().get(j);
							if (!checkVectorForGraphPoint(temp, point)) {
								temp.add(point);
							}
						}
						allPoints.remove(index);
						index = inds.get(0);
						allPoints.set(index, temp);
					}
				}
			}
			final int numberDataPoints = dataConnPoints.size();
			final int numberPowerPoints = powerConnPoints.size();
			// When every cluster matches one distinct data point and one distinct power point, no
			// tip is a candidate and the loop ends.
			if (allPoints.size() == numberDataPoints && allPoints.size() == numberPowerPoints) {
				toCheck = new Vector<GraphPoint>();
			}
			cont = false;
			for (int a = 0; a < allPoints.size(); a++) {
				final Vector<Integer> numbers = checkVectorForNumberDataAndPowerGP(allPoints.get(a));
				int numberDataInVector = numbers.get(0);
				int numberPowerInVector = numbers.get(1);
				// Tips are only trimmed in clusters that do not have exactly one data and one
				// power point. A connection point is dropped only while its kind stays above one,
				// and other non-access tips are always dropped.
				if (numberDataInVector != 1 || numberPowerInVector != 1) {
					for (int i = 0; i < toCheck.size(); i++) {
						if (checkVectorForGraphPoint(allPoints.get(a), toCheck.get(i))) {
							if (toCheck.get(i).getClass() == DataConnectionGP.class && numberDataInVector > 1) {
								numberDataInVector--;
								// Removing a tip shortens the route, so the index of the last point
								// is taken from the route's current size.
								routes.get(i).getRouteGraphPoints().removeElementAt(tipIndex(routes.get(i), indexes.get(i)));
								cont = true;
							} else {
								if (toCheck.get(i).getClass() == PowerConnectionGP.class && numberPowerInVector > 1) {
									numberPowerInVector--;
									routes.get(i).getRouteGraphPoints().removeElementAt(tipIndex(routes.get(i), indexes.get(i)));
									cont = true;
								} else {
									if (toCheck.get(i).getClass() != DataConnectionGP.class
											&& toCheck.get(i).getClass() != PowerConnectionGP.class) {
										routes.get(i).getRouteGraphPoints().removeElementAt(tipIndex(routes.get(i), indexes.get(i)));
										cont = true;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private int tipIndex(final Route route, final int storedIndex) {
		return storedIndex == 0 ? 0 : route.getRouteGraphPoints().size() - 1;
	}

	/**
	 * @param route
	 *            the route to be checked.
	 * @param point
	 *            the graphpoint to look for.
	 * @return true if route contains the graphpoint.
	 */
	public boolean routeContainsGraphPoint(final Route route, final GraphPoint point) {
		for (int i = 0; i < route.getRouteGraphPoints().size(); i++) {
			if (route.getRouteGraphPoints().get(i).equals(point)) {
				return true;
			}
		}
		return false;
	}

}
