package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.List;
import java.util.Vector;

/**
 * A pair of 2 APs that can be merged.
 * 
 */
public class MergebaarAPduo {

	private AccessPoint a = null;
	private AccessPoint b = null;
	private double afstand = 0;

	// Grid points that are not covered iff one of these APs is
	// selected and not the other.
	private Vector<GridPoint> noncovgps = null;

	/**
	 * Set the two APs for this pair.
	 * 
	 * @param a
	 * @param b
	 */
	public MergebaarAPduo(AccessPoint a, AccessPoint b) {
		this.a = a;
		this.b = b;
		afstand = a.distance(b.getCoordinates());
	}

	public double getAfstand() {
		return afstand;
	}

	/**
	 * Sorts AP couples according to the distance between the two APs. Couples
	 * at nearly equal distance are ordered by the number of grid points only
	 * they serve.
	 * 
	 * @param tomerge
	 * @param model
	 * @param rectype
	 * @param gridPoints
	 * @param levelheight
	 * @param gridsize
	 */
	public static void sortMergeOnDist(Vector<MergebaarAPduo> tomerge,
			Plan model, Receiver rectype, List<GridPoint[]> gridPoints,
			int levelheight, int gridsize) {
		// Runs before the null test below, so a null list throws here rather than returning.
		System.out.println("TOMERGE " + tomerge.size());
		if ((tomerge == null) || (tomerge.size() == 0)) {
			return;
		}
		// Bubble sort that is only loosely ordered: a pair moves ahead on distance only if it is
		// more than 1.0 shorter, e.g. 10.5 before 12.0 but not 10.5 before 11.2.
		boolean swapped = true;
		while (swapped) {
			swapped = false;

			for (int i = 0; i < tomerge.size() - 1; i++) {
				if (tomerge.elementAt(i).getAfstand() > (tomerge
						.elementAt(i + 1).getAfstand() + 1.0d)) {
					MergebaarAPduo temp = tomerge.elementAt(i);
					tomerge.setElementAt(tomerge.elementAt(i + 1), i);
					tomerge.setElementAt(temp, i + 1);
					swapped = true;
				} else if (Math.abs(tomerge.elementAt(i).getAfstand()
						- tomerge.elementAt(i + 1).getAfstand()) < 1.0d) {

					// gridpoints served by the APs of couple i
					Vector<GridPoint> noncovgpsi = tomerge.elementAt(i)
							.nonCoveredGPs(gridPoints, gridsize);

					tomerge.elementAt(i).updateOtherCovGPs(
							model.get_AccessPoints(0), noncovgpsi, rectype,
							levelheight);
					tomerge.elementAt(i).setNoncovgps(noncovgpsi);

					// gridpoints served by the APs of couple i+1
					Vector<GridPoint> noncovgpsiplus1 = tomerge.elementAt(
							i + 1).nonCoveredGPs(gridPoints, gridsize);
					tomerge.elementAt(i + 1).updateOtherCovGPs(
							model.get_AccessPoints(0), noncovgpsiplus1,
							rectype, levelheight);
					tomerge.elementAt(i + 1).setNoncovgps(noncovgpsiplus1);

					// Swaps only on a strict difference, so equal counts never set swapped and the
					// loop ends. Ties are not transitive, though, so the final order depends on
					// the starting order.
					if (noncovgpsi.size() > noncovgpsiplus1.size()) {
						MergebaarAPduo temp = tomerge.elementAt(i);
						tomerge.setElementAt(tomerge.elementAt(i + 1), i);
						tomerge.setElementAt(temp, i + 1);
						swapped = true;
					}
				}
			}
		}
	}

	public Vector<GridPoint> getNoncovgps() {
		return noncovgps;
	}

	public void setNoncovgps(Vector<GridPoint> noncovgps) {
		this.noncovgps = noncovgps;

	}

	/**
	 * Collects the grid points whose serving radio belongs to one of the two
	 * APs of this pair.
	 * 
	 * @param gridPoints
	 * @param gridsize
	 * @return
	 */
	public Vector<GridPoint> nonCoveredGPs(List<GridPoint[]> gridPoints,
			int gridsize) {
		Vector<GridPoint> noncovgps = new Vector<GridPoint>();
		for (GridPoint[] ggps : gridPoints) {
			for (GridPoint ggp : ggps) {
				// dedichte GP's
				if (ggp.getDrawingsize() == 0) {
					if (this.getA().equals(ggp.getRadio().getParentAP()) || this.getB().equals(ggp.getRadio().getParentAP())) {
						noncovgps.add(ggp);
					}
				}
				// If forced covered; make sure covered by one of two cov by AP
				if (gridsize == 20) {
					if (ggp.getDrawingsize() != 0) {
						if (this.getA().equals(ggp.getRadio().getParentAP()) || this.getB().equals(ggp.getRadio().getParentAP())) {
							noncovgps.add(ggp);
						}
					}
				}
			}
		}
		return noncovgps;
	}

