package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.DataConnPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;

/**
 * A network socket from which a data cable runs to an access point.
 */
public class DataConnPointImpl extends ConnPointImpl implements DataConnPoint {

	public DataConnPointImpl(GridPoint coordinates) {
		// toXml writes this point as a dataconnpoint element with x and y.
		super(coordinates, "dataconnpoint");
	}

}
