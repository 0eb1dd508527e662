/*
 * Holds one splash-screen record with its Android image field and timing strings.
 */
package com.valsazo.qumeijie.network.bean;

public class SplashInfo {
public int id;
public String type;
public String android_img;
public String end_with;
public long create_time;

}
