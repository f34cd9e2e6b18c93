package be.dradenia.intec.wica.deus.parser2;

import org.jgrapht.graph.DefaultWeightedEdge;

import be.dradenia.intec.wica.deus.model.Wall;

/**
 * The edge of the room detector's wall graph: one wall between two vertices. Its weight counts
 * the rooms the wall already bounds.
 */
public class WallEdge extends DefaultWeightedEdge {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setWall is called. The weight is read and set through the graph.
	 */
	private Wall wall;

	public Wall getWall() {
		return wall;
	}

	public void setWall(Wall wall) {
		this.wall = wall;
	}

}
