/*
 * Gives the propagation loss from a transmitting radio to a grid point in a room, using the walls,
 * an optional trajectory and an upper bound maxPL. It also supplies the frequency, distance loss,
 * maximum distance and maximum allowed loss, plus settable shadowing, fading and interference
 * margins and a distance-dependent total margin.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

public interface PathLossModel {

	/**
	 * This method calculates the PathLoss of a certain TransTxRadioImpl to a GridPoint
	 * @param roomA 
	 * @return
	 */
	
	public double calculate_Pathloss(Room roomA, TransTxRadioImpl te,
            GridPoint gpointA, Vector<Wall> allwalls, Trajectory best, double maxPL);
	
    public Trajectory getLastbestTraj();

    public double calculateMaxDist(double treshold,TxRadioImpl t,int k,int l, ReceiverCardImpl r);

    public double getDistanceloss(double valuef, AccessPoint ap, GridPoint gp);

    public double getFreq();

    public void setShadowingMargin(double m);

    public void setFadingMargin(double m);

    public void setInterferenceMargin(double m);

    public double getTotalMargin(double distance);

    public double getMaxPL(double trc_power, double sensitivity, double aptrc_gain, double rec_gain, double loss);

}
