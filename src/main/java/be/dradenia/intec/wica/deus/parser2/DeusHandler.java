/*
 * Builds a Plan from a floor-plan XML document streamed through SAX. The constructor hands the
 * shared levels vector to a fresh plan. startElement turns each known element into a model object
 * and attaches it to the latest level, room, wall, access point or object. endDocument then runs
 * room detection and a simplifier. There is no endElement, so elements must follow their parent,
 * and those "current" references stay in place until a later element of the same kind replaces
 * them. Elements are matched on their local name, ignoring case, and unknown names are ignored.
 */
package be.dradenia.intec.wica.deus.parser2;

import be.dradenia.intec.wica.deus.converter.RoomDetectionConverter;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.Activity;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.DataConnPoint;
import be.dradenia.intec.wica.deus.model.EnvObject;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.MicroWaveOven;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.PowerConnPoint;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Scan;
import be.dradenia.intec.wica.deus.model.SensorNode;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.WirelessUser;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.ActivityImpl;
import be.dradenia.intec.wica.deus.model.impl.DataConnPointImpl;
import be.dradenia.intec.wica.deus.model.impl.EnvObjectImpl;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.LevelImpl;
import be.dradenia.intec.wica.deus.model.impl.MaterialImpl;
import be.dradenia.intec.wica.deus.model.impl.MicroWaveOvenImpl;
import be.dradenia.intec.wica.deus.model.impl.ObjectSideImpl;
import be.dradenia.intec.wica.deus.model.impl.PlanImpl;
import be.dradenia.intec.wica.deus.model.impl.PowerConnPointImpl;
import be.dradenia.intec.wica.deus.model.impl.RoomImpl;
import be.dradenia.intec.wica.deus.model.impl.ScanImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;
import be.dradenia.intec.wica.deus.model.impl.WirelessUserImpl;

