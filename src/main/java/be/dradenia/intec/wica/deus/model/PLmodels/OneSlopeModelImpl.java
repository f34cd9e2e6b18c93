/*
 * Estimates path loss from distance alone, using a one-slope log-distance formula with a reference
 * loss PL_0 at reference distance d_0 and exponent PL_n. Walls and other obstacles do not count.
 * calculateMaxDist inverts the same formula over the link budget, less the summed margins, to give
 * the largest reach in cm.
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

public class OneSlopeModelImpl implements PathLossModel {
	
	private double PL_0, PL_n, d_0, freq_MHz, shad_margin, fade_margin, interf_margin;
	
	
	@Override
	public double getFreq(){
		return freq_MHz;
	}
	
	@Override
	public double getTotalMargin(double d){
		return fade_margin+interf_margin+shad_margin;
	}
	
	/**
	 * d_0 is in metres. Both calculate_Pathloss and getDistanceloss divide the centimetre distance
	 * by 100 before comparing it with d_0.
	 */
	public OneSlopeModelImpl(double pl_0,double pl_n,double d_0,double freq_MHz){
		this.PL_0=pl_0;
		this.d_0=d_0;
		this.PL_n=pl_n;
		this.freq_MHz=freq_MHz;
	}

	@Override
	public double getMaxPL( double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
		return TxP-RxReq+RxGain+TxGain-total_margin;
	}

	@Override
	public Trajectory getLastbestTraj() {
		return null;
	}
	

	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {
		
		// Converted from cm to metres, with the heights of access point and receiver; with d equal
		// to d_0 the loss is exactly PL_0.
		double d= Math.hypot(rad.getParentAP().distance(Rx), rad.getParentAP().getHeight()-Rx.getRxHeight())/100; //m
		// With PL_0 = 40, PL_n = 3 and d = 10 m, the loss is 40 + 30 = 70 dB. Distances below d_0
		// give less than PL_0.
		double oneslopeloss = PL_0 + 10*PL_n*Math.log10(d/d_0);
		 
		return oneslopeloss;
	}
	
	public double calculateMaxDist(double min_P_req,TxRadioImpl rad,int txheight,int RxHeight,ReceiverCardImpl rectype){
		
		
		double total_margin=getTotalMargin(0);
		// Allowed loss, less the margins and the required receive power.
		double maxPL=rad.getPt()+rad.getGain()+rectype.getRec_gain()-total_margin-min_P_req;
		//Now that we have the maximum path loss, determine the maximum distance in cm
		return d_0*Math.pow(10,(maxPL - PL_0)/(10*PL_n))*100;
		
	}

	@Override
	public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
		double dist_m=dist/100;
		// A distance of 0 cm gives negative infinity from Math.log10.
		return PL_0+10*PL_n*Math.log10(dist_m/d_0);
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
		interf_margin=interference_margin;
		
	}


	
	
	
}
