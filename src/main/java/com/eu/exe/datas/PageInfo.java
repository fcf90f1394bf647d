/*
 * Describes one page of a paged result: a 1-based page index, the total row count, rows per page
 * and the page count. Helpers step to the next page and turn the index into zero-based row bounds.
 */
package com.eu.exe.datas;

import java.io.Serializable;

public class PageInfo implements Serializable{
	private static final int DEFAULTPAGEROWS=10;
	private static final int FIRSTINDEX=1;
	
	private int pageIndex;
	private int totalRow;
	private int pageRows;
	private int pageNum;
	
	public PageInfo(int pageIndex,int totalRow,int pageRows,int pageNum){
		this.pageIndex=pageIndex;
		this.totalRow=totalRow;
		this.pageRows=pageRows;
		this.pageNum=pageNum;	
	}
	
	/**
	 * pageRows must be nonzero or the division throws ArithmeticException. For example, 25 rows at
	 * 10 per page gives (25+9)/10 = 3 pages, and 0 rows gives 0 pages.
	 */
	public PageInfo(int pageIndex,int totalRow,int pageRows){
		this.pageIndex=pageIndex;
		this.totalRow=totalRow;
		this.pageRows=pageRows;
		// number of pages, rounded up
		this.pageNum=(totalRow+pageRows-1)/pageRows;	
	}
	
	public PageInfo(){
		this.pageIndex=FIRSTINDEX;
		this.pageRows=DEFAULTPAGEROWS;
		this.totalRow=0;
		this.pageNum=0;	
	}
	
	
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getTotalRow() {
		return totalRow;
	}
	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}
	
	public int getPageRows() {
		return pageRows;
	}
	public void setPageRows(int pageRows) {
		this.pageRows = pageRows;
	}
	
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	
	public void reset(){
		this.pageIndex=FIRSTINDEX;
		this.totalRow=0;
		this.pageRows=DEFAULTPAGEROWS;
		this.pageNum=0;
	}
	
	/**
	 * Also true for an empty result, where pageNum is 0 and no index can match it.
	 */
	public boolean isLastPage(){
		return this.pageIndex==this.pageNum||this.totalRow==0;	
	}
	/**
	 * Returns a new copy with pageIndex one higher and no bounds check, so calling it on the last
	 * page yields an index past pageNum.
	 */
	public PageInfo nextPage(){
		PageInfo page=new PageInfo();
		page.pageIndex=this.pageIndex+1;
		page.pageNum=this.pageNum;
		page.pageRows=this.pageRows;
		page.totalRow=this.totalRow;
		return page;
	}
	public boolean isFirstPage(){
		return this.pageIndex==FIRSTINDEX||this.totalRow==0;
	}
	/**
	 * Row bounds are zero-based: page 3 at 10 rows gives 20 to 29. The last index is not clamped
	 * to totalRow, so with 25 rows it is still 29.
	 */
	public int getFirstRowIndex(){
		return (this.pageIndex-1)*(this.pageRows);
	}
	public int getLastRowIndex(){
		return (this.pageIndex)*(this.pageRows)-1;
	}
	/**
	 * Values are appended without separators between fields.
	 */
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		sb.append("pageIndex:").append(this.pageIndex)
		  .append("pageNum:").append(this.pageNum)
		  .append("pageRows:").append(this.pageRows)
		  .append("totalRow:").append(this.totalRow);
		 return sb.toString();
	}
}
