package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.EnvObject;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.ModelObject60GHz;
import be.dradenia.intec.wica.deus.model.impl.ObjectSideImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

/**
 * Implementation of a direct (line of sight) mmWave path loss model
 */
public class MmWaveDirect1ModelImpl implements PathLossModel {

    private double freq_MHz; //frequentie in MHz
    private double lambda; //golflengte in cm
    private GridPoint Rx; //Locatie van de RX
    private GridPoint Tx; //Locatie van de sender
    private Vector<Vector<double[]>> Path = new Vector<>(1);
    private boolean pPolarisation;

    /**
     * Constructor
     *
     * @param freq_MHz frequentietransmissie
     * @param pPolarisation polarisation used for the transmission losses
     */
    public MmWaveDirect1ModelImpl(double freq_MHz, double ReceiverMargin, double maxLoss, int MaxBestPaths, double IncrementTheta, double IncrementPhi, int maxRebounds, boolean SkipLoSGP, boolean pPolarisation, int ceilingHeight) {
        this.pPolarisation = pPolarisation;
        this.freq_MHz = freq_MHz;
        // Speed of light over frequency, in metres, times 100 for centimetres: at 60000 MHz this
        // gives 3e8 / 6e10 * 100 = 0.5 cm.
        lambda = 3 * (Math.pow(10, 8)) / (freq_MHz * (Math.pow(10, 6))) * 100; //Golflengte in cm
    }

    /**
     * Returns euclidian distance in 2d space
     *
     * @param x1 x coordinate first point
     * @param y1 y coordinate first point
     * @param x2 x coordinate last point
     * @param y2 y coordinate last point
     * @return the distance between both points
     */
    public double distance(double x1, double y1, double x2, double y2) {
        x1 = x1 - x2;
        y1 = y1 - y2;
        return (Math.sqrt(x1 * x1 + y1 * y1));
    }

