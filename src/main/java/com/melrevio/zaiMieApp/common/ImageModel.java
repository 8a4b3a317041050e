/*
 * Plain holder of three public strings describing a gallery-cropped photo.
 */
package com.melrevio.zaiMieApp.common;

public class ImageModel {
	public String image_name;// 图库截取 的照片保存的名称
	
	
	public String out_image_path;// 图库截取 的照片编辑后且要剪切 的照片 路径

	public String out_image_url;// 编辑邮picenter 裁剪之后 得到的url

}
