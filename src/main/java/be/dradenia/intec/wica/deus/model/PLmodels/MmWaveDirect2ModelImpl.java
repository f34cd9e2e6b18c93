package be.dradenia.intec.wica.deus.model.PLmodels;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.exp;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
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
 * Path-loss model for one direct Tx-Rx ray: free-space loss plus extra loss for every object and
 * wall the ray crosses. Each call keeps only one path, so Path holds at most one entry afterwards.
 */
public class MmWaveDirect2ModelImpl implements PathLossModel {

	/**
	 * Frequency of the signal [MHz].
	 */
	private double freq_MHz;

	/**
	 * Wavelength at this frequency [cm].
	 */
	private double lambda;

	/**
	 * initial (transmitter) height
	 */
	private double TxHeight;

	/**
	 * final (receiver) Height
	 */
	private double RxHeight;

	/**
	 * The max transmission loss of the walls [dB]
	 */
	private double maxTLoss;

	/**
	 * The [x,y] coordinates of our receiving point
	 */
	private GridPoint Rx;

	/**
	 * The [x,y] coordinates of our transmitting point
	 */
	private GridPoint Tx;

	/**
	 * Computed paths; each holds [path loss, distance, theta, phi], the Tx point and the Rx point
	 */
	private Vector<Vector<double[]>> Path = new Vector<Vector<double[]>>(1);

	private boolean pPolarisation;
	
