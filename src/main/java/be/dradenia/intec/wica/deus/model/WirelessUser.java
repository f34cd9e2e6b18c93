/*
 * Declares a user device placed at a GridPoint on a Level, with a height, a Receiver and a traffic
 * type. calculateE_Vm and determineULpower both work from a Plan and a ParameterSet, and setModel
 * takes a model name with a MarginSet.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;

public interface WirelessUser {
	
	public GridPoint getCoordinates();
	public void setCoordinates(GridPoint coordinates);
	public Level getLevel();
	public void setLevel(Level level);
	public int getHeight();
	public void setHeight(int height);
	public double calculateE_Vm(GridPoint ap, Plan plan, ParameterSet parset);
	public void determineULpower(Plan plan, ParameterSet parset);
	public Receiver getReceiver();
	public void setReceiver(Receiver receiver);
	public String getTraffictype();
	public void setModel(String model, MarginSet par);
}
