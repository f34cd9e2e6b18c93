package be.dradenia.intec.wica.deus.cable.algorithms;

import be.dradenia.intec.wica.deus.cable.datastructures.AccessGP;
import be.dradenia.intec.wica.deus.cable.datastructures.ConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.GraphEdge;
import be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint;
import be.dradenia.intec.wica.deus.cable.datastructures.IntermediateGP;
import be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.WeightedGraph;
import be.dradenia.intec.wica.deus.cable.extrafunctions.ExtraFunctions;
import be.dradenia.intec.wica.deus.cable.parameters.MaterialCosts;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.DataConnPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.PowerConnPoint;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;

import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * This class extracts all necessary data out of a certain plan and stores it in specific internal data
 * structures so that all information necessary for the algorithms to work is present. 
 * In order to work, the class needs a specific plan, from which it will extract all the necessary data. 
 */
public class ExtractDataFromPlan {
	/**
	 * De tekening van waaruit alle data wordt gehaald
	 */
	private Plan plan;
	/**
	 * Level 0 van de tekening
	 */
	private Level groundLevel;
	/**
	 * configuratie van het plafond
	 */
	private int ceilingConfig;
	/**
	 * de rooms op de grondlaag van de tekening
	 */
	protected Vector<Room> groundRooms;
	/**
	 * bevat alle GraphPoints die uit een bepaalde kamer zijn gevonden
	 * voorbeeld: {(1,1),(1,10),(5,20),(10,5),(5,10),(10,10)}
	 * index in array zijnde de index in groundrooms
	 */
	protected Vector<Vector<GraphPoint>> roomGP;
	/**
	 * bevat alle GraphPoints en edges tussen deze punten.
	 */
	protected WeightedGraph weightedGraph;
	/**
	 * de materiaalkosten (per m en door een muur) van alle gebruikte materialen in de plan
	 */
	protected MaterialCosts materialCosts;
	/**
	 * bevat alle punten waar een Access Point kan staan
	 */
	protected Vector<AccessGP> allAccessGP;
	/**
	 * bevat alle punten waar een DataConnPoint/Datakabel kan staan
	 */
	protected Vector<DataConnectionGP> allDataConnectionGP;
	/**
	 * bevat alle punten waar een PowerConnPoint/Krachtstroom kan staan
	 */
	protected Vector<PowerConnectionGP> allPowerConnectionGP;

	// CONSTRUCTORS
	/**
	 * Constructor die plafondconfiguratie 0 gebruikt
	 * @param plan de plan waaruit alle data gehaald wordt
	 */
	public ExtractDataFromPlan(Plan plan) {
		this(plan,0);
	}

	/**
	 * Constructor
	 * @param plan de tekening waaruit alle data wordt gehaald
	 * @param ceilingconfig de configuratie van hoe we aan het plafond zullen komen.
	 */
	public ExtractDataFromPlan(Plan plan, int ceilingconfig) {
		// The steps below depend on their order: corner and shared-wall points, then access, power
		// and data points are collected per room, duplicates are removed, and only then are
		// vertices and edges built, with the wall-crossing edges last.
		this.plan = plan;
		this.ceilingConfig = ceilingconfig;
		// returns the Plan's ground level. 
		groundLevel = this.plan.getLevels().get(0);
		// initialise all different data structures with their respective constructors. 
		weightedGraph = new WeightedGraph();
		materialCosts = new MaterialCosts();
		allAccessGP = new Vector<AccessGP>();
		roomGP = new Vector<Vector<GraphPoint>>();
		// fill in all rooms on the groundlevel
		groundRooms = groundLevel.getRooms();
		// creates a space in the vector for every room
		for (int i = 0;i<groundRooms.size();i++) {
			// roomGP is kept in the same order as groundRooms, so index i in one always refers to
			// room i in the other.
			roomGP.add(new Vector<GraphPoint>());
		}
		allDataConnectionGP = new Vector<DataConnectionGP>();
		allPowerConnectionGP = new Vector<PowerConnectionGP>();
		// voegt al de hoekpunten van de rooms toe.
		addAngularGraphPoints();
		// voegt al de intermediate Graphpoints toe (gGraphpoints tussen nabuurrooms)
		addIntersectGraphPoints();
		// voegt al de accesspoints/graphpoints waar een accesspoint kan zijn toe
		addAccessGraphPoints(plan.getLevels().get(0));
		// voegt powerconnectionpoints/graphpoints waar powerconnectionpoints kunnen zijn toe
		addPowerConnectionPoints2();
		// voegt dataconnectionpoints/graphpoints waar dataconnectionpoints kunnen zijn toe
		addDataConnectionPoints2();
		// verwijdert dubbele graphpoints per kamer
		filterForDuplicates();
		// zet alles om naar Graphpoints en alle nodige edges worden gemaakt
		addToWeightedGraph2(); 
		// voegt de edges door een muur toe.
		addEdgesThroughWall();
	}