	public MmWaveDirect2ModelImpl(double Freq_MHz, double ReceiverMargin,
			double maxLoss, int MaxBestPaths, double IncrementTheta, double IncrementPhi, int maxRebounds, boolean SkipLoSGP, boolean pPolarisation, int ceilingHeight){
		this.pPolarisation = pPolarisation;
		maxTLoss = maxLoss;
		this.freq_MHz = Freq_MHz;
		// Wavelength in cm: c / f * 100. For example, 60000 MHz gives 3e8 / 6e10 * 100 = 0.5 cm.
		// Every later lambda formula uses this unit.
		lambda = 3.0 * Math.pow(10.0, 8.0)
				/ (freq_MHz * Math.pow(10.0, 6.0))  * 100.0;
			
		
	}
	
	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad,
			GridPoint rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {

		// Clears the previous call's result first, so that Path.get(0) at the end returns this
		// call's path and not a stale one.
		Path.removeAllElements();

		double realTxX = rad.getParentAP().getCoordinates().getX();
		double realTxY = rad.getParentAP().getCoordinates().getY();
		double realTxZ = rad.getParentAP().getHeight();
		GridPoint realTxCoordinates = new GridPointImpl(realTxX, realTxY);
		
		//Total objects of room; the extra walls are added to a copy, so the caller's walls stay
		w = new Vector<Wall>(w);
		w.addAll( r.getLevel().getExtraWalls());
		
		//rad.getParentAP().getCoordinates() only contains (x,y), so the Tx height is added as an attribute of Tx.
		
		Tx = rad.getParentAP().getCoordinates();
		// Tx is the AP's own coordinate object, and this call writes its height onto it.
		// intersectionPoint reads Tx.getRxHeight() to detect a downward (ingress) ray, so this
		// must happen before any intersection test.
		Tx.setRxHeight(rad.getParentAP().getHeight());
		Rx = rx; 

		// With lambda in cm, d must also be in cm for 20*log10(4*pi*d/lambda) to be a correct
		// free-space loss.
		double fourpilambda = 4 * Math.PI / lambda;

		// initial assumptions
		Vector<double[]> OnlyPath = new Vector<double[]>(1);

		// straight line distance
		double d = Math.sqrt(Math.pow(rad.getParentAP().distance(Rx), 2) + Math.pow(Rx.getRxHeight() - realTxZ, 2));

		// Write distance, theta and phi to corresponding slots. We also keep the AP-Rx distance
		double PathlossInfo[] = new double[4];
		// Tag 0 marks the transmitter end of the stored path; tag 99 below marks the receiver end.
		double TxPoint[] = new double[4]; //(x,y,z,0) for the AP
		double RxPoint[] = new double[4]; //(x,y,z,99) for the Rx
		
		//calculate dx,dy,dz
		double cathetusPhi = Rx.getX()-realTxCoordinates.getX();
		// Horizontal leg in the vertical plane through Tx and Rx. With distanceXZ as hypotenuse,
		// acos gives the elevation angle, and theta is PI/2 plus or minus that angle. If Tx and Rx
		// share the same position and height, distanceXZ is 0 and acos yields NaN.
		double cathetusTheta = rad.getParentAP().distance(Rx);
		double distanceXZ = d;
		
		double theta = -1;
		// theta is greater than PI/2 for a downward ray and less than PI/2 for an upward one. The
		// knife-edge branches below subtract PI/2 in opposite directions to get a positive
		// elevation.
		if(realTxZ > Rx.getRxHeight()) //AP above user: going down (taking reverse angle for theta)
		{
			theta = Math.PI/2 + acos(cathetusTheta/distanceXZ);
		}
		else //AP under user: going up
		{
			theta = Math.PI/2 - acos(cathetusTheta/distanceXZ);
		}
		
		PathlossInfo[1]= d;
		PathlossInfo[2]= theta;
		// phi is the azimuth of the receiver from +X, in [0, 2*PI).
		double phi = Math.atan2(Rx.getY()-realTxCoordinates.getY(), cathetusPhi);
		PathlossInfo[3]= (phi<0) ? phi+2*Math.PI : phi;
		
		//final [x,y,z,tag] coordinates
		TxPoint[0] = realTxCoordinates.getX();
		TxPoint[1] = realTxCoordinates.getY();
		TxPoint[2] = realTxZ;
		TxPoint[3] = 0;
		RxPoint[0] = Rx.getX();
		RxPoint[1] = Rx.getY();
		RxPoint[2] = Rx.getRxHeight();
		RxPoint[3] = 99;
		
		//Initial assumption: Path Loss in LOS
		double PathLossLoS = (20 * Math.log10(fourpilambda * d));

		
		//Create vector walls/objects that intersect with the LoS link Tx-Rx
		
		//We first check for objects:
		Vector<EnvObject> objects = r.getLevel().getAllobjects();
		//We are going to check which walls intersect with the LoS Link
		Vector<Wall> walls = rad.getParentAP().determineWallsTxRx(Rx, w, true);
		
		//We do the necessary calculations for every object that intersects with the LoS Link Tx-Rx
		for(int i=0; i<objects.size();i++) 
		{

			// Only objects that actually block the straight link add loss; every other object is
			// skipped.
			if (objects.get(i).intersectsWith(rad.getParentAP(),Rx))
			{
				double h = 0;
				double hprima = 0;
				double F = 1;
			
				
				//double[] IntersectionData = i.e. [x,y,distance, Side]
				double[] IntersectionData = intersectionPoint(objects.get(i),Tx,Rx);
				// Intersecting the line once from each end gives the entry and exit points. Their
				// separation is the chord through the object, used as its thickness.
				double[] IntersectionDataBackwards = intersectionPoint(objects.get(i),Rx,Tx);
				
				
				//Thickness= distance between forward en backward intersection points
				double thickness = distance(IntersectionData[0],IntersectionData[1],IntersectionDataBackwards[0],IntersectionDataBackwards[1]);
				
				//if ray goes through the top or if ray "tangent" to corner: use Knife-edge model
				//if ray goes through side: use Fresnel-zone diffraction (thin objects) or TLoss(material,thickness) 
				
				if(IntersectionDataBackwards[3] == 99 || IntersectionData[3] == 99 //if intersection with the top
							//if tangent to corner:
							|| IntersectionData[3] == IntersectionDataBackwards[3]+1 || IntersectionData[3] == IntersectionDataBackwards[3]-1
								|| (IntersectionData[3] == 0 && IntersectionDataBackwards[3] == objects.get(i).getObjectSides().size()-1)
								|| (IntersectionDataBackwards[3] == 0 && IntersectionData[3] == objects.get(i).getObjectSides().size()-1)
								)
				{
					// d1 and d2 are distances from each end to the middle of the chord, which is
					// treated as the single knife edge.
					double d1 = (IntersectionData[2]+ (thickness/2));
					double d2 = (IntersectionDataBackwards[2]+ thickness/2);
					
					//Check for obstruction  first for Ingress
					if(IntersectionData[3]== 99)
					{
						GridPoint IntersectionPointBack = new GridPointImpl(IntersectionDataBackwards[0],IntersectionDataBackwards[1]);
						//angle of incidence
						double AngleOfIncidenceBack = angleOfIncidence(Rx,IntersectionPointBack,objects.get(i),(int)IntersectionDataBackwards[3]);
						// hprima is the chord projected by the incidence angle. Multiplying by the
						// sine of the ray's elevation turns it into the edge height h.
						hprima = thickness*cos(AngleOfIncidenceBack);
						double thetaAux = theta-Math.PI/2;
						h = hprima*sin(thetaAux);
					}
					//Check for obstruction  first for Egress
					else if(IntersectionDataBackwards[3] == 99)
					{

						//Intersection point coordinates
						GridPoint IntersectionPoint = new GridPointImpl(IntersectionData[0],IntersectionData[1]);
						//Results delivered in rads
						double AngleOfIncidence = angleOfIncidence(Tx,IntersectionPoint,objects.get(i),(int)IntersectionData[3]);
						hprima = thickness*cos(AngleOfIncidence);
						double thetaAux = Math.PI/2-theta;
						h = hprima * sin(thetaAux);
					
					}
					
					//Check for obstruction  first for intersection pt
					else{
						//Intersection point coordinates
						GridPoint IntersectionPoint = new GridPointImpl(IntersectionData[0],IntersectionData[1]);
						//Results delivered in rads
						double AngleOfIncidence = angleOfIncidence(Tx,IntersectionPoint,objects.get(i),(int)IntersectionData[3]);
						hprima = thickness*cos(AngleOfIncidence);
						h = hprima * sin(AngleOfIncidence);
					}					
					
					
					// Fresnel-Kirchhoff parameter v = h*sqrt(2(d1+d2)/(lambda*d1*d2)). All lengths
					// must share lambda's unit. If d1 or d2 is 0, this divides by zero.
					double v = h*sqrt(2*(d1+d2)/(lambda*d1*d2));
					
					// single knife-edge
					if(v < 1){
						// Piecewise approximation of the knife-edge field factor F. For example,
						// v=0 gives F=0.5, which adds about 6 dB of loss. The ranges v<1, 1..2.4
						// and >2.4 each set F exactly once.
						F = 0.5*exp(-0.95*v); //straight lines + hyperbolas
					}
					else if(v <= 2.4){
						F = 0.4 - Math.sqrt(0.1184 - pow((0.38-0.1*v),2.0)); //hyperbolas
					}
					if(v > 2.4){
						F = 0.225/v; //straight lines + x^-1
					}
					
					// Loss in dB is -20*log10(F). Since F<1, this always adds loss.
					PathLossLoS = PathLossLoS -20*Math.log10(F);	

				}
				//if no corner: thin objects use Fresnel-zone diffraction, thick ones TLoss
				else if (thickness < 60)
				{
					//Path lengths over the top (h1) and along the bottom (h2) of the object
					double D2h1 = Math.sqrt(Math.pow(IntersectionData[2] + thickness/2, 2) + Math.pow(objects.get(i).getHeight() - Tx.getRxHeight(), 2));
					double D1h1 = Math.sqrt(Math.pow(IntersectionDataBackwards[2] + thickness/2, 2) + Math.pow(objects.get(i).getHeight() - Rx.getRxHeight(), 2));
					// Each F term is atan(pi/2*sqrt(pi/lambda*excess path))/pi, and excess =
					// detour length - d. A larger detour moves F toward 0.5.
					double Fh1 = Math.atan(Math.PI/2 * Math.sqrt(Math.PI/lambda * (D1h1 + D2h1 - d))) / Math.PI;
					// The bottom path uses the end heights alone, so the floor is taken as height
					// 0.
					double D2h2 = Math.sqrt(Math.pow(IntersectionData[2] + thickness/2, 2) + Math.pow(Tx.getRxHeight(), 2));
					double D1h2 = Math.sqrt(Math.pow(IntersectionDataBackwards[2] + thickness/2, 2) + Math.pow(Rx.getRxHeight(), 2));
					double Fh2 = Math.atan(Math.PI/2 * Math.sqrt(Math.PI/lambda * (D1h2 + D2h2 - d))) / Math.PI;
					
					//Path lengths around both end points (w1, w2) of the intersected side
					ObjectSideImpl side = (ObjectSideImpl)objects.get(i).getObjectSides().get((int)IntersectionData[3]);
					double D2w1 = Tx.distance(new CustomPoint2D(side.getPointA().getX(), side.getPointA().getY()));
					double D2w2 = Tx.distance(new CustomPoint2D(side.getPointB().getX(), side.getPointB().getY()));
					double D1w1 = Rx.distance(new CustomPoint2D(side.getPointA().getX(), side.getPointA().getY()));
					double D1w2 = Rx.distance(new CustomPoint2D(side.getPointB().getX(), side.getPointB().getY()));
					double Fw1 = Math.atan(Math.PI/2 * Math.sqrt(Math.PI/lambda * (D1w1 + D2w1 - d))) / Math.PI;
					double Fw2 = Math.atan(Math.PI/2 * Math.sqrt(Math.PI/lambda * (D1w2 + D2w2 - d))) / Math.PI;
					
					// The combined factor 1-(Fh1+Fh2)*(Fw1+Fw2) must stay positive for log10 to be
					// finite.
					PathLossLoS = PathLossLoS - 20*Math.log10(1 - (Fh1 + Fh2)*(Fw1 + Fw2));
				}
				else
				{
					// Material loss is looked up by the material of the entry side and the chord
					// thickness, separately per polarisation.
					double LossAux = ModelObject60GHz.getTLossTable(((ObjectSideImpl)objects.get(i).getObjectSides()
							.get((int)IntersectionData[3])).getMaterial(), thickness, pPolarisation); 
					PathLossLoS = PathLossLoS + LossAux;
					
					//Calculate additional losses due to incidence angle
					//Get intersection point
					GridPoint IntersectionPoint = new GridPointImpl(IntersectionData[0],IntersectionData[1]);
					double angle = angleOfIncidence(Tx,IntersectionPoint,objects.get(i),(int)IntersectionData[3]);
					// Extra oblique-incidence loss 20*(1-cos(angle))^2 dB. It is 0 at normal
					// incidence and 20 dB at grazing (PI/2).
					PathLossLoS= PathLossLoS + 20*pow(1-cos(angle),2);
					
				}
			}

		// end of for loop objects
		}
		
		//We continue with walls
		
		for(int i=0;i<walls.size();i++)
		{
				// Walls always use the transmission-loss table with the wall's own thickness. No
				// diffraction is applied to them.
				double LossAux = ModelObject60GHz.getTLossTable(walls.get(i).getMaterial(), walls.get(i).getThickness(), pPolarisation);
				PathLossLoS = PathLossLoS + LossAux;
				
				//Calculate additional losses due to incidence angle
				//Get intersection point
				double[] IntersectionData = intersectionPoint(walls.get(i),Tx,Rx);
				GridPoint IntersectionPoint = new GridPointImpl(IntersectionData[0],IntersectionData[1]);
				double angle = angleOfIncidence(Tx,IntersectionPoint,walls.get(i));
				PathLossLoS= PathLossLoS + 20*pow(1-cos(angle),2);
		}
		
		//Set the other values as well
		PathlossInfo[0] = PathLossLoS;

		OnlyPath.add(PathlossInfo);
		OnlyPath.add(TxPoint);
		OnlyPath.add(RxPoint);
		Path.add(OnlyPath);
		

		// Returns only the total path loss in dB; distance, angles and end points stay in Path.
		return Path.get(0).get(0)[0];
	}

