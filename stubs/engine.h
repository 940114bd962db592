/*
 * Stand-in for the native map engine of com.ixrera.gis (the real engine can't be had).
 * One process-wide engine in plain C structs and fixed-size arrays; every answer is computed
 * from the calls' input and the files that they name. See engine.c for the map file format.
 */
#ifndef GIS_STANDIN_ENGINE_H
#define GIS_STANDIN_ENGINE_H

#include <jni.h>
#include <math.h>

#define FN(ret, cls, name) JNIEXPORT ret JNICALL Java_com_ixrera_gis_interfaces_##cls##_##name
#define ARGS JNIEnv *env, jclass clazz

#define MAX_PATH_LEN 512
#define MAX_NAME 128
#define MAX_ATTR 256
#define MAX_MAPS 64
#define MAX_FEATURES 4096
#define MAX_FPTS 64
#define MAX_MARKS 1024
#define MAX_W 4096
#define MAX_H 4096

#define M_PER_DEG 111319.49
#define EARTH_R 6378137.0
#define RAD (M_PI / 180.0)

#define TYPE_IMAGE 2
#define TYPE_DEM 4
#define TYPE_TILE 8

typedef struct { double x, y; } pt;

typedef struct {
    char path[MAX_PATH_LEN];  /* resolved file, to load it once */
    char name[MAX_PATH_LEN];  /* the name it was loaded by */
    char no[MAX_NAME];
    int type, scale;
    double l, t, r, b;
} map_t;

typedef struct {
    int map, ftype, visible, npts;
    char ltype[MAX_NAME], lname[MAX_NAME], attr[MAX_ATTR];
    double pts[MAX_FPTS * 2];
} feature_t;

typedef struct {
    map_t maps[MAX_MAPS];
    int nmaps;
    feature_t features[MAX_FEATURES];
    int nfeatures;
    pt marks[MAX_MARKS];
    int nmarks;
} engine_t;

extern engine_t eng;
extern char data_path[MAX_PATH_LEN];

/* the view */
pt geo_to_client(double lon, double lat);
pt client_to_geo(double x, double y);
double pixel_deg(void);
void redraw(void);
void redraw_if(jboolean b);
void add_mark(double x, double y, jboolean draw);
void dot(double lon, double lat, jint color);
void draw_graphics(void);   /* layers.c */
void terrain_reset(void);   /* terrain.c */

/* maps */
int add_map(const char *path, const char *name, int type, double l, double t, double r, double b);
void join_path(char *out, const char *dir, const char *name);
int path_kind(const char *path); /* 0 missing, 1 file, 2 folder */
int rects_meet(double l1, double t1, double r1, double b1, double l, double t, double r, double b);
int meets(const map_t *m, double l, double t, double r, double b);
/* visits the data path's map files in name order until fn returns nonzero */
typedef int (*map_visit)(const char *path, const char *file, const map_t *m, void *ctx);
void scan_data_path(map_visit fn, void *ctx);

/* geometry on the sphere of EARTH_R */
double haversine(double lon1, double lat1, double lon2, double lat2);
double bearing(double lon1, double lat1, double lon2, double lat2);
double polyline_length(const pt *p, int n);

/* JNI helpers */
jobject new_obj(JNIEnv *env, const char *cls, const char *sig, ...);
jobject new_list(JNIEnv *env);
void list_add(JNIEnv *env, jobject list, jobject item);
jdoubleArray to_doubles(JNIEnv *env, const double *v, int n);
jstring to_jstring(JNIEnv *env, const char *s);
/* copies a Java string into buf; returns buf, or NULL for a null string */
char *from_jstring(JNIEnv *env, jstring s, char *buf, int size);

#endif
