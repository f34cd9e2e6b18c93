/*
 * Turns per-room grid-point results into flat data tables, computes percentile statistics over
 * those tables, orders access points, and checks a run's inputs before it starts.
 * createShortGPdataSet and createGPdataSet walk the per-room arrays in order and write one row per
 * grid point. determineEdistrib and printMedian read the Double table from createGPdataSet, keep
 * only some rows, and sort the chosen column with myMergeSort to pick values by index.
 * checkPrematureEnding and testImplementations compare the function code, the receiver name and
 * the radios of the AP type or of the whole plan. They then report a problem through a returned
 * message or a false result, and post notices to the DeusResult. The two bubble sorts reorder a
 * Vector of access points in place.
 */
package be.dradenia.intec.wica.deus.coveragetools;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.List;
import java.util.Vector;

/**
 * This class contains static functions to determine statistics on the given results.
 * During DEUS runs, some decisions are taken depending on the chosen parameter set.
 */
public class CoverageHelpFunctions {
    
    public static double[] Edistrib;
    
    /**
     * Based upon the result of an initial optimization run, a dataset of all
     * grid points is generated.
     * This extracted data set is used to determine the median values and a
     * distribution of some quantities of interest.
     * @param aant_punten the number of grid points.
     * @param raaklijsten the grid points, grouped per room.
     * @return full list
     */
    public static int[][] createShortGPdataSet(int aant_punten, List<GridPoint[]> raaklijsten){
        // Rows are sized from aant_punten, which must be at least the total number of grid points
        // over all arrays, or the write at index i throws. Any surplus rows stay all zero.
        // Columns: 0 x, 1 y, 2 DL throughput, 3 path loss, 4 max received power plus margin, 5
        // drawing size.
        int[][] grpoints = new int[aant_punten][6];
        int i = 0;
        int room = 0;
        // Rooms are visited in list order and points in array order, so row i is the running
        // position of a point across all rooms together.
        for(GridPoint[] gps : raaklijsten){
            for(GridPoint gp : gps){
                // The int cast truncates toward zero, so x = 3.7 is stored as 3 and -2.5 as -2.
                grpoints[i][0] = (int)gp.x;
                grpoints[i][1] = (int)gp.y;

                // Each quantity sits in its own try block, so a getter that throws leaves only
                // that cell at 0 and the row still gets its other values. Narrowing to short keeps
                // only -32768..32767 unchanged; a throughput of 40000 would be stored as -25536.
                try{grpoints[i][2] = (short)(int)(gp.getDLThroughput());}
                catch(Exception e){;}
                try{double pl = gp.getPathloss(); grpoints[i][3] = (short)(int)pl;}
                catch(Exception e){;}
                // The margin comes from the radio's AP model, evaluated at the distance from this
                // grid point to its parent AP's coordinates. A missing radio, model or parent
                // anywhere in the chain throws, and the cell stays 0.
                try{double margin = gp.getRadio().getAPmodel().getTotalMargin(gp.distance(gp.getRadio().getParentAP().getCoordinates()));
                double prec = gp.getMax_rec_P() + margin;
                grpoints[i][4] = (short)(int)prec;}
                catch(Exception e){;}
                try{grpoints[i][5] = (short)gp.getDrawingsize();}
                catch(Exception e){;}
                // i advances once per grid point whether or not any getter failed, so rows never
                // shift out of step with the points.
                i++;
            }
            room++;
        }
        return grpoints;
    }
    
