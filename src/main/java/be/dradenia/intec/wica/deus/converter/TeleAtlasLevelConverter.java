/*
 * Turns a shapefile triple into walls and rooms: an external Perl script reads the files sharing
 * one path prefix and prints semicolon-separated wall records, which convert parses, rescales into
 * integer plan coordinates and hands to the RoomDetector in rd before running detection. The
 * byte-array constructor first writes the three arrays to temporary files so the same path logic
 * applies, and the string constructor skips the script and parses given text directly. getRooms
 * and getExtraWalls return what rd detected.
 */
package be.dradenia.intec.wica.deus.converter;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.MaterialImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;
import be.dradenia.intec.wica.deus.parser2.RoomDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TeleAtlasLevelConverter extends AbstractLevelConverter
{

    public TeleAtlasLevelConverter(File shp, File shx, File dbf)
            throws Exception
    {
        convert(getCsv(shp, shx, dbf));
    }

    public TeleAtlasLevelConverter(byte[] shp, byte[] shx, byte[] dbf)
            throws Exception
    {
        rd = new RoomDetector();

        // All three temporary files share one random prefix in the system temp directory, because
        // getCsv derives the prefix from the dbf path alone and passes only that to the script;
        // the UUID keeps separate conversions from sharing file names.
        String prefix = System.getProperty("java.io.tmpdir") + File.separator + UUID.randomUUID().toString();
        System.out.println("TA conversion: temporary prefix = " + prefix);

        FileOutputStream fos = null;
        File fDBF = new File(prefix + ".dbf");
        File fSHP = new File(prefix + ".shp");
        File fSHX = new File(prefix + ".shx");

        if (fDBF.exists())
        {
            fDBF.delete();
        }
        if (fSHP.exists())
        {
            fSHP.delete();
        }
        if (fSHX.exists())
        {
            fSHX.delete();
        }

        fos = new FileOutputStream(fDBF);
        fos.write(dbf);
        fos.close();

        fos = new FileOutputStream(fSHP);
        fos.write(shp);
        fos.close();

        fos = new FileOutputStream(fSHX);
        fos.write(shx);
        fos.close();

        convert(getCsv(fSHP, fSHX, fDBF));

        // Deletion comes after getCsv has waited for the script to exit, so the script has
        // finished with the files.
        fDBF.delete();
        fSHP.delete();
        fSHX.delete();
    }

    /**
     * Parses an already produced record string in the format convert expects, without running the
     * script.
     */
    public TeleAtlasLevelConverter(String s)
    {
        rd = new RoomDetector();
        convert(s);
    }

    @Override
    public List<Room> getRooms() throws Exception
    {
        return rd.getRooms();
    }

    @Override
    public List<Wall> getExtraWalls() throws Exception
    {
        return rd.getExtraWalls();
    }

    private String getCsv(File shp, File shx, File dbf) throws Exception
    {
        // The prefix is the canonical dbf path minus its last extension, e.g. /tmp/abc.dbf gives
        // /tmp/abc; the shp and shx arguments are not used here, only this prefix is passed to the
        // script.
        String prefix = dbf.getCanonicalPath().substring(0, dbf.getCanonicalPath().lastIndexOf('.'));
        System.out.println("prefix = " + prefix);
        String[] cmd = new String[3];
        cmd[0] = "perl";
        cmd[1] = "/var/www/html/deus/temp/test.pl";
        cmd[2] = prefix;

        Process p = Runtime.getRuntime().exec(cmd);
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // The error stream is read beside the output, so a script that writes much to it cannot
        // block while its output is still being read here.
        BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        Thread errors = new Thread(() -> err.lines().forEach(l -> System.out.println("ERROR: " + l)));
        errors.start();

        // Lines are appended without any separator, so records must be delimited by ';' in the
        // script output; readLine already drops line ends, and the replace calls strip any
        // carriage return or newline left inside a line.
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = in.readLine()) != null)
        {
            line = line.replace("\n", "");
            line = line.replace("\r", "");
            sb.append(line);
        }

        // Both streams are drained before waitFor, so the exit status is read only after all
        // output is consumed; a non-zero status becomes an exception and nothing is parsed.
        errors.join();

        int status = p.waitFor();
        if (status != 0)
        {
            throw new Exception("An error has occurred while converting the shapefile. exit status = " + status);
        }

        return sb.toString();
    }

    /**
     * Each ';'-separated record is x1,y1,x2,y2,thickness,material; records with fewer than six
     * comma fields are skipped, e.g. the lone empty string left by blank input. A non-numeric
     * coordinate or thickness makes parseDouble throw out of the constructor.
     */
    private void convert(String s)
    {
        String[] ws = s.trim().split(";");
        int count = 0;
        // count and unique only feed the log line below: every accepted record adds two points,
        // and unique holds the distinct x values.
        Set<Double> unique = new HashSet<Double>();
        // The minima start at the largest double and ymax at its negative, so the first accepted
        // record sets all three; no x maximum is kept because x is only shifted, not flipped.
        double xmin = Double.MAX_VALUE;
        double ymin = Double.MAX_VALUE;
        double ymax = -Double.MAX_VALUE;
        List<Wall> walls = new ArrayList<Wall>();
        for (int i = 0; i < ws.length; i++)
        {
            String[] parts = ws[i].split(",");
            if (parts.length >= 6)
            {
                double x1 = Double.parseDouble(parts[0]);
                double y1 = Double.parseDouble(parts[1]);
                double x2 = Double.parseDouble(parts[2]);
                double y2 = Double.parseDouble(parts[3]);

                if (x1 < xmin)
                {
                    xmin = x1;
                }
                if (x2 < xmin)
                {
                    xmin = x2;
                }
                if (y1 < ymin)
                {
                    ymin = y1;
                }
                if (y2 < ymin)
                {
                    ymin = y2;
                }

                if (y1 > ymax)
                {
                    ymax = y1;
                }
                if (y2 > ymax)
                {
                    ymax = y2;
                }
                
                count += 2;
                unique.add(x1);
                unique.add(x2);

                Double thickness = Double.parseDouble(parts[4].trim());
                Wall wall = new WallImpl(new CustomPoint2D(x1, y1), new CustomPoint2D(x2, y2));
                wall.setThickness(getThickness(thickness));
                wall.setMaterial(getMaterial(parts[5].trim()));
                walls.add(wall);
            }
        }
        System.out.println(walls.size() + " walls.");
        System.out.println(count + " points, " + unique.size() + " unique.");

        // After this ymax holds the height of the bounding box. Each point is shifted so the
        // smallest x and y become 0, y is flipped, then scaled by 100, floored and offset by 100;
        // e.g. with xmin 10, ymin 20 and original ymax 50, the point (12.5, 25) becomes (350,
        // 2600).
        ymax -= ymin;
        for (Wall w : walls)
        {
            w.getPointA().setLocation(getCoordinate(w.getPointA().getX() - xmin) + 100, getCoordinate(ymax - (w.getPointA().getY() - ymin)) + 100);
            w.getPointB().setLocation(getCoordinate(w.getPointB().getX() - xmin) + 100, getCoordinate(ymax - (w.getPointB().getY() - ymin)) + 100);
            // Walls reach rd before mergeNearbyCoordinates runs on the same objects, and detection
            // runs last, after both.
            rd.addWall(w);
        }
        mergeNearbyCoordinates(walls, 5.0);
        rd.runDetection();
    }

    /**
     * Floors toward negative infinity, e.g. 2.349 becomes 234; inputs here are never negative
     * because they are offsets from the minima.
     */
    private int getCoordinate(double d)
    {
        return (int) Math.floor(100 * d);
    }

    /**
     * Two thickness classes: e.g. 20 gives 10.0 and 20.5 gives 30.0.
     */
    private double getThickness(double t)
    {
        if (t <= 20)
        {
            return 10.0;
        }
        return 30.0;
    }

    /**
     * Codes 2 and 4 both map to Brick; any other code, including an empty field, yields Metal. The
     * map is rebuilt on each call and each wall gets its own MaterialImpl.
     */
    private Material getMaterial(String m)
    {
        Map<String, String> names = new HashMap<String, String>();
        names.put("1", "Layered Drywall");
        names.put("2", "Brick");
        names.put("3", "Concrete");
        names.put("4", "Brick");
        names.put("5", "Wood");
        names.put("9", "Glass");

        if (names.containsKey(m))
        {
            return new MaterialImpl(names.get(m));
        }

        return new MaterialImpl("Metal");
    }
}