	// INITIALISATION, need to be executed as the constructor is called.
	/**
	 * voegt de hoekpunten van elke room toe als GraphPoint van die room
	 */
	protected void addAngularGraphPoints() {
		// We roepen al de hoeken van de rooms op
		// ten eerst gaat hij alle rooms op groundlevel af
		for (int i=0;i<groundRooms.size();i++) {
			Vector<CustomPoint2D> corners = groundRooms.get(i).giveCoordinatesBounds();
			// en dan alle corners van een bepaalde room
			for (int j=0;j<corners.size();j++) {
				// worden deze corners als GraphPoint toegevoegd
				roomGP.get(i).add(new IntermediateGP(
						(int)corners.get(j).getX(),
						(int)corners.get(j).getY(),
						groundRooms.get(i)));
			}
		}
	}
	/**
	 * voegt de eindpunten van de gemeenschappelijke muren van elk paar rooms toe aan beide rooms
	 */
	protected void addIntersectGraphPoints() {
		// ten eerste gaat hij alle groundrooms af
		for (int i=0;i<groundRooms.size()-1;i++) {
			// Each unordered pair of rooms is visited once; both endpoints of every shared wall
			// are added to both rooms so the two sides can later be linked.
			for (int j=i+1;j<groundRooms.size();j++) {
				// hij roept een vector van alle muren op die deel uitmaken
				// van de muren van beide rooms
				// en gaat deze eventuele muren af.
				Vector<Wall> commonWalls = groundRooms.get(i).giveCommonWallsWith(groundRooms.get(j));
				if (commonWalls != null) {
					for (Wall www : commonWalls) {
						CustomPoint2D pointA = www.getPointA();
						CustomPoint2D pointB = www.getPointB();
						roomGP.get(i).add(new IntermediateGP(
								(int)pointA.getX(),
								(int)pointA.getY(),
								groundRooms.get(i)));
						roomGP.get(j).add(new IntermediateGP(
								(int)pointA.getX(),
								(int)pointA.getY(),
								groundRooms.get(j)));
						roomGP.get(i).add(new IntermediateGP(
								(int)pointB.getX(),
								(int)pointB.getY(),
								groundRooms.get(i)));
						roomGP.get(j).add(new IntermediateGP(
								(int)pointB.getX(),
								(int)pointB.getY(),
								groundRooms.get(j)));
					}
				}
			}
		}
	}
	/**
	 * voegt de accesspoints en hun projecties op de muren van hun kamer toe
	 * @param l de level van de plan
	 */
	protected void addAccessGraphPoints(Level l) {
		Room apRoom = null;
		int indexInRoomGP = -1;
		// gaat de accesspointnetwork van de plan af
		for (AccessPoint ap : plan.getAccessPointNetwork().getAccessPoints(0)) {
			// roept de coordinaten van het accesspoint op
			int x = (int)ap.getCoordinates().x;
			int y = (int)ap.getCoordinates().y;
			// roept, als deze bestaat, de room van het accesspoint op
			apRoom = ap.getRoom();
			if (apRoom == null) {
				apRoom = giveRoom(x,y);
			}
			if (apRoom == null) {
				continue;
			}
			indexInRoomGP = findIndexInRoomGP(apRoom);
			// roept vervolgens alle muren op van de kamer
			Vector<Wall> wallsFromRoom = apRoom.getWalls();
			for (int k=0;k<wallsFromRoom.size();k++) {
				// IntermediateGPen worden toegevoegd waar de projectielijnen naartoe wijzen
				int[] temp = findClosestPointToWall(wallsFromRoom.get(k),x,y);
				roomGP.get(indexInRoomGP).add(new IntermediateGP(temp[0],temp[1],apRoom));
			}
			// zorgt voor een accesspoint
			AccessGP accessGP = new AccessGP(x,y,groundRooms.get(indexInRoomGP));
			roomGP.get(indexInRoomGP).add(accessGP);
			allAccessGP.add(accessGP);
		}
	}
	protected void addDataConnectionPoints2() {
		Room dcpRoom = null;
		int indexInRoomGP = -1;
		for (DataConnPoint dcp : groundLevel.getDataConnPoints()) {
			int x = (int)dcp.getCoordinates().x;
			int y = (int)dcp.getCoordinates().y;
			// The room is found by polygon containment at truncated coordinates; a point outside
			// every polygon takes a room whose wall holds it, and is skipped if there is none.
			dcpRoom = giveRoom(x,y);
			if (dcpRoom == null) {
				Vector<Room> wallRooms = findRoomsOfWallPoint(x,y);
				if (wallRooms.isEmpty()) {
					continue;
				}
				dcpRoom = wallRooms.get(0);
			}
			indexInRoomGP = findIndexInRoomGP(dcpRoom);
			DataConnectionGP dcgp = new DataConnectionGP(x,y,dcpRoom);
			roomGP.get(indexInRoomGP).add(dcgp);
			allDataConnectionGP.add(dcgp);
			Wall muurvanCP = dcgp.getWall();
			Vector<Room> allRooms = findRoomsOfWallPoint(dcgp.getX(),dcgp.getY());
			for (Room rrr : allRooms) {
				// A connection point on a wall shared with other rooms is mirrored into each of
				// those rooms, joined to the original by the through-wall cost of that wall's
				// material.
				if (!rrr.equals(dcpRoom)) {
					double costThroughWall = materialCosts.getCostThroughWall(muurvanCP.getMaterial());
					IntermediateGP iGP1 = new IntermediateGP(dcgp.getX(), dcgp.getY(), rrr);
					indexInRoomGP = findIndexInRoomGP(rrr);
					roomGP.get(indexInRoomGP).add(iGP1);
					weightedGraph.addGraphEdge(new GraphEdge(iGP1,dcgp,costThroughWall));
				}
			}
		}
	}
	protected void addPowerConnectionPoints2() {
		Room pcpRoom = null;
		int indexInRoomGP = -1;
		for (PowerConnPoint pcp : groundLevel.getPowerConnPoints()) {
			int x = (int)pcp.getCoordinates().x;
			int y = (int)pcp.getCoordinates().y;
			pcpRoom = giveRoom(x,y);
			if (pcpRoom == null) {
				Vector<Room> wallRooms = findRoomsOfWallPoint(x,y);
				if (wallRooms.isEmpty()) {
					continue;
				}
				pcpRoom = wallRooms.get(0);
			}
			indexInRoomGP = findIndexInRoomGP(pcpRoom);
			PowerConnectionGP pcgp = new PowerConnectionGP(x,y,pcpRoom);
			roomGP.get(indexInRoomGP).add(pcgp);
			allPowerConnectionGP.add(pcgp);
			Wall muurvanCP = pcgp.getWall();
			Vector<Room> allRooms = findRoomsOfWallPoint(pcgp.getX(),pcgp.getY());
			for (Room rrr : allRooms) {
				if (!rrr.equals(pcpRoom)) {
					double costThroughWall = materialCosts.getCostThroughWall(muurvanCP.getMaterial());
					IntermediateGP iGP1 = new IntermediateGP(pcgp.getX(), pcgp.getY(), rrr);
					indexInRoomGP = findIndexInRoomGP(rrr);
					roomGP.get(indexInRoomGP).add(iGP1);
					weightedGraph.addGraphEdge(new GraphEdge(iGP1,pcgp,costThroughWall));
				}
			}
		}
	}

