/*
 * Follows the engine's life cycle through static Map calls: config path, initialise, data path,
 * loading by file name, full path or sheet number, releasing sheets outside the view, and
 * unInitialize. writeMaps turns vector auto-loading off and stops the engine before each test, so
 * each one starts from a stopped engine.
 */
package com.ixrera.gis.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrera.gis.bean.MapBound;
import com.ixrera.gis.bean.MapType;
import com.ixrera.gis.bean.PointI;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    @Before
    public void writeMaps() throws IOException {
        dir = tmp.getRoot();
        MapFiles.write(dir, "a.map", "map A1 1 50000 116.0 40.0 116.2 39.8",
                "feature road Road 1 name=a 116.05 39.9 116.15 39.9");
        MapFiles.write(dir, "b.map", "map B1 1 50000 117.0 40.0 117.2 39.8");
        MapFiles.write(dir, "c.map", "map C1 2 50000 117.0 40.0 117.2 39.8");
        MapFiles.write(dir, "notes.txt", "not a map");
        Map.enableAutoLoadMap(false, MapType.GIS_MAP_VECTOR);
        Map.unInitialize();
    }

    @Test
    public void startsTheEngineAndLoadsMaps() {
        assertTrue(Map.setConfigPath(dir.getPath()));
        assertEquals(dir.getPath(), Map.getConfigPath());
        assertTrue(Map.initialize());
        assertTrue(Map.setMapDataPath(dir.getPath()));
        assertEquals(dir.getPath(), Map.getMapDataPath());

        // a.map's middle is 116.1, 39.9, which the checks below expect at client 400, 300.
        MapBound a = Map.loadMapByFileName("a.map");
        assertEquals(116.0, a.getLeft(), 0);
        assertEquals(40.0, a.getTop(), 0);
        assertEquals(116.2, a.getRight(), 0);
        assertEquals(39.8, a.getBottom(), 0);
        // the first map fits the view to its bound
        assertEquals(116.1, Display.clientToGeo(new PointI(400, 300)).getX(), 1e-9);
        assertEquals(39.9, Display.clientToGeo(new PointI(400, 300)).getY(), 1e-9);

        // Loading a.map again by full path still returns a bound, and adding B1 by number brings
        // the count to 2, not 3.
        assertNotNull(Map.loadMapByFilePath(new File(dir, "a.map").getPath()));
        assertEquals(117.0, Map.loadMapByNo("B1").getLeft(), 0);
        assertEquals("a map already loaded is not loaded twice", 2, LayerControl.getMapFileCount());

        Map.releaseMemoryMap(); // b.map lies outside the view
        assertEquals(1, LayerControl.getMapFileCount());
        assertEquals("a.map", LayerControl.getMapFileNameByIndex(0));

        // The first unInitialize empties the file list; a second one on a stopped engine returns
        // false.
        assertTrue(Map.unInitialize());
        assertEquals(0, LayerControl.getMapFileCount());
        assertFalse(Map.unInitialize());
    }

    @Test
    public void loadsFailBeforeInitialisationAndForMissingOrForeignFiles() {
        // With a config path that does not exist, initialize fails; setMapDataPath still accepts
        // the folder, but loading returns null before a successful initialise.
        Map.setConfigPath(new File(dir, "missing.cfg").getPath());
        assertFalse(Map.initialize());
        assertTrue(Map.setMapDataPath(dir.getPath()));
        assertNull(Map.loadMapByFileName("a.map"));
        // A file given as data path is refused and the folder set before stays.
        assertFalse(Map.setMapDataPath(new File(dir, "a.map").getPath()));
        assertEquals(dir.getPath(), Map.getMapDataPath());

        MapFiles.start(dir);
        // After a proper start, a missing file, a non-map file, an unknown sheet number and a
        // non-map full path each give null, loading nothing.
        assertNull(Map.loadMapByFileName("missing.map"));
        assertNull(Map.loadMapByFileName("notes.txt"));
        assertNull(Map.loadMapByNo("Z9"));
        assertNull(Map.loadMapByFilePath(new File(dir, "notes.txt").getPath()));
        assertEquals(0, LayerControl.getMapFileCount());
    }

    @Test
    public void autoLoadsTheEnabledTypeWhereTheViewMoves() {
        MapFiles.start(dir);
        Map.loadMapByFileName("a.map");
        assertFalse(Map.enableAutoLoadMap(true, MapType.GIS_MAP_UNKNOWN));
        assertTrue(Map.enableAutoLoadMap(true, MapType.GIS_MAP_VECTOR));

        // With vector auto-load on, centring on b.map's middle loads b.map as the second file.
        Display.centerByMapPos(117.1, 39.9, false);
        assertEquals(2, LayerControl.getMapFileCount());
        assertEquals("b.map", LayerControl.getMapFileNameByIndex(1));

        // With auto-load off, releasing after moving back to a.map drops b.map, and returning to
        // b.map's area no longer loads it.
        assertTrue(Map.enableAutoLoadMap(false, MapType.GIS_MAP_VECTOR));
        Display.centerByMapPos(116.1, 39.9, false);
        Map.releaseMemoryMap();
        assertEquals(1, LayerControl.getMapFileCount());
        Display.centerByMapPos(117.1, 39.9, false);
        assertEquals(1, LayerControl.getMapFileCount());
    }
}