    /**
     * Based upon the result of an initial optimization run, a dataset of all
     * grid points is generated.
     * This extracted data set is used to determine the median values and a
     * distribution of some quantities of interest.
     * @param aant_punten the number of grid points.
     * @param raaklijsten the grid points, grouped per room.
     * @return full list
     */
    public static Double[][] createGPdataSet(int aant_punten, List<GridPoint[]> raaklijsten){
        // Double objects are used so a cell whose getter throws stays null rather than 0. Columns:
        // 0 level number, 1 x, 2 y, 3 DL and 4 UL throughput, 5 path loss, 6 received power plus
        // margin, 7 UL power, 8 E-field, 9 power density, 10–12 SAR values, 13 room index, 14
        // drawing size.
        Double[][] grpoints = new Double[aant_punten][15];
        int i = 0;
        int room = 0;
        for(GridPoint[] gps : raaklijsten){
            for(GridPoint gp : gps){
                // Unlike the other cells, this one is outside any try block, so a grid point
                // without a room or level makes the whole call throw.
                grpoints[i][0] = (double) gp.getRoom().getLevel().getNumber(); //levelnumber
                grpoints[i][1] = gp.x; // x
                grpoints[i][2] = gp.y; //y

                try{grpoints[i][3] = (double)(gp.getDLThroughput());}
                catch(Exception e){;}
                try{grpoints[i][4] = (double)(gp.getULThroughput());}
                catch(Exception e){;}
                // Rounding to three decimals goes through an int: 87.45678 → 87456 → 87.456,
                // truncated toward zero, so -3.2567 becomes -3.256. Products beyond
                // Integer.MAX_VALUE clamp to it, so path losses above about 2147483.647 all come
                // out as that value.
                try{double pl = gp.getPathloss(); int ipl = (int) (pl*1000); pl = ((double)ipl)/1000; grpoints[i][5] = pl;}
                catch(Exception e){;}
                try{double margin = gp.getRadio().getAPmodel().getTotalMargin(gp.distance(gp.getRadio().getParentAP().getCoordinates()));
                // The received power is computed as in the short table and then cut to three
                // decimals by the same int trick.
                double prec = gp.getMax_rec_P() + margin; int iprec = (int) (prec*1000); prec = ((double)iprec)/1000; grpoints[i][6] = prec;}
                catch(Exception e){;}
                try{double ptx = gp.getUL_power(); int iptx = (int) (ptx*1000); ptx = ((double)iptx)/1000; grpoints[i][7] = ptx;}
                catch(Exception e){;}
                // Five decimals here: an E-field of 0.123456789 → 12345 → 0.12345. This column is
                // what determineEdistrib and, for "EFIELD", printMedian sort.
                try{double e = gp.getEfield(); int ie = (int) (e*100000); e = ((double)ie)/100000; grpoints[i][8] = e;}
                catch(Exception e){;}
                // setPowerDensityFromE runs before the getter, so the density read next is derived
                // from the current E-field. It changes the grid point's state as a side effect of
                // building the table. If getEfield throws, neither step runs and the cell stays
                // null.
                try{gp.setPowerDensityFromE(gp.getEfield());
                // Eight decimals through an int means the int limit is reached early: S*1e8 clamps
                // at 2147483647, so any density above 21.47483647 is stored as exactly that value.
                double S = gp.get_S_PowerDensity(); int iS = (int) (S*100000000); S = ((double)iS)/100000000; grpoints[i][9] = S;}
                catch(Exception e){;}
                // The three SAR values are copied without rounding.
                try{double sar = gp.getSAR_loc10g_Tx(); grpoints[i][10] = sar;}
                catch(Exception e){;}
                try{double sar = gp.getSAR_wb_Tx(); grpoints[i][11] = sar;}
                catch(Exception e){;}
                try{double sar = gp.getSAR_wb_Rx(); grpoints[i][12] = sar;}
                catch(Exception e){;}
                // The room index is the position of the array within raaklijsten, starting at 0.
                // It does not come from the grid point itself.
                grpoints[i][13] = (double) room;
                // Column 14 is the drawing size that determineEdistrib and printMedian compare
                // with 10 to decide which rows count.
                try{grpoints[i][14] = new Double(gp.getDrawingsize());}
                catch(Exception e){;}
                i++;
            }
            room++;
        }
        return grpoints;
    }
    
    /**Determines the median, 90th and 95th percentile of the electric field
     * over the grid points that are far enough from the access points.
     * 
     * @param values the grid point data set
     * @param aps the access point network
     * @return the median, E90 and E95 values
     */
    public static Double[] determineEdistrib(Double[][] values, AccessPointNetwork aps){
        // values must have the layout from createGPdataSet. Only columns 1 and 2 (coordinates), 8
        // (E-field) and 14 (drawing size) are read.
        int aant_punten = values.length;
        
        double[] Esortedold = new double[aant_punten];

        int dist = 0;
        // The distance passed to farEnough4E is fixed at 30 here, whatever the parameter set
        // holds.
        dist = 30;
        int teller = 0;
        for (int row = 0; row < aant_punten; row++) { //calculateMedian
            // A row counts only if farEnough4E accepts its coordinates and its drawing size equals
            // 10. Kept values are packed to the front: row - teller is the number of rows kept so
            // far. For example, rows 0 and 2 kept with row 1 skipped land at positions 0 and 1.
            // Comparing a Double with 10 unboxes it, so a null drawing size throws
            // NullPointerException, as does a null E-field on a kept row.
            if (aps.farEnough4E(values[row][1],values[row][2],dist)&&values[row][14] == 10)
                Esortedold[row - teller]=values[row][8];
            else  teller++;
        }

        // aantalnew is the count of kept rows; teller counted the skipped ones.
        int aantalnew = aant_punten - teller;

        // Only the filled prefix is copied, so the zeros left in the tail of Esortedold do not
        // enter the sort.
        double[] Esorted = new double[aantalnew];
        for (int row = 0; row < aantalnew; row++)
            Esorted[row] = Esortedold[row];

        // myMergeSort sorts ascending and returns the same array it was given.
        double[] Esortednew = myMergeSort(Esorted);

        // aantalnew/2 is already integer division. With 10 kept values the index is 5, the upper
        // of the two middle values; with 9 it is 4, the true middle. If no row passed the filter,
        // aantalnew is 0 and index 0 of an empty array throws.
        double E50 = Esortednew[(int) Math.floor(aantalnew/2)];
        // The index floor(0.9·n) is always below n. With n = 20 it is 18; with n = 10 it is 9, the
        // largest value. E95 uses floor(0.95·n) in the same way, so n = 10 also gives 9.
        double E90 = Esortednew[(int)Math.floor(0.9 * aantalnew)];
        double E95 = Esortednew[(int)Math.floor(0.95 * aantalnew)];
        // Five values are printed, including E99 and E10, but only three are returned.
        System.out.println("Median E = "+ E50 + " V/m");
        System.out.println("E90 = "+ E90 + " V/m");
        System.out.println("E95 = "+ E95 + " V/m");
        System.out.println("E99 = "+ Esortednew[(int)Math.floor(0.99 * aantalnew)] + " V/m");
        System.out.println("E10 = "+ Esortednew[(int)Math.floor(0.1 * aantalnew)] + " V/m");

        // The returned order is [median, E90, E95].
        Double[] Eoutput = new Double[3];
        Eoutput[0] = E50;
        Eoutput[1] = E90;
        Eoutput[2] = E95;
        
        return Eoutput;
    }
    
