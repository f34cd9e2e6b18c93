package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;

/**
 * What a power and a data connection point share: a grid point on a level, a type and a height,
 * written as an xml element of the given name.
 */
abstract class ConnPointImpl {

	private GridPoint coordinates;
	private Level level;
	private String type;
	private int height;
	/**
	 * Set once by the subclass; it is the xml element name, e.g. dataconnpoint.
	 */
	private final String element;

	ConnPointImpl(GridPoint coordinates, String element) {
		// Level and type stay null, and height stays 0, until they are set.
		this.coordinates = coordinates;
		this.element = element;
	}

	public GridPoint getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(GridPoint coordinates) {
		this.coordinates = coordinates;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String toXml() {
		// Writes only x and y, cut toward zero to int (12.9 becomes 12). Level, type and height
		// are not written.
		return "<" + element + " x=\"" + (int) coordinates.getX() + "\" y=\"" + (int) coordinates.getY() + "\"/>";
	}

}
