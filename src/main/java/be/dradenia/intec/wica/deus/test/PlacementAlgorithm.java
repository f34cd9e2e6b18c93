package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.AccessPointNetworkImpl;
import be.dradenia.intec.wica.deus.model.impl.EnvObjectImpl;
import be.dradenia.intec.wica.deus.model.impl.GridPointFactory;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;
import be.dradenia.intec.wica.deus.support.Rn;

import java.awt.Polygon;
import java.util.Vector;

public class PlacementAlgorithm {
	private String name;
	private int version;
	private boolean onwalls;
	private int noextraAPs;

	/**
	 * Constructor
	 * 
	 * @param name
	 *            only "versie5" is handled by giveAPlocations
	 * @param version
	 *            selection version; 1 is treated as 4
	 * @param onwalls
	 *            true=put APs only on walls
	 * @param noextraAPs
	 *            expected number of extra APs, -1 for no limit
	 */
	public PlacementAlgorithm(String name, int version, boolean onwalls,
			int noextraAPs) {
		this.name = name;
		this.version = version;
		this.onwalls = onwalls;
		this.noextraAPs = noextraAPs;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Function that calculates the position of APs without placing them physically, for several floors in a building
	 * @param p
	 * @param aptype
	 * @param rectype
	 * @return the network with the existing and the added APs, or null for an unknown algorithm name
	 */
	public AccessPointNetwork giveAPlocations(Plan p, AccessPoint aptype,
			Receiver rectype) {

		AccessPointNetwork allAPs = new AccessPointNetworkImpl(p);

		// Pre-processing steps :
		for (Level l : p.getLevels()) {
			// Call the pre-processing step: set hoekloss on polylines
			Rn.setHoekloss(l);
		}

		if (this.getName().equalsIgnoreCase("versie5")) {

			Vector<AccessPoint> pool = new Vector<AccessPoint>();


			for (Level l : p.getLevels()) {
				for (Room rrr : l.getRooms()) {
					// Rooms with both requirements negative have no demand and are marked covered
					// so they never count as uncovered or enter the pool.
					if (rrr.getDLTPRequirement() < 0.0
							&& rrr.getULTPRequirement() < 0.0)
						rrr.setCovered(true);
				}
			}

			boolean allcovered = false;

			// Eens kijken of de bestaande APs in het netwerk alle ruimtes
			// coveren voor DOWNLINK
			Vector<AccessPoint> startaps = p.get_AccessPoints(0);
			// The flag is set once before the loop, so an uncovered room on any start AP's
			// level keeps it false; with no start APs it stays false.
			allcovered = !startaps.isEmpty();
			for (AccessPoint startap : startaps) {
				System.out.println("Eens zien wat " + startap
						+ " allemaal covert!");
				allAPs.addAccessPoint(startap);
				Level ll = startap.getLevel();
				for (Room rr : ll.getRooms()) {
					if (!rr.isCovered()) {
						if (rr.NonCovCoveredDef(startap, rectype)) // kijkt
																	// enkel
																	// naar
																	// ruimtes
																	// in 1
																	// level dus
																	// ok!
							System.out
									.println("We hebben een room gecoverd met orig network "
											+ rr.toPolygon().getBounds2D());
						else {
							allcovered = false;
						}

					}
				}
			}
			if (allcovered) {
				return allAPs;

			} else {
				for (Level l : p.getLevels()) {
					// The flag is reset per level so that every level gets at least one selection
					// pass once the starting network fell short.
					allcovered = false;
					Vector<Room> over = new Vector<Room>();
					for (Room rre : l.getRooms()) {
						if ((rre.getDLTPRequirement() > 0.0 || rre
								.getULTPRequirement() > 0.0)
								&& !rre.isCovered()) {
							over.add(rre);
						}
					}

					// maxplaatsen
					int algeplaatst = 0;
					// Without a limit from the constructor the cap is effectively unbounded; with
					// noextraAPs = 4 it is ceil(1.5 * 4) = 6 placements per level.
					int maxplaatsen=10000000;
					if (this.noextraAPs != -1)
						maxplaatsen = (int) Math.ceil(1.5 * this.noextraAPs);

					while (allcovered == false && algeplaatst < maxplaatsen) {
						System.out.println("we gaan een AP uitkiezen");
						// stap 1.3 Sorteer de rooms op lengte non covered en
						// kies de N grootste uit
						Vector<Room> retainedrooms = this.sortOnNonCov(over);
						// stap 1.4 Maak pool van APs voor die ruimtes
						// (volgens j)
						pool = this.makePool(pool, l, retainedrooms, aptype);
						System.out.println();

						// stap 1.5 selecteer de beste AP in die pool (volgens
						// j)
						SelectionAlgorithm s = new SelectionAlgorithm();
						// Version 1 is rewritten to 4 on the instance itself, so later calls also
						// pass "versie4" to the selection algorithm.
						if (this.version == 1) {
							this.version = 4;
						}
						System.out.println("ZOEK BESTE AP");
						// hier geef je het floor plan door
						// p.getfloors en p.get_AccessPoints
						// en eventueel ook al wel de nieuwe APs die al
						// geplaatst werden
						// en dan zoekt hij de beste in de pool die hem krijgt
						// als argument
						AccessPoint toadd = s.sortAPs(pool, l, "versie"
								+ this.version, rectype);

						int newones = s.giveNewlyCovGP(toadd, rectype)[0];
						System.out.print(newones + " nieuwe voor ");

						// stap 2.2
						allAPs.addAccessPoint(toadd);
						algeplaatst++;

						// stap 2.3
						allcovered = true;
						System.out.println("AP added at " + toadd.getCoordinates());
						// A chosen AP that covers no new grid point ends this level's loop, since
						// repeating the selection on an unchanged pool would pick it again
						// forever.
						if (newones == 0)
							break;
						for (int j = 0; j < retainedrooms.size(); j++) {
							Room r = retainedrooms.elementAt(j);
							if (!r.isCovered()) {
								if (retainedrooms.elementAt(j)
										.NonCovCoveredDef(toadd, rectype)) {
									retainedrooms.remove(retainedrooms
											.elementAt(j));
									// Removing shifts the next room into index j, so j is stepped
									// back to avoid skipping it.
									j--;
								} else {
									allcovered = false;
								}

							}
						}
					}
				}
				// the end
				System.out.println("####### "
						+ allAPs.getAccessPoints(0).size());
				return allAPs;

			}
		} else {

			System.out.println("einde");
			return null;
		}
	}

	/**
	 * Function that makes a pool of candidate APs to select AP positions from
	 * based on the currently non-covered grid points and obstacles of a level
	 * 
	 * @param pool
	 * @param l
	 * @param retainedrooms
	 * @param aptype
	 * @return the new pool
	 */
	private Vector<AccessPoint> makePool(Vector<AccessPoint> pool, Level l,
			Vector<Room> retainedrooms, AccessPoint aptype) {
		System.out.println("MAKE POOL");
		// The passed pool is discarded; each call builds a fresh pool.
		pool = new Vector<AccessPoint>();
		int gridsize = 200;

		if (this.onwalls == false) {

			// We kunnen gewoon de vd bekijken, die meeste non covered hebben
			// werkt wel ook
			int eind = 4;
			if (retainedrooms.size() < eind)
				eind = retainedrooms.size();
			boolean eenofmeer = false;
			for (int k = 0; k < eind; k++) {

				Room r = retainedrooms.elementAt(k);
				Polygon p = r.toPolygon();
				if (r.getDLTPRequirement() > 0.0
						|| r.getULTPRequirement() > 0.0) {
					double xwidth = Math.ceil(p.getBounds2D().getWidth()
							/ gridsize);
					double ywidth = Math.ceil(p.getBounds2D().getHeight()
							/ gridsize);

					if (r.isConvex()) {

						// controle dat je niet meer dan 25 punten op een luk
						// legt
						gridsize = 150;
						xwidth = Math.ceil(p.getBounds2D().getWidth()
								/ gridsize);
						ywidth = Math.ceil(p.getBounds2D().getHeight()
								/ gridsize);
						// The grid grows in 50-unit steps from 150 until at most 25 cells fit or
						// the size reaches 400, e.g. a 1000 x 1000 room gives 7 x 7 cells at 150
						// and 5 x 5 at 200.
						while (xwidth * ywidth > 25 && gridsize < 400) {
							gridsize += 50;
							xwidth = Math.ceil(p.getBounds2D().getWidth()
									/ gridsize);
							ywidth = Math.ceil(p.getBounds2D().getHeight()
									/ gridsize);
						}
						System.out.println("grid size " + gridsize);

						for (int i = 0; i < xwidth; i++) {
							for (int j = 0; j < ywidth; j++) {
								GridPoint mid = GridPointFactory.newInstance(
										p.getBounds2D().getX() + i * gridsize
												+ gridsize / 2, p.getBounds2D()
												.getY()
												+ j
												* gridsize + gridsize / 2, 0, 0);
								if (p.contains(mid.getX(), mid.getY())) {

									if (!EnvObjectImpl
											.ObjectSetContainsPoint(
													r.getLevel()
															.getAllobjects(),
													mid)) {
										pool.addElement(new AccessPointImpl(
												mid, l, aptype));
										eenofmeer = true;
									}
								}
							}
						}
						System.out.println("e o m " + eenofmeer);

						// If no cell centre lies inside the room and outside all objects, the
						// bounding-box centre is tried as the single candidate.
						if (!eenofmeer) {
							GridPoint mid = GridPointFactory.newInstance(p
									.getBounds2D().getCenterX(), p.getBounds2D()
									.getCenterY());
							if (p.contains(mid.getX(), mid.getY())) {

								if (!EnvObjectImpl.ObjectSetContainsPoint(r
										.getLevel().getAllobjects(), mid)) {
									pool.addElement(new AccessPointImpl(mid, l,
											aptype));
									eenofmeer = true;
								}
							}
						}
					} else {
						Vector<GridPoint> list = new Vector<GridPoint>();
						list.addAll(r.getNoncovered());
						r.sortNoLos(list);
						// Non-convex rooms take at most 60 grid points from their non-covered
						// list, in the order left by sortNoLos.
						int aantal = 60;
						if (r.getNoncovered().size() < aantal)
							aantal = r.getNoncovered().size();

						for (int v = 0; v < aantal; v++) {
							GridPoint ggp = list.elementAt(v);
							pool.addElement(new AccessPointImpl(ggp, l, aptype));
						}

						System.out.println();
					}
				}
			}
			System.out.println("In de pool zitten " + pool.size() + " APs");
			return pool;

		} else {
			int noPoints = 60;
			int noAPs = 0;

			int afstand = 200;

			// loop over rooms
			for (int k = 0; noAPs < noPoints && k < retainedrooms.size(); k++) {

				Room r = retainedrooms.elementAt(k);

				if ((r.getDLTPRequirement() > 0.0)) {

					System.out.println("Room " + r.toPolygon().getBounds2D());
					Polygon p = r.toPolygon();

					// loop over walls in rooms
					for (Wall rw : r.getWalls()) {
						// maak twee extra randen, die allebei 5cm samen of van
						// elkaar liggen.
						if (rw.getLoss() > 0.0) {
							double wlength_cm = rw.getPointA().distance(
									rw.getPointB());

							double wrico = rw.getRico();

							Wall new1;
							Wall new2;

							// Steep walls (|slope| > 1) are offset 5 units in x, flatter ones 5
							// units in y, giving one copy on each side of the wall.
							if (Math.abs(wrico) > 1) {
								CustomPoint2D a1 = new GridPointImpl(rw
										.getPointA().getX() + 5,
										rw.getPointA().getY());
								CustomPoint2D b1 = new GridPointImpl(rw
										.getPointB().getX() + 5,
										rw.getPointB().getY());
								new1 = new WallImpl(a1, b1);

								CustomPoint2D a2 = new GridPointImpl(rw
										.getPointA().getX() - 5,
										rw.getPointA().getY());
								CustomPoint2D b2 = new GridPointImpl(rw
										.getPointB().getX() - 5,
										rw.getPointB().getY());
								new2 = new WallImpl(a2, b2);
							} else {
								CustomPoint2D a1 = new GridPointImpl(rw
										.getPointA().getX(), rw.getPointA()
										.getY() + 5);
								CustomPoint2D b1 = new GridPointImpl(rw
										.getPointB().getX(), rw.getPointB()
										.getY() + 5);
								new1 = new WallImpl(a1, b1);

								CustomPoint2D a2 = new GridPointImpl(rw
										.getPointA().getX(), rw.getPointA()
										.getY() - 5);
								CustomPoint2D b2 = new GridPointImpl(rw
										.getPointB().getX(), rw.getPointB()
										.getY() - 5);
								new2 = new WallImpl(a2, b2);
							}

							// aantal punten om recht te verdelen over de
							// lengte van de wall
							double factor = wlength_cm / afstand;
							// Walls of at most two spacings (400 units) get one candidate per side
							// at their midpoint, e.g. a 300-unit wall gives factor 1.5.
							if (factor <= 2) {
								// dan voegen we er twee resp beiden 1 gap van
								// te wall.
								double rr = 0.5;

								// A1
								double x1 = new1.getPointA().getX()
										+ rr
										* (new1.getPointB().getX() - new1
												.getPointA().getX());
								double y1 = new1.getPointA().getY()
										+ rr
										* (new1.getPointB().getY() - new1
												.getPointA().getY());
								// A2
								double x2 = new2.getPointA().getX()
										+ rr
										* (new2.getPointB().getX() - new2
												.getPointA().getX());
								double y2 = new2.getPointA().getY()
										+ rr
										* (new2.getPointB().getY() - new2
												.getPointA().getY());
								GridPoint p1 = GridPointFactory.newInstance(
										x1, y1, 0, 0);
								GridPoint p2 = GridPointFactory.newInstance(
										x2, y2, 0, 0);
								// Of the two offset copies only the one inside the room polygon is
								// kept, so usually one point per position enters the pool.
								if (p.contains(p1.getX(), p1.getY())) {
									pool.addElement(new AccessPointImpl(p1, l,
											aptype));
									noAPs++;
								}
								if (p.contains(p2.getX(), p2.getY())) {
									pool.addElement(new AccessPointImpl(p2, l,
											aptype));
									noAPs++;
								}
							}

							// A1
							for (int i = 1; i < Math.ceil(factor - 1); i++) {
								// punten op fractie i/factor van de wall
								double rr = i / factor;
								double x1 = new1.getPointA().getX()
										+ rr
										* (new1.getPointB().getX() - new1
												.getPointA().getX());
								double y1 = new1.getPointA().getY()
										+ rr
										* (new1.getPointB().getY() - new1
												.getPointA().getY());
								// A2
								double x2 = new2.getPointA().getX()
										+ rr
										* (new2.getPointB().getX() - new2
												.getPointA().getX());
								double y2 = new2.getPointA().getY()
										+ rr
										* (new2.getPointB().getY() - new2
												.getPointA().getY());
								GridPoint p1 = GridPointFactory.newInstance(
										x1, y1, 0, 0);
								GridPoint p2 = GridPointFactory.newInstance(
										x2, y2, 0, 0);
								if (p.contains(p1.getX(), p1.getY())) {
									pool.addElement(new AccessPointImpl(p1, l,
											aptype));
									noAPs++;
								}
								if (p.contains(p2.getX(), p2.getY())) {
									pool.addElement(new AccessPointImpl(p2, l,
											aptype));
									noAPs++;
								}

							}
						}
					}
				}
			}
			System.out.println("In de pool zitten " + pool.size() + " APs");
			return pool;
		}
	}

	/**
	 * Bubble sort, in place, by non-covered count descending; a room only moves up when it has a
	 * positive requirement, so rooms without demand can stay ahead.
	 */
	private Vector<Room> sortOnNonCov(Vector<Room> rooms) {
		boolean swapped = true;

		while (swapped) {
			swapped = false;
			for (int i = 0; i < rooms.size() - 1; i++) {
				int nci = rooms.elementAt(i).getNoncovered().size();
				int ncii = rooms.elementAt(i + 1).getNoncovered().size();

				if (nci < ncii
						&& (rooms.elementAt(i + 1).getDLTPRequirement() > 0.0 || rooms
								.elementAt(i + 1).getULTPRequirement() > 0.0)) {
					Room temp = rooms.elementAt(i);
					rooms.setElementAt(rooms.elementAt(i + 1), i);
					rooms.setElementAt(temp, i + 1);

					swapped = true;
				}

			}
		}

		return rooms;
	}

}
