/*
 * Stand-in for the native map engine of com.ixrera.gis (the real engine can't be had):
 * Raster and Tile maps, and Analyse over the terrain of the last DEM loaded, an ESRI ASCII grid
 * (ncols, nrows, xllcorner, yllcorner, cellsize, optional NODATA_value, then rows from north to south).
 */
#include "engine.h"

#include <ctype.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define MAX_CELLS (1 << 20)

static struct {
    int ncols, nrows;
    double xll, yll, cell, nodata;
    double z[MAX_CELLS];
} dem;
static int has_dem, raster_on, tile_on, analyser_on;

void terrain_reset(void) {
    has_dem = 0;
}

/* ---------------------------------------------------------------- the grid */

static int read_grid(const char *path) {
    FILE *f = fopen(path, "r");
    char key[32];
    double v, h[6] = {0, 0, 0, 0, 0, -9999}; /* ncols nrows xllcorner yllcorner cellsize NODATA_value */
    static const char *KEYS[6] = {"ncols", "nrows", "xllcorner", "yllcorner", "cellsize", "NODATA_value"};
    int ok = f != NULL, k;
    while (ok) {
        long pos = ftell(f);
        if (fscanf(f, "%31s", key) != 1)
            break;
        if (isdigit((unsigned char)key[0]) || key[0] == '-' || key[0] == '.') {
            fseek(f, pos, SEEK_SET);
            break;
        }
        for (k = 0; k < 6 && strcasecmp(key, KEYS[k]) != 0; k++)
            ;
        ok = k < 6 && fscanf(f, "%lf", &v) == 1;
        if (ok)
            h[k] = v;
    }
    long n = (long)h[0] * (long)h[1];
    double *z = ok && h[0] >= 1 && h[1] >= 1 && h[4] > 0 && n <= MAX_CELLS ? malloc(sizeof(double) * n) : NULL;
    for (long i = 0; z != NULL && i < n; i++)
        if (fscanf(f, "%lf", &z[i]) != 1)
            free(z), z = NULL;
    if (f != NULL)
        fclose(f);
    if (z == NULL)
        return 0;
    dem.ncols = (int)h[0], dem.nrows = (int)h[1], dem.xll = h[2], dem.yll = h[3], dem.cell = h[4], dem.nodata = h[5];
    memcpy(dem.z, z, sizeof(double) * n);
    free(z);
    has_dem = 1;
    return 1;
}

static double grid_top(void) {
    return dem.yll + dem.nrows * dem.cell;
}

static int inside(int r, int c) {
    return r >= 0 && r < dem.nrows && c >= 0 && c < dem.ncols && dem.z[r * dem.ncols + c] != dem.nodata;
}

/* the row and column of the cell under (lon, lat); whether it lies in the grid with a value */
static int cell_of(double lon, double lat, int *r, int *c) {
    *c = (int)floor((lon - dem.xll) / dem.cell), *r = (int)floor((grid_top() - lat) / dem.cell);
    return inside(*r, *c);
}

static double height(double lon, double lat) {
    int r, c;
    return cell_of(lon, lat, &r, &c) ? dem.z[r * dem.ncols + c] : dem.nodata;
}

/* the number of steps of one cell size from one point to another */
static int cell_steps(double x1, double y1, double x2, double y2) {
    return (int)ceil(hypot(x2 - x1, y2 - y1) / dem.cell - 1e-9);
}

static int ready(void) {
    return analyser_on && has_dem;
}

/* slope (degrees 0..90) and aspect (degrees clockwise from north toward downhill, -1 when flat)
 * of a cell, by central differences over its 3 x 3 neighbourhood */
static void gradient(int r, int c, double *slope, double *aspect) {
    double lat = grid_top() - (r + 0.5) * dem.cell, z = dem.z[r * dem.ncols + c];
    double mx = dem.cell * M_PER_DEG * cos(lat * RAD), my = dem.cell * M_PER_DEG;
    int e = inside(r, c + 1), w = inside(r, c - 1), n = inside(r - 1, c), s = inside(r + 1, c);
    double ze = e ? dem.z[r * dem.ncols + c + 1] : z, zw = w ? dem.z[r * dem.ncols + c - 1] : z;
    double zn = n ? dem.z[(r - 1) * dem.ncols + c] : z, zs = s ? dem.z[(r + 1) * dem.ncols + c] : z;
    double dx = e + w ? (ze - zw) / ((e + w) * mx) : 0, dy = n + s ? (zn - zs) / ((n + s) * my) : 0;
    *slope = atan(hypot(dx, dy)) / RAD;
    *aspect = dx == 0 && dy == 0 ? -1 : fmod(atan2(-dx, -dy) / RAD + 360, 360);
}

/* kind 0 height, 1 slope, 2 aspect */
static double point_value(double lon, double lat, jboolean draw, int kind) {
    int r, c;
    double v[3];
    if (!ready() || !cell_of(lon, lat, &r, &c))
        return has_dem ? dem.nodata : -9999;
    v[0] = dem.z[r * dem.ncols + c];
    gradient(r, c, &v[1], &v[2]);
    add_mark(lon, lat, draw);
    redraw_if(draw);
    return v[kind];
}

