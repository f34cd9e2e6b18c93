/*
 * A mutable record of a current lowest loss, a maximum total wall loss, a current best trajectory
 * and a maximum path loss. The first three are public fields that the accessors also expose.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Trajectory;

public class Best_MaxLeft{
	public double curlowestloss;
	public double max_total_wallloss;
	public Trajectory curbestpath;
	
	/**
	 * Stays -1 until set; only this value is private.
	 */
	private double max_PL = -1;
	
	public double getMax_PL() {
		return max_PL;
	}
	public void setMax_PL(double max_PL) {
		this.max_PL = max_PL;
	}
	public Trajectory getCurbestpath() {
		return curbestpath;
	}
	public void setCurbestpath(Trajectory curbestpath) {
		this.curbestpath = curbestpath;
	}
	public double getCurlowestloss() {
		return curlowestloss;
	}
	public void setCurlowestloss(double curlowestloss) {
		this.curlowestloss = curlowestloss;
	}
	public double getMax_total_wallloss() {
		return max_total_wallloss;
	}
	public void setMax_total_wallloss(double max_total_wallloss) {
		this.max_total_wallloss = max_total_wallloss;
	}
}
