package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.ParameterSet;

import java.util.List;
import java.util.Vector;

/**
 * A level has one plan and several levels can make up a site or each level can
 * correspond to one site. A level contains the list of rooms, walls, extra
 * walls and accessible rooms.
 */
public interface Level {

    /**
     ** Create a vector which has a position for every type of non-traffic AP possible
     */
    public void createAPvector();
    
    /**
     * Gets a plan.
     * 
     * @return plan
     */
    public Plan getPlan();

    /**
     * Sets a new plan.
     * 
     * @param plan
     */
    public void setPlan(Plan plan);

    /**
     * 
     * @param activities
     */
    public void addActivity(Activity activities);

    /**
     * Returns the activities added through addActivity or set with setActivities.
     */
    public Vector<Activity> getActivities();
    /**
     * Sets the activities of the level.
     *
     * @param activities
     */
    public void setActivities(Vector<Activity> activities);

    /**
     * 
     * @param ap2
     */
    public void addAccessPoint(AccessPoint ap2);

    /**
     * Reports whether this level imposes an uplink requirement in addition to downlink coverage.
     */
    public boolean hasULRequirement();

    /**
     * Get the number of the level to which the plan belongs.
     *
     * @return
     */
    public int getNumber();

    /**
     * Set the number of the level to which the plan belongs.
     *
     * @param number
     */
    public void setNumber(int number);

    /**
     * Get the name of the level.
     *
     * @return
     */
    public String getName();

    /**
     * Set the name of the level.
     *
     * @param name
     */
    public void setName(String name);

    /**
     * Get a vector of rooms.
     *
     * @return
     */
    public Vector<Room> getRooms();

    /**
     * Set the vector of rooms.
     *
     * @param rooms
     */
    public void setRooms(Vector<Room> rooms);

    /**
     * Get the vector of walls.
     *
     * @return
     */
    public Vector<Wall> getWalls();

    /**
     * Set the vector of walls.
     *
     * @param walls
     */
    public void setWalls(Vector<Wall> walls);

    /**
     * Get the vector of extrawalls.
     *
     * @return
     */
    public Vector<Wall> getExtraWalls();

    /**
     * Set the vector of extra walls.
     *
     * @param extraWalls
     */
    public void setExtraWalls(Vector<Wall> extraWalls);

    /**
     * Gets the scan whose access points are possible soft-AP locations for
     * macro-clouds or APs.
     *
     * @return
     */
    public Scan getScan();
    
    /**
     * Marks the level's grid points as not covered, so that coverage can be recalculated.
     */
    public void setUncovered();

    /**
     * Sets a new scan, e.g. when an old one is loaded.
     *
     * @param scan
     *            contains access points that are used during the planification
     *            process
     */
    public void setScan(Scan scan);

    /**
     * 
     * @return
     */
    public String toXml();

	/**
	 * remaining holds the access points that preprocessing should take into account for this
	 * level.
	 */
	public void preprocess(Vector<AccessPoint> remaining);

	/**
	 * @param originalScan
	 * @param rec
	 * @param computeGP
	 * @param aps
	 * @return
	 */

	public boolean arrangeTPrequirements(String originalScan, Receiver rec, boolean computeGP, Vector<AccessPoint> aps);
	/**
	 * Fills in the correct PT (for coverage) in the rooms of the level.
	 * @param plan 
	 * @param parameters 
	 * @param receiver 
	 * @param levelheight 
	 */
	public void setMinTPinRooms(Plan plan, ParameterSet parameters, Receiver receiver, int levelheight);

	/**
	 * Analyzes each room of the level seperately and, depending on the number of transmitters, calls either exactNbrAPs or refineNbrAPs
	 * Is counted to which GPS are the connected following the uncovered-strongestPr method 
	 * 
	 * @param plan 
	 * @param parameters 
	 * @param receiver 
	 * @param levelheight 
	 * @param allresultmap 
	 * @param analyse 
	 * @param TOTALminPT 
	 * @return
	 */
	public int calculateANDrefine(Plan plan, ParameterSet parameters,
			Receiver receiver, int levelheight,List<GridPoint[]> allresultmap, boolean analyse, int TOTALminPT);

	/** 
	 * Only calculating coverage of floor using all files, therefore only uncovered GP get recalculated, all others already get their pathloss + prec etc
	 * 
	 * @param plan 
	 * @param parameters 
	 * @param receiver 
	 * @param levelheight 
	 * @param allresultmap 
	 * @param timeleft 
	 */
	
	public void calculateRaw(Plan plan, ParameterSet parameters,
			Receiver receiver, int levelheight,List<GridPoint[]> allresultmap, int timeleft); 

	/**
	 * The data connection points are locations on this level from which access points can be
	 * wired.
	 */
	public Vector<DataConnPoint> getDataConnPoints();
	
	public void setDataConnPoints(Vector<DataConnPoint> dataConnPoints);
	
	/**
	 * The power connection points are sockets on this level from which a power cable reaches an
	 * access point.
	 */
	public Vector<PowerConnPoint> getPowerConnPoints();
	
	public void setPowerConnPoints(Vector<PowerConnPoint> PowerConnPoints);
	
	/**
	 * @return the allobjects
	 */
	public Vector<EnvObject> getAllobjects();

	/**
	 * @param o the object to add
	 */
	public void addEnvObject(EnvObject o);
	
	/**
	 * @param allobjects the allobjects to set
	 */
	public void setEnvObjects(Vector<EnvObject> allobjects);

	/**
     * Gets the list of MicroWaveOvens
     * @return microwaveovens
     */
    public Vector<MicroWaveOven> getAllMicroWaveOvens();
    
    /**
     * sets the list of microWaveOvens
     * @param microwaveovens
     */
    public void setMicroWaveOvens(Vector<MicroWaveOven> microwaveovens);

    /**
     * Adds a single oven to this level's list of microwave ovens.
     */
    public void addMicroWave(MicroWaveOven m);
    
    /**
     * Wireless users are further devices on this level that are kept in a list next to the
     * receivers.
     */
    public Vector<WirelessUser> getAllWirelessUsers();
    
    
    public void setWirelessUsers(Vector<WirelessUser> allWirelessU);
    
    
    /**
     * Adds one wireless user to this level's list.
     */
    public void addWirelessUser (WirelessUser wu);

	
}
