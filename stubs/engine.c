/*
 * Stand-in for the native map engine of com.ixrera.gis (the real engine can't be had):
 * the engine's state, the map files, Map, Display (view, frame, pointer), Coordtrans and Measure.
 *
 * The stand-in's map file format: plain text, one item a line, blank-separated; the first line
 * that is not blank is the map line:
 *   map <mapNo> <mapType code> <scale> <left> <top> <right> <bottom>
 *   feature <layerType> <layerName> <featureType 0|1|2> <attributes, no blanks, fields split by &&> <x1> <y1> [<x2> <y2> ...]
 */
#include "engine.h"

#include <dirent.h>
#include <limits.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

engine_t eng;
char data_path[MAX_PATH_LEN];
static char config_path[MAX_PATH_LEN];
static int inited, auto_types, auto_loading;

/* ---------------------------------------------------------------- JNI helpers */

jobject new_obj(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    va_list ap;
    va_start(ap, sig);
    jobject o = (*env)->NewObjectV(env, c, (*env)->GetMethodID(env, c, "<init>", sig), ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

jobject new_list(JNIEnv *env) {
    return new_obj(env, "java/util/ArrayList", "()V");
}

void list_add(JNIEnv *env, jobject list, jobject item) {
    jclass c = (*env)->GetObjectClass(env, list);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z"), item);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, item);
}

jdoubleArray to_doubles(JNIEnv *env, const double *v, int n) {
    jdoubleArray a = (*env)->NewDoubleArray(env, n);
    (*env)->SetDoubleArrayRegion(env, a, 0, n, v);
    return a;
}

jstring to_jstring(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

char *from_jstring(JNIEnv *env, jstring s, char *buf, int size) {
    if (s == NULL)
        return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

/* reads a java.util.List of PointD, or of PointI turned into geo points through the view */
static int read_points(JNIEnv *env, jobject list, pt **out, int client) {
    jclass lc = (*env)->GetObjectClass(env, list);
    jmethodID get = (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;");
    int n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, lc, "size", "()I"));
    *out = malloc(sizeof(pt) * (n > 0 ? n : 1));
    for (int i = 0; i < n; i++) {
        jobject o = (*env)->CallObjectMethod(env, list, get, i);
        jclass c = (*env)->GetObjectClass(env, o);
        const char *sig = client ? "()I" : "()D";
        jmethodID gx = (*env)->GetMethodID(env, c, "getX", sig), gy = (*env)->GetMethodID(env, c, "getY", sig);
        if (client)
            (*out)[i] = client_to_geo((*env)->CallIntMethod(env, o, gx), (*env)->CallIntMethod(env, o, gy));
        else
            (*out)[i] = (pt){(*env)->CallDoubleMethod(env, o, gx), (*env)->CallDoubleMethod(env, o, gy)};
        (*env)->DeleteLocalRef(env, c);
        (*env)->DeleteLocalRef(env, o);
    }
    (*env)->DeleteLocalRef(env, lc);
    return n;
}

/* ---------------------------------------------------------------- files and map files */

int path_kind(const char *path) {
    struct stat st;
    if (path == NULL || *path == 0 || stat(path, &st) != 0)
        return 0;
    return S_ISDIR(st.st_mode) ? 2 : 1;
}

void join_path(char *out, const char *dir, const char *name) {
    snprintf(out, MAX_PATH_LEN, "%s/%s", dir, name);
}

static int read_header(const char *path, map_t *m) {
    FILE *f = fopen(path, "r");
    char line[256], kw[16];
    int ok = 0;
    if (f == NULL)
        return 0;
    while (fgets(line, sizeof line, f)) {
        if (sscanf(line, "%15s", kw) != 1)
            continue;
        ok = strcmp(kw, "map") == 0 && sscanf(line, "%*s %127s %d %d %lf %lf %lf %lf", m->no, &m->type,
                                               &m->scale, &m->l, &m->t, &m->r, &m->b) == 7;
        break;
    }
    fclose(f);
    return ok;
}

void scan_data_path(map_visit fn, void *ctx) {
    struct dirent **names;
    char p[MAX_PATH_LEN];
    int n = scandir(data_path, &names, NULL, alphasort), stop = 0;
    for (int i = 0; i < n; i++) {
        map_t m = {0};
        join_path(p, data_path, names[i]->d_name);
        if (!stop && path_kind(p) == 1 && read_header(p, &m))
            stop = fn(p, names[i]->d_name, &m, ctx);
        free(names[i]);
    }
    if (n >= 0)
        free(names);
}

int add_map(const char *path, const char *name, int type, double l, double t, double r, double b) {
    if (eng.nmaps >= MAX_MAPS)
        return -1;
    map_t *m = &eng.maps[eng.nmaps];
    memset(m, 0, sizeof *m);
    snprintf(m->path, MAX_PATH_LEN, "%s", path);
    snprintf(m->name, MAX_PATH_LEN, "%s", name);
    m->type = type;
    m->l = l, m->t = t, m->r = r, m->b = b;
    return eng.nmaps++;
}

static void parse_feature(char *line, int map) {
    const char *sep = " \t\r\n";
    feature_t *f = &eng.features[eng.nfeatures];
    strtok(line, sep);
    char *lt = strtok(NULL, sep), *ln = strtok(NULL, sep), *ft = strtok(NULL, sep), *at = strtok(NULL, sep), *x, *y;
    if (at == NULL || eng.nfeatures >= MAX_FEATURES)
        return;
    snprintf(f->ltype, MAX_NAME, "%s", lt);
    snprintf(f->lname, MAX_NAME, "%s", ln);
    snprintf(f->attr, MAX_ATTR, "%s", at);
    f->ftype = atoi(ft);
    f->npts = 0;
    while (f->npts < MAX_FPTS && (x = strtok(NULL, sep)) && (y = strtok(NULL, sep))) {
        f->pts[f->npts * 2] = atof(x);
        f->pts[f->npts * 2 + 1] = atof(y);
        f->npts++;
    }
    f->map = map;
    f->visible = 1;
    if (f->npts > 0)
        eng.nfeatures++;
}

static void fit_view(double l, double t, double r, double b);

/* loads a map file once; gives its index, or -1 */
static int load_map(const char *file, const char *name) {
    char path[PATH_MAX], line[8192];
    map_t m = {0};
    if (!inited || realpath(file, path) == NULL || !read_header(path, &m))
        return -1;
    for (int i = 0; i < eng.nmaps; i++)
        if (strcmp(eng.maps[i].path, path) == 0)
            return i;
    if (eng.nmaps == 0)
        fit_view(m.l, m.t, m.r, m.b);
    int idx = add_map(path, name, m.type, m.l, m.t, m.r, m.b);
    if (idx < 0)
        return -1;
    snprintf(eng.maps[idx].no, MAX_NAME, "%s", m.no);
    eng.maps[idx].scale = m.scale;
    FILE *f = fopen(path, "r");
    while (fgets(line, sizeof line, f))
        if (strncmp(line, "feature", 7) == 0)
            parse_feature(line, idx);
    fclose(f);
    return idx;
}

static void unload_map(int i) {
    int k = 0;
    for (int j = 0; j < eng.nfeatures; j++) {
        feature_t *f = &eng.features[j];
        if (f->map == i)
            continue;
        if (f->map > i)
            f->map--;
        if (k != j)
            eng.features[k] = *f;
        k++;
    }
    eng.nfeatures = k;
    memmove(&eng.maps[i], &eng.maps[i + 1], sizeof(map_t) * (eng.nmaps - i - 1));
    eng.nmaps--;
}

static jdoubleArray bound_of(JNIEnv *env, int idx) {
    if (idx < 0)
        return NULL;
    map_t *m = &eng.maps[idx];
    double v[4] = {m->l, m->t, m->r, m->b};
    return to_doubles(env, v, 4);
}

int rects_meet(double l1, double t1, double r1, double b1, double l, double t, double r, double b) {
    return fmin(l1, r1) <= fmax(l, r) && fmax(l1, r1) >= fmin(l, r) && fmin(t1, b1) <= fmax(t, b) &&
           fmax(t1, b1) >= fmin(t, b);
}

int meets(const map_t *m, double l, double t, double r, double b) {
    return rects_meet(m->l, m->t, m->r, m->b, l, t, r, b);
}

/* ---------------------------------------------------------------- the view */

typedef struct { double cx, cy, scale, rot; } view_t;
#define HISTORY 64
static view_t view = {0, 0, 1000000, 0}, back[HISTORY], fwd[HISTORY];
static int nback, nfwd;
static int area_w = 800, area_h = 600, area_l, area_t;

double pixel_deg(void) {
    return view.scale * 0.0254 / 96.0 / M_PER_DEG;
}

pt geo_to_client(double lon, double lat) {
    double d = pixel_deg(), dx = (lon - view.cx) / d, dy = (view.cy - lat) / d;
    double c = cos(view.rot * RAD), s = sin(view.rot * RAD);
    return (pt){area_l + area_w / 2.0 + dx * c - dy * s, area_t + area_h / 2.0 + dx * s + dy * c};
}

pt client_to_geo(double x, double y) {
    double d = pixel_deg(), rx = x - area_l - area_w / 2.0, ry = y - area_t - area_h / 2.0;
    double c = cos(view.rot * RAD), s = sin(view.rot * RAD);
    return (pt){view.cx + (rx * c + ry * s) * d, view.cy - (-rx * s + ry * c) * d};
}

static void view_bound(double *l, double *t, double *r, double *b) {
    double xs[4] = {area_l, area_l + area_w, area_l, area_l + area_w};
    double ys[4] = {area_t, area_t, area_t + area_h, area_t + area_h};
    *l = *b = INFINITY, *r = *t = -INFINITY;
    for (int i = 0; i < 4; i++) {
        pt g = client_to_geo(xs[i], ys[i]);
        *l = fmin(*l, g.x), *r = fmax(*r, g.x), *b = fmin(*b, g.y), *t = fmax(*t, g.y);
    }
}

static void push_view(void) {
    if (nback == HISTORY)
        memmove(back, back + 1, sizeof(view_t) * --nback);
    back[nback++] = view;
    nfwd = 0;
}

static void fit_view(double l, double t, double r, double b) {
    view.cx = (l + r) / 2, view.cy = (t + b) / 2;
    double d = fmax(fabs(r - l) / area_w, fabs(t - b) / area_h);
    view.scale = d * M_PER_DEG * 96.0 / 0.0254;
}

/* moves the content by (dx, dy) pixels */
static void scroll_by(double dx, double dy) {
    pt c = client_to_geo(area_l + area_w / 2.0 - dx, area_t + area_h / 2.0 - dy);
    view.cx = c.x, view.cy = c.y;
}

/* scales by factor, keeping the geo point under (x, y) where it was */
static void zoom_at(double x, double y, double factor) {
    pt g = client_to_geo(x, y);
    view.scale *= factor;
    pt p = geo_to_client(g.x, g.y);
    scroll_by(x - p.x, y - p.y);
}

static int load_visible(const char *path, const char *file, const map_t *m, void *ctx) {
    double *v = ctx;
    if ((m->type & auto_types) && meets(m, v[0], v[1], v[2], v[3]))
        load_map(path, file);
    return 0;
}

/* after every view change: auto-loading, then the frame when asked */
static jboolean changed(jboolean bRedraw) {
    if (auto_types && inited && !auto_loading) {
        double v[4];
        view_bound(&v[0], &v[1], &v[2], &v[3]);
        auto_loading = 1;
        scan_data_path(load_visible, v);
        auto_loading = 0;
    }
    redraw_if(bRedraw);
    return JNI_TRUE;
}

/* ---------------------------------------------------------------- the frame */

static jint frame[MAX_W * MAX_H];
static int fw, fh, disp_mode, grid_on, eagle_on, eagle_x = -1, eagle_y, scale_on, scale_x, scale_y, compass_on;
static const jint BACKGROUND[8] = {(jint)0xFFF4F1E8, (jint)0xFF1C2633, (jint)0xFFFFFFD8, (jint)0xFF080808,
                                   (jint)0xFF3C4044, (jint)0xFF2E4460, (jint)0xFFFFFFFF, (jint)0xFF000000};
static const jint FEATURE_COLOR[3] = {(jint)0xFFD02828, (jint)0xFF2858D0, (jint)0xFF28A040};

static void fill(int x, int y, int w, int h, jint c) {
    for (int j = y < 0 ? 0 : y; j < y + h && j < fh; j++)
        for (int i = x < 0 ? 0 : x; i < x + w && i < fw; i++)
            frame[j * fw + i] = c;
}

void dot(double lon, double lat, jint color) {
    pt p = geo_to_client(lon, lat);
    fill((int)floor(p.x) - area_l - 1, (int)floor(p.y) - area_t - 1, 3, 3, color);
}

void redraw(void) {
    fw = area_w, fh = area_h;
    fill(0, 0, fw, fh, BACKGROUND[disp_mode & 7]);
    for (int i = 0; i < eng.nfeatures; i++) {
        feature_t *f = &eng.features[i];
        for (int k = 0; f->visible && k < f->npts; k++)
            dot(f->pts[k * 2], f->pts[k * 2 + 1], FEATURE_COLOR[abs(f->ftype) % 3]);
    }
    draw_graphics();
    for (int i = 0; i < eng.nmarks; i++)
        dot(eng.marks[i].x, eng.marks[i].y, (jint)0xFFFF00FF);
    if (grid_on)
        fill(0, 0, 12, 12, (jint)0xFF808080);
    if (eagle_on)
        fill(eagle_x < 0 ? fw - 52 : eagle_x - area_l, eagle_x < 0 ? fh - 40 : eagle_y - area_t, 48, 36, (jint)0xFF4080FF);
    if (scale_on)
        fill(scale_x - area_l, scale_y - area_t, 60, 4, (jint)0xFF202020);
    if (compass_on)
        fill(fw - 20, 4, 16, 16, (jint)0xFFE02020);
}

void redraw_if(jboolean b) {
    if (b)
        redraw();
}

void add_mark(double x, double y, jboolean draw) {
    if (draw && eng.nmarks < MAX_MARKS)
        eng.marks[eng.nmarks++] = (pt){x, y};
}

/* ---------------------------------------------------------------- Map */

FN(jboolean, Map, gisSetConfigPath)(ARGS, jstring p) {
    return from_jstring(env, p, config_path, MAX_PATH_LEN) != NULL;
}

FN(jstring, Map, gisGetCinfigPath)(ARGS) {
    return to_jstring(env, config_path);
}

FN(jboolean, Map, gisInit)(ARGS) {
    if (path_kind(config_path) == 0)
        return JNI_FALSE;
    inited = 1;
    return JNI_TRUE;
}

FN(jboolean, Map, gisUninit)(ARGS) {
    if (!inited)
        return JNI_FALSE;
    eng.nmaps = eng.nfeatures = eng.nmarks = inited = 0;
    terrain_reset();
    return JNI_TRUE;
}

FN(jboolean, Map, gisSetMapDataPath)(ARGS, jstring p) {
    char buf[MAX_PATH_LEN];
    if (path_kind(from_jstring(env, p, buf, MAX_PATH_LEN)) != 2)
        return JNI_FALSE;
    strcpy(data_path, buf);
    return JNI_TRUE;
}

FN(jstring, Map, gisGetMapDataPath)(ARGS) {
    return to_jstring(env, data_path);
}

FN(jdoubleArray, Map, gisLoadMapByFileName)(ARGS, jstring name) {
    char n[MAX_PATH_LEN], p[MAX_PATH_LEN];
    if (from_jstring(env, name, n, MAX_PATH_LEN) == NULL)
        return NULL;
    join_path(p, data_path, n);
    return bound_of(env, load_map(p, n));
}

FN(jdoubleArray, Map, gisLoadMapByFilePath)(ARGS, jstring path) {
    char p[MAX_PATH_LEN];
    if (from_jstring(env, path, p, MAX_PATH_LEN) == NULL)
        return NULL;
    return bound_of(env, load_map(p, p));
}

typedef struct { const char *no; int idx; } by_no_t;

static int load_by_no(const char *path, const char *file, const map_t *m, void *ctx) {
    by_no_t *q = ctx;
    if (strcmp(m->no, q->no) != 0)
        return 0;
    q->idx = load_map(path, file);
    return 1;
}

FN(jdoubleArray, Map, gisLoadMapByNo)(ARGS, jstring no) {
    char n[MAX_NAME];
    by_no_t q = {n, -1};
    if (inited && from_jstring(env, no, n, MAX_NAME) != NULL)
        scan_data_path(load_by_no, &q);
    return bound_of(env, q.idx);
}

FN(jboolean, Map, gisEnableAutoLoadMap)(ARGS, jboolean enable, jint type) {
    if (type == 0)
        return JNI_FALSE;
    auto_types = enable ? (auto_types | type) : (auto_types & ~type);
    return JNI_TRUE;
}

FN(void, Map, gisReleaseMemory)(ARGS) {
    double l, t, r, b;
    view_bound(&l, &t, &r, &b);
    for (int i = eng.nmaps - 1; i >= 0; i--)
        if (!meets(&eng.maps[i], l, t, r, b))
            unload_map(i);
}

/* ---------------------------------------------------------------- Display: the view */

FN(void, Display, gisRedraw)(ARGS) {
    redraw();
}

FN(jboolean, Display, gisZoomIn)(ARGS, jboolean bRedraw) {
    push_view();
    view.scale /= 2;
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomOut)(ARGS, jboolean bRedraw) {
    push_view();
    view.scale *= 2;
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomInAtPos)(ARGS, jint x, jint y, jboolean bRedraw) {
    push_view();
    zoom_at(x, y, 0.5);
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomOutAt)(ARGS, jint x, jint y, jboolean bRedraw) {
    push_view();
    zoom_at(x, y, 2);
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomByGesture)(ARGS, jint s1x, jint s1y, jint s2x, jint s2y, jint e1x, jint e1y, jint e2x,
                                        jint e2y, jboolean bRedraw) {
    double ds = hypot(s2x - s1x, s2y - s1y), de = hypot(e2x - e1x, e2y - e1y);
    if (ds == 0 || de == 0)
        return JNI_FALSE;
    push_view();
    pt g = client_to_geo((s1x + s2x) / 2.0, (s1y + s2y) / 2.0);
    view.scale *= ds / de;
    pt p = geo_to_client(g.x, g.y);
    scroll_by((e1x + e2x) / 2.0 - p.x, (e1y + e2y) / 2.0 - p.y);
    return changed(bRedraw);
}

FN(jboolean, Display, gisScrollByClientOffset)(ARGS, jint dx, jint dy, jboolean bRedraw) {
    push_view();
    scroll_by(dx, dy);
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomToMapPos)(ARGS, jdouble l, jdouble t, jdouble r, jdouble b, jboolean bRedraw) {
    if (l == r && t == b)
        return JNI_FALSE;
    push_view();
    fit_view(l, t, r, b);
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomToClientPos)(ARGS, jint l, jint t, jint r, jint b, jboolean bRedraw) {
    if (l == r && t == b)
        return JNI_FALSE;
    push_view();
    pt c = client_to_geo((l + r) / 2.0, (t + b) / 2.0);
    view.cx = c.x, view.cy = c.y;
    view.scale *= fmax(abs(r - l) / (double)area_w, abs(b - t) / (double)area_h);
    return changed(bRedraw);
}

FN(jboolean, Display, gisCenterByMapPos)(ARGS, jdouble lon, jdouble lat, jboolean bRedraw) {
    push_view();
    view.cx = lon, view.cy = lat;
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomToScale)(ARGS, jdouble scale, jboolean bRedraw) {
    if (!(scale > 0))
        return JNI_FALSE;
    push_view();
    view.scale = scale;
    return changed(bRedraw);
}

FN(jboolean, Display, gisZoomBackward)(ARGS) {
    if (nback == 0)
        return JNI_FALSE;
    fwd[nfwd++] = view;
    view = back[--nback];
    return changed(JNI_FALSE);
}

FN(jboolean, Display, gisZoomForward)(ARGS) {
    if (nfwd == 0)
        return JNI_FALSE;
    back[nback++] = view;
    view = fwd[--nfwd];
    return changed(JNI_FALSE);
}

FN(jboolean, Display, gisRotate)(ARGS, jint degree, jboolean bRedraw) {
    push_view();
    view.rot = fmod(view.rot + degree, 360);
    return changed(bRedraw);
}

FN(void, Display, gisClearRotate)(ARGS) {
    push_view();
    view.rot = 0;
    changed(JNI_FALSE);
}

FN(jdouble, Display, gisGetCurrentScale)(ARGS) {
    return view.scale;
}

/* ---------------------------------------------------------------- Display: settings and frame */

FN(void, Display, gisSetLBGridVisible)(ARGS, jboolean b) {
    grid_on = b;
}

FN(void, Display, gisSetEagleEyeShow)(ARGS, jboolean b) {
    eagle_on = b;
}

FN(void, Display, gisSetEagleEyeShowAt)(ARGS, jint x, jint y, jboolean b) {
    eagle_on = b, eagle_x = x, eagle_y = y;
}

FN(void, Display, gisSetScaleShow)(ARGS, jboolean b, jint left, jint top) {
    scale_on = b, scale_x = left, scale_y = top;
}

FN(void, Display, gisSetCompassShow)(ARGS, jboolean b) {
    compass_on = b;
}

FN(void, Display, gisSetDisplayMode)(ARGS, jint mode) {
    disp_mode = mode;
}

FN(jint, Display, gisGetDisplayMode)(ARGS) {
    return disp_mode;
}

FN(jintArray, Display, gisGetPixels)(ARGS) {
    jintArray a = (*env)->NewIntArray(env, fw * fh);
    (*env)->SetIntArrayRegion(env, a, 0, fw * fh, frame);
    return a;
}

FN(jboolean, Display, gisSetDrawingAreaPos)(ARGS, jint w, jint h, jint left, jint top) {
    if (w < 1 || h < 1 || w > MAX_W || h > MAX_H)
        return JNI_FALSE;
    area_w = w, area_h = h, area_l = left, area_t = top;
    return JNI_TRUE;
}

FN(jobject, Display, gisGetDrawingArea)(ARGS) {
    return new_obj(env, "com/ixrera/gis/bean/RectI", "(IIII)V", area_l, area_t, area_l + area_w, area_t + area_h);
}

FN(jobject, Display, gisGeoToClient)(ARGS, jdouble lon, jdouble lat) {
    pt p = geo_to_client(lon, lat);
    return new_obj(env, "com/ixrera/gis/bean/PointI", "(II)V", (jint)lround(p.x), (jint)lround(p.y));
}

static jobject geo_point(JNIEnv *env, pt g) {
    return new_obj(env, "com/ixrera/gis/bean/PointD", "(DD)V", g.x, g.y);
}

FN(jobject, Display, gisClientToGeo__II)(ARGS, jint x, jint y) {
    return geo_point(env, client_to_geo(x, y));
}

FN(jobject, Display, gisClientToGeo__DD)(ARGS, jdouble x, jdouble y) {
    return geo_point(env, client_to_geo(x, y));
}

/* ---------------------------------------------------------------- Display: pointer */

static int pointer_state = -1;
static double last_x, last_y;

FN(void, Display, gisSetPointerState)(ARGS, jint state) {
    pointer_state = state;
}

FN(void, Display, gisOnFingerEvent)(ARGS, jint event, jint x, jint y) {
    if (pointer_state == 0 && event == 0) {
        last_x = x, last_y = y;
    } else if (pointer_state == 0 && event == 5) {
        push_view();
        scroll_by(x - last_x, y - last_y);
        last_x = x, last_y = y;
        changed(JNI_TRUE);
    } else if ((pointer_state == 1 || pointer_state == 2) && event == 1) {
        push_view();
        zoom_at(x, y, pointer_state == 1 ? 0.5 : 2);
        changed(JNI_TRUE);
    }
}

/* ---------------------------------------------------------------- Coordtrans */

/* GeoCoord code, semi-major axis, inverse flattening */
static const double ELLIPSOIDS[4][3] = {
    {0, 6378245, 298.3}, {1, 6378140, 298.257}, {2, 6378137, 298.257223563}, {14, 6378137, 298.257222101}};

static int ellipsoid(int code, double *a, double *e2) {
    for (int i = 0; i < 4; i++)
        if (ELLIPSOIDS[i][0] == code) {
            double f = 1 / ELLIPSOIDS[i][2];
            *a = ELLIPSOIDS[i][1], *e2 = f * (2 - f);
            return 1;
        }
    return 0;
}

/* geodetic on one ellipsoid to earth-centred coordinates at height 0, back to geodetic on the other */
FN(jobject, Coordtrans, gisGeoToGeo)(ARGS, jdouble lon, jdouble lat, jint from, jint to) {
    double a1, e1, a2, e2;
    if (!ellipsoid(from, &a1, &e1) || !ellipsoid(to, &a2, &e2))
        return NULL;
    double la = lat * RAD, lo = lon * RAD, n = a1 / sqrt(1 - e1 * sin(la) * sin(la));
    double x = n * cos(la) * cos(lo), y = n * cos(la) * sin(lo), z = n * (1 - e1) * sin(la);
    double p = hypot(x, y), lat2 = atan2(z, p * (1 - e2));
    for (int i = 0; i < 10; i++) {
        double n2 = a2 / sqrt(1 - e2 * sin(lat2) * sin(lat2));
        double h = fabs(cos(lat2)) > 1e-12 ? p / cos(lat2) - n2 : fabs(z) - n2 * (1 - e2);
        lat2 = atan2(z, p * (1 - e2 * n2 / (n2 + h)));
    }
    return geo_point(env, (pt){atan2(y, x) / RAD, lat2 / RAD});
}

/* ---------------------------------------------------------------- Measure */

double haversine(double lon1, double lat1, double lon2, double lat2) {
    double s1 = sin((lat2 - lat1) * RAD / 2), s2 = sin((lon2 - lon1) * RAD / 2);
    double a = s1 * s1 + cos(lat1 * RAD) * cos(lat2 * RAD) * s2 * s2;
    return 2 * EARTH_R * asin(fmin(1, sqrt(a)));
}

double bearing(double lon1, double lat1, double lon2, double lat2) {
    double dl = (lon2 - lon1) * RAD, p1 = lat1 * RAD, p2 = lat2 * RAD;
    double b = atan2(sin(dl) * cos(p2), cos(p1) * sin(p2) - sin(p1) * cos(p2) * cos(dl)) / RAD;
    return fmod(b + 360, 360);
}

static void set_ref(JNIEnv *env, jobject ref, double v) {
    jclass c = (*env)->GetObjectClass(env, ref);
    (*env)->CallVoidMethod(env, ref, (*env)->GetMethodID(env, c, "setResDouble", "(D)V"), v);
    (*env)->DeleteLocalRef(env, c);
}

static jboolean azimuth_distance(JNIEnv *env, pt s, pt e, jobject dist, jobject azimuth) {
    if (s.x == e.x && s.y == e.y)
        return JNI_FALSE;
    set_ref(env, dist, haversine(s.x, s.y, e.x, e.y));
    set_ref(env, azimuth, bearing(s.x, s.y, e.x, e.y));
    return JNI_TRUE;
}

double polyline_length(const pt *p, int n) {
    double d = 0;
    for (int i = 1; i < n; i++)
        d += haversine(p[i - 1].x, p[i - 1].y, p[i].x, p[i].y);
    return d;
}

/* area of a ring on the sphere, by the sum of (dlon) (2 + sin lat1 + sin lat2) over its edges */
static double polygon_area(const pt *p, int n) {
    double s = 0;
    if (n < 3)
        return 0;
    for (int i = 0; i < n; i++) {
        const pt *a = &p[i], *b = &p[(i + 1) % n];
        s += (b->x - a->x) * RAD * (2 + sin(a->y * RAD) + sin(b->y * RAD));
    }
    return fabs(s) * EARTH_R * EARTH_R / 2;
}

static double measure_list(JNIEnv *env, jobject list, int client, double (*fn)(const pt *, int)) {
    pt *p;
    int n = read_points(env, list, &p, client);
    double v = fn(p, n);
    free(p);
    return v;
}

FN(jboolean, Measure, gisComputeAzimuthAndDistanceByClientPoints)(ARGS, jint sx, jint sy, jint ex, jint ey,
                                                                  jobject dist, jobject azimuth) {
    return azimuth_distance(env, client_to_geo(sx, sy), client_to_geo(ex, ey), dist, azimuth);
}

FN(jboolean, Measure, gisComputeAzimuthAndDistanceByGeoPoints)(ARGS, jdouble sx, jdouble sy, jdouble ex, jdouble ey,
                                                               jobject dist, jobject azimuth) {
    return azimuth_distance(env, (pt){sx, sy}, (pt){ex, ey}, dist, azimuth);
}

FN(jdouble, Measure, gisComputeDistanceByClientPointList)(ARGS, jobject pts) {
    return measure_list(env, pts, 1, polyline_length);
}

FN(jdouble, Measure, gisComputeDistanceByGeoPointList)(ARGS, jobject pts) {
    return measure_list(env, pts, 0, polyline_length);
}

FN(jdouble, Measure, gisComputePolygonAreaByClientPointList)(ARGS, jobject pts) {
    return measure_list(env, pts, 1, polygon_area);
}

FN(jdouble, Measure, gisComputePolygonAreaByGeoPointList)(ARGS, jobject pts) {
    return measure_list(env, pts, 0, polygon_area);
}
