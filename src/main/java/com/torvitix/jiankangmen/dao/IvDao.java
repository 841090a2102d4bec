/*
 * Glide wrappers that load a URL into an ImageView with different display options: as-is,
 * center-cropped, center-cropped with an error drawable, or clipped to a circle by
 * GlideCircleTransform. It also has a helper that collects URLs from Bmob files.
 */
package com.torvitix.jiankangmen.dao;

import android.content.Context;
import android.widget.ImageView;

import cn.bmob.v3.datatype.BmobFile;

import com.bumptech.glide.Glide;
import com.torvitix.jiankangmen.other.GlideCircleTransform;

import java.util.ArrayList;

public class IvDao {

    /**
     * Leaves out centerCrop, so the ImageView's own scale type decides how the image is fitted.
     */
    public static void setIvNoCenterCrop(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .into(iv);
    }

    public static void setIv(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .into(iv);
    }

    /**
     * id is a drawable resource shown if the load fails.
     */
    public static void setIv(Context context, String url, ImageView iv, int id) {
        Glide.with(context)
                .load(url)
                .error(id)
                .centerCrop()
                .into(iv);
    }

    //设置圆形的View
    public static void setIvYuan(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .transform(new GlideCircleTransform(context))
                .into(iv);
    }

    /**
     * Null files are skipped, so the list can be shorter than the arguments; with no arguments it
     * is empty.
     */
    public static ArrayList<String> getUrlInBmobFile(BmobFile... bmobFiles) {
        ArrayList<String> list = new ArrayList<>();
        for (BmobFile b : bmobFiles) {
            if (b != null)
                list.add(b.getUrl());
        }
        return list;
    }


}
