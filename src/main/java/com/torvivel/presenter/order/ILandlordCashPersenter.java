/*
 * Contract for a withdrawal screen: loading the saved account by uid, then applying for a
 * withdrawal or uploading payee details with an amount.
 */
package com.torvivel.presenter.order;

public interface ILandlordCashPersenter {

	// 提现
	void submitInfo(String token, String applyMoney, String type,
					String phone, String code, String pay, String payName);

	void uploadInfo(String token, String applyMoney, String type,
					String uploadPhone, String uploadPayName, String uploadNumberAccount,
					String uploadName, String uploadNation);

	void accountInfo(String uid);
}
