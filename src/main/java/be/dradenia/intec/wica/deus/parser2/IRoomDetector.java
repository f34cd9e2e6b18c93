/*
 * Declares a room detector exposing its detected rooms and extra walls.
 */
package be.dradenia.intec.wica.deus.parser2;

import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.List;

public interface IRoomDetector {
	
	public List<Room> getRooms();
	
	public List<Wall> getExtraWalls();

}
