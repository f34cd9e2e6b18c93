package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.EnvObject;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.RayTracer;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MaterialImpl;
import be.dradenia.intec.wica.deus.model.impl.ModelObject60GHz;
import be.dradenia.intec.wica.deus.model.impl.ObjectSideImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of 60GHz Pathloss by ray tracing
 */
public class MmWaveRT2ModelImpl implements RayTracer{

    // Globalvars
    private static double freq_MHz;                   //Frequency (MHz)
    /**
     * All configuration fields are static, so every instance shares them and the most recently
     * constructed model overwrites the settings of any earlier one.
     */
    private static int CeilingHeight;               //Ceiling height(cm)
    private static double ReceiverMargin;           //Error margin matching ray and receiver
    private static double maxLoss;                  //Maximum power loss (dB) to store the ray
    private static int MaxBestPaths;                //Maximum number of stored paths
    private static double IncrementTheta;           //Angle used for launching the rays (rad)
    private static double IncrementPhi;             //Angle used for launching the rays (rad)
    private static int maxIt;                       //Max number of reflections
    private static Vector<EnvObject> RoomObjects;   //EnvObjects in the level where the ray will be traced
    private static Vector<Wall> receiver;           //Receiver waltype objects
    private static Vector<Wall> w;                  //Walls in the level having the ray
    private static int receiverHeight;              //Height of the receiver
    private static double lambda;                     //Wavelength (cm)
    private static double NPersons;                   //Number of pedestrians
    private static double m;
    private static double c;
    private static boolean SkipLoSGP;               //Skip rays launching and storing if a LoS path exists
    private static boolean pPolarisation;           //Change between p and z polarization
    public static Vector<Vector<double[]>> BestPaths; //Vector containing stored paths with its associated info

    /**
     * Constructor for ModelImpl 60GHz Pathloss
     * @param freq_MHz Frequency in MHz
     * @param receiverMargin Error margin matching ray and receiver
     * @param maxLoss Maximum power loss (dB) to store the ray
     * @param MaxBestPaths Maximum number of stored paths
     * @param IncrementTheta Angle used for launching the rays (rad)
     * @param IncrementPhi Angle used for launching the rays (rad)
     * @param maxRebounds Max number of reflections
     * @param SkipLoSGP Skip rays launching and storing if a LoS path exists
     * @param pPolarisation Change between p and z polarization
     * @param ceilingHeight Ceiling height (cm)
     */
    public MmWaveRT2ModelImpl(double freq_MHz, double receiverMargin, double maxLoss, int MaxBestPaths, double IncrementTheta, double IncrementPhi, int maxRebounds, boolean SkipLoSGP, boolean pPolarisation, int ceilingHeight) {
        this.freq_MHz = freq_MHz;
        this.ReceiverMargin = receiverMargin;
        this.maxLoss = maxLoss;
        this.MaxBestPaths = MaxBestPaths;
        this.IncrementTheta = IncrementTheta;
        this.IncrementPhi = IncrementPhi;
        this.SkipLoSGP = SkipLoSGP;
        this.pPolarisation = pPolarisation;
        this.CeilingHeight = ceilingHeight;

        this.maxIt = maxRebounds;
        
        // The wavelength is in cm, with c = 3e8 m/s. For example, 60000 MHz gives 3e8/6e10 = 0.005
        // m, which is 0.5 cm.
        lambda = (3*Math.pow(10,8))/(freq_MHz*Math.pow(10,6))*100;
        RoomObjects = new Vector<EnvObject>();
        receiver = new Vector<Wall>();
        w = new Vector<Wall>();
        // The capacity is MaxBestPaths+1 because a newly found path is appended before the list is
        // trimmed back to MaxBestPaths.
        this.BestPaths = new Vector<Vector<double[]>>(MaxBestPaths+1);
    }

    @Override
    public Vector<Vector<double[]>> getPaths(){
        return BestPaths;
    }

    public double distance(double x1, double y1, double x2, double y2)
    { // Returns the distance between 2 points x1,y1 and x2,y2 (cm)
        x1 = x1-x2;
        y1 = y1-y2;
        return Math.sqrt( (x1*x1)+(y1*y1) );
    }

    @Override
    public Trajectory getLastbestTraj() {
        return null;
    }

