package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;

/**
 * Receiver card built from a name, holding parallel lists of required received power and matching
 * throughput, plus a transmitter radio for the uplink.
 */
public class RecReceiverCardImpl extends ReceiverCardImpl {

	/**
	 * The two arrays are used as given; keep them the same length and index-aligned, one
	 * throughput per power level.
	 */
	public RecReceiverCardImpl(double[] rx, double[] throughput) {
		p_reqlist = rx;
		throughputlist = throughput;
	}

	protected RecTxRadioImpl transmitter = null;

	public RecReceiverCardImpl() {
	}

	public RecTxRadioImpl getTransmitter() {
		return transmitter;
	}

	public void setTransmitter(RecTxRadioImpl tx) {
		this.transmitter = tx;
	}

	/**
	 * A name matching no branch leaves the lists and transmitter unset, and "usbwifistick", "phone
	 * 3G" and "phone wifi" also get no transmitter. A null name throws here.
	 */
	public RecReceiverCardImpl(String name, String PLmodel, MarginSet mar) {
		this.name = name;
		if (name.equalsIgnoreCase("CC2420")) {
			this.type = "sensor";
			p_reqlist = new double[1];
			p_reqlist[0] = -86; // TODO: test this value. In Spec it
								// is -95; but -86 works?
			throughputlist = new double[1];
			throughputlist[0] = 0.25;
			this.rec_gain = -2;
			this.freqband_MHz = 2400;
			this.transmitter = new RecTxRadioImpl("sensor", "CC2420", -2, 0, freqband_MHz, 2400, this, PLmodel, mar);
		} else if (name.startsWith("JN516x")){
			// the transmit power follows the separator in the name
			String[] parts = name.split("\ufffd");
			double txpower=Double.parseDouble(parts[1]);
			this.type = "sensor";
			p_reqlist = new double[1];
			p_reqlist[0] = -95; 
			throughputlist = new double[1];
			throughputlist[0] = 0.25;
			this.rec_gain = 0;
			this.freqband_MHz = 2400;
			// Unlike the other cards, the JN516x transmit power comes from the name rather than
			// being fixed.
			this.transmitter = new RecTxRadioImpl("sensor", "JN516x", 0, txpower, 2400, 2450, this, PLmodel, mar);
		}else if (name.equalsIgnoreCase("Redpine")) {

			this.type = "WiFi";
			// Levels run from the strongest required power with the highest throughput down to the
			// weakest with the lowest; the same order is kept in every multi-level card below.
			p_reqlist = new double[8];
			p_reqlist[0] = -71;
			p_reqlist[1] = -72;
			p_reqlist[2] = -73;
			p_reqlist[3] = -77;
			p_reqlist[4] = -81;
			p_reqlist[5] = -84;
			p_reqlist[6] = -86;
			p_reqlist[7] = -89;
			throughputlist = new double[8];
			throughputlist[0] = 65;
			throughputlist[1] = 58.5;
			throughputlist[2] = 52;
			throughputlist[3] = 39;
			throughputlist[4] = 26;
			throughputlist[5] = 19.5;
			throughputlist[6] = 13;
			throughputlist[7] = 6.5;
			this.rec_gain = 2;
			this.freqband_MHz = 2400;
			this.transmitter = new RecTxRadioImpl("WiFi", "", 0, 20, 2400, 2400, this, PLmodel, mar);

		} else if (name.equalsIgnoreCase("802.11n")) {

			this.type = "WiFi";
			p_reqlist = new double[8];
			p_reqlist[0] = -64;
			p_reqlist[1] = -65;
			p_reqlist[2] = -66;
			p_reqlist[3] = -70;
			p_reqlist[4] = -74;
			p_reqlist[5] = -77;
			p_reqlist[6] = -79;
			p_reqlist[7] = -82;
			throughputlist = new double[8];
			throughputlist[0] = 65;
			throughputlist[1] = 58.5;
			throughputlist[2] = 52;
			throughputlist[3] = 39;
			throughputlist[4] = 26;
			throughputlist[5] = 19.5;
			throughputlist[6] = 13;
			throughputlist[7] = 6.5;
			this.rec_gain = 2;
			this.freqband_MHz = 2400;
			this.transmitter = new RecTxRadioImpl("WiFi", "", 0, 20, 2400, 2400, this, PLmodel, mar);
		} else if (name.equalsIgnoreCase("Nokia 802.11n")) {

			this.type = "WiFi";
			p_reqlist = new double[1];
			p_reqlist[0] = -98.4;
			throughputlist = new double[1];
			throughputlist[0] = 1;
			this.rec_gain = 0;
			this.freqband_MHz = 2400;
			this.transmitter = new RecTxRadioImpl("WiFi", "Nokia N95", 0, 20, 2400, 2400, this, PLmodel, mar);
		} else if (name.equalsIgnoreCase("Nokia UMTS")) {

			this.type = "UMTS";
			p_reqlist = new double[1];
			p_reqlist[0] = -95.1; // WCDMA 3GPP
			throughputlist = new double[1];
			throughputlist[0] = 0.0122; // this is a fake 3G dependent number!!
										// TODO:fix!!!
			this.rec_gain = 0;
			this.freqband_MHz = 2100;
			this.transmitter = new RecTxRadioImpl("UMTS", "Nokia N95", 0, 20, 2100, 1957, this, PLmodel, mar);
		} else if (name.equalsIgnoreCase("GSM900")) {

			this.type = "GSM900";
			p_reqlist = new double[1];
			p_reqlist[0] = -100;
			throughputlist = new double[1];
			throughputlist[0] = 0.27;
			this.rec_gain = 0;
			this.freqband_MHz = 900;
			this.transmitter = new RecTxRadioImpl("GSM900", "GSM900", 0, 20, 900, 900, this, PLmodel, mar);
		} else if (name.equalsIgnoreCase("usbwifistick")) {

			this.type = "WiFi";
			p_reqlist = new double[8];
			p_reqlist[0] = -51;
			p_reqlist[1] = -53;
			p_reqlist[2] = -57;
			p_reqlist[3] = -60;
			p_reqlist[4] = -63;
			p_reqlist[5] = -64;
			p_reqlist[6] = -66;
			p_reqlist[7] = -68;
			throughputlist = new double[8];
			throughputlist[0] = 65;
			throughputlist[1] = 58.5;
			throughputlist[2] = 52;
			throughputlist[3] = 39;
			throughputlist[4] = 26;
			throughputlist[5] = 19.5;
			throughputlist[6] = 13;
			throughputlist[7] = 6.5;
			this.rec_gain = 5;
			this.freqband_MHz = 2400;

		} else if (name.equalsIgnoreCase("phone 3G")) {
			// TODO: geef kenmerken 3G phone in andere functie
			this.freqband_MHz = 1800;
		} else if (name.equalsIgnoreCase("phone wifi")) {
			// TODO: geef kenmerken wifi phone in andere functie
			this.freqband_MHz = 2400;
		} else if (name.equalsIgnoreCase("LTE_20MHz_3:1")) {

			this.type = "LTE";
			// Seven levels here, not eight; the comments pair each power with its throughput entry
			// of the same index.
			p_reqlist = new double[7];
			p_reqlist[0] = -61.703; // 64QAM 3/4
			p_reqlist[1] = -68.103; // 64QAM 2/3
			p_reqlist[2] = -72.103; // 16QAM 3/4
			p_reqlist[3] = -77.103; // 16QAM 1/2
			p_reqlist[4] = -80.603; // QPSK 3/4
			p_reqlist[5] = -88.103; // QPSK 1/2
			p_reqlist[6] = -92.603; // BPSK 3/4
			throughputlist = new double[7];
			throughputlist[0] = 50.7075; // 64QAM 3/4
			throughputlist[1] = 40.5675;; // 64QAM 2/3
			throughputlist[2] = 33.8025;; // 16QAM 3/4
			throughputlist[3] = 25.35;; // 16QAM 1/2
			throughputlist[4] = 16.905;; // QPSK 3/4
			throughputlist[5] = 12.675;; // QPSK 1/2
			throughputlist[6] = 8.4525;; // BPSK 3/4
			this.rec_gain = 0;
			this.freqband_MHz = 2600;
			this.transmitter = new RecTxRadioImpl("LTE", "", 0, 10, 2600, 2600, this, PLmodel, mar);
		} else if (name.equalsIgnoreCase("ref. receiver 2400")) {
			// Reference receiver functions as a placeholder for certain devices
			// in the model that must have a 2400 receiver radio and otherwise
			// insufficiently specified
			// At this point, it is also completely arbitrary in some way.
			this.type = "WiFi";
			p_reqlist = new double[8];
			throughputlist = new double[8];
			p_reqlist[0] = -68;
			p_reqlist[1] = -68;
			p_reqlist[2] = -75;
			p_reqlist[3] = -79;
			p_reqlist[4] = -82;
			p_reqlist[5] = -84;
			p_reqlist[6] = -87;
			p_reqlist[7] = -88;
			throughputlist[0] = 54;
			throughputlist[1] = 48;
			throughputlist[2] = 36;
			throughputlist[3] = 24;
			throughputlist[4] = 18;
			throughputlist[5] = 12;
			throughputlist[6] = 9;
			throughputlist[7] = 6;
			this.rec_gain = 0;
			this.freqband_MHz = 2400;
			// TODO,check: add a minimal tx power field to receiver_json
			this.transmitter = new RecTxRadioImpl("WiFi", "", 0, 20, 2400, 2400, this, PLmodel, mar);
		} else if (name.equalsIgnoreCase("ref. receiver 5000")) {
			// Reference receiver functions as a placeholder for certain devices
			// in the model that must have a 5000 receiver radio and otherwise
			// insufficiently specified
			// At this point, it is also completely arbitrary in some way.
			this.type = "WiFi";
			p_reqlist = new double[8];
			throughputlist = new double[8];
			p_reqlist[0] = -68;
			p_reqlist[1] = -68;
			p_reqlist[2] = -75;
			p_reqlist[3] = -79;
			p_reqlist[4] = -82;
			p_reqlist[5] = -84;
			p_reqlist[6] = -87;
			p_reqlist[7] = -88;
			throughputlist[0] = 54;
			throughputlist[1] = 48;
			throughputlist[2] = 36;
			throughputlist[3] = 24;
			throughputlist[4] = 18;
			throughputlist[5] = 12;
			throughputlist[6] = 9;
			throughputlist[7] = 6;
			this.rec_gain = 0;
			this.freqband_MHz = 5000;
			// TODO,check: add a minimal tx power field to receiver_json
			this.transmitter = new RecTxRadioImpl("WiFi", "", 0, 10, 5000, 5000, this, PLmodel, mar);
		} else if (name.equalsIgnoreCase("STAR2400")) {
			this.type = "WiFi";
			p_reqlist = new double[1];
			throughputlist = new double[1];
			p_reqlist[0] = -71;
			throughputlist[0] = 12;
			this.rec_gain = 0;
			this.freqband_MHz = 2400;
			// TODO,check: add a minimal tx power field to receiver_json
			this.transmitter = new RecTxRadioImpl("STAR", "", 0, 10, 2400, 2400, this, PLmodel, mar);
		} else if (name.toLowerCase().startsWith("wigig")) {
			this.type = "WiGig";
			p_reqlist = new double[15];
			throughputlist = new double[15];
			//TP IN MBps
			//level30 SC 27720, OFDM 6756,75
			p_reqlist[0] = -47;
			throughputlist[0] = 6756.75; 
			//level29
			p_reqlist[1] = -49;
			throughputlist[1] = 6237;
			//KB 24750 & SC TF-OFDM 20790, OFDM5197,5, TF-OFDM 5197,5
			//level28
			p_reqlist[2] = -51;
			throughputlist[2] = 5197.5; 
			//level27
			p_reqlist[3] = -53;
			throughputlist[3] = 4620;   
			//level26
			p_reqlist[4] = -54;
			throughputlist[4] = 4158;
			//KB 17325, TFOFDM14553 & SC 16632
			//level25
			p_reqlist[5] = -56;
			throughputlist[5] = 3465;
			//level24
			p_reqlist[6] = -58;
			throughputlist[6] = 2772;
			//KB 13860
			//level23
			p_reqlist[7] = -59;
			throughputlist[7] = 2502.5;
			//KB 12375 & SC 11880 & TF-OFDM 10395
			//level22
			p_reqlist[8] = -61;
			throughputlist[8] = 2310;
			//level21
			p_reqlist[9] = -62;
			throughputlist[9] = 1925;
			//KB 9900
			throughputlist[10] = 1540;
			//level20
			p_reqlist[10] = -63;
			//SC 8316, KB 7425 & 6930(??) & TFOFDM 7276,5
			//level19
			p_reqlist[11] = -64;
			throughputlist[11] = 1155;
			//level18
			p_reqlist[12] = -65;
			throughputlist[12] = 962.5;
			//KB 5775 & TF-OFDM 5197,5
			//level17
			p_reqlist[13] = -66;
			throughputlist[13] = 770;
			//KB 3960, level16
			p_reqlist[14] = -68;
			throughputlist[14] = 385;
			
			this.freqband_MHz = 60000;
			if (name.equalsIgnoreCase("WiGig Iso")) {
				this.transmitter = new RecTxRadioImpl("WiGig", "Iso", 0, 10, 60000, 60000, this, PLmodel, mar);
				//TODO: no gain/loss due to antenna in test?
				this.rec_gain = 0;
				
			} else {
				this.transmitter = new RecTxRadioImpl("WiGig", "", 2, 10, 60000, 60000, this, PLmodel, mar);
				this.rec_gain = 2.15;
			}

		}

	}

}
