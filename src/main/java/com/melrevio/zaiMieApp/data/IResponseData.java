package com.melrevio.zaiMieApp.data;

/**
 * 返回数据接口
 * 
 * 
 */
public interface IResponseData {
	
}
