/*
 * Exposes a settable type string for a sending device.
 */
package be.dradenia.intec.wica.deus.model;

public interface SendDevice {

	public String getType();
	public void setType(String typeSensor);
}
