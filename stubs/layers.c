/*
 * Stand-in for the native map engine of com.ixrera.gis (the real engine can't be had):
 * map sheets (Display.getMapInfoBy*), LayerControl, Query and Graphic, computed from the loaded
 * map files of the format that engine.c describes.
 */
#include "engine.h"

#include <stdio.h>
#include <string.h>

/* ---------------------------------------------------------------- map sheets */

typedef struct {
    JNIEnv *env;
    jobject out;
    int kind, type; /* kind: 0 by number, 1 by scale, 2 by range */
    const char *no;
    double v[4];
} sheet_query_t;

static int sheet_visit(const char *path, const char *file, const map_t *m, void *ctx) {
    sheet_query_t *q = ctx;
    JNIEnv *env = q->env;
    if (q->kind == 0 ? strcmp(m->no, q->no) != 0
                     : m->type != q->type || (q->kind == 1 ? m->scale != (int)q->v[0] : !meets(m, q->v[0], q->v[1], q->v[2], q->v[3])))
        return 0;
    jobject info = new_obj(env, "com/ixrera/gis/bean/MapInfo", "(Ljava/lang/String;Ljava/lang/String;IIDDDD)V",
                           to_jstring(env, m->no), to_jstring(env, file), m->type, m->scale, m->l, m->t, m->r, m->b);
    if (q->kind == 0)
        q->out = info;
    else
        list_add(env, q->out, info);
    return q->kind == 0;
}

static jobject sheets(JNIEnv *env, int kind, int type, double l, double t, double r, double b) {
    sheet_query_t q = {env, new_list(env), kind, type, NULL, {l, t, r, b}};
    scan_data_path(sheet_visit, &q);
    return q.out;
}

FN(jobject, Display, gisGetMapInfoByNo)(ARGS, jstring no) {
    char n[MAX_NAME];
    sheet_query_t q = {env, NULL, 0, 0, n};
    if (from_jstring(env, no, n, MAX_NAME) != NULL)
        scan_data_path(sheet_visit, &q);
    return q.out;
}

FN(jobject, Display, gisGetMapInfoByScale)(ARGS, jint scale, jint type) {
    return sheets(env, 1, type, scale, 0, 0, 0);
}

FN(jobject, Display, gisGetMapInfoByPos)(ARGS, jdouble lon, jdouble lat, jint type) {
    return sheets(env, 2, type, lon, lat, lon, lat);
}

FN(jobject, Display, gisGetMapInfoByRange)(ARGS, jdouble l, jdouble t, jdouble r, jdouble b, jint type) {
    return sheets(env, 2, type, l, t, r, b);
}

/* ---------------------------------------------------------------- LayerControl */

/* a layer is a (layer type, layer name) pair of the loaded features, listed in the order first seen */

static int passes(const feature_t *f, const char *ltype, const char *lname, int map) {
    return (ltype == NULL || strcmp(f->ltype, ltype) == 0) && (lname == NULL || strcmp(f->lname, lname) == 0) &&
           (map < 0 || f->map == map);
}

/* the feature that first shows the index-th distinct layer type (by_name 0) or layer (by_name 1)
 * among the features that pass; -1 past the end, with the number of them in *count */
static int distinct(int by_name, const char *ltype, int map, int index, int *count) {
    int n = 0;
    for (int i = 0; i < eng.nfeatures; i++) {
        const feature_t *f = &eng.features[i];
        int seen = 0;
        if (!passes(f, ltype, NULL, map))
            continue;
        for (int j = 0; j < i && !seen; j++)
            seen = passes(&eng.features[j], f->ltype, by_name ? f->lname : NULL, map);
        if (!seen && n++ == index)
            return i;
    }
    if (count != NULL)
        *count = n;
    return -1;
}

static int set_visible(const char *ltype, const char *lname, int map, jboolean b) {
    int found = 0;
    for (int i = 0; i < eng.nfeatures; i++)
        if (passes(&eng.features[i], ltype, lname, map))
            eng.features[i].visible = b, found = 1;
    return found;
}

static int find_map(JNIEnv *env, jstring name) {
    char n[MAX_PATH_LEN];
    if (from_jstring(env, name, n, MAX_PATH_LEN) == NULL)
        return -1;
    for (int i = 0; i < eng.nmaps; i++)
        if (strcmp(eng.maps[i].name, n) == 0)
            return i;
    return -1;
}

#define STR(var, js, fail)                                      \
    char var[MAX_NAME];                                         \
    if (from_jstring(env, js, var, MAX_NAME) == NULL) return fail;

FN(jboolean, LayerControl, gisSetMapVisible)(ARGS, jint type, jboolean b) {
    int found = 0;
    for (int i = 0; i < eng.nmaps; i++)
        if (eng.maps[i].type == type)
            set_visible(NULL, NULL, i, b), found = 1;
    return found;
}

