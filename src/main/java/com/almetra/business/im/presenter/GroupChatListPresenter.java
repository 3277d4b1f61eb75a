/*
 * Supplies the list view with the Hyphenate client's groups. With loadFromServer set, which is the
 * default, each loadList queues work on one background thread. That work refreshes the joined
 * groups from the server and then posts the client's group list to the main thread. With it
 * cleared, the local list is shown at once on the calling thread. page and rowsNumber never change
 * what is shown.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 组聊天列表数据提供
 */
public class GroupChatListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    /**
     * A single-thread executor runs queued loads one after another in the order they were
     * submitted, so two quick loadList calls never refresh at the same time.
     */
    private ExecutorService executorService;
    private boolean loadFromServer;

    public GroupChatListPresenter() {
        executorService = Executors.newSingleThreadExecutor();
        loadFromServer = true;
    }

    @Override
    public void loadList(int page, int rowsNumber) {
        if(loadFromServer) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The return value is ignored; the view is then given getAllGroups, which
                        // reads the groups the client holds after this refresh.
                        EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                        MainThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // view is checked when the posted runnable runs on the main
                                // thread, not when the work was queued.
                                if (view != null) {
                                    view.showList(EMClient.getInstance().groupManager().getAllGroups());
                                }
                            }
                        });
                    } catch (HyphenateException e) {
                        // On failure a toast is shown and the view gets the locally cached groups.
                        e.printStackTrace();
                        ToastUtil.showToast("获取群聊信息失败");
                        MainThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.showList(EMClient.getInstance().groupManager().getAllGroups());
                                }
                            }
                        });
                    }
                }
            });
        }else{
            // No server round trip here; the cached list goes to the view synchronously.
            view.showList(EMClient.getInstance().groupManager().getAllGroups());
        }

    }

    public void setLoadFromServer(boolean loadFromServer) {
        this.loadFromServer = loadFromServer;
    }
}
