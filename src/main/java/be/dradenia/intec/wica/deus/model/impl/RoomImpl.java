/*
 * Computes radio coverage for one room of a level, where the room is a set of walls. It first
 * builds grid points inside the room's polygon, either from the access points of sensor nodes or
 * from a regular grid that skips points inside level objects. calculateThroughput or
 * calculateThroughputAllE then goes over every grid point and every access point of a plan. For
 * each pair it bounds the path loss search with a cap derived from power requirements, turns the
 * path loss into field strength, received power and throughput, and marks the point covered. Path
 * loss between rooms uses recursive searches over shared non-exterior walls, which cache
 * per-access-point dominant paths in aproominfo through preprocess. The per-card minimum powers
 * stored by setDLPmin and setULPmin feed every power budget, so they should be set before coverage
 * is computed.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint;
import be.dradenia.intec.wica.deus.cable.extrafunctions.ExtraFunctions;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.Activity;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.SensorNode;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.support.Geotools;
import be.dradenia.intec.wica.deus.support.MathTools;
import be.dradenia.intec.wica.deus.support.Rn;

import com.sun.j3d.utils.geometry.GeometryInfo;

import java.awt.Polygon;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.media.j3d.IndexedGeometryArray;

/**
 * Besides coverage, the class offers geometry helpers used by other model code: a cached polygon,
 * convexity, triangulation, shared walls and nearest walls.
 */
public class RoomImpl implements Room {
	protected String name;
	protected Vector<Wall> walls;
	protected Level level;
	/**
	 * Working set of points used by every coverage method; null after the named constructor until
	 * a calculateGridLocations call fills it.
	 */
	protected Vector<GridPoint> gridPoints = null;
	/**
	 * Snapshot taken by the regular-grid calculateGridLocations and restored by resetGridPoints;
	 * it is a shallow Vector clone, so it shares the GridPoint objects with gridPoints.
	 */
	protected Vector<GridPoint> BASICgridPoints = null;
	/**
	 * Cached result of toPolygon, built from walls on first use; setWalls leaves it as is, so
	 * setRoompolygon(null) is needed for the next toPolygon call to rebuild it.
	 */
	protected Polygon roompolygon = null;
	/**
	 * Two best trajectories to lastinvestigatedAP, filled by getDominantpath2AP; index 0 is the
	 * lowest-loss path and index 1 the runner-up.
	 */
	protected Trajectory[] DP = null;
	/**
	 * -1 means no requirement: the coverage tests compare throughput with >=, and throughput
	 * starts at 0.0, so a point reached by no radio still counts as covered under the default.
	 */
	protected double DLTPRequirement = -1;
	protected double ULTPRequirement = -1;
	/**
	 * One entry per receiver card name, matched case-insensitively; getMin_DLP_req and
	 * getMin_ULP_req read these lists and fall back to -100000.0 when a card has no entry.
	 */
	protected Vector<Req_RoomPower> req_dlpmin = new Vector<Req_RoomPower>();
	protected Vector<Req_RoomPower> req_ulpmin = new Vector<Req_RoomPower>();
	/**
	 * Set only by NonCovCoveredDef when every grid point passes, and cleared by resetGridPoints.
	 */
	protected boolean covered = false;
	protected double max_noncov_dist = 0;
	protected GridPoint[] versteNC = new GridPoint[2];
	/**
	 * Lazily taken from gridPoints by updateNonCovered and then only shrunk by it; resetGridPoints
	 * sets it back to null so the next update starts again from all grid points.
	 */
	protected Vector<GridPoint> noncovered = null;
	protected boolean gecheckt = false;
	protected double lowestDLTP = -1.0;
	protected double lowestULTP = -1.0;
	/**
	 * getDominantpath2AP compares this with the requested access point and recomputes DP only when
	 * they differ.
	 */
	protected AccessPoint lastinvestigatedAP = null; // om bij opnieuw berekenen
														// te zien of stokje
														// moet gezet worden
	protected AccessPoint lastinvestigatedAPall = null; // om bij opnieuw
														// berekenen te zien of
														// stokje moet gezet
														// worden
	public Vector<TriangleRoomImpl> triangles;
	/**
	 * One APRoomInfo per access point, holding that access point's dominant paths into this room;
	 * giveIndex finds the entry, and the path searches need the entry to exist before they read
	 * it.
	 */
	protected Vector<APRoomInfo> aproominfo = null;
	protected Activity desiredActivity = null;

	/**
	 * Creates an empty room. level stays null, so setLevel must be called before any method that
	 * uses getLevel() or level, such as the coverage and grid methods.
	 */
	public RoomImpl() {
		name = "";
		walls = new Vector<Wall>();
		gridPoints = new Vector<GridPoint>();
		aproominfo = new Vector<APRoomInfo>();
	}

	/**
	 * Keeps the caller's wall vector itself, so later changes to that vector change this room's
	 * walls. gridPoints stays null until a calculateGridLocations call.
	 */
	public RoomImpl(String name, Vector<Wall> walls) {
		this.name = name;
		this.walls = walls;
		aproominfo = new Vector<APRoomInfo>();
	}

	/**
	 * Builds the grid from the access-point coordinates of the sensor nodes that fall inside the
	 * room polygon, and tags each one with this room. It replaces gridPoints but does not refresh
	 * BASICgridPoints.
	 */
	@Override
	public GridPoint[] calculateGridLocations(Vector<SensorNode> sns) {
		gridPoints = new Vector<GridPoint>();
		Polygon thisroom = toPolygon();
		for (SensorNode s : sns) {
			GridPoint g = s.getParentAP().getCoordinates();
			if (thisroom.contains(g.getX(), g.getY()))
				gridPoints.add(g);
		}
		for (GridPoint g : gridPoints)
			g.setRoom(this);

		return gridPoints.toArray(new GridPoint[0]);
	}

	/**
	 * Lays a regular grid over the polygon's bounding box and keeps the cell centres that lie
	 * inside the room and outside every level object. Each kept point gets drawing size
	 * gridsize/2, this room and receiver height hRx.
	 */
	@Override
	public GridPoint[] calculateGridLocations(double gridsize, int hRx) {
		gridPoints = new Vector<GridPoint>();
		Polygon thisroom = toPolygon();
		// Rounds up so partial cells at the edge are tried too. Example: width 1000 and gridsize
		// 300 give ceil(3.33) = 4 columns, with centres at offsets 150, 450, 750 and 1050; the
		// last one is outside the box and is dropped by the contains test.
		double xwidth = Math.ceil((thisroom.getBounds2D().getWidth() / gridsize));
		double ywidth = Math.ceil((thisroom.getBounds2D().getHeight() / gridsize));
		for (int i = 0; i < (xwidth); i++) {
			for (int j = 0; j < (ywidth); j++) {
				GridPoint mid = GridPointFactory.newInstance(
						thisroom.getBounds2D().getX() + i * gridsize + gridsize / 2,
						thisroom.getBounds2D().getY() + j * gridsize + gridsize / 2, 0, 0);
				// Polygon.contains uses the java.awt insideness rule, so a centre lying exactly on
				// the room edge may be rejected; points inside any object of the level are
				// excluded as well.
				if (thisroom.contains(mid.getX(), mid.getY()) && !EnvObjectImpl.ObjectSetContainsPoint(getLevel().getAllobjects(), mid)) {
					// The cast truncates: gridsize 25 gives drawing size 12.
					mid.setDrawingsize((int) (gridsize / 2));
					mid.setOwncalc(true);
					gridPoints.add(mid);
				}
			}

		}
		for (GridPoint g : gridPoints) {
			g.setRoom(this);
			g.setRxHeight(hRx);
		}
		// Taken after room and height are set, so a reset restores the same list of points. Point
		// state changed later, such as coverage flags or results, is shared with gridPoints and is
		// not rolled back.
		BASICgridPoints = (Vector<GridPoint>) gridPoints.clone();
		return gridPoints.toArray(new GridPoint[0]);
	}

	/**
	 * Restores the grid list from BASICgridPoints and clears the coverage search state.
	 * BASICgridPoints must already exist, so the regular-grid calculateGridLocations must have run
	 * first. The drawing size uses integer division, so 25 becomes 12.
	 */
	@Override
	public void resetGridPoints(int gridsize) {
		gridPoints = (Vector<GridPoint>) BASICgridPoints.clone();
		for (GridPoint g : gridPoints)
			g.setDrawingsize(gridsize / 2);
		covered = false;
		max_noncov_dist = 0;
		versteNC = new GridPoint[2];
		noncovered = null;
		gecheckt = false;
		lowestDLTP = -1.0;
		lowestULTP = -1.0;
		lastinvestigatedAP = null;
		lastinvestigatedAPall = null;
	}

