/*
 * Joins rooms that lie inside a larger room into it by adding one or two extra walls, then
 * rebuilds each level from scratch. For a room with subrooms, each candidate wall is the shortest
 * segment between a vertex of the outer room and a vertex of the subroom that crosses no existing
 * wall. Once walls are added, all walls are written to a text string and parsed again by
 * CsvLevelConverter. The level's rooms, walls and extra walls are replaced with the parse result,
 * and the scan starts over until a full pass adds nothing.
 */
package be.dradenia.intec.wica.deus.parser2;

import be.dradenia.intec.wica.deus.converter.CsvLevelConverter;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.MaterialImpl;
import be.dradenia.intec.wica.deus.model.impl.RoomSortByArea;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ReparsingSimplifier {

	public ReparsingSimplifier() {
	}

	/**
	 * A contained room that shares two or more vertices with r1 is rejected; r1 itself is rejected
	 * too whenever its polygon has more than one vertex.
	 */
	public List<Room> getConnectableSubrooms(List<Room> rooms, Room r1) {
		List<Room> subrooms = new ArrayList<Room>();
		for (Room r2 : rooms) {
			// if they have more than common point, one is subroom of
			// another
			if (r1.contains(r2) && getCommonPointCount(r1, r2) <= 1) {
				subrooms.add(r2);
			}
		}
		return subrooms;
	}

	/**
	 * Changes the plan's levels in place and returns the same plan, or null when a reparse throws.
	 * The logged counts cover only the first level.
	 */
	public Plan simplify(Plan plan) {

		System.out.println(">>>BEFORE SIMPLIFIER: "
				+ plan.getLevels().get(0).getRooms().size() + " rooms, "
				+ plan.getLevels().get(0).getWalls().size() + " walls, "
				+ plan.getLevels().get(0).getExtraWalls().size()
				+ " extra walls");

		System.out.println("START SIMPLIFY");

		for (Level level : plan.getLevels()) {
			// steady becomes false only when walls were added. The loop then runs again over the
			// rooms produced by the reparse.
			boolean steady = false;
			int iteration = 0;
			do {
				iteration++;
				steady = true;
				List<Room> rooms = new ArrayList<Room>();
				rooms.addAll(level.getRooms());
				// Works on a sorted copy, because the level's room list is replaced during a
				// reparse.
				Collections.sort(rooms, new RoomSortByArea());

				// subrooms
				for (Room r1 : rooms) {
					List<Room> subrooms = getConnectableSubrooms(rooms, r1);
					if (subrooms.size() == 0) {
						continue;
					}

					// toAvoid is shared across all subrooms of r1. It keeps the last wall found,
					// even when that wall belonged to an attempt that was discarded.
					Wall toAvoid = null;
					Map<Room, Boolean> connectedMap = new HashMap<Room, Boolean>();
					List<Room> sortedSubrooms = new ArrayList<Room>();

					for (Room r : subrooms) {
						Boolean connected = false;
						// A subroom counts as connected when a single extra wall touches a vertex
						// of both it and r1.
						for (Wall w : level.getExtraWalls()) {
							connected = areConnected(r, r1, w);
							if (connected) {
								break;
							}
						}
						connectedMap.put(r, connected);

						if (connected) {
							// Connected subrooms go to the front so they are tried first, since
							// they need only one new wall.
							sortedSubrooms.add(0, r);
						} else {
							sortedSubrooms.add(r);
						}

					}

					if (sortedSubrooms.size() > 0) {
						boolean success = false;
						for (Room subRoom : sortedSubrooms) {
							int toFind = 2;
							if (connectedMap.get(subRoom)) {
								toFind--;
							}

							List<Wall> fakeWalls = new ArrayList<Wall>();
							// Each search skips candidates that touch an endpoint of toAvoid. If
							// the first wall runs A to B, the second one cannot start or end at A
							// or B.
							for (int i = 1; i <= toFind; i++) {
								Wall fakeWall = findPossibleConnect(r1,
										subRoom, level.getExtraWalls(),
										subrooms, toAvoid);

								if (fakeWall != null) {
									toAvoid = fakeWall;
									fakeWalls.add(fakeWall);
								}
							}
							// A partial result, such as one wall out of two, is dropped and the
							// next subroom is tried.
							if (fakeWalls.size() == toFind) {
								// found all needed walls, else discard found
								// ones and try other RoomSelected, keeeps the
								// smallest walls so smaller rooms aren't so
								// easily reconnected
								level.getExtraWalls().addAll(fakeWalls);
								success = true;
								steady = false;
								break;
							}
						}
						if (success) {

							// reparse
							List<Wall> allWalls = new ArrayList<Wall>();
							allWalls.addAll(level.getWalls());
							allWalls.addAll(level.getExtraWalls());

							// Each wall becomes "ax,ay,bx,by,thickness,material,type;", with
							// coordinates truncated to int. Fractional endpoints therefore shift
							// when the level is reparsed.
							StringBuffer sb = new StringBuffer();
							for (Wall w : allWalls) {
								sb.append((int) w.getPointA().getX());
								sb.append(",");
								sb.append((int) w.getPointA().getY());
								sb.append(",");
								sb.append((int) w.getPointB().getX());
								sb.append(",");
								sb.append((int) w.getPointB().getY());
								sb.append(",");
								sb.append(w.getThickness());
								sb.append(",");
								sb.append(w.getMaterial().getName());
								sb.append(",");
								sb.append(w.getType());
								sb.append(";");
							}
							CsvLevelConverter fc;
							try {
								System.out
										.println("ReparsingSimplifier going to reparse...");
								fc = new CsvLevelConverter(sb.toString());
								System.out
										.println("ReparsingSimplifier reparsed plan: "
												+ fc.getRooms().size()
												+ " rooms...");

								Vector<Room> newRooms = new Vector<Room>();
								Vector<Wall> newWalls = new Vector<Wall>();
								// Rooms share walls, so the wall list is deduplicated by equals as
								// the walls are gathered from each room.
								for (Room r : fc.getRooms()) {
									r.setLevel(level);
									newRooms.add(r);
									for (Wall w : r.getWalls()) {
										if (!newWalls.contains(w)) {
											newWalls.add(w);
										}
									}
								}

								Vector<Wall> newExtraWalls = new Vector<Wall>();
								newExtraWalls.addAll(fc.getExtraWalls());

								// All three collections are swapped at once. The rooms list being
								// looped over is now stale, which is why the loop breaks below.
								level.setWalls(newWalls);
								level.setRooms(newRooms);
								level.setExtraWalls(newExtraWalls);

							} catch (Exception e) {
								e.printStackTrace();
								// Levels handled earlier keep their changes even though null is
								// returned.
								return null;
							}
						}
					}

					// Leaves the room loop so the do-while starts again with freshly sorted rooms.
					if (!steady) {
						break;
					}

				}

			} while (!steady);
		}

		System.out.println(">>>AFTER: " + plan.getLevels().get(0).getRooms().size()
				+ " rooms, " + plan.getLevels().get(0).getWalls().size() + " walls, "
				+ plan.getLevels().get(0).getExtraWalls().size() + " extra walls");
		System.out.println("END SIMPLIFY");

		return plan;
	}

	/**
	 * Counts every pair of vertices with equal coordinates. A vertex repeated in one polygon is
	 * therefore counted more than once.
	 */
	private int getCommonPointCount(Room r1, Room r2) {
		Polygon p1 = r1.toPolygon();
		Polygon p2 = r2.toPolygon();
		int count = 0;
		for (int i = 0; i < p1.npoints; i++) {
			for (int j = 0; j < p2.npoints; j++) {
				if (p1.xpoints[i] == p2.xpoints[j]
						&& p1.ypoints[i] == p2.ypoints[j]) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Compares endpoints with CustomPoint2D.equals, so it is true when any endpoint of one wall
	 * equals any endpoint of the other.
	 */
	private boolean haveCommonPoint(Wall w, Wall w1) {
		return w.getPointA().equals(w1.getPointA())
				|| w.getPointA().equals(w1.getPointB())
				|| w.getPointB().equals(w1.getPointA())
				|| w.getPointB().equals(w1.getPointB());
	}

	/**
	 * If two rooms are connected to the given wall, true
	 */
	private boolean areConnected(Room r1, Room r2, Wall w) {
		// Wall endpoints are doubles compared exactly against int polygon vertices. Only integral
		// endpoints can match, so (3.0, 4.0) matches vertex (3,4) but (3.2, 4.0) does not.
		Polygon p1 = r1.toPolygon();
		Polygon p2 = r2.toPolygon();
		boolean r1connected = false;
		boolean r2connected = false;
		for (int i = 0; i < p1.npoints; i++) {
			if ((w.getPointA().getX() == p1.xpoints[i] && w.getPointA().getY() == p1.ypoints[i])
					|| (w.getPointB().getX() == p1.xpoints[i] && w.getPointB().getY() == p1.ypoints[i])) {
				r1connected = true;
			}
		}
		for (int i = 0; i < p2.npoints; i++) {
			if (((int) w.getPointA().getX() == p2.xpoints[i] && w.getPointA()
					.getY() == p2.ypoints[i])
					|| (w.getPointB().getX() == p2.xpoints[i] && w.getPointB()
							.getY() == p2.ypoints[i])) {
				r2connected = true;
			}
		}
		return r1connected && r2connected;
	}

	/**
	 * Collects the endpoints of r1's walls and of the selected room's walls into sets. It tries
	 * every pair of distinct points, rejects candidates that cross a wall of r1, the selected
	 * room, the extra walls or the other subrooms, and returns the shortest candidate left, or
	 * null.
	 */
	private Wall findPossibleConnect(Room r1, Room selectedRoom,
			Vector<Wall> extraWalls, List<Room> subrooms, Wall toAvoid) {
		// all walls
		List<Wall> allWalls = new ArrayList<Wall>();
		allWalls.addAll(r1.getWalls());
		allWalls.addAll(selectedRoom.getWalls());
		allWalls.addAll(extraWalls);

		Wall Aresult = null;

		for (Room r : subrooms) {
			if (selectedRoom != r) {
				allWalls.addAll(r.getWalls());
			}
		}

		Set<CustomPoint2D> pointsRoom1 = new HashSet<CustomPoint2D>();
		Set<CustomPoint2D> pointsSelectedRoom = new HashSet<CustomPoint2D>();

		for (Wall w : r1.getWalls()) {
			pointsRoom1.add(w.getPointA());
			pointsRoom1.add(w.getPointB());
		}

		for (Wall w : selectedRoom.getWalls()) {
			pointsSelectedRoom.add(w.getPointA());
			pointsSelectedRoom.add(w.getPointB());
		}

		for (CustomPoint2D p1 : pointsRoom1) {
			for (CustomPoint2D p2 : pointsSelectedRoom) {
				if (p1.equals(p2)) {
					continue; // skip zero-length walls
				}
				if (toAvoid != null) {
					if (p1.equals(toAvoid.getPointA())
							|| p1.equals(toAvoid.getPointB())
							|| p2.equals(toAvoid.getPointA())
							|| p2.equals(toAvoid.getPointB())) {
						continue;
					}
				}

				// The candidate gets a material and a thickness so it can be serialized like any
				// other wall once it is added.
				Wall fake = new WallImpl(p1, p2);
				fake.setMaterial(new MaterialImpl("0db"));
				fake.setThickness(10.0);

				boolean intersects = false;
				for (Wall aw : allWalls) {

					if (intersect(aw, fake)) {
						intersects = true;
						break;
					}
				}
				if (!intersects) {
					// pick the smallest
					if (Aresult != null) {
						double currentDistance = Aresult.toLine2D().getP1()
								.distance(Aresult.toLine2D().getP2());
						double newDistance = fake.toLine2D().getP1()
								.distance(fake.toLine2D().getP2());
						// On equal lengths the first candidate found is kept. Sets have no fixed
						// iteration order, so ties are broken arbitrarily.
						if (newDistance < currentDistance) {
							Aresult = fake;
						} else {
							continue;
						}
					} else {
						Aresult = fake; // a result
					}
				}
			}
		}

		return Aresult;
	}

	/**
	 * Equal walls count as intersecting. A crossing that rounds to either endpoint of w2 is
	 * ignored, which lets candidates end on existing walls: a crossing at (10.4, 5.0) with
	 * endpoint (10,5) rounds to the same point and is not counted.
	 */
	private boolean intersect(Wall w1, Wall w2) {
		if (w1.equals(w2)) {
			return true;
		}
		CustomPoint2D intersect = w1.giveIntersect(w2);
		if (intersect != null) {
			int ix = (int) Math.round(intersect.x);
			int iy = (int) Math.round(intersect.y);
			if (ix == (int) Math.round(w2.getPointA().getX())
					&& iy == (int) Math.round(w2.getPointA().getY())) {
				intersect = null;
			}
			if (ix == (int) Math.round(w2.getPointB().getX())
					&& iy == (int) Math.round(w2.getPointB().getY())) {
				intersect = null;
			}
		}
		return intersect != null;
	}

}