/* {avg, min, minX, minY, max, maxX, maxY} of the slope or aspect of the cells whose centres lie in the ring */
static jdoubleArray area_analysis(JNIEnv *env, jdoubleArray points, jint count, jboolean draw, int aspect) {
    double *p = (*env)->GetDoubleArrayElements(env, points, NULL), res[7] = {0, INFINITY, 0, 0, -INFINITY, 0, 0};
    int n = 0, len = (*env)->GetArrayLength(env, points) / 2;
    count = count < len ? count : len;
    for (int r = 0; ready() && r < dem.nrows; r++)
        for (int c = 0; c < dem.ncols; c++) {
            double x = dem.xll + (c + 0.5) * dem.cell, y = grid_top() - (r + 0.5) * dem.cell, v[2];
            int in = 0;
            for (int i = 0, j = count - 1; i < count; j = i++)
                if ((p[i * 2 + 1] > y) != (p[j * 2 + 1] > y) &&
                    x < (p[j * 2] - p[i * 2]) * (y - p[i * 2 + 1]) / (p[j * 2 + 1] - p[i * 2 + 1]) + p[i * 2])
                    in = !in;
            if (!in || !inside(r, c))
                continue;
            gradient(r, c, &v[0], &v[1]);
            double val = v[aspect];
            res[0] += val, n++;
            if (val < res[1])
                res[1] = val, res[2] = x, res[3] = y;
            if (val > res[4])
                res[4] = val, res[5] = x, res[6] = y;
        }
    (*env)->ReleaseDoubleArrayElements(env, points, p, JNI_ABORT);
    if (n == 0)
        return NULL;
    res[0] /= n;
    add_mark(res[2], res[3], draw);
    add_mark(res[5], res[6], draw);
    redraw_if(draw);
    return to_doubles(env, res, 7);
}

/* ---------------------------------------------------------------- Raster and Tile */

static jboolean add_loaded(const char *path, const char *name, int type, double l, double t, double r, double b) {
    for (int i = 0; i < eng.nmaps; i++)
        if (strcmp(eng.maps[i].path, path) == 0 && eng.maps[i].type == type)
            return JNI_TRUE;
    return add_map(path, name, type, l, t, r, b) >= 0;
}

/* images and tiles carry no bound of their own: they cover the whole world */
#define WORLD -180, 90, 180, -90

FN(jboolean, Raster, gisRegisterRasterComponent)(ARGS) {
    raster_on = 1;
    return JNI_TRUE;
}

FN(jboolean, Raster, gisLoadRasterByFileName)(ARGS, jstring name, jint type) {
    char n[MAX_PATH_LEN], p[MAX_PATH_LEN];
    if (!raster_on || from_jstring(env, name, n, MAX_PATH_LEN) == NULL)
        return JNI_FALSE;
    join_path(p, data_path, n);
    if (type == TYPE_DEM && read_grid(p))
        return add_loaded(p, n, TYPE_DEM, dem.xll, grid_top(), dem.xll + dem.ncols * dem.cell, dem.yll);
    return type == TYPE_IMAGE && path_kind(p) == 1 && add_loaded(p, n, TYPE_IMAGE, WORLD);
}

FN(jboolean, Tile, gisRegisterTileComponent)(ARGS) {
    tile_on = 1;
    return JNI_TRUE;
}

FN(jboolean, Tile, gisLoadTileByFileName)(ARGS, jstring name) {
    char n[MAX_PATH_LEN], p[MAX_PATH_LEN];
    if (!tile_on || from_jstring(env, name, n, MAX_PATH_LEN) == NULL)
        return JNI_FALSE;
    join_path(p, data_path, n);
    return path_kind(p) != 0 && add_loaded(p, n, TYPE_TILE, WORLD);
}

FN(jboolean, Tile, gisLoadTileByFilePath)(ARGS, jstring dir) {
    char d[MAX_PATH_LEN], p[MAX_PATH_LEN];
    int files = 0;
    DIR *h = tile_on && from_jstring(env, dir, d, MAX_PATH_LEN) != NULL ? opendir(d) : NULL;
    struct dirent *e;
    while (h != NULL && (e = readdir(h)) != NULL) {
        join_path(p, d, e->d_name);
        files += path_kind(p) == 1;
    }
    if (h != NULL)
        closedir(h);
    return files > 0 && add_loaded(d, d, TYPE_TILE, WORLD);
}

/* ---------------------------------------------------------------- Analyse */

FN(jboolean, Analyse, gisRegisterAnalyserComponent)(ARGS) {
    analyser_on = 1;
    return JNI_TRUE;
}

FN(jdouble, Analyse, gisGetPointHeight)(ARGS, jdouble lon, jdouble lat, jboolean draw) {
    return point_value(lon, lat, draw, 0);
}

FN(jdouble, Analyse, gisGetPointSlope)(ARGS, jdouble lon, jdouble lat, jboolean draw) {
    return point_value(lon, lat, draw, 1);
}