    @Override
    public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> walls,Trajectory posbestpath,double max_PL) {
        // Materials and constants
        Material CeilingMaterial = new MaterialImpl("er=1.55");
        Material FloorMaterial = new MaterialImpl("tiles");
        // This is 4*pi/lambda. 20*log10(fourpilambda*d) is the free-space loss in dB, with d in
        // the same unit (cm) as lambda.
        double fourpilambda = 4 * (Math.PI) / lambda;

        // Initializations
        this.BestPaths.removeAllElements();
        AccessPointImpl fakeTx = new AccessPointImpl();

        double realTxX = rad.getParentAP().getCoordinates().getX();
        double realTxY = rad.getParentAP().getCoordinates().getY();
        double realTxZ = (double) rad.getParentAP().getHeight();
        GridPoint realTxCoordinates = new GridPointImpl(realTxX, realTxY);        

        RoomObjects.removeAllElements();
        w.removeAllElements();
        RoomObjects.addAll(r.getLevel().getAllobjects());

        w.addAll(walls);
        w.addAll(r.getLevel().getExtraWalls());

        // This array is reused between rays. getPath replaces it with a fresh array, so
        // previousPoint keeps the values of the earlier hit.
        double[] point = {-1 , -1, -1, -1, -1,-1,-1,-1}; // Distance, x0, y0, z0, AngleFromNormal, ThetaR, PhiR, Element {Wall (int), 0-Floor, -1-Ceiling}

        // Receiver creation
        GridPoint pointARx1 = new GridPointImpl(Rx.getX()-this.ReceiverMargin, Rx.getY());
        GridPoint pointBRx1 = new GridPointImpl(Rx.getX()+this.ReceiverMargin, Rx.getY());
        GridPoint pointARx2 = new GridPointImpl(Rx.getX(), Rx.getY()-this.ReceiverMargin);
        GridPoint pointBRx2 = new GridPointImpl(Rx.getX(), Rx.getY()+this.ReceiverMargin);
        Wall receiver1 = new WallImpl(pointARx1, pointBRx1);
        Wall receiver2 = new WallImpl(pointARx2, pointBRx2);

        receiver.removeAllElements();
        receiver.addElement(receiver1);
        receiver.addElement(receiver2);
        this.receiverHeight = (int) Rx.getRxHeight();


        //No paths launching if a LoS path exists
        if(this.SkipLoSGP) {
            boolean LoS;
            // The LoS shortcut is only taken when no wall lies between Tx and Rx and no room
            // object intersects the direct segment.
            Vector<Wall> wallsinter = rad.getParentAP().determineWallsTxRx(Rx,w,true);
            LoS=true;
            Iterator<EnvObject> ObjIt = RoomObjects.iterator();
            while(ObjIt.hasNext())
            {
                if(ObjIt.next().intersectsWith(rad.getParentAP(), Rx)){
                    LoS = false;
                }
            }

            if(LoS && wallsinter.isEmpty()){
                Vector<double[]> OnlyPath = new Vector<double[]>(1);
                // This is the 3D direct distance, combining the horizontal AP-to-Rx distance with
                // the height difference.
                double d = Math.sqrt(Math.pow(rad.getParentAP().distance(Rx),2)+Math.pow(Rx.getRxHeight()-realTxZ,2));

                double[] PathlossInfo = new double[3]; //Three double numbers: 1-Pathloss, 2-Distance, 3-If it hits the receiver, 0 or 1
                double[] OnlyPathInfo = new double[3]; //Departure theta and phi
                double[] TxPoint = new double[3];
                double[] RxPoint = new double[3];

                double cathetusPhi = realTxCoordinates.distance(Rx.getX(), realTxCoordinates.getY());
                double cathetusTheta = this.distance(realTxZ,realTxCoordinates.getX(),realTxZ,Rx.getX());
                double distanceXZ = this.distance(realTxZ,realTxCoordinates.getX(),Rx.getRxHeight(),Rx.getX());

                double theta = -1;
                if(realTxZ>Rx.getRxHeight()) {
                    theta = Math.PI/2 + Math.acos(cathetusTheta/distanceXZ);
                } else{
                    theta = Math.PI/2 - Math.acos(cathetusTheta/distanceXZ);
                }

                // This is the free-space loss over the 3D direct distance d. The stored path has
                // the same four-entry layout as a traced path, except that the middle points are
                // replaced by the Tx and Rx points.
                PathlossInfo[0] = (20 * Math.log10(fourpilambda*d));
                PathlossInfo[1] = (d);
                PathlossInfo[2] = (1);

                TxPoint[0] = (realTxCoordinates.getX());
                TxPoint[1] = (realTxCoordinates.getY());
                TxPoint[2] = realTxZ;

                RxPoint[0] = (Rx.getX());
                RxPoint[1] = (Rx.getY());
                RxPoint[2] = (Rx.getRxHeight());

                OnlyPathInfo[0] = (theta);
                OnlyPathInfo[1] = (Math.acos(cathetusPhi/d));
                OnlyPathInfo[2] = (-1);

                OnlyPath.add(PathlossInfo);
                OnlyPath.add(OnlyPathInfo);
                OnlyPath.add(TxPoint);
                OnlyPath.add(RxPoint);
                this.BestPaths.add(OnlyPath);
                
                // Only the single LoS path is stored, and its loss is returned without launching
                // any rays.
                return this.BestPaths.get(0).get(0)[0];
            }
        }


        // Triple-loop that launches all the rays
        for(double theta = this.IncrementTheta; theta < (Math.PI-this.IncrementTheta); theta+=this.IncrementTheta){

            for(double phi = 0.0; phi < (2*Math.PI); phi+=this.IncrementPhi)
            {

                // Save initial value of phi to store it in the best paths vectors because it changes over the loop
                double initialPhi = phi;

                // The ray's origin is reset to the real Tx for each launch, because the bounce
                // loop moves fakeTx to each reflection point.
                fakeTx.setCoordinates(realTxCoordinates);
                fakeTx.setHeight((int)realTxZ);

                boolean HitsReceiver = false;
                boolean NoExit = true;

                point[0] = 0.0; // Distance
                point[1] = fakeTx.getCoordinates().getX(); // x0
                point[2] = fakeTx.getCoordinates().getY(); // y0
                point[3] = fakeTx.getHeight();             // z0
                point[5] = theta;                          // ThetaR
                point[6] = phi;                            // PhiR
                // -2 means there is no previous element, so getPath skips no wall, object, floor
                // or ceiling on the first segment.
                point[7] = -2;                             // Wall (int), 0-Floor, -1-Ceiling -> Initialization value, no wall

                double TotalDistance = 0.0;
                double TotalDistanceBefore = 0.0;
                double Loss = 0.0;

                Vector<double[]> Path = new Vector<double[]>();

                // Iteration loop for reflections
                for(int It = 0; (Loss<maxLoss) && (HitsReceiver == false) && (this.maxIt>It); It++)
                {
                    double[] PointsOfPath = {-1, -1, -1}; // x0, y0, z0
                    double[] previousPoint = point;
                    // Obtaining the properties of the reflected rays
                    point = getPath(RoomObjects, w, fakeTx, point[5], point[6], point[7], receiver, receiverHeight, ReceiverMargin);

                    NoExit=true;
                    // This loop repeats only when a human is crossed, because the ray then
                    // continues from the point returned by getLossHuman within the same iteration.
                    while(NoExit)
                    {
                        NoExit=false;

                        if(point[7]==99){ // Reaches receiver
                            HitsReceiver = true;
                            // After a hit, phi skips three extra increments, so the neighbouring
                            // rays that would reach the same receiver are not launched.
                            phi+=3*IncrementPhi; // Just in case receiver is found in the wrong direction of the original ray plus the neighbours
                            continue;
                        }
                        // DIFFERENTIATING THE DIFFERENT WALLS
                        else if((point[7]>0) && (point[7]<99)){ // Wall contact
                            // The wall index is the code minus 1, matching the i+1 encoding used
                            // in getPath.
                            Loss+=ModelObject60GHz.getRLossTable(w.get((int) (point[7]-1)).getMaterial(),(double)point[4],this.pPolarisation);
                            continue;
                        }
                        else if(point[7]==-1){ // Ceiling contact
                            Loss+=ModelObject60GHz.getRLossTable(CeilingMaterial, (double)point[4],this.pPolarisation);
                            continue;
                        }
                        else if(point[7]==0){ // Floor contact
                            Loss+=ModelObject60GHz.getRLossTable(FloorMaterial, (double)point[4],this.pPolarisation);
                            continue;
                        }

                        else if(point[7]>=100){ // Object found
                            // This decodes object codes. For example, 305 gives object index 2 and
                            // side 5.
                            int NObject = (int)((point[7]/100)-1);
                            int NSide = (int)(point[7])-((NObject+1)*100);

                            if(RoomObjects.get(NObject).getType().equalsIgnoreCase("human")){ // DIFFERENTIATING THE DIFFERENT OBJECT TYPES
                                // Human pathloss calculation
                                double[] pointAfterHuman = getLossHuman(previousPoint, point);
                                Loss+=pointAfterHuman[8];
                                // The previous point keeps the object found
                                previousPoint[7]=point[7];

                                //Change of the new point for next iteration of the while loop
                                point[0]= pointAfterHuman[0];
                                point[1]= pointAfterHuman[1];
                                point[2]= pointAfterHuman[2];
                                point[3]= pointAfterHuman[3];
                                point[4]= pointAfterHuman[4];
                                point[5]= pointAfterHuman[5];
                                point[6]= pointAfterHuman[6];
                                point[7]= pointAfterHuman[7];

                                NoExit=true;
                                // getLossHuman puts pi in slot 7 when the ray is blocked. This
                                // ends the inner loop and leaves the blocked point as the current
                                // point.
                                if(point[7]==Math.PI){//Blocks the ray
                                    NoExit=false;
                                    continue;
                                }

                            } else{

                            // Non-human objects add only a reflection loss taken from the hit
                            // side's material.
                            Loss+=ModelObject60GHz.getRLossTable(((ObjectSideImpl) RoomObjects.get(NObject).getObjectSides().get(NSide)).getMaterial(),(double)point[4],this.pPolarisation);
                            }

                        }


                    }

                    // The start point of this segment is recorded, so Path holds every departure
                    // point in order, and the final hit point is appended after the loop.
                    PointsOfPath[0]=previousPoint[1];
                    PointsOfPath[1]=previousPoint[2];
                    PointsOfPath[2]=previousPoint[3];
                    Path.add(PointsOfPath);

                    TotalDistanceBefore = TotalDistance;
                    // Obtaining the total distance between transmitter and receiver
                    TotalDistance+=point[0];
                    // On the first segment, setting the previous distance to 1/fourpilambda makes
                    // its log term 20*log10(1) = 0. This way no 20*log10(0) is subtracted.
                    if(TotalDistanceBefore == 0.0){
                        // Makes the first log term zero
                        TotalDistanceBefore = 1/fourpilambda;
                    }

                    // The free-space term is replaced incrementally with the total unfolded
                    // length, so that Loss includes 20*log10(4*pi*TotalDistance/lambda) once, plus
                    // the interaction losses.
                    Loss=Loss-20*Math.log10(fourpilambda*TotalDistanceBefore)+20*Math.log10(fourpilambda*TotalDistance);

                    // Next step starts from the reached point
                    GridPoint nextFromPointXY = new GridPointImpl(point[1],point[2]);
                    fakeTx.setCoordinates(nextFromPointXY);
                    fakeTx.setHeight((int)point[3]);
                }

                // Last point of the path
                double[] lastPoint = new double[3];
                lastPoint[0]=point[1];
                lastPoint[1]=point[2];
                lastPoint[2]=point[3];
                Path.add(lastPoint);


                double[] PathLossInfo = {-1 , -1, -1}; //Three double numbers: 1-Pathloss, 2-Distance, 3-If it hits the receiver, 0 or 1
                double[] RayInfo = {theta, initialPhi, -1}; //Departure theta and phi

                PathLossInfo[0]=Loss;
                PathLossInfo[1]=TotalDistance;
                if(HitsReceiver)
                    PathLossInfo[2]=1;

                // Each stored path is laid out as: [0] {loss, distance, hit flag}, [1] {theta,
                // initial phi, -1}, then the segment points.
                Path.add(0,PathLossInfo);
                Path.add(1,RayInfo);

                Vector<double[]> PathAux = Path;

                // Only paths that hit the receiver are stored
                if(PathAux.get(0)[2]==1){

                    // Storing De Best Paths with an attached array with its information, size changes
                    this.BestPaths.add(PathAux);

                    // Path movement inside BestPaths vector
                    boolean NoExists = true;
                    Iterator<Vector<double[]>> itExist = this.BestPaths.iterator();
                    Vector<double[]> current = (Vector<double[]>)this.BestPaths.get(0);
                    while(itExist.hasNext()){
                        // A new path counts as a duplicate of an existing one when their losses
                        // are within 2 dB and their launch angles are within pi/8 in both theta
                        // and phi.
                        if((Math.abs(PathAux.get(0)[0] - current.get(0)[0])<2) && (current!=PathAux)){
                            double angleDifPhi=Math.abs(current.get(1)[1]-PathAux.get(1)[1]);
                            if(angleDifPhi>Math.PI){
                                // The phi difference is wrapped so that angles on either side of
                                // 0/2pi are compared by their shorter separation.
                                angleDifPhi=Math.abs(angleDifPhi-2*Math.PI);
                            }
                            double angleDifTheta=Math.abs(current.get(1)[0]-PathAux.get(1)[0]);
                            // If the difference in angles is below 22.5deg the new path is not added
                            if((angleDifPhi<Math.PI/8) && (angleDifTheta<Math.PI/8)){
                                NoExists=false;
                                // The duplicate is the element that was just appended at the end,
                                // so removing the last element discards it.
                                this.BestPaths.remove(this.BestPaths.size()-1);
                                break;
                            }
                        }
                        // The first comparison is made against element 0 before next() is called,
                        // so element 0 is checked twice and the last element is never compared.
                        current = (Vector<double[]>) itExist.next();
                    }

                    if(NoExists){
                        for(int i = 0; i<(this.BestPaths.size()); i++){
                            // This inserts the path before the first path with a higher loss, then
                            // drops the appended copy at the tail, keeping BestPaths sorted by
                            // ascending loss. If no path has a higher loss, the appended copy
                            // stays at the end.
                            if(PathAux.get(0)[0] < this.BestPaths.get(i).get(0)[0]){
                                this.BestPaths.add(i,PathAux);
                                this.BestPaths.remove(this.BestPaths.size()-1);
                                break;
                            }
                        }
                    }

                }
                // Maximum number of best paths exceeded, remove the last position of the vector when the size of the vector is (maxBestPaths+1)
                if(this.BestPaths.size()>this.MaxBestPaths){
                    this.BestPaths.remove(this.BestPaths.size()-1);
                }


            }
        }


        if(this.BestPaths.isEmpty()) {
                // 200 dB is returned as the loss when no ray reached the receiver.
                return 200;
        }

        // BestPaths is sorted by ascending loss, so element 0 is the lowest-loss path.
        return this.BestPaths.get(0).get(0)[0];
    }


    /* This function stores all the path's coordinates in a text file.
     */
    private void saveBestPathsVector(String path)
    {
        try {
            FileOutputStream outPath = new FileOutputStream(path);
            String output;
            Iterator<Vector<double[]>> it1 = this.BestPaths.iterator();
            while(it1.hasNext()){
                output ="\n\n ----------New ray launched--------- \n";
                outPath.write(output.getBytes());
                Iterator<double[]> it2 = (Iterator<double[]>) it1.next().iterator();
                while(it2.hasNext())
                {
                    double[] PathPoints = (double[])it2.next();
                    output = "\n"+PathPoints[0]+" "+PathPoints[1]+" "+PathPoints[2];
                    outPath.write(output.getBytes());
                }
            }
            outPath.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Path test prints for just one launched ray the test options
     * @param r Room where is the ray traced
     * @param rad Radio's transmitter
     * @param Rx Receiver position
     * @param w Walls in the level having the ray
     */
    private void PathTest(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> w){
        double theta = Math.PI/4;
        double phi = Math.PI/2;

        double ReceiverMargin=5;
        // Receiver creation
        GridPoint pointARx1 = new GridPointImpl(Rx.x-ReceiverMargin, Rx.y);
        GridPoint pointBRx1 = new GridPointImpl(Rx.x+ReceiverMargin, Rx.y);
        GridPoint pointARx2 = new GridPointImpl(Rx.x, Rx.y-ReceiverMargin);
        GridPoint pointBRx2 = new GridPointImpl(Rx.x, Rx.y+ReceiverMargin);
        Wall receiver1 = new WallImpl(pointARx1, pointBRx1);
        Wall receiver2 = new WallImpl(pointARx2, pointBRx2);

        Vector<Wall> receiver = new Vector<Wall>();
        receiver.addElement(receiver1);
        receiver.addElement(receiver2);
        int receiverHeight = (int) Rx.getRxHeight();
        double[] nextPoint = getPath(r.getLevel().getAllobjects(), w, (AccessPointImpl) rad.getParentAP(), theta, phi,-2,receiver,receiverHeight, ReceiverMargin);

        for (int i = 0; i<100; i++){

            double[] point = nextPoint;

            double x0 = point[1];
            double y0 = point[2];

            System.out.println("\n Distance= "+point[0]+" x0= "+point[1]+" y0= "+point[2]+" z0= "+point[3]+" AngleFromNormal= "+point[4]+" ThetaR= "+point[5]+" PhiR= "+point[6]);

            if((point[0]==0)||x0>1500||x0<850||y0<350||y0>1350) System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdQuieto parao!!!!!!!!!!!!!");
            // DIFFERENTIATING THE DIFFERENT WALLS
            if(point[7]>=100){ // Object found
                System.out.print(" Object= "+((EnvObject) r.getLevel().getAllobjects().get((int) ((point[7]/100)-1))).getType());
            }
            else if(point[7]==0) System.out.print(" Hits floor "); // Floor contact
            else if(point[7]==-1) System.out.print(" Reaches ceiling "); // Ceiling contact
            else System.out.print(" Wall= "+(point[7]-1));

            GridPoint nextFromPointXY = new GridPointImpl(point[1],point[2]);
            AccessPointImpl fakeTx = new AccessPointImpl(nextFromPointXY, (int)point[3], r.getLevel());
            nextPoint = getPath(r.getLevel().getAllobjects(), w, fakeTx, point[5], point[6],point[7], receiver,receiverHeight, ReceiverMargin);
        }
    }

    /**
     * To get the intersection point of the ray with the receiver or V-H walls
     * @param wall Wall to check
     * @param FakeTx Access point object with the position of the new transmitter for the next iteration
     * @param theta Angle of the ray's angular launching in theta
     * @param phi Angle of the ray's angular launching in phi
     * @return The new array with the updated information for the new path stored at a position vector
     */
    private double[] getIntersectionPoint(Wall wall, AccessPointImpl FakeTx, double theta, double phi)
    {
        // Initialisation of variables
        double DistanceXY= -1;
        double x0 = 0;
        double y0 = 0;
        double z0 = 0;

        GridPoint IntersectionPoint = new GridPointImpl(-1,-1);
        double returnTheta = theta;
        double AngleOfIncidenceXZ = theta;
        double angleX = Math.PI/2;
        double DistanceXZ = -1;

        GridPoint DeparturePoint = FakeTx.getCoordinates();
        // X1, Y1, Z1 --> Departure point of the ray
        double x1 = DeparturePoint.x;
        double y1 = DeparturePoint.y;
        double z1 = FakeTx.getHeight();
        // X2, Y2, Z2 --> Second point in the ray
        double x2 =(x1+ Math.sin(theta)*Math.cos(phi));
        double y2 =(y1+ Math.sin(theta)*Math.sin(phi));
        // Wall points
        double x3 = wall.getPointB().getX();
        double x4 = wall.getPointA().getX();
        double y3 = wall.getPointB().getY();
        double y4 = wall.getPointA().getY();


        // Special cases evaluation for better minimum distance point search
        if(x1==x2 && x4!=x3) {
            double a2 = (y4-y3)/(x4-x3);
            double b2 = y3-a2*x3;
            y0 = a2*x1+b2;
            x0 = x1;
        }
        else{
            if((x3==x4) && (x1!=x2))
            {
                double a1 = (y2-y1)/(x2-x1);
                double b1 = y1-a1*x1;
                y0 =(a1*x3+b1);
                x0 = x3;
            }
            else{
                if((x3!=x4) && (x1!=x2))
                { // Normal case
                    double a1 = (y2-y1)/(x2-x1);
                    double b1 = y1-a1*x1;
                    double a2 = (y4-y3)/(x4-x3);
                    double b2 = y3-a2*x3;
                    x0 = (b2-b1) / (a1-a2);
                    y0 = a1*x0+b1;
                }
            }
        }
        // For a horizontal wall, y0 is fixed to the wall's y to remove rounding error from the
        // line solution.
        if(y3==y4) y0 = y3;

        // Checking if found point is within the wall's limits
        // AND checking if the reflection point is ahead or back
        if(x0 >= Math.min(x3,x4) && x0 <= Math.max(x3,x4) && y0>=Math.min(y3,y4) && y0<=Math.max(y3,y4)
                && Math.signum(x2-x1)==Math.signum(x0-x1) && Math.signum(y2-y1)==Math.signum(y0-y1))
        {
            IntersectionPoint.setLocation(x0,y0);
            DistanceXY = DeparturePoint.distance(IntersectionPoint);

            if(theta == (Math.PI/2)) {
                DistanceXZ = 0;
                z0 = z1;
            }
            else if (theta < (Math.PI/2)){
                // The vertical rise over the horizontal run is DistanceXY/tan(theta). For example,
                // with theta = pi/4 and a run of 100, the rise is 100.
                DistanceXZ = (DistanceXY / Math.tan(theta));
                z0 = z1+DistanceXZ;
            }
            else if (theta > (Math.PI/2)){
                DistanceXZ = (DistanceXY / Math.tan(Math.PI-theta));
                z0 = z1-DistanceXZ;
            }
        }
        // Checking if new point is between the floor and the ceiling
        if(DistanceXY != -1.0 && z0 > 0.0 && z0 < this.CeilingHeight) {

            double Distance = Math.sqrt(Math.pow(DistanceXY,2)+Math.pow(DistanceXZ,2));

            if (y4 == y3) {
                angleX = 0.0;
            } else if (x4 != x3) {
                angleX = Math.atan((y4 - y3) / (x4 - x3));
            }

            if (theta > Math.PI / 2) {
                // Reflecting off a vertical wall keeps theta unchanged, because the vertical
                // component of the ray does not change sign.
                AngleOfIncidenceXZ = Math.PI / 2 - (Math.PI - theta);
                returnTheta = Math.PI / 2 + AngleOfIncidenceXZ;
            }

            if (theta < Math.PI / 2) {
                AngleOfIncidenceXZ = Math.PI / 2 - theta;
                returnTheta = Math.PI / 2 - AngleOfIncidenceXZ;
            }

            if (theta == Math.PI / 2) {
                returnTheta = theta;
            }

            // This mirrors phi about the wall direction angleX, then brings it into [0, 2pi). For
            // example, a wall at angle 0 and phi = pi/4 gives 7pi/4.
            double returnPhi = (2 * angleX) - phi;
            while (returnPhi < 0) {
                returnPhi += 2 * Math.PI;
            }

            //Calculating the scalar multiplication a.b
            double xNormal = y3 - y0 + x0;
            double yNormal = -(x3 - x0) + y0;
            double zNormal = z0;
            double ab = (xNormal - x0) * (x1 - x0) + (yNormal - y0) * (y1 - y0) + (zNormal - z0) * (z1 - z0); // a*b
            double modamodb = Math.sqrt(Math.pow((xNormal - x0), 2) + Math.pow((yNormal - y0), 2) + Math.pow((zNormal - z0), 2)) * Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y1 - y0), 2) + Math.pow((z1 - z0), 2)); //|a| * |b|
            double AngleOfIncidenceFromNormal = Math.acos(ab / modamodb); // cos(alpha)=(a*b)/(|a|*|b|)
            //AngleFromNormal will be from 0 to Pi/2 rad
            if (AngleOfIncidenceFromNormal > (Math.PI / 2)) { //Just in case is greater than Pi/2 reduce its Pi + data and switch it
                // The angle is folded into [0, pi/2], so it does not matter which way the normal
                // points.
                AngleOfIncidenceFromNormal = Math.PI - AngleOfIncidenceFromNormal;
            }

            double[] returnVariable = {Distance, x0, y0, z0, AngleOfIncidenceFromNormal,returnTheta,returnPhi};
            return(returnVariable);
        }

        double[] Error = {-1.0,-1.0,-1.0,-1.0,-1.0,-1.0,-1.0};
        return(Error);

    }

    /**
     * To get the intersection point of the ray with an object
     * @param object Object to check
     * @param FakeTx Access point object with the position of the new transmitter for the next iteration
     * @param theta Angle of the ray's angular launching in theta
     * @param phi Angle of the ray's angular launching in phi
     * @return The new array with the updated information for the new path stored at a position vector
     */
    private double[] getIntersectionPoint(EnvObject object, AccessPointImpl FakeTx, double theta, double phi){

        //Initialisation of variables
        int Side = 0;
        double DistanceXY = -1;
        double x0 = -1;
        double y0 = -1;
        double z0 = -1;

        GridPoint IntersectionPoint = new GridPointImpl(-1,-1);
        double returnTheta = theta;
        double AngleOfIncidenceXZ = theta;

        GridPoint DeparturePoint = FakeTx.getCoordinates();
        // X1, Y1, Z1 --> Departure point of the ray
        double x1 =(double) DeparturePoint.x;
        double y1 =(double) DeparturePoint.y;
        double z1 =(double) FakeTx.getHeight();
        // X2, Y2, Z2 --> Second point in the ray
        double x2 =(Math.sin(theta)*Math.cos(phi)+x1);
        double y2 =(Math.sin(theta)*Math.sin(phi) +y1);
        double z2 =(Math.cos(theta)+z1);
        // Object points
        double z3 = (double) object.getHeight();
        double[] x3 = new double [object.getObjectSides().size()];
        double[] x4 = new double [object.getObjectSides().size()];
        double[] y3 = new double [object.getObjectSides().size()];
        double[] y4 = new double [object.getObjectSides().size()];
        // minX starts at -1, which acts as an "unset" marker, and maxX starts at 0, so the
        // bounding box assumes non-negative coordinates.
        double maxX = 0.0;
        double minX = -1;
        for(int i = 0; i<object.getObjectSides().size(); i++)
        {
            x3[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointA().getX();
            x4[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointB().getX();
            if(Math.max(x3[i],x4[i])>maxX)
                maxX=Math.max(x3[i],x4[i]);
            if((Math.min(x3[i],x4[i])<minX) || minX==-1)
                minX=Math.min(x3[i],x4[i]);
            y3[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointA().getY();
            y4[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointB().getY();

        }

        // Checking the intersection point with the top face of the object
        boolean PointInsideTop = false;
        // The top face can only be hit by a downward ray. u scales the unit step so that z reaches
        // the object's height z3.
        if(z2<z1){ // If z2 > z1, top face is not possible
            double y0prima;
            double u = (z3-z1)/(z2-z1);
            x0 = x1+(x2-x1)*u;
            y0 = y1+(y2-y1)*u;
            z0 = z3;

            if((x0 > minX) && (x0 < maxX)){ // If its inside the max and min X values of the object check where it stands in relation with the top face sides
                for(int i = 0; i<object.getObjectSides().size(); i++)
                {
                    if(x4[i]!=x3[i]){
                        // There could be a case where the ray is a vertical line, x2-x1 == 0, but the point is outside, not controlled
                        if(y3[i]==y4[i]){
                            y0prima=y3[i];
                        }
                        else{
                            double a2 = (y4[i] - y3[i]) / (x4[i] - x3[i]);
                            double b2 = y3[i] - a2 * x3[i];
                            y0prima = a2*x0+b2; // Limits of the side of the object
                        }
                        if((y0prima >= y0) && ((x0 >= Math.min(x3[i], x4[i]) && (x0 <= Math.max(x3[i], x4[i]))))){
                            // This is an odd-even crossing count along +y. An odd number of side
                            // crossings at or above y0 means the point lies inside the top
                            // polygon.
                            PointInsideTop=!PointInsideTop;
                        }
                    }
                }
            }
        }
        if(PointInsideTop && ((Math.signum(x2-x1)==Math.signum(x0-x1)) && (Math.signum(y2-y1)==Math.signum(y0-y1)))){ // Check front beam
            // Verification of human case
            if(object.getType().equalsIgnoreCase("Human")) Side = 99;
            // Calculating the distance of the intersection point
            GridPoint IntersectionPointXY = new GridPointImpl(x0,y0);
            DistanceXY = DeparturePoint.distance(IntersectionPointXY);
            // The top face is only reached by downward rays, so the vertical drop is
            // DistanceXY/tan(pi-theta).
            double DistanceXZ = (DistanceXY / Math.tan(Math.PI-theta));
            double Distance = Math.sqrt(Math.pow(DistanceXY,2)+Math.pow(DistanceXZ,2));

            // Calculating alpha'' = theta'' - pi/2 (Incidence angle w.r.t. the normal) -> Ai' = pi/2 - theta - alphai'
            AngleOfIncidenceXZ = (-(Math.PI/2) + theta);
            // For a downward theta, this returns pi minus theta, which reverses the vertical
            // direction at the horizontal top face, while phi is kept.
            returnTheta = Math.PI/2 - AngleOfIncidenceXZ;
            // Calculating phi'
            double returnPhi = phi; // with top face case
            // Normal of flat top face is (0,0,1)
            double xNormal = (double) x0;
            double yNormal =(double) y0;
            double zNormal = (double) z0+1; //AngleFromNormal is 0 for (0,0,1)
            double ab = ((xNormal - x0)*(x1 - x0)+(yNormal - y0)*(y1 - y0)+(zNormal - z0)*(z1 - z0)); // a*b
            double modamodb = Math.sqrt(Math.pow((xNormal - x0),2)+Math.pow((yNormal - y0),2)+Math.pow((zNormal - z0),2))*Math.sqrt(Math.pow((x1 - x0),2)+Math.pow((y1 - y0),2)+Math.pow((z1 - z0),2)); //|a| * |b|
            double AngleOfIncidenceFromNormal = Math.acos(ab/modamodb); // cos(alpha)=(a*b)/(|a|*|b|)
            //AngleFromNormal will be from 0 to Pi/2 rad
            if(AngleOfIncidenceFromNormal>(Math.PI/2)){ //Just in case is greater than Pi/2 reduce its Pi + data and switch it
                AngleOfIncidenceFromNormal=Math.PI-AngleOfIncidenceFromNormal;
            }

            double[] returnVariable = {Distance, x0, y0, z0, AngleOfIncidenceFromNormal, returnTheta, returnPhi, Side}; // Int stands for the side position
            return(returnVariable);
        }

        // Checking all the lateral sides of the object
        for(int i = 0; i<object.getObjectSides().size(); i++)
        {
            // Check case if x1=x2 and x4[i]!=x3[i]
            if(x1==x2 && x4[i]!=x3[i]){
                double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
                double b2 = y3[i]-a2*x3[i];
                y0 = a2*x1+b2;
                x0 = x1;
            }
            else{
                // Check case if x3[i]==x4[i] and x1!=x2
                if((x3[i]==x4[i]) && (x1!=x2))
                {
                    double a1 = (y2-y1)/(x2-x1);
                    double b1 = y1-a1*x1;
                    y0 =(a1*x3[i]+b1);
                    x0 = x3[i];
                }
                else{
                    // Check case if x3[i]!=x4[i] and x1!=x2
                    if((x3[i]!=x4[i]) && (x1!=x2))
                    {
                        double a1 = (y2-y1)/(x2-x1);
                        double b1 = y1-a1*x1;
                        double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
                        double b2 = y3[i]-a2*x3[i];
                        x0 = (b2-b1) / (a1-a2);
                        y0 = a1*x0+b1;
                    }
                }
            }
            if(y3[i]==y4[i]) {
                y0 = y3[i];
            }

            // Condition for the hit to happen: point within the side's limits and ahead of the ray
            if(x0 >= Math.min(x3[i],x4[i]) && x0 <= Math.max(x3[i],x4[i]) && y0>=Math.min(y3[i],y4[i]) && y0<=Math.max(y3[i],y4[i]) && Math.signum(x2-x1)==Math.signum(x0-x1) && Math.signum(y2-y1)==Math.signum(y0-y1))
            {
                GridPoint IntersectionPointAux = new GridPointImpl(x0,y0);
                // Calculation of the distance between starting point to the intersection with the object
                double DistanceAux = DeparturePoint.distance(IntersectionPointAux);

                // Among all the sides that are hit, the nearest one in the horizontal plane is
                // chosen.
                if(DistanceAux<DistanceXY || DistanceXY==-1){
                    IntersectionPoint.setCoordinates(IntersectionPointAux);
                    DistanceXY=DistanceAux;
                    Side = i;
                }
            }

        }

        //End of all the sides checking, first check if DistanceXY ==-1
        if(DistanceXY == -1.0){
            double[] returnError = {-1.0,-1.0,-1.0,-1.0,-1.0,-1.0,-1.0,-1.0};
            return(returnError);
        }

        // Height of the intersection point with the side
        double DistanceXZ = -1;
        if(theta == (Math.PI/2)) {
            DistanceXZ = 0;
            z0 = z1;
        }
        else if (theta < (Math.PI/2)){
            DistanceXZ = DistanceXY / Math.tan(theta);
            z0 = z1+DistanceXZ;
        }
        else if (theta > (Math.PI/2)){
            DistanceXZ = DistanceXY/ Math.tan(Math.PI-theta);
            z0 = z1-DistanceXZ;
        }

        double AngleOfIncidenceFromNormal = 0.0;
        double angleX = Math.PI/2;
        // Checking if new point is inside the height of the object
        if(z0 <= z3 && z0>0.0) {
            double Distance = Math.sqrt(Math.pow(DistanceXY,2)+Math.pow(DistanceXZ,2));

            if(y4[Side]==y3[Side]) {
                angleX=0;
            } else if(x4[Side]!=x3[Side]) {
                angleX = Math.atan((y4[Side]-y3[Side])/(x4[Side]-x3[Side]));
            }
            if (theta>Math.PI/2){
                AngleOfIncidenceXZ= Math.PI/2-(Math.PI-theta);
                returnTheta = Math.PI/2+AngleOfIncidenceXZ;
            }
            if(theta<Math.PI/2){
                AngleOfIncidenceXZ=Math.PI/2-theta;
                returnTheta = Math.PI/2-AngleOfIncidenceXZ;
            }
            if(theta==Math.PI/2){
                    returnTheta=theta;
            }
            double returnPhi = (2*angleX)-phi;
            while(returnPhi<0){
                returnPhi+=2*Math.PI;
            }

            //Calculating the scalar multiplication a.b
            x0 = IntersectionPoint.x;
            y0 = IntersectionPoint.y;
            double xNormal =y3[Side]-y0+x0;
            double yNormal =-(x3[Side]-x0)+y0;
            double zNormal =z0;
            double ab = ((xNormal - x0)*(x1 - x0)+(yNormal - y0)*(y1 - y0)+(zNormal - z0)*(z1 - z0)); // a*b
            double modamodb = Math.sqrt(Math.pow((xNormal - x0),2)+Math.pow((yNormal - y0),2)+Math.pow((zNormal - z0),2))*Math.sqrt(Math.pow((x1 - x0),2)+Math.pow((y1 - y0),2)+Math.pow((z1 - z0),2)); //|a| * |b|
            AngleOfIncidenceFromNormal = Math.acos(ab/modamodb); // cos(alpha)=(a*b)/(|a|*|b|)
            //AngleFromNormal will be from 0 to Pi/2 rad
            if(AngleOfIncidenceFromNormal>(Math.PI/2)){ //Just in case is greater than Pi/2 reduce its Pi + data and switch it
                AngleOfIncidenceFromNormal=Math.PI-AngleOfIncidenceFromNormal;
            }

            // Here x and y come from IntersectionPoint, which is the nearest side, and x0 and y0
            // were set from it above.
            double[] returnVariable = {Distance, IntersectionPoint.x, IntersectionPoint.y, z0, AngleOfIncidenceFromNormal, returnTheta, returnPhi,Side}; // Last value is the side number
            return(returnVariable);

        }
        double[] returnError = {-1.0,-1.0,-1.0,-1.0,-1.0,-1.0,-1.0,-1.0};
        return(returnError);
    }

    /**
     * Finds the next element hit by the ray and the reflected ray's variables
     * @param objects Object array with the ray's room objects
     * @param w Walls in the level having the ray
     * @param FakeTx Access point object with the position of the new transmitter for the next iteration
     * @param theta Angle of the ray's angular launching in theta
     * @param phi Angle of the ray's angular launching in phi
     * @param PreviousElement Element the ray departs from
     * @param Receiver Trial waltypes in the level having the ray
     * @param ReceiverHeight Height of the receiver
     * @param ReceiverMargin Error margin matching ray and receiver
     * @return New path array
     */
    private double[] getPath(Vector<EnvObject> objects, Vector<Wall> w, AccessPointImpl FakeTx, double theta, double phi, double PreviousElement, Vector<Wall> Receiver, int ReceiverHeight, double ReceiverMargin)
    {
        double[] nextPointAux = {-1.0, -1.0, -1.0, -1.0, -1.0, -1.0, -1.0, -1.0}; //Initialize variable
        double[] nextPoint = {-1.0, -1.0, -1.0, -1.0, -1.0, -1.0, -1.0, -1.0}; //Initialize variable

        // Initialisation of the variables
        double Distance = -1;
        double reflectedPhi = -1;
        double reflectedTheta = -1;
        double PreviousNObject = -1; //Initialisation of the element number, changes for objects
        double NumberOfElement = 0;  //Initialisation of the number of wall with which it intersects, variable for return

        if(PreviousElement>=100){
            // This decodes the object index from the code of the previous element, so a ray
            // leaving an object does not hit the same object again at once.
            PreviousNObject=(int) PreviousElement/100-1; // Object number when found
        }

        // FILTERING THE WALLS & ELEMENTS ON THE MAP
        for(int i = 0; i<w.size(); i++) // Checking the walls
        {
            // Walls are stored as index+1, so the wall the ray just left is skipped. On a skipped
            // index, nextPointAux still holds the previous result.
            if(PreviousElement-1!=i) { // Checking the possible intersection points with the wall, skipping the previous one
                nextPointAux = getIntersectionPoint(w.get(i), FakeTx, theta, phi);
            }

            if(((nextPointAux[0] < Distance) || Distance == -1) && (nextPointAux[0] != -1)) { // Avoided in first iteration when Distance = -1, valid point
                nextPoint = nextPointAux;
                Distance = nextPoint[0];
                NumberOfElement = i+1; //Results goes from 1,2,....  Floor=0, Ceiling=-1
            }
        }

        for(int i = 0; i<objects.size(); i++) // Checking the objects on the map
        {
            if(PreviousNObject!=i) { // Checking the possible intersection points with the object, skipping the previous one
                nextPointAux = getIntersectionPoint(objects.get(i), FakeTx, theta, phi);
            }

            if(((nextPointAux[0] < Distance) || Distance == -1) && (nextPointAux[0] != -1)) { // Avoided in first iteration when Distance = -1, valid point
                nextPoint = nextPointAux;
                Distance = nextPoint[0];
                // The object code packs the object index and the side index, for example object 1,
                // side 3 gives 203.
                NumberOfElement = ((i+1)*100)+nextPointAux[7]; //Results goes from 100,200,....
            }
        }

        for(int i = 0; i<Receiver.size(); i++)  // Checking the receiver
        {
            nextPointAux = getIntersectionPoint(Receiver.get(i), FakeTx, theta, phi);
            // To check if z0 is in the Receiver
            if(((nextPointAux[0] < Distance) || Distance == -1) && (nextPointAux[0] != -1) && nextPointAux[3]<ReceiverHeight+ReceiverMargin && nextPointAux[3]>ReceiverHeight-ReceiverMargin) {
                nextPoint = nextPointAux;
                Distance = nextPoint[0];
                NumberOfElement = 99; //Receiver
            }
        }

        // No wall, object or receiver hit: the ray goes to the floor or the ceiling
        if(Distance == -1){
            GridPoint DeparturePoint = FakeTx.getCoordinates();

            double x0 = -1;
            double y0 = -1;
            double z0 = -1;
            double AngleOfIncidenceFromNormal = 0;

            double x1 =(double) DeparturePoint.x;
            double y1 =(double) DeparturePoint.y;
            double z1 =(double) FakeTx.getHeight();
            double x2 =(Math.sin(theta)*Math.cos(phi)+x1);
            double y2 =(Math.sin(theta)*Math.sin(phi) +y1);
            double z2 =(Math.cos(theta)+z1);

            // Checking next point, could hit the ceiling or the floor depending on the angle
            if(theta > Math.PI/2 && PreviousElement!=0){ // Ray hits the floor
                double AngleOfIncidenceXZ = -Math.PI/2+theta;
                reflectedTheta = Math.PI/2-AngleOfIncidenceXZ;
                NumberOfElement = 0;

                // (x1, y1, z1) z1 height of the AP, z0=0 intersection of the ray with the floor
                double u = (0 - z1) / (z2 - z1);
                x0 = x1 + (x2 - x1) * u;
                y0 = y1 + (y2 - y1) * u;
                z0 = 0;

                GridPoint IntersectionPointXY = new GridPointImpl(x0,y0);
                double DistanceXY = DeparturePoint.distance(IntersectionPointXY);
                double DistanceXZ = z1;
                Distance = Math.sqrt(Math.pow(DistanceXY,2)+Math.pow(DistanceXZ,2));

                double xNormal =x0;
                double yNormal =y0;
                double zNormal = z0+1; //AngleFromNormal is 0 for (0,0,1)
                double ab = ((xNormal - x0)*(x1 - x0)+(yNormal - y0)*(y1 - y0)+(zNormal - z0)*(z1 - z0)); // a*b
                double modamodb = Math.sqrt(Math.pow((xNormal - x0),2)+Math.pow((yNormal - y0),2)+Math.pow((zNormal - z0),2))*Math.sqrt(Math.pow((x1 - x0),2)+Math.pow((y1 - y0),2)+Math.pow((z1 - z0),2)); //|a| * |b|
                AngleOfIncidenceFromNormal = Math.acos(ab/modamodb); // cos(alpha)=(a*b)/(|a|*|b|)
                //AngleFromNormal will be from 0 to Pi/2 rad
                if(AngleOfIncidenceFromNormal>(Math.PI/2)){ //Just in case is greater than Pi/2 reduce its Pi + data and switch it
                    AngleOfIncidenceFromNormal=Math.PI-AngleOfIncidenceFromNormal;
                }
                reflectedPhi=phi;
            }
            else if(theta < Math.PI/2 && PreviousElement!=-1) // Ray hits the ceiling
            { // Checking ceiling
                double AngleOfIncidenceXZ = Math.PI / 2 - theta;
                reflectedTheta = Math.PI / 2 + AngleOfIncidenceXZ;
                NumberOfElement = -1;

                // (x1, y1, z1) z1 height of the AP, z0=CeilingHeight intersection of the ray with ceiling
                double u = (CeilingHeight - z1) / (z2 - z1);
                x0 = x1 + (x2 - x1) * u;
                y0 = y1 + (y2 - y1) * u;
                z0 = CeilingHeight;

                GridPoint IntersectionPointXY = new GridPointImpl(x0, y0);
                double DistanceXY = DeparturePoint.distance(IntersectionPointXY);
                double DistanceXZ = z0 - z1;
                Distance = Math.sqrt(Math.pow(DistanceXY, 2) + Math.pow(DistanceXZ, 2));

                double xNormal = x0;
                double yNormal = y0;
                double zNormal = z0 - 1; //AngleFromNormal is 0 for (0,0,z0-1)
                double ab = ((xNormal - x0) * (x1 - x0) + (yNormal - y0) * (y1 - y0) + (zNormal - z0) * (z1 - z0)); // a*b
                double modamodb = Math.sqrt(Math.pow((xNormal - x0), 2) + Math.pow((yNormal - y0), 2) + Math.pow((zNormal - z0), 2)) * Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y1 - y0), 2) + Math.pow((z1 - z0), 2)); //|a| * |b|
                AngleOfIncidenceFromNormal = Math.acos(ab / modamodb); // cos(alpha)=(a*b)/(|a|*|b|)
                //AngleFromNormal will be from 0 to Pi/2 rad
                if (AngleOfIncidenceFromNormal > (Math.PI / 2)) { //Just in case is greater than Pi/2 reduce its Pi + data and switch it
                    AngleOfIncidenceFromNormal = Math.PI - AngleOfIncidenceFromNormal;
                }
                reflectedPhi=phi;
            }

            // If theta is exactly pi/2, or if the ray would hit the surface it just left, all
            // fields stay at -1 with the element code 0 or -2 unchanged.
            nextPoint[0]= Distance;
            nextPoint[1]= x0;
            nextPoint[2]= y0;
            nextPoint[3]= z0;
            nextPoint[4]= AngleOfIncidenceFromNormal;
            nextPoint[5]= reflectedTheta;
            nextPoint[6]= reflectedPhi;

        }
        // Vector Point
        //  0        , 1, 2,    3,      4,              5,     6,      7
        // Distance, x0, y0, Height, AngleFromNormal, ThetaR, PhiR, ElementType(Integer that determines next beam step)
        double[] returnVariable = {nextPoint[0],nextPoint[1],nextPoint[2],nextPoint[3],nextPoint[4],nextPoint[5],nextPoint[6],NumberOfElement};
        return returnVariable;
    }

    /**
     * Calculation of loss due to a reflection on a single human
     * @param previousPoint The ray's previous current point (found object on the ray's path)
     * @param point New reflected point taking into account the human
     * @return The new array with the updated information for the new path stored at a position vector
     */
    private double[] getLossHuman(double[] previousPoint, double[] point){ //Previous point contains the NO human updated properties

        int NHuman = (int) ((point[7]/100)-1);
        int NSide = (int)(point[7])-((NHuman+1)*100);

        // The default loss of 20 dB is kept unless one of the three branches below replaces it,
        // although every branch does so.
        double HumanLoss = 20;
        double d = point[0];

        boolean previousHuman=false;

        // Checking if it really enters the human again
        if((previousPoint[7]>=100) && ((RoomObjects.get((int) ((previousPoint[7]/100)-1))).getType().equalsIgnoreCase("human"))){ //Checks if the previous element hit was also a human
            previousHuman=true;
        }

        // Creation of FakeTx at the point intersection with the object/human
        GridPoint coordinates = new GridPointImpl(point[1],point[2]);
        AccessPointImpl FakeTx = new AccessPointImpl();
        FakeTx.setCoordinates(coordinates);
        FakeTx.setHeight((int)point[3]);

        // Checking the first possible point after ray's refraction inside the human
        double[] nextPoint = getPath(RoomObjects, w, FakeTx, previousPoint[5], previousPoint[6], ((NHuman+1)*100), receiver, receiverHeight, ReceiverMargin);

        d=point[0]+nextPoint[0];

        // Launching the back ray, passing through the person
        GridPoint coordinatesBackwards = new GridPointImpl(nextPoint[1], nextPoint[2]);
        // The backward ray reverses the incoming direction (pi-theta, phi-pi) and starts from the
        // next hit, to find which side of the human it re-enters through.
        double thetaBackwards=Math.PI-previousPoint[5];
        double phiBackwards=(previousPoint[6]-Math.PI);
        while(phiBackwards<0){
            phiBackwards+=2*Math.PI;
        }

        // Calculating the ray's backwards reflection to check the person's thickness on it
        AccessPointImpl FakeTxBackwards = new AccessPointImpl();
        FakeTxBackwards.setCoordinates(coordinatesBackwards);
        FakeTxBackwards.setHeight((int)nextPoint[3]);
        double[] IntersectionPointBackwards = getIntersectionPoint(RoomObjects.get(NHuman), FakeTxBackwards, thetaBackwards, phiBackwards);

        // If the backward ray reaches the same side that the forward ray entered, the ray is
        // treated as blocked.
        if(((NHuman+1)*100+IntersectionPointBackwards[7])==point[7]){ // Backwards ray hits the same side: the ray is blocked
            // Reflection loss on the first side of the human
            double[] nextPointHumanBlock = {point[0],point[1],point[2],point[3],point[4],point[5],point[6],Math.PI,ModelObject60GHz.getRLossTable(((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(0)).getMaterial(),(double)point[4],false)};
            return nextPointHumanBlock;

        } else if(NSide!=99 && previousHuman==false){
            //Two ray model penetration starts
            double D2h1 = Math.sqrt(Math.pow(this.distance(previousPoint[1],previousPoint[2],point[1],point[2]),2)+Math.pow((RoomObjects.get(NHuman).getHeight()-previousPoint[3]),2));
            double D1h1 = Math.sqrt(Math.pow(this.distance(nextPoint[1],nextPoint[2],point[1],point[2]),2)+Math.pow((RoomObjects.get(NHuman).getHeight()-nextPoint[3]),2));
            // Assuming no movement parameter
            double Fh1= Math.atan((Math.PI/2)*Math.sqrt((Math.PI/lambda)*(D1h1+D2h1-d)))/Math.PI;
            if(Double.isNaN(Fh1)) Fh1=0.0;

            double D2h2 = Math.sqrt(Math.pow(this.distance(previousPoint[1],previousPoint[2],point[1],point[2]),2)+Math.pow(previousPoint[3],2));
            double D1h2 = Math.sqrt(Math.pow(this.distance(nextPoint[1],nextPoint[2],point[1],point[2]),2)+Math.pow(nextPoint[3],2));
            // Assuming no movement parameter
            double Fh2= Math.atan((Math.PI/2)*Math.sqrt((Math.PI/lambda)*(D1h2+D2h2-d)))/Math.PI;
            if(Double.isNaN(Fh2)) Fh2=0.0;

            double D2w1 = Math.sqrt(Math.pow(this.distance(previousPoint[1],previousPoint[2],((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointB().getX(),((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointB().getY()),2)+Math.pow((point[3]-previousPoint[3]),2)); //Catheters are: distance and difference of heights
            double D2w2 = Math.sqrt(Math.pow(this.distance(previousPoint[1],previousPoint[2],((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointA().getX(),((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointA().getY()),2)+Math.pow((point[3]-previousPoint[3]),2));
            double D1w1 = Math.sqrt(Math.pow(this.distance(nextPoint[1],nextPoint[2],((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointB().getX(),((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointB().getY()),2)+Math.pow((nextPoint[3]-point[3]),2));
            double D1w2 = Math.sqrt(Math.pow(this.distance(nextPoint[1],nextPoint[2],((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointA().getX(),((ObjectSideImpl) RoomObjects.get(NHuman).getObjectSides().get(NSide)).getPointA().getY()),2)+Math.pow((nextPoint[3]-point[3]),2));
            // Assuming no movement parameter
            double Fw1= Math.atan((Math.PI/2)*Math.sqrt((Math.PI/lambda)*(D1w1+D2w1-d)))/Math.PI;
            if(Double.isNaN(Fw1)) Fw1=0.0;
            double Fw2= Math.atan((Math.PI/2)*Math.sqrt((Math.PI/lambda)*(D1w2+D2w2-d)))/Math.PI;
            if(Double.isNaN(Fw2)) Fw2=0.0;

            // The loss combines the vertical edges (top and floor) and the horizontal edges (the
            // two ends of the side) as -20*log10(1 - (Fh1+Fh2)*(Fw1+Fw2)).
            HumanLoss=-20*Math.log10(1-(Fh1+Fh2)*(Fw1+Fw2));

        } else { //Calculating knife edge
            double d1= point[0]; //Distance AP to human
            double d2= nextPoint[0]; // Distance human to Rx
            double h = 0;
            double F = 1;

            // Height of the human above the backwards intersection point
            h = RoomObjects.get(NHuman).getHeight()-IntersectionPointBackwards[3];
            // This is the Fresnel-Kirchhoff parameter v = h*sqrt(2(d1+d2)/(lambda*d1*d2)), with h
            // the height of the human above the exit point.
            double v= h*Math.sqrt((2*(d1+d2))/(lambda*d1*d2));
            // The piecewise knife-edge approximation is applied in this order, so that the v<1
            // case overrides the middle formula. For example, v = 0 gives F = 0.5, which is 6 dB.
            if(v<=2.4) {
                F = 0.4-Math.sqrt(0.1184 - Math.pow((0.38 - 0.1 * v), 2));
            }
            if(v<1){
                F = 0.5*Math.exp(-0.95*v);
            }
            if(v>2.4){
                F = ((double)(0.225))/v;
            }
            HumanLoss = -20*Math.log10(F);

            }

        double[] nextPointHumanBlock = {d,nextPoint[1],nextPoint[2],nextPoint[3],nextPoint[4],nextPoint[5],nextPoint[6],nextPoint[7],HumanLoss}; // Last value is the human loss
        return nextPointHumanBlock;
    }

    @Override
    public double calculateMaxDist(double min_P_req, TxRadioImpl rad, int txheight, int rxheight, ReceiverCardImpl rectype) {
        return 0;
    }

    @Override
    public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
        return 0;
    }

    @Override
    public double getFreq() {
        return 0;
    }

    @Override
    public void setShadowingMargin(double shad_margin) {

    }

    @Override
    public void setFadingMargin(double fade_margin) {

    }

    @Override
    public void setInterferenceMargin(double interference_margin) {

    }

    @Override
    public double getTotalMargin(double dist) {
        return 0;
    }

    @Override
    public double getMaxPL(double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
        return 0;
    }

}
