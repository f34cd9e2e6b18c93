/*
 * Declares an object in the environment with a type, height and loss value, described by
 * ObjectSideImpl sides and a java.awt.Polygon outline. It also answers a boolean test against an
 * access point and a grid point.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.ObjectSideImpl;

import java.awt.Polygon;
import java.util.Vector;

public interface EnvObject {

	public void setLevel(Level level);

	public String getType();

	public void setType(String type);

	public int getHeight();

	public void setHeight(int height);

	public double getLoss();

	public void setLoss(double loss);

	public Vector<ObjectSideImpl> getObjectSides();

	public boolean intersectsWith(AccessPoint ap, GridPoint gp);

	public String toXml();

	public Polygon toPolygon();


}
