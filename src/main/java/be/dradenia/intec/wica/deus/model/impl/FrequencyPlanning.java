/*
 * Assigns one of three frequencies (2412, 2437, 2462) and a matching "Network A/B/C" label to the
 * radios of every access point in a plan, using one of two strategies. FrePlan samples grid points
 * on the first level, uses a one-slope path-loss model to decide which access points are heard
 * above the threshold sen at each point, and marks two points as conflicting when a grid point
 * hears both. It then greedily packs the points into groups with no conflict, shifts sen until
 * there are at most three groups, and moves points towards the group that lies farthest from them
 * before giving each group a frequency. Groups are held in an int[][] whose rows are groups and
 * whose slots hold access-point indices, padded at the end with -1. davidFreq instead walks the
 * points in order of nearness and gives each one a frequency that is missing among its three
 * nearest already-assigned points.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.support.Rn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Holds static helpers only; an instance is needed just to create the inner AssAP objects.
 */
public class FrequencyPlanning {

	
	/**
	 * Returns which of rows 0-2 is farthest from apno, measured by the nearest member of each row.
	 * For example, if the nearest members are at 300, 800 and 500, it returns 1. Equal distances
	 * keep the lower row index.
	 */
	public static int apmaxdistogroup(int[][] group,int apno,double[][] ditanceAPtoAP)
	{
		int apmaxtogroup=-1;
		double[] distance=new double[3];
		for (int i=0;i<3;i++)
		{
			int k=0;
			// 1,000,000 means "no other member seen", so an empty row, or a row whose only member
			// is apno, counts as farthest and is chosen.
			double minidis=10000*100;
			distance[i]=minidis;
			for (int j=0;j<group[i].length;j++)
			{ 
				if (group[i][j]!=-1)
				{
					k=group[i][j];
					// A zero distance is skipped, so apno's own entry, and any point at identical
					// coordinates, never sets the minimum.
					if(ditanceAPtoAP[apno][k]!=0 && minidis>ditanceAPtoAP[apno][k] )
					{
						minidis=ditanceAPtoAP[apno][k];
						distance[i]=minidis;
	
					}
				}
			}
			
		}
		double maxgroup=-1;
		for (int i=0;i<3;i++)
		{
			if (maxgroup<distance[i])
			{
				maxgroup=distance[i];
				apmaxtogroup=i;
			}
		}
		return apmaxtogroup;
	}


	/**
	 * Removes apno from row groupnobefore, closing the gap, then appends it at the first -1 slot
	 * of row groupnoafter. If apno is absent from the old row, that row is left as it was. If the
	 * new row has no -1 slot, apno is not added. groupnobefore must be a valid row index.
	 */
	public static void exchanggroup(int[][] group,int apno,int groupnobefore,int groupnoafter)
	{
		int oldflage=-1;
		for(int i=0;i<group[groupnobefore].length;i++)
		{
			if(group[groupnobefore][i]==apno)
			{
				oldflage=i;
			}   
			// From apno's slot onward, each entry takes its right neighbour and the last slot
			// becomes -1. For example, [4,7,9,-1] with apno 7 becomes [4,9,-1,-1].
			if(oldflage!=-1)    //remove ap apno from this group 
			{
				if ( i!=group[groupnobefore].length-1)
				{
					if ( group[groupnobefore][i+1]!=-1)
					{
						group[groupnobefore][i]= group[groupnobefore][i+1];	
					}
					else
					{
						group[groupnobefore][i]=-1;
					}
				}
				else
				{
					group[groupnobefore][i]=-1;
				}
			}
		}
		
		for (int i=0;i<group[groupnoafter].length;i++)  //add ap to this group 
		{
			if(group[groupnoafter][i]==-1)
			{
				group[groupnoafter][i]=apno;
				break;
			}
		}
		
	}
	public static int[][] optimizationgroup(int[][] group)
	{

		int[][] optgroup=new int [group.length] [group.length];
		
		
		
		
		
		return optgroup;
	} 
	
	/**
	 * Bubble-sorts a copy of values in ascending order while carrying the original positions
	 * along, then writes those positions into indices; values itself is unchanged. For example,
	 * [5,2,9] gives indices [1,0,2]. indices must be at least as long as values.
	 */
	public static void sort(double[] values, int[] indices) // return the index sorting of the values array
    {
            double[] array = values.clone();
            int[] order = new int[indices.length];
            for(int i = 0;i<order.length;i++)
                    order[i] = i;
            
            for(int i = 1; i <= array.length-1; i++)
            {
                    for(int j = 0; j < array.length-i; j++)
                    {
                            // Swapping on equality as well as on less-than means runs of equal
                            // values do not keep their original relative order.
                            if(array[j+1]<=array[j])
                            {
                                    double temp = array[j];
                                    int tempOrder = order[j];
                                    array[j] = array[j+1];
                                    array[j+1] = temp;
                                    order[j] = order[j+1];
                                    order[j+1] = tempOrder;
                            }
                    }
            }
            for(int i = 0; i< array.length; i++)
            {
            	indices[i] = order[i];
            }
    }
	
	
	
