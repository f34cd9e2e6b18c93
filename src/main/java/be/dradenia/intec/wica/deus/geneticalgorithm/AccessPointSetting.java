/*
 * Holds one candidate access point's setting within a genetic-algorithm solution: a transmit
 * power, printed in dBm, and whether the point is switched on.
 */
package be.dradenia.intec.wica.deus.geneticalgorithm;

class AccessPointSetting {
	
	private int powt;
	private boolean on;
	
	public AccessPointSetting (int powt, boolean on){
		this.powt=powt;
		this.on=on;
	}
	
	/**
	 * Returns an empty string; fullprint gives the readable form, e.g. "ON: 12 dBm".
	 */
	@Override
	public String toString(){
		String result = "";
		return result;
	}
	
	public void fullprint(){
		if(on)System.out.print("ON");
		else System.out.print("OFF");
		System.out.println(": "+powt+" dBm");
	}

	public int getPowt() {
		return powt;
	}

	public void setPowt(int powt) {
		this.powt = powt;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
	
	
}
