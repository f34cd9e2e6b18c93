/*
 * Computes an exposure index in J/kg. main loads sample values into Input's static matrices
 * through enterData and runs three Input checks. It then sums a contribution over every cell of
 * Input.fractions, an eight-level array indexed by time of day, technology, person, environment,
 * posture, activity, device position and usage. Each cell adds fraction x (uplink time x SAR_TX x
 * P_TX + period seconds x SAR_RX x S_RX). enterData must run before the checks and the loop, and
 * print stops the program at the first non-null message from any Input call.
 */
package be.dradenia.intec.wica.deus.EI;

import java.util.Vector;

public class calculateEI {

    public static void main(String[] args) {

        
        // Used as the final index of both SAR matrices, matching the values of
        // MatrixLookupFunctions.giveSARNumber.
        int SARtype = 1; // 0 -> local SAR // 1-> whole body SAR
        
        double EI = 0;
        boolean indoorwhipp = false;


        System.out.println("READ INPUT");
        enterData();

        System.out.println();
        System.out.println("CHECK INPUT");
        // print ends the program if a check returns a message, so the summation below runs only
        // after all three checks return null.
        print(Input.checkFractionSums());
        System.out.println();
        print(Input.checkTimeDurationSums());
        System.out.println();
        print(Input.checkFieldsFromNonZeroFractions(SARtype));
        
        System.out.println("Contributions [J/kg]");
        System.out.println("\t UL: fraction x UL_time x SAR_TX x P_TX");
        System.out.println("\t DL: fraction x DL_time x SAR_RX x S_RX");
        System.out.println();
        
        Vector<Double> ULs = new Vector<Double>();
        Vector<Double> DLs = new Vector<Double>();
        
        /*
         * Calculate the EI by running through the fractions matrix and multiplying
         * the corresponding values of the field times the fractions
         */
        for (int iT = 0; iT < Input.fractions.length; iT++) {
            for (int iR = 0; iR < Input.fractions[iT].length; iR++) {
                for (int iM = 0; iM < Input.fractions[iT][iR].length; iM++) {
                    for (int iE = 0; iE < Input.fractions[iT][iR][iM].length; iE++) {
                        for (int iP = 0; iP < Input.fractions[iT][iR][iM][iE].length; iP++) {
                            for (int iA = 0; iA < Input.fractions[iT][iR][iM][iE][iP].length; iA++) {
                                for (int iD = 0; iD < Input.fractions[iT][iR][iM][iE][iP][iA].length; iD++) {
                                    for (int iU = 0; iU < Input.fractions[iT][iR][iM][iE][iP][iA][iD].length; iU++) {
                                        // Downlink exposure uses the whole period TT, while uplink
                                        // uses only the entered time duration.
                                        int TT = MatrixLookupFunctions.giveTimeDurationSeconds(iT);
                                        StringBuffer text = new StringBuffer();
                                        // Indices beyond a lookup's range show up as "ERROR" in
                                        // this label.
                                        text.append(MatrixLookupFunctions.giveTimeOfDayString(iT));
                                        text.append(":");
                                        text.append(MatrixLookupFunctions.giveTechnologyTypeString(iR));
                                        text.append(":");
                                        text.append(MatrixLookupFunctions.givePersonString(iM));
                                        text.append(":");
                                        text.append(MatrixLookupFunctions.giveEnvironmentString(iE));
                                        text.append(":");
                                        text.append(MatrixLookupFunctions.givePostureString(iP));
                                        text.append(":");
                                        text.append(MatrixLookupFunctions.giveActivityString(iA));
                                        text.append(":");
                                        text.append(MatrixLookupFunctions.giveDevicePositionString(iD));
                                        text.append(":");
                                        text.append(MatrixLookupFunctions.giveUsageString(iU));

                                        double fractions = Input.fractions[iT][iR][iM][iE][iP][iA][iD][iU];
                                        double UL_time_durations = Input.timedurations[iT][iR][iM][iE][iP][iA][iD][iU];
                                        // The SAR and power matrices each use only some of the
                                        // loop indices: transmit SAR ignores environment, power
                                        // ignores person and posture, receive SAR also ignores
                                        // device position, and S_RX depends only on time,
                                        // technology and environment.
                                        double SAR_TX = Input.SAR_Tx_matrix[iR][iM][iP][iD][SARtype];
                                        double P_TX = Input.PTxmatrix[iR][iE][iA][iD];
                                        double SAR_RX = Input.SAR_Rx_matrix[iR][iM][iP][SARtype];
                                        double S_RX = Input.Smatrix[iT][iR][iE];
                                        
                                        // Example with hypothetical values: fraction 0.1, uplink
                                        // 30 s, SAR_TX 0.00495, P_TX 0.00266, TT 3600, SAR_RX
                                        // 0.003, S_RX 8.1488e-10 gives 3.95e-5 + 8.8e-10, which is
                                        // about 3.95e-5 J/kg.
                                        double addfrac = fractions * (UL_time_durations * SAR_TX * P_TX + TT * SAR_RX * S_RX);
                                        // Only positive cells are logged and stored. Zero cells
                                        // still pass through the unconditional sum below but add
                                        // nothing.
                                        if (addfrac > 0) {
                                            System.out.println("Added contribution for " + text + ": " + addfrac+"J/kg");
                                            System.out.println("\t UL: "+fractions+" x "+UL_time_durations+" x "+SAR_TX+" x "+P_TX+"=  "+fractions*UL_time_durations*SAR_TX*P_TX);
                                            System.out.println("\t DL: "+fractions+" x "+TT+" x "+SAR_RX+" x "+S_RX+"=  "+fractions*TT*SAR_RX*S_RX);
                                            // The uplink and downlink parts are recomputed
                                            // separately so they can be listed apart after the
                                            // total.
                                            ULs.add(fractions*UL_time_durations*SAR_TX*P_TX);
                                            DLs.add(fractions*TT*SAR_RX*S_RX);
                                        }
                                        EI += addfrac;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        System.out.println("Exposure index " + EI);
        // Prints one value per logged cell in loop order: first all uplink parts, then a blank
        // line, then all downlink parts.
        for (int o=0;o<ULs.size();o++){
            System.out.println(ULs.get(o));
        }
        System.out.println();
        for (int o=0;o<DLs.size();o++){
            System.out.println(DLs.get(o));
        }
    }

    /**
     * Enters the input data; any error message is printed and ends the program.
     */
    private static void enterData() {
        String result;

        // Keys are colon-separated category names. Each result goes to print straight away, so the
        // first error stops every later entry.
        result=Input.enterSARRXmatrix("UMTS:standing:worker:wb", 0.003);
        print(result);
        
        result=Input.enterSARTXmatrix("UMTS:standing:worker:wb:phone-ear", 0.00495);
        print(result);
        
        result=Input.enterPTXmatrix("UMTS-macro:indoor:voice:phone-ear", 2.66 *Math.pow(10.0, -3));
        print(result);
        result=Input.enterPTXmatrix("UMTS-femto:indoor:voice:phone-ear", 2.8521e-07);
        print(result);
        
        result=Input.enterSmatrix("UMTS-femto:indoor:afternoon", 5.1847 * Math.pow(10.0, -6));
        print(result);
        result=Input.enterSmatrix("UMTS-macro:indoor:afternoon", 8.1488 * Math.pow(10.0, -10));
        print(result);


        System.out.println();
        
        // The value is a colon-separated list of four durations rather than a single number.
        result=Input.enterTimeDuration("UMTS:afternoon:voice:standing:phone-ear", "30:10:3:0");
        print(result);
        
        // This key names no usage category and gives four colon-separated fractions. The call
        // below instead names "no usage" in its key and passes a single double.
        result=Input.enterFraction("UMTS-macro:afternoon:voice:worker:standing:outdoor suburban:phone-ear", "0.06:0.3:0.15:0.09");
        print(result);
               
        result=Input.enterFraction("UMTS-macro:afternoon:voice:no usage:worker:standing:indoor:phone-ear", 0.4);
        print(result);

        result=Input.enterFraction("UMTS-femto:afternoon:voice:worker:standing:indoor:phone-ear", "0.04:0.2:0.1:0.06");
        print(result);

    }

    /**
     * A null result means success. Any other string is printed, and the JVM exits with status 0.
     */
    private static void print(String string) {
        if (string!=null){
            System.out.println(string);
            // System.exit stops the JVM at once, so the remaining entries, checks and the
            // summation never run.
            System.exit(0);
        }
    }

}