import java.awt.geom.Point2D;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DeusHandler extends DefaultHandler {

	private Plan plan;
	private Vector<Vector<AccessPoint>> accessPoints = new Vector<Vector<AccessPoint>>();
	private Vector<Level> levels = new Vector<Level>();
	/**
	 * Set by an extrawalls element and cleared only by the next room, so walls after extrawalls go
	 * to the level's extra walls.
	 */
	private boolean inExtraWalls = false;

	/**
	 * References to the latest parent of each kind; child elements attach to whatever they point
	 * at.
	 */
	private Level currentLevel;
	private Room currentRoom;
	private Wall currentWall;
	private AccessPoint currentap;
	private EnvObject currentobj;
	private ObjectSideImpl currentObjSide;

	/**
	 * If room detection throws, the stack trace is printed and the plan stays as parsed without
	 * simplification; otherwise both steps replace the plan in turn.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			RoomDetectionConverter rdc = new RoomDetectionConverter();
			plan = rdc.detect(plan);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		ReparsingSimplifier rs = new ReparsingSimplifier();
		plan = rs.simplify(plan);
	}

	/**
	 * The plan holds the same levels vector, so levels added while parsing show up in it.
	 */
	public DeusHandler() {
		this.plan = new PlanImpl();
		this.plan.setAccessPoints(accessPoints);
		this.plan.setLevels(levels);
	}

	public Plan getPlan() {
		return this.plan;
	}

	@Override
	public void startElement(String uri, String name, String qName,
			Attributes atts) {
		if (name.equalsIgnoreCase("accesspoint")) {
			// Height defaults to 250; x and y are required, and a missing one makes parsing throw.
			int height = 250; // Default height
			if (atts.getValue("height") != null) {
				height = Integer.parseInt(atts.getValue("height"));
			}
			GridPoint coordinates = new GridPointImpl(new CustomPoint2D(Double.parseDouble(atts.getValue("x")),
					Double.parseDouble(atts.getValue("y"))));
			currentap = new AccessPointImpl(coordinates, height, currentLevel);
			currentLevel.addAccessPoint(currentap);
		} else if (name.equalsIgnoreCase("radio")) {
			String type = atts.getValue("type");
			atts.getValue("network");
			String apmodel = atts.getValue("model");
			// Defaults for absent attributes; nodeID -1 means "not given".
			double power = 0; // Default power
			int gain = 0;
			int freqband = 2400;
			int frequency = 2437;
			int nodeID = -1;
			double angle = 0;
			boolean beamsteering = false;

			if (atts.getValue("power") != null) {
				power = Double.parseDouble(atts.getValue("power"));
			}
			if (atts.getValue("frequencyband") != null) {
				freqband = Integer.parseInt(atts.getValue("frequencyband"));
			}
			if (atts.getValue("frequency") != null) {
				frequency = Integer.parseInt(atts.getValue("frequency"));
			}
			if (atts.getValue("gain") != null) {
				gain = Integer.parseInt(atts.getValue("gain"));
			}
			if (atts.getValue("nodeID") != null) {
				nodeID = Integer.parseInt(atts.getValue("nodeID"));
			}
			String pattern = atts.getValue("pattern");
			if (atts.getValue("angle") != null)
				angle = Double.parseDouble(atts.getValue("angle"));
			if (atts.getValue("beamsteering") != null)
				beamsteering = Boolean.parseBoolean(atts.getValue("beamsteering"));
			TransTxRadioImpl rad;
			// A "sensor" type makes a SensorNode and gets a node id only when one is given. Other
			// types use angle and beamsteering only when a pattern is present. The type attribute
			// must be present.
			if (type.equalsIgnoreCase("sensor")) {
				rad = new SensorNode(apmodel, gain, power, freqband, frequency, currentap);
				if (nodeID != -1)
					((SensorNode) rad).setNodeID(nodeID);
			} else {
				rad = new TransTxRadioImpl(type, apmodel, gain, power, freqband, frequency, currentap);
				if (pattern != null) {
					rad.setPattern(pattern);
					rad.setAngle(angle);
					rad.setBeamsteering(beamsteering);
				}
			}

			// The radio belongs to the most recent access point, so a radio element needs one
			// before it.
			currentap.getRadios().add(rad);
		} else if (name.equalsIgnoreCase("object")) {
			String type = atts.getValue("type");
			// Object height defaults to 300, while loss is required.
			int height = 300;
			if (atts.getValue("height") != null)
				height = Integer.parseInt(atts.getValue("height"));
			double objloss = Double.parseDouble(atts.getValue("loss"));
			currentobj = new EnvObjectImpl(type, height, objloss, currentLevel);
			currentLevel.addEnvObject(currentobj);
		} else if (name.equalsIgnoreCase("microwave")) {
			GridPoint g = new GridPointImpl(Double.parseDouble(atts.getValue("x")),
					Double.parseDouble(atts.getValue("y")));

			String type = atts.getValue("type");
			// Every microwave attribute is required.
			int height = Integer.parseInt(atts.getValue("height"));
			int freqband = Integer.parseInt(atts.getValue("frequencyband"));
			boolean loaded = Boolean.parseBoolean(atts.getValue("loaded"));

			MicroWaveOven mwo = new MicroWaveOvenImpl(g, currentLevel, height, type, freqband, loaded);
			currentLevel.addMicroWave(mwo);
		} else if (name.equalsIgnoreCase("side")) {
			Point2D.Double pointA = new Point2D.Double(Double.parseDouble(atts.getValue("x1")), Double.parseDouble(atts
					.getValue("y1")));
			Point2D.Double pointB = new Point2D.Double(Double.parseDouble(atts.getValue("x2")), Double.parseDouble(atts
					.getValue("y2")));
			String material = atts.getValue("material");
			Material mat = new MaterialImpl(material);
			// Sides attach to the most recent object element.
			currentObjSide = new ObjectSideImpl(pointA, pointB, mat, currentobj);
			currentobj.getObjectSides().add(currentObjSide);
		} else if (name.equalsIgnoreCase("user")) {
			GridPoint g = new GridPointImpl(Double.parseDouble(atts.getValue("x")),
					Double.parseDouble(atts.getValue("y")));
			String recstring = atts.getValue("receiver");
			// Height and power are required integers.
			int height = Integer.parseInt(atts.getValue("height"));
			double power = Integer.parseInt(atts.getValue("power"));

			WirelessUser user = new WirelessUserImpl(g, currentLevel, height,recstring);
			currentLevel.addWirelessUser(user);
		} else if (name.equalsIgnoreCase("activity")) {
			String type = atts.getValue("type");
			CustomPoint2D coordinates = new CustomPoint2D(Double.parseDouble(atts.getValue("x")),
					Double.parseDouble(atts.getValue("y")));

			Activity activity = new ActivityImpl(type, coordinates, currentLevel);
			currentLevel.addActivity(activity);
		} else if (name.equalsIgnoreCase("level")) {
			int number = Integer.parseInt(atts.getValue("number"));
			Vector<Wall> walls = new Vector<Wall>();
			Vector<Room> rooms = new Vector<Room>();
			Vector<PowerConnPoint> powerconnpoints = new Vector<PowerConnPoint>();
			Vector<DataConnPoint> dataconnpoints = new Vector<DataConnPoint>();

			// Each level starts with empty wall, room and connection-point vectors and becomes the
			// target for the elements that follow.
			currentLevel = new LevelImpl(number, atts.getValue("name"), rooms, walls, dataconnpoints, powerconnpoints, plan);
			levels.add(currentLevel);
			currentLevel.createAPvector();
		} else if (name.equalsIgnoreCase("scan")) {
			double scale = Double.parseDouble(atts.getValue("scale"));
			Scan scan = new ScanImpl(atts.getValue("filename"), scale);
			currentLevel.setScan(scan);
		} else if (name.equalsIgnoreCase("room")) {
			// A room ends extra-walls mode.
			inExtraWalls = false;
			Vector<Wall> walls = new Vector<Wall>();
			currentRoom = new RoomImpl(atts.getValue("name"), walls);
			currentRoom.setLevel(currentLevel);
			currentLevel.getRooms().add(currentRoom);
		} else if (name.equalsIgnoreCase("powerconnpoint")) {
			GridPoint loc = new GridPointImpl(Double.parseDouble(atts.getValue("x")),
					Double.parseDouble(atts.getValue("y")));
			PowerConnPoint pcp = new PowerConnPointImpl(loc);
			pcp.setLevel(currentLevel);
			currentLevel.getPowerConnPoints().add(pcp);
		} else if (name.equalsIgnoreCase("dataconnpoint")) {
			GridPoint loc = new GridPointImpl(Double.parseDouble(atts.getValue("x")),
					Double.parseDouble(atts.getValue("y")));
			DataConnPoint dcp = new DataConnPointImpl(loc);
			dcp.setLevel(currentLevel);
			currentLevel.getDataConnPoints().add(dcp);
		} else if (name.equalsIgnoreCase("wall")) {
			CustomPoint2D pointA = new CustomPoint2D(Double.parseDouble(atts.getValue("x1")),
					Double.parseDouble(atts.getValue("y1")));
			CustomPoint2D pointB = new CustomPoint2D(Double.parseDouble(atts.getValue("x2")),
					Double.parseDouble(atts.getValue("y2")));
			double thickness = Double.parseDouble(atts.getValue("thickness"));
			String type = atts.getValue("type");
			// Material stays null until a following material element sets it.
			currentWall = new WallImpl(pointA, pointB, thickness, null, new Vector<Room>(), type);

			// Extra walls go to the level only. A new wall joins the room and the level. A wall
			// equal to one already on the level is shared: the stored wall gains this room and the
			// room references the stored wall. For example, when rooms A and B list the same wall,
			// the level keeps one wall belonging to both.
			if (inExtraWalls)
				currentLevel.getExtraWalls().add(currentWall);
			else if (currentLevel.getWalls().contains(currentWall) == false) {
				currentRoom.getWalls().add(currentWall);
				currentWall.getRooms().add(currentRoom);
				currentLevel.getWalls().add(currentWall);
			} else {
				// Wall is shared with a room seen before
				for (Wall wall : currentLevel.getWalls()) {
					if (wall.equals(currentWall)) {
						wall.getRooms().add(currentRoom);
						currentRoom.getWalls().add(wall);
					}
				}
			}
		} else if (name.equalsIgnoreCase("material")) {
			// Applies to the most recent wall element.
			Material material = new MaterialImpl(atts.getValue("name"));
			currentWall.setMaterial(material);
		} else if (name.equalsIgnoreCase("extrawalls"))
			inExtraWalls = true;
	}
}