    /**Function to print a median.
     * 
     * @param values the grid point data set
     * @param aps the access point network
     * @param quant the name of the quantity to print the median of
     */
    public static void printMedian(Double[][] values, AccessPointNetwork aps, String quant){
        int aant_punten = values.length;
        double[] sortedOld = new double[aant_punten];
        // col stays 0 (the level number) when quant matches none of the names. The checks are
        // separate case-insensitive ifs, so only the matching name changes col.
        int col = 0;
        if(quant.equalsIgnoreCase("PTx")) col = 7;
        if(quant.equalsIgnoreCase("EFIELD")) col = 8;
        if(quant.equalsIgnoreCase("SRx")) col = 9;
        if(quant.equalsIgnoreCase("SARloc10g_Tx")) col = 10;
        if(quant.equalsIgnoreCase("SARwb_Tx")) col = 11;
        if(quant.equalsIgnoreCase("SARwb_RX")) col = 12;
        // The same fixed distance and drawing-size filter as determineEdistrib apply, so both
        // methods count the same rows.
        int dist = 30;
        int teller = 0;
        for (int row = 0; row < aant_punten; row++) { //calculateMedian
            if (aps.farEnough4E(values[row][1],values[row][2],dist) && values[row][14] == 10){
                // Kept rows are packed to the front of sortedOld exactly as in determineEdistrib.
                // A null in the chosen column throws on unboxing.
                sortedOld[row - teller]=values[row][col];
            }
            else  teller++;
        }

        int aantalnew = aant_punten - teller;

        // Only the kept prefix is copied, so unused zero slots do not skew the median.
        double[] sorted = new double[aantalnew];
        for (int row = 0; row < aantalnew; row++){
            sorted[row] = sortedOld[row];
        }

        double[] sortedNew = myMergeSort(sorted);

        // The median index rule and the empty-filter failure are the same as in determineEdistrib.
        double P50 = sortedNew[(int) Math.floor(aantalnew/2)];
        System.out.println("Median "+ quant +": "+ P50);
    }
    
    /**
     * Sorts the array in ascending order with merge sort.
     * @param array the values to sort; sorted in place
     * @return the sorted array
     */
    private static double[] myMergeSort(double[] array){
        // Arrays of length 0 or 1 are returned unchanged and end the recursion.
        if(array.length>1){
            //Split the array in two
            int elementsInA1 = array.length / 2;
            // On odd lengths the second half takes the extra element: length 5 splits into 2 and
            // 3.
            int elementsInA2 = elementsInA1;
            if(array.length%2==1)
                elementsInA2++;

            double[] arr1 = new double[elementsInA1];
            double[] arr2 = new double[elementsInA2];
            for(int i = 0; i<elementsInA1; i++){
                arr1[i]=array[i];
            }
            for(int i = elementsInA1; i<elementsInA1+elementsInA2; i++){
                arr2[i-(elementsInA1)]=array[i];
            }
            // Both halves are sorted as separate copies. The merge below then writes back into the
            // caller's array, which is why the input is sorted in place as well as returned.
            arr1 = myMergeSort(arr1);
            arr2 = myMergeSort(arr2);
            //Reunite the two a1 and a2 arrays.
            int i = 0;
            int j = 0;
            int k = 0;
            while(arr1.length != j && arr2.length!=k){
	        // The comparison is strict, so when the two heads are equal the element from arr2 is
	        // written first.
	        if(arr1[j]<arr2[k]){
	            array[i] = arr1[j];
	            i++;
	            j++;
	        }
	        else{
	            array[i] = arr2[k];
	            i++;
	            k++;
	        }
            }
            // Only one of the two tail loops has anything left to copy, and it appends that half's
            // remaining, already sorted values.
            while(arr1.length != j){
                array[i]=arr1[j];
                i++;
		j++;
	    }
            while(arr2.length != k){
                array[i] = arr2[k];
                i++;
                k++;
            }
        }
        return array;
    }
    