	/**
	 * Plain 2D Euclidean distance. Callers also pass (height, x) pairs to measure in the x-z
	 * plane.
	 */
	public double distance(double x1, double y1, double x2, double y2){
		x1=x1-x2;
		y1=y1-y2;
		return Math.sqrt(x1*x1+y1*y1);
	}
	
	/**
	 * Compute intersection of line with object and distance of this intersection from departure point
	 * @param object
	 * @param DeparturePoint
	 * @param ArrivalPoint
	 * @return [x, y, distance, side] of the intersection closest to the departure point (distance -1 if no intersection,
	 * side 99 for an intersection with the top of the object)
	 */
	private double[] intersectionPoint(EnvObject object, GridPoint DeparturePoint, GridPoint ArrivalPoint) {
		
		double Distance = -1;
		GridPoint IntersectionPoint = new GridPointImpl (-1, -1);
		int Side = 0;
		
		double x1= DeparturePoint.x;
		double x2 = ArrivalPoint.x;
		double y1 = DeparturePoint.y;
		double y2 = ArrivalPoint.y;
		
		// Toggled once per side crossing, like a ray-casting point-in-polygon test: an odd count
		// means the point is inside the footprint.
		boolean PointInsideTop = false;		//Used in the case of an intersection between Tx-Rx and the top of the object	

		double [] x3 = new double[object.getObjectSides().size()];
		double [] x4 = new double[object.getObjectSides().size()];
		double [] y3 = new double[object.getObjectSides().size()];
		double [] y4 = new double[object.getObjectSides().size()];

		//Equation of line: (x-x1)/(x2-x1)=(y-y1)/(y2-y1)
		//y=ax+b
		//[x0,y0] intersection point of Tx-Rx line and the side of the wall

		double x0 =0;
		double y0 =0;
		
		//Calculate [x,y] points for every side
		for(int i=0; i<object.getObjectSides().size(); i++)
		{
			x3[i]=((ObjectSideImpl)(object.getObjectSides().get(i))).getPointB().getX();
			x4[i]=((ObjectSideImpl)(object.getObjectSides().get(i))).getPointA().getX();
			y3[i]=((ObjectSideImpl)(object.getObjectSides().get(i))).getPointB().getY();
			y4[i]=((ObjectSideImpl)(object.getObjectSides().get(i))).getPointA().getY();
		}
		
		//First we check the obvious, intersections with the top of the object (i.e. small wall thickness -> use KE model)
		if (DeparturePoint.getRxHeight()>ArrivalPoint.getRxHeight()) //Ingress link
		{
			double ObjectHeight = object.getHeight();
			double DepartureHeight = DeparturePoint.getRxHeight();
			double ArrivalHeight = ArrivalPoint.getRxHeight();
			
			//from the equation: height = Ty + u (Ry - Ty) 
			double u = (ObjectHeight-DepartureHeight)/(ArrivalHeight-DepartureHeight);
			
			//Point of the Tx-Rx line at the height of the object
			x0 = x1+u*(x2-x1);
			y0 = y1+u*(y2-y1);
			
			//We check if this point is inside the object (between sides)
			for (int i=0; i< object.getObjectSides().size(); i++)
			{
				
				// Vertical sides are skipped by the crossing count, so footprints with vertical
				// edges may be classified wrongly.
				if (x4[i]!=x3[i]) //i.e. there is no risk of dividing by 0
				{
					double y0prima;
					//if y3 and y4 are the same, then the line of the object side is horizontal
					if (y3[i]==y4[i])
					{
						y0prima = y3[i];
					}
					else
					{ //we compute (x3,y3) and (x4,y4) in the same way (Equation 3*,4*)
						double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
						double b2 = y3[i] -a2*x3[i];
					
						y0prima = a2*x0 +b2;
					}
					if (y0prima >= y0 && x0 >=Math.min(x3[i],x4[i]) && x0 <= Math.max(x3[i],x4[i]))
					{
						PointInsideTop = !PointInsideTop; // we add an intersection and alternate inside/outside for every intersection
					}
				}
				
			}
		}
		
		//If no intersection with the top has been found, we check the sides
		if (!PointInsideTop){
			
			//For every object side
			for (int i=0; i< object.getObjectSides().size(); i++){

				//For the simple case where Tx-Rx line is completely horizontal or vertical or combinations thereof
				//we use another path
				if (x1 == x2 && x4[i] != x3[i]){
					// We explicitly calculate the two parameters of the linear function (Equation 3*,4*)
					double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
					double b2 = y3[i] -a2*x3[i];
					
					 y0 = a2*x1 +b2;
					 x0 = x1;
				}
				else if (x3[i] == x4[i] && x2 != x1){
					// We explicitly calculate the two parameters of the linear function (Equation 1*-4*)
					double a1 = (y2-y1)/(x2-x1);
					double b1 = y1-a1*x1;
					
					 y0 = a1*x3[i]+b1;
					 x0 = x3[i];
				} 
				else if(x3[i] != x4[i] && x2 != x1) { //Normal case
					//We explicitly calculate the two parameters of a linear function (as we know f(1*)=y1 and f(2*)=y2)
					double a1 = (y2-y1)/(x2-x1);
					double b1 = y1-a1*x1;
					
					//We explicitly calculate the two parameters of a linear function (Equation 3*,4*)
					double a2 = (y4[i]-y3[i])/(x4[i]-x3[i]);
					double b2 = y3[i] -a2*x3[i];
					
					x0 = (b2-b1)/(a1-a2);
					y0 = a1*x0 + b1;
					
				}
				
				//Considering intersection only when inside object side
				if (x0>=min(x3[i],x4[i]) && x0<=max(x3[i], x4[i]) && y0>= min(y3[i], y4[i]) && y0<=max(y3[i], y4[i]))
				{
					//Intersection point coordinates: [x,y]
					GridPoint IntersectionPointAux = new GridPointImpl (x0, y0);
					//Keep the intersection closest to the departure point
					double DistanceAux = DeparturePoint.distance(IntersectionPointAux);
					// Distance < 0 means nothing has been stored yet, so the first valid hit is
					// always accepted.
					if (DistanceAux < Distance || Distance < 0){
						IntersectionPoint.setCoordinates(IntersectionPointAux);
						Distance = DistanceAux;
						Side = i;
					}
				}
			}
		}
		
		else //intersection with the top of the object
		{
			IntersectionPoint = new GridPointImpl (x0,y0);
			Distance = DeparturePoint.distance(IntersectionPoint);
			// Side 99 means the top. Callers compare against 99 before using Side as an index into
			// the side list.
			Side = 99; //intersection with the top
		}
		
		// With no hit, the result is [-1,-1,-1,0], and callers cannot tell it apart from a hit on
		// side 0 except by the distance.
		double [] ReturnVariable = {IntersectionPoint.getX(), IntersectionPoint.getY(), Distance, Side};
		return ReturnVariable;
	}
	
