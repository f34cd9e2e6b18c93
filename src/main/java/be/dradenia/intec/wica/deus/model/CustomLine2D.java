package be.dradenia.intec.wica.deus.model;

import java.awt.geom.Line2D;

/**
 * The line segment between two {@link CustomPoint2D}s, as a wall gives it.
 */
public class CustomLine2D extends Line2D.Double {

	public CustomLine2D(CustomPoint2D pointA, CustomPoint2D pointB) {
		// Copies both points' coordinates, so moving a point later leaves this segment unchanged.
		super(pointA, pointB);
	}

}
