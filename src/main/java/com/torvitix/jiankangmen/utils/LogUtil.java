/*
 * Wraps android.util.Log behind the isDebug switch. The e overloads log at error level and the i
 * overloads log at debug level. The one-argument versions use the fixed TAG.
 */
package com.torvitix.jiankangmen.utils;

import android.util.Log;

public class LogUtil{
    /* 声明一个boolean类型的变量来设置程序是否调试阶段*/
    private static boolean isDebug=true;
    /* 第二个参数表示日志信息*/
    public  static void e(String tag,String s) {
        if(isDebug){
            Log.e(tag,s);
        }
   }
        /**
         * Default tag for the one-argument overloads.
         */
        private static final String TAG="lllttt";
        /* 第二个参数表示日志信息*/
    public  static void e(String s) {
             if(isDebug){
                 Log.e(TAG,s);
             }
           }
         /*debug 调试信息*/

     public  static void i(String tag, String s) {
             if(isDebug){
                 // The i methods log through Log.d, at debug level rather than info.
                 Log.d(tag,s);
             }
           }
           /* 第二个参数表示日志信息*/

    public  static void i(String s) {
             if(isDebug){
                 Log.d(TAG,s);
             }
          }
}
