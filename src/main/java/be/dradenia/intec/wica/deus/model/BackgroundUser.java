/*
 * Declares a background user placed at a grid point on a level with a height. It exposes its
 * radios and a usage duration.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

public interface BackgroundUser {

	int getUsageDuration();

	void setUsageDuration();

	GridPoint getCoordinates();

	void setCoordinates(GridPoint coord);

	Level getLevel();

	void setLevel(Level level);

	int getHeight();

	void setHeight(int height);

	Vector<TransTxRadioImpl> getRadios();

}
