package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.model.Room;

/**
 * The Class AccessGP : Starting point (node on the graph) for a destination.
 */
public class AccessGP extends GraphPoint {
	
	/**
	 * Instantiates a new accessGP.
	 */
	public AccessGP() {
		super();
	}
	
	/**
	 * AccessGP.
	 *
	 * @param x coordinate of the AccessGP
	 * @param y coordinate of the AccessGP
	 */
	public AccessGP(int x,int y) {
		super(x,y);
	}
	
	/**
	 * Access GP.
	 *
	 * @param x coordinate of the AccessGP
	 * @param y coordinate of the AccessGP
	 * @param room where the accessGP can be found on
	 */
	public AccessGP(int x,int y, Room room) {
		super(x,y,room);
	}
	
	/**
	 * Access GP.
	 *
	 * @param p graphpoint that is copied to a accessGP
	 */
	public AccessGP(GraphPoint p) {
		// Goes through the no-argument constructor and then copies coordinates and room, so
		// isConnected stays false and the wall is left unset whatever p holds.
		super();
		this.x=p.x;
		this.y=p.y;
		this.room=p.room;
	}
	
}
