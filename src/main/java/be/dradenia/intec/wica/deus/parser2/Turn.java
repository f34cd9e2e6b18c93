package be.dradenia.intec.wica.deus.parser2;

/**
 * A candidate next edge at a vertex while walking round a room: the edge, the side of the
 * incoming direction it lies on (-1, 0 or 1) and the angle in degrees.
 */
public class Turn {

	private WallEdge wallEdge;
	private int side;
	private double angle;

	/**
	 * Stores the values as given; side and angle are not range-checked here.
	 */
	public Turn(WallEdge wallEdge, int side, double angle) {
		this.wallEdge = wallEdge;
		this.side = side;
		this.angle = angle;
	}

	public WallEdge getWallEdge() {
		return wallEdge;
	}

	public int getSide() {
		return side;
	}

	public double getAngle() {
		return angle;
	}

}
