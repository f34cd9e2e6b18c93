/*
 * Holds the file name and scale of a scan image and writes both out as a single XML element.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Scan;

public class ScanImpl implements Scan {
	private double scale;
	private String fileName;
	public ScanImpl(String fileName,double scale){
		this.fileName=fileName;
		this.scale=scale;
	}
	@Override
	public double getScale() {
		return scale;	
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public void setScale(double scale) {
		this.scale=scale;				
	}

	@Override
	public void setFileName(String fileName) {
		this.fileName=fileName;
	}


	/**
	 * File name is XML-escaped; scale is inserted as is.
	 */
	@Override
	public String toXml() {
		// String.valueOf turns a null file name into the text "null" before it is escaped; a scale
		// of 0.5 is written as scale="0.5".
		return "<scan filename=\""+RoomImpl.escapeXml(String.valueOf(fileName))+"\" scale=\""+scale+"\"/>";
	}
}
