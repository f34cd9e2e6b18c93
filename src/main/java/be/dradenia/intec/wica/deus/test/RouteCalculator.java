package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.PathLossModelFactory;
import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;
import java.util.Vector;

// Leest de coordinaten van een route in uit een file.
// Vervolgens kan de path loss langs de route berekend worden.


public class RouteCalculator{

	
	  private Vector<GridPoint> list = new Vector<GridPoint>();
	  
	  public RouteCalculator() {}
	  
    public Vector<GridPoint> getList() {
		return list;
	}
	public void setList(Vector<GridPoint> list) {
		this.list = list;
	}

    
    public void processLineByLine(String aFileName, int hoogte) throws FileNotFoundException {
        File fFile = new File(aFileName);
        Scanner scanner = new Scanner(fFile);
        try {
          while (scanner.hasNextLine()){
            processLine( scanner.nextLine(), hoogte);
          }
        }
        finally {
          //ensure the underlying stream is always closed
          //this only has any effect if the item passed to the Scanner
          //constructor implements Closeable (which it does in this case)
          scanner.close();
        }
    }

    protected void processLine(String aLine, int hoogte){
        //use a second Scanner to parse the content of each line 
        Scanner scanner = new Scanner(aLine);
        // Coordinates must be separated by exactly one space; a line with only one token throws
        // NoSuchElementException on the second next().
        scanner.useDelimiter(" ");
        if ( scanner.hasNext() ){
          double xpos = Double.parseDouble(scanner.next().trim());
          double ypos = Double.parseDouble(scanner.next().trim());
          GridPoint p = new GridPointImpl(xpos,ypos);
          // Every point read in one call gets the same receiver height.
          p.setRxHeight(hoogte);
          list.add(p);
          log("xpos is : " + xpos + ", ypos is : " + ypos + " is toegevoegd" );
        }
        else {
          log("Empty or invalid line. Unable to process.");
        }
        scanner.close();
    }
    
    private void log(Object aObject){
      System.out.println(String.valueOf(aObject));
    }

	protected void calculatePL(Vector<GridPoint> list, String planname, MarginSet mar, Receiver rectype){
	    Plan plan=null;
		File file = new File(planname);		
    	DeusSaxParser parser = new DeusSaxParser(file);		    	
        try {
			plan=parser.getPlan();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // If parsing failed the exception is only printed and plan stays null, so this line then
        // throws NullPointerException.
        plan.setAccessPoints(plan.get_AccessPoints());
        
        //EXPONENTIAL MODEL : pld0=40.0042,n=2.0,pf=2400.0
        PathLossModel PLmodel = PathLossModelFactory.newInstance("sidp",40.0042,2.0,2400.0);
        // (Pr +K -−10log10(S)-10nlog(10)(d/d0)+10log10(Lf(d))
		RecReceiverCardImpl rcard = new RecReceiverCardImpl("ref. receiver", "sidp", mar);
        
        System.out.println("*** Levels, rooms, walls and points ***");
        for (Level level : plan.getLevels()) {
        	for(Room room: level.getRooms()){
                room.preprocess(plan.getAccessPointNetwork().getAccessPoints(0), level);
            }// end forloop rooms
        	System.out.println("PREPROCESSING COMPLETE");
        	for(GridPoint g: list){
        		for(Room room: level.getRooms()){
        			// Points outside every room of every level get no received power or throughput
        			// but still count in the average.
        			if(room.toPolygon().contains(g.getX(), g.getY())){
        				g.setRoom(room);
        				Vector<Wall> walls_on_the_level = level.getWalls();
        				// Start value below any real received power, so the first radio always
        				// sets the point's best radio.
        				double pr=-1000.0; 
        				for (Vector<AccessPoint> levelaps : plan.get_AccessPoints()){
        					for(AccessPoint ap : levelaps){
        						for(TransTxRadioImpl tr : ap.getRadios()){
			    			    	double margin = tr.getAPmodel().getTotalMargin(g.distance(ap.getCoordinates()));
			    			    	double PL = PLmodel.calculate_Pathloss(room, tr, g, walls_on_the_level, null, 10000.0); 
			    			    	double pr_ap = tr.getPt()+rcard.getRec_gain()+tr.getGain()-margin-PL;
			    			    	// The trajectory is stored for every radio, not only the
			    			    	// strongest one.
			    			    	g.setTrajectory(ap, PLmodel.getLastbestTraj()); 
        							if(pr_ap>pr){
			    			    		g.set_Radio_Pr_PL(pr_ap, tr, PL); 
			    			    		pr = pr_ap;	
        							}//end if
			    			    }//end forloop radios
        					} //end forloop aps on a level
        				}//end forloop ap
        				g.setDLThroughput(rcard.p_received2Throughput(g.getMax_rec_P()));   
        			}//end if room contains point g    				
        		} //end forloop rooms
        	} //end forloop gridpoints in list
		} //end forloop levels
        
        double avg =0.0;
        for(GridPoint g : list){
        	System.out.println(">>> Gridpoint "+g+" heeft een path loss van " + g.getPathloss() + " dB.");
        	avg+=g.getPathloss();
        }
        // An empty list divides 0.0 by zero and prints NaN.
        avg=avg/list.size();
        System.out.println(list.size()+" >Avg PL langs traject= "+avg);
    }

	

}
