package be.dradenia.intec.wica.deus.cable.datastructures;

/**
 * The Class GraphEdge: Edge in an graph between two graphpoints and with a certain weight on it.
 */
public class GraphEdge{
	
	/** The starting GP. */
	public GraphPoint startGP;
	
	/** The ending GP. */
	public GraphPoint endGP;
	
	/** The weight (length). */
	public double weight;

	/**
	 * Instantiates a new graph edge without startGP and endGP and with weight 0.
	 */
	public GraphEdge() {
		this.startGP=null;
		this.endGP=null;
		this.weight=0;
	}
	
	
	/**
	 * Graph edge with 2 points and a weight.
	 *
	 * @param startGP first point of the edge
	 * @param endGP ending point of the edge
	 * @param weight	weight on the edge
	 */
	public GraphEdge(GraphPoint startGP, GraphPoint endGP, double weight) {
		
		this.startGP = startGP;
		this.endGP = endGP;
		this.weight = weight;
	}
	
	/**
	 * Gets the edge starting point.
	 *
	 * @return the first point of the edge
	 */
	public GraphPoint getEdgeStart() {
		
		return startGP;
	}
	
	/**
	 * Gets the edge ending point.
	 *
	 * @return the last point of the edge
	 */
	public GraphPoint getEdgeEnd() {
		
		return endGP;
	}
	
	/**
	 * Gets the weight.
	 *
	 * @return the weight on the graphedge
	 */
	public double getWeight() {
		
		return weight;
	}
	
	/**
	 * Boolean: Checks if 2 edges are equal, in either direction.
	 *
	 * @param edge2 edge to compare with
	 * @return true, if both graphedges are equal
	 */
	public boolean equals(GraphEdge edge2) {
		// The edge is undirected: A to B matches B to A. Weights count as equal within 0.001.
		if((this.startGP.equals(edge2.getEdgeStart()) == true) && (this.endGP.equals(edge2.getEdgeEnd()) == true) && (Math.abs(this.weight-edge2.getWeight())<0.001 == true)) {
			return true;
		}
		
		else if((this.endGP.equals(edge2.getEdgeStart()) == true) && (this.startGP.equals(edge2.getEdgeEnd()) == true) && (Math.abs(this.weight-edge2.getWeight())<0.001 == true)) {
			return true;
		}
		
		else {
			return false;
		}
	}
	
	/**
	 * Contains graph point.
	 *
	 * @param point the graphpoint to search for
	 * @return 0 if the graphpoint is the start of the edge,
	 * 		   1 if the graphpoint is the end of the edge,
	 * 		   -1 if the edge does not contain the graphpoint
	 */
	public int containsGraphPoint(GraphPoint point) {
		// If both ends equal point, 0 is returned because the start is checked first.
		if(this.startGP.equals(point)) return 0;
		else if(this.endGP.equals(point)) return 1;		
		else return -1;
	}
	
	/**
	 * To string.
	 *
	 * @return all information about the graphedge
	 */
	public String toString() {
		// A room-less endpoint shows "null" as room.
		String result = "("+this.startGP.x+","+this.startGP.y+")"+(this.startGP.getRoom()==null ? "null" : String.valueOf(this.startGP.getRoom().signedArea()))+" , ("+this.endGP.x+","+this.endGP.y+")"+(this.endGP.getRoom()==null ? "null" : String.valueOf(this.endGP.getRoom().signedArea()))+", weight= "+this.weight;
		return result;
	}
	
}
