/*
 * Stores the group id passed at construction; each loadList call, whatever the page and size,
 * gives the attached view's showList a null list.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;

public class GroupDeleteMemberPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {
    private String groupId;

    public GroupDeleteMemberPresenter(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void loadList(int page, int rowsNumber) {
        view.showList(null);
    }
}