	/**
	 * For every grid point, clears its results, then goes over the plan's access points and
	 * evaluates the ones with exactly one or exactly two radios; other radio counts are not
	 * evaluated. For each radio it finds a path loss cap, computes the path loss, field strength
	 * and received powers, and keeps the radio giving the best result. function 0 takes the uplink
	 * target from the parameter set's desired activity, and any other value uses this room's
	 * ULTPRequirement. With allsourcesE the point's field becomes the root-sum-square of all
	 * sources instead of the strongest one.
	 */
	@Override
	public GridPoint[] calculateThroughput(Plan plan, ParameterSet par, Receiver receiver, int function) {
		Vector<Vector<Double>> RadPattern = null;
		Vector<Wall> walls_on_the_level = getLevel().getWalls();
		boolean allsourcesE = par.isAllsourcesE();

		for (int j = 0; j < gridPoints.size(); j++) {
			GridPoint g = getGridPoints().elementAt(j);
			boolean printen = false;
			g.setDLThroughput(0.0);
			g.setULThroughput(0.0);
			g.setCovered(false);
			// Resets the point's stored radio result to extreme values so that the first real
			// candidate always beats it.
			g.set_Radio_Pr_PL_E(-100000, null, 1000000, 0.0000001, -10000);
			Vector<AccessPoint> planaps = plan.getAllAccessPoints();
			g.sortClosestAPs(planaps, par.getLevelHeight());
			double max_PL = 1000000;
			TransTxRadioImpl bestservingRadio = null;
			// Running sum of squared field strengths for this grid point, used only when
			// allsourcesE is set; it starts slightly above zero so the square root taken later is
			// never of zero.
			double Eall = 0.0000001;
			for (AccessPoint ap : planaps) {
				double g_ap_dist = g.distance(ap.getCoordinates());
				// Single-radio access point: the cap starts from the uplink budget and is then
				// tightened by the downlink or field-strength conditions.
				if (ap.getRadios().size() == 1) {
					TransTxRadioImpl rad = ap.getRadios().firstElement();
					if (rad.getModel().equalsIgnoreCase("Directive")) {
						RadPattern = rad.readGainPattern(rad.getPattern());
					}
					// The margin depends on the distance from the grid point to the access point,
					// so it is recomputed for each pair.
					double total_margin = rad.getAPmodel().getTotalMargin(g_ap_dist);
					RecReceiverCardImpl rcard = receiver.getOntvanger(rad);
					// A non-null card means the user's receiver can talk to this radio; without
					// one, only the field-strength cap applies (see the else branch below).
					if (rcard != null) {
						// we bekijken welke van onze ontvangers gerelateerd is
						// aan deze AP
						// ook nodig om voldoende plvl te krijgen en om efield
						// te
						// onthouden als iets plvl heeft gegeven met te lage
						// throughput
						bestservingRadio = g.getRadio();
						// Per-room minimum powers for this card pair; they fall back to -100000.0
						// when setDLPmin or setULPmin never stored them.
						double aimDLPrec = getMin_DLP_req(rcard);
						double aimULPrec = getMin_ULP_req(rad.getReceivercard());
						// Uplink cap: the largest path loss at which the receiver's maximum uplink
						// power still reaches aimULPrec at the access point after gains and
						// margin.
						max_PL = rcard.getTransmitter().getAPmodel().getMaxPL(rcard.getTransmitter().getMaxULpower(),
								rcard.getTransmitter().getGain(), rad.getReceivercard().getRec_gain(), aimULPrec,
								total_margin);
						// When the point's current best radio uses another band or type, received
						// powers are not comparable, so the target becomes the power that would
						// beat the current throughput. Otherwise (else branch) the target becomes
						// at least the current best received power. The tighter of the uplink and
						// downlink caps is kept.
						if (bestservingRadio != null && (bestservingRadio.getFreqband() != rad.getFreqband()
								|| !(bestservingRadio.getType().equalsIgnoreCase(rad.getType())))) {

							double bestTP = g.getDLThroughput();
							double aim4betterQual = rcard.getBetterQuality(bestTP);
							if (aim4betterQual > aimDLPrec) {
								aimDLPrec = aim4betterQual;
							}
							double maxPLDL = rad.getAPmodel().getMaxPL(rad.getPt(), rad.getGain(), rcard.getRec_gain(),
									aimDLPrec, total_margin);
							if (maxPLDL < max_PL) {
								max_PL = maxPLDL;
							}
							// With a zero downlink target the field strength already recorded at
							// the point also bounds the cap.
							if (aimDLPrec == 0.0) {
								double maxPL4E = MathTools.maxE_Vm2maxPL(g.getEfield(), rad.getFrequency(), rad);
								if (maxPL4E < max_PL) {
									max_PL = maxPL4E;
								}
							}
						} else {
							if (g.getMax_rec_P() > aimDLPrec)
								aimDLPrec = g.getMax_rec_P();
							double maxPLDL = rad.getAPmodel().getMaxPL(rad.getPt(), rad.getGain(), rcard.getRec_gain(),
									aimDLPrec, total_margin);
							if (maxPLDL < max_PL) {
								max_PL = maxPLDL;
							}
						}
					} else {
						// No matching receiver card: only the path loss that would reproduce the
						// point's current field strength limits the search.
						max_PL = MathTools.maxE_Vm2maxPL(g.getEfield(), rad.getFrequency(), rad);

					}
					// Also caps at the path loss giving one tenth of the running root-sum-square
					// field. Example: Eall = 4 gives Emin = 0.2, and the cap drops to that path
					// loss when it is lower.
					if (allsourcesE) {
						double Emin = Math.sqrt(Eall) / 10.0;
						double maxPL4allSources = MathTools.maxE_Vm2maxPL(Emin, rad.getFrequency(), rad);
						if (maxPL4allSources < max_PL)
							max_PL = maxPL4allSources;
					}

					double PL;
					// The previous grid point's trajectory to this access point is handed on to
					// calculate_Pathloss; the first point has no predecessor and passes null.
					if (j > 0) {
						PL = rad.calculate_Pathloss(this, g, walls_on_the_level, gridPoints.elementAt(j - 1).getTrajectory(ap), max_PL);
					} else
						PL = rad.calculate_Pathloss(this, g, walls_on_the_level, null, max_PL);

					// Without allsourcesE the point keeps the strongest single field; with it the
					// squares are summed and rooted after all access points.
					double E = MathTools.PL2E_Vm(PL, rad.getFrequency(), rad);
					if (allsourcesE)
						Eall += E * E;
					else if (E > g.getEfield()) {
						g.setEfield(E);
					}
					if (rcard != null) {

						// Downlink budget. Example: Pt 20 + receiver gain 2 + radio gain 3 −
						// margin 10 − PL 70 = −55.
						double pr_ap2rec = rad.getPt() + rcard.getRec_gain() + rad.getGain() - total_margin - PL;
						double pr_rx2ap = 0.0;
						// A fixed uplink power is used as set on the receiver's transmitter;
						// otherwise the power is adapted to the access point's target below.
						if (rcard.getTransmitter().hasFixedULpower()) {
							pr_rx2ap = rcard.getTransmitter().getPt() + rcard.getTransmitter().getGain() + rad.getReceivercard().getRec_gain() - total_margin
									- PL;
						} else {
							TransReceiverCardImpl aprc = rad.getReceivercard();
							double aimTxRecPower = 0; // is de Pmin van de
														// aprcncard,
														// afh van activeit
							double aimRxTransmitPowerMARGIN = 0; // is wat de
																	// receiver
																	// nodig
																	// heeft om
																	// aan
																	// die
																	// Pmin te
																	// komen, dus
																	// voor die
																	// nodige Pmin
																	// nu min
																	// PL
							if (function == 0) {
								String desiredAct = par.getDesiredActivity();
								if (desiredAct.equalsIgnoreCase("Best possible"))
									aimTxRecPower = aprc.getP_req()[0];
								else
									aimTxRecPower = aprc.TP2Pmin(ActivityImpl.getULTPRequirement(desiredAct));
							} else
								aimTxRecPower = aprc.TP2Pmin(getULTPRequirement());
							if (printen)
								System.out.println("welke power we wille halen " + aimTxRecPower);
							// Power the receiver must send so the access point gets aimTxRecPower,
							// plus 0.01. Example: PL 70 + margin 10 − 2 − 3 + (−80) + 0.01 =
							// −4.99.
							aimRxTransmitPowerMARGIN = PL + total_margin - rcard.getTransmitter().getGain() - rad.getReceivercard().getRec_gain() + aimTxRecPower + 0.01;
							if (printen)
								System.out.println("wat receiver zou moeten 95tx'en " + aimRxTransmitPowerMARGIN + " " + PL);
							// This changes the shared transmitter of the receiver card, so its
							// power carries over into later radios and grid points until it is set
							// again.
							rcard.getTransmitter().setPt(aimRxTransmitPowerMARGIN);
							if (function == 0 && par.getDesiredActivity().equalsIgnoreCase("Best possible")) { // in
																												// dat
																												// geval
																												// werd
																												// nu
																												// aimTxRecPower
																												// bepaald
																												// op
																												// basis
																												// van
																												// de
																												// best
																												// mogelijke,
																												// maw
																												// eerste
																												// pmin
																												// gekozen
																												// uitRxn
																												// Pmin
																												// array.
																												// Kan
																												// zijn
																												// dat
																												// Rx
																												// niet
																												// lang
																												// genoeg
																												// zendt
																												// om
																												// toch
																												// deze
																												// dl
																												// Pmin
																												// tehalen,
																												// dus
																												// vandaar
																												// iets
																												// langer
																												// doorgaan
																												// met
																												// slechtere
																												// activiteiten
								int activityteller = 0;
								// Tries the P_req entries from index 0 upward while the needed
								// power exceeds the maximum uplink power, and stops at the first
								// entry that fits or when the array runs out; in the second case
								// the last entry stays selected.
								while (aimRxTransmitPowerMARGIN > rcard.getTransmitter().getMaxULpower() && activityteller < aprc.getP_req().length) {
									aimTxRecPower = aprc.getP_req()[activityteller];
									aimRxTransmitPowerMARGIN = PL + total_margin - rcard.getTransmitter().getGain() - rad.getReceivercard().getRec_gain() + aimTxRecPower + 0.01;
									rcard.getTransmitter().setPt(aimRxTransmitPowerMARGIN);
									activityteller++;
								}
							}
							// Pt keeps the margin and is used for the uplink budget. Pt50 drops
							// the margin and is what the transmitter holds afterwards, because
							// setPt(Pt50) is the last call.
							double aimRxTransmitPower50 = aimRxTransmitPowerMARGIN - total_margin;
							double Pt = rcard.getTransmitter().cutOffPower(aimRxTransmitPowerMARGIN);
							double Pt50 = rcard.getTransmitter().cutOffPower(aimRxTransmitPower50);
							rcard.getTransmitter().setPt(Pt50);
							if (printen)
								System.out.println(Pt50 + "  pt50");

							// Uplink received power at the access point, built the same way as the
							// downlink budget but with the clipped receiver power Pt.
							pr_rx2ap = Pt + rcard.getTransmitter().getGain() + rad.getReceivercard().getRec_gain() - total_margin - PL;
						}
						// Selection rule: with a different band or type the radio wins only on
						// higher downlink throughput. With the same band and type it wins on
						// higher received power. The uplink throughput always follows the winning
						// radio.
						if (bestservingRadio != null && (bestservingRadio.getFreqband() != rad.getFreqband()
								|| !(bestservingRadio.getType().equalsIgnoreCase(rad.getType())))) {
							double ach_DLTP = rcard.p_received2Throughput(pr_ap2rec);
							if (ach_DLTP > g.getDLThroughput()) {
								g.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL, rcard.getTransmitter());
								g.setDLThroughput(ach_DLTP);
								double ach_ULTP = rad.getReceivercard().p_received2Throughput(pr_rx2ap);
								g.setULThroughput(ach_ULTP);
							}
						} else {
							if (pr_ap2rec > g.getMax_rec_P()) {
								g.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL, rcard.getTransmitter());
								if (printen)
									System.out.println(pr_ap2rec + " is power van ap naar rec " + pr_rx2ap + " is power-margin van rec naar ap");
								g.setDLThroughput(rcard.p_received2Throughput(pr_ap2rec));
								g.setULThroughput(rad.getReceivercard().p_received2Throughput(pr_rx2ap));
								if (printen)
									System.out.println(g.getDLThroughput() + " TPDL///TPUL " + g.getULThroughput());
							}
						}
					}
				}

				// Two-radio access point: the radios are sorted by sortStrongestRadios, and
				// EcurrentAP combines the field of both radios as a root-sum-square.
				if (ap.getRadios().size() == 2) {
					g.sortStrongestRadios(ap.getRadios());
					double EcurrentAP = 0.0, Eaim = 0.0;
					// max_PL_TP is not reset per radio, so a radio without a matching card reuses
					// the previous radio's throughput cap.
					double max_PL_E = 1000000, max_PL_TP = 1000000;
					for (TransTxRadioImpl rad : ap.getRadios()) {
						RecReceiverCardImpl rcard = receiver.getOntvanger(rad);
						double total_margin = rad.getAPmodel().getTotalMargin(g_ap_dist);
						if (rcard != null) {
							// we bekijken welke van onze ontvangers gerelateerd
							// is aan deze AP. ook nodig om voldoende plvl te
							// krijgen en om efield te onthouden als iets plvl
							// heeft gegeven met te lage throughput
							bestservingRadio = g.getRadio();

							double aimDLPrec = getMin_DLP_req(rcard);
							double aimULPrec = getMin_ULP_req(rad.getReceivercard());
							// Uplink cap written out as a link budget. Example: max power 20 + 2 +
							// 3 − target (−80) − margin 10 = 95.
							max_PL_TP = rcard.getTransmitter().getMaxULpower() + rcard.getTransmitter().getGain() + rad.getReceivercard().getRec_gain() - aimULPrec
									- total_margin;
							if (bestservingRadio != null && (bestservingRadio.getFreqband() != rad.getFreqband()
									|| !(bestservingRadio.getType().equalsIgnoreCase(rad.getType())))) {
								double bestTP = g.getDLThroughput();
								double aim4betterQual = rcard.getBetterQuality(bestTP);
								if (aim4betterQual > aimDLPrec) {
									aimDLPrec = aim4betterQual;
								}
								double maxPLDL = rad.getPt() - aimDLPrec + rcard.getRec_gain() + rad.getGain() - total_margin;
								if (maxPLDL < max_PL_TP)
									max_PL_TP = maxPLDL;
							} else {
								if (g.getMax_rec_P() > aimDLPrec)
									aimDLPrec = g.getMax_rec_P();
								double maxPLDL = rad.getPt() - aimDLPrec + rcard.getRec_gain() + rad.getGain() - total_margin;
								if (maxPLDL < max_PL_TP)
									max_PL_TP = maxPLDL;
							}
						}
						// Field cap per radio. For the first radio it is a quarter of the point's
						// field. If the access point's field already exceeds the point's, it is a
						// tenth of the access point's field. Otherwise it is the field still
						// missing, sqrt(Ep² − Ec²); example Ep 5 and Ec 3 give 4.
						if (EcurrentAP == 0) {
							max_PL_E = MathTools.maxE_Vm2maxPL(g.getEfield() / 4.0, rad.getFrequency(), rad);
						} else if (EcurrentAP > g.getEfield()) {
							Eaim = EcurrentAP / 10.0;
							max_PL_E = MathTools.maxE_Vm2maxPL(Eaim, rad.getFrequency(), rad);
						} else {
							Eaim = Math.sqrt(g.getEfield() * g.getEfield() - EcurrentAP * EcurrentAP);
							max_PL_E = MathTools.maxE_Vm2maxPL(Eaim, rad.getFrequency(), rad);
						}
						// Here the larger cap is kept, so the search goes as far as either the
						// field or the throughput condition needs.
						if (max_PL_E > max_PL_TP)
							max_PL = max_PL_E;
						else
							max_PL = max_PL_TP;
						// With allsourcesE the cap is raised, never lowered, to the path loss
						// matching a tenth of the running root-sum-square field.
						if (allsourcesE) {
							double Emin = Math.sqrt(Eall) / 10.0;
							if (MathTools.maxE_Vm2maxPL(Emin, rad.getFrequency(), rad) > max_PL)
								max_PL = MathTools.maxE_Vm2maxPL(Emin, rad.getFrequency(), rad);
						}

						double PL;
						if (j > 0) {
							PL = rad.calculate_Pathloss(this, g, walls_on_the_level, gridPoints.elementAt(j - 1).getTrajectory(ap), max_PL);
						} else
							PL = rad.calculate_Pathloss(this, g, walls_on_the_level, null, max_PL);
						double E = MathTools.PL2E_Vm(PL, rad.getFrequency(), rad);

						// Without allsourcesE the first radio's field is stored alone, and the
						// point's field is updated only after the second radio is combined with
						// it.
						if (allsourcesE)
							Eall += E * E;
						else if (EcurrentAP == 0.0)
							EcurrentAP = E;
						else {
							EcurrentAP = Math.sqrt(EcurrentAP * EcurrentAP + E * E);
							if (EcurrentAP > g.getEfield()) {
								g.setEfield(EcurrentAP);
							}
						}
						if (rcard != null) {
							// Same downlink and uplink budgets as the single-radio branch, using
							// this radio's gains and margin.
							double pr_ap2rec = rad.getPt() + rcard.getRec_gain() + rad.getGain() - total_margin - PL;
							double pr_rec2ap = 0.0;
							if (rcard.getTransmitter().hasFixedULpower()) {
								// This fixed-power uplink budget subtracts total_margin, like the
								// single-radio branch.
								pr_rec2ap = rcard.getTransmitter().getPt() + rcard.getTransmitter().getGain() + rad.getReceivercard().getRec_gain() - total_margin - PL;
							} else {
								TransReceiverCardImpl aprc = rad.getReceivercard();
								double aimTxRecPower = 0; // is de Pmin van de
															// aprcncard,
															// afh van activeit
								double aimRxTransmitPowerMARGIN = 0; // is wat
																		// de
																		// receiver
																		// nodig
																		// heeft
																		// om
																		// aan
																		// die
																		// Pmin
																		// te
																		// komen,
																		// dus
																		// voor
																		// die
																		// nodige
																		// Pmin
																		// nu
																		// min
																		// PL
								if (function == 0) {
									String desiredAct = par.getDesiredActivity();
									if (desiredAct.equalsIgnoreCase("Best possible"))
										aimTxRecPower = aprc.getP_req()[0];
									else
										aimTxRecPower = aprc.TP2Pmin(ActivityImpl.getULTPRequirement(desiredAct));
								} else
									aimTxRecPower = aprc.TP2Pmin(getULTPRequirement());
								if (printen)
									System.out.println("welke power we wille halen " + aimTxRecPower);
								aimRxTransmitPowerMARGIN = PL + total_margin - rcard.getTransmitter().getGain() - rad.getReceivercard().getRec_gain() + aimTxRecPower + 0.01;
								if (printen)
									System.out.println("wat receiver zou moeten 95tx'en " + aimRxTransmitPowerMARGIN);
								rcard.getTransmitter().setPt(aimRxTransmitPowerMARGIN);
								if (function == 0 && par.getDesiredActivity().equalsIgnoreCase("Best possible")) { // in
																													// dat
																													// geval
																													// werd
																													// nu
																													// aimTxRecPower
																													// bepaald
																													// op
																													// basis
																													// van
																													// de
																													// best
																													// mogelijke,
																													// maw
																													// eerste
																													// pmin
																													// gekozen
																													// uitRxn
																													// Pmin
																													// array.
																													// Kan
																													// zijn
																													// dat
																													// Rx
																													// niet
																													// lang
																													// genoeg
																													// zendt
																													// om
																													// toch
																													// deze
																													// dl
																													// Pmin
																													// tehalen,
																													// dus
																													// vandaar
																													// iets
																													// langer
																													// doorgaan
																													// met
																													// slechtere
																													// activiteiten
									int activityteller = 0;
									// Same fallback through P_req entries as in the single-radio
									// branch.
									while (aimRxTransmitPowerMARGIN > rcard.getTransmitter().getMaxULpower() && activityteller < aprc.getP_req().length) {
										aimTxRecPower = aprc.getP_req()[activityteller];
										aimRxTransmitPowerMARGIN = PL + total_margin - rcard.getTransmitter().getGain() - rad.getReceivercard().getRec_gain() + aimTxRecPower + 0.01;
										rcard.getTransmitter().setPt(aimRxTransmitPowerMARGIN);
										activityteller++;
									}
								}

								double aimRxTransmitPower50 = aimRxTransmitPowerMARGIN - total_margin;
								double Pt = rcard.getTransmitter().cutOffPower(aimRxTransmitPowerMARGIN);
								double Pt50 = rcard.getTransmitter().cutOffPower(aimRxTransmitPower50);
								rcard.getTransmitter().setPt(Pt50);
								pr_rec2ap = Pt + rcard.getTransmitter().getGain() + rad.getReceivercard().getRec_gain() - total_margin - PL;
							}
							// Same selection rule as the single-radio branch: throughput when band
							// or type differ, received power otherwise.
							if (bestservingRadio != null && (bestservingRadio.getFreqband() != rad.getFreqband()
									|| !(bestservingRadio.getType().equalsIgnoreCase(rad.getType())))) {

								double ach_TP = rcard.p_received2Throughput(pr_ap2rec);
								if (ach_TP > g.getDLThroughput()) {
									g.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL, rcard.getTransmitter());
									g.setDLThroughput(ach_TP);
									double ach_ULTP = rad.getReceivercard().p_received2Throughput(pr_rec2ap);
									g.setULThroughput(ach_ULTP);
								}
							} else {
								if (pr_ap2rec > g.getMax_rec_P()) {
									g.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL, rcard.getTransmitter());
									g.setDLThroughput(rcard.p_received2Throughput(pr_ap2rec));
									g.setULThroughput(rad.getReceivercard().p_received2Throughput(pr_rec2ap));
								}
							}
						}
					}
				}
			}
			// Root-sum-square of all sources. Example: fields 3 and 4 give sqrt(0.0000001 + 9 +
			// 16) ≈ 5.
			if (allsourcesE) {
				Eall = Math.sqrt(Eall);
				g.setEfield(Eall);
			}
			// A point is covered when both throughputs meet the room requirements; with both
			// requirements left at -1, every point passes.
			if (g.getDLThroughput() >= getDLTPRequirement() && g.getULThroughput() >= getULTPRequirement())
				g.setCovered(true);
		}

		return gridPoints.toArray(new GridPoint[0]);
	}

	/**
	 * Variant of calculateThroughput that uses only the first radio of each access point and
	 * records every access point's field separately in the point's per-access-point slots.
	 * Microwave-oven interference margins are added to the downlink and uplink budgets. function 0
	 * or 20 takes the uplink target from the desired activity. The point's combined field is not
	 * updated here.
	 */
	@Override
	public GridPoint[] calculateThroughputAllE(Plan plan, ParameterSet par, Receiver receiver, int function) {
		Vector<Wall> walls_on_the_level = getLevel().getWalls();

		for (int j = 0; j < gridPoints.size(); j++) {
			GridPoint g = getGridPoints().elementAt(j);
			boolean printen = false;
			g.setDLThroughput(0.0);
			g.setULThroughput(0.0);
			g.setCovered(false);
			g.set_Radio_Pr_PL_E(-100000, null, 1000000, 0.0000001, -10000);
			Vector<AccessPoint> planaps = plan.getAllAccessPoints();

			// Allocates one field slot per access point of the plan; the slot index ii is also
			// written into the access point by setApnumber, so both follow the current order of
			// planaps.
			g.makeNewE100vec(planaps.size());
			g.sortClosestAPs(planaps, par.getLevelHeight());
			double max_PL = 1000000;
			TransTxRadioImpl bestservingRadio = null;

			for (int ii = 0; ii < planaps.size(); ii++) {
				AccessPoint ap = planaps.elementAt(ii);
				ap.setApnumber(ii); // Zodat je E-veld voor het correcte
									// toestelobjectje zet.
				double g_ap_dist = g.distance(ap.getCoordinates());
				TransTxRadioImpl rad = ap.getRadios().firstElement();
				double total_margin = rad.getAPmodel().getTotalMargin(g_ap_dist);
				RecReceiverCardImpl rcard = receiver.getOntvanger(rad);
				// Extra margin from microwave ovens; it stays 0.0 when the receiver has no card
				// for this radio.
				double MWO_margin = 0.0;
				if (rcard != null) {
					// The downlink interference is evaluated at the grid point with the user
					// receiver's gain, and it is added to the margin in both caps and in the
					// downlink budget.
					MWO_margin = MicroWaveOvenImpl.get_IM_AllMWOs(
							level.getAllMicroWaveOvens(), g, rcard.getRec_gain());
					// we bekijken welke van onze ontvangers gerelateerd is aan
					// deze AP
					// ook nodig om voldoende plvl te krijgen en om efield te
					// onthouden als iets plvl heeft gegeven met te lage
					// throughput
					bestservingRadio = g.getRadio();
					double aimDLPrec = getMin_DLP_req(rcard);
					double aimULPrec = getMin_ULP_req(rad.getReceivercard());
					// Same cap logic as the single-radio branch of calculateThroughput, with
					// total_margin raised by the oven margin.
					max_PL = rcard.getTransmitter().getAPmodel()
							.getMaxPL(rcard.getTransmitter().getMaxULpower(),
									rcard.getTransmitter().getGain(),
									rad.getReceivercard().getRec_gain(),
									aimULPrec, total_margin + MWO_margin);

					if (bestservingRadio != null
							&& (bestservingRadio.getFreqband() != rad
									.getFreqband() || !(bestservingRadio
									.getType()
									.equalsIgnoreCase(rad.getType())))) {

						double bestTP = g.getDLThroughput();
						double aim4betterQual = rcard.getBetterQuality(bestTP);
						if (aim4betterQual > aimDLPrec) {
							aimDLPrec = aim4betterQual;
						}
						double maxPLDL = rad.getAPmodel().getMaxPL(rad.getPt(),
								rad.getGain(), rcard.getRec_gain(), aimDLPrec,
								total_margin + MWO_margin);
						if (maxPLDL < max_PL) {
							max_PL = maxPLDL;
						}
					} else {
						if (g.getMax_rec_P() > aimDLPrec)
							aimDLPrec = g.getMax_rec_P();
						double maxPLDL = rad.getAPmodel().getMaxPL(rad.getPt(),
								rad.getGain(), rcard.getRec_gain(), aimDLPrec,
								total_margin + MWO_margin);
						if (maxPLDL < max_PL) {
							max_PL = maxPLDL;
						}
					}
				} else {
					// Without a card only the field reaching the point's current field strength
					// limits the cap.
					max_PL = MathTools.maxE_Vm2maxPL(g.getEfield(),
							rad.getFrequency(), rad);
				}

				double PL;
				// The cap handed to calculate_Pathloss is 30 above the requirement-based one, so
				// field slots are filled for access points that cannot meet the power targets.
				if (j > 0) {
					PL = rad.calculate_Pathloss(this, g, walls_on_the_level,
							gridPoints.elementAt(j - 1).getTrajectory(ap),
							max_PL + 30);
				} else
					PL = rad.calculate_Pathloss(this, g, walls_on_the_level,
							null, max_PL + 30);

				double E = MathTools.PL2E_Vm(PL, rad.getFrequency(), rad);
				// Stores this access point's field in slot ii whether or not a receiver card
				// matches.
				g.fillInE100(ii, E);
				if (rcard != null) {
					double pr_ap2rec = rad.getPt() + rcard.getRec_gain()
							+ rad.getGain() - total_margin - MWO_margin - PL;
					// The uplink interference is evaluated at the access point's coordinates with
					// the access point's receiver gain, because the uplink is received there.
					double MWO_margin_UL = MicroWaveOvenImpl.get_IM_AllMWOs(
							level.getAllMicroWaveOvens(),
							rad.getParentAP().getCoordinates(),
							rad.getReceivercard().getRec_gain());
					double pr_rx2ap = 0.0;
					if (rcard.getTransmitter().hasFixedULpower()) {
						pr_rx2ap = rcard.getTransmitter().getPt()
								+ rcard.getTransmitter().getGain()
								+ rad.getReceivercard().getRec_gain()
								- total_margin - MWO_margin_UL - PL;
					} else {
						TransReceiverCardImpl aprc = rad.getReceivercard();
						double aimTxRecPower = 0; // is de Pmin van de
													// aprcncard, afh van
													// activeit
						double aimRxTransmitPowerMARGIN = 0; // is wat de
																// receiver nodig
																// heeft om aan
																// die Pmin te
																// komen, dus
																// voor die
																// nodige Pmin nu
																// min PL
						if (function == 0 || function == 20) {
							// For function 0 or 20, "Best possible" starts from the first P_req
							// entry; any other activity converts that activity's uplink throughput
							// requirement to a minimum power.
							String desiredAct = par.getDesiredActivity();
							if (desiredAct.equalsIgnoreCase("Best possible"))
								aimTxRecPower = aprc.getP_req()[0];
							else
								aimTxRecPower = aprc.TP2Pmin(ActivityImpl
										.getULTPRequirement(desiredAct));
						} else
							aimTxRecPower = aprc.TP2Pmin(getULTPRequirement());
						if (printen)
							System.out.println("welke power we wille halen "
									+ aimTxRecPower);
						// Needed receiver power, now also covering the uplink oven margin.
						// Example: 70 + 10 + 3 − 2 − 3 + (−80) + 0.01 = −1.99.
						aimRxTransmitPowerMARGIN = PL + total_margin + MWO_margin_UL
								- rcard.getTransmitter().getGain() - rad
								.getReceivercard().getRec_gain()
								+ aimTxRecPower + 0.01;
						if (printen)
							System.out
									.println("wat receiver zou moeten 95tx'en "
											+ aimRxTransmitPowerMARGIN);
						rcard.getTransmitter().setPt(aimRxTransmitPowerMARGIN);
						if ((function == 0 || function == 20)
								&& par.getDesiredActivity().equalsIgnoreCase(
										"Best possible")) { // in dat geval
															// werd nu
															// aimTxRecPower
															// bepaald op basis
															// van de best
															// mogelijke, maw
															// eerste pmin
															// gekozen uitRxn
															// Pmin array. Kan
															// zijn dat Rx niet
															// lang genoeg zendt
															// om toch deze dl
															// Pmin tehalen,
															// dus vandaar iets
															// langer doorgaan
															// met slechtere
															// activiteiten
							int activityteller = 0;
							// Same stepping through P_req entries as in calculateThroughput while
							// the power exceeds the uplink maximum.
							while (aimRxTransmitPowerMARGIN > rcard
									.getTransmitter().getMaxULpower()
									&& activityteller < aprc.getP_req().length) {
								aimTxRecPower = aprc.getP_req()[activityteller];
								aimRxTransmitPowerMARGIN = PL
										+ total_margin
										+ MWO_margin_UL
										- rcard.getTransmitter().getGain()
										- rad.getReceivercard().getRec_gain()
										+ aimTxRecPower + 0.01;
								rcard.getTransmitter().setPt(
										aimRxTransmitPowerMARGIN);
								activityteller++;
							}
						}
						// The margin-free power subtracts both the distance margin and the oven
						// margin; the transmitter keeps this value after setPt(Pt50).
						double aimRxTransmitPower50 = aimRxTransmitPowerMARGIN
								- total_margin - MWO_margin_UL;
						double Pt = rcard.getTransmitter().cutOffPower(
								aimRxTransmitPowerMARGIN);
						double Pt50 = rcard.getTransmitter().cutOffPower(
								aimRxTransmitPower50);
						rcard.getTransmitter().setPt(Pt50);
						pr_rx2ap = Pt + rcard.getTransmitter().getGain()
								+ rad.getReceivercard().getRec_gain()
								- total_margin - MWO_margin_UL - PL;
					}

					// Same winner rule as in calculateThroughput.
					if (bestservingRadio != null
							&& (bestservingRadio.getFreqband() != rad
									.getFreqband() || !(bestservingRadio
									.getType()
									.equalsIgnoreCase(rad.getType())))) {
						double ach_DLTP = rcard.p_received2Throughput(pr_ap2rec);
						if (ach_DLTP > g.getDLThroughput()) {
							g.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL,
									rcard.getTransmitter());
							g.setDLThroughput(ach_DLTP);
							double ach_ULTP = rad.getReceivercard()
									.p_received2Throughput(pr_rx2ap);
							g.setULThroughput(ach_ULTP);
						}
					} else {
						if (pr_ap2rec > g.getMax_rec_P()) {
							g.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL,
									rcard.getTransmitter());
							if (printen)
								System.out
										.println(pr_ap2rec
												+ " is power van ap naar rec "
												+ pr_rx2ap
												+ " is power-margin van rec naar ap");
							g.setDLThroughput(rcard
									.p_received2Throughput(pr_ap2rec));
							g.setULThroughput(rad.getReceivercard()
									.p_received2Throughput(pr_rx2ap));
							if (printen)
								System.out.println(g.getDLThroughput()
										+ " TPDL///TPUL " + g.getULThroughput());
						}
					}

				}
			}

			// Coverage flag uses the same throughput thresholds as calculateThroughput.
			if (g.getDLThroughput() >= getDLTPRequirement()
					&& g.getULThroughput() >= getULTPRequirement())
				g.setCovered(true);
		}
		return gridPoints.toArray(new GridPoint[0]);
	}


	/**
	 * True when both endpoints of every wall of the other room lie inside this room's polygon; a
	 * room never contains itself. Endpoints exactly on this polygon's edge may fail the java.awt
	 * insideness test, and a room without walls is contained.
	 */
	@Override
	public boolean contains(Room room) {
		if (this == room)
			return false;
		boolean contains = true;
		for (Wall w : room.getWalls()) {
			contains &= toPolygon().contains(w.getPointA().getX(),
					w.getPointA().getY());
			contains &= toPolygon().contains(w.getPointB().getX(),
					w.getPointB().getY());

			if (!contains) {
				break;
			}
		}
		return contains;
	}

	/**
	 * Shoelace sum over consecutive vertex pairs from 0 to n−1. For the square
	 * (0,0),(10,0),(10,10),(0,10),(0,0) the terms are 0, 100, 100 and 0, giving 100. The sign
	 * shows the vertex order.
	 */
	@Override
	public double signedArea() {
		Polygon p = toPolygon();
		double sum = 0;
		for (int i = 0; i < p.npoints - 1; i++) {
			sum = sum + p.xpoints[i] * p.ypoints[i + 1] - p.ypoints[i]
					* p.xpoints[i + 1];
		}
		return 0.5 * sum;
	}

	/**
	 * Scores one candidate trajectory for b. It is skipped when its wall loss is not below b's
	 * wall-loss budget, or when it matches either cached dominant path or posbestpath. Otherwise
	 * its distance loss, wall loss and interaction loss are added up, and the trajectory becomes
	 * b's best when that sum beats b's current lowest loss. The room must already have an
	 * aproominfo entry for the parent access point, since giveIndex returning -1 makes elementAt
	 * fail.
	 */
	public void curlowestlossNaPad(Trajectory traj, Best_MaxLeft b,
			GridPoint Rx, TransTxRadioImpl rad, Vector<Wall> w,
			Trajectory posbestpath) {

		PathLossModel intern = rad.getAPmodel();
		AccessPoint parentAP = rad.getParentAP();
		double wallloss = traj.getTotalLoss();
		if (wallloss < b.getMax_total_wallloss()
				&& !traj.SameAs(getAproominfo()
						.elementAt(giveIndex(parentAP)).getDP()[0])
				&& !traj.SameAs(getAproominfo()
						.elementAt(giveIndex(parentAP)).getDP()[1])
				&& !traj.equals(posbestpath)) {
			// Returns [distance along the path, interaction loss], or null when the trajectory
			// gives no usable route; null candidates are ignored.
			double[] infoloop = traj.distanceAlongTrajectory(Rx, parentAP, w);
			if (infoloop != null) {
				double pathdist_cm = infoloop[0];
				double pathloss = intern.getDistanceloss(pathdist_cm,
						parentAP, Rx);
				double interactionlossloop = infoloop[1];
				if (pathloss + wallloss + interactionlossloop < b
					.getCurlowestloss()) {
					b.setCurlowestloss(pathloss + wallloss
						+ interactionlossloop);
					b.setCurbestpath(traj);
				}
			}
		}
	}

	/**
	 * Depth-first search from this room through non-exterior walls toward the access point's room.
	 * Each complete trajectory is added to allpaths and scored with curlowestlossNaPad, after
	 * which b's wall-loss budget is tightened. Recursion into a neighbour happens only while the
	 * path plus that neighbour's best dominant path stays under budget. Every copy of the
	 * trajectory is new, so sibling branches do not share walls.
	 */
	@Override
	public void determineAllPathsToAP(Vector<Trajectory> allpaths,
			Trajectory currentpath, TransTxRadioImpl rad, Best_MaxLeft b, GridPoint Rx,
			Vector<Wall> w, Trajectory posbestpath, int dpnowalls,
			double minPenLapRoom, GridPoint prevpoint, int extraallowed) {
		AccessPoint parentAP = rad.getParentAP();
		Room AProom = parentAP.getRoom();

		PathLossModel plmodel = rad.getAPmodel();
		double losdist_cm = Rx.distance(parentAP.getCoordinates());

		// Walls ordered by closeness to the access point, so branches near the access point are
		// explored first and tighten the budget sooner.
		Vector<Wall> sortedwalls = parentAP.sortClosestWalls(this);

		// In the access point's own room the path with no walls is a candidate; the walls are then
		// explored for paths that leave the room and come back.
		if (AProom.equals(this)) {
			Trajectory nowallspath = new TrajectoryImpl();
			nowallspath.setLossSet(true);
			// The direct path is tried only while some wall-loss budget remains above 0.001.
			if (b.getMax_total_wallloss() > 0.001) {
				allpaths.addElement(nowallspath);
				curlowestlossNaPad(nowallspath, b, Rx, rad, w, posbestpath);
				// New budget = best total loss so far − distance loss over the straight
				// receiver–access point distance. Example: best 95 and line-of-sight distance loss
				// 60 leave 35 for walls.
				double min_pathloss4AllPaths = plmodel.getDistanceloss(
						losdist_cm, parentAP, Rx);
				b.setMax_total_wallloss(b.getCurlowestloss()
						- min_pathloss4AllPaths);
			}
			for (int i = 0; i < sortedwalls.size(); i++) {
				Wall peni = sortedwalls.elementAt(i);
				if (!peni.isExterior()) {
					// Counts only walls with positive loss; the search stops adding walls once
					// that count reaches dpnowalls + 4.
					int nowallsnew = 0;
					for (int l = 0; l < currentpath.getTrajectorywalls().size(); l++)
						if (currentpath.getTrajectorywalls().elementAt(l)
								.getLoss() > 0.0)
							nowallsnew++;

					if (!currentpath.contains(peni)
							&& currentpath.stillBetterThan(b
									.getMax_total_wallloss())
							&& nowallsnew < dpnowalls + 4) {
						Trajectory currentpathcopy = new TrajectoryImpl(
								currentpath);
						currentpathcopy.addWall(peni);

						GridPoint midd = new GridPointImpl(peni.getMiddle());

						Room nexti = peni.getNextRoom(this);
						// Re-entering the access point's room closes a path. Single-wall paths are
						// not recorded in this branch.
						if (nexti.equals(AProom)) {
							if (currentpathcopy
									.stillBetterThan(b.getMax_total_wallloss())
									&& currentpathcopy.stillBetterThan(b
											.getMax_PL())
									&& currentpathcopy.getTrajectorywalls()
											.size() != 1) {
								allpaths.addElement(currentpathcopy);
								curlowestlossNaPad(currentpathcopy, b, Rx, rad,
										w, posbestpath);
								double min_pathloss4AllPaths = plmodel
										.getDistanceloss(losdist_cm, parentAP,
												Rx);
								b.setMax_total_wallloss(b.getCurlowestloss()
										- min_pathloss4AllPaths);
							}
						} else {
							// Makes sure the neighbour has dominant paths for this access point
							// before its first cached path is read to prune.
							nexti.preprocess(parentAP, level);

							if (!nexti.equals(this)
									&& currentpathcopy
											.getTotalLoss()
											+ nexti.getAproominfo()
													.elementAt(
															nexti.giveIndex(parentAP))
													.getDP()[0].getTotalLoss() < b
											.getMax_total_wallloss()) {
								// Recursion from the access point's room passes 0.0 as
								// minPenLapRoom and the wall middle as the previous point.
								nexti.determineAllPathsToAP(allpaths,
										new TrajectoryImpl(currentpathcopy),
										rad, b, Rx, w, posbestpath, dpnowalls,
										0.0, midd, extraallowed);
							}

						}
					}
				}
			}
		} else {
			// Outside the access point's room: each non-exterior wall is a step to the next room,
			// subject to direction and wall-count limits.
			for (int j = 0; j < sortedwalls.size(); j++) {
				Wall pen = sortedwalls.elementAt(j);
				if (!pen.isExterior()) {
					int nowallsnew = 0;
					for (int l = 0; l < currentpath.getTrajectorywalls().size(); l++)
						if (currentpath.getTrajectorywalls().elementAt(l)
								.getLoss() > 0.0)
							nowallsnew++;
					// The step is refused when this room touches the access point's room, the next
					// room neither is nor touches it, and the next room's bounding-box centre lies
					// farther from the access point than this room's.
					boolean magverder = true;
					GridPoint midd = new GridPointImpl(pen.getMiddle());
					Room next = pen.getNextRoom(this);
					boolean apadjac = AProom.hasCommonWallWith(this);
					GridPoint midhier = new GridPointImpl(this
							.toPolygon().getBounds2D().getCenterX(), this
							.toPolygon().getBounds2D().getCenterY());
					GridPoint midnew = new GridPointImpl(next
							.toPolygon().getBounds2D().getCenterX(), next
							.toPolygon().getBounds2D().getCenterY());
					boolean wegloop = parentAP.distance(midhier) < parentAP
							.distance(midnew);
					// niet verder weg van de AP lopen vanuit een kamer naast de AP-kamer
					if (!next.equals(AProom)
							&& !AProom
									.hasCommonWallWith(next)
							&& apadjac
							&& wegloop)
						magverder = false;
					// Once a wall middle is farther from the access point than the previous point,
					// the extra allowance drops from 4 to 2. The reduced value then holds for the
					// remaining walls of this room and is passed into deeper calls.
					if (extraallowed == 4
							&& parentAP.distance(prevpoint) < parentAP
									.distance(midd))
						extraallowed = 2;
					// Lossy-wall count limit here is dpnowalls + extraallowed, and both budgets
					// must still hold with this wall included.
					if (!currentpath.contains(pen)
							&& magverder
							&& currentpath.stillBetterThan(
									b.getMax_total_wallloss(), pen)
							&& currentpath.stillBetterThan(b.getMax_PL()) &&
							nowallsnew < dpnowalls + extraallowed) {
						Trajectory currentpathcopy = new TrajectoryImpl(
								currentpath);
						currentpathcopy.addWall(pen);
						if (next.equals(AProom)) {
							if (currentpathcopy
									.stillBetterThan(b.getMax_total_wallloss())
									&& currentpathcopy.stillBetterThan(b
											.getMax_PL())) {
								allpaths.addElement(currentpathcopy);
								curlowestlossNaPad(currentpathcopy, b, Rx, rad,
										w, posbestpath);
								double min_pathloss4AllPaths = plmodel
										.getDistanceloss(losdist_cm, parentAP,
												Rx);
								b.setMax_total_wallloss(b.getCurlowestloss()
										- min_pathloss4AllPaths);

							}
						} else {
							// The neighbour's dominant paths are prepared before pruning with its
							// cached best path and minPenLapRoom.
							next.preprocess(parentAP, level);

							if (currentpathcopy.getTotalLoss()
									+ next.getAproominfo()
											.elementAt(next.giveIndex(parentAP))
											.getDP()[0].getTotalLoss() < b
									.getMax_total_wallloss()
									&& currentpathcopy.stillBetterThan(b
											.getMax_total_wallloss(),
											minPenLapRoom)
									&& currentpathcopy.stillBetterThan(
											b.getMax_PL(), minPenLapRoom)) {
								next.determineAllPathsToAP(allpaths,
										new TrajectoryImpl(currentpathcopy),
										rad, b, Rx, w, posbestpath, dpnowalls,
										minPenLapRoom, midd, extraallowed);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the two lowest-loss wall sequences from this room to the access point's room. The
	 * extra term passed into the search is the smallest loss among the interior walls of the
	 * access point's room; example losses 3, 5 and 12 give 3, and a room without interior walls
	 * gives 0.0.
	 */
	@Override
	public Trajectory[] dominantpath2AP(AccessPoint ap, Level l) {
		Trajectory[] bestpath = new TrajectoryImpl[2];
		bestpath[0] = new TrajectoryImpl();
		bestpath[1] = new TrajectoryImpl();
		Trajectory currentpath = new TrajectoryImpl();
		double minPenLapRoom = 10000.0;
		boolean set = false;
		for (Wall rond : ap.getRoom().getWalls()) {
			if (!rond.isExterior() && rond.getLoss() < minPenLapRoom) {
				minPenLapRoom = rond.getLoss();
				set = true;
			}
		}
		if (!set)
			minPenLapRoom = 0.0; // AP-kamer zonder binnenmuren
		determinepathToAP(currentpath, bestpath, ap, minPenLapRoom);
		return bestpath;
	}

	/**
	 * Fills bestpath in place, with bestpath[0] as best and bestpath[1] as runner-up; every new
	 * best pushes the previous best into slot 1. Recursion continues only while the path plus
	 * minPenLapRoom stays better than the runner-up.
	 */
	@Override
	public void determinepathToAP(Trajectory currentpath,
			Trajectory[] bestpath, AccessPoint ap, double minPenLapRoom) { // geeft
																			// inventarisatie
																			// van
																			// alle
																			// wegen
																			// die
																			// korter
																			// zijn
																			// dan
																			// standaardpath.
																			// Het
																			// roept
																			// zich
																			// van
																			// room
																			// op
																			// room
																			// op.
																			// het
																			// dominantpad
																			// is
																			// de
																			// allerkortste
																			// van
																			// deze
		if (ap.getRoom().equals(this)) {
			// Reaching the access point's room ends this branch, and both paths are marked as
			// having their loss set.
			bestpath[0].setLossSet(true);
			bestpath[1].setLossSet(true);
			return;
		}
		Vector<Wall> sortedwalls = getWalls();
		// Walls sorted by closeness to the access point, so nearer walls are tried first.
		sortedwalls = ap.sortClosestWalls(sortedwalls);
		for (int j = 0; j < sortedwalls.size(); j++) {
			if (!currentpath.contains(sortedwalls.elementAt(j))
					&& currentpath.stillBetterThan(bestpath[1],
							sortedwalls.elementAt(j))
					&& !sortedwalls.elementAt(j).isExterior()) {// iedere muur ~
																// deur checkt
																// hier in welk
																// ander
																// rooms hij
																// zich
																// bevindt
				Trajectory currentpathcopy = new TrajectoryImpl(currentpath);
				currentpathcopy.addWall(sortedwalls.elementAt(j));
				Vector<Room> rooms2 = sortedwalls.elementAt(j).getRooms();// ophalen
																			// rooms
																			// waar
																			// deze
																			// muur/deur
																			// zich
																			// bevind

				for (int k = 0; k < rooms2.size(); k++) {
					if (rooms2.elementAt(k).equals(ap.getRoom())) {// volgende
																	// ruimte is
																	// ap-kamer,
																	// zet dan
																	// laagste
																	// paden
																	// en
																	// stopt
																	// rij
						if (currentpathcopy.stillBetterThan(bestpath[1])) {
							// The path reached the access point's room through this wall, so it is
							// placed as best or runner-up.
							if (currentpathcopy.stillBetterThan(bestpath[0])) {
								bestpath[1] = new TrajectoryImpl(
										new TrajectoryImpl(bestpath[0]
												.getTrajectorywalls()));// vorige
																		// beste
																		// wordt
																		// tweede
								bestpath[0].setTrajectorywalls(currentpathcopy
										.getTrajectorywalls());// huidig pad
																// wordt
																// eerst
							} else {
								bestpath[1].setTrajectorywalls(currentpathcopy
										.getTrajectorywalls());// anders wordt
																// het tweede
							}
						}
					} else {
						if (!rooms2.elementAt(k).equals(this)) {// ruimte is
																// nieuw?
							if (rooms2.elementAt(k).getDP() != null
									&& currentpathcopy.stillBetterThan(
											bestpath[1], rooms2.elementAt(k)
													.getDP()[0].getTotalLoss())) {
								// The neighbour already knows its own best path to the access
								// point, so its walls are appended to form a complete candidate.
								// The appended walls stay in currentpathcopy and are passed into
								// the recursive call below.
								for (Wall w : rooms2.elementAt(k).getDP()[0]
										.getTrajectorywalls())
									currentpathcopy.addWall(w);
								if (currentpathcopy
										.stillBetterThan(bestpath[0])) {
									bestpath[1] = new TrajectoryImpl(
											new TrajectoryImpl(
													bestpath[0]
															.getTrajectorywalls()));// vorige
																					// beste
																					// wordt
																					// tweede
									bestpath[0]
											.setTrajectorywalls(currentpathcopy
													.getTrajectorywalls());// huidig
																			// pad
																			// wordt
																			// eerst
								} else {
									bestpath[1]
											.setTrajectorywalls(currentpathcopy
													.getTrajectorywalls());// anders
																			// wordt
																			// het
																			// tweede
								}
							}
							// Recursion is pruned when even the cheapest interior wall of the
							// access point's room would no longer beat the runner-up.
							if (currentpathcopy.stillBetterThan(bestpath[1],
									minPenLapRoom)) {
								rooms2.elementAt(k).determinepathToAP(
										new TrajectoryImpl(currentpathcopy),
										bestpath, ap, minPenLapRoom);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Single-entry cache keyed only on the access point; the level is not part of the key. Asking
	 * for another access point recomputes and replaces DP.
	 */
	@Override
	public Trajectory[] getDominantpath2AP(AccessPoint ap, Level level) {
		if (DP == null || lastinvestigatedAP == null || !lastinvestigatedAP.equals(ap)) {
			DP = dominantpath2AP(ap, level);
			lastinvestigatedAP = ap;
		}
		return DP;
	}

	/**
	 * Runs determineAllPathsToAP from this room with an empty path, Rx as the previous point and
	 * an extra wall allowance of 4. The result is left in b, and the collected path list is
	 * discarded.
	 */
	@Override
	public void getLowestLoss(TransTxRadioImpl rad, Level level, Best_MaxLeft b, GridPoint Rx, Vector<Wall> w, Trajectory posbestpath, int dpnowalls) {

		Vector<Trajectory> allpaths = new Vector<Trajectory>();
		Trajectory currentpath = new TrajectoryImpl();
		double minPenLapRoom = 10000.0;
		boolean set = false;
		for (Wall rond : rad.getParentAP().getRoom().getWalls()) {
			if (!rond.isExterior() && rond.getLoss() < minPenLapRoom) {
				minPenLapRoom = rond.getLoss();
				set = true;
			}
		}
		if (!set)
			minPenLapRoom = 0.0; // AP-kamer zonder binnenmuren

		determineAllPathsToAP(allpaths, currentpath, rad, b, Rx, w, posbestpath,
				dpnowalls, minPenLapRoom, Rx, 4);

	}

	/**
	 * Chains the walls end to end into a vertex ring and checks that every turn between
	 * consecutive edges bends the same way. A square keeps one sign and returns true, while an
	 * L-shape flips sign at its inner corner and returns false.
	 */
	@Override
	public boolean isConvex() {
		Vector<CustomPoint2D> points = new Vector<CustomPoint2D>();
		Set<Wall> seen = new HashSet<Wall>();
		Wall first = getWalls().firstElement();
		points.add(first.getPointA());
		points.add(first.getPointB());
		seen.add(first);
		CustomPoint2D lastPoint = first.getPointB();

		// The walls must form one connected closed chain; the loop ends only after it has
		// collected as many points as there are walls.
		while (points.size() < walls.size()) {
			for (Wall wall : walls) {
				if (!seen.contains(wall)) {
					if (wall.getPointA().equals(lastPoint)) {
						seen.add(wall);
						points.add(wall.getPointB());
						lastPoint = wall.getPointB();
					} else if (wall.getPointB().equals(lastPoint)) {
						seen.add(wall);
						points.add(wall.getPointA());
						lastPoint = wall.getPointA();
					}
				}
			}
		}
		// Adding the first vertex and then removing the last element leaves the ring without a
		// repeated closing vertex.
		if (!points.lastElement().equals(first.getPointA()))
			points.add(first.getPointA());
		points.removeElementAt(points.size() - 1);

		double[][] poly = new double[points.size()][3];
		for (int i = 0; i < points.size(); ++i) {
			poly[i][0] = points.elementAt(i).getX();
			poly[i][1] = points.elementAt(i).getY();
			poly[i][2] = 0;
		}

		int n = poly.length;
		double sign = 0;
		double[] tmp;
		// do each triple
		double[][] diffs = new double[n][poly[0].length];
		// Unit direction of each edge, wrapping from the last vertex back to the first.
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			Rn.subtract(diffs[i], poly[j], poly[i]);
			Rn.normalize(diffs[i], diffs[i]);

		}
		double[] p1 = new double[3];
		double[] p2 = new double[3];
		tmp = new double[p1.length];

		p2[2] = 1;
		p1[2] = 1;
		p1[0] = poly[0][0];
		p1[1] = poly[0][1];

		// Compares the z component of the cross product for each pair of consecutive edges. A zero
		// value, as for collinear edges, is never treated as a sign change.
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			Rn.crossProduct(tmp, diffs[i], diffs[j]);
			// compare sign
			if (sign == 0)
				sign = tmp[2];
			else if (sign * tmp[2] < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Triangulates the room outline with Java 3D's GeometryInfo as one polygon with one contour,
	 * then turns every three indices of the result into an awt Polygon triangle.
	 */
	@Override
	public Vector<Polygon> giveTriangulation() {
		Vector<Polygon> triangles = new Vector<Polygon>();
		Vector<CustomPoint2D> sortedpoints = Geotools
				.sortPoints(this.getWalls());
		// Vertices in the order given by Geotools.sortPoints, with z set to 0, as GeometryInfo
		// expects 3D coordinates.
		float[] coordinates = new float[3 * sortedpoints.size()];
		for (int i = 0; i < sortedpoints.size(); i++) {
			coordinates[3 * i] = (float) sortedpoints.elementAt(i).getX();
			coordinates[3 * i + 1] = (float) sortedpoints.elementAt(i).getY();
			coordinates[3 * i + 2] = 0.0f;
		}
		GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		gi.setCoordinates(coordinates);
		int[] stripCount = { sortedpoints.size() };
		int[] contourCount = { 1 };
		gi.setContourCounts(contourCount);
		gi.setStripCounts(stripCount);
		gi.convertToIndexedTriangles();
		IndexedGeometryArray ga = gi.getIndexedGeometryArray();
		int indexCount = ga.getIndexCount();
		float[] c = new float[3];
		for (int i = 0; i < indexCount; i += 3) {
			Polygon p = new Polygon();
			for (int j = i; j < i + 3; j++) {
				ga.getCoordinate(ga.getCoordinateIndex(j), c);
				// Coordinates are truncated to int by awt Polygon, so fractional vertices move
				// toward zero.
				p.addPoint((int) c[0], (int) c[1]);
			}
			triangles.add(p);
		}
		return triangles;


	}

	/**
	 * Returns the room walls followed by the edges of every triangle from doTriangulization, with
	 * duplicates removed by equals. The first occurrence is kept.
	 */
	@Override
	public Vector<Wall> getAllTriangleWalls() {
		Vector<Wall> allTriangleWalls = new Vector<Wall>();
		doTriangulization();
		Vector<TriangleRoomImpl> drie = getTriangles();
		for (Wall w : getWalls()) {
			allTriangleWalls.addElement(w);
		}
		for (TriangleRoomImpl tr : drie) {
			for (Wall trw : tr.getWalls()) {
				allTriangleWalls.addElement(trw);
			}
		}
		// dubbels verwijderen
		for (int j = 0; j < allTriangleWalls.size(); j++) {
			for (int k = j + 1; k < allTriangleWalls.size(); k++) {
				if (allTriangleWalls.elementAt(j).equals(
						allTriangleWalls.elementAt(k))) {
					// After a removal, k is stepped back so the element that moved into slot k is
					// checked as well.
					allTriangleWalls.removeElementAt(k);
					k--;
				}
			}
		}
		return allTriangleWalls;
	}

	/**
	 * Shortest distance from the access point to any grid point; the room needs at least one grid
	 * point because the first one is read up front.
	 */
	@Override
	public double giveSmallestDist2AP(AccessPoint ap) {
		Vector<GridPoint> gps = getGridPoints();
		double distans = ap.distance(gps.elementAt(0));
		for (int i = 0; i < gps.size(); i++) {
			if (ap.distance(gps.elementAt(i)) < distans)
				distans = ap.distance(gps.elementAt(i));
		}
		return distans;
	}

	/**
	 * Appends an entry with dominant paths for each given access point without checking for
	 * duplicates; giveIndex then returns the last entry added for an access point.
	 */
	@Override
	public void preprocess(Vector<AccessPoint> accessPoints, Level level) {
		for (AccessPoint apo : accessPoints) {
			APRoomInfo apr = new APRoomInfo();
			apr.setAp(apo);
			apr.setDP(dominantpath2AP(apo, level));
			aproominfo.add(apr);
		}
	}

	/**
	 * Adds an entry only when the access point has none yet, so repeated calls from the path
	 * searches compute dominant paths once per access point.
	 */
	@Override
	public void preprocess(AccessPoint ap, Level level) {
		if (giveIndex(ap) == -1) {
			APRoomInfo apr = new APRoomInfo();
			apr.setAp(ap);
			apr.setDP(dominantpath2AP(ap, level));
			aproominfo.add(apr);
		}
	}

	/**
	 * Linear scan that returns the last matching index, or -1 when the access point has no entry.
	 */
	@Override
	public int giveIndex(AccessPoint ap) { // welke index heeft deze ap?
		int index = -1;
		for (int i = 0; i < aproominfo.size(); i++) {
			if (aproominfo.elementAt(i).getAp().equals(ap))
				index = i;
		}
		return index;
	}

	/**
	 * Converts the downlink throughput requirement into a minimum received power for every
	 * receiver card and stores it by card name. A negative requirement leaves the list untouched,
	 * and every existing entry with the same name is overwritten.
	 */
	@Override
	public void setDLPmin(double DLTPrequirement, Receiver rectype) {
		if (DLTPrequirement < 0.0) {
			return;
		}
		for (RecReceiverCardImpl rc : rectype.getOntvangers()) {
			double Pmin_rc = rc.TP2Pmin(DLTPrequirement);

			boolean eralin = false;
			for (Req_RoomPower watwehebben : req_dlpmin) {
				if (watwehebben.getReceiverCard().equalsIgnoreCase(
						rc.getName())) {
					eralin = true;
					watwehebben.setMin_P_req(Pmin_rc);
				}
			}
			if (!eralin) {
				Req_RoomPower nn = new Req_RoomPower(rc.getName(), Pmin_rc);
				req_dlpmin.add(nn);
			}
		}
	}

	/**
	 * Same bookkeeping as setDLPmin for the uplink, with one entry per access point receiver card,
	 * converted from the uplink throughput requirement.
	 */
	@Override
	public void setULPmin(double ULTPrequirement,
			Vector<AccessPoint> APTypesOnPlan) {
		if (ULTPrequirement < 0.0) {
			return;
		}
		for (AccessPoint aptype : APTypesOnPlan) {

			for (TransTxRadioImpl rad : aptype.getRadios()) {
				TransReceiverCardImpl aprc = rad.getReceivercard(); // 1
																	// receiver
																	// per radio
				double Pmin_aprc = aprc.TP2Pmin(ULTPrequirement);

				boolean eralin = false;
				for (Req_RoomPower watwehebben : req_ulpmin) {
					if (watwehebben.getReceiverCard().equalsIgnoreCase(
							aprc.getName())) {
						eralin = true;
						watwehebben.setMin_P_req(Pmin_aprc);
					}
				}
				if (!eralin) {
					Req_RoomPower nn = new Req_RoomPower(aprc.getName(),
							Pmin_aprc);
					req_ulpmin.add(nn);
				}
			}
		}
	}

	/**
	 * The first entry whose name matches the card wins; -100000.0 means no requirement, since
	 * received powers in this class are compared with > and easily exceed it.
	 */
	@Override
	public double getMin_DLP_req(RecReceiverCardImpl rcard) {
		for (Req_RoomPower rr : getReq_DLpmin()) {
			if (rr.getReceiverCard().equalsIgnoreCase(rcard.getName()))
				return rr.getMin_P_req();
		}
		return -100000.0;

	}

	@Override
	public double getMin_ULP_req(TransReceiverCardImpl txrcard) {
		for (Req_RoomPower rr : getReq_ULpmin()) {
			if (rr.getReceiverCard().equalsIgnoreCase(txrcard.getName()))
				return rr.getMin_P_req();
		}
		return -100000.0;
	}

	/**
	 * Delegates to the radio's path loss model, with the access point's height as transmitter
	 * height and the grid point's height as receiver height.
	 */
	@Override
	public double getMaxApdistance(GridPoint g, double min_P_req,
			TransTxRadioImpl rad, RecReceiverCardImpl rectype) {

		return rad.getAPmodel().calculateMaxDist(min_P_req, rad,
				rad.getParentAP().getHeight(), g.getRxHeight(), rectype);
	}

	/**
	 * Uplink counterpart: the grid point's height is passed as transmitter height and the access
	 * point's height as receiver height.
	 */
	@Override
	public double getMaxGPdistance(GridPoint g, double min_P_req,
			RecTxRadioImpl rad, TransReceiverCardImpl rectype) {

		return rad.getAPmodel().calculateMaxDist(
				min_P_req,
				rad,
				g.getRxHeight(),
				rectype.getParentTxRadio().getParentAP().getHeight(), rectype);
	}

	public Vector<Req_RoomPower> getReq_DLpmin() {
		return req_dlpmin;
	}

	public void setReq_DLpmin(Vector<Req_RoomPower> req_pmin) {
		this.req_dlpmin = req_pmin;
	}

	public Vector<Req_RoomPower> getReq_ULpmin() {
		return req_ulpmin;
	}

	public void setReq_ULpmin(Vector<Req_RoomPower> req_pmin) {
		this.req_ulpmin = req_pmin;
	}

	/**
	 * Refreshes the non-covered list and recomputes the line-of-sight count on each of its points,
	 * which both sortNoLos methods sort on.
	 */
	private void updateNoLoSgps() {
		updateNonCovered();
		for (GridPoint a : noncovered) {
			a.setNoLOSgps3(getLevel());
		}
	}

	/**
	 * Bubble sort in place, descending by count. The counts are refreshed for this room's
	 * non-covered points, not for the vector passed in.
	 */
	@Override
	public void sortNoLos(Vector<GridPoint> noncovered2) {
		updateNoLoSgps();
		boolean swapped = true;
		while (swapped) {
			swapped = false;
			for (int i = 0; i < noncovered2.size() - 1; i++) {
				GridPoint ii = noncovered2.elementAt(i);
				GridPoint iii = noncovered2.elementAt(i + 1);
				if (ii.getNoLOSgps() < iii.getNoLOSgps()) {
					GridPoint temp = noncovered2.elementAt(i);
					noncovered2.setElementAt(iii, i);
					noncovered2.setElementAt(temp, i + 1);
					swapped = true;
				}
			}
		}
	}

	/**
	 * Sorts descending by count with myMergeSort; the given array is reordered and returned.
	 */
	@Override
	public GridPoint[] sortNoLos(GridPoint[] array) {
		updateNoLoSgps();
		return myMergeSort(array);

	}

	/**
	 * Recursive merge sort, largest count first. On equal counts the element from the second half
	 * goes first.
	 */
	private GridPoint[] myMergeSort(GridPoint[] array) {
		if (array.length > 1) {
			// array too long? Divide it into 2 arrays
			int elementsInA1 = array.length / 2;
			int elementsInA2 = elementsInA1;
			// An odd length puts the extra element in the second half: length 5 splits into 2 and
			// 3.
			if (array.length % 2 == 1)
				elementsInA2 += 1;
			GridPoint[] arr1 = new GridPoint[elementsInA1];
			GridPoint[] arr2 = new GridPoint[elementsInA2];
			for (int i = 0; i < elementsInA1; i++)
				arr1[i] = array[i];
			for (int i = elementsInA1; i < elementsInA1 + elementsInA2; i++)
				arr2[i - elementsInA1] = array[i];
			// and sort the both smaller arrays
			arr1 = myMergeSort(arr1);
			arr2 = myMergeSort(arr2);
			// merge both sorted halves back into the array
			int i = 0;
			int j = 0;
			int k = 0;
			while ((arr1.length != j) && (arr2.length != k)) {
				if (arr1[j].getNoLOSgps() > arr2[k].getNoLOSgps()) {
					// the larger one goes first

					array[i] = arr1[j];
					i++;
					j++;
				} else {
					array[i] = arr2[k];
					i++;
					k++;
				}
			}
			// put the rest into the resultboard
			while (arr1.length != j) {
				array[i] = arr1[j];
				i++;
				j++;
			}
			while (arr2.length != k) {
				array[i] = arr2[k];
				i++;
				k++;
			}
		}
		return array;
	}

	/**
	 * Drops points that have become covered from the non-covered list. The first call starts from
	 * all grid points, and points once removed do not come back until noncovered is set to null
	 * again.
	 */
	@Override
	public void updateNonCovered() {
		if (noncovered == null) {
			noncovered = getGridPoints();
		}

		Vector<GridPoint> newV = new Vector<GridPoint>();
		for (GridPoint g : noncovered) {
			if (!g.isCovered()) {
				newV.addElement(g);
			}
		}
		noncovered = newV;
	}

	/**
	 * Checks every still uncovered point against a single access point, at the receiver's maximum
	 * or fixed uplink power, and marks each point that passes. Returns true and marks the room
	 * covered only when no point fails, and returns false for a null access point.
	 */
	@Override
	public boolean NonCovCoveredDef(AccessPoint ap, Receiver rectype) {
		if (ap == null) { // Indien geen module geplaatst
			return false;
		}

		boolean eind = true;
		for (GridPoint g : getGridPoints()) {
			if (!g.isCovered()) {
				boolean gcov = false;
				for (TransTxRadioImpl rad : ap.getRadios()) {
					double total_margin = rad.getAPmodel().getTotalMargin(
							g.distance(ap.getCoordinates()));
					RecReceiverCardImpl rcard = rectype.getOntvanger(rad);
					if (rcard != null) {
						// we bekijken welke van onze ontvangers gerelateerd is
						// aan deze AP
						double PLmaxreqDL = rad.getPt()
								- getMin_DLP_req(rcard) + rcard.getRec_gain()
								+ rad.getGain() - total_margin;
						// Uplink cap at maximum receiver power. The smaller of the two caps,
						// itself limited to 1000.0, bounds calculate_Pathloss. Example: downlink
						// cap 92 and uplink cap 88 give 88.
						double PLmaxreqUL = rcard.getTransmitter()
								.getMaxULpower()
								+ rcard.getTransmitter().getGain()
								+ rad.getReceivercard().getRec_gain()
								- getMin_ULP_req(rad.getReceivercard())
								- total_margin;
						double allPLmax = 1000.0;
						if (PLmaxreqDL < allPLmax)
							allPLmax = PLmaxreqDL;
						if (PLmaxreqUL < allPLmax)
							allPLmax = PLmaxreqUL;

						double PL = rad.calculate_Pathloss(this, g,
								getLevel().getWalls(), null, allPLmax);
						double pr_ap2rec = rad.getPt()
								+ rcard.getRec_gain() + rad.getGain()
								- total_margin - PL;
						double pr_rec2ap = 0.0;
						// A fixed uplink power is used as set; otherwise the maximum uplink power
						// is assumed instead of the adaptive power used in calculateThroughput.
						if (rcard.getTransmitter().hasFixedULpower()) {
							pr_rec2ap = rcard.getTransmitter().getPt()
									+ rcard.getTransmitter().getGain()
									+ rad.getReceivercard().getRec_gain()
									- total_margin - PL;
						} else {
							pr_rec2ap = rcard.getTransmitter().getMaxULpower()
									+ rcard.getTransmitter().getGain()
									+ rad.getReceivercard().getRec_gain()
									- total_margin - PL;
						}

						if (g.distance(new GridPointImpl(8668.0, 1454.0)) < 0.1) {
							System.out.println("REC2AP () voor 8668:1454 is "
									+ pr_rec2ap);
						}
						// Both links must strictly exceed their minimum powers, and one passing
						// radio is enough for the point.
						if (pr_ap2rec > getMin_DLP_req(rcard)
								&& pr_rec2ap > getMin_ULP_req(rad
										.getReceivercard())) {
							g.setCovered(true);
							gcov = true;
							break;
						}
					}
				}
				if (!gcov) {
					eind = false;
				}
			}
		}

		if (eind) {
			setCovered(true);
		}
		return eind;
	}

	/**
	 * Same link test as NonCovCoveredDef, but nothing is marked; it returns false at the first
	 * uncovered point that no radio of the access point can serve.
	 */
	@Override
	public boolean wouldBeCovered(AccessPoint ap1, Receiver rectype) {
		boolean eind = true;

		for (GridPoint g : getGridPoints()) {

			if (!g.isCovered()) {
				boolean gpcovered = false;
				for (TransTxRadioImpl rad : ap1.getRadios()) {
					double total_margin = rad.getAPmodel().getTotalMargin(g.distance(ap1.getCoordinates()));
					RecReceiverCardImpl rc = rectype.getOntvanger(rad);
					if (rc == null)
						continue;
					double PLmaxreqDL = rad.getPt()
							- getMin_DLP_req(rc) + rc.getRec_gain()
							+ rad.getGain() - total_margin;
					double PLmaxreqUL = rc.getTransmitter().getMaxULpower()
							- getMin_ULP_req(rad.getReceivercard())
							+ rad.getReceivercard().getRec_gain()
							+ rc.getTransmitter().getGain()
							- total_margin;
					// The smaller of the downlink and uplink caps bounds the path loss search.
					if (PLmaxreqUL < PLmaxreqDL)
						PLmaxreqDL = PLmaxreqUL;

					double PL;
					PL = rad.calculate_Pathloss(this, g,
							getLevel().getWalls(), null, PLmaxreqDL);
					double pr_ap2rec = rad.getPt() + rc.getRec_gain()
							+ rad.getGain() - total_margin - PL;
					double pr_rec2ap = 0.0;
					if (rc.getTransmitter().hasFixedULpower()) {
						pr_rec2ap = rc.getTransmitter().getPt() + rc.getTransmitter().getGain() + rad.getReceivercard().getRec_gain() - total_margin - PL;
					} else {
						pr_rec2ap = rc.getTransmitter().getMaxULpower() + rc.getTransmitter().getGain() + rad.getReceivercard().getRec_gain() - total_margin - PL;
					}
					if (pr_ap2rec > getMin_DLP_req(rc)
							&& pr_rec2ap > getMin_ULP_req(rad.getReceivercard())) {
						gpcovered = true;
						break;

					}
				}
				if (!gpcovered) {
					return false;
				}
			}
		}
		return eind;
	}

	/**
	 * Share of covered grid points, from 0 to 1; example 30 of 40 gives 0.75, and a room without
	 * points gives 0.
	 */
	@Override
	public double getPercCov() {
		double total = getGridPoints().size();
		if (total == 0) {
			return (0);
		}
		double cov = 0.0;
		for (GridPoint g : getGridPoints()) {
			if (g.isCovered()) {
				cov = cov + 1.0;
			}
		}
		return cov / total;
	}

	/**
	 * True when any wall of this room equals a wall of the other room; a room never shares walls
	 * with itself here.
	 */
	@Override
	public boolean hasCommonWallWith(Room roomImpl) {
		if (this.equals(roomImpl))
			return false;
		Vector<Wall> roomwallvec = new Vector<Wall>();
		for (Wall www : roomImpl.getWalls()) {
			roomwallvec.add(www);
		}
		for (Wall w : this.getWalls()) {
			if (roomwallvec.contains(w)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same wall test without the self check, so a room with at least one wall counts as its own
	 * neighbour.
	 */
	@Override
	public boolean isNeighbourOrSameRoom(Room t) {
		Vector<Wall> roomwallvec = new Vector<Wall>();
		for (Wall www : t.getWalls()) {
			roomwallvec.add(www);
		}
		boolean zo = false;
		for (Wall w : this.getWalls()) {
			if (roomwallvec.contains(w)) {
				return true;
			}
		}
		return zo;
	}

	/**
	 * Walls that are exterior or have loss of at least 10.0 count as closed; the room is lonely
	 * when their total length exceeds that of the other walls. Example: 30 closed against 20 open
	 * gives true.
	 */
	@Override
	public boolean isLonelyRoom() {
		double exwall = 0.0;
		double inwall = 0.0;
		for (Wall w : this.getWalls()) {
			if (w.isExterior() || w.getLoss()>=10.0) {
				exwall += w.getLength();
			} else {
				inwall += w.getLength();
			}
		}
		return exwall > inwall;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Vector<Wall> getWalls() {
		return walls;
	}

	@Override
	public void setWalls(Vector<Wall> walls) {
		this.walls = walls;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * Lazily builds and caches the polygon from walls; see roompolygon for when it is rebuilt.
	 */
	@Override
	public Polygon toPolygon() {
		if (getRoompolygon() == null) {
			setRoompolygon(Geotools.toPolygon(walls));
		}
		return getRoompolygon();
	}

	@Override
	public double getLowestDLTP() {
		return lowestDLTP;
	}

	@Override
	public void setLowestDLTP(double lowestDLTP) {
		this.lowestDLTP = lowestDLTP;
	}

	@Override
	public double getLowestULTP() {
		return lowestULTP;
	}

	@Override
	public void setLowestULTP(double lowestULTP) {
		this.lowestULTP = lowestULTP;
	}

	@Override
	public void alGecheckt(boolean b) {
		gecheckt = b;
	}

	@Override
	public boolean alGecheckt() {
		return gecheckt;
	}

	/**
	 * Writes the name as an escaped attribute and each wall's own XML on its own line.
	 */
	@Override
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<room name=\"" + escapeXml(String.valueOf(getName())) + "\">\n");
		for (Wall wall : walls) {
			sb.append(wall.toXml());
			sb.append("\n");
		}
		sb.append("</room>");
		return sb.toString();
	}

	// escapes characters that would break the XML attribute
	static String escapeXml(String s) {
		// Replaces & first so the entities added afterwards are not escaped again: a<b becomes
		// a&lt;b, and an existing &lt; becomes &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Computed fresh from the grid points on every call; it neither reads nor updates the
	 * noncovered field.
	 */
	@Override
	public Vector<GridPoint> getNoncovered() {
		Vector<GridPoint> nc = new Vector<>();
		for (GridPoint g : getGridPoints()) {
			if (!g.isCovered()) {
				nc.addElement(g);
			}
		}
		return nc;
	}

	public void setNoncovered(Vector<GridPoint> noncovered) {
		this.noncovered = noncovered;
	}

	public double getMax_noncov_dist() {
		return max_noncov_dist;
	}

	public void setMax_noncov_dist(double max_noncov_dist) {
		this.max_noncov_dist = max_noncov_dist;
	}

	@Override
	public boolean isCovered() {
		return covered;
	}

	@Override
	public void setCovered(boolean covered) {
		this.covered = covered;
	}

	@Override
	public Trajectory[] getDP() {
		return DP;
	}

	@Override
	public void setDP(Trajectory[] dp) {
		this.DP = dp;
	}

	@Override
	public Vector<APRoomInfo> getAproominfo() {
		return aproominfo;
	}

	@Override
	public Vector<GridPoint> getGridPoints() {
		return gridPoints;
	}

	/**
	 * Builds triangle rooms from giveTriangulation once and keeps them; later calls do nothing
	 * while triangles is non-null.
	 */
	@Override
	public void doTriangulization() {
		if (triangles == null) {
			Vector<Polygon> pol = giveTriangulation();
			Vector<TriangleRoomImpl> driehoeken = new Vector<TriangleRoomImpl>();
			for (int i = 0; i < pol.size(); i++) {
				Polygon p = pol.elementAt(i);
				Vector<Wall> muren = new Vector<Wall>();
				// Each triangle belongs to this room and gets three walls joining its vertices in
				// order, closing back to the first.
				TriangleRoomImpl driehoek = new TriangleRoomImpl(this);
				muren.add(new WallImpl(new CustomPoint2D(p.xpoints[0],
						p.ypoints[0]), new CustomPoint2D(p.xpoints[1],
						p.ypoints[1]), false));

				muren.add(new WallImpl(new CustomPoint2D(p.xpoints[1],
						p.ypoints[1]), new CustomPoint2D(p.xpoints[2],
						p.ypoints[2]), false));
				muren.add(new WallImpl(new CustomPoint2D(p.xpoints[2],
						p.ypoints[2]), new CustomPoint2D(p.xpoints[0],
						p.ypoints[0]), false));
				driehoek.setWalls(muren);
				driehoeken.addElement(driehoek);
			}
			setTriangles(driehoeken);
		}
	}

	/**
	 * Returns the first triangle that contains the point or has it within 0.007 of an edge, or
	 * null. triangles must already be built by doTriangulization.
	 */
	@Override
	public TriangleRoomImpl giveContainingTriangle(GridPoint point) {
		for (TriangleRoomImpl r : getTriangles()) {
			if (r.toPolygon().contains(point.getX(), point.getY())) {
				return r;
			}
			// punten op de rand van de driehoek tellen ook mee
			for (int i = 0; i < r.getWalls().size(); i++) {
				// Edge points are checked separately because the awt insideness rule may leave
				// them out.
				if (r.getWalls().elementAt(i).contains(point, 0.007)) {
					return r;
				}
			}
		}
		return null;
	}

	@Override
	public Vector<TriangleRoomImpl> getTriangles() {
		return triangles;
	}

	@Override
	public void setTriangles(Vector<TriangleRoomImpl> triangles) {
		this.triangles = triangles;
	}

	/**
	 * Collects triangles that contain any of the given walls; a triangle matching several walls is
	 * added once per match.
	 */
	@Override
	public Vector<TriangleRoomImpl> giveAdjacentTriangles(
			Vector<Wall> adjacentWalls) {
		Vector<TriangleRoomImpl> adj = new Vector<TriangleRoomImpl>();
		for (int i = 0; i < triangles.size(); i++) {
			for (int j = 0; j < adjacentWalls.size(); j++) {
				if (triangles.elementAt(i).contains(adjacentWalls.elementAt(j)))
					adj.addElement(triangles.elementAt(i));
			}
		}
		return adj;
	}

	public Polygon getRoompolygon() {
		return roompolygon;
	}

	public void setRoompolygon(Polygon roompolygon) {
		this.roompolygon = roompolygon;
	}

	@Override
	public double getDLTPRequirement() {
		return DLTPRequirement;
	}

	@Override
	public void setDLTPRequirement(double requirement) {
		DLTPRequirement = requirement;
	}

	@Override
	public double getULTPRequirement() {
		return ULTPRequirement;
	}

	@Override
	public void setULTPRequirement(double requirement) {
		ULTPRequirement = requirement;
	}

	/**
	 * Returns the walls shared with the other room, or null rather than an empty vector when there
	 * are none.
	 */
	@Override
	public Vector<Wall> giveCommonWallsWith(Room room) {
		Vector<Wall> roomwallvec = new Vector<Wall>();
		Vector<Wall> toReturn = new Vector<>();
		for (Wall www : room.getWalls()) {
			roomwallvec.add(www);
		}
		for (Wall w : this.getWalls()) {
			if (roomwallvec.contains(w)) {
				toReturn.add(w);
			}
		}
		if (!toReturn.isEmpty()) {
			return toReturn;
		}
		return null;
	}

	/**
	 * True when the point lies within 1.0 of any wall.
	 */
	@Override
	public boolean locatedOnWall(int x, int y) {
		for (int i = 0; i < getWalls().size(); i++) {
			if (getWalls().get(i).contains(new GridPointImpl(x, y), 1.0)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Distinct wall endpoints in first-seen order, compared with equals.
	 */
	@Override
	public Vector<CustomPoint2D> giveCoordinatesBounds() {
		Vector<CustomPoint2D> toReturn = new Vector<>();
		Vector<Wall> walls = getWalls();
		for (int i = 0; i < walls.size(); i++) {
			Wall wall = walls.get(i);
			CustomPoint2D pointA = wall.getPointA();
			CustomPoint2D pointB = wall.getPointB();

			if (!toReturn.contains(pointA)) {
				toReturn.add(pointA);
			}
			if (!toReturn.contains(pointB)) {
				toReturn.add(pointB);
			}
		}
		return toReturn;
	}

	/**
	 * Returns the first wall that has both points within 1.0 of it, or null.
	 */
	@Override
	public Wall getWallWithGraphPoints(GraphPoint point1, GraphPoint point2) {
		for (int i = 0; i < walls.size(); i++) {
			if (walls.get(i).contains(new GridPointImpl(point1.getX(), point1.getY()), 1.0) && walls.get(i).contains(new GridPointImpl(point2.getX(), point2.getY()), 1.0)) {
				return walls.get(i);
			}
		}
		return null;
	}

	/**
	 * Insertion sort of walls by distance from the point to the nearest point on each wall's line.
	 * A wall with the same distance as earlier ones goes before them: distances 5, 2, 5 end up
	 * ordered 2, second 5, first 5.
	 */
	@Override
	public Vector<Wall> findClosestWallsToPoint(GridPoint point) {
		Vector<Wall> returnWalls = new Vector<Wall>();
		Vector<Double> distances = new Vector<>();
		double dist = -1;
		for (int i = 0; i < getWalls().size(); i++) {
			Wall wall = getWalls().get(i);
			CustomPoint2D closestOnWall = ExtraFunctions.nearestPointOnLine(wall.getPointA(), wall.getPointB(), point);
			dist = point.distance(closestOnWall);
			if (distances.isEmpty()) {
				returnWalls.add(wall);
				distances.add(dist);
			} else {
				// insert sorted by ascending distance
				int index = 0;
				while (index < distances.size() && distances.get(index) < dist) {
					index++;
				}
				returnWalls.add(index, wall);
				distances.add(index, dist);
			}
		}

		return returnWalls;
	}

	/**
	 * The room must have at least one wall, because the first element of the sorted list is read.
	 */
	@Override
	public Wall findClosestWallToPoint(GridPoint point) {
		return findClosestWallsToPoint(point).get(0);
	}

	/**
	 * Same room when both have the same wall count and each wall of this room is a common wall of
	 * both rooms according to isCommonWallOf.
	 */
	@Override
	public boolean isSameRoom(Room room2) {
		if (getWalls().size() != room2.getWalls().size()) {
			return false;
		}
		for (int i = 0; i < getWalls().size(); i++) {
			if (!getWalls().get(i).isCommonWallOf(this, room2)) {
				return false;
			}
		}
		return true;
	}
}