FN(jint, LayerControl, gisGetLayerTypeCount)(ARGS) {
    int n;
    distinct(0, NULL, -1, -1, &n);
    return n;
}

FN(jstring, LayerControl, gisGetLayerTypeByIndex)(ARGS, jint index) {
    int i = index < 0 ? -1 : distinct(0, NULL, -1, index, NULL);
    return i < 0 ? NULL : to_jstring(env, eng.features[i].ltype);
}

FN(jint, LayerControl, gisGetLayerCountByLayerType)(ARGS, jstring type) {
    int n;
    STR(t, type, 0)
    distinct(1, t, -1, -1, &n);
    return n;
}

FN(jstring, LayerControl, gisGetLayerNameByIndex)(ARGS, jstring type, jint index) {
    STR(t, type, NULL)
    int i = index < 0 ? -1 : distinct(1, t, -1, index, NULL);
    return i < 0 ? NULL : to_jstring(env, eng.features[i].lname);
}

FN(jboolean, LayerControl, gisSetLayerTypeVisible)(ARGS, jstring type, jboolean b) {
    STR(t, type, JNI_FALSE)
    return set_visible(t, NULL, -1, b);
}

FN(jboolean, LayerControl, gisSetLayerVisible)(ARGS, jstring type, jstring name, jboolean b) {
    STR(t, type, JNI_FALSE)
    STR(n, name, JNI_FALSE)
    return set_visible(t, n, -1, b);
}

FN(jboolean, LayerControl, gisGetLayerVisible)(ARGS, jstring type, jstring name) {
    STR(t, type, JNI_FALSE)
    STR(n, name, JNI_FALSE)
    for (int i = 0; i < eng.nfeatures; i++)
        if (passes(&eng.features[i], t, n, -1))
            return eng.features[i].visible;
    return JNI_FALSE;
}

FN(jint, LayerControl, gisGetMapFileCount)(ARGS) {
    return eng.nmaps;
}

FN(jstring, LayerControl, gisGetMapFileNameByIndex)(ARGS, jint index) {
    return index < 0 || index >= eng.nmaps ? NULL : to_jstring(env, eng.maps[index].name);
}

FN(jint, LayerControl, gisGetLayerCountByMapFileName)(ARGS, jstring name) {
    int m = find_map(env, name), n = 0;
    if (m >= 0)
        distinct(1, NULL, m, -1, &n);
    return n;
}

FN(jstring, LayerControl, gisGetLayerNameByIndex2)(ARGS, jstring name, jint index) {
    int m = find_map(env, name), i = m < 0 || index < 0 ? -1 : distinct(1, NULL, m, index, NULL);
    return i < 0 ? NULL : to_jstring(env, eng.features[i].lname);
}

FN(jboolean, LayerControl, gisSetMapFileVisible)(ARGS, jstring name, jboolean b) {
    int m = find_map(env, name);
    if (m >= 0)
        set_visible(NULL, NULL, m, b);
    return m >= 0;
}

FN(jboolean, LayerControl, gisSetLayerVisible2)(ARGS, jstring name, jstring layer, jboolean b) {
    int m = find_map(env, name);
    STR(n, layer, JNI_FALSE)
    return m >= 0 && set_visible(NULL, n, m, b);
}

FN(jboolean, LayerControl, gisSetAllLayerVisible)(ARGS, jboolean b) {
    return set_visible(NULL, NULL, -1, b);
}

/* ---------------------------------------------------------------- Query */

static void call_setter(JNIEnv *env, jobject o, const char *name, const char *sig, jobject arg) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, c, name, sig), arg);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, arg);
}

/* the visible features (of the named layer, when given) whose bounding box, grown by grow degrees,
 * meets the rectangle */
static jobject query(JNIEnv *env, const char *layer, double l, double t, double r, double b, double grow,
                     int option, jboolean draw) {
    jobject list = new_list(env);
    for (int i = 0; i < eng.nfeatures; i++) {
        const feature_t *f = &eng.features[i];
        double fl = f->pts[0], fr = fl, fb = f->pts[1], ft = fb;
        for (int k = 1; k < f->npts; k++) {
            fl = fmin(fl, f->pts[k * 2]), fr = fmax(fr, f->pts[k * 2]);
            fb = fmin(fb, f->pts[k * 2 + 1]), ft = fmax(ft, f->pts[k * 2 + 1]);
        }
        if (!f->visible || (layer != NULL && strcmp(f->lname, layer) != 0) ||
            !rects_meet(fl - grow, ft + grow, fr + grow, fb - grow, l, t, r, b))
            continue;
        jobject o = new_obj(env, "com/ixrera/gis/bean/Feature", "()V");
        jclass c = (*env)->GetObjectClass(env, o);
        (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, c, "setFeatureType", "(I)V"), f->ftype);
        (*env)->DeleteLocalRef(env, c);
        call_setter(env, o, "setLayerName", "(Ljava/lang/String;)V", to_jstring(env, f->lname));
        if (option & 0x01)
            call_setter(env, o, "setAttrInfo", "(Ljava/lang/String;)V", to_jstring(env, f->attr));
        if (option & 0x02)
            call_setter(env, o, "setGeoInfo", "([D)V", to_doubles(env, f->pts, f->npts * 2));
        list_add(env, list, o);
        for (int k = 0; k < f->npts; k++)
            add_mark(f->pts[k * 2], f->pts[k * 2 + 1], draw);
    }
    redraw_if(draw);
    return list;
}

