/*
 * Finds rooms in a floor plan as closed loops of walls. Walls collected through addWall become an
 * undirected weighted graph whose vertices are wall endpoints truncated to integers. runDetection
 * first strips dangling walls, then walks from each vertex, taking at each junction the turn
 * picked by getClosestTurn, and keeps walks that return to their start clockwise with a new set of
 * edges. Edge weights count the kept cycles through each edge, so an edge in two cycles is not
 * walked again, and a second pass may sever unused walls that close inner loops and retry.
 * getRooms and getExtraWalls work only after runDetection finishes, and getRooms also links every
 * wall to its rooms.
 */
package be.dradenia.intec.wica.deus.parser2;

import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.RoomImpl;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jgrapht.WeightedGraph;
import org.jgrapht.graph.ListenableUndirectedWeightedGraph;

public class RoomDetector implements IRoomDetector {

    /**
     * Set only at the end of runDetection and cleared by init and createWallEdge; getRooms and
     * getExtraWalls refuse to run while it is false.
     */
    private boolean detectionComplete = false;
    /**
     * Rebuilt on every run; walls whose truncated ends coincide share a vertex. Edge weights are
     * reused as counts of kept cycles through each edge.
     */
    private WeightedGraph<PointVertex, WallEdge> dg;
    /**
     * Each kept cycle as its edges in walk order, the first edge leaving the start vertex.
     */
    private List<List<WallEdge>> edgeCycles;
    /**
     * Walls in no room: dead-end edges already removed from the graph and, after each detection
     * pass, edges with weight zero.
     */
    private Set<WallEdge> extraWallEdges;
    private Set<Wall> walls;
    
    Double xmin = null;
    Double ymin = null;
    Double xmax = null;
    Double ymax = null;

    public RoomDetector() {
        walls = new HashSet<Wall>();
        edgeCycles = new ArrayList<List<WallEdge>>();
        extraWallEdges = new HashSet<WallEdge>();
    }

    /**
     * Dead ends must go before any walk, or a dangling wall could be picked as the turn at a
     * junction and end a walk that would otherwise close. The two passes share weights, so the
     * severing pass starts only from edges still below weight two.
     */
    public void runDetection() {
        long start = System.nanoTime();
        detectionComplete = false;
        init();
        removeDeadEnds();
        initDegreesAndWeights();
        detectCycles(false);
        detectCycles(true);
        detectionComplete = true;
        long duration = (System.nanoTime() - start) / 1000000;
        System.out.println("Room detection completed in " + duration + " milliseconds.");
    }

    private void init() {
        detectionComplete = false;
        edgeCycles.clear();
        extraWallEdges.clear();
        dg = new ListenableUndirectedWeightedGraph<PointVertex, WallEdge>(WallEdge.class);

        for (Wall wall : walls) {
            createWallEdge(wall);
        }
    }

    /**
     * New jgrapht edges start at the default weight of 1.0; setting 0 turns the weight into a
     * count of kept cycles, which getStartEdges and getClosestTurn compare against 2.
     */
    private void initDegreesAndWeights() {
        for (WallEdge we : dg.edgeSet()) {
            dg.setEdgeWeight(we, 0);
        }

    }

