/*
 * Holds a progress reply as plain data: a status code, a message and one Content record. That
 * record carries a list of ProgressRecordBeanList entries plus three text fields. The getters and
 * setters only store and return values, with no checks. ProgressRecordBeanList is an inner class
 * of the inner class Content, so each entry needs a Content instance, and that Content in turn
 * needs a ProgressBean.
 */
package com.xm.talentsharing.bean;

import java.util.List;

/**
 * 任务进展Bean
 *
 */
public class ProgressBean{

	private Content content;
	private String message;
	private int statusCode;

	public void setContent(Content content){
		this.content = content;
	}

	public Content getContent(){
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
	public class Content{
		private List<ProgressRecordBeanList> progressRecordBeanList;
		/**
		 * Kept as text rather than a number, so any arithmetic on it needs parsing first.
		 */
		private String contractRealCostMoney;
		/**
		 * One string covers both ends of the period; nothing here splits it into a start and an
		 * end.
		 */
		private String startEndTime;
		private String taskItemTitle;

		public List<ProgressRecordBeanList> getProgressRecordBeanList() {
			return progressRecordBeanList;
		}

		public void setProgressRecordBeanList(List<ProgressRecordBeanList> progressRecordBeanList) {
			this.progressRecordBeanList = progressRecordBeanList;
		}

		public String getContractRealCostMoney() {
			return contractRealCostMoney;
		}

		public String getTaskItemTitle() {
			return taskItemTitle;
		}

		public void setTaskItemTitle(String taskItemTitle) {
			this.taskItemTitle = taskItemTitle;
		}

		public String getStartEndTime() {
			return startEndTime;
		}

		public void setContractRealCostMoney(String contractRealCostMoney) {
			this.contractRealCostMoney = contractRealCostMoney;
		}

		public void setStartEndTime(String startEndTime) {
			this.startEndTime = startEndTime;
		}

		/**
		 * Each instance is one record even though the name says list; the list itself is
		 * progressRecordBeanList, which stays null until set.
		 */
		public class ProgressRecordBeanList{
			private String createTime;
			private int progressRecordId;
			private String remark;
			private int tid;
			private int uid;

			public void setCreateTime(String createTime){
				this.createTime = createTime;
			}

			public String getCreateTime(){
				return createTime;
			}

			public void setProgressRecordId(int progressRecordId){
				this.progressRecordId = progressRecordId;
			}

			public int getProgressRecordId(){
				return progressRecordId;
			}

			public void setRemark(String remark){
				this.remark = remark;
			}

			public String getRemark(){
				return remark;
			}

			public void setTid(int tid){
				this.tid = tid;
			}

			public int getTid(){
				return tid;
			}

			public void setUid(int uid){
				this.uid = uid;
			}

			public int getUid(){
				return uid;
			}

		}
	}
}