	/**
	 * toevoegen van alle edges
	 */
	public void addToWeightedGraph2() {
		// toevoegen van edges aan de grafiek (edges tusen IGPen, en toevoegen edges rond rooms)
		Vector<Vector<GraphPoint>> ceilingGP = new Vector<Vector<GraphPoint>>();
		boolean noCeiling = false;
		// gaat alle groundRooms af
		for (int i=0;i<groundRooms.size();i++) {
			Vector<Wall> allWalls = new Vector<Wall>();
			Vector<Vector<GraphPoint>> allWallsGP = new Vector<Vector<GraphPoint>>();
			// de room van een bepaalde index
			Room room = groundRooms.get(i);
			// de graafpunten vooor een bepaalde index
			Vector<GraphPoint> allGraphPointsRoom = roomGP.get(i);
			// en dan alle graafpunten als vertex toevoegen aan de weightedGraph
			addVerticesFromRoom(allGraphPointsRoom);
			// houdt alle muren al bij, en elke muur krijgt een eigen Vector van Graphpoints
			for (int j=0;j<room.getWalls().size();j++) {
				allWalls.add(room.getWalls().get(j));
				allWallsGP.add(new Vector<GraphPoint>());
			}
			ceilingGP.add(new Vector<GraphPoint>());

			// nu worden alle muren die verbonden zijn met bepaalde GraphPoints bijgehouden
			// er wordt ook gekeken of iets op het plafond ligt
			// deze lus wordt vervolgens ook gebruikt om de graphpoints op hun muur te zetten
			// bij het filteren gaan we ervan uit dat alle muren pakketjes zijn, en de coordinaten naar daar wijzen
			for (int j=0;j<allGraphPointsRoom.size();j++) {
				GraphPoint gp = allGraphPointsRoom.get(j);
				// The flag must be reset for each point, otherwise one wall hit would keep every
				// later point off the ceiling list.
				noCeiling = false;
				GridPoint ggg = new GridPointImpl(gp.getX(),gp.getY());
				for (int k=0;k<allWalls.size();k++) {
					if (allWalls.get(k).contains(ggg, 2)) {
						allWallsGP.get(k).add(gp);
						noCeiling = true;
					}
				}
				if (!noCeiling) {
					ceilingGP.get(i).add(gp);
				}
			}

			// nu moeten deze dingen gesorteerd worden zodat deze elkaar verbonden
			for (int j=0;j<allWalls.size();j++) {
				CustomPoint2D A = allWalls.get(j).getPointA();
				CustomPoint2D b = allWalls.get(j).getPointB();
				allWallsGP.set(j,sortGPsOnWall(allWallsGP.get(j),(int)A.getX(),(int)A.getY()));
				addEdgesFromWall(allWalls.get(j).getMaterial(), allWallsGP.get(j));
			}
			// nu worden nog de graphedges tussen de muren verbonden.
			// hier gaan we er vanuit dat alle graphpunten die dezelfde coordinaten hebben elkaar verbonden zijn. 
			for (int j=0;j<allWalls.size();j++) {
				for (int k=0;k<allWallsGP.get(j).size()-1;k++) {
					if (allWallsGP.get(j).get(k).hasSameCoordinates(allWallsGP.get(j).get(k+1))) {
						weightedGraph.addGraphEdge(new GraphEdge(allWallsGP.get(j).get(k),allWallsGP.get(j).get(k+1),0));
					}
				}
			}
		}
		// nu worden de connecties met de access GPs die op een plafondpunt liggen gemaakt met de eventuele andere GPen die op
		// het plafond liggen.
		// hierbij wordt ervan uitgegaan dat alle plafondpunten direct elkaar kunnen zien!
		for (int i=0;i<groundRooms.size();i++) {
			Room room = groundRooms.get(i);
			addAllEdgesFromCeilingAccessPoint(room,ceilingGP.get(i));
		}
	}

