/*
 * Maps a url to the ImageLoaderTask loading it, held weakly so the map never keeps a task alive.
 */
package com.melrevio.zaiMieApp.common;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/** 
 * 以弱引用保存正在运行的图片加载任务
 */
public class PotentialTaskCache {
	
	/**
	 * Static, so every instance shares one map. Lookup returns null when the url was never added
	 * or its task was collected, and a later add replaces the earlier entry.
	 */
	private static final HashMap<String, WeakReference<ImageLoaderTask> > hasTask = new HashMap<String, WeakReference<ImageLoaderTask> >();
	
	public void addImageLoaderTask(String url,ImageLoaderTask task){
		WeakReference<ImageLoaderTask> imageLoaderTaskReference = new WeakReference<ImageLoaderTask>(task);
		hasTask.put(url, imageLoaderTaskReference);
	}
	
	/**
	 * 从已存在任务Map中获取任务
	 * 
	 * @param url
	 * @return
	 */
	public ImageLoaderTask getImageLoaderTask(String url) {
		WeakReference<ImageLoaderTask> imageLoaderTaskReference = hasTask.get(url);
		return imageLoaderTaskReference==null?null:imageLoaderTaskReference.get();
	}
}
