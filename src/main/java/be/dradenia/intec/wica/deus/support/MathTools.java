package be.dradenia.intec.wica.deus.support;

import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

public class MathTools {

	/**
	 * Convert a path loss (PL) value to the strength of the electric field in
	 * V/m
	 * 
	 * @param PL
	 *            path loss (dB)
	 * @param freq_MHz
	 *            transmission frequency (MHz)
	 * @param t
	 *            see class TransTxRadioImpl
	 * @return E_Vm, electrical field strength (V/m)
	 */
	public static double PL2E_Vm(double PL, double freq_MHz, TransTxRadioImpl t) {

		// Calculate electrical field strength in V/m
		double EIRP_dBm = t.getPt() + t.getGain(); // dBm (= EIRP)

		// Calculate ERP
		double ERP_dBm = EIRP_dBm - 2.15; // dBm
		// dBm to watts: 10^(dBm/10) gives mW, then /1000. 30 dBm gives 1 W.
		double ERP_W = Math.pow(10.0, ERP_dBm / 10.0) / 1000.0; // W
		double ERP_kW = ERP_W / 1000.0;

		/**
		 * Formula: E_1kW = E @ 1kW (one kW) transmitted power
		 */

		double E_1kW_dBuVm = 139.0 - PL + 20.0 * Math.log10(freq_MHz);
		double E_1kW_uVm = Math.pow(10.0, E_1kW_dBuVm / 20.0); // uV/m
		double E_1kW_Vm = E_1kW_uVm / 1000000.0; // V/m
		// Field strength scales with the square root of power, so E = E_1kW * sqrt(ERP_kW).
		double E_Vm = Math.sqrt(Math.pow(E_1kW_Vm, 2) * ERP_kW); // V/m

		return E_Vm;
	}

	/**
	 * If you want to define the maximum strength of the electrical field, in
	 * V/m, and want to know what the maximum path loss is
	 * 
	 * @param E_Vm
	 *            strength of the electric field, in V/m
	 * @param freq_MHz
	 *            transmission frequency (MHz)
	 * @param t
	 *            see class TransTxRadioImpl
	 * @return PL, path loss (dB)
	 */
	public static double maxE_Vm2maxPL(double E_Vm, int freq_MHz,
			TransTxRadioImpl t) {

		double EIRP_dBm = t.getPt() + t.getGain(); // dBm (= EIRP)

		// Calculate ERP
		double ERP_dBm = EIRP_dBm - 2.15; // dBm
		double ERP_W = Math.pow(10.0, ERP_dBm / 10.0) / 1000.0; // W
		double ERP_kW = ERP_W / 1000.0;

		/**
		 * Formula: E_1kW = E @ 1kW (one kW) transmitted power
		 */
		double E_1kW_Vm = Math.sqrt(Math.pow(E_Vm, 2) / ERP_kW);
		double E_1kW_uVm = E_1kW_Vm * 1000000.0;
		double E_1kW_dBuVm = 20.0 * Math.log10(E_1kW_uVm);

		double PL = 139.0 - E_1kW_dBuVm + 20.0 * Math.log10(freq_MHz);

		return PL;
	}
}
