package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.PowerConnPoint;

/**
 * A socket from which a power cable runs to an access point.
 */
public class PowerConnPointImpl extends ConnPointImpl implements PowerConnPoint {

	public PowerConnPointImpl(GridPoint coordinates) {
		// toXml writes this point as a powerconnpoint element with x and y.
		super(coordinates, "powerconnpoint");
	}

}
