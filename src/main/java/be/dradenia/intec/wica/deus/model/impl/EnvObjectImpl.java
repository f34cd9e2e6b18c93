/*
 * Models an obstacle on a level as a list of sides, a height and a loss. It can build an AWT
 * polygon from those sides and decide whether a transmitter-to-receiver ray passes through the
 * obstacle below its top. Static helpers turn sets of obstacles into polygons and test whether a
 * grid point lies inside or on any of them.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.EnvObject;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.support.Geotools;

import java.awt.Polygon;
import java.util.Vector;

public class EnvObjectImpl implements EnvObject {

	protected String type;
	protected int height;
	protected double loss;
	protected Level level;
	/**
	 * Built lazily by toPolygon and then cached; it stays null until the first call.
	 */
	protected Polygon objectpolygon = null;
	
	/**
	 * Returned directly by getObjectSides, so callers may add sides; sides added after the polygon
	 * is cached are not reflected in it.
	 */
	protected Vector<ObjectSideImpl> objectsides;

	public EnvObjectImpl(String type, int height, double loss, Level level){
		
		this.type = type;
		this.height = height;
		this.loss = loss;
		this.level = level;
		objectsides= new Vector<ObjectSideImpl>();

	}
	
	
	@Override
	public Polygon toPolygon() {	
		// The polygon is built from the sides only once; setObjectpolygon(null) forces a rebuild
		// on the next call.
		if(this.getObjectpolygon() == null)
			this.setObjectpolygon(Geotools.ObjecttoPolygon(this.objectsides));
		return this.getObjectpolygon();
	}
	
	@Override
	public boolean intersectsWith(AccessPoint parentAP, GridPoint rx) {
		
		//coordinates are in cm
		CustomPoint2D Txcoo = parentAP.getCoordinates();
		// Horizontal distance, used below to find how far along the ray each crossing lies.
		double TxRxdist = parentAP.distance(rx);
		
		for (ObjectSideImpl side : this.getObjectSides()){
			
			WallImpl TxRx = new WallImpl(Txcoo,rx);
			WallImpl sidewall = new WallImpl(new CustomPoint2D(side.getPointA().getX(),side.getPointA().getY()), 
														new CustomPoint2D(side.getPointB().getX(),side.getPointB().getY()));
					
			//see if 2d lines cross
			CustomPoint2D XYintersect = sidewall.giveIntersect(TxRx);
			// A null result means the two segments do not cross in the plan, so this side cannot
			// block.
			if (XYintersect != null){
				
				//now check height: 
				//find relative height of the intersection point.
				double TxIntersectdist = parentAP.distance(new GridPointImpl(XYintersect));
				double ratio = TxIntersectdist / TxRxdist;
				// Height is interpolated linearly along the ray. With AP at 250, receiver at 100
				// and a crossing 40% of the way: 250 + 0.4 × (100 - 250) = 190, which is below a
				// 200-high object, so true is returned.
				double zintersect = parentAP.getHeight() + ratio * (rx.getRxHeight() - parentAP.getHeight());
				
				if(zintersect < this.getHeight())
					return(true);
				
			}
		}
		
		// No side was crossed below the object's height.
		return false;		
	}
	
	

	@Override
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<object type=\""+getType()+"\" height=\""+height+"\" loss=\""+loss+"\">\n");
		for (ObjectSideImpl side : objectsides) {
			// Side coordinates are truncated to whole numbers in the output.
			sb.append("<side x1=\""+(int)side.getPointA().getX()+"\" y1=\""+(int)side.getPointA().getY()+"\" x2=\""+(int)side.getPointB().getX()+"\" y2=\""+(int)side.getPointB().getY()+"\"/>\n");
		}
		sb.append("</object>");
		return sb.toString();
	}
	

	
	//
	//getters and setters
	//
	

	public Level getLevel() {
		return level;
	}

	
	@Override
	public void setLevel(Level level) {
		this.level = level;
	}

	@Override
	public String getType() {
		return type;
	}


	@Override
	public void setType(String type) {
		this.type = type;
	}


	@Override
	public int getHeight() {
		return height;
	}


	@Override
	public void setHeight(int height) {
		this.height = height;
	}


	@Override
	public double getLoss() {
		return loss;
	}


	@Override
	public void setLoss(double loss) {
		this.loss = loss;
	}
	

	@Override
	public Vector<ObjectSideImpl> getObjectSides() {
		return objectsides;
	}
	
	public Polygon getObjectpolygon() {
		return objectpolygon;
	}

	public void setObjectpolygon(Polygon objectpolygon) {
		this.objectpolygon = objectpolygon;
	}
	
	/*
	STATIC METHODS
	*/

	//Transform set of Objects in set of Polygons
	public static Vector<Polygon> Objects2Polygons(
				Vector<EnvObject> allobjects) {
		// Each object's cached polygon is reused or built through toPolygon.
		Vector<Polygon> pol = new Vector<Polygon>();
		for(EnvObject eo : allobjects){
			pol.add(eo.toPolygon());
		}
		return pol;
	}
	
		
	//see if this Gridpoint is contained in an object (1st method)
	//or if the gridpoint is located on an object side (2nd method)
	public static boolean ObjectSetContainsPoint(
			Vector<EnvObject> allobjects, GridPoint Rx) {
		
		for(EnvObject eo : allobjects){
			// Polygon.contains may exclude points on the boundary, so a second pass checks the
			// sides.
			if( (eo.toPolygon()).contains(Rx.getX(),Rx.getY()))
				return true;	
		}
		
		for(EnvObject eo : allobjects){
			for(ObjectSideImpl side : eo.getObjectSides()){
				 Wall sidewall = new WallImpl(new CustomPoint2D(side.getPointA().getX(),side.getPointA().getY()), 
							new CustomPoint2D((side.getPointB().getX()),side.getPointB().getY()));
				// Each side is turned into a Wall and tested with an argument of 1; the first side
				// that reports true ends the search.
				if(sidewall.contains(Rx,1))
					return true;	
			}
		}
		return false;
	}

}
