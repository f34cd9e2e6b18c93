package be.dradenia.intec.wica.deus.model;

import java.awt.geom.Point2D;

/**
 * A point in the plane (cm), equal to any {@link Point2D} with the same coordinates.
 */
public class CustomPoint2D extends Point2D.Double {

	/**
	 * Fixed so serialized points stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The origin, (0, 0).
	 */
	public CustomPoint2D() {
		super();
	}

	public CustomPoint2D(double x, double y) {
		super(x, y);
	}

}
