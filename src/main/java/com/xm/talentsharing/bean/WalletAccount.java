/*
 * Holds a reply with the same status, message and content shape, where content is one Content
 * record of Double amounts, a creation time and ids. The accessors only store and return values,
 * with no sums or checks across the amounts. Content is a non-static inner class, so each instance
 * needs an enclosing WalletAccount.
 */
package com.xm.talentsharing.bean;

public class WalletAccount{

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
		/**
		 * The amounts are boxed Doubles, so any of them may be null. Unset fields read as null
		 * rather than 0, and unboxing a null throws NullPointerException.
		 */
		private Double availableAmount;
		private String createTime;
		private Double leijiAmount;
		/**
		 * uid is a primitive int and reads as 0 when unset, unlike the Double fields beside it.
		 */
		private int uid;
		private Double unavailableAmount;
		/**
		 * Stored as a Double even though it holds an id, so a whole-number id comes back as a
		 * value like 12.0.
		 */
		private Double userWalletAccountId;
		private Double willAmount;
		private Double withdrawAmount;

		public Double getAvailableAmount() {
			return availableAmount;
		}

		public void setAvailableAmount(Double availableAmount) {
			this.availableAmount = availableAmount;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public Double getLeijiAmount() {
			return leijiAmount;
		}

		public void setLeijiAmount(Double leijiAmount) {
			this.leijiAmount = leijiAmount;
		}

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public Double getUnavailableAmount() {
			return unavailableAmount;
		}

		public void setUnavailableAmount(Double unavailableAmount) {
			this.unavailableAmount = unavailableAmount;
		}

		public Double getUserWalletAccountId() {
			return userWalletAccountId;
		}

		public void setUserWalletAccountId(Double userWalletAccountId) {
			this.userWalletAccountId = userWalletAccountId;
		}

		public Double getWillAmount() {
			return willAmount;
		}

		public void setWillAmount(Double willAmount) {
			this.willAmount = willAmount;
		}

		public Double getWithdrawAmount() {
			return withdrawAmount;
		}

		public void setWithdrawAmount(Double withdrawAmount) {
			this.withdrawAmount = withdrawAmount;
		}
	}
}
