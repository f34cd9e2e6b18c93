/*
 * Sorts rooms by area from smallest to largest, taking the absolute value so that a negative
 * signed area sorts by its size.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Room;

import java.util.Comparator;

public class RoomSortByArea implements Comparator<Room> {

	@Override
	public int compare(Room o1, Room o2) {
		Double a1=Math.abs(o1.signedArea());
		Double a2=Math.abs(o2.signedArea());

		return a1.compareTo(a2);
		
	}

}
