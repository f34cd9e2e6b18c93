/*
 * Builds a level from a text of wall records. Records are separated by ';' and fields by ',', in
 * the order x1, y1, x2, y2, thickness, material, type. The constructor parses every record, feeds
 * the walls to a RoomDetector and runs detection at once, so getRooms and getExtraWalls only read
 * the stored results. RoomDetectionConverter writes text in this format.
 */
package be.dradenia.intec.wica.deus.converter;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.MaterialImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;
import be.dradenia.intec.wica.deus.parser2.RoomDetector;

import java.util.List;

public class CsvLevelConverter extends AbstractLevelConverter {

    private RoomDetector rd;
    private String s;

    public CsvLevelConverter(String s) {
        this.s = s;
        rd = new RoomDetector();
        convert();
    }

    @Override
    public List<Wall> getExtraWalls() throws Exception {
        return rd.getExtraWalls();
    }

    @Override
    public List<Room> getRooms() {
        return rd.getRooms();
    }

    private void convert() {
        String[] ws = s.trim().split(";");
        for (int i = 0; i < ws.length; i++) {
            // The limit keeps a trailing empty field, such as the type of a wall whose type is "".
            String[] parts = ws[i].split(",", -1);
            // Records with fewer than seven fields, such as an empty piece between two ';', are
            // skipped without notice. Fields past the seventh are ignored. Coordinates must be
            // integers: "10.5" throws NumberFormatException.
            if (parts.length >= 7) {
                int x1 = Integer.parseInt(parts[0].trim());
                int y1 = Integer.parseInt(parts[1].trim());
                int x2 = Integer.parseInt(parts[2].trim());
                int y2 = Integer.parseInt(parts[3].trim());
                Double thickness = Double.parseDouble(parts[4].trim());
                String material = parts[5].trim();
                String type = parts[6].trim();
                Wall wall = new WallImpl(new CustomPoint2D(x1, y1), new CustomPoint2D(x2, y2));
                wall.setThickness(thickness);
                wall.setMaterial(new MaterialImpl(material));
                wall.setType(type);
                rd.addWall(wall);
            }
        }
        rd.runDetection();
        List<Room> rooms = rd.getRooms();
        System.out.println("CsvLevelConverter: found " + rooms.size() + " rooms.");
    }
}
