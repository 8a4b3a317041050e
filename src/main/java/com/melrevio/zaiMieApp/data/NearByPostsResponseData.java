/*
 * Paged reply listing nearby posts. The counters describe the current page and the record total,
 * and Data holds one NearByPostsData per post with its id and image, both held as strings.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;
import java.util.List;

public class NearByPostsResponseData extends JSONResponseData{

	private int RecordsetCount;
	private int PageSize;
	private int Page;
	private int AllPage;
	/**
	 * Starts as an empty list, so a reply with no posts set reads as empty rather than null.
	 */
	private List<NearByPostsData> Data = new ArrayList<NearByPostsData>();
	public int getRecordsetCount() {
		return RecordsetCount;
	}
	public void setRecordsetCount(int recordsetCount) {
		RecordsetCount = recordsetCount;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public int getPage() {
		return Page;
	}
	public void setPage(int page) {
		Page = page;
	}
	public int getAllPage() {
		return AllPage;
	}
	public void setAllPage(int allPage) {
		AllPage = allPage;
	}
	public List<NearByPostsData> getData() {
		return Data;
	}
	public void setData(List<NearByPostsData> data) {
		Data = data;
	}
	
	/**
	 * Non-static inner class; each instance needs an enclosing reply object.
	 */
	public class NearByPostsData implements IResponseData{
		private String PostsId = "";
		private String PostsImage = "";
		public String getPostsId() {
			return PostsId;
		}
		public void setPostsId(String postsId) {
			PostsId = postsId;
		}
		public String getPostsImage() {
			return PostsImage;
		}
		public void setPostsImage(String postsImage) {
			PostsImage = postsImage;
		}
		
		
		
	}
}
