/*
 * Process-wide settings: final timeouts, page sizes, pixel limits and file-name parts, plus
 * mutable statics that start as 0 or "" and must be assigned at runtime before use.
 * ImageLoaderTaskFile, for example, copies PICTURE_PATH when it is constructed, so a task built
 * before assignment keeps the empty value.
 */
package com.melrevio.zaiMieApp.common;

/** 
 * app 基本设置存储
 */
public class Setting {

	/**
	 * PushReceiver reads both to build a "width*height" string; they stay 0 until assigned.
	 */
	public static int DISPLAY_WIDTH = 0;
	public static int DISPLAY_HEIGHT = 0;
	
	public static int STATUS_BAR_HEIGHT = 0;
	
	// 网络超时时间设为30s
	public final static int NETWORK_TIMEOUT = 30 * 1000;
	// 点赞等即时操作漂浮判断时间单位，60秒
	public final static int REMIND_NEW_INTERVAL = 60 * 1000;
	
	
	/**
	 * 保存图片类型扩展名
	 */
	public final static String PICTURE_EXTENSION = ".jpg";
	/**
	 * 图片扩展名
	 */
	public final static String PICTURE_TEMP_EXTENSION = ".tmp";
	
	/**
	 * 照片缓存目录
	 */
	public static String POST_PHOTO_TEMP = "";
	/**
	 * 保存图片的临时目录 打包上传至服务器
	 */
	public static String POST_PICTURE_TEMP = "";
	
	public static String POST_PHOTO_PATH = "";
	
	/**
	 *  回复图片的临时目录 保存上传至服务器
	 */
	public static String REPLY_PICTURE_TEMP = "";

	public static String SMALL_PICTURE_TEMP = "";

	/**
	 * 保存图片的临时目录
	 */
	public static String PICTURE_TEMP = "";
	
	/**
	 * 保存图片的目录
	 */
	public static String PICTURE_PATH = "";
	
	/**
	 * 保存上传图片的临时名称
	 */
	public final static String POST_PICTURE_FILE = "new";
	
	public final static int SAVE_SIZE_MIN = 500; 
	public final static int SAVE_SIZE_MAX = 1000;//最大图
	
	/**
	 * Final int constants are compile-time constants, so classes using them must be recompiled
	 * after a change.
	 */
	public final static int SAVE_PIXEL_WIDTH = 320;
	public final static int SAVE_PIXEL_HEIGHT = 320;
	
	/**
	 * 广告图片保存目录
	 */
	public static String ADV_PICTURE_SAVE = "";
	
	/**
	 * 照片保存目录
	 */
	public static String PICTURE_SAVE = "";
	/**
	 * APK下载保存目录
	 */
	public static String APK_SAVE = "";
	
	
	/**
	 * 拍照宽
	 */
	public final static int PREVIEW_PIXEL_WIDTH = 480;
	/**
	 * 拍照长
	 */
	public final static int PREVIEW_PIXEL_HEIGHT = 640;
	
	
	/**
	 * 首页广告页数量
	 */
	public final static int LIST_PAGE_SIZE = 15;
	
	/**
	 * 详细也评论数量
	 */
	public final static int COMMENT_PAGE_SIZE = 10;
	
	/**
	 * 消息页面数量
	 */
	public final static int MSG_PAGE_SIZE = 20;
	
	/**
	 * 周边页面数量
	 */
	public final static int NEARBY_PAGE_SIZE = 24;
}
