/*
 * Bundles three margin values, for shadowing, fading and interference, in one mutable object with
 * plain getters and setters. It does no computation.
 */
package be.dradenia.intec.wica.deus.model.impl;

public class MarginSet {
	private double shad_margin;
	private double fade_margin;
	private double interference;
	
	public MarginSet(double shad_margin, double fade_margin,
			double interference) {
		super();
		this.shad_margin = shad_margin;
		this.fade_margin = fade_margin;
		this.interference = interference;
	}
	public double getShad_margin() {
		return shad_margin;
	}
	public void setShad_margin(double shad_margin) {
		this.shad_margin = shad_margin;
	}
	public double getFade_margin() {
		return fade_margin;
	}
	public void setFade_margin(double fade_margin) {
		this.fade_margin = fade_margin;
	}
	public double getInterference() {
		return interference;
	}
	public void setInterference(double interference) {
		this.interference = interference;
	}

}