    /**
     * One pass over all vertices: from each start edge it walks turn by turn until it returns to
     * start, revisits another vertex of the walk, or finds no usable turn.
     */
    private void detectCycles(boolean severComplexLoops) {
        
        System.out.println("Detecting cycles, sever complex loops: "+severComplexLoops);
        
        PointVertex start;
        List<PointVertex> vertices = new ArrayList<PointVertex>();
        Set<WallEdge> startEdges;
        vertices.addAll(dg.vertexSet());


        // Visits vertices in PointVertex's natural order rather than the graph's set order.
        Collections.sort(vertices);

        int inner =0;
        int duplicates = 0;
        int leftSkipped = 0;
        
        for (Iterator<PointVertex> it = vertices.iterator(); it.hasNext();) {
            start = it.next();
            startEdges = getStartEdges(start);
            for (WallEdge startEdge : startEdges) {
                
                // Start edges are fetched once per vertex, so this skips any edge severed earlier
                // in the pass.
                if (dg.containsEdge(startEdge) && dg.containsVertex(start)) {

                    List<WallEdge> possibleCycle;
                    List<PointVertex> possibleVertices;

                    boolean found = false;
                    boolean done = false;
                    boolean restart = false;


                   
                        // Repeats the walk from the same start edge only while a severed extra
                        // wall asked for a restart; done is reset, so each restart walks the
                        // loop again.
                        do{
                            // Fresh lists on every restart so a repeated walk keeps nothing of the
                            // abandoned one.
                            possibleCycle = new ArrayList<WallEdge>();
                            possibleVertices = new ArrayList<PointVertex>();


                            WallEdge lastEdge;



                            possibleCycle.add(startEdge);
                            possibleVertices.add(start);



                            // The walk always leaves start along startEdge; hinge is the vertex it
                            // currently stands on.
                            PointVertex hinge = getOtherVertex(startEdge, start);
                            possibleVertices.add(hinge);

                            lastEdge = startEdge;
                            restart = false;
                            done = false;
                            while (!done) {
                                // Passes every edge at hinge; getClosestTurn drops the incoming
                                // edge itself and answers null when none remain or the best turn
                                // uses an edge already in two cycles.
                                Turn closestTurn = getClosestTurn(lastEdge, hinge, dg.edgesOf(hinge));


                                String info = "";
                                if(closestTurn!=null){
                                    info = "side = "+closestTurn.getSide();
                                    info+=", angle = "+closestTurn.getAngle();
                                }
                                
                                if (closestTurn == null) {
                                    done = true; //No more edges, stop
                                } else if (getOtherVertex(closestTurn.getWallEdge(), hinge).equals(start)) {
                                    // Start is not appended again, so possibleVertices lists each
                                    // corner once, as the wraparound in isClockwise expects.
                                    possibleCycle.add(closestTurn.getWallEdge());
                                    found = true;
                                    done = true;
                                    
                                    
                                } else if (possibleVertices.contains(getOtherVertex(closestTurn.getWallEdge(), hinge))) {
                                    
                                    //The walk closed a loop that does not pass through the start vertex; look at the edge leading into the revisited vertex.
                                    PointVertex offendingVertex = getOtherVertex(closestTurn.getWallEdge(), hinge);
                                    // possibleCycle.get(k) joins possibleVertices k and k+1, so
                                    // index minus one is the edge that entered the revisited
                                    // vertex. Example: vertices [S,A,B,C], edges [SA,AB,BC];
                                    // stepping from C back to A gives index 1 and edge SA, which
                                    // is then the start edge.
                                    int offendingVertexIndex = possibleVertices.indexOf(getOtherVertex(closestTurn.getWallEdge(), hinge));
                                    int offendingEdgeIndex = offendingVertexIndex-1;
                                    WallEdge offendingEdge = possibleCycle.get(offendingEdgeIndex);
                                    
                                    // In the first pass nothing is severed and the walk just
                                    // stops; in the second, extraWallEdges holds the weight-zero
                                    // edges of the first pass.
                                    if(severComplexLoops && extraWallEdges.contains(offendingEdge)){ //If it is an extra wall, then sever it and trigger a re-run
                                        dg.removeEdge(offendingEdge);
                                        dg.removeEdge(offendingVertex, getOtherVertex(offendingEdge, offendingVertex));
                                        // In the SA case above the severed edge is the start edge,
                                        // so the loop is not repeated.
                                        if(startEdge!=offendingEdge){ //this covers a special case where the startEdge is severed, but where it is possible to re-use that edge
                                            restart=true;
                                        }
                                    }              
                                    done = true;
                                } else {
                                    // Otherwise the walk goes on along the chosen edge, which
                                    // becomes the incoming edge for the next turn.
                                    possibleCycle.add(closestTurn.getWallEdge());
                                    hinge = getOtherVertex(closestTurn.getWallEdge(), hinge); // Move to next
                                    // pivot-vertex
                                    possibleVertices.add(hinge);
                                    lastEdge = closestTurn.getWallEdge();
                                }
                                    inner++; //Debug
                            }

                            if (found) {

                                // Walks that close with the opposite orientation are only counted
                                // and not kept.
                                boolean isClockwise = isClockwise(possibleVertices);
                                if (!isClockwise) {
                                    leftSkipped++; // for debugging...
                                    
                                } else if (!isDuplicate(possibleCycle)) {
                                    edgeCycles.add(possibleCycle);
                                    

                                    // Raising the weight of every edge of a kept cycle is what
                                    // later stops getStartEdges and getClosestTurn from using an
                                    // edge already in two cycles.
                                    for (WallEdge e : possibleCycle) {
                                        dg.setEdgeWeight(e,dg.getEdgeWeight(e)+1);
                                    }
                                } else {
                                    duplicates++;
                                }
                            }
                        
                        }while(restart);
                    }
                }

        }

        // Rebuilt after each pass: edges still in the graph with weight 0, plus earlier extras
        // that were removed (dead ends, severed walls) or are still unused; an earlier extra now
        // lying in a cycle is dropped.
        Set<WallEdge> newExtraWallEdges = new HashSet<>();
                    
        //Add all WallEdges that are not part of any cycle
        for (WallEdge we : dg.edgeSet()) {
            if(dg.getEdgeWeight(we)==0){
               newExtraWallEdges.add(we);    
            }
        }
        
        for(WallEdge we : extraWallEdges){
            if(!dg.containsEdge(we) || dg.getEdgeWeight(we)==0){
                newExtraWallEdges.add(we);
            }
        }
        
        extraWallEdges = newExtraWallEdges;
        
        System.out.println("Room count = " + edgeCycles.size());
        System.out.println("Extra wall count = " + extraWallEdges.size());
    }

