/*
 * Declares a wall segment between two CustomPoint2D end points, with a material, thickness, loss,
 * type and XML form. Its Vector of rooms backs the room queries isCommonWallOf and getNextRoom.
 * Geometry helpers give its line, length, middle, intersection and common point with another wall,
 * and a contains test for grid points with a caller-given tolerance.
 */
package be.dradenia.intec.wica.deus.model;

import java.util.Vector;

public interface Wall {

	public GridPoint getMiddleGP();
	public boolean isCommonWallOf(Room room1, Room room2);
	public String toXml();
	public CustomPoint2D getPointA();
	public void setPointA(CustomPoint2D pointA);
	public CustomPoint2D getPointB();
	public void setPointB(CustomPoint2D pointB);
	public Material getMaterial();
	public void setMaterial(Material material);
	public double getThickness();
	public void setThickness(double thickness);
	public Vector<Room> getRooms();
	public void setRooms(Vector<Room> rooms);
	public CustomLine2D toLine2D();
	public boolean isExterior();
	public CustomPoint2D giveIntersect(Wall wall);
	public double getRico();
	public double getLoss();
	public String getType();
	public void setType(String type);
	public CustomPoint2D getMiddle();
	public boolean contains(GridPoint gp, double eps_local);
	public boolean isRealwall();
	public void setRealwall(boolean realwall);
	public double getLength();
	public GridPoint giveCommonPointWith(Wall w);
	public boolean samePointRicoRoom(Wall w);
	public Room getNextRoom(Room room);
	public boolean equals2(Wall wall);
	
}
