package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;

/**
 * The Class IntermediateGP : Intermediate point on the cable gutter.
 */
public class IntermediateGP extends GraphPoint {
	
	/**
	 * Instantiates a new intermediate GP.
	 *
	 * @param x x-coordinate of the intermediate point
	 * @param y y-coordinate of the intermediate point
	 */
	public IntermediateGP(int x, int y) {
		super(x, y);
	}
	
	/**
	 * Intermediate GP.
	 *
	 * @param x x-coordinate of the intermediate point
	 * @param y y-coordinate of the intermediate point
	 * @param room the room the intermediate point can be found in
	 */
	public IntermediateGP(int x, int y,Room room) {
		super(x, y,room);
		Wall w=null;
		// The wall is set only when the point lies on a wall; otherwise it stays null.
		if (room.locatedOnWall(x, y)) w=room.findClosestWallToPoint(new GridPointImpl(x,y));
		this.w=w;
	}
	
	/**
	 * Intermediate GP: Copies an existing graphpoint
	 *
	 * @param point the graphpoint to copy in this point
	 */
	public IntermediateGP(GraphPoint point) {
		// Delegates to the room constructor, so the wall is looked up again instead of copied, and
		// isConnected starts false.
		this(point.x,point.y,point.room);
	}
	
}