	public static boolean APsAreConnected(int[][] aptoap,int apno1,int apno2)
	{
		boolean apsconnected=false;
								
		// Both directions must be marked, so a one-sided entry does not count as connected.
		if(aptoap[apno1][apno2]==1 && aptoap[apno2][apno1]==1)
		{
			apsconnected=true;
		}
			
		return apsconnected;
	} 
	public static double distanceAPtoAP(AccessPoint ap1, AccessPoint ap2)
	{
		double distance=0;
		
		distance=ap1.getCoordinates().distance(ap2.getCoordinates()); 
		return distance;
	} 
	/**
	 * Returns a received level: the access point's transmit power plus its gain, with receiver
	 * terms of zero, minus the one-slope loss. For example, a raw distance of 1500 becomes 15,
	 * which equals d0, so the log term is 0 and the loss is 63.57 + 18.15 = 81.72. With Pt 20 and
	 * gain 2 the result is -59.72. A distance of 0 makes log10 return -Infinity, so the result is
	 * +Infinity.
	 */
	public static double OneSlopePathlossValue(AccessPoint ap,GridPoint gp)
	{ 
		double PL=0;  
		// The raw distance is divided by 100 before it enters the model, which works in the scale
		// of d0 = 15.
		double d=ap.distance(gp) /(double)100;
		double appt=0;
		double apgain=0;
		double gppt=0;
		double gpgain=0;
		// Each radio overwrites the values, so the last radio's power and gain are used; an access
		// point with no radios contributes 0 for both.
		for(TransTxRadioImpl tr :ap.getRadios()) 
		{ 
			appt= tr.getPt();
			apgain=tr.getGain();
		}		
		double oneslopePL=0;
		double X=18.15;
		double PLd0=63.57;
		double d0=15;
		double n = 3.44;
		
		oneslopePL = PLd0 + 10 * n * Math.log10(d/d0) + X;
		
		PL=appt+apgain+gppt+gpgain-oneslopePL;
		
		
		
		return PL;
	} 
	

	/**
	 * recgp is one grid point's row of flags, where 1 means that access point is heard there.
	 * Every pair of heard points, including each point with itself, is marked 1 in aptoap. For
	 * example, [1,0,1] sets [0][0], [0][2], [2][0] and [2][2]. Entries are only ever set, never
	 * cleared, so callers zero aptoap before a fresh pass.
	 */
	public static void reclink(int[] recgp,int[][] aptoap)
	{

        for (int i=0;i<recgp.length;i++) 
        { 
        	if (recgp[i]==1)
        	{
	       		for(int j=0;j<recgp.length;j++)  
	       		{ if (recgp[j]==1)
	       			{
	       		      aptoap[i][j]=1; 
	       			}
	       		} 
        	}
        }
	}
	 
	
	/**
	 * Builds an n-by-n group table filled with -1, one possible row per access point, so even the
	 * worst case of one point per group fits.
	 */
	public static int[][]  getnewgroup(int[][] aptoap)
	{
		
		int[][] group =new int[aptoap.length][aptoap.length];
		for (int i=0;i<aptoap.length;i++)
		{
			for (int j=0;j<aptoap.length;j++)
			{
				group[i][j]=-1;
			}
		}
		for (int i=0;i<aptoap.length;i++)  
		{
			
		}
		return group;
	}
	
	/**
	 * Searches the first group.length slots of every row, so it expects a square table. The break
	 * leaves only the inner loop, but the result stays true once found.
	 */
	public static boolean grouped(int[][] group,int apno)
	{
		boolean grouped=false;
		for (int i=0;i<group.length;i++) 
		{
			for (int j=0;j<group.length;j++)
			{
				if(group[i][j]==apno)
				{
					grouped=true;
					break;
				}
			}
			
		}
		return grouped;
	}

