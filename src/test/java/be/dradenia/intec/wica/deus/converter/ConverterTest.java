/*
 * Runs the Remcom and TeleAtlas level converters, writes each plan through toXml(), and reads it
 * back with DeusSaxParser. Each plan must then show two 5 m x 6 m rooms that share a wall of the
 * expected material. The round trip checks the converted plan as the XML parser sees it, not only
 * the in-memory object.
 */
package be.dradenia.intec.wica.deus.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

/**
 * The imports of deus.test.Test: each converted plan is written with toXml() and read back.
 */
public class ConverterTest {

	private static Plan writeAndReadBack(AbstractLevelConverter converter) throws Exception {
		File xml = File.createTempFile("import", ".xml");
		xml.deleteOnExit();
		// Written as ISO-8859-1 bytes so that the parser reads back the same characters.
		Files.write(xml.toPath(), converter.getPlan().toXml().getBytes("ISO-8859-1"));
		return new DeusSaxParser(xml).getPlan();
	}

	/** Two 5 m x 6 m rooms side by side, the shared wall of the second material. */
	private static void assertTwoRooms(Plan plan, String sharedMaterial) {
		assertEquals(2, plan.getLevels().get(0).getRooms().size());
		for (Room room : plan.getLevels().get(0).getRooms()) {
			// Plan coordinates are in cm, so a 5 m x 6 m room has 500 x 600 bounds.
			assertEquals(500, room.toPolygon().getBounds().width);
			assertEquals(600, room.toPolygon().getBounds().height);
		}
		boolean shared = false;
		// The shared wall is found as a vertical wall (equal x at both ends) that bounds two
		// rooms. The flag takes the material result of the last such wall.
		for (Wall wall : plan.getLevels().get(0).getWalls())
			if (wall.getPointA().getX() == wall.getPointB().getX() && wall.getRooms().size() == 2)
				shared = wall.getMaterial().getName().equals(sharedMaterial);
		assertTrue(shared);
	}

	@Test
	public void remcomFloorPlanBecomesAPlan() throws Exception {
		File flp = new File(getClass().getResource("/import/tworooms.flp").toURI());
		assertTwoRooms(writeAndReadBack(new RemcomLevelConverter(flp)), "Brick");
	}

	@Test
	public void teleAtlasWallRecordsBecomeAPlan() throws Exception {
		// Each record holds x1,y1,x2,y2, a thickness and a material code. The six outer walls are
		// 30 thick with code 3, and the divider at x = 5 is 10 thick with code 1. The check
		// expects Concrete walls at 30 and every other wall at 10.
		String records = "0,0,5,0,30,3;5,0,10,0,30,3;10,0,10,6,30,3;10,6,5,6,30,3;5,6,0,6,30,3;0,6,0,0,30,3;"
				+ "5,0,5,6,10,1;";
		Plan plan = writeAndReadBack(new TeleAtlasLevelConverter(records));
		assertTwoRooms(plan, "Layered Drywall");
		for (Wall wall : plan.getLevels().get(0).getWalls())
			assertEquals(wall.getMaterial().getName().equals("Concrete") ? 30 : 10, wall.getThickness(), 0);
	}
}
