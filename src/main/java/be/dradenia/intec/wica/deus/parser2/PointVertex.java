/*
 * A named point with integer coordinates that carries a count of free degrees, starting at 0. Its
 * natural order puts larger y first and breaks ties by smaller x.
 */
package be.dradenia.intec.wica.deus.parser2;

import java.awt.Point;

public class PointVertex extends Point implements Comparable<PointVertex> {

	private String name;
	private Integer freeDegrees; // indicating the degrees that are not yet

	// assigned to an edge

	public PointVertex(int x, int y, String name) {
		super(x, y);
		this.name = name;
		this.freeDegrees = 0;
	}

	public void setFreeDegrees(Integer freeDegrees) {
		this.freeDegrees = freeDegrees;
	}

	public Integer getFreeDegrees() {
		return freeDegrees;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name + "[" + this.x + ", " + this.y + "]";
	}

	/**
	 * Example: (1,5) against (2,3) gives dy = -1, so (1,5) sorts first; (1,5) against (2,5) gives
	 * dy = 0, so dx = -1 decides.
	 */
	public int compareTo(PointVertex o) {
		Integer X = this.x;
		Integer Y = this.y;
		int dx = X.compareTo(o.x);
		int dy = -Y.compareTo(o.y);
		if (dy == 0)
			return dx;
		if (dx == 0)
			return dy;
		return dy;
	}

}