	public Vector<Room> findRoomsOfWallPoint(int x, int y) {
		Vector<Room> result = new Vector<Room>();
		for (int i=0;i<groundRooms.size();i++) {
			if (groundRooms.get(i).locatedOnWall(x, y)) {
				result.add(groundRooms.get(i));
			}
		}
		return result;
	}

	public void addEdgesThroughWall() {
		// ten eerste gaat hij alle groundrooms af
		for (int i=0;i<groundRooms.size()-1;i++) {
			for (int j=i+1;j<groundRooms.size();j++) {
				// hij roept een vector van alle muren op die deel uitmaken
				// van de muren van beide rooms
				// en gaat deze eventuele muren af.
				Vector<Wall> commonWalls = groundRooms.get(i).giveCommonWallsWith(groundRooms.get(j));
				if (commonWalls != null) {
					for (int k=0;k<commonWalls.size();k++) {
						double costThroughWall = materialCosts.getCostThroughWall(commonWalls.get(k).getMaterial());
						IntermediateGP iGP1 = new IntermediateGP((int)commonWalls.get(k).getPointA().getX(),(int)commonWalls.get(k).getPointA().getY(),groundRooms.get(i));
						IntermediateGP iGP2 = new IntermediateGP((int)commonWalls.get(k).getPointA().getX(),(int)commonWalls.get(k).getPointA().getY(),groundRooms.get(j));
						IntermediateGP iGP3 = new IntermediateGP((int)commonWalls.get(k).getPointB().getX(),(int)commonWalls.get(k).getPointB().getY(),groundRooms.get(i));
						IntermediateGP iGP4 = new IntermediateGP((int)commonWalls.get(k).getPointB().getX(),(int)commonWalls.get(k).getPointB().getY(),groundRooms.get(j));
						// The through-wall cost is truncated to an int here, while the
						// connection-point edges keep the full double.
						weightedGraph.addGraphEdge(new GraphEdge(iGP1, iGP2, (int)costThroughWall));
						weightedGraph.addGraphEdge(new GraphEdge(iGP3, iGP4, (int)costThroughWall));
					}
				}
			}
		}
	}

