package be.dradenia.intec.wica.deus.model.impl;

/**
 * This class holds a set of global configuration parameters. More specifically
 * EMax and SafetyZone, as well as a handful of options that are selectable from
 * the GUI.
 * 
 * TODO: these are not model-related things. What belongs in the model ?
 * 
 *  
 */
public class ParameterSet {
	/**
	 * Emax
	 */
	private double Emax = 0.d;

	/**
	 * Safety distance in cm
	 */
	private int safetydist_cm = 0;

	/**
	 * If false take one maxsource source and multiple others
	 */
	private boolean allsourcesE = false;

	/**
	 * These remain at their defaults unless set through the setters, because the constructor does
	 * not touch them.
	 */
	int no_users = 1;

	// default z-level height
	int levelheight = 0;

	// desired activity for street planning
	String desired_activity = null;

	// designs cable infrastucture for the current list of APs
	boolean cabling = false;

	// frequency planning
	boolean freqplanning = false;

	String outputname = "";

	/**
	 * -1 is the default when the constructor is not given another value.
	 */
	int noextraAPs = -1;

	boolean limited_output = false;

	public boolean isLimited_output() {
		return limited_output;
	}

	public void setLimited_output(boolean limited_output) {
		this.limited_output = limited_output;
	}

	public int getNoextraAPs() {
		return noextraAPs;
	}

	public void setNoextraAPs(int noextraAPs) {
		this.noextraAPs = noextraAPs;
	}

	public String getOutputname() {
		return outputname;
	}

	public boolean withFreqplanning() {
		return freqplanning;
	}

	public boolean isCabling() {
		return cabling;
	}

	/**
	 * Sets the cabling flag and the output name together. getOutputname stays empty until this is
	 * called.
	 */
	public void setCabling(boolean b, String op) {
		this.cabling = b;
		outputname = op;
	}

	public String getDesiredActivity() {
		return desired_activity;
	}

	public void setDesiredActivity(String s) {
		desired_activity = s;
	}

	public int getLevelHeight() {
		return levelheight;
	}

	public void setLevelHeight(int height) {
		levelheight = height;
	}

	public int getNousers() {
		return no_users;
	}

	public void setNousers(int users) {
		no_users = users;
	}

	public boolean isAllsourcesE() {
		return allsourcesE;
	}

	public void setAllsourcesE(boolean allsources) {
		allsourcesE = allsources;
	}

	public int getSafetydist_cm() {
		return safetydist_cm;
	}

	public void setSafetydist_cm(int safetydist_cm) {
		this.safetydist_cm = safetydist_cm;
	}

	public double getEmax() {
		return Emax;
	}

	public void setEmax(double emax) {
		Emax = emax;
	}

	public ParameterSet(double Emax, int safetydist_cm, int levelheight,
			boolean f, int noextraAPs, boolean limited_output) {
		this.Emax = Emax;
		this.safetydist_cm = safetydist_cm;
		this.levelheight = levelheight;
		this.freqplanning = f;
		this.noextraAPs = noextraAPs;
		this.limited_output = limited_output;
	}
}