	/**
	 * Removes from noncovgps the grid points that are also covered by an AP
	 * other than the two of this pair.
	 * 
	 * @param aps
	 * @param noncovgps
	 * @param rectype
	 * @param levelheight
	 */
	public void updateOtherCovGPs(Vector<AccessPoint> aps,
			Vector<GridPoint> noncovgps, Receiver rectype, int levelheight) {
		Vector<GridPoint> toBeRemoved = new Vector<GridPoint>();

		System.out.print(getA().getCoordinates() + " and " + getB().getCoordinates() + " are currently best server of " + noncovgps.size());

		gpsloop: for (GridPoint p : noncovgps) {
			// Sorts the point's closest APs before the coverage tests. The result is not read in
			// this loop.
			p.sortClosestAPs(aps, levelheight);
			for (AccessPoint ander : aps) {
				for (TransTxRadioImpl rad : ander.getRadios()) {
					RecReceiverCardImpl rc = rectype.getOntvanger(rad);
					if (rc != null) {
						// A point is dropped as soon as one radio of any AP other than a and b
						// covers it. Radios without a receiver card are ignored.
						if ((!ander.equals(getA())) && (!ander.equals(getB()))) {
							if (p.isCovered(rad, rc)) {
								toBeRemoved.add(p);
								continue gpsloop;
							}
						}
					}
				}
			}
			// if reached this point, this point is never covered apart from
			// these two
		}
		// remove stuff from noncovgps

		for (GridPoint q : toBeRemoved) {
			noncovgps.remove(q);
		}
		System.out.println(" gridpoints, but are only server of "
				+ noncovgps.size() + " gridpoints on their own.");
		setNoncovgps(noncovgps);
	}

	/**
	 * For this merge, get the best AP that neatly covers all the noncovergps of
	 * this merge.
	 * 
	 * @param onwalls
	 * @return
	 */
	public AccessPoint mergeAndPositionAPs(boolean onwalls) {
		// Candidate sites are either the uncovered grid points themselves or points near lossy
		// walls of both rooms. Each candidate is a copy of a moved to the new spot.
		Vector<AccessPoint> posplaces = new Vector<AccessPoint>();
		if (!onwalls) {
			for (GridPoint g : noncovgps) {
				GridPoint gpnew = new GridPointImpl(g.getX(), g.getY());
				AccessPoint ap = new AccessPointImpl(a);
				ap.setCoordinates(gpnew);
				posplaces.add(ap);
			}
		} else {
			Room r1 = a.getRoom();
			Room r2 = b.getRoom();

			addPosplaces(r1, posplaces);

			addPosplaces(r2, posplaces);
		}

		AccessPoint best = null;
		// 10000 is the starting bound, so any candidate whose worst path loss is below it can
		// become best. If there are no candidates, this returns null.
		double lowest_maxPL_allAP = 10000;
		for (AccessPoint aaa : posplaces) {
			double maxPL_ap = 0;
			Level l = aaa.getLevel();
			for (GridPoint gg2 : noncovgps) {

				Room r = gg2.getRoom(l);

				double PL = ((TransTxRadioImpl) aaa.getRadios().firstElement())
						.calculate_Pathloss(r, gg2, l.getWalls(), null, 100000);

				if (PL > maxPL_ap) {
					maxPL_ap = PL;
				}
				// Stops early once one point's loss already exceeds the best worst-case found so
				// far. maxPL_ap is then too high, so the candidate cannot win.
				if (PL > lowest_maxPL_allAP) {
					break;
				}
			}
			if (maxPL_ap < lowest_maxPL_allAP) {

				lowest_maxPL_allAP = maxPL_ap;
				best = aaa;
			}
		}

		return best;
	}

