/*
 * Re-runs room detection on an existing plan. Each level's walls are written out as text, rebuilt
 * by CsvLevelConverter into a new level, and the old level's name, number, scan, connection
 * points, activities, objects, ovens and users are copied across. The File and String overloads
 * first parse XML with DeusSaxParser and then end in the Plan overload. That overload changes the
 * plan it receives and returns that same plan.
 */
package be.dradenia.intec.wica.deus.converter;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.UUID;
import java.util.Vector;

public class RoomDetectionConverter {

    public Plan detect(File fPlan) throws Exception {
        DeusSaxParser parser = new DeusSaxParser(fPlan);
        Plan plan = parser.getPlan();
        return detect(plan);        
    }

    /**
     * The XML goes to a randomly named file in the system temp directory, which is deleted once
     * detection returns.
     */
    public Plan detect(String xml) throws Exception{
        File temp = new File(System.getProperty("java.io.tmpdir") + File.separator + UUID.randomUUID().toString());
        BufferedWriter bw = new BufferedWriter(new FileWriter(temp));
        bw.write(xml);
        bw.close();
        Plan plan = detect(temp);
        temp.delete();
        return plan;
    }

    public Plan detect(Plan oldPlan) throws Exception{
        System.out.println("detecting rooms....");
        Vector<Level> newLevels = new Vector<Level>();
        for (Level level : oldPlan.getLevels()) {
            // A wall bounding two rooms is written once for each room; getLevel later adds it to
            // the new level only once.
            StringBuffer sb = new StringBuffer();
            for (Room r : level.getRooms()) {
                for (Wall w : r.getWalls()) {
                    sb.append(getWallAsCsv(w));
                }
            }
            for (Wall w : level.getExtraWalls()) {
                sb.append(getWallAsCsv(w));
            }

            AbstractLevelConverter ac = new CsvLevelConverter(sb.toString());            
            Level newLevel = ac.getLevel();
            newLevel.setName(level.getName());
            newLevel.setNumber(level.getNumber());
            newLevel.setScan(level.getScan());
            newLevel.setDataConnPoints(level.getDataConnPoints());
            newLevel.setPowerConnPoints(level.getPowerConnPoints());                        
            newLevel.setActivities(level.getActivities());
            newLevel.setEnvObjects(level.getAllobjects());
            newLevel.setMicroWaveOvens(level.getAllMicroWaveOvens());
            newLevel.setWirelessUsers(level.getAllWirelessUsers());
            newLevels.add(newLevel);
        }
        oldPlan.setLevels(newLevels);
        // get_AccessPoints holds one vector per level index. Each access point is pointed at the
        // new level whose number equals that index, because the old level objects have just been
        // replaced.
        for (int levelno = 0; levelno < oldPlan.get_AccessPoints().size(); levelno++) {
            for (AccessPoint ap : (Vector<AccessPoint>) (Vector) oldPlan.get_AccessPoints().elementAt(levelno)) {
                for (Level level : oldPlan.getLevels()) {
                    if (levelno == level.getNumber()) {
                        ap.setLevel(level);
                    }
                }
            }
        }
        return oldPlan;
    }

    /**
     * Coordinates are cut to int by the cast, so 12.9 becomes 12, which is the integer form
     * CsvLevelConverter expects. The material must not be null, since getName is called on it. A
     * null type is written as the text "null". Material names containing ',' or ';' would shift
     * the fields when the text is read back.
     */
    private String getWallAsCsv(Wall wall) {
        StringBuffer sb = new StringBuffer();
        sb.append((int) wall.getPointA().getX());
        sb.append(",");
        sb.append((int) wall.getPointA().getY());
        sb.append(",");
        sb.append((int) wall.getPointB().getX());
        sb.append(",");
        sb.append((int) wall.getPointB().getY());
        sb.append(",");
        sb.append(wall.getThickness());
        sb.append(",");
        sb.append(wall.getMaterial().getName());
        sb.append(",");
        sb.append(wall.getType());
        sb.append(";");
        return sb.toString();
    }

}
