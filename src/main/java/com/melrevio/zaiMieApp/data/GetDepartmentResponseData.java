/*
 * Paged response listing departments. The four counters describe the page, and Data holds one
 * DepartmentData per entry. Data starts as an empty list, so iteration works before or without
 * filling.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;
import java.util.List;

public class GetDepartmentResponseData extends JSONResponseData {
	
	private int RecordsetCount;
	private int PageSize;
	private int Page;
	private int AllPage;
	private List<DepartmentData> Data = new ArrayList<DepartmentData>();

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

	public List<DepartmentData> getData() {
		return Data;
	}

	/**
	 * Replaces the list outright; setData(null) makes getData return null.
	 */
	public void setData(List<DepartmentData> data) {
		Data = data;
	}

	
	/**
	 * Non-static inner class, so an instance needs an enclosing response. Id defaults to 0 and the
	 * three strings to empty rather than null, so the getters never return null unless a setter is
	 * given null.
	 */
	public class DepartmentData implements IResponseData
	{
		private int Id = 0;
		private String DepartName = "";
		private String CreateDate = "";
		private String City = "";
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
		public String getDepartName() {
			return DepartName;
		}
		public void setDepartName(String departName) {
			DepartName = departName;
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