	// geeft de room terug waarin het punt ligt, of null
	public Room giveRoom(int x, int y) {
		for (int i=0;i<groundRooms.size();i++) {
			if (groundRooms.get(i).toPolygon().contains(x,y)) {
				return groundRooms.get(i);
			}
		}
		return null;
	}
	public int findIndexInRoomGP(Room room) {
		for (int i=0;i<groundRooms.size();i++) {
			// Rooms are matched with isSameRoom, not by reference; -1 is returned when none
			// matches, and callers index roomGP with it directly.
			if (groundRooms.get(i).isSameRoom(room)) {
				return i;
			}
		}
		return -1;
	}
	public void filterForDuplicates() {
		for (int i=0;i<roomGP.size();i++) {
			Vector<GraphPoint> original = roomGP.get(i);
			Vector<GraphPoint> filtered = new Vector<GraphPoint>();
			// The matching point is removed in place from the room's own vector and j is stepped
			// back so the element that slides into slot j is still checked; the filtered copy only
			// records what has been seen and is then dropped.
			for (int j=0;j<original.size();j++) {
				boolean alreadyContains = false;
				for (int k=0;k<filtered.size();k++) {
					if (filtered.get(k).equals(original.get(j))) {
						alreadyContains = true;
					}
				}
				if (alreadyContains) {
					original.remove(j);
					j--;
				}
				else {
					filtered.add(original.get(j));
				}
			}
		}
	}
	private Vector<GraphPoint> sortGPsOnWall(Vector<GraphPoint> onWall, int xStart, int yStart) {
		Vector<GraphPoint> toReturn = new Vector<GraphPoint>();
		GraphPoint lastOK = new IntermediateGP(0,0);
		GraphPoint nextOK = new IntermediateGP(0,0);
		double bestDistance = -1;
		double distance = -1;
		int nextIndex = -1;
		boolean stopSearching = true;
		// The flag is cleared on the first coordinate match, so only the first point at the wall's
		// start is taken out and put first; with no match the first entry stays an IntermediateGP
		// at (0,0).
		for (int i=0;i<onWall.size() && stopSearching;i++) {
			if (onWall.get(i).getX() == xStart && onWall.get(i).getY() == yStart) {
				lastOK = onWall.get(i);
				stopSearching = false;
				onWall.remove(i);
			}
		}
		toReturn.add(lastOK);
		// The loop stops with one point left instead of zero so the last point can be appended
		// without another distance scan; an empty list makes the append after the loop throw,
		// since onWall.get(0) has nothing to return.
		while (onWall.size()>1) {
			nextIndex = 0;
			bestDistance = -1;
			for (int i=0;i<onWall.size();i++) {
				GraphPoint nextToEvaluate = onWall.get(i);
				int distX = lastOK.getX()-nextToEvaluate.getX();
				int distY = lastOK.getY()-nextToEvaluate.getY();
				distance = Math.sqrt(distX*distX+distY*distY);
				// Greedy nearest-neighbour order from the start point, e.g. start (0,0) with
				// (10,0),(3,0),(7,0) yields (0,0),(3,0),(7,0),(10,0); on a straight wall this
				// matches the order along the wall.
				if (bestDistance == -1 || distance < bestDistance) {
					bestDistance = distance;
					nextOK = nextToEvaluate;
					nextIndex = i;
				}
			}
			// verwijderen wat verwijderd mag worden
			onWall.remove(nextIndex);
			// bijvoegen wat bijgevoegd mag worden
			toReturn.add(nextOK);
		}
		toReturn.add(onWall.get(0));
		return toReturn;
	}

