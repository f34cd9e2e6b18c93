/*
 * Keeps access points in one Vector per level, where a level's number is its index. The Plan
 * constructor creates empty lists from level 0 up to the highest level number. addAccessPoint and
 * getAccessPoints(int) index straight into these lists, so a level number with no list throws
 * ArrayIndexOutOfBoundsException.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.SensorNode;

import java.util.List;
import java.util.Vector;

public class AccessPointNetworkImpl implements AccessPointNetwork {
	/**
	 * Outer index is the level number; each inner Vector holds that level's access points.
	 */
	private Vector<Vector<AccessPoint>> levelaps;

	public AccessPointNetworkImpl(Plan plan){
		int maxlevelno = -1;
		for(Level l: plan.getLevels()){
			if(l.getNumber() > maxlevelno)
				maxlevelno = l.getNumber();
		}
		levelaps = new Vector<Vector<AccessPoint>>();
		for(int i=0; i < maxlevelno+1;i++){
			levelaps.add(new Vector<AccessPoint>());
		}
	}
	
	/**
	 * Creates no level lists, so addAccessPoint fails until lists are present.
	 */
	public AccessPointNetworkImpl(){
		levelaps = new Vector<Vector<AccessPoint>>();
	}
	
	public AccessPointNetworkImpl(Vector<Vector<AccessPoint>> aps) {
		// Keeps the caller's Vector itself, so later changes through either reference are seen by
		// both.
		this.levelaps = aps;
	}

	@Override
	public Vector<Vector<AccessPoint>> getAccessPoints() {
		return levelaps;
	}
	
	@Override
	public Vector<AccessPoint> getAccessPoints(int levelnumber){
		return levelaps.elementAt(levelnumber);
	}

	@Override
	public int getTotalSize() {
		int size = 0;
		for(Vector<AccessPoint> levelaps : this.getAccessPoints())
			size += levelaps.size();
		return size;
	}

	@Override
	public void removeAllAccessPoints() {
		// Empties each level's list but keeps the lists, so levels stay addressable.
		int aantallevels = levelaps.size();
		for(int i = 0; i < aantallevels; i++) {
			levelaps.elementAt(i).removeAllElements();
		}
	}

	@Override
	public void addAccessPoint(AccessPoint ap) {
		int levelno = ap.getLevel().getNumber();
		levelaps.elementAt(levelno).addElement(ap);
	}

	@Override
	public boolean farEnough4E(double x, double y, int dist) {
		boolean farenough = true;
		// Only level 0 is checked; it returns false as soon as any access point there is nearer
		// than dist.
		for(AccessPoint ap: this.getAccessPoints(0)) 	
	    if(ap.distance(new GridPointImpl(x, y))<dist) 	
			return(false);
		return(farenough);
	}
	
	@Override
	public boolean refineGridLocationsAroundAPs(int grid_size,	List<GridPoint[]> gridPointstemp) {
		
		//For all aps
		for(int i = 0; i < levelaps.size(); i++) 
			for(AccessPoint app: levelaps.elementAt(i)){
				// Access points whose first radio has type "sensor" (case-insensitive) are
				// skipped; an access point with no radios makes firstElement throw.
				if(!app.getRadios().firstElement().getType().equalsIgnoreCase("sensor")){
					// Stops at the first access point whose refinement fails and returns false.
					if( ! app.refineGridLocations_v2_aroundAPs(grid_size, gridPointstemp))
						return(false);
				}
			}	
		
		return true;
	}
	
	@Override
	public SensorNode getApWithID(int ID){
		for(int i = 0; i < levelaps.size(); i++) 
			for(AccessPoint a : levelaps.elementAt(i)) 
				for(TransTxRadioImpl rad : a.getRadios()){
					// Every radio is cast to SensorNode, so a radio of any other class throws
					// ClassCastException; the first ID match wins, and null means no match.
					if(((SensorNode)rad).getNodeID()==ID)
						return (SensorNode)rad;
				}
		return null;
	}


}