	/**
	 * Construct a merged AP out of two. The merged AP does not have color,
	 * serial number and MAC's of neither parent APs. Needs reevaluation of the
	 * new APs in terms of PDOP, the new AP needs to be accounted for in all
	 * these things!
	 * 
	 * @param noncovgps
	 *            The gps used to go through candidate positions for this new
	 *            merged AP. Can trivially be thought of as newly covered gps,
	 *            but for "small group covering" you can remove points still
	 *            covered adequately by one of the two APs.
	 */
	public AccessPoint giveMergedAP(Vector<GridPoint> noncovgps,
			Receiver receiver, boolean onwalls) {

		Vector<AccessPoint> posplaces = new Vector<AccessPoint>();

		if (!onwalls) {
			for (GridPoint g : noncovgps) {
				GridPoint gpnew = new GridPointImpl(g.getX(), g.getY());
				AccessPoint ap = new AccessPointImpl(a);
				ap.setCoordinates(gpnew);
				posplaces.add(ap);
			}
		} else {
			Room r1 = a.getRoom();
			Room r2 = b.getRoom();

			addPosplaces(r1, posplaces);

			addPosplaces(r2, posplaces);
		}

		AccessPoint best = null;

		double lowest_maxPL_allAP = 10000;
		for (AccessPoint aaa : posplaces) {

			Level l = aaa.getLevel();
			double maxPL_ap = 0;
			// A candidate counts only if every grid point is covered by at least one of its
			// radios. The best is the one whose worst per-point loss is smallest.
			boolean apdektalles = true;

			// First go to gridpoints with largest pathlosses to AP already,
			// by doing this we can prune the potential positions quick.
			sortGPsFurthestAP(noncovgps, aaa.getCoordinates());

			for (GridPoint gg2 : noncovgps) {
				boolean gcov = false;

				Room r = gg2.getRoom(l);

				// 1000 is the starting bound for the smallest loss this point sees over all
				// radios.
				double gpminPLallradios = 1000D;
				for (TransTxRadioImpl rad : aaa.getRadios()) {
					RecReceiverCardImpl rcard = receiver.getOntvanger(rad);
					double total_margin = rad.getAPmodel()
							.getTotalMargin(
									gg2.distance(rad.getParentAP()
											.getCoordinates()));
					if (rcard != null) {
						double aimPrecDL = r.getMin_DLP_req(rcard);
						double aimPrecUL = r
								.getMin_ULP_req(rad.getReceivercard());
						RecTxRadioImpl rcardtransmitter = rcard.getTransmitter();
						// Allowed downlink path loss: transmit power minus required received
						// level, plus both antenna gains, minus the distance margin. The uplink
						// limit below is computed the same way, and the smaller of the two is
						// used.
						double maxPL = rad.getPt() - aimPrecDL
								+ rcard.getRec_gain() + rad.getGain()
								- total_margin;
						double maxPLUL = rcardtransmitter.getMaxULpower()
								+ rcardtransmitter.getGain()
								+ rad.getReceivercard().getRec_gain()
								- aimPrecUL - total_margin;
						if (maxPLUL < maxPL) {
							maxPL = maxPLUL;
						}

						double Pathloss = rad.calculate_Pathloss(r, gg2,
								l.getWalls(), null, maxPL);

						if (Pathloss < maxPL) {
							gcov = true;
							if (Pathloss < gpminPLallradios) {
								gpminPLallradios = Pathloss;
								// Tightens maxPL for this radio only, since maxPL is recomputed
								// for the next radio.
								maxPL = gpminPLallradios;
							}

						}

					}
				}

				if (!gcov) {
					apdektalles = false;
					break;

				}
				if (gpminPLallradios > maxPL_ap) {
					maxPL_ap = gpminPLallradios;
				}
				// lowest_maxPL_allAP was already replaced, => we are definitely
				// not the lowest
				if (gpminPLallradios > lowest_maxPL_allAP) {
					apdektalles = false;
					break;
				}

			}
			if (apdektalles) {
				if (maxPL_ap < lowest_maxPL_allAP) {

					lowest_maxPL_allAP = maxPL_ap;
					best = aaa;
				}
			}
		}
		return best;

	}

	public static void sortGPsFurthestAP(Vector<GridPoint> gps,
			CustomPoint2D a) {

		// Null or empty input, or a null reference point, leaves the vector unchanged.
		if ((gps == null) || (gps.size() == 0) || (a == null)) {
			return;
		}

		boolean swapped = true;
		while (swapped) {
			swapped = false;
			// Bubble sort in descending distance, so the farthest point comes first. Equal
			// distances are not swapped.
			for (int i = 0; i < gps.size() - 1; i++) {
				if (gps.elementAt(i).distance(a) < gps.elementAt(i + 1)
						.distance(a)) {
					GridPoint temp = gps.elementAt(i);
					gps.setElementAt(gps.elementAt(i + 1), i);
					gps.setElementAt(temp, i + 1);
					swapped = true;
				}
			}
		}

	}

