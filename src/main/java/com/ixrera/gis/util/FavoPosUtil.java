/*
 * A thin layer that passes favorite positions to SQLHelper for adding, deleting by id and listing.
 */
package com.ixrera.gis.util;

import com.ixrera.gis.bean.FavoritePos;

import java.util.ArrayList;

public class FavoPosUtil {
    public static void add(FavoritePos favoPos) {
        // No id is passed, so the database assigns the new row's id by autoincrement.
        SQLHelper.addAFavoPos(favoPos.getLan(), favoPos.getLon(), favoPos.getDesc(), favoPos.getSubDesc(), favoPos.getCreateTime());
    }

    public static void delete(FavoritePos favoPos) {
        SQLHelper.deleteAFavorite(favoPos.getFavoId());
    }

    public static ArrayList<FavoritePos> getAll() {
        return SQLHelper.getAllFavo();
    }
}
