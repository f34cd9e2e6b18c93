/*
 * A mutable holder that pairs an access point with a Trajectory array, a list of trajectories, a
 * maximum path loss and a closest distance. It does no computation of its own.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.Trajectory;

import java.util.Vector;

public class APRoomInfo {
	
	private AccessPoint ap = null;
	private Trajectory[] DP = null;
	/**
	 * Stays at -1 until a caller sets it.
	 */
	private double maxPLinRoom4AP = -1;
	/**
	 * Starts at 100000 until a caller sets it.
	 */
	private double closestGPdist2AP = 100000;
	/**
	 * Package-private, so code in this package can reach it without the accessors.
	 */
	Vector<Trajectory> allposspaths = null;
	
	public AccessPoint getAp() {
		return ap;
	}
	public void setAp(AccessPoint ap) {
		this.ap = ap;
	}
	public Trajectory[] getDP() {
		return DP;
	}
	public void setDP(Trajectory[] dP) {
		DP = dP;
	}
	public double getMaxPLinRoom4AP() {
		return maxPLinRoom4AP;
	}
	public void setMaxPLinRoom4AP(double maxPLinRoom4AP) {
		this.maxPLinRoom4AP = maxPLinRoom4AP;
	}
	
	public double getClosestGPdist2AP() {
		return closestGPdist2AP;
	}
	public void setClosestGPdist2AP(double closestGPdist2AP) {
		this.closestGPdist2AP = closestGPdist2AP;
	}
	
	public Vector<Trajectory> getAllposspaths() {
		return allposspaths;
	}
	public void setAllposspaths(Vector<Trajectory> allposspaths) {
		this.allposspaths = allposspaths;
	}
		
}
