/*
 * Extends the transmitting radio with a node ID and a transmitpower field kept beside the
 * inherited Pt. adaptTransmitPower and roundTransmitPower snap a power onto the levels 3, 7, 11,
 * 19 and 31, and getRealPower maps those levels back to -25, -15, -10, -5 and 0. The sink, the
 * distance and the path loss are all reached through the parent AccessPoint.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

public class SensorNode extends TransTxRadioImpl {

	private int nodeID;
	private double transmitpower;

	public SensorNode(String model, int gain, double Pt, int freqband,
			int frequency, AccessPoint parentAP) {
		super("sensor", model, gain, Pt, freqband, frequency, parentAP);
		// With gain 2 and Pt -5, both Pt and transmitpower become -3 and gain becomes 0, so the
		// gain is not counted twice.
		this.setTransmitPower(gain + Pt);

	}

	// Delegates the path loss calculation to the configured path loss model
	public double calculate_Pathloss(Room r, GridPoint Rx,
			Vector<Wall> ignore, Trajectory posbestpath,
			double max_PL) {

		return getAPmodel().calculate_Pathloss(r, this, Rx, ignore, posbestpath, max_PL);
	}

	public int getNodeID() {
		return nodeID;
	}

	public SensorNode getSink(){
		// The cast throws ClassCastException if the object reached through the parent's
		// coordinates and radio is not a SensorNode.
		return (SensorNode) getParentAP().getCoordinates().getRadio().getParentAP();
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public void setTransmitPower(double pt) {
		this.transmitpower = pt;
		this.setPt(pt);
		this.setGain(0);
	}

	/**
	 * Lowers the stored value by marge and picks the level of the first threshold exceeded. For
	 * example, transmitpower -3 with marge 4 gives -7, which selects 19. Pt is not updated here.
	 */
	public double adaptTransmitPower(double marge) {
		double powernow=transmitpower;
		double powernew=powernow-marge;

		if(powernew>-5){
			transmitpower=31;
		}
		else if(powernew>-10){
			transmitpower=19;
		}
		else if(powernew>-15){
			transmitpower=11;
		}
		else if(powernew>-25){
			transmitpower=7;
		}
		else {
			transmitpower=3;
		}

		return transmitpower;
	}
	
	public int getRealPower(int sensorpower){
		switch (sensorpower){
		case 3:				    
			return -25;			
		case 7:				     	    		
			return -15;	
		case 11: 					
			return -10;	    				
		case 19:					
			return -5;					     	    					
		case 31:                     	    			
			return 0;	
		}
		// Any value other than the five levels returns 100.
		return 100;
	}

	public void roundTransmitPower(double zendP) {

		if(zendP>-5){
			transmitpower=31;
		}
		else if(zendP>-10){
			transmitpower=19;
		}
		else if(zendP>-15){
			transmitpower=11;
		}
		else if(zendP>-25){
			transmitpower=7;
		}
		else {
			transmitpower=3;
		}
	}

	public double getTransmitPower() {
		return transmitpower;
	}
	
	public double distance(SensorNode sink){
		return getParentAP().getCoordinates().distance(sink.getParentAP().getCoordinates());
	}

}
