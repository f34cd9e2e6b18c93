package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;

/**
 * The Class GraphPoint: A Point on the navigation graph with coordinates x and y and room where the point can be found on.
 */
public class GraphPoint {
	
	/** The x. */
	protected int x;
	
	/** The y. */
	protected int y;
	
	/** The room. */
	protected Room room;
	
	/** Boolean: If there is a direct cable to a connection point. */
	protected boolean isConnected;
	
	/** The wall where the graphpoint is on. */
	protected Wall w;
	
	/**
	 * Gets the wall.
	 *
	 * @return the wall where his graphpoint is on
	 */
	public Wall getWall() {
		return w;
	}
	
	/**
	 * Instantiates a new graph point.
	 */
	public GraphPoint() {
		this.x=0;
		this.y=0;
		this.room=null;
		this.isConnected=false;
	}
	
	/**
	 * Instantiates a new graph point.
	 *
	 * @param point graphpoint that will be copied into this one
	 */
	public GraphPoint(GraphPoint point) {
		this.x=point.x;
		this.y=point.y;
		this.room=point.room;
		// The wall is not copied, so a copy has a null wall.
		this.isConnected=point.isConnected;
	}
	
	/**
	 * Instantiates a new graph point.
	 *
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 */
	public GraphPoint(int x,int y) {
		this.x=x;
		this.y=y;
		this.room=null;
		this.isConnected=false;
	}
	
	/**
	 * Instantiates a new graph point.
	 *
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 * @param room the room that the graphpoint is on
	 */
	public GraphPoint(int x,int y, Room room) {
		this(x,y);
		this.room=room;
		this.isConnected=false;
	}
	
	/**
	 * Instantiates a new graph point.
	 *
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 * @param room the room that the graph point is on
	 * @param isConnected boolean if there is a direct cable to a connection
	 */
	public GraphPoint(int x,int y, Room room, boolean isConnected) {
		this(x,y,room);
		this.isConnected=isConnected;
	}
	
	
	/**
	 * Boolean: Checks if the 2 graphpoint are equal. Same coordinates, room and Class type.
	 *
	 * @param point2 the graphpoint to compare with
	 * @return true, if both are equal
	 */
	public boolean equals(GraphPoint point2) {
		if (point2==null) return false;
		// Rooms are compared by reference, and a subclass never equals its parent class, so an
		// AccessGP is not equal to an IntermediateGP at the same place.
		if((this.x==point2.x) && (this.y==point2.y) && (this.room==point2.room)&&(this.getClass()==point2.getClass()))
			return true;		
		return false;
	}
	
	/**
	 * To string.
	 *
	 * @return all information about the graphpoint
	 */
	public String toString() {
		
		// Points created without a room show "null" as room.
		return "GraphPoint met x = "+x+", y = "+y+" room "+(room==null ? "null" : String.valueOf(room.signedArea()));
	}
	
	/**
	 * Check if the graphpoint is connected to the cablegutter.
	 *
	 * @return true, if is connected
	 */
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * Sets the connected boolean.
	 *
	 * @param isConnected boolean if there is a direct cable to a connectionGP
	 */
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	
	/**
	 * Gets the x-coordinate.
	 *
	 * @return the x-coordinate
	 */
	public int getX() {
		return x;
	}
	
	/**
	 * Gets the y-coordinate.
	 *
	 * @return the y-coordinate
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * Gets the distance to another graphpoint gp2.
	 *
	 * @param gp2 the graphpoint to measure the distance to
	 * @return the distance to graphpoint gp2
	 */
	public double getDistanceTo(GraphPoint gp2) {
		
		// The squares are computed in int, so very large differences overflow; for distX 3 and
		// distY 4 the result is 5.0.
		int distX = Math.abs(this.x-gp2.getX());
		int distY = Math.abs(this.y-gp2.getY());
		
		return Math.sqrt(distX*distX+distY*distY);
	}
	
	/**
	 * Gets the room.
	 *
	 * @return the room the graphpoint is on
	 */
	public Room getRoom() {
		return room;
	}
	
	
	/**
	 * Checks if the graphpoint has the same coordinates as this point.
	 *
	 * @param point the graphpoint to check
	 * @return true, if successful
	 */
	public boolean hasSameCoordinates(GraphPoint point) {
		if((this.x==point.x) && (this.y==point.y))
			return true;		
		return false;
	}
	
	/**
	 * Checks if the graphpoint has the same room as this point.
	 *
	 * @param point the graphpoint to check
	 * @return true, if successful
	 */
	public boolean hasSameRoom(GraphPoint point) {
		// Rooms are compared by reference, not by content.
		if(this.room==point.room)
			return true;		
		return false;
	}
	
	/**
	 * Checks if the given point has the same coordinates as this point.
	 *
	 * @param point2D the custom point to check
	 * @return true, if successful
	 */
	public boolean hasSameCoordinates(CustomPoint2D point2D) {
		// Integer coordinates are compared exactly against the point's values, so a fractional
		// position never matches.
		if((point2D.getX()==this.x) && (point2D.getY()==this.y))
			return true;		
		return false;
	}
	
	/**
	 * Use original for the graphpoint (only does something for the connectionGP).
	 */
	public void useOriginal() {
		
	}
	
	/**
	 * Gets the original x (only for connectionGP).
	 *
	 * @return the original x 
	 */
	public int getOriginalX() {
		// -1 means there is no original position; this base class never stores one.
		return -1;
	}
	
	/**
	 * Gets the original y (only for connectionGP).
	 *
	 * @return the original y
	 */
	public int getOriginalY() {
		return -1;
	}
	
	/**
	 * On original place: On the position where it is initially located.
	 *
	 * @return true, if the graphpoint is on his original place
	 */
	public boolean onOriginalPlace() {
		// Always false for plain points, so callers can tell that they were never moved.
		return false;
	}
	
}
