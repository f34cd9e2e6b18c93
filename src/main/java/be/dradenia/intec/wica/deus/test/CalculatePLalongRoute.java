package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;

import java.io.FileNotFoundException;

/**
 * Driver that predicts path loss along a measured route read from a text file of x;y lines.
 */
public class CalculatePLalongRoute {
    public static void main(String arg[]) throws Exception {

        try {
            /** pd of shadowing margin */
            double shad_margin = 7;

            /** pu of fading margin */
            double fade_margin = 5;

            /** Interference margin */
            double interference = 0;

            /** Receiver antenna height */
            int hRx = 130;

            MarginSet mar = new MarginSet(shad_margin, fade_margin,
                    interference);

            RecReceiverCardImpl rcard = new RecReceiverCardImpl("ref. receiver 2400", "sidp",
                    mar);

            /** Read in a text file where the route is defined and preprocess the grid points */
            Fitter f = Measurement_reader.processLineByLine("D:/users/jdoe/workspace/DeusModel/test.txt", hRx);

            // The Fitter is passed to its own method, which reads the route points from the
            // argument.
            f.calculatePL(f, mar, rcard);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }
}
