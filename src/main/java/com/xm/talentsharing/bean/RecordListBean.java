/*
 * Holds a reply whose content is a list of Content records, each with an amount, several text
 * fields and two int ids. Both the outer class and Content implement Serializable. Because Content
 * is a non-static inner class, serializing a single Content also writes its enclosing
 * RecordListBean, including the whole list. The accessors only store and return values.
 */
package com.xm.talentsharing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收到赏金和支出赏金记录Bean
 */
public class RecordListBean implements Serializable{

	/**
	 * Null until setContent is called, so callers that iterate it must check for null as well as
	 * for an empty list.
	 */
	private List<Content> content;
	private String message;
	private int statusCode;

	public void setContent(List<Content> content){
		this.content = content;
	}

	public List<Content> getContent(){
		return content;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setStatusCode(int statusCode){
		this.statusCode = statusCode;
	}

	public int getStatusCode(){
		return statusCode;
	}
	public class Content implements Serializable{
		/**
		 * Boxed Double, so it may be null; unboxing a null value into a double throws
		 * NullPointerException.
		 */
		private Double busAmount;
		/**
		 * Separate text kept beside busAmount; nothing here derives one from the other or keeps
		 * them consistent.
		 */
		private String busAmountDesc;
		private String busDescr;
		private String busFlag;
		private String busId;
		private String busInOut;
		private String createTime;
		private String tradeType;
		private int uid;
		private int userWalletChangeRecordId;

		public void setBusAmount(Double busAmount){
			this.busAmount = busAmount;
		}

		public Double getBusAmount(){
			return busAmount;
		}

		public void setBusDescr(String busDescr){
			this.busDescr = busDescr;
		}

		public String getBusDescr(){
			return busDescr;
		}

		public String getBusAmountDesc() {
			return busAmountDesc;
		}

		public void setBusAmountDesc(String busAmountDesc) {
			this.busAmountDesc = busAmountDesc;
		}

		public void setBusFlag(String busFlag){
			this.busFlag = busFlag;
		}

		public String getBusFlag(){
			return busFlag;
		}

		public void setBusId(String busId){
			this.busId = busId;
		}

		public String getBusId(){
			return busId;
		}

		public void setBusInOut(String busInOut){
			this.busInOut = busInOut;
		}

		public String getBusInOut(){
			return busInOut;
		}

		public void setCreateTime(String createTime){
			this.createTime = createTime;
		}

		public String getCreateTime(){
			return createTime;
		}

		public void setTradeType(String tradeType){
			this.tradeType = tradeType;
		}

		public String getTradeType(){
			return tradeType;
		}

		public void setUid(int uid){
			this.uid = uid;
		}

		public int getUid(){
			return uid;
		}

		public void setUserWalletChangeRecordId(int userWalletChangeRecordId){
			this.userWalletChangeRecordId = userWalletChangeRecordId;
		}

		public int getUserWalletChangeRecordId(){
			return userWalletChangeRecordId;
		}

	}
}
