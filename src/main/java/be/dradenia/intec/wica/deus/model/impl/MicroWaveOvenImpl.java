package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.MicroWaveOven;
import be.dradenia.intec.wica.deus.model.PathLossModel;

import java.util.Vector;

public class MicroWaveOvenImpl implements MicroWaveOven {

	protected GridPoint coordinates;
	protected Level level;
	protected int height;
	protected String type;
	// frequency band of the microwaveoven
	protected int frequencyband = 2400;

	PathLossModel MWOmodel = null;

	protected boolean loaded = false;

	/**
	 * Mwo at certain location, at certain level, certain height, of certain
	 * type, certain frequencyband, loaded: yes or no?
	 * 
	 * @param coordinates
	 * @param level
	 * @param height
	 * @param type
	 * @param frequencyband
	 * @param loaded
	 */
	public MicroWaveOvenImpl(GridPoint coordinates, Level level, int height,
			String type, int frequencyband, boolean loaded) {
		this.coordinates = coordinates;
		this.level = level;
		this.height = height;
		this.type = type;
		this.frequencyband = frequencyband;
		this.loaded = loaded;
	}

	/**
	 * Value given at 1m distance.
	 * 
	 * @param distance_cm
	 * @return
	 */
	@Override
	public double getE_Vm(double distance_cm) {

		double d0 = 100d;

		double n = 0d;
		if (loaded) {
			n = 1.5146d;
		} else {
			n = 2d;
		}

		double E0_vm = 0d;
		if (loaded) {
			E0_vm = 0.7445d;
		} else {
			E0_vm = 3.08047d;
		}

		// Field strength falls off as (d/d0)^(n/2) from the 1 m reference. Example: unloaded at
		// 200 cm gives 3.08047/2, about 1.54 V/m.
		return E0_vm / Math.pow((distance_cm / d0), n / 2d);
	}

	@Override
	public double getP_mW(double distance_cm, double RxGain) {
		double E_Vm = getE_Vm(distance_cm);
		double E_dBV_m = 20d * Math.log10(E_Vm);
		// Antenna factor in dB, from the band in MHz minus the receive gain. Subtracting it
		// converts field strength in dBV/m to a received voltage in dBV.
		double AF = 20d * Math.log10(frequencyband) - 29.7707d - RxGain;
		double V_dBV = E_dBV_m - AF;
		// V^2/50 ohm, times 1000, gives the power in mW.
		double P_mW = Math.pow(10d, V_dBV / 10d) * 1000d / 50d;
		return P_mW;
	}

	/**
	 * Get the interference contribution by microwave ovens.
	 * 
	 * @param mwos
	 * @param g
	 * @param RxGain
	 * @return
	 */
	public static double get_IM_AllMWOs(Vector<MicroWaveOven> mwos,
			GridPoint g, double RxGain) {
		double total_P_mW = 0d;

		for (MicroWaveOven mwo : mwos) {
			double P_mW_mwo = mwo.getP_mW(g.distance(mwo.getCoordinates()),
					RxGain);
			total_P_mW = total_P_mW + P_mW_mwo;
		}
		// -90 dBm noise floor, in mW.
		double N_mW = Math.pow(10, -90d / 10d);

		// Interference margin in dB over the noise floor. An empty list gives 0.
		double IM_total = 10 * Math.log10(1d + total_P_mW / N_mW);
		// rather put upper limit
		if (IM_total > 10000) {
			IM_total = 10000;
		}
		return IM_total;
	}

	@Override
	public void setmodel(String model) {
		if (model.equalsIgnoreCase("microwave")) {
			// Both branches currently build the same model. Names other than "microwave" leave the
			// model unchanged.
			if (loaded) {
				MWOmodel = PathLossModelFactory.newInstance("oneslope", 40d,
						1.0d, 2d, frequencyband);
			} else {
				MWOmodel = PathLossModelFactory.newInstance("oneslope", 40d,
						1.0d, 2d, frequencyband);
			}
		}
	}

	@Override
	public GridPoint getCoordinates() {
		return coordinates;
	}

	@Override
	public void setCoordinates(GridPoint coordinates) {
		this.coordinates = coordinates;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public void setLevel(Level level) {
		this.level = level;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Type can be for instance "conventional", "handheld", "single location"
	 * For now all the same, we can tune further later.
	 */
	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getFrequencyband() {
		return frequencyband;
	}

	@Override
	public void setFrequencyband(int frequencyband) {
		this.frequencyband = frequencyband;
	}

	@Override
	public PathLossModel getMWOmodel() {
		return MWOmodel;
	}

}
