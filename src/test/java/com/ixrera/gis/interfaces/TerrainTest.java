/*
 * Checks Raster, Tile, LayerControl and Analyse on an ESRI ASCII grid written into a temporary
 * folder before each test. The grid is 5 columns by 3 rows of 0.01° cells starting at 116.0, 39.0,
 * with every row equal to ROW. Heights therefore vary only east to west, with a 500 m ridge in the
 * middle column. MapFiles writes the files and is started on the folder, after which maps load by
 * bare file name; loadTerrain registers the raster and analyser components and loads the grid. The
 * tests cover point height, slope and aspect, sections, area analyses, line of sight, rendering
 * colours and surface distance.
 */
package com.ixrera.gis.interfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrera.gis.bean.MapType;
import com.ixrera.gis.bean.P2PViewParam;
import com.ixrera.gis.bean.PointD;
import com.ixrera.gis.bean.PointI;
import com.ixrera.gis.bean.RasterType;
import com.ixrera.gis.bean.RefDouble;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * Raster, Tile and Analyse over a small grid: a ridge of 500 m in the middle column.
 * Registration lasts for the process, so the test of calls before it runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TerrainTest {

    /**
     * Heights from west to east are 0, 10, 500, 30 and 40, with cell centres at 116.005 + 0.01 ·
     * column.
     */
    private static final String ROW = "0 10 500 30 40";
    /**
     * WEST and EAST are the centres of the middle row's first and last cells (the middle row spans
     * latitudes 39.01 to 39.02).
     */
    private static final PointD WEST = new PointD(116.005, 39.015);
    private static final PointD EAST = new PointD(116.045, 39.015);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    @Before
    public void writeGrid() throws IOException {
        dir = tmp.getRoot();
        MapFiles.write(dir, "dem.asc", "ncols 5", "nrows 3", "xllcorner 116.0", "yllcorner 39.0", "cellsize 0.01",
                "NODATA_value -1", ROW, ROW, ROW);
        // This grid lacks the corner lines and holds two values where 5 × 3 are declared, so
        // loading it must fail.
        MapFiles.write(dir, "bad.asc", "ncols 5", "nrows 3", "cellsize 0.01", "0 1");
        // The file holds only the text "png".
        MapFiles.write(dir, "image.png", "png");
        MapFiles.start(dir);
    }

    private void loadTerrain() {
        Raster.registerRasterComponent();
        Analyse.registerAnalyserComponent();
        assertTrue(Raster.loadRasterMapByFileName("dem.asc", RasterType.RASTER_DEM));
    }

    @Test
    public void allCallsFailBeforeRegistration() {
        // Before any registration, loading fails, height returns -9999 and a section returns null.
        assertFalse(Raster.loadRasterMapByFileName("dem.asc", RasterType.RASTER_DEM));
        assertFalse(Tile.loadTileMapByFileName("image.png"));
        assertEquals(-9999, Analyse.getPointHeight(WEST, false), 0);
        assertNull(Analyse.sectionAnalysis(WEST, EAST, 5, false));
        assertTrue(Raster.registerRasterComponent());
        assertTrue(Raster.loadRasterMapByFileName("dem.asc", RasterType.RASTER_DEM));
        // With the raster registered but not the analyser, height yields the grid's NODATA rather
        // than -9999, while slope analysis still returns null.
        assertEquals("the grid's own NODATA", -1, Analyse.getPointHeight(WEST, false), 0);
        assertNull(Analyse.slopeAnalysis(new ArrayList<>(Arrays.asList(WEST, EAST, new PointD(116.02, 39.0))), false));
        // The call is compared with itself, so this only requires it to return without throwing.
        assertEquals(Analyse.computeSurfaceDistance(116.0, 39.0, 116.01, 39.0), Analyse.computeSurfaceDistance(116.0, 39.0, 116.01, 39.0), 0);
    }

    @Test
    public void loadsRasterAndTileMaps() throws IOException {
        assertTrue(Raster.registerRasterComponent());
        assertTrue(Raster.loadRasterMapByFileName("dem.asc", RasterType.RASTER_DEM));
        // The image loads as a raster even with this content; a missing file and the malformed
        // grid both fail.
        assertTrue(Raster.loadRasterMapByFileName("image.png", RasterType.RASTER_IMAGE));
        assertFalse(Raster.loadRasterMapByFileName("missing.png", RasterType.RASTER_IMAGE));
        assertFalse(Raster.loadRasterMapByFileName("bad.asc", RasterType.RASTER_DEM));

        assertTrue(Tile.registerTileComponent());
        assertTrue(Tile.loadTileMapByFileName("image.png"));
        assertFalse(Tile.loadTileMapByFileName("missing.png"));
        File tiles = tmp.newFolder("tiles");
        // An empty tile folder fails to load, and adding one tile file named 0_0.png makes it
        // succeed.
        assertFalse(Tile.loadTileMapByDirPath(tiles.getPath()));
        MapFiles.write(tiles, "0_0.png", "png");
        assertTrue(Tile.loadTileMapByDirPath(tiles.getPath()));

        // The four successful loads above give four map files, with the grid first; the grid
        // itself reports no layers.
        assertEquals(4, LayerControl.getMapFileCount());
        assertEquals("dem.asc", LayerControl.getMapFileNameByIndex(0));
        assertEquals(0, LayerControl.getLayerCountByMapFileName("dem.asc"));
        assertTrue(LayerControl.setMapVisible(MapType.GIS_MAP_DEM, false));
        assertTrue(LayerControl.setMapVisible(MapType.GIS_MAP_TILE, false));
    }

    @Test
    public void analysesTheTerrain() {
        loadTerrain();
        PointD cell = new PointD(116.015, 39.015);
        // This cell is column 1 of the middle row, so its height is 10; a point outside the grid
        // gets NODATA, -1.
        assertEquals(10, Analyse.getPointHeight(cell, false), 0);
        assertEquals(-1, Analyse.getPointHeight(new PointD(115, 39), false), 0);
        // One cell's east-west width in metres is 0.01° of longitude, with a degree taken as
        // 111,319.49 m, shrunk by cos(latitude). The expected slope is atan of the neighbours'
        // difference, 500 − 0, over two cell widths.
        double metres = 0.01 * 111319.49 * Math.cos(Math.toRadians(39.015));
        assertEquals(Math.toDegrees(Math.atan(500 / (2 * metres))), Analyse.getPointSlope(cell, false), 1e-9);
        assertEquals("downhill is west", 270, Analyse.getPointAspect(cell, false), 1e-9);

        // The layout is x, y and height of the highest sample, then the same for the lowest, then
        // one height per sample. Here that gives the ridge at 500, the west end at 0, and 0, 10,
        // 500, 30, 40.
        double[] section = Analyse.sectionAnalysis(WEST, EAST, 5, false);
        assertArrayEquals(new double[] {116.025, 39.015, 500, 116.005, 39.015, 0, 0, 10, 500, 30, 40}, section, 1e-9);
        // A section of only one sample gives null.
        assertNull(Analyse.sectionAnalysis(WEST, EAST, 1, false));

        // Colours are opaque ARGB values: slope 0 is green and 90 red; aspect 0 is red and 120
        // green.
        assertEquals(0xFF00FF00, Analyse.getSlopeRenderColor(0));
        assertEquals(0xFFFF0000, Analyse.getSlopeRenderColor(90));
        assertEquals(0xFFFF0000, Analyse.getAspectRenderColor(0));
        assertEquals(0xFF00FF00, Analyse.getAspectRenderColor(120));

        RefDouble plain = new RefDouble();
        Measure.getAzimuthAndDistanceByGeoPoints(WEST, EAST, plain, new RefDouble());
        double surface = Analyse.computeSurfaceDistance(WEST.getX(), WEST.getY(), EAST.getX(), EAST.getY());
        // The surface path climbs 500 m and drops back to 40, so it is longer than the flat
        // distance by more than 200 m.
        assertTrue("over the ridge and back", surface > plain.getRes() + 200);
        // Once Map.unInitialize has run, surface distance equals Measure's flat distance within
        // 1e-6.
        Map.unInitialize();
        assertEquals(plain.getRes(), Analyse.computeSurfaceDistance(WEST.getX(), WEST.getY(), EAST.getX(), EAST.getY()), 1e-6);
    }

    @Test
    public void areaAnalysesTakeTheCellsInsideTheClosedRing() {
        loadTerrain();
        // a triangle over the centres of the middle row's cells 1 to 3 and nothing else
        ArrayList<PointD> ring = new ArrayList<>(Arrays.asList(
                new PointD(116.008, 39.014), new PointD(116.042, 39.014), new PointD(116.025, 39.0245)));
        double[] slope = Analyse.slopeAnalysis(ring, false);
        // Column 2 is the flattest cell, since 30 − 10 is 20 m over two cells. Column 1 is the
        // steepest at 500 m over two cells, ahead of column 3 at 460. Index 1 holds the flattest
        // cell's slope, index 2 its x, and index 4 the steepest cell's slope.
        assertEquals(7, slope.length);
        assertEquals(116.025, slope[2], 1e-9); // the ridge's top is flattest east-west: 30 - 10 over two cells
        assertEquals(Analyse.getPointSlope(new PointD(116.025, 39.015), false), slope[1], 1e-9);
        assertEquals(Analyse.getPointSlope(new PointD(116.015, 39.015), false), slope[4], 1e-9);
        double[] aspect = Analyse.aspectAnalysis(ring, false);
        assertEquals(90, aspect[1], 1e-9);
        assertEquals(270, aspect[4], 1e-9);
        // A triangle this small contains no cell centre, and the analysis returns null.
        assertNull(Analyse.slopeAnalysis(new ArrayList<>(Arrays.asList(
                new PointD(116.011, 39.011), new PointD(116.012, 39.011), new PointD(116.012, 39.012))), false));
    }

    @Test
    public void lineOfSightIsBlockedByTheRidgeUnlessTheObserverStandsHigh() {
        loadTerrain();
        P2PViewParam param = new P2PViewParam();
        param.setPos_observer(WEST);
        param.setPos_target(EAST);
        // Observer and target stand 10 m above the ground at WEST and EAST.
        param.setD_observerHeight(10);
        param.setD_targetheight(10);
        // At 10 m the ridge blocks the view: the flag is 0, followed by the blocking point
        // 116.025, 39.015 at height 500.
        assertArrayEquals(new double[] {0, 116.025, 39.015, 500}, Analyse.p2pViewAnalysis(param, false), 1e-9);
        param.setD_observerHeight(2000);
        // From 2000 m the target is visible: the flag is 1, followed by the target point at 50,
        // its ground of 40 plus 10 m. Passing true draws the result, which the pixel check below
        // relies on.
        assertArrayEquals(new double[] {1, 116.045, 39.015, 50}, Analyse.p2pViewAnalysis(param, true), 1e-9);

        Display.setDrawingArea(800, 600, 0, 0);
        Display.centerByMapPos(116.025, 39.015, false);
        PointI target = Display.geoToClient(EAST);
        Display.redraw();
        // Pixels are read row by row, so the index is y · 800 + x for the 800-pixel-wide area.
        int marked = Display.getPixels()[target.getY() * 800 + target.getX()];
        Analyse.clearAnalyseDraw();
        Display.redraw();
        // After clearAnalyseDraw and a redraw, the pixel at the target changes, so the
        // line-of-sight drawing had marked it.
        assertNotEquals(marked, Display.getPixels()[target.getY() * 800 + target.getX()]);
    }
}
