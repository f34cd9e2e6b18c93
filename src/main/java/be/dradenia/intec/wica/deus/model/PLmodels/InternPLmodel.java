/*
 * Describes a log-distance path loss model fixed by the loss PL0 at 1 m and a decline exponent n,
 * both given at construction together with the frequency. calculateMaxDist subtracts the summed
 * margins from the link budget and solves PL0 + 10·n·log10(d) for the distance. The margins start
 * at 0 and change only through their three setters, which must run before calculateMaxDist for
 * them to count.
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

public class InternPLmodel implements PathLossModel {

    protected double freq;
    protected double PL0; //path loss at 1 m
    private double shad_margin;
    private double fade_margin;
    private double interf_margin;

    @Override
    public double getTotalMargin(double d) {
        return fade_margin + interf_margin + shad_margin;
    }

    protected double n; //exponent rate of decline

    /**
     * Link budget: transmit power plus both gains, minus the required receive level and the
     * margin; for example 20 + 2 + 0 − (−80) − 10 = 92.
     */
    @Override
    public double getMaxPL(double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
        return TxP - RxReq + RxGain + TxGain - total_margin;
    }

    public double getPL0() {
        return PL0;
    }

    public double getN() {
        return n;
    }

    /**
     * freq is only stored for getFreq and setFreq; no calculation in this class reads it.
     */
    public InternPLmodel(double PL0, double n, double freq) {

        this.freq = freq;
        this.PL0 = PL0;

        this.n = n;

    }

    @Override
    public double getFreq() {
        return freq;
    }

    public void setFreq(double freq) {
        this.freq = freq;
    }

    @Override
    public Trajectory getLastbestTraj() {
        //always null
        return null;
    }

    @Override
    public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, java.util.Vector<Wall> w, Trajectory posbestpath, double max_PL) {
        return 0;
    }

    @Override
    public double calculateMaxDist(double min_P_req, TxRadioImpl rad, int txheight, int RxHeight, ReceiverCardImpl rectype) {

        double total_margin = getTotalMargin(0);//normaal totaal margin = 0

        double maxPL = rad.getPt() + rad.getGain() + rectype.getRec_gain() - total_margin - min_P_req;

        // With PL0 = 40, n = 2 and maxPL = 80, (80 − 40) / 20 = 2 gives 100 m, returned as 10000
        // cm through the factor 100.
        return 100. * Math.pow(10, ((maxPL - PL0) / (10 * n)));
    }

    @Override
    public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {

        return 0;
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
