/*
 * Holds one contract reply as plain data: a status code, a message and a single Content record,
 * whose fileSrcList carries zero or more FileSrcList entries. Nothing is computed here. Each
 * getter returns exactly what its setter last stored. Unset fields keep Java defaults: null for
 * references and 0 for ints. Content and FileSrcList are non-static inner classes, so each
 * instance is tied to an enclosing ContractBean and is created with outer.new Content() or
 * outer.new FileSrcList().
 */
package com.xm.talentsharing.bean;

import java.util.List;

/**
 *  合同详情的Bean
 */
public class ContractBean{

	/**
	 * A single record rather than a list; it stays null until setContent is called.
	 */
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
	/**
	 * Inner (non-static) class, so building one by hand needs an existing ContractBean to attach
	 * to.
	 */
	public class Content{
		private String agreeFlag;
		private String agreeNoTime;
		private String agreeYesTime;
		private String beginTime;
		/**
		 * Held as an int, so only whole amounts fit and a fraction cannot be stored here.
		 */
		private int contractAmount;
		private String contractNo;
		private int contractid;
		private String createTime;
		private String desrc;
		/**
		 * A single path kept alongside fileSrcList; the two are stored independently and nothing
		 * here keeps them in step.
		 */
		private String fileSrc;
		/**
		 * Null until set; an empty list and null are separate states, and callers must handle
		 * both.
		 */
		private List<FileSrcList> fileSrcList;
		private String finishTime;
		private int tid;
		private int uid;

		public void setAgreeFlag(String agreeFlag){
			this.agreeFlag = agreeFlag;
		}

		public String getAgreeFlag(){
			return agreeFlag;
		}

		public void setAgreeNoTime(String agreeNoTime){
			this.agreeNoTime = agreeNoTime;
		}

		public String getAgreeNoTime(){
			return agreeNoTime;
		}

		public void setAgreeYesTime(String agreeYesTime){
			this.agreeYesTime = agreeYesTime;
		}

		public String getAgreeYesTime(){
			return agreeYesTime;
		}

		public void setBeginTime(String beginTime){
			this.beginTime = beginTime;
		}

		public String getBeginTime(){
			return beginTime;
		}

		public void setContractAmount(int contractAmount){
			this.contractAmount = contractAmount;
		}

		public int getContractAmount(){
			return contractAmount;
		}

		public void setContractNo(String contractNo){
			this.contractNo = contractNo;
		}

		public String getContractNo(){
			return contractNo;
		}

		public void setContractid(int contractid){
			this.contractid = contractid;
		}

		public int getContractid(){
			return contractid;
		}

		public void setCreateTime(String createTime){
			this.createTime = createTime;
		}

		public String getCreateTime(){
			return createTime;
		}

		public void setDesrc(String desrc){
			this.desrc = desrc;
		}

		public String getDesrc(){
			return desrc;
		}

		public void setFileSrc(String fileSrc){
			this.fileSrc = fileSrc;
		}

		public String getFileSrc(){
			return fileSrc;
		}

		public void setFileSrcList(List<FileSrcList> fileSrcList){
			this.fileSrcList = fileSrcList;
		}

		public List<FileSrcList> getFileSrcList(){
			return fileSrcList;
		}

		public void setFinishTime(String finishTime){
			this.finishTime = finishTime;
		}

		public String getFinishTime(){
			return finishTime;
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
	/**
	 * This is an inner class of ContractBean, not of Content, so creating one needs a ContractBean
	 * instance rather than a Content one.
	 */
	public class FileSrcList{
		private String fileName;
		private String fileSrc;
		private String fileType;
		private String thumb_fileSrc;

		public void setFileName(String fileName){
			this.fileName = fileName;
		}

		public String getFileName(){
			return fileName;
		}

		public void setFileSrc(String fileSrc){
			this.fileSrc = fileSrc;
		}

		public String getFileSrc(){
			return fileSrc;
		}

		public void setFileType(String fileType){
			this.fileType = fileType;
		}

		public String getFileType(){
			return fileType;
		}

		public void setThumb_fileSrc(String thumb_fileSrc){
			this.thumb_fileSrc = thumb_fileSrc;
		}

		public String getThumb_fileSrc(){
			return thumb_fileSrc;
		}

	}

}
