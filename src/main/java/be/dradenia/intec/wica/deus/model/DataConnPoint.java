/*
 * Declares a data connection point placed at a grid point on a level, with a type, a height and
 * XML output.
 */
package be.dradenia.intec.wica.deus.model;

public interface DataConnPoint {

	GridPoint getCoordinates();

	void setCoordinates(GridPoint coord);

	Level getLevel();

	void setLevel(Level level);

	String getType();

	void setType(String type);

	int getHeight();

	void setHeight(int height);

	String toXml();

}