FN(jobject, Query, gisQueryByLayerPos)(ARGS, jstring layer, jdouble lon, jdouble lat, jint option, jboolean draw) {
    STR(n, layer, NULL)
    return query(env, n, lon, lat, lon, lat, 5 * pixel_deg(), option, draw);
}

FN(jobject, Query, gisQueryByPos)(ARGS, jdouble lon, jdouble lat, jint option, jboolean draw) {
    return query(env, NULL, lon, lat, lon, lat, 5 * pixel_deg(), option, draw);
}

FN(jobject, Query, gisQueryByLayerRect)(ARGS, jstring layer, jdouble l, jdouble t, jdouble r, jdouble b, jint option,
                                        jboolean draw) {
    STR(n, layer, NULL)
    return query(env, n, l, t, r, b, 0, option, draw);
}

/* ---------------------------------------------------------------- Graphic */

#define MAX_ELEMENTS 256

typedef struct {
    jlong id;
    int type, color, style, fill, visible, npts, font;
    float width;
    char text[MAX_ATTR];
    pt text_pos;
    double pts[MAX_FPTS * 2];
} element_t;

static element_t elements[MAX_ELEMENTS];
static int nelements;
static jlong next_id = 1;

static element_t *element(jlong id) {
    for (int i = 0; i < nelements; i++)
        if (elements[i].id == id)
            return &elements[i];
    return NULL;
}

#define ELEMENT(id)                 \
    element_t *e = element(id);     \
    if (e == NULL) return JNI_FALSE;

void draw_graphics(void) {
    for (int i = 0; i < nelements; i++) {
        const element_t *e = &elements[i];
        jint c = e->color ? e->color : (jint)0xFFFF8000;
        for (int k = 0; e->visible && k < e->npts; k++)
            dot(e->pts[k * 2], e->pts[k * 2 + 1], c);
        if (e->visible && e->text[0])
            dot(e->text_pos.x, e->text_pos.y, c);
    }
}

FN(jlong, Graphic, graphicCreateElement)(ARGS, jint type) {
    if (nelements >= MAX_ELEMENTS)
        return 0;
    element_t *e = &elements[nelements++];
    memset(e, 0, sizeof *e);
    e->id = next_id++;
    e->type = type;
    e->visible = 1;
    return e->id;
}

FN(jboolean, Graphic, graphicDeleteElement)(ARGS, jlong id) {
    ELEMENT(id)
    memmove(e, e + 1, sizeof(element_t) * (&elements[--nelements] - e));
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicDeleteAllElement)(ARGS) {
    nelements = 0;
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicSetPenAttr)(ARGS, jlong id, jfloat width, jint color, jint style) {
    ELEMENT(id)
    e->width = width, e->color = color, e->style = style;
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicSetFillColor)(ARGS, jlong id, jint color) {
    ELEMENT(id)
    e->fill = color;
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicSetVisible)(ARGS, jlong id, jboolean b) {
    ELEMENT(id)
    e->visible = b;
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicSetVisibleAll)(ARGS, jboolean b) {
    for (int i = 0; i < nelements; i++)
        elements[i].visible = b;
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicSetPoints)(ARGS, jlong id, jint count, jdoubleArray pts) {
    ELEMENT(id)
    int n = (*env)->GetArrayLength(env, pts) / 2;
    n = n < count ? n : count;
    e->npts = n < 0 ? 0 : n > MAX_FPTS ? MAX_FPTS : n;
    (*env)->GetDoubleArrayRegion(env, pts, 0, e->npts * 2, e->pts);
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicSetTextElementFontSize)(ARGS, jlong id, jint size) {
    ELEMENT(id)
    e->font = size;
    return JNI_TRUE;
}

FN(jboolean, Graphic, graphicSetTextElementContent)(ARGS, jlong id, jstring text) {
    ELEMENT(id)
    return from_jstring(env, text, e->text, MAX_ATTR) != NULL;
}

FN(jboolean, Graphic, graphicSetTextPos)(ARGS, jlong id, jdouble lon, jdouble lat) {
    ELEMENT(id)
    e->text_pos = (pt){lon, lat};
    return JNI_TRUE;
}
