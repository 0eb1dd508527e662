/*
 * Serializes the runtime subclass's public fields to JSON with Gson, leaving out any null field.
 */
package com.valsazo.qumeijie.network.request;

import com.google.gson.Gson;

public class BaseRequest {

	public String toJson() {
		return new Gson().toJson(this);
	}

}
