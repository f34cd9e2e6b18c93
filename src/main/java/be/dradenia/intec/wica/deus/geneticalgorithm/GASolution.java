package be.dradenia.intec.wica.deus.geneticalgorithm;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The GASolution class represents access point settings. It is constructed out
 * of an array of {@link AccessPointSetting} objects, one for each access point
 * in a pool, holding its on/off state and T<sub>x</sub> power.
 *
 */
class GASolution { // represents a configuration.

	/**
	 * A configuration is represented by its f value. Superior solutions,
	 * configurations with less access points, have higher values.
	 */
	double fitness = -1.,
	/**
	 * Determines the coverage of the solution configuration.
	 */
	coverage = -1.,
	/**
	 * Determines the power consumption of the configuration.
	 */
	powercons = -1.,
	/**
	 * Determines the number of access points to be placed.
	 */
	apcount = -1.,
	/**
	 * Determines the average E-field value of the configuration.
	 */
	E_parameter = -1.;

	/**
	 * Array of {@link AccessPointSetting} objects, one for each access point
	 * in the pool, that determines which access points are placed and with
	 * which T<sub>x</sub> power.
	 */
	AccessPointSetting[] set = null;

	public double getFitness() {
		return fitness;
	}

	public void setFitness(double fitness) {
		this.fitness = fitness;
	}

	/**
	 * Constructs a solution with a switched-off {@link AccessPointSetting}
	 * for each access point in the pool.
	 * 
	 * @param poolsize
	 *            The size (length) of the array.
	 */
	public GASolution(int poolsize) {
		// Each slot gets its own setting object, so setAPSetting can copy into an existing slot; a
		// pool size of zero gives an empty, all-off solution.
		set = new AccessPointSetting[poolsize];
		// access point settings actually form an array containing an AP
		// setting object for each access point in the pool.
		for (int i = 0; i < poolsize; i++) {
			set[i] = new AccessPointSetting(-1000000, false);
		}
	}

	/**
	 * Copy constructor for this class.
	 * 
	 * @param ori
	 *            The GASolution object to be copied.
	 */
	public GASolution(GASolution ori) {
		// Deep copy: new setting objects receive the on/off state and power, so changing the copy
		// never alters the original's settings.
		set = new AccessPointSetting[ori.getSet().length];
		for (int i = 0; i < ori.getSet().length; i++) {
			set[i] = new AccessPointSetting(-1000000, false);
		}
		for (int i = 0; i < set.length; i++) {
			set[i].setOn(ori.getSet()[i].isOn());
			set[i].setPowt(ori.getSet()[i].getPowt());
		}
	}

	/**
	 * Places the switched-on access points in the plan and calculates the
	 * fitness value of this solution.
	 *
	 * @param plan
	 *            The floor plan.
	 * @param grid_size
	 *            The resolution, GP grid granularity of the floor plan.
	 * @param par
	 *            The ParameterSet object used for the calculations.
	 * @param rectype
	 *            The type of the receiver.
	 * @param gps
	 *            The list containing the grid points of the floor plan.
	 * @param appool
	 *            The pool of possible access points to be placed.
	 */
	public void setFitness(Plan plan, int grid_size, ParameterSet par, Receiver rectype, List<GridPoint[]> gps,
			AccessPoint[] appool) {
		// Index i of the settings array must line up with appool[i]; appool needs at least as many
		// entries as the settings array.
		Vector<AccessPoint> allAPS = new Vector<AccessPoint>();
		for (int i = 0; i < getSet().length; i++) {
			AccessPointSetting as = getSet()[i];
			if (as.isOn()) {
				// The pooled access point object itself is changed, so its first radio keeps this
				// solution's power until another solution is evaluated.
				AccessPoint toadd = appool[i];
				((TransTxRadioImpl) toadd.getRadios().firstElement()).setPt(as.getPowt());
				allAPS.add(toadd);
			}
		}
		// Placing must come before the coverage and power steps, which both read the access points
		// now in the plan.
		plan.setAndPlaceAccessPoints(allAPS);
		double[] coverage_E = coveragePercentage_Eparam(plan, grid_size, par, rectype);
		coverage = coverage_E[0];
		E_parameter = coverage_E[1];
		powercons = powerConsumption(plan.getAccessPointNetwork());
		// With 100 per coverage percent, 50 per access point and 5 per power unit, coverage 90, 2
		// access points and power 10 give 9000 - 100 - 50 = 8850.
		apcount = giveApCount();
		// Coverage is rewarded, access point count and power are penalised;
		// the E parameter currently has zero weight.
		fitness = 100. * coverage - 50. * apcount - 5. * powercons - 0 * E_parameter;
	}

