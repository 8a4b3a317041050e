/*
 * Paged response listing attention classifications. RecordsetCount, PageSize, Page and AllPage
 * describe the page, and Data holds one ClassifyData per classification. Data starts as an empty
 * list, so callers can iterate it even when no entries are filled in.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;
import java.util.List;

public class GetAttentionClassifyResponseData  extends JSONResponseData{
	
	private int RecordsetCount;
	private int PageSize;
	private int Page;
	private int AllPage;
	private List<ClassifyData> Data = new ArrayList<ClassifyData>();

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

	public List<ClassifyData> getData() {
		return Data;
	}

	/**
	 * Replaces the list outright; passing null makes getData return null.
	 */
	public void setData(List<ClassifyData> data) {
		Data = data;
	}

	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing response object. Its fields
	 * default to 0 and empty strings rather than null.
	 */
	public class ClassifyData implements IResponseData
	{
		private int Id = 0;
		private String ClassifyName = "";
		private String CreateDate = "";
		private String City = "";
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
		public String getClassifyName() {
			return ClassifyName;
		}
		public void setClassifyName(String classifyName) {
			ClassifyName = classifyName;
		}
		public String getCreateDate() {
			return CreateDate;
		}
		public void setCreateDate(String createDate) {
			CreateDate = createDate;
		}
		public String getCity() {
			return City;
		}
		public void setCity(String city) {
			City = city;
		}
	}
}
