/*
 * Writes three small map files into a temporary folder before each test, restarts the engine on
 * it, loads a.map and b.map and sets an 800 by 600 view at 1:100,000 around 116.1, 39.9, the
 * middle of a.map. The tests check sheet lookup, layer visibility, feature queries and hand-made
 * graphics against what those files contain. c.map is written but never loaded, yet a sheet lookup
 * returns it, so those lookups also cover unloaded sheets in the data folder.
 */
package com.ixrera.gis.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrera.gis.bean.Feature;
import com.ixrera.gis.bean.GraphicElement;
import com.ixrera.gis.bean.GraphicElementType;
import com.ixrera.gis.bean.GraphicParam;
import com.ixrera.gis.bean.MapInfo;
import com.ixrera.gis.bean.MapType;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.bean.QueryOption;
import com.ixrera.gis.bean.RectD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Map sheets, LayerControl, Query and Graphic over map files that the test writes. */
public class LayersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void loadMaps() throws IOException {
        File dir = tmp.getRoot();
        // Map lines give sheet number, type, scale and left, top, right, bottom; feature lines
        // give layer type, layer name, feature type, an attribute string and x, y pairs, so
        // Road_Main in a.map is a two-point line along latitude 39.9.
        MapFiles.write(dir, "a.map", "map A1 1 50000 116.0 40.0 116.2 39.8",
                "feature road Road_Main 1 name=main&&class=1 116.05 39.9 116.15 39.9",
                "feature road Road_Side 1 name=side 116.05 39.85 116.06 39.85",
                "feature poi POI_Park 0 name=park 116.10 39.95");
        MapFiles.write(dir, "b.map", "map B1 1 100000 117.0 40.0 117.2 39.8",
                "feature road Road_Main 1 name=far 117.05 39.9 117.15 39.9",
                "feature water Lake 2 name=lake 117.1 39.9 117.12 39.9 117.11 39.92");
        MapFiles.write(dir, "c.map", "map C1 2 50000 116.0 40.0 116.2 39.8");
        MapFiles.start(dir);
        Map.loadMapByFileName("a.map");
        Map.loadMapByFileName("b.map");
        Display.setDrawingArea(800, 600, 0, 0);
        Display.clearRotate();
        Display.zoomToScale(100000, false);
        Display.centerByMapPos(116.1, 39.9, false);
    }

    private static List<String> fileNames(ArrayList<MapInfo> infos) {
        List<String> names = new ArrayList<>();
        for (MapInfo info : infos) {
            names.add(info.getFileName());
        }
        return names;
    }

    @Test
    public void looksUpMapSheets() {
        MapInfo a = Display.getMapInfoByNo("A1");
        assertEquals("A1", a.getMapNo());
        assertEquals("a.map", a.getFileName());
        assertEquals(1, a.getMapType());
        assertEquals(50000, a.getScale());
        assertEquals(116.0, a.getLeft(), 0);
        assertEquals(39.8, a.getBottom(), 0);
        assertNull(Display.getMapInfoByNo("Z9"));

        // By scale only a.map matches 50000 among vector sheets; at 116.1, 39.9 the image type
        // skips a.map and leaves c.map.
        assertEquals(Arrays.asList("a.map"), fileNames(Display.getMapInfoByScale(50000, MapType.GIS_MAP_VECTOR)));
        assertEquals(Arrays.asList("c.map"), fileNames(Display.getMapInfoByPos(new PointD(116.1, 39.9), MapType.GIS_MAP_IMAGE)));
        // The box 116.1..117.1 by 39.9..40 overlaps a.map (116.0..116.2) and b.map (117.0..117.2),
        // returned in that order; a box near 10, 20 matches nothing and gives an empty list, not
        // null.
        assertEquals(Arrays.asList("a.map", "b.map"),
                fileNames(Display.getMapInfoByRange(new RectD(116.1, 40, 117.1, 39.9), MapType.GIS_MAP_VECTOR)));
        assertTrue(Display.getMapInfoByRange(new RectD(10, 20, 11, 19), MapType.GIS_MAP_VECTOR).isEmpty());
    }

    @Test
    public void controlsLayersByTypeAndByMapFile() {
        // Types are indexed in order of first appearance across loaded files, road and poi from
        // a.map then water from b.map, so index 3 is past the end and gives null; Road_Main, in
        // both files, counts once, giving two road layers.
        assertEquals(3, LayerControl.getLayerTypeCount());
        assertEquals("road", LayerControl.getLayerTypeByIndex(0));
        assertEquals("water", LayerControl.getLayerTypeByIndex(2));
        assertNull(LayerControl.getLayerTypeByIndex(3));
        assertEquals(2, LayerControl.getLayerCountByLayerType("road"));
        assertEquals("Road_Side", LayerControl.getLayerNameByIndex("road", 1));
        assertNull(LayerControl.getLayerNameByIndex("road", 2));
        assertEquals(0, LayerControl.getLayerCountByLayerType("rail"));

        assertTrue(LayerControl.getLayerVisible("poi", "POI_Park"));
        // Hiding a type hides each of its layers; setLayerVisible returns false for a layer name
        // that does not exist.
        assertTrue(LayerControl.setLayerTypeVisible("poi", false));
        assertFalse(LayerControl.getLayerVisible("poi", "POI_Park"));
        assertTrue(LayerControl.setLayerVisible("road", "Road_Side", false));
        assertFalse(LayerControl.getLayerVisible("road", "Road_Side"));
        assertFalse(LayerControl.setLayerVisible("road", "Road_None", false));

        // Files are indexed in load order, so b.map is index 1 and Lake its second layer; hiding
        // b.map hides Lake, while an unknown file gives 0 layers and false.
        assertEquals(2, LayerControl.getMapFileCount());
        assertEquals("b.map", LayerControl.getMapFileNameByIndex(1));
        assertNull(LayerControl.getMapFileNameByIndex(2));
        assertEquals(2, LayerControl.getLayerCountByMapFileName("b.map"));
        assertEquals("Lake", LayerControl.getLayerNameByIndex2("b.map", 1));
        assertEquals(0, LayerControl.getLayerCountByMapFileName("z.map"));
        assertTrue(LayerControl.setMapFileVisible("b.map", false));
        assertFalse(LayerControl.getLayerVisible("water", "Lake"));
        assertFalse(LayerControl.setMapFileVisible("z.map", false));
        assertTrue(LayerControl.setLayerVisible2("a.map", "Road_Main", false));
        assertFalse(LayerControl.getLayerVisible("road", "Road_Main"));

        // Showing vector maps turns Lake back on; the image type, with no image sheet loaded,
        // returns false.
        assertTrue(LayerControl.setMapVisible(MapType.GIS_MAP_VECTOR, true));
        assertTrue(LayerControl.getLayerVisible("water", "Lake"));
        assertFalse(LayerControl.setMapVisible(MapType.GIS_MAP_IMAGE, true));
        assertTrue(LayerControl.setAllLayerVisible(false));
        assertFalse(LayerControl.getLayerVisible("road", "Road_Main"));
        assertFalse(LayerControl.getLayerVisible("poi", "POI_Park"));
    }

    @Test
    public void queriesFeatures() {
        // The park is a lone point at 116.10, 39.95: one feature, type 0, its attributes the raw
        // string from the file and its geometry the list x, y.
        ArrayList<Feature> found = Query.queryByPos(new PointD(116.10, 39.95), QueryOption.QUERY_BOTH, false);
        assertEquals(1, found.size());
        assertEquals("POI_Park", found.get(0).getLayerName());
        assertEquals(0, found.get(0).getFeatureType());
        assertEquals("name=park", found.get(0).getAttrInfo());
        assertEquals(Arrays.asList(116.10, 39.95), found.get(0).getGeoInfo());

        assertEquals(1, Query.queryByLayerPos("Road_Main", new PointD(116.10, 39.9), QueryOption.QUERY_ATTR, false).size());
        assertTrue(Query.queryByLayerPos("POI_Park", new PointD(116.10, 39.9), QueryOption.QUERY_ATTR, false).isEmpty());

        // The box reaches only Road_Main's western end, yet the whole two-point line comes back as
        // four numbers.
        found = Query.queryByLayerRect("Road_Main", new PointD(116.0, 39.95), new PointD(116.06, 39.85), QueryOption.QUERY_GEO, false);
        assertEquals(1, found.size());
        assertEquals(4, found.get(0).getGeoInfo().size());
    }

    @Test
    public void queryOptionsPixelToleranceAndHiddenLayers() {
        PointD park = new PointD(116.10, 39.95);
        // QUERY_ATTR fills only the attribute string and QUERY_GEO only the coordinates, leaving
        // the other null.
        Feature attrOnly = Query.queryByPos(park, QueryOption.QUERY_ATTR, false).get(0);
        assertEquals("name=park", attrOnly.getAttrInfo());
        assertNull(attrOnly.getGeoInfo());
        Feature geoOnly = Query.queryByPos(park, QueryOption.QUERY_GEO, false).get(0);
        assertNull(geoOnly.getAttrInfo());
        assertEquals(2, geoOnly.getGeoInfo().size());

        PointI at = Display.geoToClient(park);
        // The hit tolerance is in pixels: 4 pixels right of the park still hits it and 7 pixels
        // misses, so at this scale the radius lies between the two.
        assertEquals(1, Query.queryByPos(Display.clientToGeo(new PointI(at.getX() + 4, at.getY())), QueryOption.QUERY_ATTR, false).size());
        assertTrue(Query.queryByPos(Display.clientToGeo(new PointI(at.getX() + 7, at.getY())), QueryOption.QUERY_ATTR, false).isEmpty());

        LayerControl.setLayerVisible("poi", "POI_Park", false);
        assertTrue(Query.queryByPos(park, QueryOption.QUERY_BOTH, false).isEmpty());
        LayerControl.setLayerVisible("poi", "POI_Park", true);

        // The baseline pixel sits at the park's client position, row at.y times 800 plus column
        // at.x; a query with true as its last argument must change it.
        Display.redraw();
        int plain = Display.getPixels()[at.getY() * 800 + at.getX()];
        Query.queryByPos(park, QueryOption.QUERY_ATTR, true);
        assertNotEquals("the match is marked", plain, Display.getPixels()[at.getY() * 800 + at.getX()]);
    }

    @Test
    public void drawsHandMadeGraphics() {
        // With the maps unloaded, the still 800 by 600 view is centred on 100, 30, the line's
        // first point, which puts that point at pixel 400, 300.
        Map.unInitialize();
        Display.centerByMapPos(100, 30, false);
        GraphicElement line = Graphic.creatElement(GraphicElementType.GE_POLYLINE);
        GraphicElement text = Graphic.creatElement(GraphicElementType.GE_TEXT);
        assertEquals(line.getGraphicId() + 1, text.getGraphicId());
        assertTrue(Graphic.setPenAttr(line, new GraphicParam(2f, 0xFF00FF00, 0)));
        assertTrue(Graphic.setFillColor(line, 0xFF0000FF));
        assertTrue(Graphic.setPoints(line, new ArrayList<>(Arrays.asList(new PointD(100, 30), new PointD(100.01, 30)))));
        assertTrue(Graphic.setVisible(line, true));
        assertTrue(Graphic.setTextElementFontSize(text, 12));
        assertTrue(Graphic.setTextElementContent(text, "label"));
        assertTrue(Graphic.setTextPos(text, new PointD(100.01, 30.01)));

        Display.redraw();
        // That pixel takes the pen colour rather than the fill colour, and must lose it once every
        // graphic is hidden and the view redrawn.
        assertEquals(0xFF00FF00, Display.getPixels()[300 * 800 + 400]);
        assertTrue(Graphic.setVisibleAll(false));
        Display.redraw();
        assertNotEquals(0xFF00FF00, Display.getPixels()[300 * 800 + 400]);

        // A deleted element rejects a second delete and any setter, while the text element keeps
        // working until deleteAllElement removes it too.
        assertTrue(Graphic.deleteElement(line));
        assertFalse(Graphic.deleteElement(line));
        assertFalse(Graphic.setPenAttr(line, new GraphicParam(1f, 0, 0)));
        assertFalse(Graphic.setPoints(line, new ArrayList<PointD>()));
        assertTrue(Graphic.setVisible(text, true));
        assertTrue(Graphic.deleteAllElement());
        assertFalse(Graphic.setTextElementContent(text, "gone"));
    }
}