    /**
     * Tests the turn at the leftmost vertex (lowest x, ties to larger y) and at the rightmost
     * (largest x, ties to larger y), each against its neighbours in list order with wraparound.
     * Both must give side -1 for true; a 1 at either gives false, and a 0, the extreme lying on a
     * straight line with its neighbours, throws.
     */
    private boolean isClockwise(List<PointVertex> possibleVertices) {
        boolean isClockwise;

        PointVertex left = possibleVertices.get(0);
        int leftMostIndex = 0;

        PointVertex right = possibleVertices.get(0);
        int rightMostIndex = 0;

        for (int i = 1; i < possibleVertices.size(); i++) {
            PointVertex pv = possibleVertices.get(i);
            if (pv.getX() < left.getX()) {
                left = pv;
                leftMostIndex = i;
            } else if (pv.getX() == left.getX() && pv.getY() > left.getY()) {
                left = pv;
                leftMostIndex = i;
            }

            if (pv.getX() > right.getX()) {
                right = pv;
                rightMostIndex = i;
            } else if (pv.getX() == right.getX() && pv.getY() > right.getY()) {
                right = pv;
                rightMostIndex = i;
            }
        }

        isClockwise = true;
        int before = leftMostIndex - 1;
        int after = leftMostIndex + 1;
        if (before < 0) {
            before = possibleVertices.size() - 1;
        }
        if (after > possibleVertices.size() - 1) {
            after = 0;
        }
        // Example: square (0,0),(0,10),(10,10),(10,0): leftmost is (0,10),
        // side((0,0),(0,10),(10,10)) = 0*10 - 10*10 = -100, so -1; rightmost is (10,10),
        // side((0,10),(10,10),(10,0)) = 10*-10 - 0*10 = -100, so -1; the result is true.
        int side = side(possibleVertices.get(before), left, possibleVertices.get(after));
        if (side == 1) {
            isClockwise = false;
        } else if (side == -1) {
        } else {
            throw new RuntimeException("ERROR: Colinear points in clockwise check");
        }

        before = rightMostIndex - 1;
        after = rightMostIndex + 1;
        if (before < 0) {
            before = possibleVertices.size() - 1;
        }
        if (after > possibleVertices.size() - 1) {
            after = 0;
        }
        side = side(possibleVertices.get(before), right, possibleVertices.get(after));
        if (side == 1) {
            isClockwise = false;
        } else if (side == -1) {
        } else {
            throw new RuntimeException("Colinear points in clockwise check");
        }
        return isClockwise;
    }

    /**
     * Returns the edges at vertex used by fewer than two kept cycles.
     */
    private Set<WallEdge> getStartEdges(PointVertex vertex) {
        Set<WallEdge> candidates = dg.edgesOf(vertex);
        Set<WallEdge> startEdges = new HashSet<>();

        for (WallEdge candidate : candidates) {
            if (dg.getEdgeWeight(candidate)<2) {
                getOtherVertex(candidate, vertex);

                startEdges.add(candidate);
            }
        }
        return startEdges;
    }

    /**
     * A cycle counts as known when either edge list contains all of the other, so order and
     * starting edge do not matter: kept [a,b,c,d] matches new [c,d,a,b], and also any subset or
     * superset of a kept cycle.
     */
    private boolean isDuplicate(List<WallEdge> usedEdges) {
        boolean duplicate = false;
        for (List<WallEdge> cycle : edgeCycles) {
            if (cycle.containsAll(usedEdges) || usedEdges.containsAll(cycle)) {
                duplicate = true;
                break;
            }
        }
        return duplicate;
    }

