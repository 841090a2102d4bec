// Stand-in for Tencent GDT's ADSize: the banner size option (see README).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