	/**
	 * adds all obstacle points inside a certain room/floor as vertices to the graph
	 * @param gpInRoom - Vector of Graph Points inside a certain room
	 */
	private void addVerticesFromRoom(Vector<GraphPoint> gpInRoom) {
		for (int i=0;i<gpInRoom.size();i++) {
			weightedGraph.addGraphPoint(gpInRoom.get(i));
		}
	}

	/**
	 * adds all edges from a certain Vector of Graph Points between two entries (connected)
	 * @param graphPoints - the Vector of Graph Points to be investigated for any connection.
	 */
	private void addEdgesFromWall(Material material, Vector<GraphPoint> graphPoints) {
		double costPerMeter = materialCosts.getCostPerMeter(material);
		for (int i=0;i<graphPoints.size()-1;i++) {
			GraphPoint gp1 = graphPoints.get(i);
			GraphPoint gp2 = graphPoints.get(i+1);
			double distance = gp1.getDistanceTo(gp2);
			// Edge weight is length times cost per meter, truncated to an int; a 2.5 m segment at
			// 3.0 per meter gives weight 7, not 7.5.
			weightedGraph.addGraphEdge(new GraphEdge(gp1,gp2,(int)(distance*costPerMeter)));
		}
	}

	/**
	 * returns array of dimension 2 with respectively x and y coordinates of the closest point on the wall, expressed as int.
	 * @param wall the wall in question
	 * @param x0 x-coordinate of the point 
	 * @param y0 y-coordinate of the point
	 * @return integer array of dimension 2 with respectively x and y coordinates of the closest point on the wall, expressed as int
	 */
	private int[] findClosestPointToWall(Wall wall, int x0, int y0) {
		int[] result = new int[2];
		CustomPoint2D bestePunt = ExtraFunctions.nearestPointOnLine(wall.getPointA(),wall.getPointB(),new GridPointImpl(x0,y0));
		result[0] = (int)bestePunt.getX(); result[1] = (int)bestePunt.getY();
		return result;
	}
	/**
	 * berekent het dichtstbijzijnde punt op het lijnstuk AB tot punt P.
	 * @param ax x-coordinaat van A
	 * @param ay y-coordinaat van A
	 * @param bx x-coordinaat van B
	 * @param by y-coordinaat van B
	 * @param px x-coordinaat van het punt om vanuit te projecteren
	 * @param py y-coordinaat van het punt om vanuit te projecteren
	 * @return het dichtstbijzijnde punt naar P binnen lijnstuk AB
	 */
	public static Point2D nearestPointOnLine(double ax, double ay, double bx, double by, double px, double py) {
		// Returns the nearest point on the line ab to point p
		Point2D dest = new Point2D.Double();

		double apx = px - ax;
		double apy = py - ay;
		double abx = bx - ax;
		double aby = by - ay;

		double ab2 = abx * abx + aby * aby;
		double ap_ab = apx * abx + apy * aby;
		// Parameter t is the projection of P onto AB as a fraction of AB; clamping to [0,1] keeps
		// the result on the segment, e.g. A(0,0), B(10,0), P(15,5) gives t=1.5, clamped to 1, so
		// the result is (10,0). When A equals B, ab2 is zero and t becomes NaN or infinite.
		double t = ap_ab / ab2;
		if (t < 0.0) {
			t = 0.0;
		} else if (t > 1.0) {
			t = 1.0;
		}
		dest.setLocation(ax + abx * t, ay + aby * t);
		return dest;
	}