    /**
     * Endpoints are truncated to int and named x_y, so ends differing only in fractions meet at
     * one vertex. Source gets the smaller x. Zero-length walls and a second wall between the same
     * two points add no edge; the existing edge keeps the wall already attached to it.
     */
    private WallEdge createWallEdge(Wall wall) {
        detectionComplete = false;

        PointVertex source = new PointVertex((int) wall.getPointA().getX(), (int) wall.getPointA().getY(), (int) wall
                .getPointA().getX()
                + "_" + (int) wall.getPointA().getY());
        PointVertex target = new PointVertex((int) wall.getPointB().getX(), (int) wall.getPointB().getY(), (int) wall
                .getPointB().getX()
                + "_" + (int) wall.getPointB().getY());

        if (source.x > target.x) {
            PointVertex temp = target;
            target = source;
            source = temp;
        }

        dg.addVertex(source);
        dg.addVertex(target);

        if (!dg.containsEdge(target, source) && !dg.containsEdge(source, target) && !target.equals(source)) {
            WallEdge wallEdge = dg.addEdge(target, source);
            wallEdge.setWall(wall);
            return wallEdge;
        } else {
            return dg.getEdge(target, source);
        }

    }

    /**
     * Assumes pv is an endpoint of edge; any other vertex gets the edge's source back.
     */
    private PointVertex getOtherVertex(WallEdge edge, PointVertex pv) {
        if (dg.getEdgeSource(edge).equals(pv)) {
            return dg.getEdgeTarget(edge);
        } else {
            return dg.getEdgeSource(edge);
        }
    }

    /**
     * Each candidate is measured against the incoming edge: angle is the 0 to 180 degree opening
     * between hinge-to-previous and hinge-to-next, side the sign of side(previous, hinge, next).
     * Side -1 keeps its smallest angle, side 1 its largest, side 0 the first seen, and -1 wins
     * over 0 over 1. Example: previous (0,0), hinge (10,0): (10,-10) is side -1 at 90, (20,0) side
     * 0 at 180, (10,10) side 1 at 90, so (10,-10) is taken.
     */
    private Turn getClosestTurn(WallEdge firstEdge, PointVertex hinge, Set<WallEdge> candidates) {

        Map<Integer, Double> angles = new HashMap<Integer, Double>();
        Map<Integer, WallEdge> closest = new HashMap<Integer, WallEdge>();

        for (WallEdge candidate : candidates) {

            if (candidate == firstEdge) {
                continue;
            }
            double angle = angle(getOtherVertex(firstEdge, hinge),
                    hinge, getOtherVertex(candidate, hinge));

            int side = side(getOtherVertex(firstEdge, hinge),
                    hinge, getOtherVertex(candidate, hinge));

            if (angles.containsKey(side)) {
                if (side == -1 && angles.get(side) > angle) {
                    angles.put(side, angle);
                    closest.put(side, candidate);
                } else if (side == 1 && angles.get(side) < angle) {
                    angles.put(side, angle);
                    closest.put(side, candidate);
                }
            } else {

                angles.put(side, angle);
                closest.put(side, candidate);

            }
        }

        WallEdge we = null;
        Turn turn = null;

        if (angles.containsKey(-1)) {
            we = closest.get(-1);
            turn = new Turn(we, -1, angles.get(-1));
        } else if (angles.containsKey(0)) {
            we = closest.get(0);
            turn = new Turn(we, 0, angles.get(0));
        } else if (angles.containsKey(1)) {
            we = closest.get(1);
            turn = new Turn(we, 1, angles.get(1));
        }

        // Only the winning edge is checked; if it is used up the walk stops instead of falling
        // back to the next best turn.
        if(we != null && dg.getEdgeWeight(we)>= 2){
            turn=null; //Ignore it if it already has a weight of 2 or more.
        }
        
        return turn;

    }

    /**
     * Angle at pv2 between the rays to pv1 and pv3 from the dot product of unit vectors; acos
     * gives radians and the factor converts to degrees.
     */
    private double angle(PointVertex pv1, PointVertex pv2, PointVertex pv3) {
        Point2D.Double v1 = normalize(pv2, pv1);
        Point2D.Double v2 = normalize(pv2, pv3);
        return Math.acos(dotproduct(v1, v2)) * 57.29577951;
    }

    private double dotproduct(Point2D.Double a, Point2D.Double b) {
        return a.x * b.x + a.y * b.y;
    }

    /**
     * Unit vector from one point toward the other; equal points give NaN components.
     */
    private Point2D.Double normalize(Point from, Point to) {
        Point2D.Double p = new Point2D.Double(to.x - from.x, to.y - from.y);
        double length = vlength(p);
        p.x /= length;
        p.y /= length;
        return p;
    }

    private double vlength(Point2D.Double p) {
        return Math.sqrt(dotproduct(p, p));
    }

