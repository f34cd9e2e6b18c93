/*
 * Declares what the optimiser and the propagation code need from an access point: its radios, its
 * position, level and height, counts of served grid points, and wall, room and grid point queries
 * around it. The genetic algorithm sets the T<sub>x</sub> power on an access point's radios before
 * placing it in a plan, then reads those radios back to total the power of the network.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.List;
import java.util.Vector;

public interface AccessPoint {

	/**
	 * GASolution casts the first element to TransTxRadioImpl and sets its power from the
	 * solution's setting, so every implementation must hold at least one radio. Power consumption
	 * then sums getPt over every radio returned here, not only the first.
	 */
	public Vector<TransTxRadioImpl> getRadios();

	public void setRadios(Vector<TransTxRadioImpl> transTxRadios);

	public void setAPmodel(String model, MarginSet margins);

	public void setPrevServedGPs(int pServedGPs);

	public int getServedGPs();

	public void setServedGPs(int servedGPs);

	public boolean increasePtTillCovering(Vector<GridPoint> gridPoints, Receiver receiver);

	public double dist2Wall(Wall w);

	public Vector<GridPoint> bestServerofWhichGPs(List<GridPoint[]> gridPoints, int level);

	public void updateOtherCovGPs(Vector<AccessPoint> aps, Vector<GridPoint> tocovgps, Receiver rectype, int gps_per_line);

	public boolean refineGridLocations_v2_aroundAPs(int gpsPerLine, List<GridPoint[]> gridPoints);

	public String getNetwork();

	public TransTxRadioImpl giveTxRadio(int i);

	public String toXml();

	public int getApnumber();

	public void setApnumber(int apnumber);

	public int determineNoWallsTxRx(CustomPoint2D point, Vector<Wall> walls);

	public String getRoomName();

	public double distance(GridPoint gpoint);

	public Vector<Wall> determineWallsTxRx(CustomPoint2D point, Vector<Wall> walls, boolean a);

	public Room getRoom();

	/**
	 * Two overloads share this name: this one takes a Room, the other takes a wall vector
	 * directly.
	 */
	public Vector<Wall> sortClosestWalls(Room room);

	public List<Room> sortClosestRooms(List<Room> rooms);

	public int calcNoLOSgps(Level level);

	public Vector<Wall> sortClosestWalls(Vector<Wall> walls);

	public boolean isNewlycovset();

	public void newlycovset(boolean newlycovset);

	public void setNewlycov(int[] gpNos);

	public int[] giveNewlycov();

	/**
	 * Returns a GridPoint, whereas Activity positions itself with a CustomPoint2D.
	 */
	public GridPoint getCoordinates();

	public void setCoordinates(GridPoint coordinates);

	public Level getLevel();

	public void setLevel(Level level);

	public int getHeight();

	public void setHeight(int height);

	public double determineTxRxWallLoss(CustomPoint2D point, Vector<Wall> walls);

}
