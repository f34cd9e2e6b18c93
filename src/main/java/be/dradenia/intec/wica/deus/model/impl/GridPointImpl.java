package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;

/**
 * A concrete GridPoint that passes each constructor straight to its superclass. GridPointFactory
 * looks up three of these signatures by reflection, so they have to stay public and unchanged.
 */
public class GridPointImpl extends GridPoint {
	
	private static final long serialVersionUID = -5151457409749581047L;	
	
	public GridPointImpl() {
  		super();
  	}

  	public GridPointImpl(double x, double y) {
  		super(x, y);
  	}
  	
  	public GridPointImpl(double x, double y, int DLthroughput, int ULthroughput) {
  		super(x, y, DLthroughput, ULthroughput);
  	}

	public GridPointImpl(CustomPoint2D customPointImpl) {
		super(customPointImpl);
	}
}