    /**
     * <pre>
     * Calculates the path loss of the direct path between the AP and the receiver,
     * including transmission losses through objects and walls.
     *
     * Path and Pathloss share the same variable
     *
     * PATH[X][0][Path Loss,distance,theta,phi]
     * PATH[X][1][X,Y,Z,0] -> coordinates of the AP
     * PATH[X][2][X,Y,Z,99] -> coordinates of the receiver
     * </pre>
     *
     * @param r the room to which the coordinates must be mapped
     * @param rad the transmitting radio
     * @param rx receiver that needs the simulated
     * @param w collection of wall objects
     * @param posbestpath not used
     * @param max_PL max_PL
     * @return the simulated pathloss
     */
    @Override
    public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {
        // Path holds only the result of the latest call; it is cleared first so index 0 is always
        // this call's direct path.
        Path.removeAllElements();

        double realTxX = rad.getParentAP().getCoordinates().x;
        double realTxY = rad.getParentAP().getCoordinates().y;
        double realTxZ = rad.getParentAP().getHeight();
        GridPoint realTxCoordinates = new GridPointImpl(realTxX, realTxY);

        //Porsition Tx and Rx with Height and put all walls in one array (a copy, so the caller's stays)
        w = new Vector<Wall>(w);
        w.addAll(r.getLevel().getExtraWalls());
        // Tx is the AP's own coordinate object, not a copy; setting its height here changes the
        // AP's point as well, and the intersection helpers rely on Tx carrying that height.
        Tx = rad.getParentAP().getCoordinates();
        Tx.setRxHeight(rad.getParentAP().getHeight());
        Rx = rx;

        // With lambda in cm, d must also be in cm for the free space loss to match; e.g. lambda
        // 0.5 and d 100 give 20*log10(4*pi/0.5*100), about 68 dB.
        double fourpilambda = 4 * Math.PI / lambda;

        Vector<double[]> OnlyPath = new Vector<>(1);
        // 3D distance from the AP to the receiver: horizontal AP distance combined with the height
        // difference.
        double d = Math.sqrt((Math.pow(rad.getParentAP().distance(Rx), 2)) + (Math.pow((Rx.getRxHeight() - realTxZ), 2)));

        double[] PathlossInfo = new double[4];
        double[] TxPoint = new double[4];
        double[] RxPoint = new double[4];

        double cathetusPhi; // Signed offset from AP to Point of Reception along the X axis
        double cathetusTheta;
        double distanceXZ; // Distance between AP and Point of Reception in the vertical plane through both
        double theta = -1;
        // Offset from Tx to Rx along the x axis
        cathetusPhi = Rx.x - realTxCoordinates.x;
        // Horizontal distance from Tx to Rx
        cathetusTheta = rad.getParentAP().distance(Rx);
        // Distance between AP  and Point of Reception
        distanceXZ = d;
        // Theta goes from vertical (90°) up to 180° or down to 0°, depending on AP  Height and POR Height
        if (realTxZ > Rx.getRxHeight()) {
            theta = Math.PI / 2 + Math.acos(cathetusTheta / distanceXZ);
        } else {
            theta = Math.PI / 2 - Math.acos(cathetusTheta / distanceXZ);
        }

        PathlossInfo[1] = d;
        PathlossInfo[2] = theta;
        // Azimuth of the receiver from +X, in [0, 2*pi).
        double phi = Math.atan2(Rx.y - realTxCoordinates.y, cathetusPhi);
        PathlossInfo[3] = (phi < 0) ? phi + 2 * Math.PI : phi;

        TxPoint[0] = realTxCoordinates.x;
        TxPoint[1] = realTxCoordinates.y;
        TxPoint[2] = realTxZ;
        TxPoint[3] = 0;
        RxPoint[0] = Rx.x;
        RxPoint[1] = Rx.y;
        RxPoint[2] = Rx.getRxHeight();
        // 0 and 99 are markers in the fourth slot telling the AP row from the receiver row of the
        // path.
        RxPoint[3] = 99;

        //Free space loss of the direct path
        double PathLossLoS = 20 * Math.log10(fourpilambda * d);

        //Also determine loss due to materials
        Vector<EnvObject> objects = r.getLevel().getAllobjects();
        Vector<Wall> walls = rad.getParentAP().determineWallsTxRx(Rx, w, true);

        //Calculate the losses due to the objects and apply to the PathLoss
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).intersectsWith(rad.getParentAP(), Rx)) { //Ray intersects so it must've been transmitted trough an object
                //Finding the thickness using the x and y coordinates (Z coordinate doesn't actually matter
                double[] IntersectionData = intersectionPoint(objects.get(i), Tx, Rx);
                double[] IntersectionDataBackWards = intersectionPoint(objects.get(i), Rx, Tx);
                double thickness = distance(IntersectionData[0], IntersectionData[1], IntersectionDataBackWards[0], IntersectionDataBackWards[1]);
                // Index 3 of the result is the side hit, and its material chooses the transmission
                // loss entry.
                PathLossLoS += ModelObject60GHz.getTLossTable(((ObjectSideImpl) objects.get(i).getObjectSides().get((int) IntersectionData[3])).getMaterial(), thickness, pPolarisation); //Add the transmission losses

                //Reflectance
                GridPoint IntersectionPoint = new GridPointImpl(IntersectionData[0], IntersectionData[1]);
                double angle = angleOfIncidence(Tx, IntersectionPoint, objects.get(i), (int) IntersectionData[3]);
                // An extra loss of 20*(1-cos(angle))^2 dB: zero at normal incidence, 20 dB at
                // grazing (pi/2).
                PathLossLoS += 20 * Math.pow(1 - Math.cos(angle), 2);
            }
        }

        //Calculate the losses due to the walls
        for (int i = 0; i < walls.size(); i++) {
            // Every wall returned between Tx and Rx adds its table loss once, independent of where
            // it is crossed.
            PathLossLoS += ModelObject60GHz.getTLossTable(walls.get(i).getMaterial(), walls.get(i).getThickness(), pPolarisation); //Add the transmission losses

            //Reflectance
            double[] IntersectionData = intersectionPoint(walls.get(i), Tx, Rx);
            GridPoint IntersectionPoint = new GridPointImpl(IntersectionData[0], IntersectionData[1]);
            double angle = angleOfIncidence(Tx, IntersectionPoint, walls.get(i));
            PathLossLoS += 20 * Math.pow(1 - Math.cos(angle), 2);
        }

        PathlossInfo[0] = PathLossLoS;
        OnlyPath.add(PathlossInfo);
        OnlyPath.add(TxPoint);
        OnlyPath.add(RxPoint);
        Path.add(OnlyPath);

        // Equal to PathLossLoS, read back through the stored path structure.
        return Path.get(0).get(0)[0];
    }

    /**
     * Returns the ​intersection​ point between two points and an object.
     * Calculates also the distance between the departure point and the
     * intersection point.
     * In case of no intersection distance and PointOfIntersection are = to -1,
     *
     * @param object object to check intersection with
     * @param DeparturePoint start of the ray
     * @param ArrivalPoint end of the ray
     * @return {x, y, distance, index of the side hit}
     *
     */
    private double[] intersectionPoint(EnvObject object, GridPoint DeparturePoint, GridPoint ArrivalPoint) {
        double Distance = -1;
        GridPoint IntersectionPoint = new GridPointImpl(-1, -1);
        int Side = 0;

        //Points which can be either departure or arrival
        double x1 = DeparturePoint.x;
        double x2 = ArrivalPoint.x;
        double y1 = DeparturePoint.y;
        double y2 = ArrivalPoint.y;

        // Starts false and flips once per crossed side, an even-odd rule: an odd count means the
        // point is inside.
        boolean PointInsideTop = false;	//true when the ray at object height lies inside the object's outline

        //Side values
        double[] x3 = new double[object.getObjectSides().size()];
        double[] x4 = new double[object.getObjectSides().size()];
        double[] y3 = new double[object.getObjectSides().size()];
        double[] y4 = new double[object.getObjectSides().size()];

        //Intersection point
        double x0 = 0;
        double y0 = 0;
        for (int i = 0; i < object.getObjectSides().size(); i++) {
            //determing side data
            x3[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointB().getX();
            x4[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointA().getX();
            y3[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointB().getY();
            y4[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointA().getY();
        }
        // Only a ray going downward can reach the object's top height between the two ends;
        // otherwise the top test is skipped.
        if (DeparturePoint.getRxHeight() > ArrivalPoint.getRxHeight()) { //is DeparturePoint higher up? -> then it could go over the Object
            //X/Y point where the 3D straight line between Tx and Rx reaches the height of the object
            double ObjectHeight = object.getHeight();			//Z3
            double DepartureHeight = DeparturePoint.getRxHeight();	//Z1
            double ArrivalHeight = ArrivalPoint.getRxHeight();		//Z2
            // Fraction along the ray at which it reaches the object height; e.g. heights 300 to
            // 100 with object 200 give u = 0.5, the midpoint in x and y.
            double u = ((ObjectHeight - DepartureHeight) / (ArrivalHeight - DepartureHeight));
            x0 = x1 + (x2 - x1) * u;
            y0 = y1 + (y2 - y1) * u;
            for (int i = 0; i < object.getObjectSides().size(); i++) {			//Must be done for each side.
                // Sides with equal x are left out of the crossing count.
                if (!(x4[i] == x3[i])) {	//no need to check in case the wall is vertical. The point will never intersect the roof or the floor. (If the building reaches the sky so will its walls..)
                    if (y3[i] == y4[i]) { //Horizontal wall
                        double y0prima = y3[i]; 										//y all points on horizontal wall is the same
                        if ((y0prima >= y0) && (x0 >= Math.min(x3[i], x4[i]) && (x0 <= Math.max(x3[i], x4[i])))) {
                            PointInsideTop = !PointInsideTop;
                        }
                    } else {												//All other walls
                        double a2 = ((y4[i] - y3[i]) / (x4[i] - x3[i]));
                        double b2 = (y3[i] - a2 * x3[i]);
                        double y0prima = a2 * x0 + b2;									//Matching x0 to the Y of each line of the building it could fly over
                        if ((y0prima >= y0) && (y0prima >= Math.min(y3[i], y4[i]) && (y0prima <= Math.max(y3[i], y4[i])))) { //Each crossed side toggles whether the point lies inside the outline
                            PointInsideTop = !PointInsideTop;
                        }
                    }
                }
            }

        }
        // When the point is inside the top outline the side tests are skipped and the top point
        // itself is returned, with side 0.
        if (!PointInsideTop) {
            for (int i = 0; i < object.getObjectSides().size(); i++) { //Must be done for each side.
                // A vertical ray has no slope, so the side's line is evaluated at x1 instead.
                if ((x1 == x2) && !(x4[i] == x3[i])) { //We can't find the value of Y1 or Y2, instead they are both the same value of x1.
                    //the value of Y can be found by putting the know value (x1) in the equation
                    double a2 = ((y4[i] - y3[i]) / (x4[i] - x3[i]));
                    double b2 = (y3[i] - a2 * x3[i]);
                    y0 = a2 * x1 + b2;
                    x0 = x1;
                } else if (((x3[i] == x4[i])) && !(x2 == x1)) { //In case of a vertical side of the box we can't determine the values of a2/b1 so it needs to go the other way around.
                    double a1 = ((y2 - y1) / (x2 - x1));
                    double b1 = (y1 - a1 * x1);
                    //the value of Y can be found by putting the know value (x3) in the equation
                    y0 = a1 * x3[i] + b1;
                    x0 = x3[i];
                } else if (!((x3[i] == x4[i])) && !((x2 == x1))) {
                    //a and b are coefficients of y=ax+b
                    double a1 = ((y2 - y1) / (x2 - x1)); //Line through the departure and arrival points
                    double b1 = (y1 - a1 * x1);
                    //Line through the side of the object
                    double a2 = ((y4[i] - y3[i]) / (x4[i] - x3[i]));
                    double b2 = (y3[i] - a2 * x3[i]);
                    //Finally, determining where the y-Values intersect. (They both equal y=ax+b-> a1x+b1=a2x+b2 -> x=(b2-b1)/(a1-a2)
                    x0 = ((b2 - b1) / (a1 - a2));
                    y0 = (a1 * x0 + b1);					//Determine y value
                }

                // The point only has to lie within the side's bounding box; it is not checked to
                // lie between the ray's two ends.
                if (((x0 >= Math.min(x3[i], x4[i])) && (x0 <= Math.max(x3[i], x4[i])) && (y0 >= Math.min(y3[i], y4[i])) && (y0 <= Math.max(y3[i], y4[i])))) { //x0 falls in between the first and last X and the first and last y;

                    GridPoint IntersectionPointAux = new GridPointImpl(x0, y0); //Define the point

                    double DistanceAux = DeparturePoint.distance(IntersectionPointAux);

                    // Distance < 0 means nothing found yet; afterwards only a closer side replaces
                    // the current one.
                    if (DistanceAux < Distance || Distance < 0) { //keep the closest intersection
                        IntersectionPoint.setCoordinates(IntersectionPointAux);
                        Distance = DistanceAux;
                        Side = i;
                    }
                }
            }
        } else { //Point is inside object
            IntersectionPoint = new GridPointImpl(x0, y0); //point where the ray reaches the height of the object
            Distance = DeparturePoint.distance(IntersectionPoint);
        }

        // Without any hit the result is {-1, -1, -1, 0}, so callers reading the side index still
        // get side 0.
        double[] ReturnVariable = {IntersectionPoint.x, IntersectionPoint.y, Distance, Side};
        return (ReturnVariable);
    }

    /**
     * Returns the ​intersection​ point between two points and a wall.
     * Calculates also the distance between the departure point and the
     * intersection point. In case of no intersection distance and PointOfIntersection
     * are = to -1,
     *
     * @param wall wall to check intersection with
     * @param DeparturePoint start of the ray
     * @param ArrivalPoint end of the ray
     * @return {x, y, distance}
     *
     */
    private double[] intersectionPoint(Wall wall, GridPoint DeparturePoint, GridPoint ArrivalPoint) {

        double Distance = -1;
        GridPoint IntersectionPoint = new GridPointImpl(-1, -1);

        //Points which can be either departure or arrival
        double x1 = DeparturePoint.x;
        double x2 = ArrivalPoint.x;
        double y1 = DeparturePoint.y;
        double y2 = ArrivalPoint.y;

        //Side values
        double x3 = wall.getPointB().getX();
        double x4 = wall.getPointA().getX();
        double y3 = wall.getPointB().getY();
        double y4 = wall.getPointA().getY();

        //Intersection point
        double x0 = 0;
        double y0 = 0;

        // Same case split as for object sides; with a single wall segment there is no closest-hit
        // selection.
        if ((x1 == x2) && !(x4 == x3)) { //We can't find the value of Y1 or Y2, instead they are both the same value of x1.
            //the value of Y can be found by putting the know value (x1) in the equation
            double a2 = ((y4 - y3) / (x4 - x3));
            double b2 = (y3 - a2 * x3);
            y0 = a2 * x1 + b2;
            x0 = x1;
        } else if (((x3 == x4)) && !(x2 == x1)) { //In case of a vertical wall we can't determine the values of a2/b1 so it needs to go the other way around.
            double a1 = ((y2 - y1) / (x2 - x1));
            double b1 = (y1 - a1 * x1);
            //the value of Y can be found by putting the know value (x3) in the equation
            y0 = a1 * x3 + b1;
            x0 = x3;
        } else if (!((x3 == x4)) && !((x2 == x1))) {
            //a and b are coefficients of y=ax+b
            double a1 = ((y2 - y1) / (x2 - x1)); //Line through the departure and arrival points
            double b1 = (y1 - a1 * x1);
            //Line through the wall
            double a2 = ((y4 - y3) / (x4 - x3));
            double b2 = (y3 - a2 * x3);
            //Finally, determining where the y-Values intersect. (They both equal y=ax+b-> a1x+b1=a2x+b2 -> x=(b2-b1)/(a1-a2)
            x0 = ((b2 - b1) / (a1 - a2));
            y0 = (a1 * x0 + b1);					//Determine y value
        }

        // The bounding box test accepts any point of the wall's infinite line within its box, even
        // beyond the ray's ends.
        if (((x0 >= Math.min(x3, x4)) && (x0 <= Math.max(x3, x4)) && (y0 >= Math.min(y3, y4)) && (y0 <= Math.max(y3, y4)))) { //x0 falls in between the first and last X and the first and last y;
            IntersectionPoint.setLocation(x0, y0); //Define the point
            Distance = DeparturePoint.distance(IntersectionPoint);
        }
        double[] ReturnVariable = {IntersectionPoint.x, IntersectionPoint.y, Distance};
        return (ReturnVariable);
    }

    /**
     * ​IncidenceAngle​ is the angle between the ray from the transmitter to the
     * object and the perpendicular from the surface of the object to the
     * transmitter
     *
     * @param DeparturePoint location of the transmitter
     * @param IntersectionPoint point where the ray hits the object
     * @param Object where to check angle on
     * @param Side side of @param object
     * @return angle of incidence
     */
    private double angleOfIncidence(GridPoint DeparturePoint, GridPoint IntersectionPoint, EnvObject Object, int Side) {
        // Point B of the side, the hit point and the transmitter form a triangle; the law of
        // cosines then gives the angle at the hit point.
        GridPoint OCorner = new GridPointImpl(((ObjectSideImpl) Object.getObjectSides().get(Side)).getPointB().getX(), ((ObjectSideImpl) Object.getObjectSides().get(Side)).getPointB().getY());
        //Distance between O and Intersectionpoint
        double a = OCorner.distance(IntersectionPoint);
        //distance between IntersectionPoint and DeparturePoint
        double b = DeparturePoint.distance(IntersectionPoint);
        //distance between DeparturePoint and O
        double c = OCorner.distance(DeparturePoint);
        //IncidenceAngle
        double AngleOfIncidence = Math.acos((((Math.pow(c, 2) - Math.pow(a, 2) - Math.pow(b, 2))) / (-2 * a * b)));

        //Measure the angle against the surface normal
        if (AngleOfIncidence < Math.PI / 2) {
            AngleOfIncidence = Math.PI / 2 - AngleOfIncidence;
        }
        if (AngleOfIncidence > Math.PI / 2) {
            AngleOfIncidence = AngleOfIncidence - Math.PI / 2;
        }
        return AngleOfIncidence;
    }

    /**
     * ​IncidenceAngle​ is the angle between the ray from the transmitter to the
     * object and the perpendicular from the surface of the object to the
     * transmitter
     *
     * @param DeparturePoint location of the transmitter
     * @param IntersectionPoint point where the ray hits the wall
     * @param wall where to check angle on
     * @return angle of incidence
     */
    private double angleOfIncidence(GridPoint DeparturePoint, GridPoint IntersectionPoint, Wall wall) {
        // Same triangle as for objects, using point B of the wall as the third corner.
        GridPoint wCorner = new GridPointImpl(wall.getPointB().getX(), wall.getPointB().getY());
        //Distance between O and Intersectionpoint
        double a = wCorner.distance(IntersectionPoint);
        //distance between IntersectionPoint and DeparturePoint
        double b = DeparturePoint.distance(IntersectionPoint);
        //distance between DeparturePoint and O
        double c = wCorner.distance(DeparturePoint);
        //IncidenceAngle
        double AngleOfIncidence = Math.acos((((Math.pow(c, 2) - Math.pow(a, 2) - Math.pow(b, 2))) / (-2 * a * b)));

        //Measure the angle against the surface normal
        if (AngleOfIncidence < Math.PI / 2) {
            AngleOfIncidence = Math.PI / 2 - AngleOfIncidence;
        }
        if (AngleOfIncidence > Math.PI / 2) {
            AngleOfIncidence = AngleOfIncidence - Math.PI / 2;
        }
        return AngleOfIncidence;
    }

    /**
     * Not used by this model
     *
     * @return null
     */
    @Override
    public Trajectory getLastbestTraj() {
        return null;
    }

    /**
     * Maximum distance of the coverage, not implemented by this model
     *
     * @param min_P_req minimum required power
     * @param rad the transmitting radio
     * @param txheight transmitter height
     * @param rxheight receiver height
     * @param rectype receiver card
     * @return 0
     */
    @Override
    public double calculateMaxDist(double min_P_req, TxRadioImpl rad, int txheight, int rxheight, ReceiverCardImpl rectype) {
        // TODO to be implemented
        return 0;
    }

    /**
     * Distance loss, not implemented by this model
     *
     * @param dist dist
     * @param ap the access point
     * @param g the receiving grid point
     * @return 0
     */
    @Override
    public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
        return 0;
    }

    /**
     * Returns frequency
     *
     * @return freq
     */
    @Override
    public double getFreq() {
        return freq_MHz;
    }

    /**
     * Set shadowing margin, ignored by this model
     *
     * @param shad_margin shad_margin
     */
    @Override
    public void setShadowingMargin(double shad_margin) {
        // TODO to be implemented
    }

    /**
     * Set Fading margin, ignored by this model
     *
     * @param fade_margin fade_margin
     */
    @Override
    public void setFadingMargin(double fade_margin) {
        // TODO to be implemented
    }

    /**
     * Set interference margin, ignored by this model
     *
     * @param interference_margin interference_margin
     */
    @Override
    public void setInterferenceMargin(double interference_margin) {
        // TODO to be implemented
    }

    /**
     * get total margin, not implemented by this model
     *
     * @param dist dist
     * @return 0
     */
    @Override
    public double getTotalMargin(double dist) {
        // TODO to be implemented
        return 0;
    }

    /**
     * Maximum path loss, not implemented by this model
     *
     * @param TxP Transmission Power (dBm)
     * @param TxGain Transmitter Gain
     * @param RxGain Receiver Gain
     * @param RxReq required signal power of receiver to be able to recognise
     * @param total_margin total margin
     * @return 0
     */
    @Override
    public double getMaxPL(double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
        // TODO to be implemented
        return 0;
    }

}