	 ///add not grouped ap to group 
	public static void addnewtogroup(int[][] aptoap,int[][] group,int apno,double[][] ditanceAPtoAP,int[] miniAPtoAP,int[] minitop2APtoAP,int sen)
	{
		// Does nothing when apno is already placed; otherwise it tries rows in order and puts apno
		// in the first row with no conflict. An empty row has no members and so never conflicts,
		// which means apno opens a new group when every filled row conflicts. If no row qualifies
		// before groupno reaches aptoap.length, apno stays unplaced.
		if (grouped(group,apno)==false)
		{
			int p=0;
			int[] grouppool;
			int conflict=0,groupnumberbefore=0,groupno =0;
			//get number of groups before this step is done 
			for (int i=0;i<aptoap.length;i++)  
			{
				// groupnumberbefore becomes one more than the index of the first empty row; for
				// example, rows 0-1 filled and row 2 empty give 3.
				if(group[i][0]==-1)
				{groupnumberbefore=i+1;
				break;}
			} 
			grouppool=new int[groupnumberbefore];p=0;
				conflict=0;groupno =0; 
				while(groupno<aptoap.length)  
				{

					
					conflict=0;
					for (int i=0;i<aptoap.length;i++)
					{
						int k=group[groupno][i];
						if(k!=-1)  //not search empty part in group 
						{
							// The basic conflict is a shared grid point, meaning a link in aptoap.
							if(aptoap[apno][k]==1)
							{
								conflict=1;}
							// Lower thresholds add stricter nearest-neighbour rules. Below 0, a
							// member whose nearest point is apno conflicts. Below -10, apno's
							// nearest point conflicts too. Below -30, apno's second nearest also
							// conflicts. Below -50, a member whose second nearest is apno
							// conflicts as well. For example, sen = -40 applies the first three
							// rules.
							if(sen<0)
							{
								if (miniAPtoAP[k]==apno)  //ap apno is the nearest ap to ap k 
								{conflict=1;}
								if(sen<(0-10))
								{
			                        if (miniAPtoAP[apno]==k)  //nearest ap to ap apno 
			                        {conflict=1;}
									if(sen<(0-30))
									{
					                    if (minitop2APtoAP[apno]==k)  //second nearest ap to ap apno 
					                    {conflict=1;}
										if(sen<(0-50))
										{
											if (minitop2APtoAP[k]==apno)  //ap apno is the second nearest ap to ap k 
						                    {conflict=1;}
											
										}
									}
								
								}
								
								
							}
						}
						
					}
		        	if(conflict==1 || conflict!=0)
		        	{
		        		groupno++;
		        		continue;
		        	}
		        	//the first group without conflict gets the ap
		        	grouppool[p]=groupno;p++;
		        	int q;
		        	// The row has one slot per access point, so a free slot exists as long as each
		        	// point is placed only once.
		        	for (q=0;group[groupno][q]!=-1;q++)
		        	{
		        	}
		        	group[groupno][q]=apno;
		        	return;
				} 
		}
	}
	
