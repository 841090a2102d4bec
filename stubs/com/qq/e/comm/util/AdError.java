// Stand-in for Tencent GDT's AdError: the type of an ad failure (see README).
package com.qq.e.comm.util;

public class AdError {
}
