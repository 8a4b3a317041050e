package com.melrevio.zaiMieApp.data;

/**
 * 请求数据接口
 * 
 * 
 */
public interface IRequestData {
	
}