	/**
	 * Fills gridPoints by running calculateRaw on the first level. It returns, in room order, 1
	 * for each grid point reported as covered and 0 otherwise.
	 */
	public double[] reciveriscoverd(Plan plan, int grid_size,ParameterSet par,Receiver rectype)
	{
		//first calculate the gridpoints ;  
		List<GridPoint[]> gridPoints = new ArrayList<GridPoint[]>();
		((Level) plan.getLevels().firstElement()).calculateRaw(plan, par, rectype, grid_size, gridPoints,10);		
		int totalnogps=0;
		int k=0;
		// The total point count sizes the per-point arrays, and k walks them in the same
		// room-by-room order.
		for(GridPoint[] roomgps:gridPoints)
		{
			totalnogps=totalnogps+roomgps.length; 
		}
		double[] Ear=new double[totalnogps];
		double[] cov=new double[totalnogps]; 
		for(GridPoint[] roomgps:gridPoints)
		{
			totalnogps=totalnogps+roomgps.length;
			for(GridPoint gp :roomgps)
			{
	        	if(gp.isCovered())
	        	{
	        	cov[k]=1;k++;}
	        	else
	        	{ cov[k]=(double) 0;k++;}
			}
		}
		k=0;
		for(GridPoint[] roomgps:gridPoints)
		{
			for(GridPoint gp :roomgps)
			{
				Ear[k]=gp.getEfield();k++;
			}
		} 
		return cov;
		
	} 
	
	
	/**
	 * Runs the grouping pipeline described above and writes frequencies and network labels into
	 * every radio of the access points from get_AccessPoints(0). sen is changed locally during the
	 * search, and its final value is printed.
	 */
	public static void FrePlan(Plan plan, int sen )
	{
		
		long startTime = new Date().getTime();
		double PL=0;
		
		int grid_size = 2000;
		int hRx = 100;
		
		List<GridPoint[]> gridPointstemp = new ArrayList<GridPoint[]>();
		
		for (Level level: plan.getLevels()) 
		{Rn.setHoekloss(level);
		for (Room room: level.getRooms()) 
		{ 
			GridPoint[] gprij = room.calculateGridLocations(grid_size, hRx);
            gridPointstemp.add(gprij);
			
		}
		}
		
		Vector<AccessPoint> startaps = new Vector<AccessPoint>();
		// A point's position in startaps is its index in every matrix and group row below.
		for (AccessPoint ap :(Vector<AccessPoint>) plan.get_AccessPoints(0)) 
	  	{
			{
				startaps.add(ap);
			}
	  	}  
		
		// ditanceAPtoAP holds pairwise distances; miniAPtoAP and minitop2APtoAP hold each point's
		// nearest and second-nearest neighbour, used by the conflict rules in addnewtogroup.
		double[][] ditanceAPtoAP=new double[startaps.size()][startaps.size()];
		int[] miniAPtoAP=new int[startaps.size()];


		
		int[] minitop2APtoAP=new int[startaps.size()];
		int[] apgrouporder=new int[startaps.size()];
		int[] top3ap=new int[3];

		
		
        double miniap=1E08;
        // Only positive distances count, so a point is never its own nearest neighbour. Ties keep
        // the lower index, and a point with no positive distance keeps 0.
        for(int i=0;i<startaps.size();i++) 
		{
        	miniap=1E08;
			miniAPtoAP[i]=0; 
			for(int j=0;j<startaps.size();j++)
			{
		        ditanceAPtoAP[i][j]=0; 
		        ditanceAPtoAP[i][j]=distanceAPtoAP(startaps.get(i),startaps.get(j));
		        if(ditanceAPtoAP[i][j]>0 && ditanceAPtoAP[i][j]<miniap)
		        {
		        	miniap=ditanceAPtoAP[i][j];
		        	miniAPtoAP[i]=j;
		        	
		        }
				
			}
	  	} 

        double miniaptop2=0;
        // The nearest neighbour is skipped to get the runner-up. For example, distances
        // [0,40,25,60] from point 0 give nearest 2 and second nearest 1.
        for(int i=0;i<startaps.size();i++) 
		{
        	miniaptop2=1E08;
			minitop2APtoAP[i]=0; 
			for(int j=0;j<startaps.size();j++)
			{if(j==miniAPtoAP[i]) //only get the distance which is the top 2 smallest 
				{}
			else
			{

		        if(ditanceAPtoAP[i][j]>0 && ditanceAPtoAP[i][j]<miniaptop2)
		        {
		        	miniaptop2=ditanceAPtoAP[i][j];
		        	minitop2APtoAP[i]=j;
		        	
		        }
			}
			}
	  	} 
		
		
	  	int f=0,length=0;
	  	// The coverage grid uses spacing 500 and height 100 on the first level only; length counts
	  	// its points and sizes gp.
	  	for (Room room: ((Level) plan.getLevels().firstElement()).getRooms()) 
		{ 
	  		length=length+room.calculateGridLocations(500.0,100).length;
		}
	  	System.out.println("length"+length);
	  	GridPoint[] gp=new GridPoint[length];
	  	f=0;
	  	for (Room room: ((Level) plan.getLevels().firstElement()).getRooms()) 
		{ 
	  		for(int i=0;i<room.calculateGridLocations(500.0,100).length;i++)
			{
	  			gp[f]=room.calculateGridLocations(500.0,100)[i];f++;
			}
		}
	  	
	  	// gpl[i][a] is 1 when access point a is heard at grid point i above sen, 0 when it is not,
	  	// and -1 when not yet computed.
	  	int[][] gpl=new int[length][startaps.size()];
        for (int i=0;i<gpl.length;i++) 
        {
        	for(int j=0;j<gpl[i].length;j++)
    		{
	        	gpl[i][j]=-1;
    		}
        }
        int bn=0;
		for (AccessPoint ap :startaps) 
	  	{ 
			System.out.println(ap);
			for(int i=0;i<gp.length;i++)   //find out eacho grid point is to which ap 
        	{
				PL=OneSlopePathlossValue(ap,gp[i]); 
				// The comparison is strict, so a level exactly equal to sen counts as not
				// received.
				if ((PL)>sen) //form the a ap and gp link and the power is bigger than sensativity   1  is that can receive
				{
					gpl[i][bn]=1;
				}  
				else       //form the a ap and gp link and the power is smaller  than sensativity  0 is that can not receive
				{
					gpl[i][bn]=0;
				}	

        	}
			bn++;
	  	} 
		
        int[][] aptoap=new int[startaps.size()][startaps.size()];
		
		// After this pass, aptoap[a][b] is 1 when at least one grid point hears both a and b; the
		// diagonal is 1 for any point heard anywhere.
		for(int i=0;i<length;i++)  
		{
			reclink(gpl[i],aptoap);//aptoap[i] has many value of 1 if the ap is in this room 
		}  

		
 
        for(int i=0;i<aptoap.length;i++) 
		{
			for(int j=0;j<aptoap[i].length;j++) 
			{ 
					
			}
		}
		
		
        int[][] group=new int[aptoap.length][aptoap.length];   
        group=getnewgroup(aptoap);
        
        // With three points or fewer, each point gets its own row and no conflicts are checked.
        if(startaps.size()<=3)
        {
        	for(int i=0;i<startaps.size();i++)
        	{
        		group[i][0]=i;
        	}
        } 
        else
        {
        // Seeds the groups with spread-out points: first the pair farthest apart, then the point
        // whose summed distance to that pair is largest.
        group[0][0]=0;   
        double maxdistance=0;
    	{
	        for(int i=0;i<ditanceAPtoAP.length;i++) 
			{  
				for(int j=0;j<ditanceAPtoAP[i].length;j++) 
				{  
					if(maxdistance<ditanceAPtoAP[i][j])
					{
						maxdistance=ditanceAPtoAP[i][j];
						top3ap[0]=i; 
						top3ap[1]=j;
					}
					
				}
			}
	        maxdistance=0;
	        for(int i=0;i<ditanceAPtoAP.length;i++) 
			{  
		        	int p1,p2;
		        	p1=top3ap[0]; 
		        	p2=top3ap[1]; 
					if(maxdistance<ditanceAPtoAP[i][p1]+ditanceAPtoAP[i][p2] )
					{
						maxdistance=ditanceAPtoAP[i][p1]+ditanceAPtoAP[i][p2];
						top3ap[2]=i; 
					}
				} 
    	}  

        double[] distancetotop3=new double[startaps.size()];int p1,p2,p3;
        bn=0;
        for (int i=0;i<startaps.size();i++)
        { 
        	p1=top3ap[0];
        	p2=top3ap[1];
        	p3=top3ap[2];
        	// Each point's summed distance to the three seeds; the sort below turns this into
        	// apgrouporder, smallest sum first.
        	distancetotop3[i]=ditanceAPtoAP[i][p1]+ditanceAPtoAP[i][p2]+ditanceAPtoAP[i][p3];
        }   
        //  order the access points by their summed distance to the three farthest apart access points 
        sort(distancetotop3, apgrouporder);
        for (int i=0;i<3;i++)
        {
        	// The seeds are written into rows 0-2 first, so addnewtogroup skips them as already
        	// grouped.
        	group[i][0]=top3ap[i];
        }
        for (int i=0;i<aptoap.length;i++)
        {
        	addnewtogroup(aptoap,group,apgrouporder[i],ditanceAPtoAP,miniAPtoAP,minitop2APtoAP,sen);
        	
        }  
        }
        int groupnumber=0;
	     
			groupnumber=0;
			// Because rows fill in order, the index of the first empty row equals the number of
			// groups; if every row is used, the count is aptoap.length, and with no points it
			// stays 0.
			for(int i=0;i<aptoap.length;i++)
			{
				if (group[i][0]==-1)
				{
					groupnumber=i;
					break;
				}
				groupnumber=aptoap.length;
			}
///////////////////////////////////////////////////////////////////////////////we get the new group 
			
		 
			

			
			
		while(groupnumber<3 && aptoap.length>2     )
		{
			// fewer than 3 groups: lower the sensitivity and group again
					bn=0;
					// A lower threshold makes more grid points hear more points, which adds links,
					// and it also turns on more of the conflict rules, so the number of groups
					// tends to rise. This loop runs only with more than two points.
					sen=sen-1;
					
					for(int i=0;i<startaps.size();i++) 
					{
						for(int j=0;j<startaps.size();j++)
						{  
							// aptoap must be zeroed here because reclink only ever sets entries.
							aptoap[i][j]=0; 
						}
					}
					for(int i=0;i<startaps.size();i++) 
					{
						for(int j=0;j<startaps.size();j++)
						{
							group[i][j]=-1; 
						}} 
					for(AccessPoint ap : startaps)
					{
						for(int i=0;i<gp.length;i++)   //find out eacho grid point is to which ap ,reset the gpl matrix 
			        	{
							gpl[i][bn]=-1;


			        	}
						bn++;
					}
					bn=0;
					for (AccessPoint ap :startaps) 
				  	{ 
						for(int i=0;i<gp.length;i++)   //find out eacho grid point is to which ap 
			        	{
							PL=OneSlopePathlossValue(ap,gp[i]); 
							if ((PL)>sen) //form the a ap and gp link and the power is bigger than sensativity   1  is that can receive
							{
								gpl[i][bn]=1;
							}  
							else       //form the a ap and gp link and the power is smaller  than sensativity  0 is that can not receive
							{
								gpl[i][bn]=0;
							}	

			        	}
						bn++;
				  	} 

					
					for(int i=0;i<length;i++)  
					{
						reclink(gpl[i],aptoap);//aptoap[i] has many value of 1 if the ap is in this room 
					}  

					
					group=getnewgroup(aptoap);
					
					for(int i=0;i<aptoap.length;i++)   
					{ 
						// This regrouping adds points in index order with no seeds, unlike the
						// first pass.
						addnewtogroup(aptoap,group,i,ditanceAPtoAP,miniAPtoAP,minitop2APtoAP,sen);
					}
					
				    groupnumber=0; 
					for(int i=0;i<aptoap.length;i++)
					{
						if (group[i][0]==-1)
						{
							groupnumber=i;
							break;
						}
						groupnumber=aptoap.length;
					} 
///////////////////////////////////////////////////////////////////////////////we get the new group 			
		}
		  
		while(groupnumber>3)
		{//if there are more then 3 groups ,means the sensitivity is too small need to be large 
			bn=0;
			// A higher threshold removes links and conflict rules, so groups tend to merge.
			sen=sen+1;
			
			for(int i=0;i<startaps.size();i++) 
			{
				for(int j=0;j<startaps.size();j++)
				{  
					aptoap[i][j]=0; 
				}
			}
			for(int i=0;i<startaps.size();i++) 
			{
				for(int j=0;j<startaps.size();j++)
				{
					group[i][j]=-1; 
				}} 
			for(AccessPoint ap : startaps)
			{
				for(int i=0;i<gp.length;i++)   //find out eacho grid point is to which ap ,reset the gpl matrix 
	        	{
					gpl[i][bn]=-1;


	        	}
				bn++;
			}
			bn=0;
			for (AccessPoint ap :startaps) 
		  	{ 
				for(int i=0;i<gp.length;i++)   //find out eacho grid point is to which ap 
	        	{
					PL=OneSlopePathlossValue(ap,gp[i]); 
					if ((PL)>sen) //form the a ap and gp link and the power is bigger than sensativity   1  is that can receive
					{
						gpl[i][bn]=1;
					}  
					else       //form the a ap and gp link and the power is smaller  than sensativity  0 is that can not receive
					{
						gpl[i][bn]=0;
					}	

	        	}
				bn++;
		  	} 

			
			for(int i=0;i<length;i++)  
			{
				reclink(gpl[i],aptoap);//aptoap[i] has many value of 1 if the ap is in this room 
			}  

			
			group=getnewgroup(aptoap);
			
			   double maxdistance=0;
		        for(int i=0;i<ditanceAPtoAP.length;i++) 
				{  
					for(int j=0;j<ditanceAPtoAP[i].length;j++) 
					{  
						if(maxdistance<ditanceAPtoAP[i][j])
						{
							maxdistance=ditanceAPtoAP[i][j];
							top3ap[0]=i; 
							top3ap[1]=j;
						}
						
					}
				}
		        maxdistance=0;
		        for(int i=0;i<ditanceAPtoAP.length;i++) 
				{  
			        	int p1,p2;
			        	p1=top3ap[0]; 
			        	p2=top3ap[1]; 
						if(maxdistance<ditanceAPtoAP[i][p1]+ditanceAPtoAP[i][p2] )
						{
							maxdistance=ditanceAPtoAP[i][p1]+ditanceAPtoAP[i][p2];
							top3ap[2]=i; 
						}
					} 
		    double[] distancetotop3=new double[startaps.size()];int p1,p2,p3;
		    bn=0;
		    for (int i=0;i<startaps.size();i++)
		    { 
		    	p1=top3ap[0];
		    	p2=top3ap[1];
		    	p3=top3ap[2];
		    	distancetotop3[i]=ditanceAPtoAP[i][p1]+ditanceAPtoAP[i][p2]+ditanceAPtoAP[i][p3];
		    }   
			   
		    for (int i=0;i<startaps.size();i++)
		    {}
		    for (int i=0;i<3;i++)
		    {
		    	// Rows 0-2 are seeded with the first three points of apgrouporder from the first
		    	// pass.
		    	group[i][0]=apgrouporder[i];
		    }
		    
		    for (int i=0;i<aptoap.length;i++)
		    {
		    	addnewtogroup(aptoap,group,apgrouporder[i],ditanceAPtoAP,miniAPtoAP,minitop2APtoAP,sen);
		    	
		    }


			groupnumber=0; 
			for(int i=0;i<aptoap.length;i++)
			{
				if (group[i][0]==-1)
				{
					groupnumber=i;
					break;
				}
				groupnumber=aptoap.length;
			} 	
			
			

		  }

		// Refinement runs only with exactly three groups. Each pass moves every point whose
		// current row differs from the row apmaxdistogroup picks, first in apgrouporder order and
		// then in index order. The loop ends after a pass with no move, or after 1000 passes. One
		// more uncounted pass follows.
		if (groupnumber==3)
		{
			int num;
			for(int z=0;z<1000;z++)   // repeat up to 1000 times, or until no ap changes its group
			{num=0;
		    
				for(int i=0;i<startaps.size();i++)   // get grpup logest distance of positive value  of every ap
				{
					int groupnoafter=apmaxdistogroup(group,apgrouporder[i],ditanceAPtoAP); 
					int groupnobefore=-1;
					// Finds the point's current row among rows 0-2; if the index appeared twice,
					// the last row found would win.
					for(int j=0;j<3;j++)
					{
						for( int k=0;k<group[j].length;k++)
						{
							if (group[j][k]==apgrouporder[i])
							{
								groupnobefore=j;
							}
						}
						
					}
					if (groupnoafter!=groupnobefore)
					{
						exchanggroup(group,apgrouporder[i],groupnobefore,groupnoafter);
						num++;
					}
	
				}
				
				for(int i=0;i<startaps.size();i++)   // get grpup logest distance of positive value  of every ap
				{
					int groupnoafter=apmaxdistogroup(group,i,ditanceAPtoAP); 
					int groupnobefore=-1;
					for(int j=0;j<3;j++)
					{
						for( int k=0;k<group[j].length;k++)
						{
							if (group[j][k]==i)
							{
								groupnobefore=j;
							}
						}
						
					}
					if (groupnoafter!=groupnobefore)
					{
						exchanggroup(group,i,groupnobefore,groupnoafter);
						num++;
					}
	
				}
				
				if (num==0)
				{break;}
			}
			for(int i=0;i<startaps.size();i++)   // get grpup logest distance of positive value  of every ap
			{
				int groupnoafter=apmaxdistogroup(group,i,ditanceAPtoAP); 
				int groupnobefore=-1;
				for(int j=0;j<3;j++)
				{
					for( int k=0;k<group[j].length;k++)
					{
						if (group[j][k]==i)
						{
							groupnobefore=j;
						}
					}
					
				}
				if (groupnoafter!=groupnobefore)
				{
					exchanggroup(group,i,groupnobefore,groupnoafter);
				}

			}

		
		}
 
		  // One frequency per group: a single group gets 2437, two groups get 2412 and 2437, and
		  // three groups get all three values.
		  int[] frequecy =new int[groupnumber];
		  if (groupnumber==1)
		  {
			  frequecy[0]=2437; 
		  }
		  else if(groupnumber==2)
		  {
			  frequecy[0]=2412; 
			  frequecy[1]=2437; 
			  
		  }
		  else if(groupnumber==3)
		  {
			  frequecy[0]=2412; 
			  frequecy[1]=2437; 
			  frequecy[2]=2462; 
			  
		  }
 
		  // h is the index in startaps, and flage is the row holding it among the first
		  // groupnumber rows.
		  int h=0,flage=-1;
			for (AccessPoint ap :startaps) 
		  	{  flage=-1;
				for(int i=0;i<groupnumber;i++)
				{
					for(int j=0;j<aptoap.length;j++)
					{
						if(group[i][j]==h)
						{
							flage=i;
							break;
						}
					}
					if(flage!=-1)
					{break;}
				}
			  // Every radio of the point gets its group's frequency and the label for row 0, 1 or
			  // 2.
			  for(TransTxRadioImpl tr :ap.getRadios()) 
			  {
				 tr.setFrequency(frequecy[flage]);
		 
				 if(flage==0)
				 {
					 tr.setNetwork("Network A");
				 }
				 else if(flage==1)
				 {
					 tr.setNetwork("Network B");
				 }
				 else if(flage==2)
				 {
					 tr.setNetwork("Network C");
				 } 
			  }
				 System.out.println(ap); 
				 
				 System.out.println();
				 System.out.println();
				 h++; 
		  	} 
		 
		// The elapsed wall-clock time, in milliseconds, runs from the start of the call to here.
		long endTime = new Date().getTime();
		System.out.println("sen="+sen);
		System.out.println("run time is "+(endTime-startTime)+" ms");
		
	}
	
	
	
	
	
