/*
 * Reads rectangles from a semicolon-separated text file, one per line as x, y, breedte and hoogte.
 * Each becomes an XML object element of type rack with fixed height and loss, and all elements are
 * printed, concatenated, to standard output. main reads the file, addLine parses one line and
 * toXml builds the element.
 */
package be.dradenia.intec.wica.deus.test;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class warehousetest {

  public static void main(String[] args) throws FileNotFoundException {
      String aFileName= "D:/users/jdoe/workspace/DeusModel/mezza.txt";

    
      File fFile= new File(aFileName);
      StringBuffer all= new StringBuffer();
    
      Scanner scanner =   new Scanner(fFile);
      
      try {
        while ( scanner.hasNextLine() ){
        	addLine(scanner.nextLine(), all);
        	}
      }
      finally {
        //ensure the underlying stream is always closed
        scanner.close();
      }
      System.out.println(all);

  }

  public static StringBuffer toXml(double xstart, double ystart, double breedte, double hoogte){
	  StringBuffer sb= new StringBuffer();
	  
	  String type= "rack";
	  String height= "229";
	  String loss= "4.6";
	  sb.append("<object type=\"" + type + "\" height=\"" + height + "\" loss=\"" + loss + "\">" + "\n");
	  // The four sides run along the top at ystart, the left at xstart, the right at
	  // xstart+breedte and the bottom at ystart+hoogte. Each coordinate is cast to int, so x 10.9
	  // with breedte 5.5 gives x1 10 and x2 16.
	  sb.append("\t" + "<side x1=\"" + (int)xstart + "\" y1=\"" + (int)ystart + "\" x2=\"" + (int)(xstart+breedte) + "\" y2=\"" + (int)ystart + "\"/>" + "\n");
	  sb.append("\t" + "<side x1=\"" + (int)xstart + "\" y1=\"" + (int)ystart + "\" x2=\"" + (int)xstart + "\" y2=\"" + (int)(ystart+hoogte) + "\"/>" + "\n");
	  sb.append("\t" + "<side x1=\"" + (int)(xstart+breedte) + "\" y1=\"" + (int)ystart + "\" x2=\"" + (int)(xstart+breedte) + "\" y2=\"" + (int)(ystart+hoogte) + "\"/>" + "\n");
	  sb.append("\t" + "<side x1=\"" + (int)xstart + "\" y1=\"" + (int)(ystart+hoogte) + "\" x2=\"" + (int)(xstart+breedte) + "\" y2=\"" + (int)(ystart+hoogte) + "\"/>" + "\n");
	  sb.append("</object>" + "\n");
	  
	return sb;
  }
  protected static void addLine(String aLine, StringBuffer all){

	  Scanner scanner = new Scanner(aLine);
    scanner.useDelimiter(";");
    // An empty line yields no token, so it is reported and skipped. A line with fewer than four
    // fields throws NoSuchElementException and a non-numeric field throws NumberFormatException,
    // either of which ends main.
    if ( scanner.hasNext() ){
      double xstart= Double.parseDouble(scanner.next().trim());
      double ystart= Double.parseDouble(scanner.next().trim());
      double breedte= Double.parseDouble(scanner.next().trim());
      double hoogte= Double.parseDouble(scanner.next().trim());
      all.append(toXml(xstart, ystart, breedte, hoogte));
    }
    else {
      System.out.println("Empty or invalid line. Unable to process.");
    }
    
  
    scanner.close();
	  
  }

}
