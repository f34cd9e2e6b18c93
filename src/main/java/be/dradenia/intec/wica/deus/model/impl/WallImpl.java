package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.CustomLine2D;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.Vector;

/**
 * <p>
 * The Class Wall is an object that represents a wall between two rooms, or on 
 * the edge of a floor.
 * </p>
 */
public class WallImpl implements Wall {

	/** The material of the wall */
	private Material material;
	
	/** The thickness of the wall */
	private double thickness;
	
	/** The point A */
	private CustomPoint2D pointA;
	
	/** The point B */
	private CustomPoint2D pointB;
	
	/** The rooms connected to the wall */
	private Vector<Room> rooms;

	/** is this a wall or only a line between two points? */
	private boolean realwall;
	
	/** The type of the wall */
	private String type = "";
	
	/**
	 * Instantiates a new impl wall.
	 */
	public WallImpl() {
		rooms = new Vector<Room>();
		thickness = 0.0;
	}
	
	/**
	 * Creates a new wall.
	 * 
	 * @param pointA
	 *            the left point
	 * @param pointB
	 *            the right point
	 * @param rooms
	 *            the rooms connected at the left and right side
	 * @param thickness
	 *            the thickness of the wall
	 * @param material 
	 *            the material of the wall
	 * @param type 
	 *            the type of the wall
	 */
	public WallImpl(CustomPoint2D pointA, CustomPoint2D pointB, double thickness, Material material, Vector<Room> rooms, String type) {
		this.pointA = pointA;
		this.pointB = pointB;
		this.thickness = thickness;
		this.rooms = rooms;
		this.material=material;
		this.realwall=true;
		this.type = type;
	}

	/**
	 * Creates a new wall.
	 * 
	 * @param pointA
	 *            the point a
	 * @param pointB
	 *            the point b
	 */
	public WallImpl(CustomPoint2D pointA, CustomPoint2D pointB) {
		this.pointA = pointA;
		this.pointB = pointB;
		this.material= new MaterialImpl();
		this.thickness=0.0;
		this.rooms=new Vector<Room>();
		this.realwall=true;
	}

	/**
	 * Creates a new wall.
	 * 
	 * @param pointA
	 *            the point a
	 * @param pointB
	 *            the point b
	 * @param real
	 * 			  is this a wall or only a line between two points?
	 */
	public WallImpl(CustomPoint2D pointA, CustomPoint2D pointB, boolean real) {
		this.pointA = pointA;
		this.pointB = pointB;
		this.material= new MaterialImpl();
		this.thickness=0.0;
		this.rooms=new Vector<Room>();
		this.realwall=real;
	}

	/**
	 * Gets if it's a wall in the model, or only a line between two points.
	 *
	 * @return the wallstatus
	 */
	@Override
	public boolean isRealwall() {
		return realwall;
	}

	/**
	 * Sets if it's a wall in the model, or only a line between two points.
	 *
	 * @param realwall of a wall
	 */
	@Override
	public void setRealwall(boolean realwall) {
		this.realwall = realwall;
	}

	/**
	 * Gets the material.
	 *
	 * @return the material
	 */
	@Override
	public Material getMaterial() {
		return material;
	}

	/**
	 * Gets the point a.
	 *
	 * @return the point a
	 */
	@Override
	public CustomPoint2D getPointA() {
		return pointA;
	}

	/**
	 * Gets the point b.
	 *
	 * @return the point b
	 */
	@Override
	public CustomPoint2D getPointB() {
		return pointB;
	}

	/**
	 * Gets the rooms.
	 *
	 * @return the rooms
	 */
	@Override
	public Vector<Room> getRooms() {
		return rooms;
	}

	/**
	 * Gets the thickness.
	 *
	 * @return the thickness
	 */
	@Override
	public double getThickness() {
		return thickness;
	}

	/**
	 * Sets the material.
	 *
	 * @param material the new material
	 */
	@Override
	public void setMaterial(Material material) {
		this.material = material;
	}

	/**
	 * Sets the point a.
	 *
	 * @param pointA the new point a
	 */
	@Override
	public void setPointA(CustomPoint2D pointA) {
		this.pointA = pointA;
	}

	/**
	 * Sets the point b.
	 *
	 * @param pointB the new point b
	 */
	@Override
	public void setPointB(CustomPoint2D pointB) {
		this.pointB = pointB;
	}

	/**
	 * Sets the rooms.
	 *
	 * @param rooms the new rooms
	 */
	@Override
	public void setRooms(Vector<Room> rooms) {
		this.rooms = rooms;
	}

	/**
	 * Sets the thickness.
	 *
	 * @param thickness the new thickness
	 */
	@Override
	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	/**
	 * Checks if is exterior.
	 *
	 * @return true, if is exterior
	 */
	@Override
	public boolean isExterior() {
		// A wall with zero or one room has no room on one side, so it counts as exterior.
		if (rooms.size() <=1) {
			return true;
		}
		return false;
	}

