/*
 * Declares a chain of walls along a propagation path, with its total loss, distance and angle of
 * arrival. The stillBetterThan overloads compare it with another trajectory or with a loss so far,
 * some with an extra Wall or distance. hasCommonWallWith and SameAs compare two trajectories.
 */
package be.dradenia.intec.wica.deus.model;

import java.util.Vector;

public interface Trajectory {
	
	public boolean stillBetterThan(Trajectory ander);
	public void addWall(Wall w);
	public boolean contains(Wall w);
	public Vector<Wall> getTrajectorywalls();
	public void setTrajectorywalls(Vector<Wall> trajectorywalls);
	public void printTrajectory();
	public double getTotalLoss();
	public void setLossSet(boolean lossset);
	public double[] distanceAlongTrajectory(GridPoint gp, AccessPoint ap,
			Vector<Wall> ignore);
	public boolean stillBetterThan(double soFar);
	public boolean hasCommonWallWith(Trajectory ander);
	public boolean stillBetterThan(Trajectory ander, Wall w);
	public boolean stillBetterThan(Trajectory ander, double d);
	public boolean stillBetterThan(double totalLoss, Wall w);
	public boolean stillBetterThan(double totalLoss, double d);
	public boolean SameAs(Trajectory ander);
	public double getAoA();
	public void setAoA(double aoa);
	public double getDist();
	public void setDist(double dist);
}
