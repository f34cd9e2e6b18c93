/*
 * Pairs a receiver card name with the minimum received power it requires.
 */
package be.dradenia.intec.wica.deus.model.impl;

public class Req_RoomPower {

	/**
	 * Stays at this very low floor when the no-argument constructor is used.
	 */
	private double min_P_req = -100000;
	private String rcard;

	public Req_RoomPower(){
		
	}
	public Req_RoomPower(String rcard,double min_P_req){
		this.rcard=rcard;
		this.min_P_req=min_P_req;
	}
	public double getMin_P_req() {
		return min_P_req;
	}

	public void setMin_P_req(double min_P_req) {
		this.min_P_req = min_P_req;
	}

	public String getReceiverCard() {
		return rcard;
	}

	public void setReceiverCard(String rcard) {
		this.rcard = rcard;
	}
}
