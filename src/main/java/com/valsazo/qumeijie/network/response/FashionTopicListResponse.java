/*
 * Response type whose data field holds a list of TopicInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.TopicInfo;

import java.util.List;

/**
 * 获取美搭列表
 */
public class FashionTopicListResponse extends BaseResponse {
	public List<TopicInfo> data;
}
