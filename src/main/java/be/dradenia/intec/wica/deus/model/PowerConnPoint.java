package be.dradenia.intec.wica.deus.model;

/**
 * A power connection point is used to indicate where a socket is located from which a cable wends it way to the access point
 */
public interface PowerConnPoint {

	/**
	 * @return coordinates The {@link GridPoint} of an {@link PowerConnPoint}.
	 */
	public GridPoint getCoordinates();

	/**
	 * Sets the coordinates of an {@link PowerConnPoint}.
	 * 
	 * @param coordinates
	 */
	public void setCoordinates(GridPoint coordinates);

	/**
	 * @return level The {@link Level} to which an {@link PowerConnPoint} belongs.
	 */
	public Level getLevel();

	/**
	 * Sets the level to which a {@link PowerConnPoint} belongs.
	 * 
	 * @param level
	 */
	public void setLevel(Level level);
	
	
	/**
	 * The type string identifies the kind of power connection point.
	 */
	public String getType();

	public void setType(String type);
	
	/**
	 * @return z, The height of an {@link PowerConnPoint}.
	 */
	public int getHeight();

	/**
	 * Sets the height of an {@link PowerConnPoint}.
	 * 
	 * @param z
	 */
	public void setHeight(int z);
	

	/**
	 * @return An xml {@link String} representation of this {@link PowerConnPoint}.
	 */
	public String toXml();
	
}
