/*
 * Exercises the main screen's home tab under Robolectric, mostly as PARENT, against the server
 * that Host provides. It covers the news list and its paging, the title bar's fade while
 * scrolling, the banners, the four menu shortcuts, an Alipay fee payment, the menu badges and
 * one-card membership, and the update dialog. Tests seed or edit the server's store through
 * addNews or MainSteps.change before logging in, so the home screen loads that data. Later edits
 * take effect after a pull to refresh. Every write to the store holds the store's monitor.
 */
package com.almetra.business.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.basic.framework.util.ScreenUtil;
import com.almetra.business.account.AccountManager;
import com.almetra.business.goods.activity.GoodsListActivity;
import com.almetra.business.main.view.InformationTextItemView;
import com.almetra.business.notice.activity.NoticeListActivity;
import com.almetra.business.onecard.activity.OneCardIndexActivity;
import com.almetra.business.onecard.activity.PayCostSuccessActivity;
import com.almetra.business.onecard.activity.VipServiceActivity;
import com.almetra.business.paycost.activity.PayCostListActivity;
import com.almetra.host.Host;
import com.almetra.widget.dialog.UpdateVersionDialog;
import com.almetra.widget.web.AlipayWebViewActivity;
import com.almetra.widget.web.CommonWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.almetra.business.main.MainSteps.PARENT;
import static com.almetra.business.main.MainSteps.change;
import static com.almetra.business.main.MainSteps.dialogWith;
import static com.almetra.business.main.MainSteps.press;
import static com.almetra.business.main.MainSteps.tab;
import static com.almetra.business.main.MainSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Path of a news detail page; the full address is the server base URL, then this path, then
     * the news id.
     */
    private static final String NEWS_PAGE = "/fsc-mobile/pub/news/page?id=";

    @Test
    public void aNewsRowOpensItsDetailPageInTheWebView() {
        View home = tab(Host.logIn(PARENT, false), MainActivity.TAB_INDEX);
        // Waits until the home list has loaded, using a known news title as the marker.
        Host.waitUntil(() -> Host.screenText(home).contains("防溺水安全教育"));
        View row = withText(home, "秋季运动会报名开始");
        // Climbs from the matching text view up to its row view. If no ancestor is an
        // InformationTextItemView, the loop reaches null and throws NullPointerException.
        while (!(row instanceof InformationTextItemView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.info_tag_name).isShown());
        Host.click(row);
        Activity web = Host.followNext();
        assertTrue(web instanceof CommonWebViewActivity);
        WebView page = web.findViewById(R.id.webView);
        // This row is news n2, so the web view loads the base URL plus NEWS_PAGE plus "n2".
        assertEquals(Host.server().baseUrl() + NEWS_PAGE + "n2", shadowOf(page).getLastLoadedUrl());
        String screen = Host.screenText(web.getWindow().getDecorView());
        assertTrue(screen, screen.contains("资讯详情") && screen.contains("分享"));
    }

    @Test
    public void theNewsListLoadsTheNextPageAtItsEndAndStartsAgainOnPull() {
        for (int day = 1; day <= 22; day++) {
            // Seeds 22 extra news items dated the 1st to the 22nd of one month, so their titles
            // sort by day, for example 校园简讯01 for the 1st.
            addNews(String.format("校园简讯%02d", day), String.format("2023-01-%02d 08:00:00", day));
        }
        Activity main = Host.logIn(PARENT, false);
        RecyclerView list = main.findViewById(R.id.index_recycler_view);
        Host.waitUntil(() -> Host.screenText(list).contains("秋季运动会报名开始"));
        Host.idle(100);
        // firstPage is whatever the first load produced; the assertions below compare counts
        // against it rather than against a fixed page size.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        // Scrolling to the last item loads the next page, which adds exactly 5 items, for a total
        // of firstPage + 5.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == firstPage + 5);
        list.scrollToPosition(firstPage + 4);
        // The oldest seeded item, 校园简讯01, appears at the end of the appended page.
        Host.waitUntil(() -> Host.screenText(list).contains("校园简讯01"));

        // A newer item is added, so the refreshed first page must differ from the one shown
        // before.
        addNews("期末考试安排", "2025-01-01 08:00:00");
        list.scrollToPosition(0);
        MainSteps.pullToRefresh(main.findViewById(R.id.index_swipe_refresh));
        Host.waitUntil(() -> Host.screenText(list).contains("期末考试安排"));
        Host.idle(100);
        // After the refresh the list holds one page again (firstPage items) instead of appending,
        // even though the store now has one more news item.
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }

    @Test
    public void theTitleBarFadesInOverTheFirst200dpOfScrolling() {
        for (int day = 1; day <= 10; day++) {
            // Ten more news rows give the list enough content to scroll past 200dp.
            addNews("校园简讯" + day, "2023-01-0" + (day % 10) + " 08:00:00");
        }
        Activity main = Host.logIn(PARENT, false);
        RecyclerView list = main.findViewById(R.id.index_recycler_view);
        View titleBar = main.findViewById(R.id.main_title_bar);
        Host.waitUntil(() -> Host.screenText(list).contains("秋季运动会报名开始"));
        assertEquals(0f, titleBar.getAlpha(), 0.01f);
        list.scrollBy(0, ScreenUtil.dip2px(main, 50));
        // 50dp out of a 200dp fade range gives an alpha of 50/200 = 0.25.
        assertEquals(0.25f, titleBar.getAlpha(), 0.02f);
        list.scrollBy(0, ScreenUtil.dip2px(main, 200));
        // At 250dp in total the alpha stays at 1, clamped at the end of the range.
        assertEquals(1f, titleBar.getAlpha(), 0.01f);
        tab(main, MainActivity.TAB_MINE);
        // The title bar is hidden on the mine tab.
        assertFalse(titleBar.isShown());
    }

    /**
     * Appends a news record whose title also serves as its content and share text, with an empty
     * picture URL and type 1.
     */
    private static void addNews(String title, String time) {
        JsonObject news = new JsonObject();
        news.addProperty("title", title);
        news.addProperty("publishTime", time);
        news.addProperty("mainPicUrl", "");
        news.addProperty("type", 1);
        news.addProperty("content", title);
        news.addProperty("shareContent", title);
        synchronized (Host.server().store()) {
            Host.server().store().add("news", news);
        }
    }

    @Test
    public void aBannerWithAWebAddressOpensItAndOneWithoutOpensNothing() {
        change("banners", "b1", "h5url", Host.server().baseUrl() + NEWS_PAGE + "n1");
        // b1 gets a full web address, while b2 gets only the bare value "n1".
        change("banners", "b2", "h5url", "n1");
        Activity main = Host.logIn(PARENT, false);
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.index_banner)).getChildAt(0);
        // Waits until the pager has one child per banner.
        Host.waitUntil(() -> pager.getChildCount() == 2);
        Host.click(pager.getChildAt(1));
        // The second page, holding the bare value, starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Host.click(pager.getChildAt(0));
        WebView page = Host.followNext().findViewById(R.id.webView);
        assertEquals(Host.server().baseUrl() + NEWS_PAGE + "n1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theFourMenusOpenTheirScreens() {
        Activity main = Host.logIn(PARENT, false);
        int[] menus = {R.id.menu_notice, R.id.menu_pay, R.id.menu_card, R.id.menu_goods};
        // menus[i] must open screens[i]; the loop checks the exact class, so a subclass would
        // fail.
        Class<?>[] screens = {NoticeListActivity.class, PayCostListActivity.class, OneCardIndexActivity.class,
                GoodsListActivity.class};
        for (int i = 0; i < menus.length; i++) {
            Host.click(main.findViewById(menus[i]));
            assertEquals(screens[i], Host.followNext().getClass());
        }
    }

    @Test
    public void aFeePaidInTheAlipayCashierPageIsConfirmedWithTheServer() {
        Activity main = Host.logIn(PARENT, false);
        Host.click(main.findViewById(R.id.menu_pay));
        Activity fees = Host.followNext();
        Host.waitUntil(() -> withText(fees.getWindow().getDecorView(), "2024秋季学期午餐费") != null);
        View row = withText(fees.getWindow().getDecorView(), "2024秋季学期午餐费");
        // Climbs from the fee title up to the row that holds the pay button.
        while (row.findViewById(R.id.go_pay_cost_status) == null) {
            row = (View) row.getParent();
        }
        Host.click(row.findViewById(R.id.go_pay_cost_status));
        Activity pay = Host.followNext();
        // Waits until the Alipay option is shown before selecting it.
        Host.waitUntil(() -> pay.findViewById(R.id.alipay_container).isShown());
        Host.click(pay.findViewById(R.id.alipay_pay_way));
        Host.click(pay.findViewById(R.id.pay_confirm));
        Activity cashier = Host.followNext();
        assertTrue(cashier instanceof AlipayWebViewActivity);
        WebView page = cashier.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The cashier page's address carries the order number after "orderNo=", which is read
        // further below.
        assertTrue(url, url.startsWith(Host.server().baseUrl() + "/fsc-mobile/pub/alipay/h5?orderNo="));

        WebViewClient client = shadowOf(page).getWebViewClient();
        // With checkActivities on, Robolectric fails an activity start when nothing resolves the
        // intent. The alipays: link therefore ends in the install-Alipay toast, while the client
        // still reports it handled the URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "alipays://platformapi/startApp"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());
        // The user pays in the cashier page (billing: only a test marks the order paid).
        Host.server().payAlipayOrder(url.substring(url.indexOf("orderNo=") + "orderNo=".length()));
        // A return URL whose method is the wap pay return makes the app confirm the order with the
        // server. It then closes the cashier and opens the success screen.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://shop.test/return?method=alipay.trade.wap.pay.return"));
        assertTrue(cashier.isFinishing());
        assertTrue(Host.followNext() instanceof PayCostSuccessActivity);
        // Exactly one order record now exists for expense x1.
        assertEquals(1, Host.server().store().where("expenseOrders", "expenseId", "x1").size());
    }

    @Test
    public void theMenusFollowTheUnreadCountsAndTheOneCardMembership() {
        // Marks notices 501 and 502 as read by member m3 before login.
        for (String notice : new String[]{"501", "502"}) {
            JsonObject read = new JsonObject();
            read.addProperty("noticeId", notice);
            read.addProperty("memberId", "m3");
            synchronized (Host.server().store()) {
                Host.server().store().add("noticeReads", read);
            }
        }
        Activity main = Host.logIn("13600000005", false);
        View pay = main.findViewById(R.id.menu_pay);
        Host.waitUntil(() -> pay.findViewById(R.id.menu_new).isShown());
        // The pay menu shows its new badge, while the notice menu shows none because both notices
        // are read.
        assertFalse(main.findViewById(R.id.menu_notice).findViewById(R.id.menu_new).isShown());

        Host.click(main.findViewById(R.id.menu_card));
        // Without membership, the one-card menu asks the user to subscribe, and the view button
        // opens VipServiceActivity.
        press(dialogWith("本功能需要开通一卡通权益"), "查看");
        assertEquals(VipServiceActivity.class, Host.followNext().getClass());

        // Setting school 1's cardService to "0" and refreshing makes AccountManager report the
        // one-card service as invalid.
        change("schools", "1", "cardService", "0");
        MainSteps.pullToRefresh(main.findViewById(R.id.index_swipe_refresh));
        Host.waitUntil(AccountManager::isOneCardInvalid);
        Host.click(main.findViewById(R.id.menu_card));
        dialogWith("一卡通服务升级中");
        // In that state the menu shows the upgrade notice and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOptionalUpdateCanBeClosedAndAForcedOneCannot() {
        // A latest version that is newer than the app, with no minimum raised, yields the optional
        // dialog, found by its release-note text.
        change("settings", "app", "latestVersion", "1.1.0");
        Activity main = Host.logIn(PARENT, false);
        Dialog optional = dialogWith("修复已知问题");
        assertTrue(optional instanceof UpdateVersionDialog);
        press(optional, "取消");
        assertFalse(optional.isShowing());

        // Raising minVersion as well turns the next update check into a forced update.
        change("settings", "app", "minVersion", "1.1.0");
        change("settings", "app", "downloadUrl", Host.server().baseUrl() + "/app.apk");
        MainSteps.pullToRefresh(main.findViewById(R.id.index_swipe_refresh));
        // Waits for a showing dialog other than the closed optional one.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != optional && ShadowDialog.getLatestDialog().isShowing());
        Dialog forced = ShadowDialog.getLatestDialog();
        // The forced dialog has no cancel button, and the back key leaves it showing.
        assertNull(withText(forced.getWindow().getDecorView(), "取消"));
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        press(forced, "更新");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Host.server().baseUrl() + "/app.apk", browser.getDataString());
        // Pressing update opens the download URL in a VIEW intent, and the dialog stays up
        // afterwards.
        assertTrue(forced.isShowing());
    }
}
