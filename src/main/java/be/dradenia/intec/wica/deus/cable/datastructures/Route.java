package be.dradenia.intec.wica.deus.cable.datastructures;

import java.util.Vector;

/**
 * The Class Route.
 * A route is part of the cable gutter, but only between two points.
 */
public class Route{
	
	/** The coordinates of a route. */
	private Vector<GraphPoint> routeGraphPoints;
	
	/** The total cost of a route. */
	private double cost;
	
	/** All information about this route. */
	private RouteInformation routeInformation;
	
	
    /**
     * Instantiates a new route.
     */
    public Route() {
    	routeGraphPoints = new Vector<GraphPoint>();
    	cost=0;
    	routeInformation=new RouteInformation();
    }
	
	   /**
   	 * Instantiates a new route.
   	 *
   	 * @param routeG path of the route as a vector of graphpoints
   	 * @param cost the cost of the final route
   	 */
	public Route(Vector<GraphPoint> routeG, double cost) {
		// The vector is kept, not copied, so later changes by the caller show up in the route.
		this.routeGraphPoints = routeG;
		// routeInformation starts empty here, as in the default constructor, until
		// setRouteInformation is called.
		this.cost = cost;
		this.routeInformation = new RouteInformation();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String result="";
		for (int i=0;i<routeGraphPoints.size();i++) {
			result=result+routeGraphPoints.get(i).toString();
			result=result+"\n";
		}
		// The total cost is added after every point, each point on its own line.
		result=result+"en totale kost "+this.cost;
		return result;
	}
	
	/**
	 * Gets the route graph points.
	 *
	 * @return the route graph points
	 */
	public Vector<GraphPoint> getRouteGraphPoints() {
		return routeGraphPoints;
	}
	
    /**
     * Gets the cost.
     *
     * @return the cost
     */
    public double getCost() {
    	return cost;
    }
    
    /**
     * Sets the cost.
     *
     * @param cost the new cost
     */
    public void setCost(double cost) {
    	this.cost=cost;
    }
    
    /**
     * Sets the information about the route.
     *
     * @param routeInformation the new route information
     */
    public void setRouteInformation(RouteInformation routeInformation) {
    	this.routeInformation = routeInformation;
    }
    
    /**
     * Gets the route information.
     *
     * @return the route information
     */
    public RouteInformation getRouteInformation() {
    	return this.routeInformation;
    }

    /**
     * Gets the holes.
     *
     * @return the number of holes
     */
    public int getHoles() {
    	return this.routeInformation.getTotalNumberOfHoles();
    }
}
