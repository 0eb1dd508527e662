/*
 * Holds one gift-exchange record, combining consignee details, the gift's fields under a good_
 * prefix, a reply, and courier fields; only id is numeric.
 */
package com.valsazo.qumeijie.network.bean;

public class ExchangeLogInfo {
public String consignee_tel;
public String consignee_address;
public String consignee_name;
public String reply;
public String remark;
public String status;
public String good_need_score;
public String good_type;
public String good_header;
public String good_id;
public String user_id;
public String create_time;
public  long id;
public String good_name;
public String courier_name;
public String courier_id;

}