FN(jdouble, Analyse, gisGetPointAspect)(ARGS, jdouble lon, jdouble lat, jboolean draw) {
    return point_value(lon, lat, draw, 2);
}

FN(jdoubleArray, Analyse, gisSlopeAnalysis)(ARGS, jdoubleArray points, jint count, jboolean draw) {
    return area_analysis(env, points, count, draw, 0);
}

FN(jdoubleArray, Analyse, gisAspectAnalysis)(ARGS, jdoubleArray points, jint count, jboolean draw) {
    return area_analysis(env, points, count, draw, 1);
}

/* {visible, x, y, z}: the first sample whose ground stands above the sight line, or the target */
FN(jdoubleArray, Analyse, gisP2PViewAnalysis)(ARGS, jdouble ox, jdouble oy, jdouble oh, jdouble tx, jdouble ty,
                                              jdouble th, jboolean draw) {
    if (!ready())
        return NULL;
    double z0 = height(ox, oy), z1 = height(tx, ty);
    if (z0 == dem.nodata || z1 == dem.nodata)
        return NULL;
    z0 += oh, z1 += th;
    int n = cell_steps(ox, oy, tx, ty);
    double res[4] = {1, tx, ty, z1};
    for (int i = 1; i < n; i++) {
        double t = (double)i / n, x = ox + (tx - ox) * t, y = oy + (ty - oy) * t, g = height(x, y);
        if (g != dem.nodata && g > z0 + (z1 - z0) * t) {
            res[0] = 0, res[1] = x, res[2] = y, res[3] = g;
            break;
        }
    }
    add_mark(ox, oy, draw);
    add_mark(res[1], res[2], draw);
    redraw_if(draw);
    return to_doubles(env, res, 4);
}

/* {highest x, y, z, lowest x, y, z, then the count heights} */
FN(jdoubleArray, Analyse, gisSectionAnalysis)(ARGS, jdouble sx, jdouble sy, jdouble ex, jdouble ey, jint count,
                                              jboolean draw) {
    if (!ready() || count < 2)
        return NULL;
    double *res = malloc(sizeof(double) * (6 + count)), hi = -INFINITY, lo = INFINITY;
    res[0] = res[3] = sx, res[1] = res[4] = sy, res[2] = res[5] = dem.nodata;
    for (int i = 0; i < count; i++) {
        double t = (double)i / (count - 1), x = sx + (ex - sx) * t, y = sy + (ey - sy) * t, z = height(x, y);
        res[6 + i] = z;
        add_mark(x, y, draw);
        if (z != dem.nodata && z > hi)
            hi = z, res[0] = x, res[1] = y, res[2] = z;
        if (z != dem.nodata && z < lo)
            lo = z, res[3] = x, res[4] = y, res[5] = z;
    }
    redraw_if(draw);
    jdoubleArray a = to_doubles(env, res, 6 + count);
    free(res);
    return a;
}

FN(void, Analyse, gisClearAnalyseDraw)(ARGS) {
    eng.nmarks = 0;
}

/* type 0 (aspect): a hue round the compass, grey on flat ground; type 1 (slope): green at 0 to red at 90 */
FN(jint, Analyse, gisGetAspectOrSlopeColor)(ARGS, jdouble value, jint type) {
    double rgb[3];
    if (type == 1) {
        double t = fmin(1, fmax(0, value / 90));
        rgb[0] = t, rgb[1] = 1 - t, rgb[2] = 0;
    } else if (value < 0) {
        rgb[0] = rgb[1] = rgb[2] = 0.5;
    } else {
        double h = fmod(value, 360) / 60, f = h - floor(h);
        static const int PICK[6][3] = {{0, 2, 1}, {3, 0, 1}, {1, 0, 2}, {1, 3, 0}, {2, 1, 0}, {0, 1, 3}};
        double v[4] = {1, 0, f, 1 - f}; /* full, none, rising, falling */
        for (int k = 0; k < 3; k++)
            rgb[k] = v[PICK[(int)h % 6][k]];
    }
    return (jint)(0xFF000000u | (unsigned)lround(rgb[0] * 255) << 16 | (unsigned)lround(rgb[1] * 255) << 8 |
                  (unsigned)lround(rgb[2] * 255));
}

/* horizontal haversine steps of one cell size plus the height differences between them */
FN(jdouble, Analyse, gisComputeSurfaceDistance)(ARGS, jdouble x1, jdouble y1, jdouble x2, jdouble y2, jboolean b) {
    if (!ready())
        return haversine(x1, y1, x2, y2);
    int n = cell_steps(x1, y1, x2, y2);
    double d = 0, px = x1, py = y1, pz = height(x1, y1);
    for (int i = 1; i <= n; i++) {
        double t = (double)i / n, x = x1 + (x2 - x1) * t, y = y1 + (y2 - y1) * t, z = height(x, y);
        double dz = z != dem.nodata && pz != dem.nodata ? z - pz : 0, h = haversine(px, py, x, y);
        d += sqrt(h * h + dz * dz);
        px = x, py = y, pz = z;
    }
    return d;
}
