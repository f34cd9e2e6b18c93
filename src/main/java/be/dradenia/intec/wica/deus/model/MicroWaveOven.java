/*
 * Describes a microwave oven placed on a level by grid-point coordinates and height, with a model
 * name, type, frequency band and its own path-loss model, and gives field and power values at a
 * given distance.
 */
package be.dradenia.intec.wica.deus.model;

public interface MicroWaveOven {
	
	public void setmodel(String model);

	public GridPoint getCoordinates();

	public void setCoordinates(GridPoint coordinates);

	public Level getLevel();

	public void setLevel(Level level);

	public int getHeight();

	public void setHeight(int z);
	
	public String getType();

	public void setType(String type);
	
	/**
	 * @return the frequencyband
	 */
	public int getFrequencyband();

	/**
	 * @param frequencyband the frequencyband to set
	 */
	public void setFrequencyband(int frequencyband);

	public PathLossModel getMWOmodel();
	
	public double getE_Vm(double distance);
	
	public double getP_mW(double distance, double emptyload);

}
