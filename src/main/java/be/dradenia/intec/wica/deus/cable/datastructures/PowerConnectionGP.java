package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.model.Room;

/**
 * The Class PowerConnectionGP : A connection point for an power supply on the cable gutter.

 */
public class PowerConnectionGP extends ConnectionGP {
	
	/**
	 * Instantiates a new power connection GP.
	 *
	 * @param x coordinate of the powerConnectionGP
	 * @param y coordinate of the powerConnectionGP
	 */
	public PowerConnectionGP(int x, int y) {
		// With no room there is no wall snapping.
		super(x,y);
	}
	
	/**
	 * Instantiates a new power connection GP.
	 *
	 * @param x coordinate of the powerConnectionGP
	 * @param y coordinate of the powerConnectionGP
	 * @param room where the powerConnectionGP can be found on
	 */
	public PowerConnectionGP(int x, int y, Room room) {
		super(x, y,room);
	}
	
	/**
	 * Power connection GP.
	 *
	 * @param p graphpoint that will be copied into a powerConnectionGP
	 */
	public PowerConnectionGP(GraphPoint p) {
		// Uses the copy path, so the original position is that of p.
		super(p);
	}
	
}