	/**
	 * Compute intersection of line with wall and distance of this intersection from departure point
	 * @param wall
	 * @param DeparturePoint
	 * @param ArrivalPoint
	 * @return [x, y, distance] of the intersection point (distance -1 if no intersection)
	 */
	private double[] intersectionPoint(Wall wall, GridPoint DeparturePoint, GridPoint ArrivalPoint) {

		double Distance = -1;
		GridPoint IntersectionPoint = new GridPointImpl (-1, -1);
		
		double x1= DeparturePoint.x;
		double x2 = ArrivalPoint.x;
		double y1 = DeparturePoint.y;
		double y2 = ArrivalPoint.y;

		//We only need one side
		double x3 = wall.getPointB().getX();
		double x4 = wall.getPointA().getX();
		double y3 = wall.getPointB().getY();
		double y4 = wall.getPointA().getY();
		

		//Equation of line: (x-x1)/(x2-x1)=(y-y1)(y2-y1)
		//y=ax+b
		//[x0,y0] intersection point of Tx-Rx line and the side of the wall
		
		double x0 =0;
		double y0 =0;
		
	
		// For the simple case where Tx-Rx line is completely horizontal or vertical or combinations thereof
		if (x1 == x2 && x4 != x3){
				// We explicitly calculate the two parameters of the linear function (Equation 3*,4*)
				double a2 = (y4-y3)/(x4-x3);
				double b2 = y3 -a2*x3;
			
				 y0 = a2*x1 +b2;
				 x0 = x1;
		}
		else if (x3 == x4 && x2 != x1){
			 // We explicitly calculate the two parameters of the linear function (Equation 1*-4*)
			double a1 = (y2-y1)/(x2-x1);
			double b1 = y1-a1*x1;
		
			 y0 = a1*x3+b1;
			 x0 = x3;
		}
		//Normal case
		else if(x3 != x4 && x2 != x1) { 
			//We explicitly calculate the two parameters of a linear function (as we know f(1*)=y1 and f(2*)=y2)
			double a1 = (y2-y1)/(x2-x1);
			double b1 = y1-a1*x1;
			
			//We explicitly calculate the two parameters of a linear function (Equation 3*,4*)
			double a2 = (y4-y3)/(x4-x3);
			double b2 = y3 -a2*x3;
			
			x0 = (b2-b1)/(a1-a2);
			y0 = a1*x0 + b1;

		}
		
		//Considering intersection only when inside the wall side
		if (x0>=min(x3,x4) && x0<=max(x3, x4) && y0>= min(y3, y4) && y0<=max(y3, y4))
		{
				IntersectionPoint.setLocation(x0, y0);
				Distance = DeparturePoint.distance(IntersectionPoint);

		}
			
		double [] ReturnVariable = {IntersectionPoint.getX(), IntersectionPoint.getY(), Distance};
		return ReturnVariable;
	}
	
