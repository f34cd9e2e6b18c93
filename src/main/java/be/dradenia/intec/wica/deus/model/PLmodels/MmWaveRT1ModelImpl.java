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
 * 
 * Ray-tracing pathloss model.
 *
 */
public class MmWaveRT1ModelImpl implements RayTracer{

	/**
	 * Frequency in MHz; lambda is derived from it in centimetres, so all distances are expected in
	 * centimetres.
	 */
	private double freq_MHz;  // frequency of channel
	private int CeilingHeight;
	private double ReceiverMargin;
	private double maxLoss;
	private int MaxBestPaths;
	private double IncrementTheta, IncrementPhi;
	private int maxIt;
	private static boolean SkipLoSGP;
	private double NPersons;
	private double m;
	private double c;
	private boolean pPolarisation; // true is parallel polarisation

	/**
	 * Shared by every instance because it is static, and cleared at the start of each
	 * calculate_Pathloss call. Each entry is one ray: [[loss, distance, isReceiver],[theta, phi,
	 * -1],[start point],...,[last point]], kept in ascending order of loss.
	 */
	public static Vector<Vector<double[]>> BestPaths; 


	
	public double distance(double x1, double y1, double x2, double y2) {	//calculate distance in 2D
		x1 = x1 - x2;
		y1 = y1 - y2;
		return Math.sqrt((x1*x1) + (y1*y1));
	}
	
	/**
	 * Construct a pathloss model with the given parameters:
	 * @param freq_MHz channel frequency (unit: MHz)
	 * @param ReceiverMargin half size of the receiver
	 * @param maxLoss loss at which a ray is no longer followed
	 * @param MaxBestPaths number of best paths kept
	 * @param IncrementTheta step of the vertical launch angle
	 * @param IncrementPhi step of the horizontal launch angle
	 * @param maxRebounds maximum number of reflections of a ray
	 * @param SkipLoSGP use the free-space loss directly for line-of-sight grid points
	 * @param pPolarisation true for parallel polarisation
	 * @param ceilingHeight ceiling height
	 */
	public MmWaveRT1ModelImpl(double freq_MHz, double ReceiverMargin,
			double maxLoss, int MaxBestPaths, double IncrementTheta, double IncrementPhi, int maxRebounds, boolean SkipLoSGP, boolean pPolarisation, int ceilingHeight) {
		super();
		
		this.freq_MHz = freq_MHz;
		this.ReceiverMargin = ReceiverMargin;
		this.maxLoss = maxLoss;
		this.MaxBestPaths = MaxBestPaths;
		this.IncrementTheta = IncrementTheta;
		this.IncrementPhi = IncrementPhi;
		this.pPolarisation = pPolarisation;
		maxIt = maxRebounds;
		MmWaveRT1ModelImpl.SkipLoSGP = SkipLoSGP;
		this.CeilingHeight = ceilingHeight;
		
		// Capacity is one above the limit because a new path is appended before the list is
		// trimmed back to MaxBestPaths.
		BestPaths = new Vector<Vector<double[]>>(MaxBestPaths + 1);
		
		
	}

	@Override
	public Vector<Vector<double[]>> getPaths() {
		// could be used to get paths from outside 
		return BestPaths;	
	}	
	
