package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.Vector;

public class TransTxRadioImpl extends TxRadioImpl{

	protected AccessPoint parentAP=null;
	protected TransReceiverCardImpl rcard=null;

	public TransReceiverCardImpl getReceivercard() {
		return rcard;
	}
	public void setReceivercard(TransReceiverCardImpl rcard) {
		this.rcard = rcard;
	}
	public AccessPoint getParentAP() {
		return parentAP;
	}
	public void setParentAP(AccessPoint parentAP) {
		this.parentAP = parentAP;
	}
	
	/**
	 * Calculates the maximal distance at which the room requirement for the given receiver is still met.
	 * 
	 * @param rectype the receiver card
	 * @param HRX the receiver height
	 * @return the range
	 */
	public double getRoomrange(RecReceiverCardImpl rectype, int HRX) {
		PathLossModel plmodel=this.getAPmodel();
		// The required level is looked up per receiver card type in the room of the parent access
		// point, so this needs a parent AP that has a room.
		double roomrange=plmodel.calculateMaxDist(this.getParentAP().getRoom().getMin_DLP_req(rectype) , this, this.getParentAP().getHeight(), HRX, rectype);
		return roomrange;
	}
	
	/** calculates the maximal EIRP in dB
	 * 
	 * @param safetydist_cm safety distance in cm
	 * @param Emax max allowed electromagnetic field (V/m)
	 * @param HRX the receiver height
	 * @return the maximal EIRP, rounded down
	 */
	public int getMaxEIRP(int safetydist_cm, double Emax, int HRX){
		GridPoint g=new GridPointImpl(); //point with the safetydistance on height HRX
		g.setRxHeight(HRX);
		PathLossModel plmodel=this.getAPmodel();
		double PL_diss=plmodel.getDistanceloss(safetydist_cm, this.getParentAP(), g);
		// The free-space field relation converts the loss at the safety distance and the field
		// limit into an EIRP; it is divided by the channel frequency, not the band.
		double EIRPtest=43.15+PL_diss+20*Math.log10((Emax/this.getFrequency()));
		// The result is clamped to 20 dB in the 2400 band and to 23 dB in the 5000 band; other
		// band values are not clamped.
		if (this.getFreqband()==2400 && EIRPtest>20) EIRPtest=20;
		if (this.getFreqband()==5000 && EIRPtest>23) EIRPtest=23;
		// Flooring keeps the returned EIRP at or under the computed limit, e.g. 19.7 becomes 19.
		return (int) Math.floor(EIRPtest);
	}

	@Override
	public String toString() {
		if (this==null) return "null-radio";
		StringBuffer sb=new StringBuffer();
		sb.append("Radio type="+this.getType()+" model="+this.getModel()+" power="+this.getPt()+" gain="+this.getGain()+" frequencyband="+this.getFreqband()+" frequency="+this.getFrequency());
		if (this.pattern!=null) sb.append(" pattern= "+this.getPattern()+" angle= "+this.getAngle()+" beamsteering= "+this.isBeamsteering());
		// Only when both level and coordinates are null is the short form used; a level with no
		// coordinates still goes to the second branch.
		if (this.getParentAP().getLevel()==null && this.getParentAP().getCoordinates()==null) sb.append("\n\tAccesspoint type= Accesspoint without coordinates, not attached to a level; height="+this.getParentAP().getHeight()+"\n");
		else sb.append("\n\tAccesspoint level="+(this.getParentAP().getLevel()==null ? "none" : this.getParentAP().getLevel().getNumber())+" ["+this.getParentAP().getCoordinates()+"] height="+this.getParentAP().getHeight()+"\n");
		return sb.toString();
	}

	public double calculate_Pathloss(Room r, GridPoint Rx, Vector<Wall> w,
											Trajectory posbestpath, double max_PL) {
		return this.getAPmodel().calculate_Pathloss(r, this, Rx, w, posbestpath, max_PL);
	}

	/**
	 * Creates an emitter radio linked to an access point, with its own receiver card.
	 * @param type type of radio
	 * @param model model of the emitter
	 * @param gain gain of the antenna (Dbi)
	 * @param pt transmitted power (dbm)
	 * @param freqband frequency band (2400 or 5000)
	 * @param frequency frequency (CHN)
	 * @param ap AccessPoint on which the radio is linked
	 */
	public TransTxRadioImpl(String type, String model, int gain, double pt, int freqband, int frequency, AccessPoint ap) {
		this.type=type;
		this.model=model;
		this.gain=gain;
		this.Pt=pt;
		this.freqband=freqband;
		this.frequency=frequency;
		this.parentAP=ap;
		// The receiver card is built from this radio, so the radio and its card always share type,
		// model and band.
		this.rcard=new TransReceiverCardImpl(type, model, freqband, this);
		if (type.equalsIgnoreCase("WiFi")) {
		}
	}

	/** Creates an emitter radio without an access point and without a receiver card. */
	public TransTxRadioImpl(String type, String model, int gain, double pt, int freqband, int frequency) {
		this.type=type;
		this.model=model;
		this.gain=gain;
		this.Pt=pt;
		this.freqband=freqband;
		this.frequency=frequency;
	}
}