	/**
	 * Returns angle of incidence in rad
	 * @param DeparturePoint
	 * @param IntersectionPoint
	 * @param Object
	 * @param Side
	 * @return angle of incidence (in rad)
	 */
	private double angleOfIncidence(GridPoint DeparturePoint, GridPoint IntersectionPoint, EnvObject Object, int Side)
	{
		//Find out angle that line (Departure-intersection) makes with object side by solving
		//the triangle formed by:
		//a) the intersection point (provided by intersection call), 
		//b) the corner point (OCorner in the code)
		//c) the departure point (provided)
		
		// Corner point
		GridPoint OCorner = new GridPointImpl(((ObjectSideImpl)Object.getObjectSides().get(Side)).getPointB().getX(),((ObjectSideImpl)Object.getObjectSides().get(Side)).getPointB().getY());
		
		
		//Let's get OA, AB, BO
		
		 //OA
		double a = OCorner.distance(IntersectionPoint);
		 //AB
		double b = DeparturePoint.distance(IntersectionPoint);
		 //BO
		double c = OCorner.distance(DeparturePoint);
		
		
		//Get the angle using the Cosine rule (ANG in rad)
		//"A^2 = B^2 + C^2 - 2*B*C*cos(ANG)" --->
		
		//cosANG = ((c^2-a^2-b^2)/(-2*ab))--->
		//ANG = acos ((c^2-a^2-b^2)/(-2*ab))
		
		double AngleOfIncidence = Math.acos((Math.pow(c,2)-Math.pow(a,2)-Math.pow(b,2))/( -2*a*b));
		
		//Correction relative to the normal of the side
		if (AngleOfIncidence<Math.PI/2){
			// Folds the ray-to-side angle into an angle from the side normal, within 0..PI/2. For
			// example, 60 degrees to the side becomes 30 degrees from the normal.
			AngleOfIncidence = Math.PI/2-AngleOfIncidence;
		}
		if (AngleOfIncidence>Math.PI/2){
			AngleOfIncidence = AngleOfIncidence-Math.PI/2;
		}
		
		return AngleOfIncidence; 
		
	}
	
