/*
 * Joins the group info contract's presenter role to the AbsPresenter base, adding no members of
 * its own.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.mvp.AbsPresenter;
import com.almetra.business.im.contract.GroupInfoContract;

public class GroupInfoPresenter extends AbsPresenter<GroupInfoContract.View> implements GroupInfoContract.Presenter {
}
