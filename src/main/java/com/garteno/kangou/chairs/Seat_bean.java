/*
 * Holds one seat's data as strings: ids, row number, row and column ids, and a type indicator. Two
 * beans are equal when their column and row ids match, whatever the other fields hold.
 */
package com.garteno.kangou.chairs;

public class Seat_bean {
	private String seatIds;
	private String rowNum;
	private String rowId;//行ID
	private String colId;//列ID
	private String typeInd;//该处座位的类型
	public String getSeatIds() {
		return seatIds;
	}
	public void setSeatIds(String seatIds) {
		this.seatIds = seatIds;
	}
	public void setTypeInd(String TypeInd) {
		this.typeInd = TypeInd;
	}
	public String getRowNum() {
		return rowNum;
	}
	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getColId() {
		return colId;
	}
	public void setColId(String colId) {
		this.colId = colId;
	}
	public String getTypeInd() {
		return typeInd;
	}
	/**
	 * Compares only colId and rowId, calling equals on this bean's own values, so both must be set
	 * on this bean before comparing. Any argument that is not a Seat_bean, including null, gives
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof Seat_bean){
			Seat_bean bean  =(Seat_bean) o;
			if((getColId().equals(bean.getColId())
					&&getRowId().equals(bean.getRowId())
				)
			) return true;
			else return false;
		}else{
			return false;
		}
	}
	@Override
	public String toString() {
		return "Seat_bean [rowNum=" + rowNum + ", rowId=" + rowId + ", colId="
				+ colId + ", typeInd=" + typeInd + "]";
	}
}
