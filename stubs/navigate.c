/*
 * Stand-in for the native navigation engine of com.ixrera.gis (the real engine can't be had):
 * a plain router with no roads. The route runs start, pass points in the order added, end; a
 * segment that passes within 50 m of an avoid point gets one extra vertex 100 m to its side.
 */
#include "engine.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_NAVI_POINTS 64
#define MAX_ROUTE 512
#define AVOID_RADIUS 50.0
#define DETOUR 100.0
#define OFF_COURSE 50.0

static int navi_on, navi_inited, navi_type, speed_kmh;
static double navi_param[5];
static pt start_pt, end_pt, pass_pts[MAX_NAVI_POINTS], avoid_pts[MAX_NAVI_POINTS], route[MAX_ROUTE];
static int has_start, has_end, npass, navoid, nroute;

/* a point in metres east and north of the origin */
static pt local(pt origin, pt p) {
    return (pt){(p.x - origin.x) * M_PER_DEG * cos(origin.y * RAD), (p.y - origin.y) * M_PER_DEG};
}

static pt from_local(pt origin, double x, double y) {
    return (pt){origin.x + x / (M_PER_DEG * cos(origin.y * RAD)), origin.y + y / M_PER_DEG};
}

/* the foot of p on the segment a-b, as the share t along it, and p's distance from it in metres */
static double foot(pt a, pt b, pt p, double *t) {
    pt lb = local(a, b), lp = local(a, p);
    double len2 = lb.x * lb.x + lb.y * lb.y;
    *t = len2 > 0 ? fmin(1, fmax(0, (lp.x * lb.x + lp.y * lb.y) / len2)) : 0;
    return hypot(lp.x - lb.x * *t, lp.y - lb.y * *t);
}

static void add_vertex(pt p) {
    if (nroute < MAX_ROUTE)
        route[nroute++] = p;
}

static void add_segment(pt a, pt b) {
    pt lb = local(a, b), detour[MAX_NAVI_POINTS];
    double len = hypot(lb.x, lb.y), ts[MAX_NAVI_POINTS], t;
    int n = 0;
    for (int i = 0; len > 0 && i < navoid; i++) {
        if (foot(a, b, avoid_pts[i], &t) >= AVOID_RADIUS)
            continue;
        pt lp = local(a, avoid_pts[i]);
        double nx = -lb.y / len, ny = lb.x / len, fx = lb.x * t, fy = lb.y * t;
        double side = (lp.x - fx) * nx + (lp.y - fy) * ny > 0 ? -DETOUR : DETOUR;
        int k = n++;
        for (; k > 0 && ts[k - 1] > t; k--)
            ts[k] = ts[k - 1], detour[k] = detour[k - 1];
        ts[k] = t, detour[k] = from_local(a, fx + nx * side, fy + ny * side);
    }
    for (int i = 0; i < n; i++)
        add_vertex(detour[i]);
    add_vertex(b);
}

static double segment_length(int i) {
    return haversine(route[i].x, route[i].y, route[i + 1].x, route[i + 1].y);
}

static double path_length(void) {
    return polyline_length(route, nroute);
}

static double speed_mps(void) {
    return (speed_kmh < 1 ? 60 : speed_kmh) / 3.6;
}

static jboolean remove_point(pt *pts, int *n, double lon, double lat) {
    for (int i = 0; i < *n; i++)
        if (pts[i].x == lon && pts[i].y == lat) {
            memmove(&pts[i], &pts[i + 1], sizeof(pt) * (--*n - i));
            return JNI_TRUE;
        }
    return JNI_FALSE;
}

static jboolean add_point(pt *pts, int *n, double lon, double lat) {
    if (*n >= MAX_NAVI_POINTS)
        return JNI_FALSE;
    pts[(*n)++] = (pt){lon, lat};
    return JNI_TRUE;
}

#define NAVI(ret, name) FN(ret, Navigate, name)

NAVI(jboolean, gisRegisterNaviComponent)(ARGS) {
    navi_on = 1;
    return JNI_TRUE;
}

NAVI(jboolean, gisInitNavi)(ARGS, jstring path) {
    char p[MAX_PATH_LEN];
    navi_inited = navi_on && path_kind(from_jstring(env, path, p, MAX_PATH_LEN)) == 2;
    return navi_inited;
}

NAVI(void, gisSetNaviParam)(ARGS, jdouble radius, jdouble slope, jdouble height, jdouble width, jdouble weight) {
    navi_param[0] = radius, navi_param[1] = slope, navi_param[2] = height, navi_param[3] = width, navi_param[4] = weight;
}

NAVI(void, gisSetNaviType)(ARGS, jint type) {
    navi_type = type;
}

NAVI(jboolean, gisSetNaviStartPos)(ARGS, jdouble lon, jdouble lat) {
    start_pt = (pt){lon, lat}, has_start = 1;
    return JNI_TRUE;
}

