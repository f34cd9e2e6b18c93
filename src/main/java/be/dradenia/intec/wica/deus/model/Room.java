/*
 * Declares what the planner asks of a room: its walls, name and Level, its outline as a Polygon
 * with convexity, signed area and a triangulation into TriangleRoomImpl pieces, and the GridPoints
 * sampled inside it. It also covers path, throughput and coverage queries toward AccessPoints.
 * Coverage is kept per room as a covered flag, a list of non-covered grid points, a coverage
 * percentage and lowest and required throughput values, each with its own getter and setter.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint;
import be.dradenia.intec.wica.deus.model.impl.APRoomInfo;
import be.dradenia.intec.wica.deus.model.impl.Best_MaxLeft;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.RecTxRadioImpl;
import be.dradenia.intec.wica.deus.model.impl.TransReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.model.impl.TriangleRoomImpl;

import java.awt.Polygon;
import java.util.Vector;

public interface Room {

	public void preprocess(Vector<AccessPoint> aps, Level level);
	public void preprocess(AccessPoint ap, Level level);	
	public void resetGridPoints(int save_iter);
	public String toXml();
	
	public Vector<Wall> getWalls();
	public void setWalls(Vector<Wall> walls);
	public String getName();
	public void setName(String name);
	public Level getLevel();
	public void setLevel(Level level);
	
	public Polygon toPolygon();
	/**
	 * Grid points come either from a height and a density or from the positions of a list of
	 * SensorNodes; both overloads return an array.
	 */
	public GridPoint[] calculateGridLocations(double height, int gridpoint_density);
	public GridPoint[] calculateGridLocations(Vector<SensorNode> sensorlist);
	/**
	 * calculateThroughput and calculateThroughputAllE share one signature. Both take the Plan, the
	 * ParameterSet, the user Receiver and a stream count, and both return GridPoints.
	 */
	public GridPoint[] calculateThroughput(Plan plan, ParameterSet parameterset, Receiver rec_user, int Nstreams);
	public Trajectory[] dominantpath2AP(AccessPoint ap, Level level);
	/**
	 * Takes the current Trajectory, an array of candidate ones, the AccessPoint and a bestPL
	 * bound. It returns nothing, so its result can only leave through those arguments or the
	 * room's state.
	 */
	public void determinepathToAP(Trajectory current, Trajectory[] posTrajectories,
			AccessPoint ap, double bestPL);
	public Trajectory[] getDominantpath2AP(AccessPoint ap, Level level);
	public boolean isConvex();
	public Vector<Polygon> giveTriangulation();
	public void doTriangulization();
	public TriangleRoomImpl giveContainingTriangle(GridPoint b);
	public Vector<TriangleRoomImpl> getTriangles();
	public void setTriangles(Vector<TriangleRoomImpl> triangles);
	public Vector<TriangleRoomImpl> giveAdjacentTriangles(Vector<Wall> commonwalls);
	public Vector<GridPoint> getGridPoints();
	public Vector<Wall> getAllTriangleWalls();
	public double giveSmallestDist2AP(AccessPoint ap);

	public Vector<APRoomInfo> getAproominfo();
	public Trajectory[] getDP();
	public void setDP(Trajectory[] dp);
	public int giveIndex(AccessPoint ap);
	public void getLowestLoss(TransTxRadioImpl TXradio, Level trial, Best_MaxLeft minloss, GridPoint gp,
			Vector<Wall> ignore, Trajectory trajectory, int originalindex);
	/**
	 * Like getLowestLoss, this returns void, so it can only report through its arguments, such as
	 * the Allpaths Vector and the Best_MaxLeft minloss, or through room state. Both methods also
	 * take the ignored walls, a Trajectory and an originalindex.
	 */
	public void determineAllPathsToAP(Vector<Trajectory> Allpaths,
			Trajectory current, TransTxRadioImpl TXradio,
			Best_MaxLeft minloss, GridPoint gp, Vector<Wall> ignore,
			Trajectory trajectory, int originalindex,  double loss,
			GridPoint lastpoint, int NshortestTraj);
	public boolean contains(Room room);
	public double signedArea();
	public double getDLTPRequirement();
	public void setDLTPRequirement(double tPRequirement);
	public double getULTPRequirement();
	public void setULTPRequirement(double tPRequirement);
	/**
	 * setDLPmin takes one Receiver while setULPmin takes the whole AccessPoint list. The matching
	 * getters take RecReceiverCardImpl and TransReceiverCardImpl cards respectively.
	 */
	public void setDLPmin(double pmin, Receiver rec_user);
	public void setULPmin(double pmin, Vector<AccessPoint> APlist);
	public double getMin_DLP_req(RecReceiverCardImpl receiver);
	public double getMin_ULP_req(TransReceiverCardImpl receiver);
	public boolean isCovered();
	public void setCovered(boolean covered);
	public GridPoint[] calculateThroughputAllE(Plan plan,
			ParameterSet parameterset, Receiver rec_user, int Nstreams);
	public Vector<GridPoint> getNoncovered();
	public double getPercCov();
	public void updateNonCovered();
	public boolean hasCommonWallWith(Room room);
	public boolean NonCovCoveredDef(AccessPoint bestAP, Receiver receiver);
	public boolean wouldBeCovered(AccessPoint ap, Receiver receiver);
	/**
	 * alGecheckt is overloaded: with a boolean it sets the flag, and without one it reads it.
	 */
	public void alGecheckt(boolean gecheckt);
	public boolean alGecheckt();
	/**
	 * The void overload can only act on the given Vector in place; the array overload returns a
	 * GridPoint array.
	 */
	public void sortNoLos(Vector<GridPoint> noCov);
	public GridPoint[] sortNoLos(GridPoint[] noCov);
	public boolean isNeighbourOrSameRoom(Room room);
	public double getMaxApdistance(GridPoint gp, double margedB,
			TransTxRadioImpl transmitRadio, RecReceiverCardImpl rec_rec);
	public double getMaxGPdistance(GridPoint gp, double margedB, RecTxRadioImpl rectxRadio, TransReceiverCardImpl sendCard);
	public boolean isLonelyRoom();
	public double getLowestDLTP();
	public void setLowestDLTP(double lowestDLTP);
	public double getLowestULTP();
	public void setLowestULTP(double lowestULTP);
	public Vector<Wall> giveCommonWallsWith(Room room);
	public boolean locatedOnWall(int X, int Y);
	public Vector<CustomPoint2D> giveCoordinatesBounds();
	public Wall getWallWithGraphPoints(GraphPoint a, GraphPoint b);
	public Vector<Wall> findClosestWallsToPoint(GridPoint gp);
	public Wall findClosestWallToPoint(GridPoint gp);
	public boolean isSameRoom(Room room);
	
}
