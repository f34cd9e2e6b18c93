/*
 * Receiver card tied to a transmitting radio, whose constructors fill the inherited requirement
 * and throughput tables, gain and name. The type/model/band constructor picks a fixed table for
 * each supported combination. An entry in p_reqlist and the entry at the same index in
 * throughputlist describe one operating step.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;

public class TransReceiverCardImpl extends ReceiverCardImpl {


    /**
     * Back-reference to the owning radio. It is package-private and can also be replaced through
     * setParentTxRadio.
     */
    TransTxRadioImpl parentTxRadio = null;

    /**
     * Stores the given arrays themselves, not copies, so later changes by the caller show up here.
     */
    public TransReceiverCardImpl(double[] rx, double [] throughput, TransTxRadioImpl parentTxRadio) {
        super();
        p_reqlist = rx;
        throughputlist = throughput;
        this.parentTxRadio = parentTxRadio;
    }

    /**
     * Sets nothing itself and leaves parentTxRadio null.
     */
    public TransReceiverCardImpl() {
        // do nothing
    }

    public TransReceiverCardImpl(String type, String model, int freqband, TransTxRadioImpl parentTxRadio) {
        super();
        this.parentTxRadio = parentTxRadio;
        this.freqband_MHz = freqband;
        this.type = type;

        // type and model compare case-insensitively, while the band must match exactly. A
        // combination matching no branch leaves the tables, gain and name as the superclass set
        // them.
        if (type.equalsIgnoreCase("sensor") && model.equalsIgnoreCase("CC2420")) {
            p_reqlist = new double[1];
            p_reqlist[0] = -86;
            throughputlist = new double[1];
            throughputlist[0] = 0.25;
            this.rec_gain = -2;
            this.name = "CC2420";
        } else if (type.equalsIgnoreCase("sensor") && model.equalsIgnoreCase("JN516x")) {
            p_reqlist = new double[1];
            p_reqlist[0] = -95;
            throughputlist = new double[1];
            throughputlist[0] = 0.25;
            this.rec_gain = 0;
            this.name = "JN516x";
        } else if (type.equalsIgnoreCase("WiFi") && freqband == 2400) {
            // Model "98" selects a single-entry table; any other model gets the eight-step table.
            if (model.equalsIgnoreCase("98")) {
                this.name = "WiFi radioreceiver 2400 (98)";

                p_reqlist = new double[1];
                p_reqlist[0] = -98.4;
                this.throughputlist = new double[1];
                this.throughputlist[0] = 1.0;
                this.rec_gain = 0;
            } else {
                this.name = "WiFi radioreceiver 2400";

                this.p_reqlist = new double[8];
                this.throughputlist = new double[8];


                // Ordered from the least negative requirement with the highest throughput (-68
                // with 54.0) down to the most negative with the lowest (-88 with 6.0), so index i
                // of both arrays forms one step.
                p_reqlist[0] = -68;
                p_reqlist[1] = -68;
                p_reqlist[2] = -75;
                p_reqlist[3] = -79;
                p_reqlist[4] = -82;
                p_reqlist[5] = -84;
                p_reqlist[6] = -87;
                p_reqlist[7] = -88;

                this.throughputlist[0] = 54.0;
                this.throughputlist[1] = 48.0;
                this.throughputlist[2] = 36.0;
                this.throughputlist[3] = 24.0;
                this.throughputlist[4] = 18.0;
                this.throughputlist[5] = 12.0;
                this.throughputlist[6] = 9.0;
                this.throughputlist[7] = 6.0;
                this.rec_gain = 0;
            }

        } else if (type.equalsIgnoreCase("WiFi") && freqband == 5000) {
            p_reqlist = new double[1];
            throughputlist = new double[1];
            p_reqlist[0] = -90;
            throughputlist[0] = 2.0;
            this.rec_gain = 0;
            this.name = "WiFi radioreceiver 5000";
        }else if (type.equalsIgnoreCase("LTE femtocell") && freqband == 2600) {
            p_reqlist = new double[1];
            throughputlist = new double[1];
            p_reqlist[0] = -76;
            throughputlist[0] = 40.6;
            this.rec_gain = 0;
            this.name = "LTE radioreceiver 2600";
        }else if (type.equalsIgnoreCase("UMTS femtocell") && freqband == 2100) {
            p_reqlist = new double[1];
            throughputlist = new double[1];
            p_reqlist[0] = -110;
            throughputlist[0] = 0.0122;
            this.rec_gain = 0;
            this.name = "UMTS radioreceiver 2100";

        }
    }

    public TransTxRadioImpl getParentTxRadio() {
        return parentTxRadio;
    }

    public void setParentTxRadio(TransTxRadioImpl parentTxRadio) {
        this.parentTxRadio = parentTxRadio;
    }
}
