/*
 * Runs the cable-routing algorithm on a plan, writes its gutter, data and power routes to three
 * files in a fixed directory, prints the gathered route details, and stores the total cost from
 * CablesInformation in the given DeusResult.
 */
package be.dradenia.intec.wica.deus.coveragetools;

import be.dradenia.intec.wica.deus.cable.algorithms.AlgorithmCable;
import be.dradenia.intec.wica.deus.cable.datastructures.CablesInformation;
import be.dradenia.intec.wica.deus.cable.parameters.ProgramParameters;
import be.dradenia.intec.wica.deus.model.Plan;

import java.io.File;

public class Cabling
{

        /**
         * Exceptions from building the routes or writing the files are printed and not passed to
         * the caller.
         */
        public static void calculateCabling(Plan plan, String outputname, DeusResult dr)
        {
            //begin cabling
            String path ="D:/users/jdoe/workspace/DeusModel/";
            new File(path).mkdirs(); // the route files are written there, also on another machine
            AlgorithmCable cableAlgorithm = null;
            
            try
            {
                cableAlgorithm = new AlgorithmCable(plan, new ProgramParameters());
                // Each file name is outputname followed by a fixed suffix, appended to the
                // directory path, e.g. outputname x gives xgoten.cbl, xdata.cbl and xpower.cbl.
                cableAlgorithm.writeAllRoutesGutterToFile(path.concat(outputname.concat("goten.cbl")));
                cableAlgorithm.writeAllRoutesEthernetToFile(path.concat(outputname.concat("data.cbl")));
                cableAlgorithm.writeAllRoutesPowerToFile(path.concat(outputname.concat("power.cbl")));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // print is a local constant set to true, so the details are always printed.
            boolean print = true;
            CablesInformation info = new CablesInformation(cableAlgorithm);
            if (print)
            {
                System.out.println();
                System.out.println(info.printPlanDetails());
                System.out.println(cableAlgorithm.printAllGatheredRouteInformation());
                System.out.println();
            }
            //end cabling
            dr.setInstallation_cost(info.getTotalCost());
        }
}
