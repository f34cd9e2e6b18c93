/*
 * Computes indoor path loss as a one-slope distance loss plus the penetration loss of every wall
 * on the direct line from the access point to the receiver. The fading, interference and shadowing
 * margins are set through their setters and added up by getTotalMargin. getMaxPL and
 * calculateMaxDist turn a link budget into the largest allowed loss, and calculateMaxDist inverts
 * the distance term to give a range in cm. The reference distance is fixed at 1 m.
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
import be.dradenia.intec.wica.deus.model.impl.ModelWall;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

public class MultiWallModelImpl implements PathLossModel {
	
private double PL_0, PL_n, d_0, freq_MHz, shad_margin, fade_margin, interf_margin;
	
	@Override
	public double getFreq(){
		return freq_MHz;
	}
	
	@Override
	public double getTotalMargin(double d){
		// Sum of the three margins. Each one is 0 until its setter has run.
		return fade_margin+interf_margin+shad_margin;
	}

	@Override
	public double getMaxPL( double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
		// Link budget: with 20 dBm transmit power, 2 dBi transmit gain, 0 dBi receive gain, a
		// required level of -80 dBm and a 10 dB margin, the result is 20+2+0+80-10 = 92 dB.
		return TxP-RxReq+RxGain+TxGain-total_margin;
	} 
	
	
	/**
	 * With d_0 fixed at 1 m, PL_0 is the loss at 1 m. The three margins start at 0 until their
	 * setters are called.
	 */
	public MultiWallModelImpl(double pl_0,double pl_n,double freq_MHz){
		this.PL_0=pl_0;
		this.PL_n=pl_n;
		this.freq_MHz=freq_MHz;
		d_0=1;
		
	}

	@Override
	public Trajectory getLastbestTraj() {
		return null;
	}
	

	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {
		
		// Distances in the model are in cm and the formula works in metres, e.g. 2500 cm gives d =
		// 25 m; the heights of access point and receiver count, so d is never zero below the AP.
		double d= Math.hypot(rad.getParentAP().distance(Rx), rad.getParentAP().getHeight()-Rx.getRxHeight())/100; //m
		// With PL_0 = 40 and PL_n = 2, d = 25 m gives 40 + 20*log10(25) ≈ 67.96 dB.
		double oneslopeloss = PL_0 + 10*PL_n*Math.log10(d/d_0);
		
    	Vector<Wall> tussenmuren = rad.getParentAP().determineWallsTxRx(Rx, w, true);
		double cumulWallLoss=0;
    	// Each wall returned for the direct line is priced by material and thickness through
    	// ModelWall.getPenL. With an empty vector the wall loss stays 0.
    	for (int i=0;i<tussenmuren.size();i++){
  			cumulWallLoss+=ModelWall.getPenL(tussenmuren.elementAt(i).getMaterial(),tussenmuren.elementAt(i).getThickness());
  		}
		return oneslopeloss+cumulWallLoss;
	}
	
	public double calculateMaxDist(double min_P_req,TxRadioImpl rad,int txheight,int RxHeight,ReceiverCardImpl rectype){
		
	
		double total_margin=getTotalMargin(0);
		// Largest allowed loss, from transmit power, both gains, the margins and the required
		// receive power.
		double maxPL=rad.getPt()+rad.getGain()+rectype.getRec_gain()-total_margin-min_P_req;
		//Now that we have the maximum path loss, determine the 
		//maximum distance in cm
		return 100*d_0*Math.pow(10,(maxPL - PL_0)/(10*PL_n));

		
	}

	@Override
	public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
		// Same slope formula as calculate_Pathloss, but on the given distance as is, with no
		// height term added.
		double dist_m=dist/100;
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
