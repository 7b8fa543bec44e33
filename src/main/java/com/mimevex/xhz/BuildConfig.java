package com.mimevex.xhz;

/** 
 * 自动生成的辅助类，用来判定该程序处于测试状态（Debug）还是运营状态（Release）
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
