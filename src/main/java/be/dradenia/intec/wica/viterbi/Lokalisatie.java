package be.dradenia.intec.wica.viterbi;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.PLmodels.SimpleIndoorDominantPathLossModelImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.RoomImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All plan data and settings are static, so every instance shares them and each new instance
 * replaces them; only the search trellis belongs to the instance.
 */
public class Lokalisatie {

    /**
     * One GridPoint array per room; room index i and grid point index j address the same entry in
     * pathlossRef.get(i).get(j), and deurenGPs stores exactly these (i, j) pairs.
     */
    public static List<GridPoint[]> gridPoints;
    /**
     * Access points in the order that defines the column index k of every reference and measured
     * vector.
     */
    public static Vector<AccessPoint> APs;
    /**
     * Reference values per room, grid point and access point; each innermost list must be as long
     * as the measured vectors fed to the scoring, so that one column index addresses both.
     */
    public static List<List<List<Double>>> pathlossRef;

    /**
     * Two lists indexed by door: get(0).get(d) holds flattened (room, grid point) pairs within
     * maxDistDoor of door centre d, and get(1).get(d) holds the pairs copied from the nearest
     * other door centre, so a walker on one side can jump to the other.
     */
    public static List<List<List<Integer>>> deurenGPs;
    /**
     * Per room, door centre coordinates flattened as x0, y0, x1, y1, ...; readers step through it
     * two at a time, and a room without doors keeps an empty list so room indices stay aligned.
     */
    public static List<List<Double>> middenDGPs;
    /**
     * Door centre points, one per door wall found; position d lines up with refRoomGP.get(d) and
     * with the per-door lists of deurenGPs.
     */
    public static List<GridPoint> middenDeuren;
    /**
     * For each door centre at the same position, the averaged position of its room's grid points,
     * used to pick the room whose grid points are linked to that door.
     */
    public static List<GridPoint> refRoomGP;

    /**
     * Per time step, the kept candidate grid points in ranked order; get(t).get(0) is the estimate
     * taken as best at step t, and get(0) holds the single starting point.
     */
    List<List<GridPoint>> paden;
    /**
     * Back-pointers lagging one step: linkNaarVorigeGP.get(t - 1).get(n) is the index in
     * paden.get(t - 1) of the predecessor of paden.get(t).get(n), so this list always has one
     * entry fewer than paden.
     */
    List<List<Integer>> linkNaarVorigeGP;
    /**
     * Accumulated costs parallel to paden: one list per step, with one value per kept candidate.
     */
    List<List<Double>> besteDist;
    /**
     * One entry per step after the first: 1 when that step's best candidate descends from a
     * predecessor other than entry 0 of the previous step, else 0; bepaalPadEnVerleden also
     * inserts zeros into it.
     */
    List<Integer> padVersprongen;

    /**
     * Together with sampleRate this gives the largest move per step in plan units, max(100, 100 *
     * maxSnelheid / sampleRate), so 2 m/s at 1 Hz allows 200.
     */
    public static double maxSnelheid;
    public static double sampleRate;
    /**
     * Radius around a door centre within which bepaalOvergangDeurenGPs links grid points to that
     * door.
     */
    public static double maxDistDoor;

    /**
     * Mean and standard deviation of the Gaussian noise that importeerTestRoute adds to every
     * value when either of the two is nonzero.
     */
    public static double ruisMean;
    public static double ruisStdDev;
    /**
     * Number of leading entries of the sorted column order used per comparison; the scoring
     * methods cap it at the measured vector's length.
     */
    public static int aantalAPs;
    /**
     * Beam width: bepaalBestePad expands at most this many candidates of the previous step and
     * keeps at most this many distinct ones for the new step.
     */
    public static int aantalGPs; //Stelt het aantal "historische" predicties voor, excl. de huidige (dus gewoon aantal "nu": minimum 1)
    /**
     * When not -1, candidates are ranked only on the cost of the last aantalRecentVerleden steps
     * plus the new match, found by walking that many back-pointers.
     */
    public static int aantalRecentVerleden; //Hoever terug in de tijd de waardes uit paden moeten ontrekken (dus niet in "nu"), minimum -1 voor alle voorgaande punten.
    /**
     * When true, moves stay within the current room or cross a linked door; when false, any grid
     * point within the per-step reach is a candidate.
     */
    public static boolean useEnviron;

    /**
     * Runs one localisation over a stored test route and prints the best estimate per step.
     */
    public static void main(String[] args) throws Exception {
        // The constructor allocates the static lists, so it must run before the imports below;
        // importing first would fill lists that are then replaced.
        Lokalisatie hetAlgoritme = new Lokalisatie();

        // Suffix shared by all plan and reference file names, so the grid, doors, access points
        // and reference values come from one consistent set.
        String verdiepEnGrid = "V3_gridsize50DomP";

        // The static lists are passed in and filled in place; the door-centre file fills
        // middenDGPs, which bepaalPadEnVerleden and isMiddenDeur read later.
        Lokalisatie.importeerPlan(gridPoints, deurenGPs, middenDGPs, APs, "basis/planGPS_" + verdiepEnGrid + ".txt", "basis/planDGPS_" + verdiepEnGrid + ".txt", "basis/planMDGPS_" + verdiepEnGrid + ".txt", "basis/APs_"
                + verdiepEnGrid + ".txt");

        //DE PLs importeren
        importeer3Lists(pathlossRef, "basis/PLsSensor_" + verdiepEnGrid + ".txt", null);

        //DE TEST ROUTE IMPORTEREN
        int[] teGebruikenNodes = null;
        String testrouteNr = "1";
        // With teGebruikenNodes null the node filter is skipped, so the empty node file path is
        // never opened.
        List<List<Double>> eenTestRoute = importeerTestRoute("testroutes/" + testrouteNr + ".txt", "", teGebruikenNodes);

        //DE OUDE PADEN WEGDOEN
        File dir = new File("paden");
        // listFiles returns null when the paden directory is missing; there is then nothing to delete.
        File[] oudePaden = dir.listFiles();
        if (oudePaden != null) {
            for (File file : oudePaden) {
                file.delete();
            }
        }

        //TIJDSTIP 0; INITIATIE van het pad nodig voor BepaalBestePad methode
        List<List<Double>> APWaardenEersteTijdstip = new ArrayList<List<Double>>();
        // Step 0 has no predecessor, so it is a plain best match on the first measurement vector;
        // the one-element list returned becomes paden.get(0), matching the single 0.0 cost the
        // constructor put in besteDist.
        APWaardenEersteTijdstip.add(eenTestRoute.get(0));
        hetAlgoritme.getPaden().add(bepaalBestePad(APWaardenEersteTijdstip));
        System.out.println("Initiatie 0: (" + hetAlgoritme.getPaden().get(0).get(0).getX() + ", " + hetAlgoritme.getPaden().get(0).get(0).getY() + ")");

        // Each call appends exactly one step to paden, so paden.get(t) exists right after it, and
        // its entry 0 is the estimate printed.
        for (int t = 1; t < eenTestRoute.size(); t++) {
            Lokalisatie.bepaalBestePad(hetAlgoritme.getPaden(), hetAlgoritme.getLink(), hetAlgoritme.getBesteDist(),
                    eenTestRoute.get(t), hetAlgoritme.getPadVersprongen(),
                    null, 0);
            System.out.println("Beste voorspelling op tijdstip " + t + ": (" + hetAlgoritme.getPaden().get(t).get(0).getX() + ", " + hetAlgoritme.getPaden().get(t).get(0).getY() + ")");
        }
    }

    /**
     * Replaces every static list with an empty one and resets the settings, so creating a second
     * instance discards the plan loaded for the first.
     */
    public Lokalisatie() {
        gridPoints = new ArrayList<GridPoint[]>();
        APs = new Vector<AccessPoint>();
        pathlossRef = new ArrayList<List<List<Double>>>();
        deurenGPs = new ArrayList<List<List<Integer>>>();
        middenDGPs = new ArrayList<List<Double>>();
        middenDeuren = new ArrayList<GridPoint>();
        refRoomGP = new ArrayList<GridPoint>();
        paden = new ArrayList<List<GridPoint>>();
        linkNaarVorigeGP = new ArrayList<List<Integer>>();
        besteDist = new ArrayList<List<Double>>();
        // Cost 0 for the single starting candidate; the first search step reads
        // besteDist.get(0).get(0) as its predecessor cost.
        besteDist.add(new ArrayList<Double>());
        besteDist.get(0).add(0.0);
        padVersprongen = new ArrayList<Integer>();


        maxSnelheid = 2; //m/s
        sampleRate = 1; //Hz
        maxDistDoor = 100;

        ruisMean = 0;
        ruisStdDev = 0;
        aantalAPs = 10;
        // With aantalRecentVerleden at -1 below, each candidate is ranked on its full accumulated
        // cost.
        aantalGPs = 500;
        // -1 =alle, 0=gewoon huidige, 1=huidige en 1 voor-1, 2=huidige en 2 voor-1,...
        aantalRecentVerleden = -1;
        useEnviron = true;
    }

    public void test(String print) {
        System.out.println(print);
    }

    /**
     * Only gridPoints is replaced; pathlossRef and the door lists keep their old room indexing and
     * must be rebuilt to match.
     */
    public void resetGPs() {
        gridPoints = new ArrayList<GridPoint[]>();
    }

    public List<List<GridPoint>> getPaden() {
        return paden;
    }

    /**
     * @return the linkNaarVorigeGP
     */
    public List<List<Integer>> getLink() {
        return linkNaarVorigeGP;
    }

    public List<List<Double>> getBesteDist() {
        return besteDist;
    }

    /**
     * @return the padVersprongen
     */
    public List<Integer> getPadVersprongen() {
        return padVersprongen;
    }

    /**
     * Same reach as maxDist in the seven-argument bepaalBestePad; for example, 0.5 m/s at 1 Hz
     * gives 50, which is raised to the floor of 100.
     */
    public double maxVerplaatsing() {
        return Math.max(100, 100 * Lokalisatie.maxSnelheid / Lokalisatie.sampleRate);
    }

    // Om onze gridpoints printen (verderzetten op wat er boven staat op het scherm)
    public static void printGridConsole(List<GridPoint[]> gps, List<List<List<Double>>> pls) {
        for (int i = 0; i < gps.size(); i++) {
            GridPoint[] roomGPs = gps.get(i);
            System.out.println("Room " + i);

            for (int j = 0; j < roomGPs.length; j++) {
                System.out.print("GP" + j + ": (" + gps.get(i)[j].getX() + ", " + gps.get(i)[j].getY() + ")");

                System.out.print("\tPL:\t");

                for (int k = 0; k < pls.get(i).get(j).size(); k++) {
                    System.out.print("\tAP" + k + ":\t" + Math.round(pls.get(i).get(j).get(k) * 100) / 100.);
                }
                System.out.println();
            }
        }
    }

