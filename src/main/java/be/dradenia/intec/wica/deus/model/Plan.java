package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.MergebaarAPduo;

import java.util.List;
import java.util.Vector;

/**
 * A plan.
 * 
 */
public interface Plan{

	/**
	 * Starts with removing one AP form the original set of target APs and tries to cover all GP (non covered GP + currently covered ones that could generate correct UL)
	 * If out of them is still uncovered, an AP that is not yet used is added
	 * Repeats this method until minimum combinations gotten are everything correctly covered & UL 
	 *
	 */
	public boolean decreaseAsLongAsCovering(AccessPoint currbestAP, Receiver myOntvangers, int levelheight, List<GridPoint[]> allresultmap, Vector<AccessPoint> originalAPs, int TOTALminPT, int runtimeleft);
	
	/**
	 * Raises transmit power on the given access points until the grid points in copyAll are
	 * covered. The seed argument is passed along to the search.
	 */
	public boolean increasePtTillCovering(Vector <GridPoint> copyAll, Receiver myOntvangers, int levelheight, Vector<AccessPoint> originalAPs, int seed);
	
	/** 
	 * Replaces two APs with one single AP 
	 * @param muGroup 
	 * @param newmergeap 
	 */
	
	public void merge2new (MergebaarAPduo muGroup, AccessPoint newmergeap);
	
	/**
	 * Undoes merge2new by restoring the two original access points in place of the merged one.
	 */
	public void split2old (MergebaarAPduo muGroup,AccessPoint _2merge);
	
	/**
	 * Returns candidate pairs of access points that could be merged into one, already sorted.
	 */
	public Vector<MergebaarAPduo> determineMergeablesAndSort(Receiver receiver, int levelheight, Vector<AccessPoint> originalAPs, List<GridPoint[]> originalResultvec,int sizeBlancoElement, int TOTALminPT);
	
	/**
	 * Assigns access points and places the access points on the floors. 
	 * For initial start plan.
	 * 
	 * @param aps
	 *            contains all the access points.
	 */
	public void setAndPlaceAccessPoints(Vector<AccessPoint> aps);

	/**
	 * @return the aps.
	 */
	public Vector<AccessPoint> getAllAccessPoints();
	
	/** Method which puts the AllAccessPoints vector equal to zero again **/
	public void removeAllAccessPoints();
	
	/**
	 * 
	 * @return
	 */
	public String toXml();

	/**
	 * @return the levels.
	 */
	public Vector<Level> getLevels();
	
	/**
	 * 
	 * @param transmitters
	 */
	public void setLevels(Vector<Level> transmitters);

	/**
	 * @return the access point network.
	 */
	public AccessPointNetwork getAccessPointNetwork();

	/**
	 * 
	 * @param vaccessPoints
	 */
	public void setAccessPoints(Vector<Vector<AccessPoint>> vaccessPoints);

	/**
	 * @return the vaccessPoints.
	 */
	public Vector<Vector<AccessPoint>> get_AccessPoints();

	/**
	 * Checks validity of access point plan.
	 * 
	 * @return true if planification is valid, false otherwise.
	 */
	public boolean isValid();

	/**
	 * Specifies the access points of a level.
	 * 
	 * @param lvl
	 *            denotes the levelnumber
	 * @return
	 */
	public Vector<AccessPoint> get_AccessPoints(int lvl);

	/**
	 * 
	 * @param apn
	 */
	public void setAccessPointNetwork(AccessPointNetwork apn);

}
