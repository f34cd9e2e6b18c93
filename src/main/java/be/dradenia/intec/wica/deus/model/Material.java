package be.dradenia.intec.wica.deus.model;

/**
 * A {@link Material} to which a reference value for the reflectivity, is associated 
 */
public interface Material {

	/**
	 * @return name The name of the {@link Material}.
	 */
	public String getName();

	/**
	 * Sets the name of the {@link Material}.
	 * 
	 * @param name
	 *            The name.
	 */
	public void setName(String name);	

	/**
	 * @return An xml {@link String} representation of this {@link Material}.
	 */
	public String toXml();
	
}
