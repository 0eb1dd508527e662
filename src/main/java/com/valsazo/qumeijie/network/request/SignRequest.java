/*
 * Carries only the user id of the user signing in.
 */
package com.valsazo.qumeijie.network.request;

/*
 	*<param>
 	<user_id>123</user_id>
 	</param>*/
public class SignRequest extends BaseRequest {
	public String user_id;
}