	public static void davidFreq(Plan plan)
	{
		Vector<AssAP> nonass = new Vector<AssAP>();
		Vector<AssAP> ass = new Vector<AssAP>();
		
		// AssAP is a non-static inner class, so an enclosing instance is needed to create it.
		FrequencyPlanning fp = new FrequencyPlanning();
		
		for (AccessPoint ap :(Vector<AccessPoint>) plan.get_AccessPoints(0)) 
	  	{
			AssAP asap = fp.new AssAP(ap, false);
			nonass.add(asap);
	  	} 
		
		// The first point processed is the one with the smallest x + y.
		sortAPs(nonass);
		
		while(!nonass.isEmpty())
		{
			// The first three points processed get 2412, 2437 and 2462 in turn; only the first
			// radio of each is set.
			if (ass.size()<3)
			{
				// 2412 -> kleinste coordinaat
				// 2437  dichtst bij 2412
				// 2462 dichtst bij 2437
				if(ass.size()==0)
					nonass.firstElement().getAP().getRadios().firstElement().setFrequency(2412);
				else if(ass.size()==1)
					nonass.firstElement().getAP().getRadios().firstElement().setFrequency(2437);
				else if (ass.size()==2)
					nonass.firstElement().getAP().getRadios().firstElement().setFrequency(2462);
					nonass.firstElement().setAssigned();
					ass.add(nonass.firstElement());
					nonass.remove(0);
			}
			else
			{
				// From the fourth point on, ass has at least three entries, so every slot is
				// filled. If all three frequencies occur among the three nearest assigned points,
				// the third nearest one's frequency is copied. Otherwise the first missing value
				// in the order 2412, 2437, 2462 is used; for example, neighbours on 2412 and 2462
				// give 2437.
				AssAP[] driedichtste = new AssAP[3];
				giveThreeClosestAPs(driedichtste, ass, nonass.firstElement());
				boolean freq1=false,freq2=false,freq3=false; 
				for(AssAP asp: driedichtste)
				{
					if (asp.getAP().getRadios().firstElement().getFrequency()==2412)
						freq1=true;
					else if (asp.getAP().getRadios().firstElement().getFrequency()==2437)
						freq2=true;
					else if (asp.getAP().getRadios().firstElement().getFrequency()==2462)
						freq3=true;
				}
				if (freq1&&freq2&&freq3)
					nonass.firstElement().getAP().getRadios().firstElement().setFrequency(driedichtste[2].getAP().getRadios().firstElement().getFrequency());
				else if (!freq1)
					nonass.firstElement().getAP().getRadios().firstElement().setFrequency(2412);
				else if (!freq2)
					nonass.firstElement().getAP().getRadios().firstElement().setFrequency(2437);
				else if (!freq3)
					nonass.firstElement().getAP().getRadios().firstElement().setFrequency(2462);	
				nonass.firstElement().setAssigned();
				ass.add(nonass.firstElement());
				// The remaining points are then re-sorted by distance to the point just assigned,
				// so the next one processed is the nearest to it.
				nonass.remove(0);
			}
			// sort the nonassigned APS
			sortAPs(nonass,ass.lastElement().getAP());
		}
		int[] frequecy = new int[3];
		frequecy[0]=2412; 
		frequecy[1]=2437; 
		frequecy[2]=2462; 
		// Labels follow from each radio's frequency; any other frequency leaves the label
		// unchanged.
		for (AccessPoint apa :(Vector<AccessPoint>) plan.get_AccessPoints(0)) 
	  	{
			 for(TransTxRadioImpl tr :apa.getRadios()) 
			  {
				 if (tr.getFrequency() == 2412)
					 tr.setNetwork("Network A");
				 else if (tr.getFrequency() == 2437)
					 tr.setNetwork("Network B");
				 else if (tr.getFrequency() == 2462)
					 tr.setNetwork("Network C");
			  }
	  	} 
	}
	/**
	 * Keeps the three nearest entries of ass to assAP in ascending distance order by inserting
	 * each candidate into a three-slot list. For example, distances 50, 20, 80, 10 end as [10, 20,
	 * 50]. Ties keep the earlier entry ahead. With fewer than three candidates, trailing slots
	 * stay null.
	 */
	private static void giveThreeClosestAPs(AssAP[] driedichtste, Vector<AssAP> ass, AssAP assAP) {
		double dist0 = 0;
		double dist1 = 0;
		double dist2 = 0;
		for(AssAP app : ass)
		{
			double dist = assAP.getAP().distance(app.getAP().getCoordinates());
			if(driedichtste[0] == null)
			{
				driedichtste[0]=app;
				dist0 = dist;
			}
			else if(driedichtste[1]==null)
			{
				if(dist<dist0)
				{
					driedichtste[1] = driedichtste[0];
					dist1 = dist0;
					driedichtste[0]=app;
					dist0 = dist;
				}
				else
				{
					driedichtste[1] = app;
					dist1 = dist;
				}
			}
			else if(driedichtste[2]==null)
			{
				if(dist<dist0)
				{
					driedichtste[2] = driedichtste[1];
					dist2 = dist1;
					driedichtste[1] = driedichtste[0];
					dist1 = dist0;
					driedichtste[0]=app;
					dist0 = dist;
				}
				else if(dist<dist1)
				{
					driedichtste[2] = driedichtste[1];
					dist2 = dist1;
					driedichtste[1] = app;
					dist1 = dist;
				}
				else
				{
					driedichtste[2] = app;
					dist2 = dist;
				}
			}
			else
			{
				if(dist<dist0)
				{
					driedichtste[2] = driedichtste[1];
					dist2 = dist1;
					driedichtste[1] = driedichtste[0];
					dist1 = dist0;
					driedichtste[0]=app;
					dist0 = dist;
				}
				else if(dist<dist1)
				{
					driedichtste[2] = driedichtste[1];
					dist2 = dist1;
					driedichtste[1] = app;
					dist1 = dist;
				}
				else if (dist< dist2)
				{
					driedichtste[2] = app;
					dist2 = dist;
				}
			}
		}
	}

