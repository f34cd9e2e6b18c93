/*
 * Turns a building plan into grid points and access points with their propagation models set, and
 * also computes exposure power per grid point. The String overloads write the XML to a temporary
 * file and delegate to the File overloads. Those parse it with DeusSaxParser and time the parse,
 * and the parse time is put in front of the benchmarks text. The plan-level calculate sets each
 * access point's path-loss model and computes each room's grid. It then appends every access point
 * to the caller's aps list and every room's grid row to the gps list. calculate_SAR instead uses
 * only the first access point to compute line-of-sight power density per grid point and diffuse
 * power per room.
 */
package be.dradenia.intec.wica.viterbi;

import be.dradenia.intec.wica.deus.coveragetools.CoverageHelpFunctions;
import be.dradenia.intec.wica.deus.coveragetools.DeusResult;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.ReceiverImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;
import be.dradenia.intec.wica.deus.support.Rn;
import be.dradenia.intec.wica.deus.support.SARFunctions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CovTool {

    // parse the XML plan and do the calculation
    public static DeusResult calculate(String xml, String model, int grid_size, int function, String defaultActivityType, ParameterSet par, AccessPoint aptype, String rectype, int hRx, MarginSet mar, List<GridPoint[]> gps, Vector<AccessPoint> aps) throws Exception {
        // store the XML string in a temporary file 
        File fPlan = File.createTempFile("plan", "xml");
        BufferedWriter bw = new BufferedWriter(new FileWriter(fPlan));
        bw.write(xml);
        // The writer is closed before parsing so that the whole XML is flushed to disk when the
        // parser opens the file.
        bw.close();
        
        DeusResult result = calculate(fPlan, model, grid_size, function, defaultActivityType, par, aptype, rectype, hRx, mar, gps, aps);
        // The temporary file is only needed while parsing, so it is removed once the result is
        // built.
        fPlan.delete();
        return result;
    }

    // parse the XML plan and do the calculation
    public static DeusResult calculate(File fPlan, String PLmodel, int grid_size, int function, String defaultActivityType, ParameterSet par, AccessPoint aptype, String rectype, int hRx, MarginSet mar, List<GridPoint[]> gps, Vector<AccessPoint> aps) throws Exception {
        long startParser = System.currentTimeMillis();
        // Parsing happens in the constructor and getPlan, so the measured time covers both.
        DeusSaxParser parser = new DeusSaxParser(fPlan);
        Plan plan = parser.getPlan();
        long endParser = System.currentTimeMillis();
        System.out.println("plan parsed and simplified in " + (endParser - startParser) + " milliseconds.");
        String benchmarks = "xml parser = " + (endParser - startParser) + " ms\n";

        // Each level's access points are printed as they were parsed, before any model is assigned
        // to them.
        for (Vector<AccessPoint> levelaps : plan.get_AccessPoints()) {
            for (AccessPoint ap : levelaps) {
                System.out.println(ap);
            }
        }
        // do the calculation
        DeusResult result = calculate(plan, PLmodel, grid_size, function, defaultActivityType, par, aptype, rectype, hRx, mar, gps, aps);
        // The parser time is put in front of the benchmarks returned by the plan-level calculate.
        result.setBenchmarks(benchmarks + result.getBenchmarks());
        return result;
    }
    
    public static DeusResult calculate_SAR(String xml, int grid_size, double roomheight_m) throws Exception {
        // store the XML string in a temporary file 
        File fPlan = File.createTempFile("plan", "xml");
        BufferedWriter bw = new BufferedWriter(new FileWriter(fPlan));
        bw.write(xml);
        bw.close();

        DeusResult result = calculate_SAR(fPlan, grid_size, roomheight_m);
        fPlan.delete();
        return result;
    }

    // parse the XML plan and do the calculation
    public static DeusResult calculate_SAR(File fPlan, int grid_size, double roomheight_m) throws Exception {
        // A fixed receiver height is used both to place the grid points and to compute
        // line-of-sight power.
        int hRx = 100;

        long startParser = System.currentTimeMillis();
        DeusSaxParser parser = new DeusSaxParser(fPlan);
        Plan plan = parser.getPlan();
        long endParser = System.currentTimeMillis();
        System.out.println("plan parsed and simplified in " + (endParser - startParser) + " milliseconds.");
        String benchmarks = "xml parser = " + (endParser - startParser) + " ms\n";

        System.out.println(plan.getAllAccessPoints().size());
        DeusResult dr = new DeusResult();
        AccessPoint[] AP = SARFunctions.retrieveAP(plan);
        System.out.println(AP[0]);
        // Transmit power in dBm is the first radio's Pt plus its gain. Only AP[0] is used, and an
        // empty array makes this line throw.
        double transpower_dBm = ((TransTxRadioImpl) AP[0].getRadios().firstElement()).getPt() + ((TransTxRadioImpl) AP[0].getRadios().firstElement()).getGain();
        // With several access points the message is set, but the calculation still goes on with
        // AP[0] alone.
        if (AP.length > 1) {
            dr.setInfomsg("Too many access points!");
        }

        // Converts dBm to watts: for example, Pt 18 + gain 2 = 20 dBm gives 10^((20-30)/10) = 0.1
        // W.
        double trans_power_W = Math.pow(10, (transpower_dBm - 30) / 10);

        Room[] allTheRooms = SARFunctions.retrieveRooms(plan);
        // gridPoint, losPower and diffusePower are all indexed by room in the order of
        // allTheRooms, and losPower is also indexed by grid point within the room. The loops below
        // rely on these matching.
        GridPoint[][] gridPoint = SARFunctions.calculateGridPoints(allTheRooms, grid_size, hRx);
        Vector<Vector<Double>> losPower = SARFunctions.losPower(AP[0], hRx, trans_power_W, plan, gridPoint);
        double[] diffusePower = SARFunctions.diffusePowerInRooms(allTheRooms, roomheight_m, trans_power_W, plan);

        dr.setDiffusePower(diffusePower);
        dr.setLosPower(losPower);

        // one row per grid point: level, x, y, LOS power density, diffuse power of the room
        int count = 0;
        // The row count is the sum of each room's grid points. For example, rooms with 3 and 4
        // points give 7 rows.
        for (int room = 0; room < diffusePower.length; room++) {
            count += gridPoint[room].length;
        }
        double losPowerDensity;
        int gp = 0;

        Double[][] grid = new Double[count][5];

        for (int room = 0; room < diffusePower.length; room++) {
            for (int gridt = 0; gridt < gridPoint[room].length; gridt++) {
                losPowerDensity = losPower.get(room).get(gridt);
                // Column 0 holds the level number, converted to double so it fits the Double row.
                grid[gp][0] = (double) gridPoint[room][gridt].getRoom().getLevel().getNumber();
                grid[gp][1] = gridPoint[room][gridt].x;
                grid[gp][2] = gridPoint[room][gridt].y;
                grid[gp][3] = losPowerDensity;
                // Every grid point of a room gets the same diffuse value.
                grid[gp][4] = diffusePower[room];
                gp++;
            }
        }

        dr.setGrid(grid);
        dr.setBenchmarks(benchmarks + dr.getBenchmarks());
        return dr;
    }

    // do the calculation
    public static DeusResult calculate(Plan plan, String PLmodel, int grid_size, int function, String defaultActivityType, ParameterSet par, AccessPoint aptype, String rectypestring, int hRx, MarginSet mar, List<GridPoint[]> gps, Vector<AccessPoint> aps) throws Exception {
        long start = System.currentTimeMillis();
        boolean onwalls = false;
        // Codes 5, 6 and 7 become 1, 3 and 4 with onwalls set. A mapped value never matches a
        // later test, so only one branch applies.
        if (function == 5) {
            onwalls = true;
            function = 1;
        }
        if (function == 6) {
            onwalls = true;
            function = 3;
        }
        if (function == 7) {
            onwalls = true;
            function = 4;
        }

        DeusResult dr = new DeusResult();
        // The normalized XML is captured before the access point models are changed below.
        dr.setNormalizedPlan(plan.toXml());
        Double[][] values = null;
        Double[][] valuestemp = null;

        // The uplink note is added only for a "3G phone" or "4G phone" receiver (case-insensitive)
        // when function is not 0.
        if ((rectypestring.equalsIgnoreCase("3G phone") || rectypestring.equalsIgnoreCase("4G phone")) && function != 0) {
            dr.setInfomsg(dr.getInfomsg().concat("Uplink powers are calculated based on the activity in each room according to the flags"));
        }
        List<GridPoint[]> gridPoints = new ArrayList<GridPoint[]>();
        List<GridPoint[]> gridPointstemp = new ArrayList<GridPoint[]>();
        int count = 0;

        double[] info = new double[3];
        // A non-null string means the inputs fail a check. The result then carries only that
        // error, and nothing is added to gps or aps.
        String errormsg = CoverageHelpFunctions.checkPrematureEnding(dr, plan, function, par, aptype, rectypestring, hRx, grid_size, mar);
        if (errormsg != null) {
            dr.setErrormsg(errormsg);
            return dr;
        }

        new ReceiverImpl(rectypestring, PLmodel, mar);

        try {
            //set models
            for (Vector<AccessPoint> levelaps : plan.get_AccessPoints()) {
                for (AccessPoint planap : levelaps) {
                    // Every access point gets the path-loss model and margins before any grid is
                    // computed.
                    planap.setAPmodel(PLmodel, mar);
                }
            }
            for (Level level : plan.getLevels()) {
                // Called once per level, before that level's rooms compute their grid locations.
                Rn.setHoekloss(level);
                for (Room room : level.getRooms()) {
                    // One GridPoint array per room, in level order and then room order; gps
                    // receives them in this order.
                    GridPoint[] gprij = room.calculateGridLocations(grid_size, hRx);
                    gridPointstemp.add(gprij);
                }
            }
            // Once all levels are done, every access point and every room's grid row is handed to
            // the caller once.
            Vector<AccessPoint> apsOrig = plan.getAllAccessPoints();
            // Entries are appended, not replaced, so calling twice with the same lists duplicates
            // them.
            for (AccessPoint ap : apsOrig) {
                aps.add(ap);
            }
            for (GridPoint[] gp : gridPointstemp) {
                gps.add(gp);
            }
            // The runtime stops here and does not include building the access point text below.
            long end = System.currentTimeMillis();
            StringBuffer benchmarks = new StringBuffer();
            benchmarks.append("rooms = ");
            benchmarks.append(gridPoints.size());
            benchmarks.append("\n");
            benchmarks.append("gridpoints = ");
            benchmarks.append(count);
            benchmarks.append("\n");
            benchmarks.append("total runtime = ");
            benchmarks.append(end - start);
            benchmarks.append(" ms\n");
            dr.setInfo(info);
            dr.setGrid(values);

            dr.setBenchmarks(benchmarks.toString());

            // Only for function > 0: each access point of network level 0 is listed as
            // "x;y;height". Each of its radios follows on a tab-indented line
            // "type;Pt;gain;model;freqband;frequency".
            if (function > 0) {
                StringBuffer sb = new StringBuffer();
                for (AccessPoint ap : plan.getAccessPointNetwork().getAccessPoints(0)) {
                    sb.append(ap.getCoordinates().getX() + ";" + ap.getCoordinates().getY() + ";" + ap.getHeight());
                    sb.append("\n");
                    for (TransTxRadioImpl r : ap.getRadios()) {
                        sb.append("\t" + r.getType() + ";" + r.getPt() + ";" + r.getGain() + ";" + r.getModel() + ";" + r.getFreqband() + ";" + r.getFrequency());
                        sb.append("\n");
                    }
                }
                dr.setAccesspoints(sb.toString());
                dr.setOptimizedPlan(plan.toXml());
            }
            System.out.println(dr.getInfomsg());

            return dr;

        } catch (Exception e) {
            e.printStackTrace();
            dr.setErrormsg(e.toString());
            return dr;
        }
    }
}
