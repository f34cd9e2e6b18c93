/*
 * Declares an activity at a 2D point on a level, with a type and two throughput requirement
 * values.
 */
package be.dradenia.intec.wica.deus.model;

public interface Activity { 

	CustomPoint2D getCoordinates();

	void setCoordinates(CustomPoint2D coordinates);

	Level getLevel();

	void setLevel(Level level);

	String getType();

	void setType(String type);

	String toXml();

	double getDLTPRequirement();

	double getULTPRequirement();

}
