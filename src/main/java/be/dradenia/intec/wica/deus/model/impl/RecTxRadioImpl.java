package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.TxRadioImpl;

/**
 * Transmitter side of a receiver card: uplink power limits and SAR reference values chosen by
 * radio type.
 */
public class RecTxRadioImpl extends TxRadioImpl {

	// Radio Impl for Receiver-side parsing, see the other RadioImpl file for
	// actual transmitter values

	// for use in REQmap
	public RecReceiverCardImpl parentrcard = null;

	public RecReceiverCardImpl getParentrcard() {
		return parentrcard;
	}

	public void setParentrcard(RecReceiverCardImpl parentrcard) {
		this.parentrcard = parentrcard;
	}

	// if linkbudget system needs to know fixed power!
	public boolean fixedULpower = true;
	// TODO:check upperbound and lower bound of upper link
	public int maxULpower = -1000; // in dB
	public int minULpower = -1000; // in dB
	// SAR 10 gram is used, so calculate for SAR10gmax
	public double SAR10gmax = -1000;
	public double P_ref_SARmax = -1000;

	/**
	 * Pt is set from the argument first and then overwritten for several types: fixed power for
	 * WiFi and STAR, -1000 as a marker for adjustable-power types. The -1000 defaults mean a limit
	 * was not set.
	 */
	public RecTxRadioImpl(String type, String model, int gain, double pt, int freqband, int frequency,
			RecReceiverCardImpl rec, String PLmodel, MarginSet mar) {

		this.type = type;
		this.model = model;
		this.gain = gain;
		this.freqband = freqband;
		this.frequency = frequency;
		this.parentrcard = rec;
		this.Pt = pt;
		if (type.equalsIgnoreCase("WiFi")) {
			this.fixedULpower = true;
			// Limits subtract antenna gain, so with gain 2 a 20 dBm cap becomes 18.
			this.maxULpower = 20 - gain;
			this.Pt = 20 - gain;
			if (model.equalsIgnoreCase("Nokia N95")) {
				// TODO: double check Nokia N95(=phone) SAR value and P_ref_SARmax?

				this.SAR10gmax = 0.049;
				this.P_ref_SARmax = 20.0;
			} else {// TODO: double check other WiFi devices P_ref_SAR
				this.SAR10gmax = 0.049;
				this.P_ref_SARmax = 20.0;
			}
		}
		if (type.equalsIgnoreCase("sensor")) {
			this.fixedULpower = true;
			if (model.equalsIgnoreCase("JN516x")) {
				this.SAR10gmax = 100;
				this.P_ref_SARmax = 18.0; // in dBm
			}
		}
		if (type.equalsIgnoreCase("UMTS")) {
			this.fixedULpower = false;

			this.maxULpower = 23 - gain;
			this.minULpower = -57 - gain;
			this.Pt = -1000;
			if (model.equalsIgnoreCase("Nokia N95")) {
				// TODO: double check Nokia N95(=phone) SAR value
				this.SAR10gmax = 0.415;
				this.P_ref_SARmax = 23.0;
			} else {// TODO: double check other UMTS devices P_ref_SAR
				this.SAR10gmax = 0.415;
				this.P_ref_SARmax = 23.0;
			}
		}

		if (type.equalsIgnoreCase("GSM900")) {
			this.fixedULpower = false;

			this.maxULpower = 33 - gain;
			// maxUploss==maxULpower-minDLpower
			this.minULpower = -5 - gain;
			this.Pt = -1000;
			if (model.equalsIgnoreCase("GSM900")) {
				// TODO: real 2W nominal values, 5 times higher for
				// transmit-burst period
				this.SAR10gmax = 100000;
				this.P_ref_SARmax = 33.0;
			} else {// TODO: test other GSM900 devices
				this.SAR10gmax = 100000;
				this.P_ref_SARmax = 33.0;
			}
		}

		if (type.equalsIgnoreCase("LTE")) {
			this.fixedULpower = false;
			this.maxULpower = 23 - gain;
			// to be double-checked!
			this.minULpower = -40 - gain;
			this.Pt = -1000;
			// SAR values and P_ref_SAR not implemented yet
		}

		if (type.equalsIgnoreCase("STAR")) {
			this.fixedULpower = true;
			this.maxULpower = 10 - gain;
			this.Pt = 10 - gain;
			// SAR values were never implemented
		}

		if (type.equalsIgnoreCase("WiGig")) {
			this.fixedULpower = true;
		}

		// Runs last so the path-loss model is set after type, frequency and gain are filled in.
		this.setAPmodel(PLmodel, mar);

	}

	/**
	 * Scales SAR linearly with power: converts PTx+gain and the reference power from dBm to linear
	 * and multiplies the ratio by SAR10gmax. Example: PTx 17, gain 0, reference 20 gives about 0.5
	 * times SAR10gmax.
	 */
	public double giveSAR10g(double PTx, double gain) {// with PTx in dBm
		double PTx_lin = Math.pow(10, (PTx + gain) / 10);
		double PTxMax_lin = Math.pow(10, this.P_ref_SARmax / 10);
		double SAR10g_lin = PTx_lin * this.SAR10gmax / PTxMax_lin;
		return SAR10g_lin;
	}

	/**
	 * Clamps to [min, max] uplink power. With both limits left at -1000, every input returns
	 * -1000.
	 */
	public double cutOffPower(double power) {
		if (power > this.getMaxULpower())
			return this.getMaxULpower();
		else if (power < this.getMinULpower())
			return this.getMinULpower();
		else
			return power;
	}

	@Override
	public String toString() {
		if (this == null)
			return "null-radio";
		StringBuffer sb = new StringBuffer();
		sb.append("Radio type=" + this.getType() + " model=" + this.getModel() + " power=" + this.getPt() + " gain="
				+ this.getGain() + " frequencyband=" + this.getFreqband() + " frequency=" + this.getFrequency());
		
		return sb.toString();
	}

	public int getMaxULpower() {
		return maxULpower;
	}

	public void setMaxULpower(int maxULpower) {
		this.maxULpower = maxULpower;
	}

	public int getMinULpower() {
		return minULpower;
	}

	public void setMinULpower(int minULpower) {
		this.minULpower = minULpower;
	}

	public boolean hasFixedULpower() {
		return fixedULpower;
	}

	public void setFixedULpower(boolean fixedULpower) {
		this.fixedULpower = fixedULpower;
	}
}
