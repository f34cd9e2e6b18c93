/*
 * Models a path as an ordered list of walls and turns it into a propagation distance, an
 * interaction loss and an arrival angle for a receiver point. distanceAlongTrajectory walks the
 * walls, finds the room between each pair of consecutive walls and, in non-convex rooms, routes
 * through triangle edges found by a depth-first search over the room's triangulation. The
 * resulting chain of wall midpoints is then thinned greedily, so each kept point links to the
 * farthest later point whose straight segment crosses only walls already on the path. The
 * stillBetterThan overloads, getTotalLoss and the geometric contains and SameAs checks support
 * comparing and deduplicating candidate trajectories by summed wall loss.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.support.Rn;

import java.util.Vector;

public class TrajectoryImpl implements Trajectory {
    /**
     * Walls of the path. Neither the Vector constructor nor setTrajectorywalls copies the list, so
     * it may be shared with the caller.
     */
    private Vector<Wall> trajectorywalls;
    /**
     * Stays false until a wall list is assigned or a wall is added. getTotalLoss uses it to tell
     * an unset trajectory (10000) from an assigned empty one (0).
     */
    private boolean lossSet = false;
    /**
     * Arrival angle from the last call of distanceAlongTrajectory, taken from Rn.giveRico on the
     * final segment.
     */
    private double AoA = 0;
    /**
     * Length from the last call of distanceAlongTrajectory, equal to its ret[0].
     */
    private double dist = 0.0;

    @Override
    public double getAoA() {
        return AoA;
    }

    @Override
    public void setAoA(double aoA) {
        AoA = aoA;
    }

    @Override
    public double getDist() {
        return dist;
    }

    @Override
    public void setDist(double dist) {
        this.dist = dist;
    }

    /**
     * Returns {path length, summed interaction loss, arrival angle} and also stores the length and
     * angle in dist and AoA. The caller's allwalls is modified: every wall used by the path that
     * it lacks is appended. When AP and Rx lie in different rooms, the trajectory must hold at
     * least one wall, since element 0 is read unconditionally.
     */
    @Override
    public double[] distanceAlongTrajectory(GridPoint Rx, AccessPoint ap, Vector<Wall> allwalls) {

        double[] ret = new double[3];
        double distance = 0.0;
        double interactionloss = 0.0;

        GridPoint apcoos = ap.getCoordinates();
        Vector<GridPoint> allepunten = new Vector<GridPoint>();
        Vector<Wall> allemuren = new Vector<Wall>();
        Vector<Boolean> realWalls = new Vector<Boolean>();

        // allepunten and realWalls stay index-aligned. Each waypoint gets a flag telling whether
        // it sits on a real wall, and the two endpoints get false.
        allepunten.addElement(apcoos);
        realWalls.addElement(false);
        // Works on a cloned, reversed copy, so removing walls below never alters this trajectory.
        // The walls are then consumed from the last stored one to the first.
        Trajectory remainingTrajectory = new TrajectoryImpl(this);
        Trajectory remainingTrajectory_new = new TrajectoryImpl();
        for (int i = 0; i < remainingTrajectory.getTrajectorywalls().size(); i++) {
            remainingTrajectory_new.getTrajectorywalls().addElement(remainingTrajectory.getTrajectorywalls().elementAt(remainingTrajectory.getTrajectorywalls().size() - 1 - i));
        }
        remainingTrajectory = remainingTrajectory_new;
        Room start = ap.getRoom();
        Room end = Rx.getRoom(ap.getLevel());
        Wall lastwall=null;


        // Same room: the straight AP–Rx segment is used when it crosses exactly the lossy
        // trajectory walls, or when the room is convex. In both cases the loss is 0 and the method
        // returns at once.
        if (start.equals(end)) {
            Vector<CustomPoint2D> snptn_ap2Rx = new Vector<CustomPoint2D>();
            Vector<Wall> walls_AP2Rx = Rn.wallsCurPt2Rx(apcoos, Rx, allwalls, snptn_ap2Rx);
            if (sameWalls(walls_AP2Rx, Rx)) { //the walls between AP and Rx match the trajectory walls

                ret[0] = ap.distance(Rx);
                ret[1] = 0.0;
                ret[2] = Rn.giveRico(apcoos, Rx);

                dist=ret[0];
                AoA=ret[2];
                return ret;
            } else { //start and end are within the same room
                if (start.isConvex()) {
                    ret[0] = ap.distance(Rx);
                    ret[1] = 0.0;
                    ret[2] = Rn.giveRico(apcoos, Rx);

                    dist=ret[0];
                    AoA=ret[2];
                    return ret;
                } else {

                    // Concave room: triangulate it and route through the triangle edges of the
                    // first path found. If no path is found, only AP and Rx remain as waypoints.
                    start.doTriangulization();
                    Trajectory concaafpad = new TrajectoryImpl();

                    Vector<Trajectory> pads = allPossibleBestPaths(apcoos, Rx, start);

                    if (pads.size() > 0) {
                        concaafpad = pads.elementAt(0);
                        for (int l = 0; l < concaafpad.getTrajectorywalls().size(); l++) {
                            Wall muur = concaafpad.getTrajectorywalls().elementAt(l);
                            allepunten.addElement(new GridPointImpl(muur.getMiddle()));
                            if (muur.isRealwall()) {
                                realWalls.addElement(true);
                            } else {
                                realWalls.addElement(false);
                            }

                            allemuren.addElement(muur);
                        }

                    }

                    allepunten.addElement(Rx);
                    realWalls.addElement(false);
                }
            }
        } else {
            // Different rooms: first get from the AP to the midpoint of the first remaining wall,
            // going through triangle edges when the start room is not convex.
            if (!start.isConvex()) { //start is de-concaved
                start.doTriangulization();
                Trajectory concaafpad = new TrajectoryImpl();

                Vector<Trajectory> pads = allPossibleBestPaths(apcoos, new GridPointImpl(remainingTrajectory.getTrajectorywalls().elementAt(0).getMiddle()), start);

                if (pads.size() > 0) {
                    concaafpad = pads.elementAt(0);
                    for (int l = 0; l < concaafpad.getTrajectorywalls().size(); l++) {
                        Wall muur = concaafpad.getTrajectorywalls().elementAt(l);
                        allepunten.addElement(new GridPointImpl(muur.getMiddle()));
                        if (muur.isRealwall()) {
                            realWalls.addElement(true);
                        } else {
                            realWalls.addElement(false);
                        }

                        allemuren.addElement(muur);
                    }
                }

                allepunten.addElement(new GridPointImpl(remainingTrajectory.getTrajectorywalls().elementAt(0).getMiddle()));
                if (remainingTrajectory.getTrajectorywalls().elementAt(0).isRealwall()) {
                    realWalls.addElement(true);
                } else {
                    realWalls.addElement(false);
                }

                allemuren.addElement(remainingTrajectory.getTrajectorywalls().elementAt(0));
            }
            else { //start is convex

                allepunten.addElement(new GridPointImpl(remainingTrajectory.getTrajectorywalls().elementAt(0).getMiddle()));
                if (remainingTrajectory.getTrajectorywalls().elementAt(0).isRealwall()) {
                    realWalls.addElement(true);
                } else {
                    realWalls.addElement(false);
                }

                allemuren.addElement(remainingTrajectory.getTrajectorywalls().elementAt(0));
            }


            //remove Wall between start and last middle point from remaining trajectory
            lastwall = remainingTrajectory.getTrajectorywalls().elementAt(0);
            // lastwall keeps the wall just crossed, so the next room can be found as the one it
            // shares with the following wall.
            remainingTrajectory.getTrajectorywalls().removeElementAt(0);




            // Each iteration crosses one room, entered through lastwall and left through the new
            // head wall. giveTraversedRoom picks the first room both walls border.
            while (remainingTrajectory.getTrajectorywalls().size() > 0) {

                Room traversedroom = giveTraversedRoom(lastwall, remainingTrajectory.getTrajectorywalls().elementAt(0));

                if (!traversedroom.isConvex()) { //traversed room is de-concaved
                    traversedroom.doTriangulization();
                    Trajectory concaafpad = new TrajectoryImpl();

                    Vector<Trajectory> pads = allPossibleBestPaths(new GridPointImpl(lastwall.getMiddle()), new GridPointImpl(remainingTrajectory.getTrajectorywalls().elementAt(0).getMiddle()), traversedroom);

                    if (pads.size() > 0) {
                        concaafpad = pads.elementAt(0);
                        for (int l = 0; l < concaafpad.getTrajectorywalls().size(); l++) {
                            Wall muur = concaafpad.getTrajectorywalls().elementAt(l);
                            allepunten.addElement(new GridPointImpl(muur.getMiddle()));
                            if (muur.isRealwall()) {
                                realWalls.addElement(true);
                            } else {
                                realWalls.addElement(false);
                            }

                            allemuren.addElement(muur);
                        }
                    }

                    allepunten.addElement(new GridPointImpl(remainingTrajectory.getTrajectorywalls().elementAt(0).getMiddle()));
                    if (remainingTrajectory.getTrajectorywalls().elementAt(0).isRealwall()) {
                        realWalls.addElement(true);
                    } else {
                        realWalls.addElement(false);
                    }

                    allemuren.addElement(remainingTrajectory.getTrajectorywalls().elementAt(0));

                } else { //traversed room-is convex
                    allepunten.addElement(new GridPointImpl(remainingTrajectory.getTrajectorywalls().elementAt(0).getMiddle()));
                    if (remainingTrajectory.getTrajectorywalls().elementAt(0).isRealwall()) {
                        realWalls.addElement(true);
                    } else {
                        realWalls.addElement(false);
                    }

                    allemuren.addElement(remainingTrajectory.getTrajectorywalls().elementAt(0));
                }

                //remove Wall between start and last middle point from remaining trajectory
                lastwall = remainingTrajectory.getTrajectorywalls().elementAt(0);
                remainingTrajectory.getTrajectorywalls().removeElementAt(0);
            }

            // Last leg runs from the final crossed wall's midpoint to Rx, again through triangle
            // edges when the end room is not convex.
            if (!end.isConvex()) { //end room is de-concaved
                end.doTriangulization();
                Trajectory concaafpad = new TrajectoryImpl();

                Vector<Trajectory> pads = allPossibleBestPaths(new GridPointImpl(lastwall.getMiddle()), Rx, end);

                if (pads.size() > 0) {
                    concaafpad = pads.elementAt(0);
                    for (int l = 0; l < concaafpad.getTrajectorywalls().size(); l++) {
                        Wall muur = concaafpad.getTrajectorywalls().elementAt(l);
                        allepunten.addElement(new GridPointImpl(muur.getMiddle()));
                        if (muur.isRealwall()) {
                            realWalls.addElement(true);
                        } else {
                            realWalls.addElement(false);
                        }
                        allemuren.addElement(muur);
                    }
                }

                allepunten.addElement(Rx);
                realWalls.addElement(false);

            } else { //end room is convex
                allepunten.addElement(Rx);
                realWalls.addElement(false);
            }
        }

        // Pruning: puntenover collects the kept waypoints, starting with the AP, while allepunten
        // holds the candidates still ahead.
        Vector<GridPoint> puntenover = new Vector<GridPoint>();
        Vector<Boolean> realWallsover = new Vector<Boolean>();

        puntenover.addElement(allepunten.elementAt(0));    //ap toevoegen
        realWallsover.addElement(realWalls.elementAt(0));  //false toevoegen
        allepunten.removeElementAt(0);   //ap verwijderen
        realWalls.removeElementAt(0);    //false verwijderen

        //toevoegen van muren, die niet reeds in global container zitten
        for (int i = 0; i < allemuren.size(); i++) {
            // contains uses equals, so a wall already present is not appended a second time; the
            // crossing tests below then run against these walls too.
            if (!allwalls.contains(allemuren.elementAt(i))) {
                allwalls.addElement(allemuren.elementAt(i));
            }
        }

        // Ends once Rx is kept. Each pass keeps one point and drops every candidate up to and
        // including it.
        while (!puntenover.contains(Rx)) {

            // With a single candidate left, which is Rx, it is kept without a crossing test.
            if (allepunten.size() == 1) {
                puntenover.addElement(Rx);
                realWallsover.addElement(realWalls.elementAt(realWalls.size() - 1));
            } else {

                GridPoint HP = puntenover.elementAt(puntenover.size() - 1);
                int puntteller = 1;
                Vector<CustomPoint2D> snptn_curPt2Rx = new Vector<CustomPoint2D>();

                // Tries the farthest candidate first, then steps back one at a time while the
                // segment from HP crosses a wall that is not on the path. If even the nearest
                // fails, puntteller equals the candidate count and index 0 is kept anyway, so the
                // loop always advances. Example: candidates [M1, M2, Rx]. If HP–Rx crosses a
                // foreign wall but HP–M2 does not, puntteller is 2 and index 1, so M2 is kept, and
                // M1 and M2 are removed, leaving [Rx].
                Vector<Wall> walls_HP2NP = Rn.wallsCurPt2Rx(HP, allepunten.elementAt(allepunten.size() - 1), allwalls, snptn_curPt2Rx);

                while (!isSubset(walls_HP2NP, allemuren) && puntteller < allepunten.size()) {
                    puntteller++;
                    walls_HP2NP = Rn.wallsCurPt2Rx(HP, allepunten.elementAt(allepunten.size() - puntteller), allwalls, snptn_curPt2Rx);
                }

                int index = allepunten.size() - puntteller;

                puntenover.addElement(allepunten.elementAt(index));
                realWallsover.addElement(realWalls.elementAt(index));

                // Removes index+1 leading candidates, i.e. everything up to the kept point,
                // keeping realWalls in step.
                for (int j = 0; j < index + 1; j++) {
                    if (allepunten.size() > 0) {
                        allepunten.removeElementAt(0);
                        realWalls.removeElementAt(0);

                    }
                }
            }
        }



        // Length is the sum of segment lengths over the kept points; e.g. AP, M, Rx gives |AP–M| +
        // |M–Rx|.
        for (int i = 0; i < puntenover.size() - 1; i++) {
            distance = distance + puntenover.elementAt(i).distance(puntenover.elementAt(i + 1));



        }

        // One loss term per interior point, computed from it and its two neighbours. With only AP
        // and Rx kept, this loop does not run and the loss stays 0.
        for (int i = 0; i < puntenover.size() - 2; i++) {
            interactionloss = interactionloss + Rn.giveLoss(puntenover.elementAt(i), puntenover.elementAt(i + 1), puntenover.elementAt(i + 2), allwalls);
        }

        ret[0] = distance;
        ret[1] = interactionloss;
        // The angle comes from the last segment, which ends at Rx because the pruning loop stops
        // only once Rx is kept.
        AoA = Rn.giveRico(puntenover.elementAt(puntenover.size() - 2), puntenover.elementAt(puntenover.size() - 1));
        ret[2] = AoA;

        dist=ret[0];
        return ret;
    }

    /**
     * True when every wall of the first list is in the second under equals. An empty first list
     * yields true.
     */
    private boolean isSubset(Vector<Wall> walls_HP2NP, Vector<Wall> allemuren) {
        for (int i = 0; i < walls_HP2NP.size(); i++) {
            if (!allemuren.contains(walls_HP2NP.elementAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works on clones, so neither the caller's list nor trajectorywalls changes. Walls with loss
     * exactly 0.0 are dropped; the i-- re-checks the element shifted into the freed slot. If the
     * sizes then match, every pair matching under equals2 is counted, and the count must equal the
     * list size. For example, two walls each matching once give 2 and true.
     */
    private boolean sameWalls(Vector<Wall> walllist, GridPoint Rx) {

        Vector<Wall> walllist2 = (Vector<Wall>) walllist.clone();
        Vector<Wall> trajwalls = (Vector<Wall>) getTrajectorywalls().clone();

        for (int i = 0; i < walllist2.size(); i++) {
            if (walllist2.elementAt(i).getLoss() == 0.0) {
                walllist2.removeElementAt(i);
                i--;
            }
        }

        for (int i = 0; i < trajwalls.size(); i++) {
            if (trajwalls.elementAt(i).getLoss() == 0.0) {
                trajwalls.removeElementAt(i);
                i--;
            }
        }

        if (walllist2.size() != trajwalls.size()) {
            return false;
        }

        int tel = 0;
        for (int i = 0; i < walllist2.size(); i++) {
            for (int j = 0; j < trajwalls.size(); j++) {
                if (trajwalls.elementAt(j).equals2(walllist2.elementAt(i))) {
                    tel++;
                }
            }
        }

        if (tel == walllist2.size()) {
            return true;
        }

        return false;
    }

    /**
     * Locates the triangles holding both points and collects every wall sequence leading from one
     * to the other. Results come in depth-first order, so callers taking element 0 get the first
     * sequence found, not one ranked by loss. The room must already be triangulated, which
     * distanceAlongTrajectory does just before each call.
     */
    public Vector<Trajectory> allPossibleBestPaths(GridPoint huidigpunt, GridPoint nextpoint, Room room) {



        Vector<Trajectory> allpaths = new Vector<Trajectory>();         // bevat alle mogelijke paden waar elk pad ook een vector van muren

        Trajectory currentpath = new TrajectoryImpl();                  // vector van muren van het huidige pad

        TriangleRoomImpl start = room.giveContainingTriangle(huidigpunt);
        TriangleRoomImpl end = room.giveContainingTriangle(nextpoint);


        determineAllPaths(allpaths, currentpath, start, end);

        return allpaths;



    }

    /**
     * Depth-first search. Each edge of the current triangle not yet on the path (matched
     * geometrically by contains) extends a copy of the path, and the search moves to the triangle
     * across it. Edges with no neighbour end the branch, and reaching end records the path without
     * extending it further. Copies keep sibling branches from sharing one wall list. Because each
     * step adds an edge not already on the path, branch length is bounded by the number of
     * distinct edges.
     */
    private void determineAllPaths(Vector<Trajectory> allpaths, Trajectory currentpath, TriangleRoomImpl start, TriangleRoomImpl end) {

        for (int j = 0; j < start.getWalls().size(); j++) {      // elke muur van de huidige driehoek overlopen


            if (!currentpath.contains(start.getWalls().elementAt(j))) { // element in de huidige path moet zich niet bevinden of moet nog niet geselecteerd zijn


                Trajectory currentpathcopy = new TrajectoryImpl(currentpath);

                currentpathcopy.addWall(start.getWalls().elementAt(j));
                TriangleRoomImpl buur = start.getNeighbourTriangle(start.getWalls().elementAt(j));

                if (buur != null) {

                    if (buur.equals(end)) {             //buur is gelijk aan het einddoel => pad is gevonden
                        allpaths.addElement(currentpathcopy);

                    } else {
                        determineAllPaths(allpaths, new TrajectoryImpl(currentpathcopy), buur, end);
                    }
                }
            }
        }
    }

    /**
     * Returns the first room in inkom's list that uitgang also borders, or null when they share
     * none.
     */
    private Room giveTraversedRoom(Wall inkom, Wall uitgang) {

        Vector<Room> rooms = inkom.getRooms();
        for (Room r : rooms) {

            if (uitgang.getRooms().contains(r)) {
                return r;
            }

        }

        return null;
    }

    @Override
    public void setLossSet(boolean lossSet) {
        this.lossSet = lossSet;
    }

    public TrajectoryImpl() {
        trajectorywalls = new Vector<Wall>();
    }

    /**
     * Keeps the given vector itself, so later changes through either reference are seen by both.
     */
    public TrajectoryImpl(Vector<Wall> trajectorywalls) {
        this.trajectorywalls = trajectorywalls;
    }

    /**
     * Vector.clone makes a shallow copy: the list is new but the Wall objects are shared.
     */
    public TrajectoryImpl(Trajectory aTrajectory) {
        this((Vector<Wall>) aTrajectory.getTrajectorywalls().clone());
    }

    /**
     * True when this path's summed wall loss is strictly below bestpath's; e.g. 3+5=8 against 10
     * gives true. An empty bestpath means no best yet, so the result is true.
     */
    @Override
    public boolean stillBetterThan(Trajectory bestpath) {

//kijken of huidig pad het beste is
        if (bestpath.getTrajectorywalls().size() == 0) {
            return true;
        }

        double thisloss = 0;
        for (int i = 0; i < this.trajectorywalls.size(); i++) {
            thisloss += this.trajectorywalls.elementAt(i).getLoss();
        }
        double bploss = 0;
        for (int i = 0; i < bestpath.getTrajectorywalls().size(); i++) {
            bploss += bestpath.getTrajectorywalls().elementAt(i).getLoss();
        }

        return (thisloss < bploss);
    }

    /**
     * Same test with w's loss added to this path's sum, i.e. whether extending by w would still
     * beat bestpath.
     */
    @Override
    public boolean stillBetterThan(Trajectory bestpath, Wall w) {
        if (bestpath.getTrajectorywalls().size() == 0) {
            return true;
        }

        double thisloss = 0;
        for (int i = 0; i < this.trajectorywalls.size(); i++) {
            thisloss += this.trajectorywalls.elementAt(i).getLoss();


        }
        double bploss = 0;
        for (int i = 0; i < bestpath.getTrajectorywalls().size(); i++) {
            bploss += bestpath.getTrajectorywalls().elementAt(i).getLoss();


        }

        return (thisloss + w.getLoss() < bploss);

    }

    /**
     * Same test with minPenLapRoom added to this path's sum before comparing.
     */
    @Override
    public boolean stillBetterThan(Trajectory bestpath, double minPenLapRoom) {
        if (bestpath.getTrajectorywalls().size() == 0) {
            return true;
        }

        double thisloss = 0;
        for (int i = 0; i < this.trajectorywalls.size(); i++) {
            thisloss += this.trajectorywalls.elementAt(i).getLoss();
        }
        double bploss = 0;
        for (int i = 0; i < bestpath.getTrajectorywalls().size(); i++) {
            bploss += bestpath.getTrajectorywalls().elementAt(i).getLoss();
        }

        return (thisloss + minPenLapRoom < bploss);

    }

    /**
     * Compares against a stored loss value instead of a trajectory. The value -1 means no best yet
     * and gives true.
     */
    @Override
    public boolean stillBetterThan(double bestpathloss) {
        if (bestpathloss == -1) {
            return true;
        }

        double thisloss = 0;
        for (int i = 0; i < this.trajectorywalls.size(); i++) {
            thisloss += this.trajectorywalls.elementAt(i).getLoss();
        }

        return (thisloss < bestpathloss);
    }

    /**
     * As above, with w's loss added to this path's sum.
     */
    @Override
    public boolean stillBetterThan(double bestpathloss, Wall w) {
        if (bestpathloss == -1) {
            return true;
        }

        double thisloss = 0;
        for (int i = 0; i < this.trajectorywalls.size(); i++) {
            thisloss += this.trajectorywalls.elementAt(i).getLoss();

        }

        return (thisloss + w.getLoss()) < bestpathloss;

    }

    /**
     * As above, with minPenLapRoom added to this path's sum.
     */
    @Override
    public boolean stillBetterThan(double bestpathloss, double minPenLapRoom) {
        if (bestpathloss == -1) {
            return true;
        }

        double thisloss = 0;
        for (int i = 0; i < this.trajectorywalls.size(); i++) {
            thisloss += this.trajectorywalls.elementAt(i).getLoss();
        }

        return (thisloss + minPenLapRoom < bestpathloss);
    }

    /**
     * Marks the loss as set, so getTotalLoss sums the walls instead of returning 10000.
     */
    @Override
    public void addWall(Wall w) {
        trajectorywalls.addElement(w);
        setLossSet(true);
    }

    /**
     * Matches walls by geometry: endpoints within 0.1 in either orientation, so a wall stored A–B
     * matches one stored B–A.
     */
    @Override
    public boolean contains(Wall w) {

        for (Wall tw : trajectorywalls) {
            if ((tw.getPointA().distance(w.getPointA()) < 0.1) && (tw.getPointB().distance(w.getPointB()) < 0.1)) {
                return true;
            } else if ((tw.getPointA().distance(w.getPointB()) < 0.1) && (tw.getPointB().distance(w.getPointA()) < 0.1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Vector<Wall> getTrajectorywalls() {
        return trajectorywalls;
    }

    @Override
    public void setTrajectorywalls(Vector<Wall> trajectorywalls) {
        this.trajectorywalls = trajectorywalls;
        setLossSet(true);
    }

    /**
     * Returns 10000 only for an empty trajectory that never had walls assigned or added. Otherwise
     * it returns the plain sum, so an empty list set through setTrajectorywalls yields 0.
     */
    @Override
    public double getTotalLoss() {
        if (!lossSet && trajectorywalls.size() == 0) {
            return 10000;


        }
        double loss = 0;
        for (int i = 0; i < this.trajectorywalls.size(); i++) {
            loss += this.trajectorywalls.elementAt(i).getLoss();
        }
        return loss;



    }

    /**
     * Prints each wall's endpoints to standard output, or a single message when there are no
     * walls.
     */
    @Override
    public void printTrajectory() {
        System.out.println("*** Trajectory:");
        if (trajectorywalls.size() == 0) {
            System.out.println("Het pad bevat geen muren");
            return;
        }
        for (int i = 0; i < trajectorywalls.size(); i++) {
            System.out.println("Wall " + trajectorywalls.elementAt(i).getPointA() + " " + trajectorywalls.elementAt(i).getPointB());
        }
    }

    /**
     * True at the first wall of this path that t.contains matches, so the same 0.1 endpoint
     * tolerance applies.
     */
    @Override
    public boolean hasCommonWallWith(Trajectory t) {
        for (Wall w : this.getTrajectorywalls()) {
            if (t.contains(w)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Stricter than contains: walls must match position by position and in the same orientation,
     * with each endpoint within 0.1.
     */
    @Override
    public boolean SameAs(Trajectory traj) {

        if (getTrajectorywalls().size() != traj.getTrajectorywalls().size()) {
            return false;
        } else {
            for (int i = 0; i < traj.getTrajectorywalls().size(); i++) {
                Wall deze = getTrajectorywalls().elementAt(i);
                Wall tra = traj.getTrajectorywalls().elementAt(i);

                if ((deze.getPointA().distance(tra.getPointA()) > 0.1) || (deze.getPointB().distance(tra.getPointB()) > 0.1)) {
                    return false;
                }
            }
        }

        return true;
    }
}
