/*
 * Evaluates an indoor path-loss curve from centimetre distances. The curve rises 20 dB per decade
 * up to a breakpoint at 0.01 km (10 m) and 52 dB per decade beyond it. calculateMaxDist inverts
 * that curve against a link budget made of radio powers, gains and getTotalMargin. Each call to
 * getTotalMargin overwrites the shared shadowing field.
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

public class TGnIndoorModelImpl implements PathLossModel {

	private double freq_MHz;
	private double shad_margin;
	private double fade_margin;
	private double interf_margin;
	
	@Override
	public double calculateMaxDist(double min_P_req, TxRadioImpl rad,
			int txheight, int RxHeight,ReceiverCardImpl rectype) {
		
		
		/* inverts Path-loss (dB) = 20log(freq) + 52* log(dist_km) + 96.4, result in cm */
		
		double PL10m = (32.4+ 20.0 * Math.log10(0.01) + 20.0 * Math.log10(freq_MHz));
		
		
		// Passing 2000 selects the 8.20 dB shadowing margin, which is used when the answer is
		// assumed to lie beyond the breakpoint.
		double total_margin = this.getTotalMargin(2000);
		double maxPL = rad.getPt() + rad.getGain() + rectype.getRec_gain() - total_margin - min_P_req;
		
		if(maxPL > PL10m){
			// Inverts 96.4 + 52 log d + 20 log f. At 2400 MHz with maxPL 100 dB: (100 - 96.4 -
			// 67.6) / 52 = -1.23, so d = 0.0588 km, returned as about 5880 cm.
			return 100000.0 * Math.pow(10.0, (maxPL - 96.4 -20.0 * Math.log10(freq_MHz)) / 52.0);
		}
		else{
			total_margin = this.getTotalMargin(20);
			maxPL = rad.getPt() + rad.getGain() + rectype.getRec_gain() - total_margin - min_P_req;
			// If the budget with the 4.92 dB margin clears the breakpoint although the 8.20 dB one
			// did not, the result is pinned at 1000 cm, the breakpoint itself.
			if(maxPL <= PL10m){
				// The budget is within the free-space region, so the free-space loss is inverted.
				return 100000.0 * Math.pow(10.0, (maxPL - 32.4 -20.0 * Math.log10(freq_MHz)) / 20.0);
			}
			else
				return 1000;
		}
	
	}
	
	public TGnIndoorModelImpl(double freq_MHz) {
		super();
		this.freq_MHz = freq_MHz;
	}

	@Override
	public double getFreq() {
		return freq_MHz;
	}

	public void setFreq_MHz(double freq_MHz) {
		this.freq_MHz = freq_MHz;
	}

	@Override
	public Trajectory getLastbestTraj() {
		return null;
	}
	

	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad,GridPoint Rx, Vector<Wall> w, Trajectory posbestpath,
			double max_PL) 
	{
		// Coordinates are in cm; dividing by 100000 gives km. The heights of access point and
		// receiver count, so a receiver right below the access point is not at zero distance.
		double dist_km =  Math.hypot(Rx.distance( rad.getParentAP().getCoordinates()), rad.getParentAP().getHeight()-Rx.getRxHeight()) / 100000;
		
		// The extra 32 log(d/0.01) term is zero at 0.01 km, so the curve stays continuous there
		// and rises to 52 dB per decade beyond.
		if(dist_km <= 0.01)
			return (32.4 + 20 * Math.log10(dist_km) + 20* Math.log10(freq_MHz));
		else
			return (32.4 + 20 * Math.log10(dist_km) + 20* Math.log10(freq_MHz)
					+ 32 * Math.log10(dist_km/0.01));
			
	}

	@Override
	public double getMaxPL(double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
		double maxPL = TxP - RxReq + RxGain + TxGain - total_margin;
		return maxPL;
	}

	@Override
	public double getDistanceloss(double dist, AccessPoint ap,GridPoint g) {
		// The given distance is used as is, with no height component, and the access point and
		// grid point are ignored.
		double dist_km =  dist  / 100000;
		
		if(dist_km <= 0.01)
			return (32.4 + 20 * Math.log10(dist_km) + 20* Math.log10(freq_MHz));
		else
			return (32.4 + 20 * Math.log10(dist_km) + 20* Math.log10(freq_MHz)
					+ 32 * Math.log10(dist_km/0.01));
		
	}
	
	@Override
	public double getTotalMargin(double distance) {
		
		// Rewrites the shadowing field, so a value set through setShadowingMargin is replaced
		// here: 4.92 dB up to 1000, 8.20 dB above.
		if(distance <= 1000)
			shad_margin = 4.92;
		else
			shad_margin = 8.20;
		
		return fade_margin + interf_margin + shad_margin;
	}
	
	@Override
	public void setShadowingMargin(double shad_margin) {
		this.shad_margin = shad_margin;
	}

	@Override
	public void setFadingMargin(double fade_margin) {
		this.fade_margin = fade_margin;
	}
	
	
	@Override
	public void setInterferenceMargin(double interference_margin) {
		this.interf_margin = interference_margin;
	}
	
	
}
