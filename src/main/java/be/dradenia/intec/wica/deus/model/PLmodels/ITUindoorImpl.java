/*
 * Models indoor path loss as 20·log10 of the frequency in MHz plus an exponent times log10 of the
 * distance in metres, minus 28, with the exponent chosen once in the constructor from the
 * frequency and environment. The path loss methods measure the 3-D distance from the receiver to
 * the parent access point in centimetres, while getDistanceloss takes a distance given in
 * centimetres. calculateMaxDist runs the formula backwards from a link budget reduced by the
 * summed margins, so the three margin setters must be called first for the margins to count.
 */
package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

public class ITUindoorImpl implements PathLossModel {

    private double freq_MHz;
    private String environment;
    /**
     * Stays 0 when the frequency is neither exactly 900 nor in [1800, 3000), or when the
     * environment is neither office nor commercial in any letter case; with 0 the computed loss no
     * longer depends on distance.
     */
    private double exponent = 0;

    private double shad_margin;
    private double fade_margin;
    private double interf_margin;

    public ITUindoorImpl(String environment, double freq_MHz) {
        this.environment = environment;
        this.freq_MHz = freq_MHz;
        // Exact equality: only exactly 900.0 MHz selects these values; the second range starts at
        // 1800 itself and stops below 3000.
        if (freq_MHz == 900.0) {
            // environment is dereferenced only inside a matching frequency branch, where a null
            // value throws NullPointerException.
            if (environment.equalsIgnoreCase("office")) {
                exponent = 33;
            } else if (environment.equalsIgnoreCase("commercial")) {
                exponent = 20;
            }
        } else if ((freq_MHz >= 1800) && (freq_MHz < 3000)) {
            if (environment.equalsIgnoreCase("office")) {
                exponent = 30;
            } else if (environment.equalsIgnoreCase("commercial")) {
                exponent = 22;
            }
        }
    }

    @Override
    public double getMaxPL(double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {

        return TxP - RxReq + RxGain + TxGain - total_margin;
    }

    @Override
    public double getTotalMargin(double d) {

        return fade_margin + interf_margin + shad_margin;

    }

    public String getEnvironment() {

        return environment;
    }

    @Override
    public double getFreq() {
        return freq_MHz;
    }

    public void setFreq_MHz(double freq_MHz) {
        this.freq_MHz = freq_MHz;
    }

    @Override
    public double calculateMaxDist(double min_P_req, TxRadioImpl rad, int txheight, int RxHeight, ReceiverCardImpl rectype) {

        double total_margin = getTotalMargin(0);//normaal totaal margin = 0

        double maxPL = rad.getPt() + rad.getGain() + rectype.getRec_gain() - total_margin - min_P_req;
        // Inverts the loss formula: for 900 MHz office and maxPL 64.08, (64.08 + 28.4 − 59.08) /
        // 33 ≈ 1.012, so 10^1.012 ≈ 10.3 m, and the factor 100 returns about 1028 cm.
        return 100. * Math.pow(10, ((maxPL + 28.4 - 20 * Math.log10(freq_MHz)) / exponent));

    }
    /**
     * Overload without max_PL that is not part of the interface and returns the same value as the
     * six-argument version.
     */
    public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, java.util.Vector<Wall> w, Trajectory posbestpath) {

        // Centimetre distance, with the heights of access point and receiver, converted to metres.
        double dista = Math.hypot(Rx.distance(rad.getParentAP().getCoordinates()), rad.getParentAP().getHeight() - Rx.getRxHeight()) / 100.0;

        // Example: at 900 MHz office and 10 m, 59.08 − 28 + 33·1 gives 64.08; a distance under 1 m
        // makes the log term negative, and 0 m gives negative infinity.
        double loss = 20.0 * Math.log10(freq_MHz) - 28.0 + exponent * Math.log10(dista);
        return loss;

    }

    @Override
    public Trajectory getLastbestTraj() {
        //always null
        return null;
    }

    @Override
    public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, java.util.Vector<Wall> w, Trajectory posbestpath, double max_PL) {

        double dista = Math.hypot(Rx.distance(rad.getParentAP().getCoordinates()), rad.getParentAP().getHeight() - Rx.getRxHeight()) / 100.0;

        double loss = 20.0 * Math.log10(freq_MHz) - 28.0 + exponent * Math.log10(dista);

        return loss;

    }

    @Override
    public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
        
        // dist is taken as an already combined distance in centimetres, with no heights added, and
        // divided by 100 for metres.
        double loss = 20.0 * Math.log10(freq_MHz) - 28.0 + exponent * Math.log10(dist / 100.0);
                
        return loss;
        
    }

    @Override
    public void setShadowingMargin(double shad_margin) {
        this.shad_margin = shad_margin;
    }

    @Override
    public void setFadingMargin(double fade_margin) {
        this.fade_margin = fade_margin;
    }

    @Override
    public void setInterferenceMargin(double interference_margin) {

        this.interf_margin = interference_margin;

    }

}
