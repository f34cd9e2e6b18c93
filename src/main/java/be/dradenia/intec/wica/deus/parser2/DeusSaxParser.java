/*
 * Parses a plan file by streaming it through a SAX reader into a DeusHandler and returning the
 * plan that handler built. External entity and DTD loading are turned off where the reader
 * supports it, and any failure is printed and rethrown.
 */
package be.dradenia.intec.wica.deus.parser2;

import be.dradenia.intec.wica.deus.model.Plan;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class DeusSaxParser {
	
	private File file;
	
	public DeusSaxParser(File file){
		this.file = file;
	}
	
	public boolean isValid(){
		return true;
	}
	
	public Plan getPlan() throws Exception {
		DeusHandler handler = null;
		try {
			String validationFeature = "http://xml.org/sax/features/validation";
			String schemaFeature = "http://apache.org/xml/features/validation/schema";

			InputStreamReader isr = new FileReader(this.file); 
			
			InputSource is = new InputSource(isr);
			XMLReader xr = XMLReaderFactory.createXMLReader();
			// These settings stop the reader from fetching entities or DTDs that the document
			// references.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXException e) {
				// Reader does not support these features; keep its defaults
			}

			handler = new DeusHandler();
			xr.setContentHandler(handler);
			xr.parse(is);
			
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			throw e;
		}
		// Reached only after a parse without exception, so the handler is set.
		return handler.getPlan();
	}
}
