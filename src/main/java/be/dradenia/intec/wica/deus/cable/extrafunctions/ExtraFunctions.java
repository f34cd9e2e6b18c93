/*
 * Wraps the plan extractor's nearest-point computation so that callers pass and receive
 * CustomPoint2D values instead of loose coordinates.
 */
package be.dradenia.intec.wica.deus.cable.extrafunctions;

import java.awt.geom.Point2D;

import be.dradenia.intec.wica.deus.cable.algorithms.ExtractDataFromPlan;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;

public class ExtraFunctions {

	/**
	 * @return the point of segment a-b nearest to p
	 */
	public static CustomPoint2D nearestPointOnLine(CustomPoint2D a, CustomPoint2D b, CustomPoint2D p) {
		// The coordinates go in the order a, b, p, and the Point2D returned is copied into a new
		// CustomPoint2D.
		Point2D nearest = ExtractDataFromPlan.nearestPointOnLine(a.getX(), a.getY(), b.getX(), b.getY(), p.getX(), p.getY());
		return new CustomPoint2D(nearest.getX(), nearest.getY());
	}

}
