/*
 * Helpers for floor-plan geometry. They deduplicate walls and points by equals, and chain walls or
 * object sides that meet end to end into an ordered ring of corners, turned into an integer
 * java.awt.Polygon. They also give the signed shoelace area of such a polygon and a factorial.
 * Each chaining method starts from the first segment and keeps appending the far end of any unused
 * segment that touches the last point found.
 */
package be.dradenia.intec.wica.deus.support;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.ObjectSideImpl;

import java.awt.Polygon;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class Geotools {

	/**
	 * Keeps the first occurrence of each wall in level order. Vector.contains tests with equals,
	 * so this costs quadratic time in the wall count.
	 */
	public static Vector<Wall> getUniqueWalls(Level level) {
		Vector<Wall> unique = new Vector<Wall>();
		for (Wall z:level.getWalls()) {
			if (!unique.contains(z)) {
				unique.add(z);				
			}
		}
		return unique;
	}

	public static Vector<CustomPoint2D> getUniquePoints(Vector<CustomPoint2D> points) {
		Vector<CustomPoint2D> unique = new Vector<CustomPoint2D>();
		for (CustomPoint2D w:points) {
			if (!unique.contains(w))
				unique.add(w);
		}
		return unique;
	}
	
	public static double calculateArea(java.awt.Polygon polygon) {
		double area = 0;
		int npoints = polygon.npoints;
		// The shoelace sum starts with the closing term, which pairs point 0 with the last point,
		// so at least one point is needed. For (0,0),(2,0),(2,2),(0,2) the terms are 0, 4, 4 and
		// 0, giving 4.0. Reversing the point order flips the sign.
		area = polygon.ypoints[0] * polygon.xpoints[npoints - 1] - polygon.xpoints[0] * polygon.ypoints[npoints - 1];
		for (int i = npoints - 1; i > 0; --i) {
			area += polygon.ypoints[i] * polygon.xpoints[i - 1] - polygon.xpoints[i] * polygon.ypoints[i - 1];
		}
		return area / 2.0;
	}
	
	public static Polygon toPolygon(Vector<Wall>walls){
		Polygon p1= new Polygon();
		Vector<CustomPoint2D> points= new Vector<CustomPoint2D>();
		Set<Wall> seen = new HashSet<Wall>();
		
		Wall first = walls.firstElement();
		points.add(first.getPointA());
		points.add(first.getPointB());
		seen.add(first);
		
		CustomPoint2D lastPoint = first.getPointB();			
		// One pass over the walls can chain several of them. The loop stops only once it holds as
		// many points as there are walls, so the walls must link end to end.
		while (points.size() < walls.size()) {
			for (Wall wall:walls) {
				if (!seen.contains(wall)) {
					if (wall.getPointA().equals(lastPoint)) {
						seen.add(wall);
						points.add(wall.getPointB());
						lastPoint = wall.getPointB();
					} else if (wall.getPointB().equals(lastPoint)) {
						seen.add(wall);
						points.add(wall.getPointA());
						lastPoint = wall.getPointA();
					}
				}
			}
		}
		
		// This closes the ring. For a triangle A-B, B-C, C-A the loop collects A, B, C and stops,
		// and A is then appended again.
		if (!points.lastElement().equals(first.getPointA()))
			points.add(first.getPointA());
		
		
		 for (CustomPoint2D p:points)
			p1.addPoint((int)p.getX(), (int)p.getY());
		return p1;
	}
	
	/**
	 * This chains the sides the same way as toPolygon, but stores new CustomPoint2D copies built
	 * from each side's x and y.
	 */
	public static Polygon ObjecttoPolygon(Vector<ObjectSideImpl>sides){
		Polygon p1= new Polygon();
		Vector<CustomPoint2D> points= new Vector<CustomPoint2D>();
		Set<ObjectSideImpl> seen = new HashSet<ObjectSideImpl>();
		
		ObjectSideImpl first = sides.firstElement();
		points.add(new CustomPoint2D(first.getPointA().getX(),first.getPointA().getY()));
		points.add(new CustomPoint2D(first.getPointB().getX(),first.getPointB().getY()));
		seen.add(first);
		
		CustomPoint2D lastPoint = new CustomPoint2D(first.getPointB().getX(),first.getPointB().getY());			
		while (points.size() < sides.size()) {
			for (ObjectSideImpl side:sides) {
				if (!seen.contains(side)) {
					if (side.getPointA().equals(lastPoint)) {
						seen.add(side);
						points.add(new CustomPoint2D(side.getPointB().getX(),side.getPointB().getY()));
						lastPoint = new CustomPoint2D(side.getPointB().getX(),side.getPointB().getY());
					} else if (side.getPointB().equals(lastPoint)) {
						seen.add(side);
						points.add(new CustomPoint2D(side.getPointA().getX(),side.getPointA().getY()));
						lastPoint =new CustomPoint2D(side.getPointA().getX(),side.getPointA().getY());
					}
				}
			}
		}
		
		if (!points.lastElement().equals(first.getPointA()))
			points.add(new CustomPoint2D(first.getPointA().getX(),first.getPointA().getY()));
		
		
		 for (CustomPoint2D p:points)
			p1.addPoint((int)p.getX(), (int)p.getY());
		return p1;
	}
	
	/**
	 * Corners are returned in ring order, starting at the first wall's endpoint with the smaller
	 * x. Endpoints count as meeting within 0.1 units.
	 */
	public static Vector<CustomPoint2D> sortPoints(Vector<Wall>walls){
		
		// work on a copy so the caller's walls stay untouched
		Vector<Wall> walls2= new Vector<Wall>();
		for (Wall www:walls)
		{
			walls2.add(www);
		}
		
		Vector<CustomPoint2D> sortedpoints= new Vector<CustomPoint2D>();

		if (walls2.elementAt(0).getPointA().getX()<walls2.elementAt(0).getPointB().getX()){
			sortedpoints.add(walls2.elementAt(0).getPointA());
			sortedpoints.add(walls2.elementAt(0).getPointB());
			CustomPoint2D startpoint=walls2.elementAt(0).getPointA();
			CustomPoint2D lastaddedpoint=walls2.elementAt(0).getPointB();
			walls2.removeElementAt(0);
			// The walk ends when the last added point comes back within 0.1 of the start point.
			while (lastaddedpoint.distance(startpoint)>0.1){
				for (int i=0;i<walls2.size();i++){
					if (walls2.elementAt(i).getPointA().distance(lastaddedpoint)<0.1){
						sortedpoints.add(walls2.elementAt(i).getPointB());
						lastaddedpoint=walls2.elementAt(i).getPointB();
						walls2.removeElementAt(i);
						// Setting i to the size ends the for loop, so each pass uses one matched
						// wall and then searches again from the start of the shortened list.
						i=walls2.size();
					}
					
					else if (walls2.elementAt(i).getPointB().distance(lastaddedpoint)<0.1){
						sortedpoints.add(walls2.elementAt(i).getPointA());
						lastaddedpoint=walls2.elementAt(i).getPointA();
						walls2.removeElementAt(i);
						i=walls2.size();
					}
				}
		
			}
		}
		
		else{
			sortedpoints.add(walls2.elementAt(0).getPointB());
			sortedpoints.add(walls2.elementAt(0).getPointA());
			CustomPoint2D startpoint=walls2.elementAt(0).getPointB();
			CustomPoint2D lastaddedpoint=walls2.elementAt(0).getPointA();
			walls2.removeElementAt(0);
			while (lastaddedpoint.distance(startpoint)>0.1){
				for (int i=0;i<walls2.size();i++){
					if (walls2.elementAt(i).getPointA().distance(lastaddedpoint)<0.1){
						sortedpoints.add(walls2.elementAt(i).getPointB());
						lastaddedpoint=walls2.elementAt(i).getPointB();
						walls2.removeElementAt(i);
						i=walls2.size();
					}
					
					else if (walls2.elementAt(i).getPointB().distance(lastaddedpoint)<0.1){
						sortedpoints.add(walls2.elementAt(i).getPointA());
						lastaddedpoint=walls2.elementAt(i).getPointA();
						walls2.removeElementAt(i);
						i=walls2.size();
					}
				}
			}
		}
		
		// This prints only while some walls are still unused, and it prints the first point each
		// time.
		for (int i=0;i<walls2.size();i++)
			System.out.println("punt : "+sortedpoints.elementAt(0).toString());
		
		// The final point lies within 0.1 of the start, so it is dropped. A four-wall room gives
		// five points and returns four.
		sortedpoints.removeElementAt(sortedpoints.size()-1);
		return sortedpoints;
		
	}
		
	/**
	 * This is a recursive factorial in double. Any i of 1 or less, negatives included, gives 1.0,
	 * and faculty(4) gives 4·3·2·1 = 24.0.
	 */
	public static double faculty(int i){
		if (i<=1){
			return 1.0;
		}
		else
			return i*faculty(i-1);
	}
	
	
	
}
