/*
 * Reuses every Banner field unchanged under its own type and declares no fields of its own.
 */
package com.valsazo.qumeijie.network.bean;

public class HomeRecommInfo extends Banner {
	
	
	

}