    /**
     * Sign of the cross product of pv2-pv1 and pv3-pv1: 1, -1, or 0 when the three points lie on
     * one line. Example: (0,0),(10,0),(10,-10) gives 10*-10 - 0*10 = -100, so -1.
     */
    private int side(PointVertex pv1, PointVertex pv2, PointVertex pv3) {
        int dx1 = pv2.x - pv1.x;
        int dy1 = pv2.y - pv1.y;
        int dx2 = pv3.x - pv1.x;
        int dy2 = pv3.y - pv1.y;
        int value = (dx1 * dy2 - dy1 * dx2);

        if (value != 0) {
            value /= Math.abs(value);
        }

        return value;
    }

    /**
     * Puts " -> " after every name, the last one included.
     */
    private String printCycle(List<PointVertex> cycle) {
        String out = "";
        for (PointVertex pv : cycle) {
            out += pv.getName() + " -> ";
        }
        return out;
    }

    @Override
    public List<Room> getRooms() {
        if (!isDetectionComplete()) {
            throw new UnsupportedOperationException("Run the room detection method first.");
        }

        // Builds new RoomImpl objects on every call, each with an empty name and its walls in walk
        // order.
        List<Room> rooms = new ArrayList<>();

        for (List<WallEdge> cycle : edgeCycles) {

            Vector<Wall> temp = new Vector<>();

            for (WallEdge wallEdge : cycle) {
                // All clearing happens in this loop and all linking in the next, so a wall shared
                // by two cycles ends up listing both rooms; clearing while linking would erase the
                // first room's link.
                wallEdge.getWall().getRooms().clear();
                temp.add(wallEdge.getWall());

            }

            Room room = new RoomImpl("", temp);

            rooms.add(room);

        }

        // Link rooms to walls
        for (Room room : rooms) {
            for (Wall wall : room.getWalls()) {
                wall.getRooms().add(room);
            }
        }

        return rooms;
    }

    @Override
    public List<Wall> getExtraWalls() {
        if (!isDetectionComplete()) {
            throw new UnsupportedOperationException("Run the room detection method first.");
        }

        // Dead-end walls are included even though their edges are no longer in the graph.
        List<Wall> extraWalls = new ArrayList<>();

        for (WallEdge edge : extraWallEdges) {
            extraWalls.add(edge.getWall());
        }

        return extraWalls;
    }

    /**
     * Replaces the wall's room list, discarding earlier links; walls is a set, so an equal wall
     * added twice is kept once. New walls count only from the next runDetection.
     */
    public void addWall(Wall wall) {
        wall.setRooms(new Vector<Room>());
        walls.add(wall);
    }

    public boolean isDetectionComplete() {
        return detectionComplete;
    }

    /**
     * Shoelace-style sum over consecutive vertex pairs in list order, halved.
     */
    private double signedArea(List<PointVertex> vertices) {
        int npoints = vertices.size();

        int[] xpoints = new int[npoints + 1];
        int[] ypoints = new int[npoints + 1];

        int i = 0;
        for (PointVertex pv : vertices) {
            xpoints[i] = (int) pv.getX();
            ypoints[i] = (int) pv.getY();
            i++;
        }

        double sum = 0; // result variable
        for (int j = 0; j < npoints - 1; j++) {
            sum += xpoints[j] * ypoints[j + 1] - ypoints[j] * xpoints[j + 1];
        }

        return 0.5 * sum;

    }

    private void removeDeadEnds() {
        // Iterates a copy because testDeadEnd removes vertices and edges while the loop runs.
        Set<PointVertex> vertices = new HashSet<PointVertex>(dg.vertexSet());
        for (PointVertex pv : vertices) {
            testDeadEnd(pv); // Recursive
        }
    }

    /**
     * Removes an isolated vertex; for a vertex with one edge, records that edge as an extra wall,
     * removes it and re-tests both ends. Example: walls A-B and B-C, C a room corner: A-B goes, A
     * is then isolated and removed, B has one edge left so B-C goes, and C keeps its two room
     * edges and stays.
     */
    private void testDeadEnd(PointVertex test) {

        if (!dg.containsVertex(test)) {
            return;
        }

        if (dg.edgesOf(test).size() == 0) {
            dg.removeVertex(test);
            return;
        } else if (dg.edgesOf(test).size() == 1) {
            // Copied so removing the edge does not change the set being iterated.
            Set<WallEdge> edges = new HashSet<>(dg.edgesOf(test));
            for (WallEdge edge : edges) {
                PointVertex source = dg.getEdgeSource(edge);
                PointVertex target = dg.getEdgeTarget(edge);
                extraWallEdges.add(edge);
                dg.removeEdge(edge);
                testDeadEnd(source);
                testDeadEnd(target);
            }
        }
    }
}
