/*
 * Reads a floor-plan text file made of begin_<Material> and begin_<face> blocks and turns it into
 * a level. convert reads the file twice. The first pass maps material keys to materials and finds
 * the smallest x, the smallest y and the largest y over all vertex pairs. The second pass builds
 * one wall per face from its first two vertices, scaled by 100, shifted and flipped vertically.
 * The walls are then merged and split by the base-class helpers and handed to the RoomDetector,
 * which runs detection inside the constructor.
 */
package be.dradenia.intec.wica.deus.converter;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.MaterialImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class RemcomLevelConverter extends AbstractLevelConverter {

    /**
     * One distance serves both for snapping nearby endpoints together and for the on-wall test
     * when splitting.
     */
    private double margin = 5d;

    public RemcomLevelConverter(File fRC) throws Exception {
        convert(fRC);
    }

    /**
     * The bytes are written to a file in the system temp directory under a random name, converted,
     * and the file is then deleted.
     */
    public RemcomLevelConverter(byte[] rc) throws Exception {
        String prefix = System.getProperty("java.io.tmpdir") + File.separator + UUID.randomUUID().toString();
        System.out.println("Remcom conversion: temporary prefix = " + prefix);
        File fRC = new File(prefix + ".flp");
        if (fRC.exists()) {
            fRC.delete();
        }

        FileOutputStream fos = new FileOutputStream(fRC);
        fos.write(rc);
        fos.close();

        convert(fRC);
        fRC.delete();
    }

    private void convert(File fRC) throws Exception {
        System.out.println("converting " + fRC.getCanonicalPath());
        BufferedReader br = new BufferedReader(new FileReader(fRC));
        String line = null;
        int id = 0;

        Hashtable<String, Material> materials = new Hashtable<String, Material>();

        String material_begin_flag = "begin_<Material>";
        String face_begin_flag = "begin_<face>";
        String coordinate_begin_flag = "nVertices 4";

        int xmin = Integer.MAX_VALUE;
        int ymin = Integer.MAX_VALUE;
        int ymax = Integer.MIN_VALUE;

        //NAIIVE : look for minimum coords -> 0,0
        while ((line = br.readLine()) != null) {
            line = line.replace("&lt;", "<");
            if (line.contains(material_begin_flag)) {
                // The material name is the text after the flag and one separator character. The
                // key comes from the next line, from its tenth character on, and faces look
                // materials up by the same slice of their Material line.
                String value = line.substring(material_begin_flag.length() + 1).trim();
                line = br.readLine();
                String key = line.substring(9);
                materials.put(key, new MaterialImpl(value));
                System.out.println("encountered material " + value);
            } else if (line.equalsIgnoreCase(coordinate_begin_flag)) {
                String[] a_coords = br.readLine().split(" ");
                String[] b_coords = br.readLine().split(" ");
                Integer ax = Math.round(100 * Float.parseFloat(a_coords[0]));
                Integer ay = Math.round(100 * Float.parseFloat(a_coords[1]));
                Integer bx = Math.round(100 * Float.parseFloat(b_coords[0]));
                Integer by = Math.round(100 * Float.parseFloat(b_coords[1]));

                if (ax < xmin) {
                    xmin = ax;
                }
                if (bx < xmin) {
                    xmin = bx;
                }
                if (ay < ymin) {
                    ymin = ay;
                }
                if (by < ymin) {
                    ymin = by;
                }

                if (ay > ymax) {
                    ymax = ay;
                }
                if (by > ymax) {
                    ymax = by;
                }
            }
        }

        br.close();

        List<Wall> walls = new ArrayList<Wall>();
        br = new BufferedReader(new FileReader(fRC));
        while ((line = br.readLine()) != null) {
            line = line.replace("&lt;", "<");
            if (line.contains(face_begin_flag)) {
                // Each face must be followed by a line containing "Material" and later by an
                // "nVertices 4" line, because these loops read forward until they find them.
                while (!line.contains("Material")) {
                    line = br.readLine();
                    line = line.replace("&lt;", "<");
                }
                // A key that no material block defined gives a null material.
                Material material = materials.get(line.substring(9));
                while (!line.equalsIgnoreCase(coordinate_begin_flag)) {
                    line = br.readLine();
                    line = line.replace("&lt;", "<");
                }
                float hundred = 100f;
                String[] a_coords = br.readLine().split(" ");
                String[] b_coords = br.readLine().split(" ");
                // x becomes x - xmin + 200, and y becomes ymax - y + 200, which flips the axis.
                // For example, with xmin -150, a scaled x of 50 maps to 400; with ymax 300, a
                // scaled y of 100 maps to 400, ymax maps to 200 and ymin maps to ymax - ymin +
                // 200.
                Integer ax = Math.round(100 * Float.parseFloat(a_coords[0])) - xmin + 200;
                Integer ay = (ymax + ymin) - (Math.round(100 * Float.parseFloat(a_coords[1]))) - ymin + 200;
                Integer bx = Math.round(100 * Float.parseFloat(b_coords[0])) - xmin + 200;
                Integer by = (ymax + ymin) - (Math.round(100 * Float.parseFloat(b_coords[1]))) - ymin + 200;
                CustomPoint2D a = new CustomPoint2D(ax, ay);
                CustomPoint2D b = new CustomPoint2D(bx, by);
                // Every wall gets a fixed thickness of 10 and no type.
                Wall newWall = new WallImpl(a, b, 10d, null, null, null);
                newWall.setMaterial(material);
                walls.add(newWall);
            }
        }

        br.close();

        System.out.println("NEW: " + walls.size() + " walls detected.");

        // These points are counted only for the log line; the set is cleared right after.
        Set<CustomPoint2D> uniquePoints = new HashSet<CustomPoint2D>();
        int total = 0;
        for (Wall w : walls) {
            total += 2;
            uniquePoints.add(w.getPointA());
            uniquePoints.add(w.getPointB());
        }

        System.out.println(total + " points, " + uniquePoints.size() + " unique.");

        uniquePoints.clear();

        // Merging runs before splitting so that endpoints nearly on a wall already share
        // coordinates with the points they were snapped to.
        mergeNearbyCoordinates(walls, margin);

        splitOverlappingWalls(walls, margin);

        for (Wall w : walls) {
            rd.addWall(w);
        }
        // Detection runs once, after all walls have been added.
        rd.runDetection();
    }

    @Override
    public List<Room> getRooms() throws Exception {
        return rd.getRooms();
    }

    @Override
    public List<Wall> getExtraWalls() throws Exception {
        return rd.getExtraWalls();
    }
}
