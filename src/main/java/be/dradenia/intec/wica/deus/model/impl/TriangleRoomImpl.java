package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.Vector;

/**
 * Representation of a triangular part of a room.
 */
public class TriangleRoomImpl extends RoomImpl {

	public Room containingroom;

	/**
	 * Constructor of the triangleroom
	 * @param containingroom the room in which the triangle lies
	 */
	public TriangleRoomImpl(Room containingroom) {
		this.containingroom=containingroom;
	}

	/**
	 * Get the triangles of the containing room that are adjacent to the walls of this triangle.
	 * The triangle itself is removed from the result.
	 *
	 * @return A vector of all adjacent triangles.
	 */

	public Vector<TriangleRoomImpl> getNeighbourTriangles(){

		Vector<TriangleRoomImpl> adj=this.containingroom.giveAdjacentTriangles(this.getWalls());

		// the result must not contain the triangle itself
		for(int i =0;i<adj.size();i++){
			if(adj.elementAt(i).equals(this)){
				adj.removeElementAt(i);}
		}

		return adj;
	}

	/**
	 * Get a certain adjacent triangle from a wall.
	 * @param wall is the certain wall.
	 */

	public TriangleRoomImpl getNeighbourTriangle(Wall wall){

		// Every triangle of the containing room is scanned; the first one, other than this one,
		// that has the wall among its walls is the neighbour.
		Vector<TriangleRoomImpl> alltriangles= containingroom.getTriangles();

		Vector<TriangleRoomImpl> adj = new Vector<TriangleRoomImpl>();

		for(int i=0;i<alltriangles.size();i++){
			if(alltriangles.elementAt(i).contains(wall)){
				adj.addElement(alltriangles.elementAt(i));}
			}


		//original list must not contain the room.

		for(int i=0;i<adj.size();i++){
			if(adj.elementAt(i).equals(this)) adj.removeElementAt(i);
		}

		// A null result means the wall borders no other triangle, such as an outer wall of the
		// room.
		if(adj.size()==0){return null;}

		return adj.elementAt(0);
	}

	public Room getContainingroom() {
		return containingroom;
	}
	public void setContainingroom(Room containingroom) {
		this.containingroom = containingroom;
	}
	
	/**
	 * Method that declares if given wall is a wall of the triangle. 
	 */
	public boolean contains(Wall muur)
	{
		// The walls are copied so that matching goes through Vector.contains, which uses
		// WallImpl.equals and so ignores the order of end points.
		Vector<Wall> walvector= new Vector<Wall>();
		for(Wall wwall : getWalls())
		{
			walvector.add(wwall);
		}

		if(walvector.contains(muur))
			return true;
		else
			return false;
	}
	
	/**
	 * Method that declares if given point is a point of the triangle. 
	 */
	public boolean contains(GridPoint gp)
	{
		if(this.toPolygon().contains(gp.getX(), gp.getY()))
			return true;
		else
			return false;
	}

	
	/**
	 * Method to print the coordinates of the triangle 
	 */
	public void printTriangle(){
		for (int i=0; i< this.getWalls().size();i++) {
			System.out.println("Trianglewall "+this.getWalls().elementAt(i));
		}
		System.out.println("");
	}

	


}
