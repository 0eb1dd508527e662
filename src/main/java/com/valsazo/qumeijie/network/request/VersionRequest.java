/*
 * Carries a version string and platform type; toJson yields the JSON shown below.
 */
package com.valsazo.qumeijie.network.request;

//{"version":"1.2.2","type":"Android"}
//<xml><param>{"version":"1.2.2","type":"Android"}</param></xml>
public class VersionRequest extends BaseRequest {
	public String version;
	public String type;//发布平台
}
