/*
 * Runs the map engine's static calls in the order they depend on: config path, initialise, data
 * path, then loading sample.map, printing each result. It then reads the scale, zooms in, projects
 * one longitude/latitude point to screen pixels and measures the line from the loaded bound's
 * bottom-left corner to its top-right corner.
 */
import com.ixrera.gis.bean.MapBound;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.bean.RefDouble;
import com.ixrera.gis.interfaces.Display;
import com.ixrera.gis.interfaces.Map;
import com.ixrera.gis.interfaces.Measure;

/**
 * A caller of the SDK: starts the engine, loads the sample map, zooms, converts a point and
 * measures the map's diagonal.
 */
public class MapExample {
    public static void main(String[] args) {
        // The first argument, if present, names the folder used as both config and map data path;
        // otherwise the relative folder "example" is used.
        String dir = args.length > 0 ? args[0] : "example";
        Map.setConfigPath(dir);
        System.out.println("initialised: " + Map.initialize());
        Map.setMapDataPath(dir);
        MapBound b = Map.loadMapByFileName("sample.map");
        System.out.printf("map bound: left %.2f top %.2f right %.2f bottom %.2f%n",
                b.getLeft(), b.getTop(), b.getRight(), b.getBottom());
        System.out.printf("scale after loading: 1:%.0f%n", Display.getCurrentScale());
        Display.zoomIn(true);
        System.out.printf("scale after zooming in: 1:%.0f%n", Display.getCurrentScale());
        PointI p = Display.geoToClient(new PointD(116.39, 39.91));
        System.out.println("the park (116.39, 39.91) on screen: " + p.getX() + ", " + p.getY());
        RefDouble distance = new RefDouble();
        RefDouble azimuth = new RefDouble();
        // Distance and azimuth come back through the two RefDouble holders and are read with
        // getRes after the call returns.
        Measure.getAzimuthAndDistanceByGeoPoints(new PointD(b.getLeft(), b.getBottom()),
                new PointD(b.getRight(), b.getTop()), distance, azimuth);
        System.out.printf("diagonal: %.1f m at azimuth %.2f degrees%n", distance.getRes(), azimuth.getRes());
    }
}