	/*
	 * What rule to use: 
	 * 1. "decompose" the two wall segments, shifted 5 cm to either side of
	 * the wall, into equal parts 
	 * 2. if the wall is short compared to the AP distance => take one point
	 * at the midpoint, otherwise take points at the part boundaries
	 * Only points inside the room become candidate positions.
	 */
	private void addPosplaces(Room r1, Vector<AccessPoint> posplaces) {

		for (Wall rw : r1.getWalls()) {
			// Only walls with positive loss produce candidates.
			if (rw.getLoss() > 0) {
				// gets length in cm
				double wlength_cm = rw.getPointA().distance(rw.getPointB());
				// 0 : vertical, inf : right
				double wrico = rw.getRico();

				Wall new1;
				Wall new2;

				// A slope magnitude above 1 means the wall runs mostly along y, so the copies are
				// shifted by 5 along x; otherwise they are shifted by 5 along y.
				if (Math.abs(wrico) > 1.0d) {
					// Horizontal wall
					CustomPoint2D a1 = new GridPointImpl(
							rw.getPointA().getX() + 5d, rw.getPointA().getY());
					CustomPoint2D b1 = new GridPointImpl(
							rw.getPointB().getX() + 5d, rw.getPointB().getY());
					new1 = new WallImpl(a1, b1);

					CustomPoint2D a2 = new GridPointImpl(
							rw.getPointA().getX() - 5d, rw.getPointA().getY());
					CustomPoint2D b2 = new GridPointImpl(
							rw.getPointB().getX() - 5d, rw.getPointB().getY());
					new2 = new WallImpl(a2, b2);

				} else {
					CustomPoint2D a1 = new GridPointImpl(rw.getPointA().getX(),
							rw.getPointA().getY() + 5d);
					CustomPoint2D b1 = new GridPointImpl(rw.getPointB().getX(),
							rw.getPointB().getY() + 5d);
					new1 = new WallImpl(a1, b1);
					CustomPoint2D a2 = new GridPointImpl(rw.getPointA().getX(),
							rw.getPointA().getY() - 5d);
					CustomPoint2D b2 = new GridPointImpl(rw.getPointB().getX(),
							rw.getPointB().getY() - 5d);
					new2 = new WallImpl(a2, b2);
				}

				// number of parts or "intersticia" if you will
				double factor = wlength_cm / afstand;

				// Below factor 2 the loop below adds nothing, because ceil(factor-1) is at most 1,
				// so the midpoint is used instead.
				if (factor < 2) {
					// Take only 1 point at midpoint
					double rr = 0.5d;
					double x1 = new1.getPointA().getX() + rr
							* (new1.getPointB().getX() - new1.getPointA().getX());
					double y1 = new1.getPointA().getY() + rr
							* (new1.getPointB().getY() - new1.getPointA().getY());

					double x2 = new2.getPointA().getX() + rr
							* (new2.getPointB().getX() - new2.getPointA().getX());
					double y2 = new2.getPointA().getY() + rr
							* (new2.getPointB().getY() - new2.getPointA().getY());

					GridPoint p1 = GridPointFactory.newInstance(x1, y1, 0, 0);
					GridPoint p2 = GridPointFactory.newInstance(x2, y2, 0, 0);

					if (r1.toPolygon().contains(p1.getX(), p1.getY())) {
						AccessPoint ap = new AccessPointImpl(a);
						ap.setCoordinates(p1);
						posplaces.add(ap);
					}
					if (r1.toPolygon().contains(p2.getX(), p2.getY())) {
						AccessPoint ap = new AccessPointImpl(a);
						ap.setCoordinates(p2);
						posplaces.add(ap);
					}
				}

				// we don't start at square 0
				for (int i = 1; i < Math.ceil(factor - 1); i++) {
					double rr = i / factor;
					double x1 = new1.getPointA().getX() + rr
							* (new1.getPointB().getX() - new1.getPointA().getX());
					double y1 = new1.getPointA().getY() + rr
							* (new1.getPointB().getY() - new1.getPointA().getY());

					double x2 = new2.getPointA().getX() + rr
							* (new2.getPointB().getX() - new2.getPointA().getX());
					double y2 = new2.getPointA().getY() + rr
							* (new2.getPointB().getY() - new2.getPointA().getY());

					GridPoint p1 = GridPointFactory.newInstance(x1, y1, 0, 0);
					GridPoint p2 = GridPointFactory.newInstance(x2, y2, 0, 0);

					if (r1.toPolygon().contains(p1.getX(), p1.getY())) {
						AccessPoint ap = new AccessPointImpl(a);
						ap.setCoordinates(p1);
						posplaces.add(ap);
					}
					if (r1.toPolygon().contains(p2.getX(), p2.getY())) {
						AccessPoint ap = new AccessPointImpl(a);
						ap.setCoordinates(p2);
						posplaces.add(ap);
					}
				}

			}
		}
	}

	public AccessPoint getA() {
		return a;
	}

	public AccessPoint getB() {
		return b;
	}
}
