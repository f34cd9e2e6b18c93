package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.ModelWall;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

/**
 * Free-space path loss model: loss = 32.4 + 20*log10(d_km) + 20*log10(f_MHz), with distances
 * arriving in units of 1/100000 km (centimetres).
 */
public class FreeSpaceLossModelImpl implements PathLossModel {

    private double freq_MHz;// freq waarvoor deze modellen worden gebruikt

      //extra kanaalverliezen naast pathloss en reflectieverliezen, instelbaar
    
    private double shad_margin;
    private double fade_margin;
    private double interf_margin;
    
    @Override
    public double calculateMaxDist(double min_P_req, TxRadioImpl rad, int txheight, int RxHeight, ReceiverCardImpl rectype) {

        // The distance argument is ignored by getTotalMargin, so 0 is passed; margins reduce the
        // allowed path loss one for one.
        double total_margin = getTotalMargin(0);//normaal totaal margin = 0

        double maxPL = rad.getPt() + rad.getGain() + rectype.getRec_gain() - total_margin - min_P_req;
        // Inverts the free-space formula: d_km = 10^((maxPL - 32.4 - 20*log10(f))/20), then scales
        // by 100000 to centimetres; e.g. maxPL 100 dB at 2400 MHz gives about 0.99 km, roughly
        // 99000.
        return 100000. * Math.pow(10, (maxPL - 32.4 - 20 * Math.log10(freq_MHz)) / 20);
    }
    



    public FreeSpaceLossModelImpl(double freq_MHz) {
        this.freq_MHz = freq_MHz;
    }

    /**
     * verwerkt elementen tot een maxPL volgens het mathematisch model
     */

    @Override
    public double getMaxPL(double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
        
        // Link budget: allowed loss is transmit power plus both gains minus required receive power
        // and margin, all in dB.
        return TxP - RxReq + RxGain + TxGain - total_margin;
    }

    @Override
    public double getFreq() {
        return freq_MHz;
    }

    public void setFreq_MHz(double freq_MHz) {
        this.freq_MHz = freq_MHz;
    }

    @Override
    public Trajectory getLastbestTraj() {
        //always null
        return null;
    }

    @Override
    public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, java.util.Vector<Wall> w, Trajectory posbestpath, double max_PL) {

        // Dividing by 100000 turns the centimetre distance into km; the access point and the
        // receiver stand at their own heights, so a receiver right below it is not at zero distance.
        return 32.4 + 20.0 * Math.log10(Math.hypot(Rx.distance(rad.getParentAP().getCoordinates()), rad.getParentAP().getHeight() - Rx.getRxHeight()) / 100000.) + 20.0 * Math.log10(freq_MHz);

    }

    @Override
    public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {

        // Same formula as calculate_Pathloss but with the distance given directly; ap and g are
        // not used.
        return 32.4 + 20.0 * Math.log10(dist / 100000.) + 20.0 * Math.log10(freq_MHz);
    }

    public double calculate_losPowerDensity(double trans_power, AccessPoint ap, GridPoint Rx, Vector<Wall> w) {
//method used to determine line of sight power density for layerbased coverage calculations
        double separation_Ap_Rx = Math.hypot(Rx.distance(ap.getCoordinates()), ap.getHeight() - Rx.getRxHeight()) / 100; //distance in m, with the heights
        // Inverse-square spreading of the transmitted power over a sphere.
        double losPowerDensity = trans_power / (4 * Math.PI * Math.pow(separation_Ap_Rx, 2));
//losPowerDensity in Watt/m^2
        Vector<Wall> tussenmuren = ap.determineWallsTxRx(Rx, w, true);

        // Start at 1 so the product of wall factors is neutral when no walls lie between AP and
        // receiver.
        double total_Transm_Factor_Linear = 1.00;
        for (int i = 0; i < tussenmuren.size(); i++) {
            double cumulWallLoss = ModelWall.getPenL(tussenmuren.elementAt(i).getMaterial(), tussenmuren.elementAt(i).getThickness());
            // Each wall's penetration loss in dB becomes a linear factor 10^(-dB/10); e.g. two 3
            // dB walls give 0.5*0.5, about 0.25. No walls leaves the factor at 1.
            total_Transm_Factor_Linear *= Math.pow(10., -(cumulWallLoss) / 10.);
        }

        //transm_factor applied on powerdensity
        losPowerDensity = losPowerDensity * total_Transm_Factor_Linear;

        return losPowerDensity;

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

    @Override
    public double getTotalMargin(double d) {

       // Plain sum of the three margins; each is 0 until its setter is called.
       return fade_margin + interf_margin + shad_margin;

    }

}
