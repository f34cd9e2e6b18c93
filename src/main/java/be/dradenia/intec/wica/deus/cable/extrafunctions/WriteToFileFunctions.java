/*
 * Static helpers that write plain text or a plan's XML form to disk, either appending to the file
 * or replacing its contents.
 */
package be.dradenia.intec.wica.deus.cable.extrafunctions;

import be.dradenia.intec.wica.deus.model.Plan;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class WriteToFileFunctions {
    
    /**
     * Opens the writer in append mode, so the data goes after whatever the file already holds, and
     * the file is created if absent.
     */
    public static void writeFile(String data, File file) throws Exception{
        BufferedWriter buffer = new BufferedWriter(new FileWriter(file, true));
            buffer.write(data);
            buffer.close();
    }
    
    /**
     * Without the append flag FileWriter truncates the file, so the plan's XML followed by one
     * newline replaces the previous contents.
     */
    public static void writePlanToFile(Plan plan, File file) throws Exception{
            BufferedWriter buffer = new BufferedWriter(new FileWriter(file));
            buffer.write(plan.toXml());
            buffer.write("\n");
            buffer.close();
    }
    
    public static void writePlanToFile(Plan plan, String file) throws Exception{
            BufferedWriter buffer = new BufferedWriter(new FileWriter(new File(file)));
            buffer.write(plan.toXml());
            buffer.write("\n");
            buffer.close();
    }
    
    public static void writePlanToFile(String plan, String file) throws Exception{
            clearFile(new File(file));
            BufferedWriter buffer = new BufferedWriter(new FileWriter(new File(file)));
            buffer.write(plan);
            buffer.write("\n");
            buffer.close();
    }
    
    /**
     * Opening a non-append writer already empties the file; writing the empty string adds nothing.
     */
    public static void clearFile(File file) throws Exception{
            BufferedWriter buffer = new BufferedWriter(new FileWriter(file));
            buffer.write("");
            buffer.close();
    }
    
    public class CostHelpFunctions{
        
        
    }
}