	/* This method calculates the angle of incidence for a side of a wall
	 */

	private double angleOfIncidence(GridPoint DeparturePoint, GridPoint IntersectionPoint, Wall wall)
	{
		//Find out angle that line (Departure-intersection) makes with wall side by solving
		//the triangle formed by:
		//a) the intersection point (provided by intersection call), 
		//b) the corner point (wCorner in the code)
		//c) the departure point (provided)
		
		// Wall point
		GridPoint wCorner = new GridPointImpl(wall.getPointB().getX(),wall.getPointB().getY());
		
		
		//Let's get OA, AB, BO
		
		 //OA
		double a = wCorner.distance(IntersectionPoint);
		 //AB
		double b = DeparturePoint.distance(IntersectionPoint);
		 //BO
		double c = wCorner.distance(DeparturePoint);
		
		
		//Get the angle using the Cosine rule (ANG in rad)
		//"A^2 = B^2 + C^2 - 2*B*C*cos(ANG)" --->
		
		//cosANG = ((c^2-a^2-b^2)/(-2*ab))--->
		//ANG = acos ((c^2-a^2-b^2)/(-2*ab))
		
		double AngleOfIncidence = Math.acos((Math.pow(c,2)-Math.pow(a,2)-Math.pow(b,2))/( -2*a*b));
		
		//Correction relative to the normal of the side
		if (AngleOfIncidence<Math.PI/2){
			AngleOfIncidence = Math.PI/2-AngleOfIncidence;
		}
		if (AngleOfIncidence>Math.PI/2){
			AngleOfIncidence = AngleOfIncidence-Math.PI/2;
		}
		
		return AngleOfIncidence; 
		
	}
	
