/*
 * Describes one user activity by a type string, a position and a level. It maps the type,
 * case-insensitively, to an uplink or downlink throughput requirement. Types it does not list give
 * -1. toXml writes the activity as one element, with its coordinates cut to whole numbers.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Activity;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Level;

public class ActivityImpl implements Activity{

	private Level level;
	private CustomPoint2D coordinates;
	private String type;
	
	
	public ActivityImpl(String type, CustomPoint2D coordinates, Level level) {
		super();
		this.type = type;
		this.coordinates = coordinates;
		this.level = level;
	}
	@Override
	public CustomPoint2D getCoordinates() {
		return coordinates;
	}
	@Override
	public Level getLevel() {
		return level;
	}
	@Override
	public String getType() {
		return type;
	}
	@Override
	public void setCoordinates(CustomPoint2D coordinates) {
		this.coordinates = coordinates;
	}
	@Override
	public void setLevel(Level level) {
		this.level = level;
	}
	@Override
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toXml() {
		// Needs a non-null level and coordinates; the casts drop any fractional part, so x = 12.9
		// is written as 12.
		return "<activity type=\""+type+"\" level=\""+level.getNumber()+"\" x=\""+(int)coordinates.getX()+"\" y=\""+(int)coordinates.getY()+"\"/>";
	}
	
	
	//get the uplink throughput required for an activity
	public static double getULTPRequirement(String type){
		// Only the type is read by getULTPRequirement, so the null position and level are never
		// touched.
		Activity a = new ActivityImpl(type,null,null);
		double result = a.getULTPRequirement();
		return (result);
	}
	

	@Override
	public double getULTPRequirement() {
		// Only four types are recognised here. "HD video" returns -1, the same value as an unknown
		// type, and download-only types such as "YouTube" also give -1.
		if(type.equalsIgnoreCase("Voice call"))
			return(0.0122);
		else if(type.equalsIgnoreCase("HD video"))
			return(-1);
		else if(type.equalsIgnoreCase("Best possible"))
			return(37);
		else if(type.equalsIgnoreCase("LTE 36"))
			return(36);
		else
			return(-1); //unknown
	}
	
	
	/**
	 * Any type missing from this chain, and "No coverage", returns -1, so callers have to treat
	 * negative values as "no requirement known".
	 */
	@Override
	public double getDLTPRequirement() {
		//per default units in Mb/sec
		if(type.equalsIgnoreCase("No coverage"))
			return(-1);
		else if(type.equalsIgnoreCase("Voice call"))
			return(0.0122);
		else if(type.equalsIgnoreCase("HD video"))
			return(37);
		else if(type.equalsIgnoreCase("Best possible"))
			return(37);
		else if(type.equalsIgnoreCase("Action games"))
			return(21);
		else if(type.equalsIgnoreCase("YouTube"))
			return(3); 
		else if(type.equalsIgnoreCase("54Mbps"))
			return(54);
		else if(type.equalsIgnoreCase("36Mbps"))
			return(36);
		else if(type.equalsIgnoreCase("LTE 36"))
			return(36);
		else if(type.equalsIgnoreCase("24Mbps"))
			return(24);
		else if(type.equalsIgnoreCase("18Mbps"))
			return(18);
		else if(type.equalsIgnoreCase("12Mbps"))
			return(12);
		else if(type.equalsIgnoreCase("6Mbps"))
			return(6);
		else if(type.equalsIgnoreCase("12Mbps"))
			return(12);
		
		else if(type.equalsIgnoreCase("Surfing"))
			return(1);
		
		else if(type.equalsIgnoreCase("sensor_working"))
			return(0.25);
		
		else if(type.equalsIgnoreCase("omus65"))
			return(65);
		else if(type.equalsIgnoreCase("omus58_5"))
			return(58.5);
		else if(type.equalsIgnoreCase("omus52"))
			return(52);
		else if(type.equalsIgnoreCase("omus39"))
			return(39);
		else if(type.equalsIgnoreCase("omus26"))
			return(26);
		else if(type.equalsIgnoreCase("omus195"))
			return(19.5);
		else if(type.equalsIgnoreCase("omus13"))
			return(13);
		else if(type.equalsIgnoreCase("omus6_5"))
			return(6.5);
		
		else
			return(-1); //unknown
	}
	
}