    /**
     * Writes gridPoints to basis/<name> as x;y lines with an empty line before each room; I/O
     * errors are printed rather than thrown.
     */
    public static void printGridTxt(String bestandsNaam) throws IOException {
        List<GridPoint[]> grid = gridPoints;

        try{
            PrintWriter out = new PrintWriter(new FileWriter("basis/"+bestandsNaam));

            int i,j;
            for (i = 0; i < grid.size(); i++){
                out.println();
                for (j = 0; j < grid.get(i).length; j++){
                    out.println(grid.get(i)[j].getX() + ";" + grid.get(i)[j].getY());
                }
            }

            out.close();
        }
        catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }
    }


    /**
     * Writes the path as comma-separated segments x1,y1,x2,y2,soort between consecutive points, so
     * n points give n - 1 lines.
     */
    public static void printPadCbl(List<CustomPoint2D> pad, List<CustomPoint2D> exactePad, int t, String bestandsNaam, List<Integer> padVersprongen, String soort) throws IOException {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(""+bestandsNaam));

            if (padVersprongen == null) {
                for (int i = 0; i < pad.size() - 1; i++) {
                    out.println(pad.get(i).getX() + "," + pad.get(i).getY() + "," + pad.get(i + 1).getX() + "," + pad.get(i + 1).getY() + "," + soort);
                }
                // Adds connect lines that pair each exact point with the estimated point of the
                // same step.
                if (exactePad != null) {
                    int i = 0; //loopt door exactePad
                    for (int padTeller = 0; i < exactePad.size() && padTeller < pad.size(); padTeller++, i++){ //padTeller loopt door pad (geschat)
                        // Door centres inserted into the estimate have no exact counterpart, so
                        // padTeller skips one to keep both lists on the same step; with estimate
                        // A, door, B against exact A, B, the pairs are A with A and B with B.
                        if (isMiddenDeur(pad.get(padTeller).getX(), pad.get(padTeller).getY())){
                            padTeller++;
                        }
                        out.println(exactePad.get(i).getX() + "," + exactePad.get(i).getY() + "," + pad.get(padTeller).getX() + "," + pad.get(padTeller).getY() + "," + "connect");
                    }
                }
            } else {
                // With jump flags, a step whose flag is nonzero is drawn as a short stub from the
                // point towards the next one instead of a full segment, marking where the best
                // branch switched.
                for (int i = 0; i < pad.size() - 1; i++) {
                    if (padVersprongen.get(i) == 0) {
                        out.println(pad.get(i).getX() + "," + pad.get(i).getY() + "," + pad.get(i + 1).getX() + "," + pad.get(i + 1).getY() + "," + soort);
                    } else {
                        // The stub is 20 units long: from (0,0) towards (300,400) the distance is
                        // 500, so deltaX = 20 * 300 / 500 = 12 and deltaY = 16.
                        double deltaX = 0;
                        double deltaY = 0;
                        double afstand = Math.sqrt(Math.pow(pad.get(i + 1).getX() - pad.get(i).getX(), 2) + Math.pow(pad.get(i + 1).getY() - pad.get(i).getY(), 2));
                        // A zero component keeps its delta at 0, and when both components are zero
                        // no division by the zero distance takes place.
                        if (pad.get(i + 1).getX() - pad.get(i).getX() != 0) {
                            deltaX = 20 * (pad.get(i + 1).getX() - pad.get(i).getX()) / afstand;
                        }
                        if (pad.get(i + 1).getY() - pad.get(i).getY() != 0) {
                            deltaY = 20 * (pad.get(i + 1).getY() - pad.get(i).getY()) / afstand;
                        }
                        out.println(pad.get(i).getX() + "," + pad.get(i).getY() + "," + (pad.get(i).getX() + deltaX) + "," + (pad.get(i).getY() + deltaY) + "," + soort);
                    }
                }
            }

            out.close();
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }
    }

    /**
     * Compares with exact double equality, so only coordinates carried over unchanged from
     * middenDGPs match; a trailing odd entry in a room list is never read as an x.
     */
    public static boolean isMiddenDeur(double x, double y){
        List<List<Double>> mdgps = middenDGPs;
        boolean midden = false;
        for (int j = 0; j < mdgps.size(); j++) {
            for (int k = 0; k < mdgps.get(j).size() - 1; k += 2) {
                if ((mdgps.get(j).get(k) == x) && (mdgps.get(j).get(k + 1)) == y) {
                    midden = true;
                }
            }
        }
        return midden;
    }

    /**
     * Builds three overlay files: the exact path followed by pad_Impl1, the exact path followed by
     * pad_Impl4_verleden, and the exact path followed by every per-step file from paden.
     */
    public static void voegSamen(int aantalTijdstippen) throws IOException {
        try {
            BufferedReader inExact = new BufferedReader(new FileReader("pad_exact.cbl"));
            BufferedReader inSimple = new BufferedReader(new FileReader("pad_Impl1.cbl"));
            BufferedReader inVit = new BufferedReader(new FileReader("pad_Impl4_verleden.cbl"));
            PrintWriter outSimple = new PrintWriter(new FileWriter("pad_exact_simple.cbl"));
            PrintWriter outVit = new PrintWriter(new FileWriter("pad_exact_viterbi.cbl"));
            PrintWriter outVitAlle = new PrintWriter(new FileWriter("pad_exact_viterbi_alle.cbl"));
            BufferedReader in;

            String lineExact = inExact.readLine();
            String lineSimple;
            String lineVit;

            while (lineExact != null) {
                outSimple.println(lineExact);
                outVit.println(lineExact);
                outVitAlle.println(lineExact);
                lineExact = inExact.readLine();
            }

            lineSimple = inSimple.readLine();

            while (lineSimple != null) {
                outSimple.println(lineSimple);
                lineSimple = inSimple.readLine();
            }

            lineVit = inVit.readLine();

            while (lineVit != null) {
                outVit.println(lineVit);
                lineVit = inVit.readLine();
            }

            // Step files are read in order from 1 to aantalTijdstippen; a missing one raises an
            // IOException that the catch below reports, which ends the merge early.
            for (int i = 1; i <= aantalTijdstippen; i++){
                in = new BufferedReader(new FileReader("paden/pad_"+i+"_Impl4_verleden.cbl"));
                String line = in.readLine();
                while (line != null){
                    outVitAlle.println(line);
                    line = in.readLine();
                }
                in.close();
            }

            inExact.close();
            inSimple.close();
            inVit.close();

            outSimple.close();
            outVit.close();
            outVitAlle.close();
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }
    }

    /**
     * Each value is preceded by a space and each step ends its line, the whitespace-separated
     * layout importeerTestRoute reads back.
     */
    public static void stockeerTestRoute(List<List<Double>> eenTestRoute, String bestandsNaam){
        try {
            PrintWriter out = new PrintWriter(new FileWriter("testroutes/" + bestandsNaam));

            for (int i = 0; i < eenTestRoute.size(); i++) {
                for (int j = 0; j < eenTestRoute.get(i).size(); j++) {
                    out.print(" " + eenTestRoute.get(i).get(j));
                }
                out.println();
            }

            out.close();
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }
    }

    /**
     * Reads one measured vector per line and clamps values of 1000 or more to exactly 1000, so
     * later code can treat them as absent; it can then keep only the columns of chosen nodes and
     * add noise.
     */
    public static List<List<Double>> importeerTestRoute(String routepath, String nodepath, int[] teGebruikenNodes) {
        double ruisMean = Lokalisatie.ruisMean;
        double stdDev = Lokalisatie.ruisStdDev;
        List<List<Double>> eenTestRoute = new ArrayList<List<Double>>();

        try {
            BufferedReader in = new BufferedReader(new FileReader(routepath));

            String line = in.readLine();
            int tijdstip = 0;
            while (line != null) {
                StringTokenizer tk = new StringTokenizer(line);
                // Each line needs at least one token; on an empty line nextToken throws
                // NoSuchElementException, which the IOException handler does not catch.
                String s = tk.nextToken();

                List<Double> eenTijdstip = new ArrayList<Double>();

                eenTestRoute.add(eenTijdstip);

                int aantalGebruikteNodes = 0;

                while (s != null) {
                    // Example: a token 1234.5 is stored as 1000.0, and a token -71.2 as -71.2.
                    if (Double.parseDouble(s) < 1000) {
                        eenTestRoute.get(tijdstip).add(Double.parseDouble(s));
                        aantalGebruikteNodes++;
                    } else {
                        eenTestRoute.get(tijdstip).add(1000.);
                    }

                    if (tk.hasMoreTokens()) {
                        s = tk.nextToken();
                    } else {
                        s = null;
                    }

                }
                line = in.readLine();
                tijdstip++;
            }

            in.close();
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }


        // Node filter: line n of the node file gives the column of node n, and a column survives
        // only if some listed node maps to it; all other columns are set to 1000.
        if (teGebruikenNodes != null) {
            // Room for 201 node lines; node numbers past the last line read map to column 0
            // because the array starts zeroed.
            int[] nodeMapping = new int[201];

            try {
                BufferedReader in = new BufferedReader(new FileReader(nodepath));

                String line = in.readLine();
                int lijnNr = 0;
                while (line != null) {
                    nodeMapping[lijnNr] = Integer.parseInt(line);
                    line = in.readLine();
                    lijnNr++;
                }

                in.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }


            for (int i = 0; i < eenTestRoute.size(); i++) {
                for (int j = 0; j < eenTestRoute.get(i).size(); j++) {
                    boolean nodeNietGebruiken = true;
                    for (int k = 0; k < teGebruikenNodes.length; k++) {
                        if (nodeMapping[teGebruikenNodes[k]] == j) {
                            nodeNietGebruiken = false;
                        }
                    }
                    if (nodeNietGebruiken) {
                        eenTestRoute.get(i).set(j, 1000.);
                    }
                }

                int aantalGebruikteNodes = 0;
                for (int j = 0; j < eenTestRoute.get(i).size(); j++) {
                    if (eenTestRoute.get(i).get(j) < 1000) {
                        aantalGebruikteNodes++;
                    }
                }
            }
        }

        // Noise is skipped entirely when both parameters are zero, so the constructor's settings
        // return the route unchanged.
        if (ruisMean != 0 || stdDev != 0) {
            Random r = new Random();

            for (int i = 0; i < eenTestRoute.size(); i++) {
                for (int j = 0; j < eenTestRoute.get(i).size(); j++) {
                    double ruis = 0;
                    // nextGaussian is standard normal, so scaling by stdDev and adding the mean
                    // gives the configured distribution.
                    ruis = r.nextGaussian() * stdDev + ruisMean;

                    eenTestRoute.get(i).set(j, eenTestRoute.get(i).get(j) + ruis);
                }
            }
        }

        return eenTestRoute;
    }

    /**
     * Adds a per-node bias, with columns grouped as in the multi-node scoring: roughly 50 per
     * node, node = column / group size. The bias array must hold one value per node; leftover
     * columns count toward the last node.
     */
    public static List<List<Double>> biasToepassen(List<List<Double>> eenTestRoute, double[] bias) {
        List<List<Double>> nodesBiasToegepast = new ArrayList<List<Double>>();

        // Needs at least 50 columns: below that aantalNodes is 0 and the integer division on the
        // next line throws ArithmeticException.
        int aantalNodes = (int) Math.floor(eenTestRoute.get(0).size() / 50.);
        // Example: 120 columns give aantalNodes = 2 with 60 columns per node; 149 columns give 2
        // nodes of 74, and the min below folds column 148 into node 1.
        int aantalAPsTotaal = (int) Math.floor(eenTestRoute.get(0).size() / aantalNodes);

        for (int i = 0; i < eenTestRoute.size(); i++) {
            List<Double> eenLijst = new ArrayList<Double>();
            nodesBiasToegepast.add(eenLijst);

            // Every row is read with row 0's width, so all rows must be equally long.
            for (int j = 0; j < eenTestRoute.get(0).size(); j++) {
                // Absent entries stay at exactly 1000 instead of being shifted by the bias.
                if (eenTestRoute.get(i).get(j) < 1000) {
                    int nodeNummer = Math.min((int) Math.floor(j / aantalAPsTotaal), aantalNodes - 1);
                    nodesBiasToegepast.get(i).add(eenTestRoute.get(i).get(j) + bias[nodeNummer]);
                } else {
                    nodesBiasToegepast.get(i).add(1000.);
                }
            }
        }

        return nodesBiasToegepast;
    }

    /**
     * Averages groups of consecutive samples to turn a route recorded at sampleRateOri into one at
     * Lokalisatie.sampleRate; the list is returned as is when the two rates are equal.
     */
    public static List<List<Double>> samplesSamenvoegen(List<List<Double>> eenTestRoute, double sampleRateOri) {
        double sampleRate = Lokalisatie.sampleRate;
        if (sampleRate == sampleRateOri) {
            return eenTestRoute;
        }

        List<List<Double>> nieuweTestRoute = new ArrayList<List<Double>>();

        double intervalOri = 1 / sampleRateOri; // [s]
        double interval = 1 / sampleRate; // [s]

        // Example: from 4 Hz to 1 Hz, interval / intervalOri = 1 / 0.25 gives 4 samples per group,
        // so 10 rows become 2 full groups plus a third from the 2 rows left over. A target rate
        // above the original gives 0 here, and the next division throws.
        int aantalSamen = (int) (interval / intervalOri);
        int aantal = (int) (eenTestRoute.size() / aantalSamen);

        for (int i = 0; i < aantal; i++) {
            List<Double> eenLijst = new ArrayList<Double>();
            nieuweTestRoute.add(eenLijst);
            double[] sommen = new double[eenTestRoute.get(0).size()];
            int[] aantallen = new int[eenTestRoute.get(0).size()];

            for (int j = 0; j < aantalSamen; j++) {
                for (int k = 0; k < eenTestRoute.get(0).size(); k++) {
                    // Entries at 1000 are absent and left out of both sum and count, so each
                    // column is averaged over its measured samples only.
                    if (eenTestRoute.get(i * aantalSamen + j).get(k) != 1000) {
                        sommen[k] += eenTestRoute.get(i * aantalSamen + j).get(k);
                        aantallen[k] += 1;
                    }
                }
            }

            for (int k = 0; k < eenTestRoute.get(0).size(); k++) {
                // A column with nothing measured in the group has sum 0 and is written back as
                // absent.
                if (sommen[k] != 0) {
                    nieuweTestRoute.get(i).add(sommen[k] / aantallen[k]);
                } else {
                    nieuweTestRoute.get(i).add(1000.);
                }
            }
        }

        // Leftover rows that do not fill a group are averaged the same way into one final row.
        int aantalResterend = eenTestRoute.size() - aantalSamen * aantal;
        if (aantalResterend > 0) {
            List<Double> eenLijst = new ArrayList<Double>();
            nieuweTestRoute.add(eenLijst);
            double[] sommen = new double[eenTestRoute.get(0).size()];
            int[] aantallen = new int[eenTestRoute.get(0).size()];
            for (int j = 0; j < aantalResterend; j++) {
                for (int k = 0; k < eenTestRoute.get(0).size(); k++) {
                    if (eenTestRoute.get(aantal * aantalSamen + j).get(k) != 1000) {
                        sommen[k] += eenTestRoute.get(aantal * aantalSamen + j).get(k);
                        aantallen[k] += 1;
                    }
                }
            }

            for (int k = 0; k < eenTestRoute.get(0).size(); k++) {
                if (sommen[k] != 0) {
                    nieuweTestRoute.get(aantal).add(sommen[k] / aantallen[k]);
                } else {
                    nieuweTestRoute.get(aantal).add(1000.);
                }
            }
        }

        return nieuweTestRoute;
    }

    /**
     * Passes the static grid and access point lists to Init.initGPxAP, which fills them in place.
     */
    public static void bepaalGridEnAPs() throws Exception {

        Init.initGPxAP(gridPoints, APs);
    }

    /**
     * For every wall of type door in each room, places a door centre next to the wall midpoint,
     * records it in middenDeuren and middenDGPs, and records the room's average grid point in
     * refRoomGP. Run it before bepaalOvergangDeurenGPs, which reads both lists.
     */
    public static void bepaalMiddenDeurenGPs() {
        List<GridPoint[]> gps = gridPoints;
        double mdd = Lokalisatie.maxDistDoor;
        List<List<Double>> mdgps = middenDGPs;
        List<GridPoint> middenDeuren = Lokalisatie.middenDeuren;
        List<GridPoint> eersteRoomGP = Lokalisatie.refRoomGP;

        ArrayList<Integer> middenDeurenRoomNumber = new ArrayList<Integer>();

        for (int i = 0; i < gps.size(); i++) {
            List<Double> eenLijstVoorMdgps = new ArrayList<Double>();
            // One list per room, even for rooms without grid points or doors, keeps middenDGPs
            // indexed like gridPoints.
            mdgps.add(eenLijstVoorMdgps);

            if (gps.get(i).length > 0) {
                //Muren van een kamer + deurcentra => berekenen van gridpoint dat ervoor/erachter ligt

                //muren waarvan type=door
                Vector<Wall> muren = gps.get(i)[0].getRoom().getWalls();

                for (int j = 0; j < muren.size(); j++) {
                    String str = muren.get(j).getType();
                    if (str.equals("door")) {
                        // Cloned from the room's first grid point, so the door centre carries the
                        // same room before its location is overwritten.
                        GridPoint middenDeur = (GridPoint) gps.get(i)[0].clone();

                        int aantalCM = 1; //Gevaar? integer: min 1 cm verplaatsen naar binnen as meest/eerste punt binnen
                        int deltaX = 0;
                        int deltaY = 0;

                        GridPoint dichtste = muren.get(j).getMiddleGP().getDichtstePunt(gps.get(i)[0].getRoom());

                        //bepalen juiste richting voor verplaatsing
                        deltaX = (int) (aantalCM * (dichtste.getX() - muren.get(j).getMiddleGP().getX()) / muren.get(j).getMiddleGP().distance(dichtste));
                        deltaY = (int) (aantalCM * (dichtste.getY() - muren.get(j).getMiddleGP().getY()) / muren.get(j).getMiddleGP().distance(dichtste));

                        middenDeur.setLocation(muren.get(j).getMiddleGP().getX() + deltaX, muren.get(j).getMiddleGP().getY() + deltaY);
                        middenDeuren.add(middenDeur);

                        //gemiddelde positie van de gridpoints van de kamer als referentie
                        GridPoint gewogen = (GridPoint) gps.get(i)[0].clone();
                        double x = -1;
                        double y = -1;
                        for (int k = 0; k < gps.get(i).length; k++) {
                            x += gps.get(i)[k].getX();
                            y += gps.get(i)[k].getY();
                        }
                        gewogen.setLocation(x / gps.get(i).length, y / gps.get(i).length);

                        eersteRoomGP.add(gewogen);
                        middenDeurenRoomNumber.add(i);

                        // The same centre also goes into the room's flat list as an x, y pair.
                        mdgps.get(i).add(middenDeur.getX());
                        mdgps.get(i).add(middenDeur.getY());

                    }
                }
            }
        }
    }

    /**
     * Fills deurenGPs in two passes. First, for each door centre, it stores the grid points within
     * maxDistDoor in the room nearest to that door's reference point. Then, for each door, it
     * copies the grid points of the nearest other door centre, which is taken as the opposite
     * side.
     */
    public static void bepaalOvergangDeurenGPs() {
        List<GridPoint[]> gps = gridPoints;
        List<List<List<Integer>>> dgps = deurenGPs;//bevat voor elke deur gridpoints dat correspondeert met (1 van de 2) centra vd deuren (een enkel centrum mogelijk!)
        List<GridPoint> middenDeuren = Lokalisatie.middenDeuren;
        List<GridPoint> refRoomGP = Lokalisatie.refRoomGP;
        double mdd = Lokalisatie.maxDistDoor;

        // Creates the two top-level lists here; calling this again appends another pair that
        // get(0) and get(1) never reach.
        ArrayList<List<Integer>> eenLijst = new ArrayList<List<Integer>>();
        dgps.add(eenLijst);
        eenLijst = new ArrayList<List<Integer>>();
        dgps.add(eenLijst);

        //aanduiden in welke kamer deuren zich closest bevinden tot gridpoint dat "op" de wand (met deur) ligt tot een max afstand (mdd)
        for (int i = 0; i < middenDeuren.size(); i++) {
            ArrayList<Integer> eenLijst2 = new ArrayList<Integer>();
            dgps.get(0).add(eenLijst2);

            int room = -1;
            double dichtste = 10000000;
            //zoeken naar kamer die dat gridpunt bevat: en wel degelijk de dichtste is want sommige gps (ver afgelegen punten) liggen "verder" dan andere dus dan per gp de kamer hun index opslaan is niet oke
            for (int j = 0; j < gps.size(); j++) {
                for (int k = 0; k < gps.get(j).length; k++) {
                    // The chosen room holds the single grid point closest to the door's reference
                    // average; strict < keeps the first room on a tie.
                    if (gps.get(j)[k].distance(refRoomGP.get(i)) < dichtste) {
                        dichtste = gps.get(j)[k].distance(refRoomGP.get(i));
                        room = j;
                    }
                }
            }

            //zoeken welke gridpoints in die kamer op kleinste afstand van deur liggen
            for (int j = 0; j < gps.get(room).length; j++) {
                // Every grid point of that room within maxDistDoor is stored as the pair (room,
                // index); a door with none gets an empty list and offers no crossing.
                if (middenDeuren.get(i).distance(gps.get(room)[j]) <= mdd) {
                    dgps.get(0).get(i).add(room);
                    dgps.get(0).get(i).add(j);
                }
            }
        }

        //Koppelingen andere kant ( = dgps.get(1) )
        for (int i = 0; i < middenDeuren.size(); i++) {
            // For each door, the nearest other door centre is taken as its counterpart and its
            // grid point pairs are copied. With only one door the index stays -1 and get(-1)
            // throws, so at least two doors are needed.
            ArrayList<Integer> eenLijst2 = new ArrayList<Integer>();
            dgps.get(1).add(eenLijst2);
            double dichtste = 10000000;
            int andereKantDeurIndex = -1;
            for (int j = 0; j < middenDeuren.size(); j++) {
                // Example: centres at (0,0), (2,0) and (500,0) pair door 0 with door 1 and door 1
                // with door 0; door 2 also picks door 1, at distance 498.
                if (i != j && middenDeuren.get(i).distance(middenDeuren.get(j)) < dichtste) {
                    dichtste = middenDeuren.get(i).distance(middenDeuren.get(j));
                    andereKantDeurIndex = j;
                }
            }

            for (int j = 0; j < dgps.get(0).get(andereKantDeurIndex).size(); j++) {
                dgps.get(1).get(i).add(dgps.get(0).get(andereKantDeurIndex).get(j));
            }
        }

    }

    /**
     * Fills pathlossRef by running each access point's first radio model for every grid point, and
     * prints the angle and length the model leaves in static fields beside the straight-line
     * values.
     */
    public static void bepaalPLsORsLENsWHIPP() {
        List<GridPoint[]> gps = gridPoints;
        Vector<AccessPoint> aps = APs;
        List<List<List<Double>>> pls = pathlossRef;

        double startTime = System.currentTimeMillis();
        int totaalAantalGPs = 0;
        int verwerktAantalGPs = 0;
        // Only rooms begin to einde - 1 are computed; rooms before begin get empty placeholders,
        // so room indices in pathlossRef still match gridPoints.
        int begin = 0;
        int einde = gps.size();

        System.out.println("Aantal kamers: " + gps.size());
        for (int i = begin; i < einde; i++) {
            totaalAantalGPs += gps.get(i).length;
        }
        System.out.println("Totaal aantal GPs: " + totaalAantalGPs);

        for (int i = 0; i < begin; i++) {
            List<List<Double>> Dim2Lijst = new ArrayList<List<Double>>();
            pls.add(Dim2Lijst);
        }

        int aantalOrOutliers = 0;
        int aantalLenOutliers = 0;

        for (int i = begin; i < einde; i++) {
            GridPoint[] roomGPs = gps.get(i);
            List<List<Double>> Dim2Lijst = new ArrayList<List<Double>>();
            pls.add(Dim2Lijst);

            for (int j = 0; j < roomGPs.length; j++) {
                List<Double> eenLijst = new ArrayList<Double>();
                pls.get(i).add(eenLijst);

                for (int k = 0; k < aps.size(); k++) {
                    AccessPoint AP = aps.get(k);
                    // lastAoArico and lastAPRXdist are read right after this call, since they hold
                    // the values of the most recent calculation only.
                    double pl = ((TransTxRadioImpl) AP.getRadios().get(0)).calculate_Pathloss(roomGPs[j].getRoom(), roomGPs[j], AP.getLevel().getWalls(), null, 100000);

                    double orDomP = SimpleIndoorDominantPathLossModelImpl.lastAoArico;
                    double lenDomP = SimpleIndoorDominantPathLossModelImpl.lastAPRXdist;
                    double orRecht = Math.atan2(roomGPs[j].getY() - AP.getCoordinates().getY(), roomGPs[j].getX() - AP.getCoordinates().getX());
                    double lenRecht = Math.sqrt(Math.pow(roomGPs[j].getX() - AP.getCoordinates().getX(), 2)
                            + Math.pow(roomGPs[j].getY() - AP.getCoordinates().getY(), 2));

                    pls.get(i).get(j).add(pl);
                    System.out.println("i:" + i + " j:" + j + " k:" + k + "\tGridpunt: (" + Math.round(roomGPs[j].getX()) + "," + Math.round(roomGPs[j].getY()) + ")\tAP: ("
                            + Math.round(AP.getCoordinates().getX()) + "," + Math.round(AP.getCoordinates().getY()) + ")\tPL: " + Math.round(pl) + "dBm\tOrDomP: " + Math.round(orDomP * 180 / Math.PI)
                            + "\ufffd  \tOrRecht: " + Math.round(orRecht * 180 / Math.PI) + "\ufffd\tLenDomP: " + Math.round(lenDomP) / 100. + "m   \tLenRecht: " + Math.round(lenRecht) / 100. + "m");

                }

                verwerktAantalGPs++;
                // Integer arithmetic, then two decimals: 1 of 3 grid points gives 10000 / 3 =
                // 3333, shown as 33.33.
                double percentage = (double) Math.round(10000 * verwerktAantalGPs / totaalAantalGPs) / 100;
                Date endTime = new Date();
                // Projected end time = start + elapsed / percentage * 100; for example, 60 s
                // elapsed at 25% projects 240 s after the start.
                endTime.setTime((long) (startTime + (System.currentTimeMillis() - startTime) / percentage * 100));

                System.out.println("Vooruitgang (i=" + i + "): " + percentage + "% \tGeschat einde: " + endTime);
            }
        }
    }

    /**
     * Fills pathlossRef with a distance-based model: free-space loss up to 0.01 km, plus an extra
     * 32 * log10(d / 0.01) beyond that.
     */
    public static void bepaalPadverliesTGn(double freq_MHz) {
        List<GridPoint[]> gps = Lokalisatie.gridPoints;
        Vector<AccessPoint> aps = Lokalisatie.APs;
        List<List<List<Double>>> pls = Lokalisatie.pathlossRef;
        double totaalAantalGPs = 0;
        int verwerktAantalGPs = 0;

        for (int i = 0; i < (int) gps.size(); i++) {
            totaalAantalGPs += gps.get(i).length;
        }

        for (int i = 0; i < gps.size(); i++) {
            GridPoint[] roomGPs = gps.get(i);
            List<List<Double>> Dim2Lijst = new ArrayList<List<Double>>();
            pls.add(Dim2Lijst);

            for (int j = 0; j < roomGPs.length; j++) {
                List<Double> eenLijst = new ArrayList<Double>();
                pls.get(i).add(eenLijst);

                for (int k = 0; k < aps.size(); k++) {
                    AccessPoint AP = aps.get(k);
                    // Dividing plan units by 100000 gives kilometres, since the trailing comment
                    // gives the units as cm; a grid point on the access point gives log10(0) =
                    // -Infinity.
                    double dist_km = AP.getCoordinates().distance(roomGPs[j].getX(), roomGPs[j].getY()) / 100000; //gridsize in cm

                    double pl = -1;
                    if (dist_km <= 0.01) {
                        pl = 32.4 + 20 * Math.log10(dist_km) + 20 * Math.log10(freq_MHz);
                    } else {
                        // Example at 2400 MHz and 20 m: 32.4 - 33.98 + 67.60 = 66.02, plus 32 *
                        // log10(2) = 9.63, for a total of 75.65.
                        pl = 32.4 + 20 * Math.log10(dist_km) + 20 * Math.log10(freq_MHz) + 32 * Math.log10(dist_km / 0.01);
                    }

                    pls.get(i).get(j).add(pl);
                }
                verwerktAantalGPs++;
                // totaalAantalGPs is a double, so the percentage is a true ratio before rounding.
                System.out.println("Vooruitgang: " + Math.round((double) 100 * verwerktAantalGPs / totaalAantalGPs) + "%");
            }
        }
    }

    /**
     * Fills pathlossRef with a one-slope model stored negated: -(A + 10 * n * log10(d)) with d in
     * metres.
     */
    private static void bepaalPadverliesOneSlope(double A, double n) {
        List<GridPoint[]> gps = Lokalisatie.gridPoints;
        Vector<AccessPoint> aps = Lokalisatie.APs;
        List<List<List<Double>>> pls = Lokalisatie.pathlossRef;

        for (int i = 0; i < (int) gps.size(); i++) {
            GridPoint[] roomGPs = gps.get(i);

            List<List<Double>> Dim2Lijst = new ArrayList<List<Double>>();
            pls.add(Dim2Lijst);

            for (int j = 0; j < roomGPs.length; j++) {
                List<Double> eenLijst = new ArrayList<Double>();
                pls.get(i).add(eenLijst);

                for (int k = 0; k < aps.size(); k++) {
                    AccessPoint AP = aps.get(k);

                    double dist = AP.getCoordinates().distance(roomGPs[j].getX(), roomGPs[j].getY()) / 100; //gridsize in cm

                    // Example: A = 40 and n = 2 at 10 m give -(40 + 20) = -60.
                    pls.get(i).get(j).add(-(A + 10 * n * Math.log10(dist)));
                }
            }
        }
    }

    /**
     * Fills pathlossRef with free-space loss 20 * log10(4 * pi * d * f / c), with d in metres and
     * f in hertz.
     */
    private static void bepaalPadverliesFreeSpace(double f) {
        List<GridPoint[]> gps = Lokalisatie.gridPoints;
        Vector<AccessPoint> aps = Lokalisatie.APs;
        List<List<List<Double>>> pls = Lokalisatie.pathlossRef;

        double c = 2.99792458 * 100000000; // speed of light in m/s

        int aantalGridPoints = 0;

        for (int i = 0; i < (int) gps.size(); i++) {
            GridPoint[] roomGPs = gps.get(i);
            List<List<Double>> Dim2Lijst = new ArrayList<List<Double>>();
            pls.add(Dim2Lijst);

            for (int j = 0; j < roomGPs.length; j++) {
                aantalGridPoints += 1;
                List<Double> eenLijst = new ArrayList<Double>();
                pls.get(i).add(eenLijst);

                for (int k = 0; k < aps.size(); k++) {
                    AccessPoint AP = aps.get(k);
                    double dist = AP.getCoordinates().distance(roomGPs[j].getX(), roomGPs[j].getY()) / 100; //gridsize in cm
                    // Example: d = 10 m and f = 2.4e9 give 4 * pi * 80.06 = 1006, so 20 *
                    // log10(1006) is about 60.05.
                    pls.get(i).get(j).add(20 * Math.log10(4 * Math.PI * dist * f / c));
                }
            }
        }
        System.out.println("Aantal gridpoints: " + aantalGridPoints);
    }


    /**
     * Builds the exact walked path. The waypoints are the start of each line in the file plus the
     * end of the last line, and aantalStappen points are spread over the segments in proportion to
     * their length, then written to pad_exact.cbl.
     */
    public static List<CustomPoint2D> maakExactePad(int aantalStappen, String nummerPad, double snelheid) {
        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader("groteLijnen/" + nummerPad + "_grote_lijnen.cbl"));

            PrintWriter out = new PrintWriter(new FileWriter("pad_exact.cbl"));

            String line = in.readLine();
            String lineOld = null;

            List<Double> xCoord = new ArrayList<Double>();
            List<Double> yCoord = new ArrayList<Double>();

            int aantalCoord = 0;

            int index1 = -1;
            int index2 = -1;
            int index3 = -1;
            int index4 = -1;

            while (line != null) {
                // Only the first two fields, the segment start, are parsed here; index2 from the
                // final pass is reused below for the last line's end point.
                index1 = line.indexOf(',', 0);
                index2 = line.indexOf(',', index1 + 1);

                xCoord.add(Double.parseDouble(line.substring(0, index1)));
                yCoord.add(Double.parseDouble(line.substring(index1 + 1, index2)));

                lineOld = line;

                line = in.readLine();

                aantalCoord++;
            }

            // Needs at least one line; the third and fourth fields of the last line give the final
            // waypoint.
            index3 = lineOld.indexOf(',', index2 + 1);
            index4 = lineOld.indexOf(',', index3 + 1);

            xCoord.add(Double.parseDouble(lineOld.substring(index2 + 1, index3)));
            yCoord.add(Double.parseDouble(lineOld.substring(index3 + 1, index4)));

            double[] distances = new double[xCoord.size() - 1];

            double totaleDist = 0;

            for (int i = 0; i < distances.length; i++) {
                distances[i] = Math.sqrt(Math.pow(xCoord.get(i + 1) - xCoord.get(i), 2) + Math.pow(yCoord.get(i + 1) - yCoord.get(i), 2));
                totaleDist += distances[i];
            }

            if (aantalStappen == -1) {
                // -1 derives the step count from the length: 1500 units at 1 m/s gives ceil(1500 /
                // 100 / 1) = 15.
                aantalStappen = (int) Math.ceil(totaleDist / 100 / snelheid);
            }

            aantalCoord += 1;

            // Waypoints count as points already; the rest are interior points shared out per
            // segment.
            int aantalTussenStappen = aantalStappen - aantalCoord;
            int[] toekenningAantalPunten = new int[distances.length];
            int aantalToegekende = 0;

            // Every segment but the last gets its rounded share, and the last gets the remainder
            // plus one. Example: 3 waypoints, segments of 300 and 100, 10 steps give 7 interior
            // points, round(7 * 0.75) = 5 for the first and 7 - 5 + 1 = 3 for the last.
            for (int i = 0; i < distances.length - 1; i++) {
                toekenningAantalPunten[i] = (int) Math.round(aantalTussenStappen * distances[i] / totaleDist);
                aantalToegekende += toekenningAantalPunten[i];
            }
            toekenningAantalPunten[distances.length - 1] = aantalTussenStappen - aantalToegekende + 1;

            List<CustomPoint2D> pad = new ArrayList<CustomPoint2D>();

            // Each segment contributes its start point, then its interior points; in the example
            // that is 6 + 4 = 10 points, and the check below appends the end point as the
            // eleventh.
            for (int i = 0; i < toekenningAantalPunten.length; i++) {
                CustomPoint2D eenPunt = new CustomPoint2D();
                eenPunt.setLocation(xCoord.get(i), yCoord.get(i));
                pad.add(eenPunt);

                for (int j = 1; j <= toekenningAantalPunten[i]; j++) {
                    eenPunt = new CustomPoint2D();
                    //cm
                    double x = (double) Math.round((100) * (xCoord.get(i) + j * (xCoord.get(i + 1) - xCoord.get(i)) / (toekenningAantalPunten[i] + 1))) / 100;
                    double y = (double) Math.round((100) * (yCoord.get(i) + j * (yCoord.get(i + 1) - yCoord.get(i)) / (toekenningAantalPunten[i] + 1))) / 100;

                    eenPunt.setLocation(x, y);
                    pad.add(eenPunt);
                }
            }

            // Appends the final waypoint when the points so far do not exceed aantalStappen.
            if (pad.size() <= aantalStappen) {
                CustomPoint2D laatstePunt = new CustomPoint2D();
                laatstePunt.setLocation(xCoord.get(xCoord.size() - 1), yCoord.get(yCoord.size() - 1));
                pad.add(laatstePunt);
            }

            // Written through printPadCbl without jump flags, giving one data segment per
            // consecutive pair.
            printPadCbl(pad, null, 0, "pad_exact.cbl", null, "data");

            out.close();
            in.close();

            return pad;
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
            return null;
        }

    }

    /**
     * Reads four path files in step (exact, pad_Impl1, pad_Impl4_verleden, pad_Impl4) and measures
     * per step the distance of each estimate to the exact point, plus mean, standard deviation and
     * average speed. When errors is given, the three per-step error lists are appended to it.
     */
    public static void vglExactMetVoorspelling(int aantalHerhalingen, List<List<Double>> errors) {
        List<List<Double>> mdgps = Lokalisatie.middenDGPs;
        BufferedReader[] in = new BufferedReader[4];
        double sampleRate = Lokalisatie.sampleRate;

        try {
            in[0] = new BufferedReader(new FileReader("pad_exact.cbl"));
            in[1] = new BufferedReader(new FileReader("pad_Impl1.cbl"));
            in[2] = new BufferedReader(new FileReader("pad_Impl4_verleden.cbl"));
            in[3] = new BufferedReader(new FileReader("pad_Impl4.cbl"));

            String[] lines = new String[4];
            String[] linesOld = new String[4];

            lines[0] = in[0].readLine(); //1 coordinaat
            lines[1] = in[1].readLine();
            lines[2] = in[2].readLine();
            lines[3] = in[3].readLine();

            double errorEenv = 0;
            double errorVit = 0;
            double errorVitHuidig = 0;
            double errorOrientatie = 0;
            double errorOrientatieVit = 0;
            List<Double> errorsEenv = new ArrayList<Double>();
            List<Double> errorsVit = new ArrayList<Double>();
            List<Double> errorsVitHuidig = new ArrayList<Double>();
            List<Double> errorsOrientatie = new ArrayList<Double>();
            List<Double> errorsOrientatieVit = new ArrayList<Double>();
            double totaleDistExact = 0;
            double totaleDistEenv = 0;
            double totaleDistVit = 0;

            int teller = 1;
            int orientatieTeller = 0;

            int index1, index2, index3, index4;

            double[][] coordOld = new double[4][2];

            // Each line's first point is one step's position; the loop runs as long as the exact
            // file has lines, so the other files must have at least as many.
            while (lines[0] != null) {
                double[][] coord = new double[4][2];

                for (int i = 0; i < 4; i++) {
                    index1 = lines[i].indexOf(',', 0);
                    index2 = lines[i].indexOf(',', index1 + 1);

                    coord[i][0] = Double.parseDouble(lines[i].substring(0, index1));
                    coord[i][1] = Double.parseDouble(lines[i].substring(index1 + 1, index2));

                    // The files at positions 2 and 3 may contain inserted door centres; a line
                    // starting on one is skipped, so the estimate stays aligned with the exact
                    // step.
                    if (i > 1) {
                        if (isMiddenDeur(coord[i][0], coord[i][1])) {
                            lines[i] = in[i].readLine();
                            index1 = lines[i].indexOf(',', 0);
                            index2 = lines[i].indexOf(',', index1 + 1);
                            coord[i][0] = Double.parseDouble(lines[i].substring(0, index1));
                            coord[i][1] = Double.parseDouble(lines[i].substring(index1 + 1, index2));

                        }
                    }
                }

                errorsEenv.add(Math.sqrt(Math.pow(coord[1][0] - coord[0][0], 2) + Math.pow(coord[1][1] - coord[0][1], 2)));
                errorEenv += errorsEenv.get(teller - 1);
                errorsVit.add(Math.sqrt(Math.pow(coord[2][0] - coord[0][0], 2) + Math.pow(coord[2][1] - coord[0][1], 2)));
                errorVit += errorsVit.get(teller - 1);
                errorsVitHuidig.add(Math.sqrt(Math.pow(coord[3][0] - coord[0][0], 2) + Math.pow(coord[3][1] - coord[0][1], 2)));
                errorVitHuidig += errorsVitHuidig.get(teller - 1);


                // Travelled distance needs a previous point, so the first step only sets coordOld.
                if (teller > 1) {
                    totaleDistExact += Math.sqrt(Math.pow(coord[0][0] - coordOld[0][0], 2) + Math.pow(coord[0][1] - coordOld[0][1], 2));
                    totaleDistEenv += Math.sqrt(Math.pow(coord[1][0] - coordOld[1][0], 2) + Math.pow(coord[1][1] - coordOld[1][1], 2));
                    totaleDistVit += Math.sqrt(Math.pow(coord[2][0] - coordOld[2][0], 2) + Math.pow(coord[2][1] - coordOld[2][1], 2));
                }

                for (int i = 0; i < 4; i++) {
                    coordOld[i][0] = coord[i][0];
                    coordOld[i][1] = coord[i][1];
                    linesOld[i] = lines[i];
                }

                lines[0] = in[0].readLine();
                lines[1] = in[1].readLine();
                lines[2] = in[2].readLine();
                lines[3] = in[3].readLine();

                teller += 1;
            }

            double[][] coord = new double[4][2];

            for (int i = 0; i < 4; i++) { //laatste tijdstip: eindpunt van de laatste lijn
                // The end point of each file's last line adds one more step, so teller counts
                // every position.
                index1 = linesOld[i].indexOf(',', 0);
                index2 = linesOld[i].indexOf(',', index1 + 1);
                index3 = linesOld[i].indexOf(',', index2 + 1);
                index4 = linesOld[i].indexOf(',', index3 + 1);

                coord[i][0] = Double.parseDouble(linesOld[i].substring(index2 + 1, index3));
                coord[i][1] = Double.parseDouble(linesOld[i].substring(index3 + 1, index4));
            }

            errorsEenv.add(Math.sqrt(Math.pow(coord[1][0] - coord[0][0], 2) + Math.pow(coord[1][1] - coord[0][1], 2)));
            errorEenv += errorsEenv.get(teller - 1);
            errorsVit.add(Math.sqrt(Math.pow(coord[2][0] - coord[0][0], 2) + Math.pow(coord[2][1] - coord[0][1], 2)));
            errorVit += errorsVit.get(teller - 1);
            errorsVitHuidig.add(Math.sqrt(Math.pow(coord[3][0] - coord[0][0], 2) + Math.pow(coord[3][1] - coord[0][1], 2)));
            errorVitHuidig += errorsVitHuidig.get(teller - 1);

            totaleDistExact += Math.sqrt(Math.pow(coord[0][0] - coordOld[0][0], 2) + Math.pow(coord[0][1] - coordOld[0][1], 2));
            totaleDistEenv += Math.sqrt(Math.pow(coord[1][0] - coordOld[1][0], 2) + Math.pow(coord[1][1] - coordOld[1][1], 2));
            totaleDistVit += Math.sqrt(Math.pow(coord[2][0] - coordOld[2][0], 2) + Math.pow(coord[2][1] - coordOld[2][1], 2));

            // Means are taken over teller positions: the lines read plus the final end point.
            errorEenv /= teller;
            errorVit /= teller;
            errorVitHuidig /= teller;
            errorOrientatie /= orientatieTeller;
            errorOrientatieVit /= orientatieTeller;

            double errorEenvStd = 0;
            double errorVitStd = 0;
            double errorVitHuidigStd = 0;
            double errorOrientatieStd = 0;
            double errorOrientatieVitStd = 0;


            for (int i = 0; i < errorsEenv.size(); i++) {
                errorEenvStd += Math.pow(errorsEenv.get(i) - errorEenv, 2);
                errorVitStd += Math.pow(errorsVit.get(i) - errorVit, 2);
                errorVitHuidigStd += Math.pow(errorsVitHuidig.get(i) - errorVitHuidig, 2);

            }

            errorEenvStd /= teller;
            errorEenvStd = Math.sqrt(errorEenvStd);
            errorVitStd /= teller;
            errorVitStd = Math.sqrt(errorVitStd);
            errorVitHuidigStd /= teller;
            errorVitHuidigStd = Math.sqrt(errorVitHuidigStd);

            // teller positions span teller - 1 moves; dividing the distance by that and
            // multiplying by the rate gives distance per second.
            double gemSnelheidExact = totaleDistExact / (teller - 1) * sampleRate;
            double gemSnelheidSimple = totaleDistEenv / (teller - 1) * sampleRate;
            double gemSnelheidVit = totaleDistVit / (teller - 1) * sampleRate;

            in[0].close();
            in[1].close();
            in[2].close();
            in[3].close();

            // Appended in the order pad_Impl1, pad_Impl4, pad_Impl4_verleden, so errors needs at
            // least three lists.
            int aantalErrorSoorten = 3;
            //Opslaan van error
            if (errors != null) {
                for (int i = 0; i < aantalErrorSoorten; i++) {
                    List<Double> nieuweErrors = null;

                    if (i == 0) {
                        nieuweErrors = errorsEenv;
                    } else if (i == 1) {
                        nieuweErrors = errorsVitHuidig;
                    } else if (i == 2) {
                        nieuweErrors = errorsVit;
                    } else if (i == 3) {
                        nieuweErrors = errorsOrientatie;
                    } else {
                        nieuweErrors = errorsOrientatieVit;
                    }

                    for (int j = 0; j < nieuweErrors.size(); j++) {
                        errors.get(i).add(nieuweErrors.get(j));
                    }
                }
            }
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }

    }

    /**
     * For each error list, prints mean, population standard deviation, median and 95th percentile
     * and adds them into totaalGem at i * 4 to i * 4 + 3. totaalGem therefore needs four slots per
     * list, and every list must be non-empty.
     */
    public static void berekenGemEnStd(List<List<Double>> errors, double[] totaalGem) {
        for (int i = 0; i < errors.size(); i++) {
            double errorGem = 0;
            for (int j = 0; j < errors.get(i).size(); j++) {
                errorGem += errors.get(i).get(j);
            }
            errorGem /= errors.get(i).size();

            double errorStd = 0;
            for (int j = 0; j < errors.get(i).size(); j++) {
                errorStd += Math.pow(errors.get(i).get(j) - errorGem, 2);
            }

            errorStd /= errors.get(i).size();
            errorStd = Math.sqrt(errorStd);

            if (i < 3) {
                // Lists 0 to 2 are divided by 100 after rounding and later ones by 10: a mean of
                // 123.4 prints as 1.23 or as 12.3.
                System.out.print(Math.round(errorGem) / (double) 100 + "," + Math.round(errorStd) / (double) 100);
                totaalGem[i * 4] += Math.round(errorGem) / (double) 100;
                totaalGem[i * 4 + 1] += Math.round(errorStd) / (double) 100;
            } else {
                System.out.print(Math.round(errorGem) / (double) 10 + "," + Math.round(errorStd) / (double) 10);
                totaalGem[i * 4] += Math.round(errorGem) / (double) 10;
                totaalGem[i * 4 + 1] += Math.round(errorStd) / (double) 10;
            }

            Double[] errorArray = errors.get(i).toArray(new Double[]{});
            ArrayIndexComparator comparator = new ArrayIndexComparator(errorArray);
            Integer[] indices = comparator.createIndexArray();
            Arrays.sort(indices, comparator);
            // Median and 95th percentile are taken at half and 95% of the comparator's index
            // order; with 20 values these are positions 10 and 19.
            double median = errorArray[indices[(int) (errorArray.length * 0.5)]];
            double ninetyFive = errorArray[indices[(int) (errorArray.length * 0.95)]];

            if (i < 3) {
                System.out.print("," + Math.round(median) / (double) 100 + "," + Math.round(ninetyFive) / (double) 100);

                totaalGem[i * 4 + 2] += Math.round(median) / (double) 100;
                totaalGem[i * 4 + 3] += Math.round(ninetyFive) / (double) 100;
            } else {
                System.out.print("," + Math.round(median) / (double) 10 + "," + Math.round(ninetyFive) / (double) 10);

                totaalGem[i * 4 + 2] += Math.round(median) / (double) 10;
                totaalGem[i * 4 + 3] += Math.round(ninetyFive) / (double) 10;

            }

            if (i < (errors.size() - 1)) {
                System.out.print(",\t ");
            }
        }

        System.out.println(";");
    }

    /**
     * Prints each list's rounded mean, separated by tabs and ended with a semicolon; an empty list
     * gives NaN, which Math.round prints as 0.
     */
    public static void berekenUitvoer(List<List<Double>> uitvoer) {
        for (int i = 0; i < uitvoer.size(); i++) {
            double errorGem = 0;
            for (int j = 0; j < uitvoer.get(i).size(); j++) {
                errorGem += uitvoer.get(i).get(j);
            }

            errorGem /= uitvoer.get(i).size();

            System.out.print(Math.round(errorGem));

            if (i < (uitvoer.size() - 1)) System.out.print(",\t");
        }

        System.out.println(";");
    }

    /**
     * Writes one line per access point with its index, room index and rounded coordinates;
     * importeerPlan reads the coordinates back from the last parenthesised pair.
     */
    public static void stockeerAPloc(String bestandsNaam) {
        List<GridPoint[]> gps = Lokalisatie.gridPoints;
        Vector<AccessPoint> aps = Lokalisatie.APs;

        try {
            PrintWriter out = new PrintWriter(new FileWriter("basis/"+bestandsNaam));

            for (int i = 0; i < aps.size(); i++) {
                int room = -1;
                for (int j = 0; j < gps.size(); j++) {
                    if (gps.get(j).length > 0) {
                        // The room index is the last room whose first grid point has an equal
                        // room, or -1 when none matches.
                        if ((aps.get(i).getRoom()).equals(gps.get(j)[0].getRoom())) {
                            room = j;
                        }
                    }
                }

                out.println(i + ": Room: " + room + "\tLocation (x,y): (" + Math.round(aps.get(i).getCoordinates().getX()) + "," + Math.round(aps.get(i).getCoordinates().getY()) + ")");
            }

            out.close();
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }
    }

    /**
     * Writes a Room header per room, then for each grid point its coordinates and APk:value tokens
     * rounded to two decimals, the layout importeer3Lists reads; gridPoints must match the shape
     * of pl.
     */
    public static void stockeer3Lists(List<List<List<Double>>> pl, String bestandsNaam) {
        List<GridPoint[]> gps = Lokalisatie.gridPoints;

        try {
            PrintWriter out = new PrintWriter(new FileWriter("basis/" + bestandsNaam));

            for (int i = 0; i < pl.size(); i++) {
                out.println("Room " + i);
                for (int j = 0; j < pl.get(i).size(); j++) {
                    out.print("(" + gps.get(i)[j].getX() + "," + gps.get(i)[j].getY() + ") ");
                    for (int k = 0; k < pl.get(i).get(j).size(); k++) {
                        out.print(" AP" + k + ":" + (Math.round(pl.get(i).get(j).get(k) * 100)) / 100.);
                    }
                    out.println();
                }
            }

            out.close();
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }
    }

    /**
     * Appends rooms and grid points to PLsORsLENs from the layout stockeer3Lists writes: a token
     * Room starts a room, and every other line gives one grid point.
     */
    public static void importeer3Lists(List<List<List<Double>>> PLsORsLENs, String path, List<List<List<Double>>> plShift) {
        try {
            System.out.println("Method importeer3List started");

            BufferedReader in = new BufferedReader(new FileReader(path));

            String line = in.readLine();

            int roomTeller = -1;
            int gpTeller = -1;

            while (line != null) {
                StringTokenizer tk = new StringTokenizer(line);
                String s = tk.nextToken();

                // A grid point line before any Room header leaves roomTeller at -1, and get(-1)
                // throws.
                if (s.equals("Room")) {
                    List<List<Double>> eenRoom = new ArrayList<List<Double>>();
                    PLsORsLENs.add(eenRoom);

                    roomTeller++;
                    gpTeller = -1;
                } else {
                    // The (x,y) token is skipped so only values follow; each value may carry an
                    // APk: prefix and is then parsed after the colon.
                    if (s.indexOf('(') != -1) {
                        s = tk.nextToken();
                    }

                    List<Double> eenGP = new ArrayList<Double>();
                    PLsORsLENs.get(roomTeller).add(eenGP);

                    gpTeller++;
                    int teller = -1;

                    while (s != null) {
                        teller++;
                        double plValue = 0;

                        if (s.indexOf(':') != -1) {
                            plValue = Double.parseDouble(s.substring(s.indexOf(':') + 1));
                        } else {
                            plValue = Double.parseDouble(s);
                        }

                        // With plShift, the value at the same room, grid point and column is
                        // added, so plShift must cover the same shape.
                        if (plShift == null) {
                            PLsORsLENs.get(roomTeller).get(gpTeller).add(plValue);
                        } else {
                            PLsORsLENs.get(roomTeller).get(gpTeller).add(plValue + plShift.get(roomTeller).get(gpTeller).get(teller));
                        }

                        if (tk.hasMoreTokens()) {
                            s = tk.nextToken();
                        } else {
                            s = null;
                        }
                    }
                }

                line = in.readLine();
            }

            in.close();
        } catch (IOException e1) {
            System.out.println("Error during reading/writing");
        }
    }

    /**
     * Writes up to three plan files in the line layout importeerPlan reads; a null list skips its
     * file.
     */
    public static void stockeerPlan(List<GridPoint[]> gps, List<List<List<Integer>>> dgps, List<List<Double>> mdgps, String strGPS, String strDGPS, String strMDGPS) {
        //Per drie matrices apart

        if (gps != null) {
            try {
                PrintWriter out = new PrintWriter(new FileWriter("basis/"+strGPS));

                for (int i = 0; i < gps.size(); i++) {
                    // Room header with its grid point count, which importeerPlan uses to size the
                    // room's array.
                    out.println("gps " + gps.get(i).length);
                    for (int j = 0; j < gps.get(i).length; j++) {
                        out.println(" " + gps.get(i)[j].getX() + " "
                                + gps.get(i)[j].getY());
                    }
                }
                out.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }
        }

        if (dgps != null) {
            try {
                PrintWriter out = new PrintWriter(new FileWriter("basis/"+strDGPS));
                // Both door lists are written in turn, each as a door count, then per door its
                // value count and the values one per line.
                for (int dg = 0; dg < 2; dg++) {

                    out.println(dgps.get(dg).size());

                    for (int i = 0; i < dgps.get(dg).size(); i++) {
                        out.println(dgps.get(dg).get(i).size());
                        for (int j = 0; j < dgps.get(dg).get(i).size(); j++) {
                            out.println(dgps.get(dg).get(i).get(j));

                        }
                    }
                }

                out.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }
        }

        if (mdgps != null) {
            try {
                PrintWriter out = new PrintWriter(new FileWriter("basis/"+strMDGPS));

                for (int i = 0; i < mdgps.size(); i++) {
                    // Per room, a count, then that many values with x and y alternating.
                    out.println(mdgps.get(i).size());
                    for (int j = 0; j < mdgps.get(i).size(); j++) {
                        out.println(" " + mdgps.get(i).get(j));
                    }
                }
                out.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }
        }
    }

    /**
     * Rebuilds the plan from stockeerPlan files and an access point listing; a null list skips its
     * file, and every list is appended to, so each should start empty.
     */
    public static void importeerPlan(List<GridPoint[]> gps, List<List<List<Integer>>> dgps, List<List<Double>> mdgps, Vector<AccessPoint> aps, String pathGPS, String pathDGPS, String pathMDGPS,
                                     String pathAPS) {
        //Per drie matrices apart

        if (gps != null) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(pathGPS));
                String line = in.readLine();

                int gpTeller = 0;
                int RoomTeller = -1;
                Room eenRoom = null;

                while (line != null) {
                    StringTokenizer tk = new StringTokenizer(line);
                    String s = tk.nextToken();

                    // Each header sizes the room's array and creates a new RoomImpl shared by the
                    // following points, so all points of one room hold the same room object.
                    if (s.equals("gps")) {
                        GridPoint[] eenRoomGPs = new GridPointImpl[Integer.parseInt(tk.nextToken())];
                        gps.add(eenRoomGPs);
                        gpTeller = 0;
                        RoomTeller++;
                        eenRoom = new RoomImpl();
                    } else {
                        // More points than the header count overflow the array and throw; a point
                        // line before any header uses index -1.
                        gps.get(RoomTeller)[gpTeller] = new GridPointImpl();
                        String t = tk.nextToken();
                        gps.get(RoomTeller)[gpTeller].setLocation(Double.parseDouble(s), Double.parseDouble(t));
                        gps.get(RoomTeller)[gpTeller].setRoom(eenRoom);
                        gps.get(RoomTeller)[gpTeller].setDrawingsize(10);
                        eenRoom.getGridPoints().add(gps.get(RoomTeller)[gpTeller]);
                        gpTeller++;
                    }


                    line = in.readLine();
                }
                in.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }
        }


        if (dgps != null) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(pathDGPS));

                String line = in.readLine();

                ArrayList<List<Integer>> eenLijst = new ArrayList<List<Integer>>();
                dgps.add(eenLijst);
                eenLijst = new ArrayList<List<Integer>>();
                dgps.add(eenLijst);

                int aantalDeuren = -1;
                int nulOfeen = -1;

                // Blocks are read as list 0, then list 1; a third block would address index 2 and
                // throw.
                while (line != null) {
                    aantalDeuren = Integer.parseInt(line);
                    nulOfeen++;

                    for (int i = 0; i < aantalDeuren; i++) {
                        ArrayList<Integer> eenLijst2 = new ArrayList<Integer>();
                        dgps.get(nulOfeen).add(eenLijst2);

                        line = in.readLine();
                        int aantalGPsAanDeur = Integer.parseInt(line);

                        for (int j = 0; j < aantalGPsAanDeur; j++) {
                            line = in.readLine();
                            dgps.get(nulOfeen).get(i).add(Integer.parseInt(line));
                        }
                    }
                    line = in.readLine();
                }
                in.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }

        }

        if (mdgps != null) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(pathMDGPS));

                String line = in.readLine();
                int aantalDeuren = -1;
                int room = -1;


                // Each count line starts the next room, so room indices follow the file order.
                while (line != null) {
                    room++;
                    aantalDeuren = Integer.parseInt(line);

                    ArrayList<Double> eenLijst = new ArrayList<Double>();
                    mdgps.add(eenLijst);


                    for (int i = 0; i < aantalDeuren; i++) {
                        line = in.readLine();
                        mdgps.get(room).add(Double.parseDouble(line));
                    }
                    line = in.readLine();
                }
                in.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }
        }

        if (aps != null) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(pathAPS));
                String line = in.readLine();

                while (line != null) {
                    int index1 = -1;
                    int index2 = -1;
                    int index3 = -1;
                    int xCoord = -1;
                    int yCoord = -1;

                    // Only the last parenthesised pair on a line is used, which skips the index,
                    // room and (x,y) label that stockeerAPloc writes first; both values must be
                    // integers.
                    index1 = line.lastIndexOf("(");
                    index2 = line.indexOf(",", index1);
                    index3 = line.lastIndexOf(")");

                    xCoord = Integer.parseInt(line.substring(index1 + 1, index2));
                    yCoord = Integer.parseInt(line.substring(index2 + 1, index3));

                    // Only coordinates are restored; no room or radio is set on these access
                    // points.
                    AccessPoint eenAP = new AccessPointImpl();
                    GridPoint eenGP = new GridPointImpl();
                    eenGP.setLocation(xCoord, yCoord);
                    eenAP.setCoordinates(eenGP);
                    aps.add(eenAP);

                    line = in.readLine();
                }

                in.close();
            } catch (IOException e1) {
                System.out.println("Error during reading/writing");
            }

        }
    }

    /**
     * Copies each grid point's coordinates into a new CustomPoint2D, keeping the order.
     */
    public static List<CustomPoint2D> getPoint2DvanListGPs(List<GridPoint> gps) {
        List<CustomPoint2D> pad = new ArrayList<CustomPoint2D>();

        for (GridPoint gp : gps) {
            CustomPoint2D eenPunt = new CustomPoint2D();
            eenPunt.setLocation(gp.getX(), gp.getY());
            pad.add(eenPunt);
        }

        return pad;
    }

    /**
     * Independent best match per step: for each measurement vector, picks the grid point whose
     * reference values are closest on average, with no link between steps; main uses it for step
     * 0.
     */
    public static List<GridPoint> bepaalBestePad(List<List<Double>> APWaarden) {
        List<GridPoint[]> gps = gridPoints;
        List<List<List<Double>>> pl = pathlossRef;
        int aantalAPs = Lokalisatie.aantalAPs;

        System.out.println("Start methode bepaalbestePad");

        // Never compares more columns than the vector has.
        aantalAPs = Math.min(APWaarden.get(0).size(), aantalAPs);
        List<GridPoint> pad = new ArrayList<GridPoint>();

        for (int t = 0; t < APWaarden.size(); t++) {
            Double[] besteAPs = APWaarden.get(t).toArray(new Double[]{});

            ArrayIndexComparator comparator = new ArrayIndexComparator(besteAPs);
            Integer[] indicesAP = comparator.createIndexArray();
            Arrays.sort(indicesAP, comparator);

            //Voor het geval er meerdere nodes gebruikt worden

            Double[][] besteAPsPerNode = null;
            Integer[][] indicesAPPerNode = null;

            int aantalNodes = 1;
            int aantalAPsTotaal = 1;
            boolean meerdereNodes = false;

            // More than 60 columns are split into floor(length / 50) nodes; for example, 150
            // columns give 3 nodes of 50, each sorted on its own.
            if (besteAPs.length > 60) {
                meerdereNodes = true;
                aantalNodes = (int) Math.floor(besteAPs.length / 50.);
                aantalAPsTotaal = (int) Math.floor(besteAPs.length / aantalNodes);

                besteAPsPerNode = new Double[aantalNodes][aantalAPsTotaal];
                indicesAPPerNode = new Integer[aantalNodes][aantalAPsTotaal];

                for (int i = 0; i < aantalNodes; i++) {
                    System.arraycopy(besteAPs, i * aantalAPsTotaal, besteAPsPerNode[i], 0, besteAPsPerNode[i].length);

                    ArrayIndexComparator comparatorPerNode = new ArrayIndexComparator(besteAPsPerNode[i]);
                    indicesAPPerNode[i] = comparatorPerNode.createIndexArray();
                    Arrays.sort(indicesAPPerNode[i], comparatorPerNode);
                }
            }

            GridPoint bestePunt = null;
            double dichtste = 10000000;

            System.out.println("pl size:" + pl.size());
            for (int i = 0; i < pl.size(); i++) {
                List<List<Double>> roomGPsPL = pl.get(i);
                for (int j = 0; j < roomGPsPL.size(); j++) {
                    double som = 0;
                    int aantalSomaties = 0;

                    // The score is the mean absolute difference over the first aantalAPs columns
                    // of the sort order, skipping entries of 1000 or more; in the node case, rank
                    // k of every node counts.
                    for (int k = 0; k < aantalAPs; k++) {
                        if (!meerdereNodes) {
                            if (APWaarden.get(t).get(indicesAP[k]) < 1000) {
                                som += Math.abs(pl.get(i).get(j).get(indicesAP[k]) - besteAPs[indicesAP[k]]);
                                aantalSomaties++;
                            }
                        } else {
                            for (int l = 0; l < aantalNodes; l++) {
                                if (besteAPsPerNode[l][indicesAPPerNode[l][k]] < 1000) {
                                    som += Math.abs(pl.get(i).get(j).get(indicesAPPerNode[l][k]) - besteAPsPerNode[l][indicesAPPerNode[l][k]]);
                                    aantalSomaties++;
                                }
                            }
                        }

                    }

                    // If nothing is usable the score stays 0, so the first grid point scanned
                    // wins.
                    if (aantalSomaties > 0) {
                        som /= 1.0 * aantalSomaties;
                    }

                    // Strict comparison keeps the earliest room and grid point on equal scores.
                    if (som < dichtste) {
                        dichtste = som;
                        bestePunt = gps.get(i)[j];
                    }

                }
            }

            // bestePunt stays null only if pathlossRef is empty.
            pad.add(bestePunt);
        }
        return pad;
    }

    /**
     * Turns the trellis into two sequences. List 0 is entry 0 of each step, with a door centre
     * inserted where consecutive points change room. List 1 is the path backtracked from the last
     * step's entry 0 through linkNaarVorigeGP, with a door centre at every room change when
     * useEnviron is set. padVersprongen is changed in place.
     */
    public static List<List<GridPoint>> bepaalPadEnVerleden(List<List<GridPoint>> paden, List<List<Integer>> linkNaarVorigeGP, List<Integer> padVersprongen) {
        List<List<Double>> mdgps = middenDGPs;
        List<GridPoint[]> gps = gridPoints;
        boolean useEnviron = Lokalisatie.useEnviron;

        List<List<GridPoint>> predicties = new ArrayList<List<GridPoint>>();
        List<GridPoint> eenLijst = new ArrayList<GridPoint>();
        predicties.add(eenLijst);
        eenLijst = new ArrayList<GridPoint>();
        predicties.add(eenLijst);
        predicties.get(0).add(paden.get(0).get(0));

        for (int t = 1; t < paden.size(); t++) {
            predicties.get(0).add(paden.get(t).get(0));
            int laatste = predicties.get(0).size() - 1;

            // Rooms are compared by reference here; each side's room index is then found by equals
            // against the first grid point of every room.
            if (predicties.get(0).get(laatste - 1).getRoom() != predicties.get(0).get(laatste).getRoom()) {
                int nieuweRoom = -1;
                int oudeRoom = -1;
                for (int j = 0; j < gps.size(); j++) {
                    if (gps.get(j).length > 0) {
                        if ((predicties.get(0).get(laatste).getRoom()).equals(gps.get(j)[0].getRoom())) {
                            nieuweRoom = j;
                        }
                    }
                }
                for (int j = 0; j < gps.size(); j++) {
                    if (gps.get(j).length > 0) {
                        if ((predicties.get(0).get(laatste - 1).getRoom()).equals(gps.get(j)[0].getRoom())) {
                            oudeRoom = j;
                        }
                    }
                }
                double afstandTotMidden = 100000000;
                int beste = -1;
                // Candidate door centres of the new room must lie within 100 of some door centre
                // of the old room; of those, the one with the smallest sum of distances to the
                // previous and current points is chosen.
                for (int j = 0; j < mdgps.get(nieuweRoom).size() - 1; j += 2) {
                    GridPoint eenGridpunt = new GridPointImpl();
                    eenGridpunt.setLocation(mdgps.get(nieuweRoom).get(j), mdgps.get(nieuweRoom).get(j + 1));

                    double afstandTussenMiddens = 100000000;
                    for (int k = 0; k < mdgps.get(oudeRoom).size() - 1; k += 2) {
                        GridPoint eenGridpuntMiddens = new GridPointImpl();
                        eenGridpuntMiddens.setLocation(mdgps.get(oudeRoom).get(k), mdgps.get(oudeRoom).get(k + 1));

                        double eenAfstandTussenMiddens = eenGridpuntMiddens.distance(eenGridpunt);

                        if (eenAfstandTussenMiddens < afstandTussenMiddens) {
                            afstandTussenMiddens = eenAfstandTussenMiddens;
                        }
                    }

                    double eenAfstand = predicties.get(0).get(laatste - 1).distance(eenGridpunt) + predicties.get(0).get(laatste).distance(eenGridpunt);

                    // Example: with the previous point at (0,0), the current one at (0,400) and
                    // centres (0,200) and (300,200) both passing the 100 check, the sums are 400
                    // and 1000, so (0,200) is used.
                    if (eenAfstand < afstandTotMidden && afstandTussenMiddens < 100) {
                        afstandTotMidden = eenAfstand;
                        beste = j;
                    }
                }

                if (beste != -1) {
                    // No door centre is inserted when the previous step's best branch switched.
                    if (padVersprongen.get(laatste - 1) == 0) {
                        GridPoint middenDeur = new GridPointImpl();
                        middenDeur.setLocation(mdgps.get(nieuweRoom).get(beste), mdgps.get(nieuweRoom).get(beste + 1));
                        middenDeur.setRoom(predicties.get(0).get(laatste).getRoom());
                        // Inserting before the newest point shifts it back by one; the indices
                        // come from the list size, so the next step compares the last two entries.
                        predicties.get(0).add(laatste, middenDeur);
                        // Inserting 0 at the same position keeps padVersprongen aligned with list
                        // 0; calling the method again on the same list inserts again.
                        padVersprongen.add(laatste - 1, 0);
                    }
                }
            }
        }

        // Backtracking starts at the final step's entry 0.
        predicties.get(1).add(paden.get(paden.size() - 1).get(0));
        int index = 0;
        for (int i = linkNaarVorigeGP.size() - 1; i >= 0; i--) {
            // linkNaarVorigeGP.get(i) maps an index in paden.get(i + 1) to its predecessor in
            // paden.get(i); each point is prepended, so list 1 ends up in time order.
            index = linkNaarVorigeGP.get(i).get(index);
            predicties.get(1).add(0, paden.get(i).get(index));

            if (useEnviron) {
                // get(0) is the just-prepended earlier point and get(1) the later one, so oudeRoom
                // and nieuweRoom follow time order.
                if (predicties.get(1).get(0).getRoom() != predicties.get(1).get(1).getRoom()) {
                    int nieuweRoom = -1;
                    int oudeRoom = -1;

                    for (int j = 0; j < gps.size(); j++) {
                        if (gps.get(j).length > 0) {
                            if ((predicties.get(1).get(1).getRoom()).equals(gps.get(j)[0].getRoom())) {
                                nieuweRoom = j;
                            }
                        }
                    }

                    for (int j = 0; j < gps.size(); j++) {
                        if (gps.get(j).length > 0) {
                            if ((predicties.get(1).get(0).getRoom()).equals(gps.get(j)[0].getRoom())) {
                                oudeRoom = j;
                            }
                        }
                    }

                    double afstandTotMidden = 100000000;
                    int beste = -1;

                    for (int j = 0; j < mdgps.get(nieuweRoom).size() - 1; j += 2) {
                        GridPoint eenGridpunt = new GridPointImpl();
                        eenGridpunt.setLocation(mdgps.get(nieuweRoom).get(j), mdgps.get(nieuweRoom).get(j + 1));

                        double afstandTussenMiddens = 100000000;
                        for (int k = 0; k < mdgps.get(oudeRoom).size() - 1; k += 2) {
                            GridPoint eenGridpuntMiddens = new GridPointImpl();
                            eenGridpuntMiddens.setLocation(mdgps.get(oudeRoom).get(k), mdgps.get(oudeRoom).get(k + 1));
                            double eenAfstandTussenMiddens = eenGridpuntMiddens.distance(eenGridpunt);

                            if (eenAfstandTussenMiddens < afstandTussenMiddens) {
                                afstandTussenMiddens = eenAfstandTussenMiddens;
                            }
                        }


                        double eenAfstand = predicties.get(1).get(0).distance(eenGridpunt) + predicties.get(1).get(1).distance(eenGridpunt);

                        if (eenAfstand < afstandTotMidden && afstandTussenMiddens < 100) {
                            afstandTotMidden = eenAfstand;
                            beste = j;
                        }

                    }

                    // beste must have been set: when no door centre passes the 100 test it stays
                    // -1 and get(-1) throws, so every backtracked room change needs a matching
                    // pair.
                    GridPoint middenDeur = new GridPointImpl();
                    middenDeur.setLocation(mdgps.get(nieuweRoom).get(beste), mdgps.get(nieuweRoom).get(beste + 1));
                    middenDeur.setRoom(predicties.get(1).get(1).getRoom());
                    // Inserted between the two points, so the next prepend is compared with the
                    // earlier real point, not with the door centre.
                    predicties.get(1).add(1, middenDeur);
                }
            }
        }

        return predicties;
    }

    /**
     * Advances the search by one step. It expands up to aantalGPs best candidates of the last step
     * into reachable grid points and scores each as predecessor cost plus mean absolute mismatch
     * with APWaarde. The best aantalGPs, sorted and de-duplicated, are appended as the new step
     * with their back-pointers and costs.
     */
    public static void bepaalBestePad(List<List<GridPoint>> paden, List<List<Integer>> linkNaarVorigeGP, List<List<Double>> besteDist, List<Double> APWaarde, List<Integer> padVersprongen, List<Double> orientaties, double phiHoek) {
        List<GridPoint[]> gps = gridPoints;
        List<List<List<Double>>> pl = pathlossRef;
        Vector<AccessPoint> aps = APs;
        List<List<List<Integer>>> dgps = deurenGPs;

        // Largest move per step, matching maxVerplaatsing.
        double maxDist = Math.max(100, 100 * maxSnelheid / sampleRate);//in cm
        int aantalAPs = Lokalisatie.aantalAPs;
        int aantalGPs = Lokalisatie.aantalGPs;
        int aantalRV = Lokalisatie.aantalRecentVerleden;
        boolean useEnviron = Lokalisatie.useEnviron;

        aantalAPs = Math.min(APWaarde.size(), aantalAPs);

        // The new step's index; paden must already hold step 0.
        int t = paden.size();

        int aantalHuidigeGPs = Math.min(aantalGPs, paden.get(t - 1).size());

        List<GridPoint> eenTijdstip = new ArrayList<GridPoint>();
        paden.add(eenTijdstip);
        List<Integer> eenLijst = new ArrayList<Integer>();
        // The back-pointer list for step t sits at index t - 1.
        linkNaarVorigeGP.add(eenLijst);

        List<GridPoint> mogelijkePos = new ArrayList<GridPoint>();
        List<List<Double>> bijhorendePL = new ArrayList<List<Double>>();
        List<Double> bijhorendeOrientatie = new ArrayList<Double>();
        List<Double> bijhorendeOrientatieVerschil = new ArrayList<Double>();
        List<Double> bijhorendeOrientatieGp = new ArrayList<Double>();
        List<Integer> bijhorendVorigGP = new ArrayList<Integer>();
        List<Integer> bijhorendRVVorigGP = new ArrayList<Integer>(); //Voor het geval je recent verleden haalt
        List<Double> besteDistTemp = new ArrayList<Double>();
        List<Double> besteDistTempTotaal = new ArrayList<Double>(); // Initiatie totaal (besteDistTemp+besteDist van aantalRV GP's terug)

        Double[] besteAPs = APWaarde.toArray(new Double[]{});

        ArrayIndexComparator comparator = new ArrayIndexComparator(besteAPs);
        Integer[] indicesAP = comparator.createIndexArray();
        Arrays.sort(indicesAP, comparator);

        //Voor het geval er meerdere nodes gebruikt worden

        Double[][] besteAPsPerNode = null;
        Integer[][] indicesAPPerNode = null;

        int aantalNodes = 1;
        int aantalAPsTotaal = 1;
        boolean meerdereNodes = false;

        // Same node split as in the one-argument method: above 60 columns, floor(length / 50)
        // nodes.
        if (besteAPs.length > 60) {
            meerdereNodes = true;
            aantalNodes = (int) Math.floor(besteAPs.length / 50.);
            aantalAPsTotaal = (int) Math.floor(besteAPs.length / aantalNodes);

            besteAPsPerNode = new Double[aantalNodes][aantalAPsTotaal];
            indicesAPPerNode = new Integer[aantalNodes][aantalAPsTotaal];

            for (int i = 0; i < aantalNodes; i++) {
                System.arraycopy(besteAPs, i * aantalAPsTotaal, besteAPsPerNode[i], 0, besteAPsPerNode[i].length);

                ArrayIndexComparator comparatorPerNode = new ArrayIndexComparator(besteAPsPerNode[i]);
                indicesAPPerNode[i] = comparatorPerNode.createIndexArray();
                Arrays.sort(indicesAPPerNode[i], comparatorPerNode);
            }
        }


        GridPoint huidigePos = null;
        int huidigeRoom = -1;
        // Only the first aantalHuidigeGPs candidates of the previous step are expanded, so the
        // beam never grows beyond aantalGPs.
        for (int bgp = 0; bgp < aantalHuidigeGPs; bgp++) {

            huidigePos = paden.get(t - 1).get(bgp);

            if (useEnviron) {
                // The predecessor's room index is found by equals against each room's first grid
                // point, with the last match winning.
                for (int i = 0; i < gps.size(); i++) {
                    if (gps.get(i).length > 0) {
                        if ((huidigePos.getRoom()).equals(gps.get(i)[0].getRoom())) {
                            huidigeRoom = i;
                        }
                    }
                }

                for (int i = 0; i < gps.get(huidigeRoom).length; i++) {
                    boolean smoothPad = true;
                    double verschil = 0;

                    // Same-room neighbours within maxDist become candidates, each remembering
                    // predecessor bgp; a grid point reached from several predecessors appears once
                    // per predecessor.
                    if (huidigePos.distance(gps.get(huidigeRoom)[i]) <= maxDist && smoothPad) {
                        mogelijkePos.add(gps.get(huidigeRoom)[i]);
                        bijhorendePL.add(pl.get(huidigeRoom).get(i));
                        bijhorendVorigGP.add(bgp);

                        int index = bgp;
                        // -1 =alle, 0=gewoon huidige, 1=huidige en 1 voor-1, 2=huidige en 2 voor-1,...
                        if (t > aantalRV && aantalRV != -1) { //bgp heeft een index moeten we terug tot de voorgaande lijst
                            for (int l = linkNaarVorigeGP.size() - 2; l >= linkNaarVorigeGP.size() - 1 - aantalRV; l--) {
                                index = linkNaarVorigeGP.get(l).get(index);
                            }

                            bijhorendRVVorigGP.add(index);
                        }
                    }
                }

                //Nu deuren
                for (int i = 0; i < dgps.get(0).size(); i++) {
                    // Door crossing: if the predecessor is one of the grid points listed near door
                    // i, every grid point listed on the opposite side becomes a candidate,
                    // whatever its distance.
                    for (int j = 0; j < dgps.get(0).get(i).size(); j += 2) {
                        if (huidigePos.equals(gps.get(dgps.get(0).get(i).get(j))[dgps.get(0).get(i).get(j + 1)])) {
                            for (int k = 0; k < dgps.get(1).get(i).size(); k += 2) {
                                mogelijkePos.add(gps.get(dgps.get(1).get(i).get(k))[dgps.get(1).get(i).get(k + 1)]);
                                bijhorendePL.add(pl.get(dgps.get(1).get(i).get(k)).get(dgps.get(1).get(i).get(k + 1)));
                                bijhorendVorigGP.add(bgp);

                                int index = bgp;

                                if (t > aantalRV && aantalRV != -1) { //bgp heeft een index moeten we terug tot de voorgaande lijst
                                    for (int l = linkNaarVorigeGP.size() - 2; l >= linkNaarVorigeGP.size() - 1 - aantalRV; l--) {
                                        index = linkNaarVorigeGP.get(l).get(index);
                                    }
                                }

                                // This branch appends for every candidate; bijhorendRVVorigGP is
                                // read only when windowing is active, and then all branches append
                                // once per candidate, keeping it aligned with mogelijkePos.
                                bijhorendRVVorigGP.add(index);
                            }
                        }
                    }
                }
            } else {
                // Without the environment, any grid point in any room within maxDist of the
                // predecessor is a candidate.
                for (int i = 0; i < gps.size(); i++) {
                    for (int j = 0; j < gps.get(i).length; j++) {
                        if (huidigePos.distance(gps.get(i)[j]) <= maxDist) {
                            mogelijkePos.add(gps.get(i)[j]);
                            bijhorendePL.add(pl.get(i).get(j));
                            bijhorendVorigGP.add(bgp);

                            int index = bgp;
                            // -1 =alle, 0=gewoon huidige, 1=huidige en 1 voor-1, 2=huidige en 2 voor-1,...
                            if (t > aantalRV && aantalRV != -1) { //bgp heeft een index moeten we terug tot de voorgaande lijst
                                for (int l = linkNaarVorigeGP.size() - 2; l >= linkNaarVorigeGP.size() - 1 - aantalRV; l--) {
                                    index = linkNaarVorigeGP.get(l).get(index);
                                }

                                bijhorendRVVorigGP.add(index);
                            }
                        }
                    }
                }
            }
        }


        for (int j = 0; j < mogelijkePos.size(); j++) {
            double som = 0;
            // With windowing, the predecessor's total minus its ancestor's total leaves the cost
            // of the last aantalRV steps; otherwise the full accumulated cost is used.
            if (t > aantalRV && aantalRV != -1) {
                som = besteDist.get(besteDist.size() - 1).get(bijhorendVorigGP.get(j)) - besteDist.get(besteDist.size() - 1 - aantalRV).get(bijhorendRVVorigGP.get(j));
            } else {
                som = besteDist.get(besteDist.size() - 1).get(bijhorendVorigGP.get(j));
            }

            double nieuweSom = 0;
            int aantalSomaties = 0;
            // The match term averages absolute differences over the first aantalAPs sorted
            // columns, skipping values of 1000 or more, as in the one-argument method.
            for (int k = 0; k < aantalAPs; k++) {
                if (!meerdereNodes) {
                    if (besteAPs[indicesAP[k]] < 1000) {
                        nieuweSom += Math.abs(bijhorendePL.get(j).get(indicesAP[k]) - besteAPs[indicesAP[k]]);
                        aantalSomaties++;
                    }
                } else {
                    for (int l = 0; l < aantalNodes; l++) {
                        if (besteAPsPerNode[l][indicesAPPerNode[l][k]] < 1000) {
                            nieuweSom += Math.abs(bijhorendePL.get(j).get(indicesAPPerNode[l][k]) - besteAPsPerNode[l][indicesAPPerNode[l][k]]);
                            aantalSomaties++;
                        }
                    }
                }
            }

            if (aantalSomaties > 0) {
                nieuweSom /= 1.0 * aantalSomaties;
            }

            besteDistTemp.add(som + nieuweSom);

            // The ancestor's cost is added back so besteDist keeps full totals; for example, with
            // aantalRV 1, predecessor total 30, ancestor total 20 and new term 5, the candidate is
            // ranked on 15 and stored as 35.
            if (t > aantalRV && aantalRV != -1) {
                besteDistTempTotaal.add(som + nieuweSom + besteDist.get(besteDist.size() - 1 - aantalRV).get(bijhorendRVVorigGP.get(j)));
            }
        }

        // Candidates are ranked on besteDistTemp, which is the windowed score when windowing is
        // active.
        Double[] besteDistTempArray = besteDistTemp.toArray(new Double[]{});

        ArrayIndexComparator comparator2 = new ArrayIndexComparator(besteDistTempArray);
        Integer[] indicesGP = comparator2.createIndexArray();
        Arrays.sort(indicesGP, comparator2);

        besteDist.add(new ArrayList<Double>());
        // The top-ranked candidate is always stored first; at least one candidate is needed,
        // otherwise indicesGP[0] is out of bounds.
        paden.get(t).add(mogelijkePos.get(indicesGP[0]));
        linkNaarVorigeGP.get(t - 1).add(bijhorendVorigGP.get(indicesGP[0]));

        // Flag 1 marks that the best path now descends from a predecessor other than the previous
        // step's entry 0.
        if (bijhorendVorigGP.get(indicesGP[0]) != 0) {
            padVersprongen.add(1);
        } else {
            padVersprongen.add(0);
        }


        if (t > aantalRV && aantalRV != -1) {
            besteDist.get(besteDist.size() - 1).add(besteDistTempTotaal.get(indicesGP[0]));
        } else {
            besteDist.get(besteDist.size() - 1).add(besteDistTemp.get(indicesGP[0]));
        }

        int toegevoegd = 1;
        // Keeps at most aantalGPs candidates, and fewer when fewer exist.
        int aantalHuidigeNieuweBeste = Math.min(aantalGPs, besteDistTemp.size());

        //Dubbele gridpoints binnen hetzelfde tijdstip vermijden
        int teller = 1;
        // Walks the ranking and skips any grid point already kept at this step, so each grid point
        // keeps only its best-ranked predecessor.
        while (toegevoegd < aantalHuidigeNieuweBeste && teller < indicesGP.length) {
            boolean gpNogNietAanwezig = true;
            for (int i = 0; i < toegevoegd; i++) {
                if (mogelijkePos.get(indicesGP[teller]).equals(paden.get(t).get(i))) {
                    gpNogNietAanwezig = false;
                }
            }

            if (gpNogNietAanwezig) {
                paden.get(t).add(mogelijkePos.get(indicesGP[teller]));
                linkNaarVorigeGP.get(t - 1).add(bijhorendVorigGP.get(indicesGP[teller]));

                if (t > aantalRV && aantalRV != -1) {
                    besteDist.get(besteDist.size() - 1).add(besteDistTempTotaal.get(indicesGP[teller]));
                } else {
                    besteDist.get(besteDist.size() - 1).add(besteDistTemp.get(indicesGP[teller]));
                }

                toegevoegd++;
            }

            teller++;
        }

    }

}
