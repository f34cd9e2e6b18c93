/*
 * Extends the multi-wall estimate so that environment objects also count. The loss is the
 * one-slope distance term plus the penetration loss of each wall on the direct line, plus the loss
 * of each object on the access point's level that lies between the access point and the receiver.
 * The reference distance d_0 is set by the caller. The three margins, set separately, add up in
 * getTotalMargin and feed the range estimate in calculateMaxDist.
 */
package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.EnvObject;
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

public class MultiWallObjectModelImpl implements PathLossModel {
	
private double PL_0, PL_n, d_0, freq_MHz, shad_margin, fade_margin, interf_margin;
	
	@Override
	public double getFreq(){
		return freq_MHz;
	}
	
	@Override
	public double getTotalMargin(double d){
		return fade_margin+interf_margin+shad_margin;
	}

	@Override
	public double getMaxPL( double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
		return TxP-RxReq+RxGain+TxGain-total_margin;
	}
	
	
//This is the parametrised multi-wall model, with as parameters:
//	1. The distance pathloss at reference distance (=PL_0)
//	2. The path loss exponent (=PL_n)
//	3. The reference distance (d_0)
// 4. Carrier frequency
	public MultiWallObjectModelImpl(double pl_0,double pl_n,double d_0,double freq_MHz){
		// d_0 is in metres, because calculate_Pathloss divides the centimetre distance by 100
		// before dividing by d_0.
		this.PL_0=pl_0;
		this.PL_n=pl_n;
		this.d_0=d_0;
		this.freq_MHz=freq_MHz;
		
	}

	@Override
	public Trajectory getLastbestTraj() {
		return null;
	}
	

	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {
		
		// Distance arrives in cm, with the heights of access point and receiver, and is converted
		// to metres before the log.
		double d= Math.hypot(rad.getParentAP().distance(Rx), rad.getParentAP().getHeight()-Rx.getRxHeight())/100; //m
		// With PL_0 = 40, PL_n = 3 and d_0 = 1, a 10 m path gives 40 + 30*log10(10) = 70 dB.
		double oneslopeloss = PL_0 + 10*PL_n*Math.log10(d/d_0);
		
    	Vector<Wall> tussenmuren = rad.getParentAP().determineWallsTxRx(Rx, w, true);
		double cumulWallLoss=0;
    	// Walls from determineWallsTxRx with the true flag each add ModelWall.getPenL for their
    	// material and thickness.
    	for (int i=0;i<tussenmuren.size();i++){
  			cumulWallLoss+=ModelWall.getPenL(tussenmuren.elementAt(i).getMaterial(),tussenmuren.elementAt(i).getThickness());
  		}
    	
    	// Every object on the access point's level is tested. Each one whose intersectsWith
    	// returns true for the access point and receiver adds its loss once, into the same total
    	// as the walls.
    	for (EnvObject eo:rad.getParentAP().getLevel().getAllobjects()){
    		if (eo.intersectsWith(rad.getParentAP(), Rx)) cumulWallLoss+=eo.getLoss();
    	}
    	
		return oneslopeloss+cumulWallLoss;
	}
	

	
	public double calculateMaxDist(double min_P_req,TxRadioImpl rad,int txheight,int RxHeight,ReceiverCardImpl rectype){
		

		
		double total_margin=getTotalMargin(0);
		// Allowed loss from transmit power, transmit gain and receive gain, minus the margins and
		// the required receive power.
		double maxPL=rad.getPt()+rad.getGain()+rectype.getRec_gain()-total_margin-min_P_req;

		//Now that we have the maximum path loss, determine the 
		//maximum distance in cm
		return 100*d_0*Math.pow(10,(maxPL - PL_0)/(10*PL_n));

		
	}

	@Override
	public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
		double dist_m=dist/100;
		// Centimetres to metres, then the slope formula relative to d_0. No wall or object loss
		// and no height term are included.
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
