/*
 * Orders walls by their Euclidean length divided by 100 and truncated, so walls whose lengths fall
 * in the same hundred compare equal.
 */
package be.dradenia.intec.wica.deus.converter;

import be.dradenia.intec.wica.deus.model.Wall;

import java.util.Comparator;

public class WallLengthComparator implements Comparator<Wall>
{
	@Override
	public int compare(Wall o1, Wall o2)
	{
		Double l1 = getWallLength(o1);
		Double l2 = getWallLength(o2);
		
		return l1.compareTo(l2);
	}
	
	private double getWallLength(Wall w)
	{
		// Math.round returns a long, so the division is integral: a length of 1234.6 rounds to
		// 1235 and yields 12.0.
		return Math.round(Math.sqrt(Math.pow(w.getPointB().getX() - w.getPointA().getX(), 2) + Math.pow(w.getPointB().getY() - w.getPointA().getY(), 2))) / 100L;
	}
}