	/**
	 * Traces rays from the access point of rad towards Rx and returns the lowest pathloss in dB
	 * among the rays that reach the receiver. Returns 200 when none reach it. Extra walls of the
	 * level are traced as well, without changing w.
	 */
	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad,
			GridPoint Rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {
		Material CeilingMaterial = new MaterialImpl("metal");	 	//suppose ceiling is metalic material
		Material FloorMaterial = new MaterialImpl("metal");		//suppose floor is metalic material
		
		BestPaths.removeAllElements(); // Vector
		
		//************************************************* params*****
		double lambda =  (3 * Math.pow(10, 8)) / (freq_MHz * Math.pow(10,6)) * 100; // pasas freq a Hz y lambda a cm
		// 4*pi/lambda, so that 20*log10(fourpilambda * d) is the free-space loss over d cm. With
		// lambda = 0.5 this is about 25.13.
		double fourpilambda = (4 * Math.PI) / lambda;
		
		AccessPointImpl fakeTx = new AccessPointImpl();
		double realTxX=rad.getParentAP().getCoordinates().x;
		double realTxY=rad.getParentAP().getCoordinates().y;
		double realTxZ=rad.getParentAP().getHeight();
		GridPoint realTxCoordinates = new GridPointImpl(realTxX, realTxY);
		
		Vector<EnvObject> RoomObjects = r.getLevel().getAllobjects();
		// The level's extra walls are added to a copy, so the caller's wall vector stays as it is.
		w = new Vector<Wall>(w);
		w.addAll(r.getLevel().getExtraWalls());
		// Layout of one hop: distance, x0, y0, z0, angle of incidence, theta, phi, element code.
		// Element codes are -2 for no element yet, -1 for the ceiling, 0 for the floor, 1..n for
		// wall index+1, 99 for the receiver and (object index+1)*100+side for object sides.
		double[] point = {-1, -1, -1, -1,-1, -1, -1, -1}; //distance, x0, y0, z0, EniI, theta, phi, element
		
		
		// ************************** receiver definition ****************
		
		GridPoint pointARx1 = new GridPointImpl(Rx.x-ReceiverMargin, Rx.y);
		// The receiver is modelled as two crossing segments 2*ReceiverMargin long, centred on Rx.
		// The height window for a hit is applied in getPath.
		GridPoint pointBRx1 = new GridPointImpl(Rx.x+ReceiverMargin, Rx.y);
		GridPoint pointARx2 = new GridPointImpl(Rx.x, Rx.y-ReceiverMargin);
		GridPoint pointBRx2 = new GridPointImpl(Rx.x, Rx.y+ReceiverMargin);
		Wall receiver1 = new WallImpl(pointARx1, pointBRx1);
		Wall receiver2 = new WallImpl(pointARx2, pointBRx2);
		Vector<Wall> receiver = new Vector<Wall>();
		receiver.addElement(receiver1);
		receiver.addElement(receiver2);
						
		
		int receiverHeight = Rx.getRxHeight();
		  
		
		 // Only when no wall lies between Tx and Rx and no object intersects the link. The single
		 // path then has the same layout as a traced ray.
		 if (SkipLoSGP == true) { // line-of-sight grid points use the free-space loss directly
			 
			 boolean LoS = true;
			 Vector<Wall> wallsinter = rad.getParentAP().determineWallsTxRx(Rx, w, true);
			 Iterator<EnvObject> ObjIt = RoomObjects.iterator();
			 while (ObjIt.hasNext()) {
					if (ObjIt.next().intersectsWith(rad.getParentAP(), Rx) ==  true) {
						LoS = false;
					}
			
			 }

			 if (LoS == true && wallsinter.isEmpty()) {
				 Vector<double[]> OnlyPath = new Vector<double[]>(1); 
				 // 3D distance, from the horizontal Tx-Rx distance and the height difference.
				 double d = (Math.sqrt(Math.pow(rad.getParentAP().distance(Rx), 2) + Math.pow((Rx.getRxHeight() - realTxZ), 2)));
				 double[] PathlossInfo = new double[3];
				 double[] OnlyPathInfo = new double[3];
				 double[] TxPoint = new double[3];
				 double[] RxPoint = new double[3];
				 double cathetusPhi = Rx.x-realTxCoordinates.x; // signed offset along X
				 double cathetusTheta = rad.getParentAP().distance(Rx); // horizontal distance
				 double distanceXZ = d; // in the vertical plane through Tx and Rx
				 double theta = -1; 
				 
				 if(realTxZ > Rx.getRxHeight()){
					 // Theta is measured from the upward vertical, so horizontal is pi/2. A
					 // receiver lower than the transmitter gives a theta above pi/2.
					 theta = ((Math.PI/2)+(Math.acos(cathetusTheta/distanceXZ))); 
				 }else {
					 theta = (Math.PI/2) - Math.acos(cathetusTheta/distanceXZ);
				 } 
					
		
				 // Free-space loss only, with no reflection loss. isReceiver is set to 1.
				 PathlossInfo[0] = 20 * Math.log10(fourpilambda * d);
				 PathlossInfo[1] = d;
				 PathlossInfo[2] = 1;
				 
				 TxPoint[0] = realTxCoordinates.x;
				 TxPoint[1] = realTxCoordinates.y;
				 TxPoint[2] = realTxZ;
				 
				 RxPoint[0] = Rx.x;
				 RxPoint[1] = Rx.y;
				 RxPoint[2] = Rx.getRxHeight();
			
				 OnlyPathInfo[0] = theta;
				 // Azimuth from +X in [0, 2*pi), as the traced rays store it.
				 double phi = Math.atan2(Rx.y-realTxCoordinates.y, cathetusPhi);
				 OnlyPathInfo[1] = (phi<0) ? phi+2*Math.PI : phi;
				 OnlyPathInfo[2] = -1;
				 
				 OnlyPath.add(PathlossInfo);
				 OnlyPath.add(OnlyPathInfo);
				 OnlyPath.add(TxPoint);
				 OnlyPath.add(RxPoint);
				 
				 BestPaths.add(OnlyPath);
				 
				 // The vector was cleared above, so this is the path just added.
				 return BestPaths.get(0).get(0)[0];  // return minPL
				 
					
			 }
		 }
			
			
		// Theta runs strictly between 0 and pi, so straight up and straight down are never
		// launched. Phi covers the full circle.
		for(double theta = IncrementTheta; theta < Math.PI-IncrementTheta; theta += IncrementTheta ) {
			//from horizontal to vertical, with horizontal = Math.PI / 2
			for(double phi = 0; phi < Math.PI*2; phi += IncrementPhi) {
				
				//initialization of important variables for the path research
				double initialPhi = phi;
				// Every ray restarts from the real transmitter. The height is cast to int, so any
				// fractional Tx height is truncated for the traced rays.
				fakeTx.setCoordinates(realTxCoordinates);
				fakeTx.setHeight((int)realTxZ);
				boolean HitsReceiver = false;
				point[0] = 0;  // distance  
				point[1] = fakeTx.getCoordinates().x;  // x0
				point[2] = fakeTx.getCoordinates().y;	// y0
				point[3] = fakeTx.getHeight();	// z0
				point[5] = theta;
				point[6] = phi;
				// -2 matches no element, so nothing is excluded on the first hop.
				point[7] = -2;	//previous elements (ceiling, floor, walls, objects)
				double TotalDistance = 0.0;
				double TotalDistanceBefore = 0.0;
				double Loss = 0.0;
				Vector<double[]> Path = new Vector<double[]>();
				
				
				// A ray stops once its accumulated loss reaches maxLoss, once it hits the
				// receiver, or after maxIt+1 hops.
				for(int It = 0; Loss < maxLoss && HitsReceiver == false && maxIt >= It ; It++) {
					double[] PointsOfPath = {-1, -1, -1};  
					double[] previousPoint = point;
					// Each hop starts from fakeTx, which is moved to the previous hit point at the
					// end of the loop. The previous element code is passed in so the ray does not
					// re-hit the surface it just left.
					point = getPath(RoomObjects, w, fakeTx, point[5], point[6], point[7], receiver, receiverHeight, ReceiverMargin);
					//point : distance, x0, y0, z0, EniR, theta, phi, nextElement
					TotalDistanceBefore = TotalDistance;
					TotalDistance += point[0];
					if (point[7] == 99) {
						HitsReceiver = true;
						// After a hit, the next three phi steps are skipped so that near-identical
						// neighbouring rays are not traced.
						phi += 3*IncrementPhi;  // skip the neighbouring directions
					}
			
					// the object to work with depends on point[7] number and it is:
					if (point[7] >= 100) {	// objects[n] = (point[7] / 100) - 1
						// Decodes (n+1)*100+side. For example, 305 gives object 2, side 5.
						int NObject = (int) (point[7] / 100 - 1);
						int NSide = (int) point[7] - (NObject + 1) * 100;
						
						Loss += ModelObject60GHz.getRLossTable(((ObjectSideImpl)RoomObjects.get(NObject).getObjectSides().get(NSide)).getMaterial(), point[4], pPolarisation);
					}
					if (point[7] > 0 && point[7] < 99) { 
						Loss += ModelObject60GHz.getRLossTable(w.get((int)(point[7] - 1)).getMaterial(), point[4], pPolarisation);
					} else if(point[7] == -1) {
						Loss += ModelObject60GHz.getRLossTable(CeilingMaterial, point[4], pPolarisation); 
					} else if(point[7] == 0) {
						Loss += ModelObject60GHz.getRLossTable(FloorMaterial, point[4], pPolarisation);	
					}
					// On the first hop the previous distance is 0. Using 1/fourpilambda makes its
					// log term 20*log10(1) = 0 instead of log10(0).
					if(TotalDistanceBefore == 0) TotalDistanceBefore = 1 / fourpilambda;  // avoids log10(0) on the first segment
					// This replaces the free-space term for the old total distance with the one
					// for the new total. Loss therefore holds the free-space loss of the whole
					// unfolded path plus all reflection losses, not a sum of per-segment
					// free-space losses.
					Loss = Loss - (20*Math.log10(fourpilambda * TotalDistanceBefore)) + (20*Math.log10(fourpilambda * TotalDistance));
					PointsOfPath[0] = previousPoint[1];
					PointsOfPath[1] = previousPoint[2];
					PointsOfPath[2] = previousPoint[3];
					// Stores the start of this hop. The final end point is added after the loop.
					Path.add(PointsOfPath);
					GridPoint nextFromPointXY = new GridPointImpl(point[1], point[2]);
					fakeTx.setCoordinates(nextFromPointXY);
					fakeTx.setHeight((int)point[3]);
				}
				double[] lastPoint = new double[3];
				lastPoint[0] = point[1];
				lastPoint[1] = point[2];
				lastPoint[2] = point[3];
				Path.add(lastPoint);
				double[] PathLossInfo = {-1, -1, -1};
				double[] RayInfo = {theta, initialPhi, -1};
				PathLossInfo[0] = Loss;
				PathLossInfo[1] = TotalDistance;
				if (HitsReceiver) PathLossInfo[2] = 1;  //1 if this ray has reached the receiver
				// Header rows are inserted at the front, so the path starts at index 2.
				Path.add(0, PathLossInfo);
				Path.add(1, RayInfo);
				
				//Path vector: [[loss, path distance, isReceiver],[theta, phi, -1],[x0,y0,z0],[x0',y0',z0'],[x1,y1,z1],...,[last point]]
				
				/* ******************** BEST PATHS TESTS *****************************************************************/
				
				/* **************** Check if the budget loss is an improvement ***************************************/
				Vector<double[]> PathAux = Path;
				if(PathAux.get(0)[2] == 1) {	//pathloss defined and ray has reached the receiver
					// The path is appended first. It is then either removed as a duplicate, moved
					// into sorted position, or left at the end as the highest loss.
					BestPaths.add(PathAux); 
					
					Iterator<Vector<double[]>> itExist = BestPaths.iterator();  // to check if the reflected path has been already stored
					boolean NoExists = true;
					Vector<double[]> current = BestPaths.get(0);
					while (itExist.hasNext()){	// because of the way I add the paths, the last added will be the one to be removed
						// Two rays count as the same path when their losses differ by less than 2
						// dB and both launch angles differ by less than pi/8. The identity check
						// stops the new path from matching itself.
						if(Math.abs(PathAux.get(0)[0] - current.get(0)[0]) < 2 && current != PathAux){	//losses differ by less than 2
							double angleDifPhi = Math.abs(current.get(1)[1] - PathAux.get(1)[1]); //abs value of phi diference
							if(angleDifPhi > Math.PI) {
								// Wraps the phi difference around the circle. For example, 0.1 and
								// 6.2 differ by 6.1, which becomes about 0.18.
								angleDifPhi = Math.abs(angleDifPhi - (2*Math.PI)); // abs value of the difference between 2*pi and angle calculated
							}
							double angleDifTheta = Math.abs(current.get(1)[0] - PathAux.get(1)[0]);
							if(angleDifPhi < (Math.PI/8) && angleDifTheta < (Math.PI/8)){
								NoExists = false;
								BestPaths.remove(BestPaths.size()-1); // delete the added path
								break; // out of the while loop
							}
						}
						current = itExist.next(); // to check the next element
					}
					if(NoExists == true) {  // check if is a best path
						for(int i = 0; i < BestPaths.size(); i++) {  // position in the ordered vector
							if(PathAux.get(0)[0] < BestPaths.get(i).get(0)[0]) {	// [0] because is the one of the [loss, path distance, isReceiver] vector
								// Inserting shifts the appended entry to the end, so removing the
								// last element drops that duplicate reference and keeps the list
								// sorted ascending by loss.
								BestPaths.add(i, PathAux); //in that position -> reorder the vector
								BestPaths.remove(BestPaths.size()-1); // delete the copy added at the end
								break;
							}
						}
					}
				}
				// The list is sorted ascending, so the last entry has the highest loss.
				if(BestPaths.size() > MaxBestPaths){ // if higher than the limit -> delete the one with higher loss
					BestPaths.remove(BestPaths.size()-1);
				}				
			}
		}
		// 200 is returned when no ray reached the receiver.
		if (BestPaths.isEmpty()) return 200;
		 return BestPaths.get(0).get(0)[0];	// return minPL 
		 // it gets the minimum Pathloss available
		 // to use the number of paths as "best" -> use BestPaths.size()
	}
	
