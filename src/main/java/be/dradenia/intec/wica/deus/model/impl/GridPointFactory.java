/*
 * Creates GridPoint objects by loading GridPointImpl by name and calling its constructor whose
 * parameter types match each overload. Any failure, whether the class is missing, the constructor
 * is missing or the constructor throws, is rethrown as an unchecked RuntimeException. Renaming
 * that class or changing its constructor signatures breaks these calls only at runtime.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.GridPoint;

public class GridPointFactory {
/**
 * Must name a GridPoint subclass that has public (double, double, int, int), (double, double) and
 * no-argument constructors.
 */
private static final String className = "be.dradenia.intec.wica.deus.model.impl.GridPointImpl";
	
	@SuppressWarnings("unchecked")
	//With throughput info
	public static GridPoint newInstance(double x, double y, int DLthroughput, int ULthroughput) {
	    try {
	        Class<GridPoint> cls = 
	            (Class<GridPoint>)Class.forName(className);
	        
	        // The int parameter types must match exactly, so a constructor taking other numeric
	        // types would not be found.
	        return cls.getConstructor(double.class, double.class, int.class, int.class).newInstance(x,y,DLthroughput,ULthroughput);
	    } catch (ClassNotFoundException e) {
	        throw new RuntimeException(e);
	    } catch (Exception e) {
	    	throw new RuntimeException(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static GridPoint newInstance(double x, double y) {
	    try {
	        Class<GridPoint> cls = 
	            (Class<GridPoint>)Class.forName(className);
	        
	        return cls.getConstructor(double.class, double.class).newInstance(x,y);
	    } catch (ClassNotFoundException e) {
	        throw new RuntimeException(e);
	    } catch (Exception e) {
	    	throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static GridPoint newInstance() {
	    try {
	        Class<GridPoint> cls = 
	            (Class<GridPoint>)Class.forName(className);
	        
	        return cls.getConstructor().newInstance();
	    } catch (ClassNotFoundException e) {
	        throw new RuntimeException(e);
	    } catch (Exception e) {
	    	throw new RuntimeException(e);
		}
	}
	

}
