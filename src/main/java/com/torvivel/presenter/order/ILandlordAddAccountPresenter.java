package com.torvivel.presenter.order;

/**
 * 添加、修改收款账号
 */

public interface ILandlordAddAccountPresenter {

    /**
     * Loads the user's saved collection account so the add form can be prefilled.
     */
    void accountInfo(String uid);

    /**
     * 
     * @param uid
     *            用户uid
     * @param accountNumber
     *            支付宝账号
     * @param type
     *            收款类型
     * @param name
     *            用户指定的支付宝账号名称
     * @param mobile
     *            手机号
     * @param verify
     *            验证码
     */
    void addAccount(String uid, String accountNumber, String type,
            String name, String mobile, String verify);

}