	private void addAllEdgesFromCeilingAccessPoint2(Room room, AccessGP ap) {
		/**
		 * momenteel doen we alsof alle punten op het plafond van elkaar gezien worden
		 */
		Vector<Vector<GraphPoint>> result = new Vector<Vector<GraphPoint>>();
		Vector<Wall> wallsFromRoom = room.getWalls();
		Vector<GraphPoint> allAddedPoints = new Vector<GraphPoint>();
		int x = ap.getX();
		int y = ap.getY();
		double distance = -1;
		double costPerMeter = materialCosts.getCostPerMeter("ceiling");
		// Any configuration other than 1 links the access point to its projection on every wall;
		// configuration 1 keeps only the single nearest projection, and configuration 2 also adds
		// direct edges to every room corner.
		if (ceilingConfig != 1) {
			Vector<IntermediateGP> possPlaces = new Vector<IntermediateGP>();
			for (int i=0;i<wallsFromRoom.size();i++) {
				int[] temp = findClosestPointToWall(wallsFromRoom.get(i),x,y);
				IntermediateGP gp = new IntermediateGP(temp[0],temp[1],ap.getRoom());
				possPlaces.add(gp);
			}
			for (int i=0;i<possPlaces.size();i++) {
				distance = ap.getDistanceTo(possPlaces.get(i));
				allAddedPoints.add(possPlaces.get(i));
				weightedGraph.addGraphEdge(new GraphEdge(ap,possPlaces.get(i),(int)(distance*costPerMeter)));
			}
		}
		else if (ceilingConfig == 1) {
			GraphEdge edge = null;
			GraphPoint best = null;
			for (int i=0;i<wallsFromRoom.size();i++) {
				int[] temp = findClosestPointToWall(wallsFromRoom.get(i),x,y);
				IntermediateGP gp = new IntermediateGP(temp[0],temp[1],ap.getRoom());
				double tempDistance = ap.getDistanceTo(gp);
				// Distance starts at -1 so the first wall always wins; if the room has no walls,
				// best and edge stay null and null is added to the graph.
				if (distance == -1 || tempDistance < distance) {
					distance = tempDistance;
					best = gp;
					edge = new GraphEdge(ap,gp,(int)(distance*costPerMeter));
				}
			}
			allAddedPoints.add(best);
			weightedGraph.addGraphEdge(edge);
		}
		if (ceilingConfig == 2) {
			Vector<CustomPoint2D> corners = room.giveCoordinatesBounds();
			for (int i=0;i<corners.size();i++) {
				IntermediateGP gp = new IntermediateGP((int)corners.get(i).getX(),(int)corners.get(i).getY(),room);
				distance = ap.getDistanceTo(gp);
				allAddedPoints.add(gp);
				weightedGraph.addGraphEdge(new GraphEdge(ap,gp,(int)(distance*costPerMeter)));
			}
		}
		// A projected point that also lies on a wall of a neighbouring room gets a twin point in
		// that room, joined by an edge costing one pass through the wall material.
		for (int i=0;i<allAddedPoints.size();i++) { // worden naar projectiepunten gecreëerd
			GraphPoint point = allAddedPoints.get(i);
			Wall muurvanwallpoint = point.getWall();
			Vector<Room> allRooms = findRoomsOfWallPoint(point.getX(),point.getY());
			for (Room rrr : allRooms) {
				if (!rrr.equals(room)) {
					boolean nieuwpunt = true;
					// This check compares room by reference, so a twin already made for the same
					// position and room is not created twice.
					for (GraphPoint grp : weightedGraph.getGraphPoints()) { // kijkt na of het punt al bestaat
						if (grp.getX() == point.getX() && grp.getY() == point.getY() && grp.getRoom() == rrr) {
							nieuwpunt = false;
						}
					}
					if (nieuwpunt) {
						double costThroughWall = materialCosts.getCostThroughWall(muurvanwallpoint.getMaterial());
						IntermediateGP iGP1 = new IntermediateGP(point.getX(), point.getY(), rrr);
						int indexInRoomGP = findIndexInRoomGP(rrr);
						roomGP.get(indexInRoomGP).add(iGP1);
						weightedGraph.addGraphPoint(iGP1);
						weightedGraph.addGraphEdge(new GraphEdge(iGP1,point,costThroughWall));
						// zoekt de edge in de andere kamer waarop het nieuwe punt ligt en verbindt het met beide uiteinden
						GraphEdge nieuw1 = null;
						GraphEdge nieuw2 = null;
						for (GraphEdge gre : weightedGraph.getGraphEdges()) {
							CustomPoint2D startpunt = new CustomPoint2D(gre.getEdgeStart().getX(),gre.getEdgeStart().getY());
							CustomPoint2D eindpunt = new CustomPoint2D(gre.getEdgeEnd().getX(),gre.getEdgeEnd().getY());
							Wall geWall = new WallImpl(startpunt,eindpunt);
							GridPoint oppunt = new GridPointImpl(iGP1.getX(),iGP1.getY());
							// The twin is spliced into the first edge of the neighbouring room
							// whose segment holds it within tolerance 1, with both halves priced
							// by the wall's cost per meter; if none is found, both new edges stay
							// null.
							if (geWall.contains(oppunt,1)) {
								if (gre.getEdgeStart().getRoom() == rrr) {
									double distt0 = iGP1.getDistanceTo(gre.getEdgeStart());
									double distt1 = iGP1.getDistanceTo(gre.getEdgeEnd());

									Material wallmat = muurvanwallpoint.getMaterial();
									double costPRMeter = materialCosts.getCostPerMeter(wallmat);
									nieuw1 = new GraphEdge(iGP1, gre.getEdgeStart(),(int)(distt0*costPRMeter));
									nieuw2 = new GraphEdge(iGP1, gre.getEdgeEnd(), (int)(distt1*costPRMeter));
									break;
								}
							}
						}
						weightedGraph.addGraphEdge(nieuw1); weightedGraph.addGraphEdge(nieuw2);
					}
				}
			}


		}
	}