NAVI(jboolean, gisSetNaviEndPos)(ARGS, jdouble lon, jdouble lat) {
    end_pt = (pt){lon, lat}, has_end = 1;
    return JNI_TRUE;
}

NAVI(jboolean, gisAddNaviPassPos)(ARGS, jdouble lon, jdouble lat) {
    return add_point(pass_pts, &npass, lon, lat);
}

NAVI(jboolean, gisDeleteNaviPassPos)(ARGS, jdouble lon, jdouble lat) {
    return remove_point(pass_pts, &npass, lon, lat);
}

NAVI(jboolean, gisAddNaviAvoidPos)(ARGS, jdouble lon, jdouble lat) {
    return add_point(avoid_pts, &navoid, lon, lat);
}

NAVI(jboolean, gisDeleteNaviAvoidPos)(ARGS, jdouble lon, jdouble lat) {
    return remove_point(avoid_pts, &navoid, lon, lat);
}

NAVI(jboolean, gisExecuteNavi)(ARGS) {
    if (!navi_inited || !has_start || !has_end)
        return JNI_FALSE;
    nroute = 0;
    add_vertex(start_pt);
    for (int i = 0; i <= npass; i++)
        add_segment(i == 0 ? start_pt : pass_pts[i - 1], i == npass ? end_pt : pass_pts[i]);
    return JNI_TRUE;
}

NAVI(void, gisClearNaviResults)(ARGS) {
    nroute = 0;
}

NAVI(jdoubleArray, gisGetNaviResultPoints)(ARGS) {
    return to_doubles(env, (const double *)route, nroute * 2);
}

NAVI(jstring, gisGetNaviResultString)(ARGS) {
    static char text[MAX_ROUTE * 96];
    int len = 0;
    text[0] = 0;
    for (int i = 0; i + 1 < nroute; i++)
        len += snprintf(text + len, sizeof text - len, "%.6f,%.6f %.6f,%.6f %.1f\n", route[i].x, route[i].y,
                        route[i + 1].x, route[i + 1].y, segment_length(i));
    return to_jstring(env, text);
}

NAVI(jobject, gisGetNaviInfo)(ARGS, jdouble lon, jdouble lat) {
    pt pos = {lon, lat};
    double best = INFINITY, t;
    int seg = 0;
    if (nroute < 2)
        return NULL;
    for (int i = 0; i + 1 < nroute; i++) {
        double d = foot(route[i], route[i + 1], pos, &t);
        if (d < best)
            best = d, seg = i;
    }
    int next = seg + 1, type = 0;
    double dist = haversine(lon, lat, route[next].x, route[next].y), total = dist, angle = 0;
    for (int i = next; i + 1 < nroute; i++)
        total += segment_length(i);
    char info[64];
    if (next + 1 < nroute) {
        double in = bearing(route[seg].x, route[seg].y, route[next].x, route[next].y);
        double out = bearing(route[next].x, route[next].y, route[next + 1].x, route[next + 1].y);
        type = fmod(out - in + 540, 360) - 180 < 0 ? 1 : 2;
        angle = fmod(450 - out, 360);
    }
    snprintf(info, sizeof info, "%.0f米后%s", dist, type == 0 ? "到达终点" : type == 1 ? "左转" : "右转");
    return new_obj(env, "com/ixrera/gis/bean/NavigateInfo",
                   "(IDDLjava/lang/String;Ljava/lang/String;Ljava/lang/String;ZD)V", type, dist, total,
                   to_jstring(env, ""), to_jstring(env, ""), to_jstring(env, info), best > OFF_COURSE, angle);
}

NAVI(void, gisSetAnalogSpeed)(ARGS, jint speed) {
    speed_kmh = speed;
}

/* the route resampled at the distance covered each second, first the start, last the end */
NAVI(jdoubleArray, gisGetSimulateNaviPoints)(ARGS) {
    double step = speed_mps(), next = step, done = 0;
    int cap = (int)(path_length() / step) + 3, n = 0;
    pt *out = malloc(sizeof(pt) * cap);
    if (nroute > 0)
        out[n++] = route[0];
    for (int i = 0; i + 1 < nroute; i++) {
        double len = segment_length(i);
        for (; next <= done + len && n < cap - 1; next += step) {
            double t = (next - done) / len;
            out[n++] = (pt){route[i].x + (route[i + 1].x - route[i].x) * t, route[i].y + (route[i + 1].y - route[i].y) * t};
        }
        done += len;
    }
    if (nroute > 1 && (out[n - 1].x != route[nroute - 1].x || out[n - 1].y != route[nroute - 1].y))
        out[n++] = route[nroute - 1];
    jdoubleArray a = to_doubles(env, (const double *)out, n * 2);
    free(out);
    return a;
}

NAVI(jdouble, gisGetNaviPathLength)(ARGS) {
    return path_length();
}

NAVI(jdouble, gisGetNaviPathTime)(ARGS) {
    return path_length() / speed_mps();
}