	/*************************************************************************************************************************************************************************************
	 * 										PRIVATE METHODS 
	 * ***********************************************************************************************************************************************************************************/
	
	/**
	 * Saves the Vector with the best paths, an example of its structre is:
	 * [[loss, path distance, isReceiver],[theta, phi, -1],[x0',y0',z0'],[x1,y1,z1],...,[last point]]
	 * @param path file to write to
	 */
	private void saveBestPathsVector(String path) {
		// Writes each stored vector as rows of three numbers under a header per ray. Errors are
		// printed and otherwise ignored.
		try {
			FileOutputStream outPath = new FileOutputStream(path);
			Iterator<Vector<double[]>> it1 = BestPaths.iterator();
			String output;
			while (it1.hasNext()){
				output = "\n\n ----------New ray launched--------- \n";
				outPath.write(output.getBytes());
				Iterator<double[]> it2 = it1.next().iterator();
				while (it2.hasNext()){
					double[] PathPoints = it2.next();
					output = "\n" + PathPoints[0] + " " + PathPoints[1] + " " + PathPoints[2];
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
	 * Returns the intersection of a ray with a wall given the transmitter and the trajectory of the ray.
	 * @param wall
	 * @param FakeTx
	 * @param theta
	 * @param phi
	 * @return {Distance, x0, y0, z0, AngleOfIncidenceFromNormal, returnTheta, returnPhi}, or -1 for each variable when there is no valid intersection
	 */
	private double[] getIntersectionPoint(Wall wall, AccessPointImpl FakeTx, double theta, double phi) {
		// -1 marks "no intersection found" and is checked later.
		double DistanceXY = -1;	//horizontal distance
		double x0 = 0, y0 = 0, z0 = 0;
		GridPoint IntersectionPoint = new GridPointImpl(-1, -1);
		double returnTheta = theta;
		double AngleOfIncidenceXZ = theta;
		double angleX = Math.PI/2;
		double DistanceXZ = -1; //horizontal distance projected in vertical plane
		
		GridPoint DeparturePoint = FakeTx.getCoordinates();
		double x1 = DeparturePoint.x, y1 = DeparturePoint.y, z1 = FakeTx.getHeight(); //transmitter position
		// A second point one unit along the ray's horizontal projection, so that (x1,y1)-(x2,y2)
		// gives the ray's direction in the plane.
		double x2 = x1 + Math.sin(theta)*Math.cos(phi), y2 = y1 + Math.sin(theta)*Math.sin(phi);
		double x3 = wall.getPointB().getX(), x4 = wall.getPointA().getX(), y3 = wall.getPointB().getY(), y4 = wall.getPointA().getY();
		
				
		// The ray is vertical in the xy plane, so the wall's line is evaluated at x1.
		if(x1 == x2 && x4 != x3) {
			double a2 = (y4-y3)/(x4-x3);
			double b2 = y3-a2*x3;
			y0 = a2 * x1 + b2;
			x0 = x1;
		} else if (x3 == x4 && x1 != x2) {		//vertical wall
			double a1 = (y2-y1)/(x2-x1);
			double b1 = y1-(a1*x1);
			y0 = a1 * x3 + b1;
			x0 = x3;
		} else if (x3 != x4 && x1 != x2) {		//wall different from traslate directions in the plane
			double a1 = (y2-y1)/(x2-x1);
			double b1 = y1-(a1*x1);
			double a2 = (y4-y3)/(x4-x3);
			double b2 = y3-a2*x3;
			x0 = (b2-b1)/(a1-a2);
			y0 = a1*x0+b1;
		} 
		// For a horizontal wall, y0 is forced to the wall's y, so rounding in the line equations
		// cannot push it outside the segment.
		if(y3==y4) y0 = y3; // horizontal wall 
		
		// The hit must lie on the wall segment and ahead of the ray. Equal signs of the direction
		// and offset on both axes reject hits behind the departure point.
		if(x0 >= Math.min(x3, x4) && x0 <= Math.max(x3, x4) && y0 >= Math.min(y3, y4) && y0 <= Math.max(y3, y4) && Math.signum(x2-x1) == Math.signum(x0-x1) && Math.signum(y2-y1) == Math.signum(y0-y1)) { //La interseccion deberia estar entre los puntos que define la pared y deberia mantener el sentido, es decir, que si avanza hacia -x o -y, la interseccion deberia tambien encontrarse en un punto con coordenadas menores el x1 y y1
			IntersectionPoint.setLocation(x0, y0);
			DistanceXY = DeparturePoint.distance(IntersectionPoint);
			if (theta == Math.PI/2) {
				DistanceXZ = 0;
				z0 = z1;
			} else if (theta < Math.PI/2) {
				// Vertical rise over the horizontal distance, with theta measured from the
				// vertical.
				DistanceXZ = DistanceXY/Math.tan(theta);
				z0 = z1 + DistanceXZ;
			} else if (theta > Math.PI/2) {
				DistanceXZ = DistanceXY/Math.tan(Math.PI-theta);
				z0 = z1 - DistanceXZ;
			}
		}	
		
		// Hits at or below the floor, or at or above the ceiling, are rejected so that getPath can
		// fall back to the floor or ceiling instead.
		if (DistanceXY != -1 && z0 > 0 && z0 < CeilingHeight) {
			double Distance = Math.sqrt(Math.pow(DistanceXY, 2) + Math.pow(DistanceXZ, 2));
			if(y4==y3) { // to not have divide by zero exception
				angleX = 0;
			}else if (x4!=x3){
				// Direction of the wall in the xy plane. A vertical wall keeps pi/2.
				angleX = Math.atan((y4-y3)/(x4-x3));
			}
			if(theta > Math.PI/2) {
				AngleOfIncidenceXZ = (Math.PI/2) - (Math.PI - theta);	//angle of incidence in radians
				// After a reflection off a vertical surface the vertical component keeps its sign,
				// so returnTheta equals theta.
				returnTheta = (Math.PI/2) + AngleOfIncidenceXZ;				//from horizontal to vertical
			}
			if (theta < Math.PI/2) {
				AngleOfIncidenceXZ = (Math.PI/2) - theta;	//angle of incidence in radians
				returnTheta = (Math.PI/2) - AngleOfIncidenceXZ;				//from horizontal to vertical
			}
			if (theta == Math.PI/2) {
				returnTheta = (theta);				//from horizontal to vertical
			}
			// Mirrors phi about the wall direction. For example, with a wall along x (angleX = 0),
			// phi = pi/4 becomes -pi/4 and then 7*pi/4 after wrapping.
			double returnPhi = (2 * angleX) - phi; 
			while(returnPhi < 0) {
				returnPhi = returnPhi + Math.PI * 2; //to make it non-negative
			}
			
			// (y3-y0, -(x3-x0)) is perpendicular to the wall direction, offset from the hit point
			// to give a second point on the normal.
			double xNormal = y3 - y0 + x0;  //normal vector in the same xy plane
			double yNormal = - (x3 - x0) + y0;
			double zNormal = z0;
			
			// angle between the wall normal and the incoming ray, from the scalar product
			double ab = (xNormal - x0)*(x1 - x0) + (yNormal - y0)*(y1 - y0) + (zNormal - z0)*(z1 - z0);
			double modamodb = Math.sqrt(Math.pow((xNormal - x0),2) + Math.pow((yNormal - y0),2) + Math.pow((zNormal - z0),2)) * Math.sqrt(Math.pow((x1 - x0),2) + Math.pow((y1 - y0),2) + Math.pow((z1 - z0),2));
			double AngleOfIncidenceFromNormal = Math.acos(ab / modamodb) ;
			
			// Folded into 0..pi/2 so that the side the ray comes from does not matter.
			if(AngleOfIncidenceFromNormal > Math.PI/2) {
				AngleOfIncidenceFromNormal = (Math.PI - AngleOfIncidenceFromNormal);
			}
			
			double returnVariable[] = {Distance, x0, y0, z0, AngleOfIncidenceFromNormal, returnTheta, returnPhi}; 
			return returnVariable;
		} else {  
			double Error[] = {-1, -1, -1, -1, -1, -1, -1};
			return Error; }
	}
	
	/**
	 * Returns the intersection of a ray with an object, either on its top or on one of its sides.
	 * @param object
	 * @param FakeTx
	 * @param theta
	 * @param phi
	 * @return {Distance, x0, y0, z0, AngleOfIncidenceFromNormal, returnTheta, returnPhi, Side}, or -1 for each variable when there is no valid intersection
	 */
	private double[] getIntersectionPoint(EnvObject object, AccessPointImpl FakeTx, double theta, double phi)  {
		// Checks the top face first, then the sides, and returns the index of the side hit as the
		// last element.
		int Side = 0;
		double DistanceXY = -1;	//horizontal distance
		double x0 = -1, y0 = -1, z0 = -1;
		GridPoint IntersectionPoint = new GridPointImpl(-1, -1);
		double returnTheta = theta;
		double AngleOfIncidenceXZ = theta;
		
		GridPoint DeparturePoint = FakeTx.getCoordinates();
		double x1 = DeparturePoint.x, y1 = DeparturePoint.y, z1 = FakeTx.getHeight(); //transmitter position
		double x2 = Math.sin(theta)*Math.cos(phi) + x1, y2 = Math.sin(theta)*Math.sin(phi) + y1, z2 = Math.cos(theta) + z1;
		double z3 = object.getHeight();
		double x3[] = new double[object.getObjectSides().size()];
		double x4[] = new double[object.getObjectSides().size()];
		double y3[] = new double[object.getObjectSides().size()];
		double y4[] = new double[object.getObjectSides().size()];
		// Horizontal extent of the object, used to skip the point-in-polygon test. minX uses -1 as
		// "not set yet".
		double maxX = 0;
		double minX = -1;
		
		for(int i = 0; i < object.getObjectSides().size(); i++) {
			
			
			x3[i] = ((ObjectSideImpl)((object.getObjectSides()).get(i))).getPointA().getX();
			x4[i] = ((ObjectSideImpl)((object.getObjectSides()).get(i))).getPointB().getX();
			if (Math.max(x3[i], x4[i])>maxX) maxX = Math.max(x3[i], x4[i]);
			if (Math.min(x3[i], x4[i])<minX || minX==-1) minX = Math.min(x3[i], x4[i]);
			y3[i] = ((ObjectSideImpl)((object.getObjectSides()).get(i))).getPointA().getY();
			y4[i] = ((ObjectSideImpl)((object.getObjectSides()).get(i))).getPointB().getY();
			
			
		}
		boolean PointInsideTop = false;
		// The top can only be hit by a descending ray. u is the line parameter at which z reaches
		// the object height.
		if (z2 < z1) { 
			double u = (z3-z1)/(z2-z1);
			x0 = (x1 + (x2-x1)*u);
			y0 = (y1 + (y2-y1)*u);
			z0 = z3;
			if(x0 > minX && x0 < maxX) {	// optimitation: no case in which the point will be inside the object if is not between those values
				
				for(int i = 0; i < object.getObjectSides().size(); i++) {
		           // Check if y0 is below the line y3[i]-y4[i] (crossing count for point in polygon)
		           if (x4[i] != x3[i]){
		        	   double y0prima;
		        	   if(y3[i]==y4[i]) { //to do not divide by 0
		        		   y0prima = y3[i];
		               } else {
		            	   double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
		            	   double b2 = y3[i]-a2*x3[i];
		            	   y0prima = a2 * x0 + b2;
		               } 
		               // Crossing-number test: each side crossed above (x0,y0) toggles the flag,
		               // and an odd count means the point lies inside the top.
		               if (y0prima >= y0 && x0 >= Math.min(x3[i], x4[i]) && x0 <= Math.max(x3[i], x4[i]))
		                  PointInsideTop = !(PointInsideTop);
		            }   
		        }

			}
		}
		if(PointInsideTop && Math.signum(x2-x1) == Math.signum(x0-x1) && Math.signum(y2-y1) == Math.signum(y0-y1)) {
			GridPoint IntersectionPointXY = new GridPointImpl(x0, y0);
			DistanceXY = DeparturePoint.distance(IntersectionPointXY);
			
			// The ray descends, so the drop over DistanceXY uses pi - theta.
			double DistanceXZ = DistanceXY/Math.tan(Math.PI - theta);
			double Distance = Math.sqrt(Math.pow(DistanceXY, 2) + Math.pow(DistanceXZ, 2));
					
			AngleOfIncidenceXZ = (-(Math.PI/2)) + theta; //Angle of Incidence from VERTICAL
			// The top is horizontal, so the ray leaves upward at the mirrored angle.
			returnTheta = (Math.PI/2) - AngleOfIncidenceXZ;		// Returned from horizontal
			
			// A horizontal surface does not change the direction in the plane.
			double returnPhi = phi; 
	
			double xNormal = x0;  //normal vector of the top
			double yNormal = y0;
			double zNormal = z0 + 1; 
	
			double ab = (xNormal - x0)*(x1 - x0) + (yNormal - y0)*(y1 - y0) + (zNormal - z0)*(z1 - z0);
			double modamodb = Math.sqrt(Math.pow((xNormal - x0),2) + Math.pow((yNormal - y0),2) + Math.pow((zNormal - z0),2)) * Math.sqrt(Math.pow((x1 - x0),2) + Math.pow((y1 - y0),2) + Math.pow((z1 - z0),2));
			double AngleOfIncidenceFromNormal = Math.acos(ab / modamodb) ;
			
			if(AngleOfIncidenceFromNormal > Math.PI/2) {
				AngleOfIncidenceFromNormal = (Math.PI - AngleOfIncidenceFromNormal);
			}
			
			double returnVariable[] = {Distance, x0, y0, z0, AngleOfIncidenceFromNormal, returnTheta, returnPhi, Side}; 
			return returnVariable;
	
		}
		for(int i = 0; i < object.getObjectSides().size(); i++) {
			
			if(x1 == x2 && x4[i] != x3[i]) {
				double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
				double b2 = y3[i]-a2*x3[i];
				y0 = a2 * x1 + b2;
				x0 = x1;
			} else if (x3[i] == x4[i] && x1 != x2) {	//vertical wall-object
				double a1 = (y2-y1)/(x2-x1);
				double b1 = y1-(a1*x1);
				y0 = a1 * x3[i] + b1;
				x0 = x3[i];
			} else if (x3[i] != x4[i] && x1 != x2) {		//wall different from traslate directions in the plane
				double a1 = (y2-y1)/(x2-x1);
				double b1 = y1-(a1*x1);
				double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
				double b2 = y3[i]-a2*x3[i];
				x0 = (b2-b1)/(a1-a2);
				y0 = a1*x0+b1;
				
			} 
			if(y3[i]==y4[i]) y0 = y3[i]; // horizontal wall-Object 
				
			if(x0 >= Math.min(x3[i], x4[i]) && x0 <= Math.max(x3[i], x4[i]) && y0 >= Math.min(y3[i], y4[i]) && y0 <= Math.max(y3[i], y4[i]) && Math.signum(x2-x1) == Math.signum(x0-x1) && Math.signum(y2-y1) == Math.signum(y0-y1)) { //La interseccion deberia estar entre los puntos que define la pared y deberia mantener el sentido, es decir, que si avanza hacia -x o -y, la interseccion deberia tambien encontrarse en un punto con coordenadas menores el x1 y y1
				GridPoint IntersectionPointAux = new GridPointImpl(x0, y0);
				double DistanceAux = DeparturePoint.distance(IntersectionPointAux);
				// The closest side along the ray in the plane wins.
				if(DistanceAux < DistanceXY || DistanceXY == -1) {
					IntersectionPoint.setCoordinates(IntersectionPointAux);
					DistanceXY = DistanceAux;
					Side = i;
				}
				
			}		
		}
		if (DistanceXY == -1) {
			double returnError[] = {-1, -1, -1, -1, -1, -1, -1, -1}; 
			return returnError;
		}
		double DistanceXZ = -1;
		if (theta == Math.PI/2) {
			DistanceXZ = 0;
			z0 = z1;
		} else if (theta < Math.PI/2) {
			DistanceXZ = DistanceXY/Math.tan(theta);
			z0 = z1 + DistanceXZ;
		} else if (theta > Math.PI/2) {
			DistanceXZ = DistanceXY/Math.tan(Math.PI-theta);
			z0 = z1 - DistanceXZ;
		}
		double angleX = Math.PI/2;
		// check that value within range: 0 < z0 <= object height

		if (z0 <= z3 && z0 > 0) {
			double Distance = Math.sqrt(Math.pow(DistanceXY, 2) + Math.pow(DistanceXZ, 2));
			if(y4[Side]==y3[Side]) { // to not have divide by zero exception
				angleX = 0;
			}else if (x4[Side]!=x3[Side]){
				angleX = Math.atan((y4[Side]-y3[Side])/(x4[Side]-x3[Side]));
			}
			if(theta > Math.PI/2) {
				AngleOfIncidenceXZ = (Math.PI/2) - (Math.PI - theta);	//angle of incidence in radians
				returnTheta = (Math.PI/2) + AngleOfIncidenceXZ;				//from horizontal to vertical
			}
			if (theta < Math.PI/2) {
				AngleOfIncidenceXZ = (Math.PI/2) - theta;	//angle of incidence in radians
				returnTheta = (Math.PI/2) - AngleOfIncidenceXZ;				//from horizontal to vertical
			}
			if (theta == Math.PI/2) {
				returnTheta = theta;				//from horizontal to vertical
			}
			double returnPhi = (2 * angleX) - phi; 
			while(returnPhi < 0) {
				returnPhi = returnPhi + Math.PI * 2; //to make it non-negative
			}
			
			// The normal is built the same way as for walls, relative to the intersection point of
			// the chosen side.
			double xNormal = y3[Side] - IntersectionPoint.y + IntersectionPoint.x;  //normal vector in the same xy plane
			double yNormal = - (x3[Side] - IntersectionPoint.x) + IntersectionPoint.y;
			double zNormal = z0;
			
			// angle between the side normal and the incoming ray, from the scalar product
			double ab = (xNormal - IntersectionPoint.x)*(x1 - IntersectionPoint.x) + (yNormal - IntersectionPoint.y)*(y1 - IntersectionPoint.y) + (zNormal - z0)*(z1 - z0);
			double modamodb = Math.sqrt(Math.pow((xNormal - IntersectionPoint.x),2) + Math.pow((yNormal - IntersectionPoint.y),2) + Math.pow((zNormal - z0),2)) * Math.sqrt(Math.pow((x1 - IntersectionPoint.x),2) + Math.pow((y1 - IntersectionPoint.y),2) + Math.pow((z1 - z0),2));
			double AngleOfIncidenceFromNormal = Math.acos(ab / modamodb) ;
			
			if(AngleOfIncidenceFromNormal > Math.PI/2) {
				AngleOfIncidenceFromNormal = (Math.PI - AngleOfIncidenceFromNormal);
			}
			
			
			double returnVariable[] = {Distance, IntersectionPoint.x, IntersectionPoint.y, z0, AngleOfIncidenceFromNormal, returnTheta, returnPhi, Side}; 
			return returnVariable;
		} else {
			double returnError[] = {-1, -1, -1, -1, -1, -1, -1, -1}; 
			return returnError;
		}
	}
	
	
	/**
	 * Returns the next reflection point on a ray from the one of an access point with the trajectory. Includes the floor and ceiling.
	 * @param objects
	 * @param w
	 * @param FakeTx
	 * @param theta
	 * @param phi
	 * @param PreviousElement
	 * @param Receiver
	 * @param ReceiverHeight
	 * @param ReceiverMargin
	 * @return {distance, x0, y0, z0, AngleOfIncidenceFromNormal, reflectedTheta, reflectedPhi, NumberOfElement}
	 */
	
	
	private double[] getPath(Vector<EnvObject> objects, Vector<Wall> w, AccessPointImpl FakeTx, double theta, double phi, double PreviousElement, Vector<Wall> Receiver, int ReceiverHeight, double ReceiverMargin)  {
		//return variables
		double nextPointAux[] = {-1, -1, -1, -1, -1, -1, -1, -1};
		// Returns the nearest hit among walls, object sides and the receiver, in that order. Only
		// strictly closer hits replace an earlier one, so the receiver wins only when it is
		// closer. The floor or ceiling is used when nothing else is hit.
		double nextPoint[] = {-1, -1, -1, -1, -1, -1, -1, -1};
		double Distance = -1; 
		double reflectedPhi = -1;
		double reflectedTheta = -1;
		double PreviousNObject = -1;
		double NumberOfElement = 0;  	// 0 = floor, -1 = ceiling 
		if(PreviousElement >= 100) {
			// Index of the object just reflected from. A ray leaving an object skips that whole
			// object on the next hop.
			PreviousNObject = (int) PreviousElement / 100 - 1;
		}
		
		for(int i = 0; i < w.size(); i++) {
			// The wall just reflected from is skipped, as element code minus one is its index.
			if((PreviousElement - 1) != i) nextPointAux = getIntersectionPoint(w.get(i), FakeTx, theta, phi);
			if ((nextPointAux[0] < Distance || Distance == -1) && nextPointAux[0] != -1) {
				nextPoint = nextPointAux;
				Distance = nextPoint[0];
				NumberOfElement = i+1; // positive numbers for obstacles (because 0 and -1 used for ceiling and floor)
			}
		}
		for(int i = 0; i < objects.size(); i++) {
			if(PreviousNObject != i) nextPointAux = getIntersectionPoint(objects.get(i), FakeTx, theta, phi);
			if ((nextPointAux[0] < Distance || Distance == -1) && nextPointAux[0] != -1) {
				nextPoint = nextPointAux;
				Distance = nextPoint[0];
				NumberOfElement = ((i+1) * 100) + nextPointAux[7];
			}
		}
		for(int i = 0; i < Receiver.size(); i++) {
			nextPointAux = getIntersectionPoint(Receiver.get(i), FakeTx, theta, phi);
			// A receiver segment counts only within ReceiverMargin of the receiver height.
			if ((nextPointAux[0] < Distance || Distance == -1) && nextPointAux[0] != -1 && nextPointAux[3] < ReceiverHeight + ReceiverMargin && nextPointAux[3] > ReceiverHeight - ReceiverMargin) {
				nextPoint = nextPointAux;
				Distance = nextPoint[0];
				NumberOfElement = 99;
			}
		}
		
		if(Distance == -1) {	// no wall, object or receiver hit: the ray reaches the floor or the ceiling
			GridPoint DeparturePoint = FakeTx.getCoordinates();
			double x0 = -1, y0 = -1, z0 = -1;		// I set those values to -1 because no wall neither floor nor ceiling will be in that position
			double AngleOfIncidenceFromNormal = 0;
			
			double x1 = DeparturePoint.x, y1 = DeparturePoint.y, z1 = FakeTx.getHeight(); //transmitter position
			double x2 = Math.sin(theta)*Math.cos(phi) + x1, y2 = Math.sin(theta)*Math.sin(phi) + y1, z2 = Math.cos(theta) + z1;
			
			// The floor is not used twice in a row, and the ceiling is likewise skipped when it
			// was the previous element. With no other candidate, the fields stay at -1 and the
			// element code stays 0.
			if (theta > Math.PI/2 && PreviousElement != 0) { //towards the floor
				double AngleOfIncidenceXZ = (-(Math.PI/2)) + theta;
				reflectedTheta = (Math.PI/2) - AngleOfIncidenceXZ;
				NumberOfElement = 0;
				
				// line through P(x1,y1,z1) and Q(x2,y2,z2): xu = x1 + (x2-x1)u;    yu = y1 + (y2-y1)u     zu = z1 + (z2-z1)u
				
				double u = (0-z1)/(z2-z1);												//for this case: z0 = 0
				x0 = (x1 + (x2-x1)*u);
				y0 = (y1 + (y2-y1)*u);
				z0 = 0;
				GridPoint IntersectionPointXY = new GridPointImpl(x0, y0);
				double DistanceXY = DeparturePoint.distance(IntersectionPointXY); 
				// The ray falls the full transmitter height to reach z = 0.
				double DistanceXZ = z1;
				Distance = Math.sqrt(Math.pow(DistanceXY, 2) + Math.pow(DistanceXZ, 2));
				
				double xNormal = x0;  //normal vector of the floor
				double yNormal = y0;
				double zNormal = z0 + 1;
				
				double ab = (xNormal - x0)*(x1 - x0) + (yNormal - y0)*(y1 - y0) + (zNormal - z0)*(z1 - z0);
				double modamodb = Math.sqrt(Math.pow((xNormal - x0),2) + Math.pow((yNormal - y0),2) + Math.pow((zNormal - z0),2)) * Math.sqrt(Math.pow((x1 - x0),2) + Math.pow((y1 - y0),2) + Math.pow((z1 - z0),2));
				AngleOfIncidenceFromNormal = Math.acos(ab / modamodb) ;
				
				if(AngleOfIncidenceFromNormal > Math.PI/2) {
					AngleOfIncidenceFromNormal = (Math.PI - AngleOfIncidenceFromNormal);
				}
				reflectedPhi = phi;
			} else if (theta < Math.PI/2 && PreviousElement != -1) { //towards the ceiling
				double AngleOfIncidenceXZ = (Math.PI/2) - theta;
				// A ray going up at theta leaves the ceiling going down at pi - theta.
				reflectedTheta = (Math.PI/2) + AngleOfIncidenceXZ;
				NumberOfElement = -1;
				
				// line through P(x1,y1,z1) and Q(x2,y2,z2): xu = x1 + (x2-x1)u;    yu = y1 + (y2-y1)u     zu = z1 + (z2-z1)u
												
				double u = (CeilingHeight-z1)/(z2-z1);				//for this case: z0 = ceilingHeight
				x0 = (x1 + (x2-x1)*u);
				y0 = (y1 + (y2-y1)*u);
				z0 = CeilingHeight;
				GridPoint IntersectionPointXY = new GridPointImpl(x0, y0);
				double DistanceXY = DeparturePoint.distance(IntersectionPointXY); 
				double DistanceXZ = z0 - z1;
				Distance = Math.sqrt(Math.pow(DistanceXY, 2) + Math.pow(DistanceXZ, 2));
				
				double xNormal = x0;  //normal vector of the ceiling
				double yNormal = y0;
				double zNormal = z0 - 1;
				
				double ab = (xNormal - x0)*(x1 - x0) + (yNormal - y0)*(y1 - y0) + (zNormal - z0)*(z1 - z0);
				double modamodb = Math.sqrt(Math.pow((xNormal - x0),2) + Math.pow((yNormal - y0),2) + Math.pow((zNormal - z0),2)) * Math.sqrt(Math.pow((x1 - x0),2) + Math.pow((y1 - y0),2) + Math.pow((z1 - z0),2));
				AngleOfIncidenceFromNormal = Math.acos(ab / modamodb) ;
				
				if(AngleOfIncidenceFromNormal > Math.PI/2) {
					AngleOfIncidenceFromNormal = (Math.PI - AngleOfIncidenceFromNormal);
				}
				reflectedPhi = phi;
			} 
			
			nextPoint[0] = Distance; 
			nextPoint[1] = x0;
			nextPoint[2] = y0;
			nextPoint[3] = z0;
			nextPoint[4] = AngleOfIncidenceFromNormal;
			nextPoint[5] = reflectedTheta;
			nextPoint[6] = reflectedPhi;
			
		}		
		double returnVariable[] = { nextPoint[0], nextPoint[1], nextPoint[2], nextPoint[3], nextPoint[4], nextPoint[5], nextPoint[6], NumberOfElement};
		
		return returnVariable;
	}

	@Override
	public Trajectory getLastbestTraj() {
		return null;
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
	public double getMaxPL(double TxP, double TxGain, double RxGain,
			double RxReq, double total_margin) {
		return 0;
	}

	@Override
	public double calculateMaxDist(double min_P_req, TxRadioImpl rad,
			int txheight, int rxheight, ReceiverCardImpl rectype) {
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

}