	@Override
	public CustomLine2D toLine2D() {
		return new CustomLine2D(getPointA(), getPointB());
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
	public boolean equals2(Wall obj) {//compares the end points with a tolerance of 0.05
		if (this==obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Wall other = (Wall) obj;
		if ((this.getPointA().distance(other.getPointA()) < 0.05 &&
			this.getPointB().distance(other.getPointB()) < 0.05 ) ||
			(this.getPointA().distance(other.getPointB()) < 0.05 &&
				this.getPointB().distance(other.getPointA()) < 0.05 )) return true;
		return false;
	}

	/**
	 * Checks if this wall is equal to the given wall. 
	 *
	 * @param obj as a wall
	 * @return true, if the walls are identical
	 */
	@Override
	public boolean equals(Object obj) {
		if (this==obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Wall other = (Wall) obj;
		// Walls are equal when they have the same end points in either order; material, thickness
		// and type are not compared.
		if ((this.getPointA().equals(other.getPointA()) && this.getPointB().equals(other.getPointB()) ||
			(this.getPointA().equals(other.getPointB()) && this.getPointB().equals(other.getPointA())))) return true;
		return false;
	}
	
	@Override
	public String toString() {
		return "([" + getPointA().getX() + ", " + getPointA().getY() + "], [" + getPointB().getX() + ", " +
				getPointB().getY() + "]), " + getMaterial().getName() + " " + getType() + ", " +
				getThickness();
	}

	/**
	 * Gives the point W where this and the given wall "a" have a common point.
	 *
	 * @param a is the given wall
	 * @return the common point, or null if there is none
	 */
	@Override
	public CustomPoint2D giveIntersect(Wall a) {
		double ax1 = a.getPointA().getX();
		double ay1 = a.getPointA().getY();
		double ax2 = a.getPointB().getX();
		double ay2 = a.getPointB().getY();
		double wx1 = this.getPointA().getX();
		double wy1 = this.getPointA().getY();
		double wx2 = this.getPointB().getX();
		double wy2 = this.getPointB().getY();
		
		// Vertical walls are handled first because getRico returns a sentinel for them, and a
		// slope comparison would not work there.
		if (ax1 == ax2 && wx1 == wx2) {//==VERTICAL WALLS
			if (ax1 != wx1) return null;//==in this case both points on y-axis are the same
			//if in the interval of wall...
			if (( (ay1<wy1) && (ay1 > wy2))||((ay1>wy1)&&(ay1<wy2))) {//in the interval!
				return new CustomPoint2D(ax1, ay1);
			} else if (((ay2<wy1) && (ay2 > wy2))||((ay2>wy1)&&(ay2<wy2))) {//in the interval!
				return new CustomPoint2D(ax2, ay2);
			} else if (ay1 == wy1 || ay1 == wy2) {
				return new CustomPoint2D(ax1, ay1);
			} else if (ay2 == wy1 || ay2 == wy2) {
				return new CustomPoint2D(ax2, ay2);
			} else {
				return null;
			}
		}

		
		double arico = a.getRico();
		double wrico = this.getRico();

		if (Math.abs(wrico-arico)<0.001) {//==parallel lines, vertical ones are processed before
			// This is the vertical offset between the two parallel lines through a point of each;
			// under 0.001 they are one line.
			double dist=Math.abs((ay1-wy1)-wrico*(ax1-wx1));
			if (dist<0.001) {//then these two lines have the same parameters, thus at least one common point!!
				//only one common point is returned: an end point of "a" that lies in the interval of this wall
				if (( (ax1<wx1) && (ax1 > wx2))||((ax1>wx1)&&(ax1<wx2))) {
					return new CustomPoint2D(ax1, ay1);
				} else if (((ax2<wx1) && (ax2 > wx2))||((ax2>wx1)&&(ax2<wx2))) {
					return new CustomPoint2D(ax2, ay2);
				} else if ((ay1 == wy1 && ax1 == wx1) || (ay1 == wy2 && ax1 == wx2)) {
					return new CustomPoint2D(ax1, ay1);
				} else if ((ay2 == wy1 && ax2 == wx1) || (ay2 == wy2 && ax2 == wx2)) {
					return new CustomPoint2D(ax2, ay2);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			// This solves both point-slope equations for x; the slopes differ by at least 0.001
			// here, so the divisor is not zero.
			double x = (ay1-wy1-arico*ax1+wrico*wx1)/(wrico-arico);
			double y = ay1+arico*(x-ax1);
			double rm = 0.001;
			// The crossing must lie within both bounding boxes with a margin of 0.001, so
			// crossings at or near end points still count.
			if ((x+rm<ax1 && x+rm<ax2) || (x+rm<wx1 && x+rm<wx2) || (x>ax1+rm && x>ax2+rm) || (x>wx1+rm && x>wx2+rm)
					|| (y+rm<ay1 && y+rm<ay2) || (y+rm<wy1 && y+rm<wy2) || (y>ay1+rm && y>ay2+rm) || (y>wy1+rm 
							&& y>wy2+rm)) return null;
			return new CustomPoint2D(x, y);
		}
	}

	/**
	 * Gives the slope of the wall or returns 999998 if it is a vertical wall.
	 * PRESUMPTION: WALL CAN'T BE A POINT!
	 *
	 * @return the rico
	 */
	@Override
	public double getRico() {
		// A run under 0.01 is treated as vertical and gives 999998; a zero-length wall would also
		// give this value.
		if (Math.abs(pointB.getX()-pointA.getX())<0.01) return 999998.0;
		return (pointB.getY()-pointA.getY())/(pointB.getX()-pointA.getX());// start point (Xa/Ya), endpoint (Xb/Yb)
	}

	/**
	 * Searches the penetrationloss of the wall.
	 *
	 * @return the penetration loss
	 */
	@Override
	public double getLoss(){
		return ModelWall.getPenL(this.getMaterial(), getThickness());
	}

	/**
	 * Gets the middle of the wall.
	 *
	 * @return the middle
	 */
	@Override
	public CustomPoint2D getMiddle(){
		return new CustomPoint2D((this.pointA.getX()+this.pointB.getX())/2, (this.pointA.getY()+this.pointB.getY())/2);
	}

	@Override
	public GridPoint getMiddleGP() {
		return GridPointFactory.newInstance((this.pointA.getX()+this.pointB.getX())/2, (this.pointA.getY()+this.pointB.getY())/2);
	}
	
	@Override
	public String toXml() {
		StringBuffer sb=new StringBuffer();
		sb.append("<wall x1=\""+(int)pointA.getX()+"\" y1=\""+(int)pointA.getY()+"\" x2=\""+(int)pointB.getX()+"\" y2=\""+(int)pointB.getY()+"\" thickness=\""+this.getThickness()+"\" type=\""+this.getType()+"\">\n");
		sb.append(material.toXml());
		sb.append("\n");
		sb.append("</wall>");
		return sb.toString();
	}

	@Override
	public boolean contains(GridPoint point, double precision) {
		// A precision of exactly 1.0 is widened to 2.0; every other value is used as given.
		if (precision==1.0) precision=2.0;
		CustomLine2D lijn= this.toLine2D();
		double  max_x= pointA.getX();
		double  min_x= pointB.getX();
		if (pointB.getX()>max_x) {
			max_x=pointB.getX();
			min_x=pointA.getX();
		}
		double  max_y= pointA.getY();
		double  min_y= pointB.getY();
		if (pointB.getY()>max_y) {
			max_y=pointB.getY();
			min_y=pointA.getY();
		}
		
		// must be near the line
		if (lijn.ptLineDist(point ) < precision){
			// and must be between the two points
			if (point.getX() < max_x+precision && point.getX() > min_x-precision && point.getY()<max_y+precision && point.getY() > min_y-precision) return true;
		} 
		return false;
	}

	@Override
	public double getLength() {
 		// Coordinates are divided by 100, so with points in centimetres the length is in metres,
 		// e.g. a 350-unit wall gives 3.5.
 		return this.pointA.distance(this.pointB)/100.0;
	}

	@Override
	public GridPoint giveCommonPointWith(Wall twee) {
		// Point A is checked first, so if the walls share both end points, A is returned.
		if (this.getPointA().equals(twee.getPointA()) || this.getPointA().equals(twee.getPointB())) {
			return new GridPointImpl(this.getPointA());
		} else if (this.getPointB().equals(twee.getPointA()) || this.getPointB().equals(twee.getPointB())) {
			return new GridPointImpl(this.getPointB());
		} else {
			return null;
		}
	}

	@Override
	public boolean samePointRicoRoom(Wall twee) {
		if (this.giveCommonPointWith(twee)==null) return false;
		// The two directions may differ by at most 2 degrees (0.0349 rad); atan maps the vertical
		// sentinel to about pi/2.
		if (Math.abs(Math.atan(this.getRico())-Math.atan(twee.getRico()))>0.03490658503988659) return false;//difference of maximum 2 degrees
		if (!this.inSameRoomsAs(twee)) return false;
		return true;
	}

	private boolean inSameRoomsAs(Wall twee) {
		Vector<Room> r1=this.getRooms();
		// The clone keeps the other wall's room list intact while matched rooms are removed from
		// the copy.
		Vector<Room> r2=(Vector<Room>)twee.getRooms().clone();
		// Sizes must match and each room must be matched once, so duplicates in one list must be
		// matched by duplicates in the other.
		if (r1.size()!=r2.size()) return false;
		for (Room r:r1) {
			if (r2.contains(r)) {
				r2.removeElement(r);
			} else {
				return false;
			}
		}
		if (r2.size()==0) return true;
		return false;
	}

	@Override
	public Room getNextRoom(Room komVan) {
		Vector<Room>rooms = getRooms();
		for(int k = 0; k<rooms.size(); k++){
			// This gives the first room that differs from komVan; with only komVan, or no rooms at
			// all, the result is null.
			if(!rooms.elementAt(k).equals(komVan)) return rooms.elementAt(k);}
			return null;
	}

	@Override
	public boolean isCommonWallOf(Room r1, Room r2) {
		// Both rooms must list this wall; contains uses equals, so a wall with the same end points
		// also matches.
		if (r1.getWalls().contains((Wall)this)&&(r2.getWalls().contains((Wall)this))) {
			return true;
		} else {
			return false;
		}
	}

}
