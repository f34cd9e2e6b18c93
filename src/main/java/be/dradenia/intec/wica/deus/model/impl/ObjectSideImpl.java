package be.dradenia.intec.wica.deus.model.impl;

import java.awt.geom.Point2D;

import be.dradenia.intec.wica.deus.model.EnvObject;
import be.dradenia.intec.wica.deus.model.Material;

/**
 * One side of an {@link EnvObject}: the segment from point A to point B, of one material.
 */
public class ObjectSideImpl {

	private Point2D.Double pointA;
	private Point2D.Double pointB;
	private Material material;
	private EnvObject parent;

	public ObjectSideImpl(Point2D.Double pointA, Point2D.Double pointB, Material material, EnvObject parent) {
		// Points and material are kept, not copied, so changing a point elsewhere moves this side
		// too.
		this.pointA = pointA;
		this.pointB = pointB;
		this.material = material;
		this.parent = parent;
	}

	public Point2D.Double getPointA() {
		return pointA;
	}

	public Point2D.Double getPointB() {
		return pointB;
	}

	public Material getMaterial() {
		return material;
	}

}
