package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.model.Room;

/**
 * The Class DataConnectionGP : A connection point for data on the cable gutter.

 */
public class DataConnectionGP extends ConnectionGP {
	
	/**
	 * Instantiates a new data connection GP.
	 *
	 * @param x coordinate of the dataConnectionGP
	 * @param y coordinate of the dataConnectionGP
	 */
	public DataConnectionGP(int x, int y) {
		// With no room there is no wall snapping.
		super(x,y);
	}
	
	/**
	 * Instantiates a new data connection GP.
	 *
	 * @param x coordinate of the dataConnectionGP
	 * @param y coordinate of the dataConnectionGP
	 * @param room where the dataConnectionGP can be found
	 */
	public DataConnectionGP(int x, int y, Room room) {
		super(x, y,room);
	}
	
	/**
	 * DataConnectionGP.
	 *
	 * @param p graphpoint that will be create as a dataConnectionGP
	 */
	public DataConnectionGP(GraphPoint p) {
		// Uses the copy path, so the original position is that of p.
		super(p);
	}
}