    /**
     * Bubble-sorts the Vector in place by getServedGPs, ascending, and returns the same Vector.
     * Null or empty input is returned as is. Passes repeat until one makes no swap, so the worst
     * case is quadratic. Equal counts are never swapped, so APs with the same count keep their
     * relative order.
     */
    public static Vector<AccessPoint> sortOnServedGPs(Vector<AccessPoint> APrij){
        if(APrij == null || APrij.size()==0)
            return APrij;
        boolean swapped = true;
        while(swapped){
            swapped = false;
            // The bound size()-1 keeps i+1 in range; with one element the loop body never runs.
            for(int i = 0; i<APrij.size()-1; i++){	
                if(APrij.elementAt(i).getServedGPs()>APrij.elementAt(i+1).getServedGPs()){
		    AccessPoint temp = APrij.elementAt(i);
		    APrij.setElementAt(APrij.elementAt(i+1), i);
		    APrij.setElementAt(temp, i+1);
                    swapped=true;
                }
            }
        }
        return APrij;
    }
    
    
    /**
     * Bubble-sorts the Vector in place by the transmit power of each AP's first radio, in
     * descending order. Null or empty input is returned as is. Only the first radio is compared,
     * and an AP with no radios makes firstElement throw.
     */
    public static Vector<AccessPoint> sortAPsOnPt(Vector<AccessPoint> APrij){
        if(APrij == null || APrij.size()==0){
            return APrij;
        }
        boolean swapped = true;
        while(swapped){
            swapped = false;
            for(int i = 0; i < APrij.size()-1; i++){	
                TransTxRadioImpl ri = (TransTxRadioImpl) APrij.elementAt(i).getRadios().firstElement();
                TransTxRadioImpl ri1 = (TransTxRadioImpl) APrij.elementAt(i+1).getRadios().firstElement();
                // Swapping when the left Pt is smaller moves higher powers toward the front. For
                // powers 10, 20, 15 the passes give 20, 10, 15 and then 20, 15, 10.
                if(ri.getPt() < ri1.getPt()){
		    AccessPoint temp = APrij.elementAt(i);
		    APrij.setElementAt(APrij.elementAt(i+1), i);
		    APrij.setElementAt(temp, i+1);
                    swapped = true;
                }
            }
        }
        return APrij;
    }
    
