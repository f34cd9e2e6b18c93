/*
 * Declares the set of placed access points, grouped per level and returned as nested vectors,
 * which GASolution walks to add up radio power.
 */
package be.dradenia.intec.wica.deus.model;

import java.util.List;
import java.util.Vector;

public interface AccessPointNetwork {

	/**
	 * Returns the access points of one level, while the overload below returns the vectors for
	 * every level.
	 */
	public Vector<AccessPoint> getAccessPoints(int level);

	public Vector<Vector<AccessPoint>> getAccessPoints();

	public void addAccessPoint(AccessPoint ap);

	public SensorNode getApWithID(int i);

	public boolean farEnough4E(double threshold, double effspeed, int xmin);

	public boolean refineGridLocationsAroundAPs(int gps_per_line, List<GridPoint[]> gridPoints);

	public int getTotalSize();

	public void removeAllAccessPoints();



}