	//Function Not used in this model but declared anyway
	@Override
	public Trajectory getLastbestTraj() {
		// This model keeps no trajectory, so callers get null.
		return null;
	}

	//Function Not used in this model but declared anyway
	@Override
	public double calculateMaxDist(double min_P_req, TxRadioImpl rad,
			int txheight, int rxheight, ReceiverCardImpl rectype) {
		return 0;
	}

	//Function Not used in this model but declared anyway
	@Override
	public double getDistanceloss(double dist, AccessPoint ap, GridPoint g) {
		
		return 0;
	}

	//Function Not used in this model but declared anyway
	@Override
	public double getFreq() {
		return 0;
	}

	//Function Not used in this model but declared anyway
	@Override
	public void setShadowingMargin(double shad_margin) {
		
	}

	//Function Not used in this model but declared anyway
	@Override
	public void setFadingMargin(double fade_margin) {
		
	}

	//Function Not used in this model but declared anyway
	@Override
	public void setInterferenceMargin(double interference_margin) {
		
	}

	//Function Not used in this model but declared anyway
	@Override
	public double getTotalMargin(double dist) {
		return 0;
	}

	//Function Not used in this model but declared anyway
	@Override
	public double getMaxPL(double TxP, double TxGain, double RxGain,
			double RxReq, double total_margin) {
		return 0;
	}

	
}
