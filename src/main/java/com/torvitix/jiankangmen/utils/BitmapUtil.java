/*
 * Two bitmap helpers. setBitmap2SD writes a bitmap as a PNG into a cache folder and returns the
 * file path, or null if writing fails. YaSuoImage decodes an image file downsampled to roughly a
 * target size and puts the result in an ImageView.
 */
package com.torvitix.jiankangmen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    //把bitmap对象保存到本地
    public static String setBitmap2SD(Context context,String fileName, Bitmap bitmap){
        String path = null;
        // Uses external storage while it is mounted and falls back to the app's internal cache
        // directory otherwise.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/cache";
        }else{
            path = context.getCacheDir().getAbsolutePath();
        }
        //判断文件夹是否存在
        if(!new File(path).exists()){
            new File(path).mkdirs();// 创建文件夹
        }
        path = path + "/"+fileName;
        // An existing file with the same name is overwritten.
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG,100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    public static void YaSuoImage(String imageUrl, int imageWidth, int imageHeight, ImageView imageView){
        //将已保存的图片赋值给bitmap
        BitmapFactory.Options option = new BitmapFactory.Options();
        //设为true只是获取图片大小
        option.inJustDecodeBounds = true;
        //返回为空
        BitmapFactory.decodeFile(imageUrl, option);
        //图片原始尺寸
        int imageWidth0 = option.outWidth;
        int imageHeight0= option.outHeight;

        int sampleSize = 1;
        //让图片尺寸显示在我们期望的范围内
        int widthSampleSize  = imageWidth0 / imageWidth;
        int heightSampleSize = imageHeight0 / imageHeight;
        sampleSize = widthSampleSize > heightSampleSize ? widthSampleSize :heightSampleSize ;

        // Ratios below 1, for images smaller than the target, are raised to 1 so the image is
        // never upscaled.
        sampleSize = sampleSize <= 1 ?1 : sampleSize ;

        // The decoder may round this down to a power of two, so a ratio of 3 behaves like 2.
        option.inSampleSize = sampleSize;
        option.inJustDecodeBounds = false;
        //根据图片尺寸要求和期望的尺寸得出图片存储的尺寸
        Bitmap bm = BitmapFactory.decodeFile(imageUrl, option);

        imageView.setImageBitmap(bm);
    }
}
