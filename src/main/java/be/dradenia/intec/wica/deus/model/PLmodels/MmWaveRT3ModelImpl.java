/*
 * Estimates indoor path loss between a transmitter and a grid point by launching rays in the
 * horizontal plane and bouncing them off walls and object sides. calculate_Pathloss sweeps the
 * azimuth in IncrementPhi steps. For each ray, getPath asks both getIntersectionPoint overloads
 * and a small receiver cross for the nearest hit, a table reflection loss is added per bounce, and
 * the ray origin moves there. When a ray ends, its elevation comes from the total horizontal
 * length and the Tx-Rx height gap; CheckPath lifts every bounce to 3D and rejects paths that leave
 * the floor-ceiling range or pass over an object, and rays that reached the receiver get
 * free-space loss added. Accepted paths are kept in the static BestPaths, sorted by loss, thinned
 * of near-duplicates and capped at MaxBestPaths.
 */
package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.EnvObject;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.RayTracer;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.ModelObject60GHz;
import be.dradenia.intec.wica.deus.model.impl.ObjectSideImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class MmWaveRT3ModelImpl implements RayTracer {
    private double freq_MHz; // 60GHz for instance
    /**
     * Upper bound for the height of every bounce point in CheckPath; compared in the same units as
     * the Tx and Rx heights.
     */
    private int CeilingHeight;
    /**
     * Half length of each arm of the receiver cross built around Rx; a ray counts as received when
     * it crosses either arm.
     */
    private double ReceiverMargin;
    /**
     * Cap on the summed reflection loss of a ray, checked before each new segment; free-space loss
     * is added only after tracing, so it does not count toward this cap.
     */
    private double maxLoss;
    private int MaxBestPaths; // Number of paths to store 
    private double IncrementTheta; // Theta step
    private double IncrementPhi; // Phi step
    private int maxIt; // Number of maximum iterations
    /**
     * Static, so the value from the most recent constructor call applies to every instance.
     */
    private static boolean SkipLoSGP; // Skip Geometrical Pathloss if there is LoS
    private double NPersons;
    private double m;
    private double c;
    private boolean pPolarisation;

    /**
     * Each entry is one path: row 0 holds loss, 3D distance, theta from the Z axis and launch phi;
     * the later rows hold x, y, height and element code of each point from Tx to the end. Static,
     * so all instances share it and each constructor replaces it.
     */
    public static Vector<Vector<double[]>> BestPaths;

    /**
     * MmWaveRT3ModelImpl implementation
     * freq_MHz : in MHz
     */
    public MmWaveRT3ModelImpl(double freq_MHz, double ReceiverMargin, double maxLoss, int MaxBestPaths, double IncrementTheta, double IncrementPhi, int maxReflections, boolean SkipLoSGP, boolean pPolarisation, int ceilingHeight){
        this.CeilingHeight=ceilingHeight;
        this.freq_MHz=freq_MHz;
        this.ReceiverMargin=ReceiverMargin;
        this.maxLoss=maxLoss;
        this.MaxBestPaths=MaxBestPaths;
        this.IncrementTheta=IncrementTheta;
        this.IncrementPhi=IncrementPhi;
        this.pPolarisation=pPolarisation;
        this.maxIt = maxReflections;
        this.SkipLoSGP=SkipLoSGP;
        // One extra slot because a new path is appended before the list is trimmed back to
        // MaxBestPaths.
        BestPaths = new Vector(MaxBestPaths+1);
    }
    // the best path is the first component
	@Override
	public Vector<Vector<double[]>> getPaths(){return BestPaths;}

    /**
     * Plain 2D Euclidean distance; the parameters are reused to hold the X and Y differences.
     */
    public double distance(double x1, double y1, double x2, double y2){
        x1=x1-x2;
        y1=y1-y2;
        return Math.sqrt((x1*x1)+(y1*y1));
    }
    /** This is the main function. It calculates the best path (lower path loss)
     * inputs: Tx, Rx, walls.
     */
    @Override
    public double calculate_Pathloss(Room r,TransTxRadioImpl rad, GridPoint Rx,Vector<Wall> w, Trajectory posbestpath, double max_PL) {
        // Local Variables Initialization
        BestPaths.removeAllElements();
        int It = 0; // Number of iteration
        double Theta = 0; 
        double Phi = 0;
        // Wavelength in cm: for 60000 MHz, 3e8 / 6e10 = 0.005 m, times 100 gives 0.5 cm, so
        // distances must be in cm for the free-space term to be consistent.
        double lambda = 3*Math.pow(10,8)/(this.freq_MHz*Math.pow(10,6))*100; // From m to cm
        // Free-space loss below is 20*log10(fourpilambda*d); with lambda 0.5 cm and d 500 cm that
        // is 20*log10(12566), about 82 dB.
        double fourpilambda = 4*Math.PI/lambda;
        // Moving ray origin: reset to the real Tx for each launch and moved to each bounce point,
        // so every intersection is measured from the current segment start.
        AccessPointImpl fakeTx = new AccessPointImpl();
        double Loss = 0; // Total Pathloss
        double realTxX = rad.getParentAP().getCoordinates().x; // Real Tx X
        double realTxY = rad.getParentAP().getCoordinates().y; // Real Tx Y
        double realTxZ = rad.getParentAP().getHeight(); // Real Tx height
        GridPoint realTxCoordinates = new GridPointImpl(realTxX,realTxY);
        // The height is cast to int, so a fractional AP height is truncated here and in fakeTx.
        realTxCoordinates.setRxHeight((int) realTxZ);
        double d = 0;
        Vector<EnvObject> RoomObjects = r.getLevel().getAllobjects();
        // The level's extra walls are added to a copy, so the caller's wall vector stays as it is.
        w = new Vector<Wall>(w);
        w.addAll(r.getLevel().getExtraWalls());
        
        double TotalDistance2D = 0;
        double TotalDistance3D = 0; // Distance
        // Hit record from getPath: distance, x, y, incidence angle from the normal, outgoing phi,
        // element code. Code 0 marks the Tx start and also a miss.
        double[] point ={-1, -1, -1, -1, -1, -1}; //  The last element is  if point is of Object (>=100), Rx (=99) or wall
        // Two crossing segments of length 2*ReceiverMargin centred on Rx, one along X and one
        // along Y; they are traced like walls and report code 99.
        GridPoint pointARx1 = new GridPointImpl(Rx.x-ReceiverMargin,Rx.y); // New Receiver (horizontal X)
        GridPoint pointBRx1 = new GridPointImpl(Rx.x+ReceiverMargin,Rx.y); // New Receiver (horizontal X)
        GridPoint pointARx2 = new GridPointImpl(Rx.x,Rx.y-ReceiverMargin); // New Receiver (horizontal Y)
        GridPoint pointBRx2 = new GridPointImpl(Rx.x,Rx.y+ReceiverMargin); // New Receiver (horizontal Y)
        Wall receiver1 = new WallImpl(pointARx1,pointBRx1);
        Wall receiver2 = new WallImpl(pointARx2,pointBRx2);
        Vector<Wall> receiver = new Vector();
        receiver.addElement(receiver1);
        receiver.addElement(receiver2);
        int receiverHeight = Rx.getRxHeight();
        // Check simple if there is LoS (only direct path)
        if (SkipLoSGP){
            boolean LoS = true;
            // Walls crossed by the straight Tx-Rx line; together with the object test it decides
            // whether the shortcut is taken.
            Vector<Wall> wallsinter = rad.getParentAP().determineWallsTxRx(Rx,w,true);
            Iterator<EnvObject> ObjIt = RoomObjects.iterator();
            while (ObjIt.hasNext()){
                // Any object crossing the direct line blocks LoS; the loop keeps going but the
                // flag stays false.
                if (ObjIt.next().intersectsWith(rad.getParentAP(), Rx)){
                    LoS = false;
                }
            }
            if (LoS && wallsinter.isEmpty()){ // If there is LoS returns only the direct path (it saves time)
                Vector<double[]> OnlyPath = new Vector(1);
                // 3D distance from the horizontal AP-Rx distance and the height difference.
                d = Math.sqrt( Math.pow(rad.getParentAP().distance(Rx),2)+ Math.pow(Rx.getRxHeight()-realTxZ,2));
                double[] PathlossInfo = new double[4]; // 0 - Pathloss; 1-Distance; 2-Theta; 3-Phi
                double[] TxPoint = new double[4]; // 0 - x; 1-y; 2-Height; 3-Element
                double[] RxPoint = new double[4]; // Same that Tx
                // Signed offset along X from Tx to Rx; with the Y offset it gives the azimuth.
                double cathetusPhi = Rx.x-realTxCoordinates.x;
				// Horizontal distance and 3D distance, in the vertical plane through Tx and Rx.
				double cathetusTheta = rad.getParentAP().distance(Rx);
				double distanceXZ = d;
				double theta = -1;
				// acos(horizontal/3D) is the elevation angle and theta is measured from +Z, so a
				// higher Tx points below horizontal. E.g. horizontal 400, height gap 300, d 500:
				// acos(0.8) = 0.644, theta = pi/2 + 0.644 = 2.214 when Tx is higher.
				if (realTxZ>Rx.getRxHeight()){
					theta = Math.PI/2+Math.acos(cathetusTheta/distanceXZ);
				}else{
					theta = Math.PI/2-Math.acos(cathetusTheta/distanceXZ);
				}
                // Only free-space loss; no reflection loss applies to the direct path.
                PathlossInfo[0] = (20*Math.log10(fourpilambda*d));
                PathlossInfo[1] = d;
                PathlossInfo[2] = (theta);
                // Launch azimuth from +X in [0, 2*pi), as the traced rays store it.
                double phi = Math.atan2(Rx.y-realTxCoordinates.y, cathetusPhi);
                // E.g. an Rx offset of (-1, -1) gives atan2 = -3*pi/4, stored as 5*pi/4.
                PathlossInfo[3] = (phi<0) ? phi+2*Math.PI : phi;
                TxPoint[0] = realTxCoordinates.x;
                TxPoint[1] = realTxCoordinates.y;
                TxPoint[2] = realTxZ;
                // Code 0 marks the Tx and 99 the receiver, the same codes traced paths use.
                TxPoint[3] = 0;
                RxPoint[0] = Rx.x;
                RxPoint[1] = Rx.y;
                RxPoint[2] = Rx.getRxHeight();
                RxPoint[3] = 99;
                OnlyPath.add(PathlossInfo);
                OnlyPath.add(TxPoint);
                OnlyPath.add(RxPoint);
                BestPaths.add(OnlyPath);
                // Returns the loss of the single stored path; the ray sweep is not run.
                return BestPaths.get(0).get(0)[0];
            }
        }
        // One ray per azimuth step; Phi is also the launch angle later used to spot duplicate
        // paths.
        while (Phi<2*Math.PI){    // All angle space
            double initialPhi = Phi;
            fakeTx.setCoordinates(realTxCoordinates);
            fakeTx.setHeight((int)realTxZ);
            boolean HitsReceiver = false; // Turns true when hits the receiver
            // Start record: zero distance, Tx x and y, launch phi as the outgoing angle, and code
            // 0 so getPath skips no wall or object.
            point[0] = 0; point[1] = fakeTx.getCoordinates().x; point[2] = fakeTx.getCoordinates().y; point[4] = Phi; point[5] = 0;
            int NObject;
            TotalDistance2D = 0;
            Loss = 0;
            Vector <double[]> Path = new Vector();
            Theta = -1; // In Z Axis
            It = 0;
            // It counts segments, so up to maxIt+1 segments, that is maxIt reflections, are
            // traced; the loss cap is checked before each new segment.
            while (Loss < maxLoss && !HitsReceiver && maxIt >= It) {
                double[] PointsOfPath = {-1,-1,-1,-1};
                // Keeps the segment start; the path stores start points, and the end point is
                // added after the loop.
                double[] previousPoint = point;
                // point[4] is the reflected direction from the last hit and point[5] its code,
                // which getPath uses to skip the surface the ray is leaving.
                point = getPath(RoomObjects, w, fakeTx, point[4], point[5] , receiver, receiverHeight, this.ReceiverMargin); // Return Distance, X, Y and the Angle.
                if (point[5]==0){ // A miss: the ray leaves without hitting a wall, object or receiver
                    break;
                }
                TotalDistance2D+=point[0];
                if (point[5]==99){
                    HitsReceiver=true;
                }
                if (point[5] >= 100){
                    // Object codes are (object+1)*100+side: e.g. 305 gives 305/100-1 = 2.05,
                    // truncated to object 2, and side 305-300 = 5.
                    NObject = (int) ((point[5]/100)-1);
                    int NSide = (int) point[5] - (NObject + 1)*100;
                    // Reflection loss from the material table, using the incidence angle from the
                    // normal in point[3] and the polarisation flag.
                    Loss=Loss+ModelObject60GHz.getRLossTable((((ObjectSideImpl) RoomObjects.get(NObject).getObjectSides().get(NSide)).getMaterial()), point[3], pPolarisation);
                }
                // Codes 1 to 98 are walls with index code - 1. A miss returns code 0 and ends the
                // ray above.
                if ((point[5] > 0) && (point[5] < 99)){
                    Loss=Loss+ModelObject60GHz.getRLossTable((w.get((int)point[5]-1).getMaterial()), point[3], pPolarisation);
                }
                PointsOfPath[0] = previousPoint[1];
                PointsOfPath[1] = previousPoint[2];
                // Placeholder at Tx height; CheckPath overwrites each intermediate point's height
                // once theta is known.
                PointsOfPath[2] = realTxZ;
                PointsOfPath[3] = previousPoint[5];
                Path.add(PointsOfPath);
                GridPoint nextFromPointXY = new GridPointImpl(point[1],point[2]);
                // The next segment departs from the hit point; the origin's height stays that of
                // the Tx.
                fakeTx.setCoordinates(nextFromPointXY);
                It++;
            }
            // End point of the ray: the receiver on code 99, else the last hit, or (-1, -1) with
            // code 0 after a miss; its height is set to the Rx height.
            double[]lastPoint = new double[4];
            lastPoint[0] = point[1];
            lastPoint[1] = point[2];
            lastPoint[2] = Rx.getRxHeight();
            lastPoint[3] = point[5];
            Path.add(lastPoint);
            double HeihgtDifferenceTxRx = realTxZ-Rx.getRxHeight();
            // One elevation for the whole unfolded path: atan(horizontal length / height gap) from
            // +Z, flipped past pi/2 when Tx is higher so the ray descends. E.g. 400 horizontal
            // with Tx 150 above Rx: atan(2.667) = 1.212, theta = pi - 1.212 = 1.929. Equal heights
            // give atan(infinity) = pi/2.
            Theta = Math.atan((TotalDistance2D/Math.abs(HeihgtDifferenceTxRx))); // Theta from Z
            if(Math.signum(HeihgtDifferenceTxRx)==1.0){
                Theta=Math.PI-Theta;
            }
            // CheckPath must run before row 0 is inserted, because it reads the first row as the
            // Tx point; it also rewrites intermediate heights in place.
            if (CheckPath(Theta, Path, RoomObjects)){
                if (lastPoint[3] == 99){
                    double[] PathLossInfo = {-1,-1,-1,-1}; // 0 - Pathloss; 1-Distance; 2-Theta (From Z); 3-Phi
                    // Length of the unfolded path in 3D; the reflection losses already in Loss are
                    // added to its free-space loss.
                    TotalDistance3D = Math.sqrt(Math.pow(HeihgtDifferenceTxRx,2) + Math.pow(TotalDistance2D,2));
                    Loss=Loss+(20*Math.log10(fourpilambda*TotalDistance3D));
                    PathLossInfo[0] = Loss;
                    PathLossInfo[1] = TotalDistance3D;
                    PathLossInfo[2] = Theta;
                    PathLossInfo[3] = initialPhi;
                    Path.add(0,PathLossInfo);
                    Vector<double[]> PathAux = Path;
                    // Appended first, then either removed as a duplicate or moved into sorted
                    // position.
                    BestPaths.add(PathAux);
                    // Compares the new path with each path stored before it. Paths within 2 dB and
                    // launched less than pi/8 apart count as the same; the angle gap wraps, so 0.1
                    // and 6.2 rad differ by 0.18 rad. The new path is then dropped and the stored
                    // one kept.
                    Iterator<Vector<double[]>> itExist = BestPaths.iterator();
                    boolean NoExists = true;
                    Vector<double[]> current = BestPaths.get(0);
                    while(itExist.hasNext() ){
                        if ((Math.abs((PathAux.get(0)[0])-(current.get(0)[0])) < 2) && (current != PathAux)){// Similar path loss and not the same path
                            double angleDif = Math.abs((current.get(0)[3])-(PathAux.get(0)[3]));// difference of initial phi
                            if (angleDif > Math.PI){
                                angleDif = Math.abs(angleDif-2*Math.PI);
                            }
                            if (angleDif < Math.PI/8){
                                NoExists = false;
                                // Removes the appended new path, the last element; the break stops
                                // iteration right after the change.
                                BestPaths.remove(BestPaths.size()-1);
                                break;
                            }
                        }	
                        current = itExist.next();
                    }
                    if (NoExists){// Add and check best
                        // Keeps ascending loss: stored 90 and 95 plus a new 92 give 90, 95, 92;
                        // inserting at 1 gives 90, 92, 95, 92, and removing the last copy leaves
                        // 90, 92, 95. If no stored loss is larger, the path stays at the end.
                        for (int i = 0; i < BestPaths.size(); i++) { 
                            if (PathAux.get(0)[0] < BestPaths.get(i).get(0)[0]){// If it is smaller, add it
                                BestPaths.add(i,PathAux);
                                BestPaths.remove(BestPaths.size()-1);
                                break; // and break
                            }
                        }
                    }
                }
            }
            // At most one path is added per ray, so dropping the last, highest-loss entry keeps
            // the list at MaxBestPaths.
            if (BestPaths.size() > MaxBestPaths){
                BestPaths.remove(BestPaths.size()-1);
            }
            Phi+=IncrementPhi;
        }
        if (BestPaths.isEmpty()){
            // No ray reached the receiver within the limits; 200.0 is returned as the loss.
            return 200.0;
        }
        // Lowest loss, since the list is kept in ascending order.
        return BestPaths.get(0).get(0)[0];
    }
    
    /**
     * Writes each stored path as a header line followed by the first three values of every row:
     * the loss row gives loss, distance and theta, point rows give x, y and height. Errors are
     * printed and not rethrown.
     */
    private void saveBestPathsVector(String path){
    	try {
			FileOutputStream outPath = new FileOutputStream (path);
			String output;
			Iterator<Vector<double[]>> it1 = BestPaths.iterator();
			while (it1.hasNext()){
				output = "\n\n ----------New ray launched--------- \n";
				outPath.write(output.getBytes());
				Vector<double[]> rayPath = it1.next();
				Iterator<double[]> it2 = rayPath.iterator();
				while (it2.hasNext()){
					double[] PathPoints = it2.next();
					output = "\n"+ PathPoints[0] + " "+ PathPoints[1] + " "+ PathPoints[2];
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
     * Lifts the 2D path into 3D with one theta: each intermediate height is the previous height
     * plus or minus the horizontal segment length over tan of the angle from vertical. Returns
     * false when a height goes below 0, above CeilingHeight, or above the object the point lies
     * on, since the ray would pass over that object.
     */
    private boolean CheckPath( double theta, Vector <double[]> path, Vector <EnvObject> RoomObjects){
        GridPoint IntersectionPoint = new GridPointImpl();
        double z0 = path.get(0)[2];
        double[] completePoint;
        int NObject = 0;
        // Stops two rows short: the last row is the end point at Rx height and is neither
        // recomputed nor checked.
        for (int i = 0; i<path.size()-2 ; i++) {
            completePoint = new double[4];
            IntersectionPoint.setLocation(path.get(i+1)[0],path.get(i+1)[1]);
            double DistanceXY=IntersectionPoint.distance(path.get(i)[0],path.get(i)[1]);
            if (path.get(i+1)[3] >= 100){
                // NObject is only read below when this point carries an object code.
                NObject = (int) ((path.get(i+1)[3]/100)-1);
            }
            // If direction is up: theta (Z) < PI/2
            if (theta<Math.PI/2){
                // Upward: e.g. a 200 segment at theta 1.0 rad rises 200/tan(1.0) = 128.4.
                double DistanceXZ= DistanceXY/Math.tan(theta);
                z0= path.get(i)[2]+DistanceXZ;
                completePoint[0] = path.get(i+1)[0];
                completePoint[1] = path.get(i+1)[1];
                completePoint[2] = z0;
                completePoint[3] = path.get(i+1)[3];
                path.setElementAt(completePoint,i+1);
                
            }
            if (theta>Math.PI/2){
                // Downward: tan(pi - theta) is positive, and the ray descends by that distance.
                double DistanceXZ= DistanceXY/Math.tan(Math.PI-theta);
                z0 = path.get(i)[2]-DistanceXZ;
                completePoint[0] = path.get(i+1)[0];
                completePoint[1] = path.get(i+1)[1];
                completePoint[2] = z0;
                completePoint[3] = path.get(i+1)[3];
                path.setElementAt(completePoint,i+1);
            }
            // When theta is exactly pi/2 neither branch runs and z0 keeps its previous value, the
            // Tx height.
            if (z0 < 0 || z0 > CeilingHeight || ((path.get(i+1)[3] >= 100) && (z0 > RoomObjects.get(NObject).getHeight()))){
                return false;
            }
        }
        return true;
    }

    // Given the initial position (wall), Tx and Phi, this function returns
    // where the ray intersects (P, in Rx axis)
    private double[] getIntersectionPoint(Wall wall, AccessPointImpl FakeTx, double phi){
        double error = -1;
        double DistanceXY = error;
        double x0=0;
        double y0=0;
        double angleX = Math.PI/2;;
        GridPoint IntersectionPoint = new GridPointImpl(error,error);
        GridPoint DeparturePoint = FakeTx.getCoordinates();
        double x1 = DeparturePoint.x;
        double y1 = DeparturePoint.y;
        double x2 = x1+ Math.cos(phi);
        double y2 = y1+ Math.sin(phi);
        double x3 = wall.getPointB().getX();
        double x4 = wall.getPointA().getX();
        double y3 = wall.getPointB().getY();
        double y4 = wall.getPointA().getY();
        // Each case writes the non-vertical line or lines as y = a*x + b and solves for the
        // crossing.
        if ((x1 == x2) && (x4 != x3)){//RECTA A ES VERTICAL, B NO
            double a2 = (y4-y3)/(x4-x3);
            double b2 = y3-a2*x3;
            y0=a2*x1+b2; //y=ax+b
            x0=x1;
        }else if ((x3 == x4) && (x1 != x2)){//RECTA B ES VERTICAL, A NO
            double a1 = (y2-y1)/(x2-x1);
            double b1 = y1-a1*x1;
            y0=a1*x3+b1; //y=ax+b
            x0=x3;
        }else if ((x3 != x4) && (x1 != x2)){//NINGUNA ES VERTICAL
            double a1 = (y2-y1)/(x2-x1);
            double b1 = y1-a1*x1;
            double a2 = (y4-y3)/(x4-x3);
            double b2 = y3-a2*x3;
            x0=(b2-b1)/(a1-a2);
            y0=a1*x0+b1;
        }
        // For a horizontal wall y0 is set exactly to its y, so rounding cannot push it outside the
        // bounding box test.
        if (y3==y4){
            y0=y3;
        }
        if (x0>=Math.min(x3,x4) && x0<=Math.max(x3,x4) && y0>=Math.min(y3,y4) && y0<=Math.max(y3,y4)){
            // Matching signs on both axes mean the hit lies in the direction of phi rather than
            // behind the origin.
            if ((Math.signum(x2-x1)==Math.signum(x0-x1)) && (Math.signum(y2-y1)==Math.signum(y0-y1))){			
                IntersectionPoint.setLocation(x0,y0);
                DistanceXY = DeparturePoint.distance(IntersectionPoint);
            }
        }
        if (DistanceXY!=error){
            if (y4 == y3){
                angleX=0;
            }else if(x4 == x3){
                angleX =Math.PI/2;
            }else{
                angleX=Math.atan((y4-y3)/(x4-x3));
            }
            // Mirrors the direction across the wall line and wraps it to non-negative. E.g.
            // horizontal wall, phi pi/4 gives -pi/4, stored as 7*pi/4; a vertical wall gives pi -
            // pi/4 = 3*pi/4.
            double returnPhi = 2*angleX-phi; // Angle respect to the wall
            while (returnPhi<0){
                returnPhi+=2*Math.PI;
            }
            GridPoint OCorner = new GridPointImpl(x3,y3);
            double a = OCorner.distance(x0, y0);
            double b = DeparturePoint.distance(IntersectionPoint);
            double c = OCorner.distance(DeparturePoint);
            // Law of cosines on the triangle of wall end B, hit point and origin gives the angle
            // between wall and ray at the hit; folded into [0, pi/2] and taken from pi/2 it
            // becomes the angle from the normal. A perpendicular ray gives pi/2, hence 0.
            double AngleOfIncidenceFromNormal = Math.acos((Math.pow(c,2)-Math.pow(a,2)-Math.pow(b,2))/(-2*a*b));
            if (AngleOfIncidenceFromNormal>Math.PI/2){
                AngleOfIncidenceFromNormal = Math.PI-AngleOfIncidenceFromNormal;
            }
            AngleOfIncidenceFromNormal=Math.PI/2-AngleOfIncidenceFromNormal;
            double[] returnVariable = new double[5]; // 0 - Distance; 1,2 - Intersection Coordinates; 3-Angle; 4-New Angle
            returnVariable[0] = DistanceXY;
            returnVariable[1] = x0;
            returnVariable[2] = y0;
            returnVariable[3] = AngleOfIncidenceFromNormal;
            returnVariable[4] = returnPhi;
            return returnVariable;
        }else{
            double[] Error = {-1,-1,-1,-1,-1,-1};
            return Error;
        }
    }
    
    // Same function but for Objects
    private double[] getIntersectionPoint(EnvObject object, AccessPointImpl FakeTx, double phi){
        int Side = 0;
        double DistanceXY = -1;
        double x0=-1;
        double y0=-1;
        double angleX = Math.PI/2;;
        double[] returnError;
        GridPoint IntersectionPoint = new GridPointImpl(-1,-1);
        GridPoint IntersectionPointAux;
        GridPoint DeparturePoint = FakeTx.getCoordinates();
        double x1 = DeparturePoint.x;
        double y1 = DeparturePoint.y;
        double x2 = x1 + Math.cos(phi);
        double y2 = y1 + Math.sin(phi);
        double[] x3 = new double[object.getObjectSides().size()];
        double[] x4 = new double[object.getObjectSides().size()];
        double[] y3 = new double[object.getObjectSides().size()];
        double[] y4 = new double[object.getObjectSides().size()];
        double maxX = 0;
        double minX = -1;
        for (int i = 0; i < object.getObjectSides().size(); i++) {
            x3[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointA().getX();
            x4[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointB().getX();
            if (Math.max(x3[i],x4[i])>maxX){
                maxX=Math.max(x3[i],x4[i]);
            }
            if (Math.min(x3[i],x4[i])<minX || minX == -1){
                minX=Math.min(x3[i],x4[i]);
            }
            y3[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointA().getY();
            y4[i] = ((ObjectSideImpl) object.getObjectSides().get(i)).getPointB().getY();
        }
        for (int i = 0; i < object.getObjectSides().size(); i++) {
            if ((x1 == x2) && (x4[i] != x3[i])){ // Vertical RAY
                double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
                double b2 = y3[i]-a2*x3[i];
                y0=a2*x1+b2; //y=ax+b
                x0=x1;	
            }else if ((x3[i] == x4[i]) && (x1 != x2)){
                double a1 = (y2-y1)/(x2-x1);
                double b1 = y1-a1*x1;
                y0=a1*x3[i]+b1; //y=ax+b
                x0=x3[i];
            }else if ((x3[i] != x4[i]) && (x1 != x2)){//NINGUNA ES VERTICAL
                double a1 = (y2-y1)/(x2-x1);
                double b1 = y1-a1*x1;
                double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
                double b2 = y3[i]-a2*x3[i];
                x0=(b2-b1)/(a1-a2);
                y0=a1*x0+b1;
            }
            if (y3[i]==y4[i]){
                y0=y3[i];
            }
            if (x0>=Math.min(x3[i],x4[i]) && x0<=Math.max(x3[i],x4[i]) && y0>=Math.min(y3[i],y4[i]) && y0<=Math.max(y3[i],y4[i])){
                if ((Math.signum(x2-x1)==Math.signum(x0-x1)) && (Math.signum(y2-y1)==Math.signum(y0-y1))){
                    IntersectionPointAux = new GridPointImpl(x0,y0);
                    double DistanceAux = DeparturePoint.distance(IntersectionPointAux);
                    // The nearest side wins; -1 means no hit found yet.
                    if (DistanceAux<DistanceXY || DistanceXY == -1){
                        IntersectionPoint.setCoordinates(IntersectionPointAux);
                        DistanceXY=DistanceAux;
                        Side = i;
                    }
                }
            }
        }
        if (DistanceXY == -1){
            double[] returnError2 = {-1,-1,-1,-1,-1,-1};
            returnError=returnError2;
            return returnError;
        }else{
            if (y4[Side] == y3[Side]){
                angleX=0;
            }else if(x4[Side] == x3[Side]){
                angleX =Math.PI/2;
            }else{
                angleX=Math.atan((y4[Side]-y3[Side])/(x4[Side]-x3[Side]));
            }
            double returnPhi = 2*angleX-phi;
            while (returnPhi<0){
                returnPhi+=2*Math.PI;
            }
            GridPoint OCorner = new GridPointImpl(x3[Side],y3[Side]);
            double a = OCorner.distance(IntersectionPoint);
            double b = DeparturePoint.distance(IntersectionPoint);
            double c = OCorner.distance(DeparturePoint);
            // Same law of cosines as for walls, with side end A as the corner; both fold branches
            // give the angle from the normal in [0, pi/2].
            double AngleOfIncidenceFromNormal = Math.abs(Math.acos((Math.pow(c,2)-Math.pow(a,2)-Math.pow(b,2))/(-2*a*b)));
            if (AngleOfIncidenceFromNormal>Math.PI/2){
                AngleOfIncidenceFromNormal=AngleOfIncidenceFromNormal-Math.PI/2;
            }else{
                AngleOfIncidenceFromNormal = Math.PI/2-AngleOfIncidenceFromNormal;
            }
            // Beware to return Side because it can be more than Wall lenght
            double[] returnVariable = {DistanceXY,IntersectionPoint.x, IntersectionPoint.y, AngleOfIncidenceFromNormal, returnPhi,Side}; // 0 - Distance; 1,2 - Intersection Coordinates; 3-Angle; 4-New Angle; 5-Side of object
            return returnVariable;
        }
    }

    // Given the objects and the previous point, this function returns where the ray intersects for the first time
    private double[] getPath(Vector <EnvObject> objects,Vector<Wall> w, AccessPointImpl FakeTx, double phi, double PreviousElement, Vector<Wall> Receiver, int ReceiverHeight, double ReceiverMargin){
        double[] nextPointAux = {-1,-1,-1,-1,-1,-1};
        double[] nextPoint = {-1,-1,-1,-1,-1,-1}; // Last component tells intersection (wall number+1, Rx = 99, (object number+1)*100+side)
        double Distance = -1;
        double reflectedPhi = -1;
        double PreviousNObject = -1;
        double NumberOfElement = 0;
        if (PreviousElement >= 100){
            PreviousNObject = (int) (PreviousElement/100)-1;// Previous Nth refers to the previous object
        }
        for (int i = 0; i < w.size(); i++) {
            // When skipped, nextPointAux keeps the previous candidate, whose distance was already
            // compared, so it cannot change the result.
            if ((PreviousElement-1) != i) { // Previous Nth refers to the previous wall
                nextPointAux = getIntersectionPoint(w.get(i), FakeTx, phi); 
            }
            if ((nextPointAux[0]<Distance || Distance==-1) && nextPointAux[0]!=-1){
                nextPoint = nextPointAux;
                Distance = nextPoint[0];
                NumberOfElement = i+1;
            }
            
        }
        for (int i = 0; i < objects.size(); i++) {
            if (PreviousNObject != i) {
                nextPointAux = getIntersectionPoint(objects.get(i), FakeTx, phi);
            }
            if ((nextPointAux[0]<Distance || Distance==-1) && nextPointAux[0]!=-1) {
                nextPoint = nextPointAux;
                Distance = nextPoint[0];
                // E.g. side 2 of object index 4 gives code 502.
                NumberOfElement = (i+1)*100+nextPointAux[5]; // i+1 to differentiate number to 1 to 0, wall
            }
        }
        for (int i = 0; i < Receiver.size(); i++) {
            nextPointAux = getIntersectionPoint(Receiver.get(i), FakeTx, phi);
            if ((nextPointAux[0]<Distance || Distance==-1) && nextPointAux[0]!=-1) {
                nextPoint = nextPointAux;
                Distance = nextPoint[0];
                // The receiver is never skipped, so a ray can end on it right after any bounce.
                NumberOfElement = 99;
            }
        }
        double[] returnVariable = {nextPoint[0], nextPoint[1], nextPoint[2], nextPoint[3], nextPoint[4], NumberOfElement};
        return returnVariable;
    }

    /**
     * Returns null; traced paths are read through getPaths.
     */
    @Override
    public Trajectory getLastbestTraj() { return null; }

    @Override
    public double calculateMaxDist(double min_P_req, TxRadioImpl rad, int txheight, int rxheight, ReceiverCardImpl rectype) { return 0; }
    @Override
    public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) { return 0; }
    @Override
    public double getFreq() { return 0; }
    @Override
    public void setShadowingMargin(double shad_margin) {}
    @Override
    public void setFadingMargin(double fade_margin) { }
    @Override
    public void setInterferenceMargin(double interference_margin) {}
    @Override
    public double getTotalMargin(double dist) { return 0; }
    @Override
    public double getMaxPL(double TxP, double TxGain, double RxGain, double RxReq,
            double total_margin) {
        return 0;
    }
}
