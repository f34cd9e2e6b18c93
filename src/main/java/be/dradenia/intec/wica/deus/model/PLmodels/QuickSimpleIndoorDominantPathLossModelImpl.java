/*
 * Estimates loss along a dominant path: a free-space term over the length of that path plus the
 * total loss that the trajectory itself carries. The carrier frequency in MHz enters both the loss
 * and the inverse range calculation. getDistanceloss and calculateMaxDist use the free-space
 * formula with distance in km, so their centimetre inputs and outputs are scaled by 100000.
 */
package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

public class QuickSimpleIndoorDominantPathLossModelImpl implements PathLossModel {
	
	private double freq_MHz;
	
	private double shad_margin, fade_margin, interf_margin;
	
	public QuickSimpleIndoorDominantPathLossModelImpl(double freq_MHz){
		this.freq_MHz=freq_MHz;
	}
	
	@Override
	public double getTotalMargin(double d) {
		return fade_margin+interf_margin+shad_margin;
	}

	@Override
	public double getMaxPL( double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
		return TxP-RxReq+RxGain+TxGain-total_margin;
	}
	
	
	public double getFreq(){
		return freq_MHz;
	}
	/**
	 * Takes the first dominant path that room r gives for this access point on the level of the
	 * first room of the first wall. w must therefore hold at least one wall with at least one
	 * room, or elementAt throws.
	 */
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> w, Trajectory posbestpath) {
	
		Trajectory DP=r.getDominantpath2AP(rad.getParentAP(),((Room) w.elementAt(0).getRooms().elementAt(0)).getLevel())[0];
		
		double cumulWallLoss=DP.getTotalLoss();
    	
    	double pathdist1_cm=DP.distanceAlongTrajectory(Rx, rad.getParentAP(), w)[0];
    	// Free space with distance in km: for 1000 m at 2400 MHz, 32.4 + 0 + 67.6 ≈ 100 dB. That
    	// figure is added to the walls already summed on the trajectory.
    	double pathloss1=32.4+20*Math.log10((pathdist1_cm/100000))+20*Math.log10(freq_MHz);
		    	
    
		return pathloss1+cumulWallLoss; //dominant path between rad and ap (both walls and distance)
		
      }
	
	public Trajectory getLastbestTraj(){
		return null;
	}

	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {
		return 0;
	}

	@Override
	public double calculateMaxDist(double min_P_req, TxRadioImpl rad, int txheight, int RxHeight,ReceiverCardImpl rectype) {
		
		double total_margin=getTotalMargin(0);
		double maxPL=rad.getPt()+rad.getGain()+rectype.getRec_gain()-total_margin-min_P_req;
	
		// Inverse of the free-space term: maxPL = 100 dB at 2400 MHz gives 10^((100-32.4-67.6)/20)
		// = 1 km, returned as 100000 cm.
		return 100000*Math.pow(10,(maxPL-32.4-20*Math.log10(freq_MHz))/20);  
	}

	@Override
	public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
		// dist is in cm. For 1000 cm at 2400 MHz: 32.4 + 20*log10(0.01) + 67.6 = 60 dB.
		return 32.4+20*Math.log10((dist/100000))+20*Math.log10(freq_MHz);
	}

	@Override
	public void setShadowingMargin(double shad_margin) {
		this.shad_margin=shad_margin;
		
	}

	@Override
	public void setFadingMargin(double fade_margin) {
		this.fade_margin=fade_margin;
	}

	@Override
	public void setInterferenceMargin(double interference_margin) {
		this.interf_margin=interference_margin;
		
	}
	
	
}
