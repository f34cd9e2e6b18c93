/*
 * Base for converters that turn wall data into a Plan. Subclasses supply the rooms and extra
 * walls, found by a RoomDetector, and getLevel and getPlan wrap them in a single Level and a
 * one-level Plan. Two helpers tidy a raw wall list in place before detection:
 * mergeNearbyCoordinates snaps endpoints together, and splitOverlappingWalls cuts walls at
 * endpoints that lie on them. RemcomLevelConverter calls them in that order, so the split test
 * sees endpoints that have already been merged.
 */
package be.dradenia.intec.wica.deus.converter;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.LevelImpl;
import be.dradenia.intec.wica.deus.model.impl.PlanImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;
import be.dradenia.intec.wica.deus.parser2.ReparsingSimplifier;
import be.dradenia.intec.wica.deus.parser2.RoomDetector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public abstract class AbstractLevelConverter {

    /**
     * The detector that subclasses feed walls into and read rooms from.
     */
    protected RoomDetector rd;

    public AbstractLevelConverter() {
        rd = new RoomDetector();
    }

    public abstract List<Room> getRooms() throws Exception;
    public abstract List<Wall> getExtraWalls() throws Exception;

    /**
     * getRooms is called once here. A wall bounding two rooms is added to the level only once,
     * because the contains check compares it with the walls already collected. Extra walls are
     * appended without that check.
     */
    public Level getLevel() throws Exception {
        Level level = new LevelImpl();
        for (Room r : getRooms()) {
            r.setLevel(level);
            level.getRooms().add(r);
            for (Wall w : r.getWalls()) {
                if (!level.getWalls().contains(w)) {
                    level.getWalls().add(w);
                }
            }
        }
        for (Wall w : getExtraWalls()) {
            level.getExtraWalls().add(w);
        }
        return level;
    }

    /**
     * createAPvector runs on the level before simplification. The plan returned is whatever
     * ReparsingSimplifier produces, which need not be the same object as the one built here.
     */
    public Plan getPlan() throws Exception {
        Plan plan = new PlanImpl();
        Vector<Level> levels = new Vector<Level>();
        levels.add(getLevel());
        plan.setLevels(levels);
        for (Level level : levels) {
            level.createAPvector();
        }
        ReparsingSimplifier rs = new ReparsingSimplifier();
        plan = rs.simplify(plan);
        return plan;
    }


    /**
     * Each pass looks for the first endpoint that lies on a wall (contains within margin) while
     * being more than 0.1 from both ends of that wall. It replaces that wall with two walls
     * meeting at the endpoint, then starts scanning again from the beginning. The point set is
     * built once, before the loop. For example, wall (0,0)-(100,0) and an endpoint (40,0) give
     * (0,0)-(40,0) and (100,0)-(40,0), so the second piece runs from B back to the point.
     */
    protected void splitOverlappingWalls(List<Wall> walls, double margin) {
        Set<CustomPoint2D> uniquePoints = new HashSet<CustomPoint2D>();
        int total = 0;
        for (Wall w : walls) {
            total += 2;
            uniquePoints.add(w.getPointA());
            uniquePoints.add(w.getPointB());
        }

        List<Wall> toAdd = new ArrayList<Wall>();
        List<Wall> toRemove = new ArrayList<Wall>();

        boolean testing = false;
        boolean steady = true;
        int iterations = 0;
        do {
            iterations++;
            steady = true;
            for (CustomPoint2D p : uniquePoints) {
                for (Wall w : walls) {

                    // The new pieces copy thickness, material and type, but get null in the fifth
                    // slot.
                    if (w.getPointA().distance(p) > 0.1 && w.getPointB().distance(p) > 0.1 && w.contains(new GridPointImpl(p), margin)) {

                        toRemove.add(w);
                        Wall segment1 = new WallImpl(w.getPointA(), p, w.getThickness(), w.getMaterial(), null, w.getType());
                        Wall segment2 = new WallImpl(w.getPointB(), p, w.getThickness(), w.getMaterial(), null, w.getType());

                        toAdd.add(segment1);
                        toAdd.add(segment2);

                        steady = false;
                    }
                    // At most one split is recorded per pass, which keeps toRemove
                    // from holding the same wall twice.
                    if (!steady) {
                        break;
                    }
                }
                if (!steady) {
                    break;
                }
            }
            walls.removeAll(toRemove);
            walls.addAll(toAdd);
            toRemove.clear();
            toAdd.clear();
        } while (!steady && iterations<5000);
        System.out.println("after splitting overlapping walls (" + iterations + " iterations): " + walls.size() + " walls detected.");
    }

    /**
     * Works greedily in list order. Each endpoint is moved onto the first point already seen that
     * lies closer than range; if none does, the endpoint joins the set. For example, with range 5
     * and a first wall (0,0)-(100,0), a later endpoint (2,1) lies about 2.24 away and becomes
     * (0,0). Which candidate wins, when several are in range, follows HashSet iteration order.
     */
    protected void mergeNearbyCoordinates(List<Wall> walls, double range) {
        Set<CustomPoint2D> uniquePoints = new HashSet<CustomPoint2D>();
        for (Wall w : walls) {
            boolean matchA = false;
            boolean matchB = false;
            for (CustomPoint2D p : uniquePoints) {
                if (!w.getPointA().equals(p) && w.getPointA().distance(p) < range) {
                    matchA = true;
                    w.setPointA(p);
                    break;
                }

            }
            if (!matchA) {
                uniquePoints.add(w.getPointA());
            }

            // The set already holds this wall's own A end, so when A and B are closer than range,
            // B snaps onto A and the wall shrinks to zero length.
            for (CustomPoint2D p : uniquePoints) {
                if (!w.getPointB().equals(p) && w.getPointB().distance(p) < range) {
                    matchB = true;
                    w.setPointB(p);
                    break;
                }
            }
            if (!matchB) {
                uniquePoints.add(w.getPointB());
            }
        }
        System.out.println(uniquePoints.size() + " unique points after merging nearby coordinates.");
    }
}
