/*
 * Describes a scan by its file name and scale, with an XML form.
 */
package be.dradenia.intec.wica.deus.model;

public interface Scan {


	public String getFileName();
	public void setFileName(String fileName);
	public double getScale();
	public void setScale(double scale);
	public String toXml();
}