	private void addAllEdgesFromCeilingAccessPoint(Room room, Vector<GraphPoint> ceilingGP) {
		// nu worden van access gps uit de ceilinggps de edges toegevoegd
		AccessGP accessGP;
		GraphPoint accessGP2 = null;
		double costPerMeter = materialCosts.getCostPerMeter("ceiling");
		// Every ceiling point is treated as an access point and joined to its walls, and every
		// later ceiling point is joined to it in a straight line, since all ceiling points are
		// assumed to see each other.
		for (int i=0;i<ceilingGP.size();i++) {
			accessGP = new AccessGP(ceilingGP.get(i));
			addAllEdgesFromCeilingAccessPoint2(room,accessGP);
			for (int j=i+1;j<ceilingGP.size();j++) {
				// Only access, data and power points are copied by their exact class; for any
				// other class the value left from an earlier pass is used, or null on the first
				// pass.
				if (ceilingGP.get(j).getClass() == AccessGP.class) {
					accessGP2 = new AccessGP(ceilingGP.get(j));
				}
				if (ceilingGP.get(j).getClass() == DataConnectionGP.class) {
					accessGP2 = new DataConnectionGP(ceilingGP.get(j));
				}
				if (ceilingGP.get(j).getClass() == PowerConnectionGP.class) {
					accessGP2 = new PowerConnectionGP(ceilingGP.get(j));
				}
				double distance = accessGP.getDistanceTo(accessGP2);
				weightedGraph.addGraphEdge(new GraphEdge(accessGP,accessGP2,distance*costPerMeter));
			}

		}

	}


	// GETTERS AND SETTERS
	public WeightedGraph getWeightedGraph() {
		return weightedGraph;
	}
	public Vector<AccessGP> getAllAccessGP() {
		return allAccessGP;
	}
	public Vector<DataConnectionGP> getDataConnectionGP() {
		return allDataConnectionGP;
	}
	public Vector<PowerConnectionGP> getPowerConnectionGP() {
		return allPowerConnectionGP;
	}
	public Vector<ConnectionGP> getConnectionGP() {
		// Data points come first, then power points, in their collected order.
		Vector<ConnectionGP> result = new Vector<ConnectionGP>();
		for (int i=0;i<allDataConnectionGP.size();i++) {
			result.add(allDataConnectionGP.get(i));
		}
		for (int i=0;i<allPowerConnectionGP.size();i++) {
			result.add(allPowerConnectionGP.get(i));
		}
		return result;
	}

	// OUTSIDE METHODS
	/**
	 * prints al the obtained data from the plan that will be further used
	 */
	public void printDataFromPlan() {
		String result = "";
		result = result.concat("De accesspoints: "+allAccessGP.size()+"\n");
		for (int i=0;i<allAccessGP.size();i++) {
			result = result.concat(allAccessGP.get(i).toString()+"\n");
		}
		result = result.concat("De dataconnectiongps: "+allDataConnectionGP.size()+"\n");
		for (int i=0;i<allDataConnectionGP.size();i++) {
			result = result.concat(allDataConnectionGP.get(i).toString()+"\n");
		}
		result = result.concat("De powerconnectiongps: "+allPowerConnectionGP.size()+"\n");
		for (int i=0;i<allPowerConnectionGP.size();i++) {
			result = result.concat(allPowerConnectionGP.get(i).toString()+"\n");
		}

		System.out.println(result);
	}
	public void printVector(Vector<GraphPoint> toPrint) {
		String toReturn = "";
		toReturn = toReturn.concat(toPrint.toString());
		System.out.println(toReturn);
	}

}