	public class AssAP
	{
		/**
		 * freqass records whether a frequency has been given; davidFreq sets it through
		 * setAssigned when it moves a point to the assigned list.
		 */
		public AssAP(AccessPoint ap,boolean freqass)
		{
			this.ap = ap;
			this.freqass = freqass;
		}
		public AccessPoint ap;
		public boolean freqass=false;
		public AccessPoint getAP()
		{
			return ap;
		}
		public void setAssigned()
		{
			freqass = true;
		}
		public boolean isAssigned()
		{
			return freqass;
		}
	}
	
	// bubblesort 
	private static void sortAPs(Vector<AssAP> vecap)
	{
		// Sorts in place, ascending by x + y of each point's coordinates. Passes repeat until none
		// swaps; the strict comparison keeps equal sums in their order.
		if(vecap==null||vecap.size()==0)
		{
			return;
		}
		boolean swapped = true;
		while(swapped)
		{
			swapped = false;
			for(int i = 0; i<vecap.size()-1;i++)
			{
				if(vecap.elementAt(i).getAP().getCoordinates().getX()+vecap.elementAt(i).getAP().getCoordinates().getY()>vecap.elementAt(i+1).getAP().getCoordinates().getX()+vecap.elementAt(i+1).getAP().getCoordinates().getY())
				{
					AssAP temp = vecap.elementAt(i);
					vecap.setElementAt(vecap.elementAt(i+1), i);
					vecap.setElementAt(temp,i+1);
					swapped=true;
				}
			}
		}
		
	}
		
	/**
	 * Sorts in place, ascending by distance from each point to ap, using the same
	 * repeat-until-no-swap passes; equal distances keep their order.
	 */
	private static void sortAPs(Vector<AssAP> nonass,AccessPoint ap)
	{
		if(nonass==null||nonass.size()==0)
		{
			return;
		}
		boolean swapped = true;
		while(swapped)
		{
			swapped = false;
			for(int i = 0; i<nonass.size()-1;i++)
			{
				if(nonass.elementAt(i).getAP().distance(ap.getCoordinates())>nonass.elementAt(i+1).getAP().distance(ap.getCoordinates()))
				{
					AssAP temp = nonass.elementAt(i);
					nonass.setElementAt(nonass.elementAt(i+1), i);
					nonass.setElementAt(temp,i+1);
					swapped=true;
				}
			}
		}
	}
	
	
	
}
