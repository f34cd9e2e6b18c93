package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.cable.extrafunctions.ExtraFunctions;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;

/**
 * The Class ConnectionGP : A connection EthernetGP or Powerpoint with the gutter.

 */
public class ConnectionGP extends GraphPoint {
	
	/** Original x of the connectionGP . */
	int originalX;
	
	/** Original y of the connectionGP. */
	int originalY;

	/**
	 * Instantiates a new connection GP.
	 * If the point is not on a wall, it is moved to the nearest point on the closest wall.
	 *
	 * @param x coordinate of the connectionGP
	 * @param y coordinate of the connectionGP
	 * @param room where the connectionGP can be found
	 */
	public ConnectionGP(int x, int y, Room room) {
		// Both the room and the wall are required; a null room throws NullPointerException.
		super(x, y, room);
		// The requested position is stored first so that useOriginal can restore it after any
		// snapping.
		originalX=x;
		originalY=y;
		Wall w;
		// A point off the wall is snapped to its projection on the closest wall; the cast
		// truncates, so 3.7 becomes 3.
		if (!room.locatedOnWall(x, y)) {
			w=room.findClosestWallToPoint(new GridPointImpl(x,y));
			CustomPoint2D newCo=ExtraFunctions.nearestPointOnLine(w.getPointA(), w.getPointB(), new GridPointImpl(x,y));
			this.w=w;
			this.x=(int) newCo.getX();
			this.y=(int) newCo.getY();
		}else {
			// A point already on the wall keeps its coordinates but still records its wall.
			w=room.findClosestWallToPoint(new GridPointImpl(x,y));
			this.w=w;
		}
	}
	
	/**
	 * Instantiates a new connection GP.
	 *
	 * @param x coordinate of the connection GP
	 * @param y coordinate of the connection GP
	 */
	public ConnectionGP(int x, int y) {
		
		// No room or wall is set; the given position is stored as the original one.
		super(x, y);
		originalX=x;
		originalY=y;
		
	}
	
	/**
	 * ConnectionGP.
	 *
	 * @param p graphpoint that will be create as a ConnectionGP
	 */
	public ConnectionGP(GraphPoint p) {
		// The room constructor of GraphPoint is used, so no wall snapping happens and the original
		// coordinates are those of p.
		super(p.x,p.y,p.getRoom());
		originalX=p.x;
		originalY=p.y;
	}
	
	/**
	 * ConnectionGP can be moved to another position on the wall.
	 * This puts it back on the position it was initially given.
	 */
	public void useOriginal() {
		this.x=originalX;
		this.y=originalY;
	}

	/* (non-Javadoc)
	 * @see be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint#getOriginalX()
	 */
	@Override
	public int getOriginalX() {
		return originalX;
	}

	/* (non-Javadoc)
	 * @see be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint#getOriginalY()
	 */
	@Override
	public int getOriginalY() {
		return originalY;
	}

	/* (non-Javadoc)
	 * @see be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint#onOriginalPlace()
	 */
	@Override
	public boolean onOriginalPlace() {
		if ((this.x==this.originalX)&&(this.y==this.originalY)) return true;
		else return false;
	}
}