	/**
	 * Return the number of placed/selected access points.
	 * 
	 * @return The count.
	 */
	public int giveApCount() {
		int c = 0;
		for (AccessPointSetting aset : set) {
			if (aset.isOn())
				c++;
		}
		// Besides returning the count, this also refreshes the stored apcount field.
		apcount = c;
		return c;
	}

	public AccessPointSetting[] getSet() {
		return set;
	}

	/**
	 * Keeps a reference to the caller's array rather than a copy.
	 */
	public void setSol(AccessPointSetting[] sol) {
		this.set = sol;
	}

	public int length() {
		return set.length;
	}

	public AccessPointSetting giveAPSetting(int no) {

		return set[no];
	}

	/**
	 * Copies the on/off state and T<sub>x</sub> power of the given setting
	 * into the setting at the given index.
	 * 
	 * @param no
	 *            The index of the access point setting in the pool.
	 * @param a
	 *            The updated access point setting,a {@link AccessPointSetting}.
	 */
	public void setAPSetting(int no, AccessPointSetting a) {
		// Copies values into the existing slot instead of storing a, so later changes to a do not
		// reach this solution.
		set[no].setOn(a.isOn());
		set[no].setPowt(a.getPowt());
	}

	@Override
	public String toString() {
		String a = "";
		for (AccessPointSetting as : set) {
			if (as.isOn())
				;
		}

		// Only the summary values are printed; per-access-point settings appear only in fullprint.
		a = a.concat("Coverage: " + coverage + ", Power Consumption: " + powercons + ", # Access points: " + apcount + ", # Average E: "
				+ E_parameter + ", Fitness :" + fitness);
		return a;
	}

	/**
	 * A full print: prints the settings of the access points that will be
	 * placed, followed by the fitness value and the other parameters.
	 * 
	 */
	public void fullprint() {
		for (AccessPointSetting as : set) {
			if (as.isOn())
				as.fullprint();
		}

		System.out.println("Coverage: " + coverage + ", Power Consumption: " + powercons + ", # Access points: " + apcount + ", # Average E: "
				+ E_parameter + ", Fitness :" + fitness);
	}

	/**
	 * Calculates the power consumption of the overall access points of the
	 * solution.
	 * 
	 * @param apn
	 *            The access point network implementation of all access points of
	 *            the solution.
	 * @return The sum of the T<sub>x</sub> powers of all radios of all access
	 *         points.
	 */
	private double powerConsumption(AccessPointNetwork apn) {
		double totpower = 0.;
		// Sums the powers of all radios over all levels of the network, not only the first radio
		// of each access point.
		for (Vector<AccessPoint> levelaps : apn.getAccessPoints()) {
			for (AccessPoint ap : levelaps) {
				for (TransTxRadioImpl tr : ap.getRadios())
					totpower += tr.getPt();
			}
		}
		return totpower;
	}

	/**
	 * Calculates the coverage percentage and the E<sub>parameter</sub> value
	 * of the solution. The raw field values are calculated for the grid points
	 * of the first level of the plan; the coverage is the percentage of
	 * covered grid points and the E<sub>parameter</sub> is the average E-field
	 * over all grid points.
	 * 
	 * @param plan
	 *            The floor plan.
	 * @param grid_size
	 *            Grid size, the density of defined grid points.
	 * @param par
	 *            The parameter set used for the calculations.
	 * @param rectype
	 *            The used receiver type.
	 * @return an array where [0] is the coverage percentage and [1] is the
	 *         E<sub>parameter</sub>.
	 */
	public double[] coveragePercentage_Eparam(Plan plan, int grid_size, ParameterSet par, Receiver rectype) {

		double[] cov_E = new double[2];
		List<GridPoint[]> gridPoints = new ArrayList<GridPoint[]>();
		// Only the first level of the plan is evaluated.
		((Level) plan.getLevels().firstElement()).calculateRaw(plan, par, rectype, grid_size, gridPoints, 0);
		int nocovered = 0;
		int totalnogps = 0;
		double Eparam = 0.;
		for (GridPoint[] roomgps : gridPoints) {
			totalnogps += roomgps.length;
			for (GridPoint gp : roomgps) {

				if (gp.isCovered())
					nocovered++;
				Eparam += gp.getEfield();
			}
		}
		// Integer division runs before the conversion to double, so 2 covered out of 3 gives 66,
		// not 66.67; zero grid points throws ArithmeticException.
		cov_E[0] = 100 * nocovered / totalnogps;
		// Floating point division: zero grid points gives NaN rather than an exception.
		cov_E[1] = Eparam / (double) totalnogps;

		return cov_E;
	}

}