    /**
     * Check for a premature ending of the DEUS functions
     * @return the error message, or null when the run can proceed
     */
    public static String checkPrematureEnding(DeusResult dr, Plan plan, int function, ParameterSet par,
            AccessPoint aptype, String rectypestring, int hRx, int gridsize, MarginSet mar) {
        // The first failing check returns its message right away; null means the run may proceed.
        // Generic range checks come before the function- and receiver-specific ones, so a bad grid
        // size is reported even if the receiver is unknown.
        String retval = null;
        //check the grid size
        if (gridsize < 20) {
            retval = "Grid size should be at least 20 cm.";
            return retval;
        }

        //check the given margins
        if (mar.getFade_margin() < 0) {
            retval = "Fade margin cannot be negative.";
            return retval;
        }
        if (mar.getShad_margin() < 0) {
            retval = "Shadowing margin cannot be negative.";
            return retval;
        }
        if (mar.getInterference() < 0) {
            retval = "Interference margin cannot be negative.";
            return retval;
        }
        if (par.getSafetydist_cm() < 0) {
            retval = "Safety distance cannot be negative.";
            return retval;
        }
        if (hRx < 0) {
            retval = "Receiver height cannot be negative.";
            return retval;
        }

        //check Exposure limit
        if ((function == 3 || function == 6) && (par.getEmax() <= 0.05)) {
            retval =  "Maximal electric-field value should be larger than 0.05 V/m.";
            return retval;
        }

        //check for AP types (single/dual/multi)
        if ((function == 4 || function == 7) && aptype.getRadios().size() > 1) {
            retval = "Dual band access points will cause a suboptimal exposure distribution. Choose single-band access points.";
            return retval;
        }

        //BEGIN optimization functions 1/3/4/5/6/7: only the AP type is checked
        if (function == 1 || function == 3 || function == 4 || function == 5 || function == 6 || function == 7) {

            //begin implementation checks
            if (rectypestring.equalsIgnoreCase("ref. receiver 2400") || rectypestring.equalsIgnoreCase("Redpine")
                    || rectypestring.equalsIgnoreCase("802.11n") || rectypestring.equalsIgnoreCase("STAR2400")) {
                // One matching radio is enough; the loop does not stop early, but the flag only
                // ever goes from false to true.
                boolean wifi2400true = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Wifi") && rad.getFreqband() == 2400) {
                        wifi2400true = true;
                    }
                }
                if (!wifi2400true) {
                    retval = "The chosen receiver requires WiFi access points with a 2.4 GHz radio to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.toLowerCase().startsWith("wigig")) {
                boolean wifi60GHztrue = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("WiGig")) {
                        wifi60GHztrue = true;
                    }
                }
                if (!wifi60GHztrue) {
                    retval = "The chosen receiver requires WiFi access points with a 60 GHz radio to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.equalsIgnoreCase("Nokia phone")) {
                // For this phone either radio suffices: only when both flags stay false is the AP
                // type rejected.
                boolean wifi2400true = false;
                boolean umts2100true = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Wifi") && rad.getFreqband() == 2400) {
                        wifi2400true = true;
                    }
                    if (rad.getType().equalsIgnoreCase("UMTS femtocell") && rad.getFreqband() == 2100) {
                        umts2100true = true;
                    }
                }
                if (!wifi2400true && !umts2100true) {
                    retval = "The chosen receiver requires a 2.4 GHz WiFi access point or a 2.1 GHz UMTS femtocell to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.equalsIgnoreCase("ref. receiver 5000")) {
                boolean wifi5000true = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Wifi") && rad.getFreqband() == 5000) {
                        wifi5000true = true;
                    }
                }
                if (!wifi5000true) {
                    retval = "The chosen receiver requires WiFi access points with a 5 GHz radio to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.equalsIgnoreCase("dual ref. receiver")) {
                boolean wifitrue = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Wifi")) {
                        wifitrue = true;
                    }
                }
                if (!wifitrue) {
                    retval = "The chosen receiver requires WiFi access points to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.equalsIgnoreCase("CC2420")) {
                // A sensor radio matches only if both its type and its model agree, so a JN516x
                // sensor does not satisfy a CC2420 receiver.
                boolean sensortrue = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Sensor") && rad.getModel().equalsIgnoreCase("CC2420")) {
                        sensortrue = true;
                    }
                }
                if (!sensortrue) {
                    retval = "The chosen receiver requires CC2420 sensor nodes to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.startsWith("JN516x")) {
                boolean sensortrue = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Sensor") && rad.getModel().equalsIgnoreCase("JN516x")) {
                        sensortrue = true;
                    }
                }
                if (!sensortrue) {
                    retval = "The chosen receiver requires JN516x sensor nodes to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.equalsIgnoreCase("4G Phone")) {
                boolean wifitrue = false;
                boolean ltetrue = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Wifi")) {
                        wifitrue = true;
                    }
                    if (rad.getType().equalsIgnoreCase("LTE femtocell")) {
                        ltetrue = true;
                    }
                }
                if (!wifitrue && !ltetrue) {
                    retval = "The chosen receiver requires WiFi access points or LTE femtocells to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.startsWith("3G phone")) {
                boolean wifitrue = false;
                boolean umtstrue = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Wifi")) {
                        wifitrue = true;
                    }
                    if (rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                        umtstrue = true;
                    }
                }
                if (!wifitrue && !umtstrue) {
                    retval = "The chosen receiver requires WiFi access points or UMTS femtocells to be placed on the plan.";
                    return retval;
                }
            } else if (rectypestring.equalsIgnoreCase("3G/4G Phone")) {
                boolean wifitrue = false;
                boolean ltetrue = false;
                boolean umtstrue = false;
                for (TransTxRadioImpl rad : aptype.getRadios()) {
                    if (rad.getType().equalsIgnoreCase("Wifi")) {
                        wifitrue = true;
                    }
                    if (rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                        umtstrue = true;
                    }
                    if (rad.getType().equalsIgnoreCase("LTE femtocell")) {
                        ltetrue = true;
                    }
                }
                if (!wifitrue && !umtstrue && !ltetrue) {
                    retval = "The chosen receiver requires WiFi access points or UMTS femtocells or LTE femtocells to be placed on the plan.";
                    return retval;
                }
            } else {
                retval = "Unknown receiver";
                return retval;
            }
            // Every failing branch has already returned, so retval is null at this point.
            return retval;
        } //END optimization functions
        // break searchAPs leaves this labeled if with retval set and falls through to the final
        // return. Function codes not in this list, and not in the one above, skip all receiver
        // checks and get null.
        searchAPs:
            if (function == 0 || function == 1 || function == 2 || function == 3 || function == 5 || function == 6 || function == 7 || function == 20) {
                // check the implementation of all APs
                if (rectypestring.equalsIgnoreCase("dual ref. receiver") || rectypestring.equalsIgnoreCase("ref. receiver 2400")
                        || rectypestring.equalsIgnoreCase("ref. receiver 5000") || rectypestring.equalsIgnoreCase("Redpine")
                        || rectypestring.equalsIgnoreCase("802.11n") || rectypestring.equalsIgnoreCase("STAR2400")) {
                    boolean wifitrue = false;
                    boolean femtotrue = false;
                    boolean sensortrue = false;
                    //go over all APs
                    for (Vector<AccessPoint> apsonlevel : plan.get_AccessPoints()) {
                        for (AccessPoint a : apsonlevel) {
                            for (TransTxRadioImpl rad : a.getRadios()) {
                                if (rad.getType().equalsIgnoreCase("Wifi")) {
                                    wifitrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("LTE femtocell") || rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                                    femtotrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("Sensor")) {
                                    sensortrue = true;
                                }
                            }
                        }
                    }
                    // A missing WiFi AP is an error only for functions 0, 2 and 20. Otherwise the
                    // method goes on to post an info message about the other radio kinds.
                    if (!wifitrue && (function == 0 || function == 2 || function == 20)) {
                        retval = "The chosen receiver requires at least one WiFi access point on the plan.";
                        break searchAPs;
                    }
                    // The three conditions exclude each other, so at most one info message is set
                    // here, and none when there are neither femtocells nor sensors.
                    if (femtotrue && sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s), not to the femtocell(s) or the sensor node(s).");
                    }
                    if (femtotrue && !sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s), not to the femtocell(s).");
                    }
                    if (!femtotrue && sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s), not to the sensor node(s).");
                    }

                } else if (rectypestring.toLowerCase().startsWith("wigig")) {
                    boolean wifitrue = false;
                    boolean femtotrue = false;
                    boolean sensortrue = false;
                    boolean wifi60true = false;
                    //go over all APs
                    for (Vector<AccessPoint> apsonlevel : plan.get_AccessPoints()) {
                        for (AccessPoint a : apsonlevel) {
                            for (TransTxRadioImpl rad : a.getRadios()) {
                                if (rad.getType().equalsIgnoreCase("Wifi")) {
                                    wifitrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("LTE femtocell") || rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                                    femtotrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("Sensor")) {
                                    sensortrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("wigig")) {
                                    wifi60true = true;
                                }
                            }
                        }
                    }
                    // The 60 GHz check looks for a radio whose type is "wigig", case-insensitive;
                    // 2.4 GHz WiFi radios on the plan only trigger a notice.
                    if (!wifi60true && (function == 0 || function == 2 || function == 20)) {
                        retval = "The chosen receiver requires at least one 60 GHz WiFi AP on the plan.";
                        break searchAPs;
                    }
                    if (femtotrue && wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the 60 GHz WiFi AP(s), not to the femtocell(s) or the the 2.4 GHz WiFi access point(s).");
                    }
                    if (femtotrue && !wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the 60 GHz WiFi AP(s), not to the femtocell(s).");
                    }
                    if (!femtotrue && wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the 60 GHz WiFi AP(s), not to the 2.4 GHz WiFi access point(s).");
                    }

                } else if (rectypestring.equalsIgnoreCase("CC2420")) {
                    boolean wifitrue = false;
                    boolean femtotrue = false;
                    boolean sensorcc2420true = false;
                    boolean sensorjn516xtrue = false;
                    //go over all APs
                    for (Vector<AccessPoint> apsonlevel : plan.get_AccessPoints()) {
                        for (AccessPoint a : apsonlevel) {
                            for (TransTxRadioImpl rad : a.getRadios()) {
                                if (rad.getType().equalsIgnoreCase("Wifi")) {
                                    wifitrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("LTE femtocell") || rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                                    femtotrue = true;
                                }
                                // Sensor models are told apart here, so a plan with only JN516x
                                // nodes fails for a CC2420 receiver under functions 0, 2 and 20.
                                if (rad.getType().equalsIgnoreCase("Sensor") && rad.getModel().equalsIgnoreCase("CC2420")) {
                                    sensorcc2420true = true;
                                }
                                if (rad.getType().equalsIgnoreCase("Sensor") && rad.getModel().equalsIgnoreCase("JN516x")) {
                                    sensorjn516xtrue = true;
                                }
                            }
                        }
                    }
                    if (!sensorcc2420true && (function == 0 || function == 2 || function == 20)) {
                        retval = "The chosen receiver requires at least one CC2420 sensor node on the plan.";
                        break searchAPs;
                    }
                    if (femtotrue && wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the sensor node(s), not to the femtocell(s) or the the WiFi access point(s).");
                    }
                    if (femtotrue && !wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the sensor node(s), not to the femtocell(s).");
                    }
                    if (!femtotrue && wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the sensor node(s), not to the WiFi access point(s).");
                    }

                } else if (rectypestring.startsWith("JN516x")) {
                    boolean wifitrue = false;
                    boolean femtotrue = false;
                    boolean sensorcc2420true = false;
                    boolean sensorjn516xtrue = false;
                    //go over all APs
                    for (Vector<AccessPoint> apsonlevel : plan.get_AccessPoints()) {
                        for (AccessPoint a : apsonlevel) {
                            for (TransTxRadioImpl rad : a.getRadios()) {
                                if (rad.getType().equalsIgnoreCase("Wifi")) {
                                    wifitrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("LTE femtocell") || rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                                    femtotrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("Sensor") && rad.getModel().equalsIgnoreCase("CC2420")) {
                                    sensorcc2420true = true;
                                }
                                if (rad.getType().equalsIgnoreCase("Sensor") && rad.getModel().equalsIgnoreCase("JN516x")) {
                                    sensorjn516xtrue = true;
                                }
                            }
                        }
                    }
                    // Same rule as the CC2420 branch, with the two sensor models' roles swapped.
                    if (!sensorjn516xtrue && (function == 0 || function == 2 || function == 20)) {
                        retval =  "The chosen receiver requires at least one JN516x sensor node on the plan.";
                        break searchAPs;
                    }
                    if (femtotrue && wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the sensor node(s), not to the femtocell(s) or the the WiFi access point(s).");
                    }
                    if (femtotrue && !wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the sensor node(s), not to the femtocell(s).");
                    }
                    if (!femtotrue && wifitrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the sensor node(s), not to the WiFi access point(s).");
                    }
                } else if (rectypestring.equalsIgnoreCase("4G Phone")) {
                    boolean wifitrue = false;
                    boolean ltetrue = false;
                    boolean umtstrue = false;
                    boolean sensortrue = false;
                    //go over all APs
                    for (Vector<AccessPoint> apsonlevel : plan.get_AccessPoints()) {
                        for (AccessPoint a : apsonlevel) {
                            for (TransTxRadioImpl rad : a.getRadios()) {
                                if (rad.getType().equalsIgnoreCase("Wifi")) {
                                    wifitrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("LTE femtocell")) {
                                    ltetrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                                    umtstrue = true;
                                }
                                if (rad.getType().equalsIgnoreCase("Sensor")) {
                                    sensortrue = true;
                                }
                            }
                        }
                    }
                    // A 4G phone needs WiFi or an LTE femtocell; UMTS femtocells and sensors on
                    // the plan lead only to a notice.
                    if (!wifitrue && !ltetrue && (function == 0 || function == 2 || function == 20)) {
                        retval = "The chosen receiver requires at least one WiFi access point or one LTE femtocell on the plan.";
                        break searchAPs;
                    }
                    if (umtstrue && sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s) or LTE femtocell(s), not to the UMTS femtocell(s) or sensor node(s).");
                    }
                    if (umtstrue && !sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s) or LTE femtocell(s), not to the UMTS femtocell(s).");
                    }
                    if (!umtstrue && sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s) or LTE femtocell(s), not to the sensor node(s).");
                    }

                } else if (rectypestring.startsWith("3G phone")) {
                    boolean wifi2400true = false;
                    boolean umts2100true = false;
                    boolean sensortrue = false;
                    boolean lte = false;
                    //go over all APs
                    for (Vector<AccessPoint> apsonlevel : plan.get_AccessPoints()) {
                        for (AccessPoint a : apsonlevel) {
                            for (TransTxRadioImpl rad : a.getRadios()) {
                                // Unlike the other phone branches, WiFi and UMTS count only at
                                // 2400 and 2100 respectively. So a plan with only 5000 WiFi fails
                                // for functions 0, 2 and 20.
                                if (rad.getType().equalsIgnoreCase("Wifi") && rad.getFreqband() == 2400) {
                                    wifi2400true = true;
                                }
                                if (rad.getType().equalsIgnoreCase("UMTS femtocell") && rad.getFreqband() == 2100) {
                                    umts2100true = true;
                                }
                                if (rad.getType().equalsIgnoreCase("LTE femtocell")) {
                                    lte = true;
                                }
                                if (rad.getType().equalsIgnoreCase("sensor")) {
                                    sensortrue = true;
                                }
                            }
                        }
                    }
                    if (!wifi2400true && !umts2100true && (function == 0 || function == 2 || function == 20)) {
                        retval = "The chosen receiver requires at least one WiFi access point or UMTS femtocell on the plan.";
                        break searchAPs;
                    }
                    if (lte && sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s) and/or UMTS femtocell(s), not to the LTE femtocell(s) or the sensor node(s).");
                    }
                    if (lte && !sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s) and/or UMTS femtocell(s), not to the LTE femtocell(s).");
                    }
                    if (!lte && sensortrue) {
                        dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s) and/or UMTS femtocell(s), not to the sensor node(s).");
                    }
                } else if (rectypestring.equalsIgnoreCase("3G/4G Phone")) {
                        boolean wifitrue = false;
                        boolean ltetrue = false;
                        boolean umtstrue = false;
                        boolean sensortrue = false;
                        //go over all APs
                        for (Vector<AccessPoint> apsonlevel : plan.get_AccessPoints()) {
                            for (AccessPoint a : apsonlevel) {
                                for (TransTxRadioImpl rad : a.getRadios()) {
                                    if (rad.getType().equalsIgnoreCase("Wifi")) {
                                        wifitrue = true;
                                    }
                                    if (rad.getType().equalsIgnoreCase("LTE femtocell")) {
                                        ltetrue = true;
                                    }
                                    if (rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                                        umtstrue = true;
                                    }
                                    if (rad.getType().equalsIgnoreCase("Sensor")) {
                                        sensortrue = true;
                                    }
                                }
                            }
                        }
                        if (!wifitrue && !umtstrue && !ltetrue && (function == 0 || function == 2 || function == 20)) {
                            retval = "The chosen receiver requires at least one WiFi access point or one UMTS femtocell or one LTE femtocell on the plan.";
                            break searchAPs;
                        }
                        // Every kind except sensors is usable here, so sensors are the only reason
                        // for a notice.
                        if (sensortrue) {
                            dr.setInfomsg("The chosen receiver will only connect to the WiFi access point(s) or UMTS femtocell(s) or LTE femtocell(s), not to the sensor node(s).");
                        }

                } else {
                    retval = "Unknown receiver";
                    break searchAPs;
                }
            }
           // retval is null when every check passed, or holds the message set before a break.
           return retval;
    }
    
    /**
     * This function checks for each requested implementation if it is available yet
     * in (further version of) DEUS. If it is not yet available, it causes a
     * premature ending by returning false, while also setting the appropriate error message
     * @param dr the result to add the messages to
     * @param plan the plan
     * @param function the requested DEUS function
     * @param aptype the access point type
     * @param rectypestring the receiver type
     * @return false when the requested implementation is not available
     */
    public static boolean testImplementations(DeusResult dr, Plan plan, int function, AccessPoint aptype, String rectypestring) {

        //BEGIN UMTS stuff
        if (function == 1) {
            boolean lte = false;
            boolean w5000 = false;
            // For function 1, the first UMTS femtocell radio on the AP type adds an error and
            // returns false at once, before any later radio is looked at.
            for (TransTxRadioImpl rad : aptype.getRadios()) {
                if (rad.getType().equalsIgnoreCase("LTE femtocell")) {
                    lte = true;
                }
                if (rad.getType().equalsIgnoreCase("UMTS femtocell")) {
                    dr.addErrormsg("UMTS femtocell optimization not available yet.");
                    return false;
                }
                // equalsIgnoreCase makes "WiFi" match the "Wifi" spelling used elsewhere. A 5000
                // radio adds only a warning and does not block the run.
                if (rad.getType().equalsIgnoreCase("WiFi") && rad.getFreqband() == 5000) {
                    w5000 = true;
                }
            }
            if (w5000) {
                dr.addInfomsg("Warning: WiFi 5 GHz optimization currently only takes DL requirement into account.");
            }
        }
        // For function 3 an AP type with more than one radio adds an error and returns false.
        if (function == 3 && aptype.getRadios().size() > 1) {
            dr.addErrormsg("Exposure reduction not yet available with dual-band access points on the map.");
            return false;
        }

        // This notice is added for any function code, whenever the receiver name matches.
        if ((rectypestring.equalsIgnoreCase("3G/4G Phone") || rectypestring.equalsIgnoreCase("Nokia N95"))) {
            dr.addInfomsg("3G receiver currently only for phone calls (throughput of 12.2 kbps).");
        }

        // For function 0, an LTE femtocell radio on the AP type adds a warning and nothing more.
        if (function == 0) {
            boolean lte = false;
            for (TransTxRadioImpl rad : aptype.getRadios()) {
                if (rad.getType().equalsIgnoreCase("LTE femtocell")) {
                    lte = true;
                }
            }
            if (lte) {
                dr.addInfomsg("Warning: plans with LTE femtocells currently only take DL requirement into account.");
            }
        }
        // The result is true unless one of the two error cases above returned false. Info messages
        // never change it.
        return true;
    }
    
}
