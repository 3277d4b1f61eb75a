/*
 * Covers the goods flows for parents and teachers: browsing and filtering, paying with a bound
 * card and an SMS code, order status tabs, a teacher's per-class purchase view, and the refusals
 * of repeat or teacher purchases. goodsList logs in and opens the goods list, and most tests start
 * from there. Screens are driven through Screens helpers, which find views by their exact text.
 * Each step waits for text before asserting on it. Orders are checked in the server store while
 * holding its lock.
 */
package com.almetra.business.goods;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.goods.activity.GoodsDetailActivity;
import com.almetra.business.goods.activity.GoodsTypeListActivity;
import com.almetra.business.onecard.activity.BindBankActivity;
import com.almetra.business.onecard.activity.PayActivity;
import com.almetra.business.onecard.activity.PaySuccessActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.almetra.business.goods.Screens.await;
import static com.almetra.business.goods.Screens.dialogText;
import static com.almetra.business.goods.Screens.tap;
import static com.almetra.business.goods.Screens.tapDialog;
import static com.almetra.business.goods.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GoodsTest {

    /**
     * Waits for the goods menu entry to exist before clicking it, then waits for the list to show
     * a known item, so callers get a filled list.
     */
    static Activity goodsList(String mobile, boolean teacher) {
        Activity main = Host.logIn(mobile, teacher);
        Host.waitUntil(() -> main.findViewById(R.id.menu_goods) != null);
        Host.click(main.findViewById(R.id.menu_goods));
        Activity list = Host.followNext();
        await(list, "研学保险");
        return list;
    }

    @Test
    public void aParentFiltersTheGoodsByTypeBuysOneWithHisCardAndItThenCountsAsBought() throws Exception {
        Activity list = goodsList("13800000001", false);
        assertTrue(text(list).contains("护眼台灯"));
        tap(list, "培训");
        Activity training = Host.followNext();
        assertTrue(training instanceof GoodsTypeListActivity);
        await(training, "少儿编程秋季班");
        assertFalse(text(training).contains("护眼台灯"));

        tap(training, "少儿编程秋季班");
        Activity detail = Host.followNext();
        assertTrue(detail instanceof GoodsDetailActivity);
        // The detail page is a WebView; only the URL it was told to load is checked, ending in the
        // goods id gd1.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/goods/page?id=gd1"));
        Host.click(detail.findViewById(R.id.buy_now));
        Activity pay = Host.followNext();
        assertTrue(pay instanceof PayActivity);
        // The pay screen receives the goods id in the commodityId extra.
        assertEquals("gd1", pay.getIntent().getStringExtra("commodityId"));
        await(pay, "工商银行");
        assertTrue(text(pay).contains("¥1200.00"));

        Host.click(pay.findViewById(R.id.pay_confirm));
        // Paying asks for an SMS code, which enterSmsCode fills from the code the server last sent
        // to this mobile.
        Screens.enterSmsCode("13800000001");
        Activity done = Host.followNext();
        assertTrue(done instanceof PaySuccessActivity);
        // Backing out of the success screen also finishes the detail screen beneath it.
        done.onBackPressed();
        Host.idle(0);
        assertTrue(detail.isFinishing());
        // The new order, read under the store lock, belongs to member m1.
        synchronized (Host.server().store()) {
            assertEquals("m1", Host.server().store().first("goodsOrders", "commodityId", "gd1").get("memberId").getAsString());
        }

        Thread.sleep(1100);
        tap(training, "少儿编程秋季班");
        Activity again = Host.followNext();
        Host.click(again.findViewById(R.id.buy_now));
        // A second purchase of this goods is refused by a dialog and starts no screen.
        assertTrue(dialogText().contains("已买过本商品，无需重复购买"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aParentSeesHisOrdersUnderTheStatusTabs() {
        Activity list = goodsList("13600000005", false);
        tap(list, "商品订单");
        Activity orders = Host.followNext();
        await(orders, "护眼台灯");
        // Screen text puts each text view on its own line, so this matches status, name and
        // category of one row in that order.
        assertTrue(text(orders).contains("待收货\n护眼台灯\n用品类"));
        Host.click(orders.findViewById(R.id.deal_tab));
        // This parent has no orders under the deal tab, so the empty message shows.
        await(orders, "暂无结果");
        assertFalse(text(orders).contains("护眼台灯"));
        Host.click(orders.findViewById(R.id.receiving_tab));
        await(orders, "￥89.00");
    }

    @Test
    public void aTeacherSeesWhoBoughtAGoodsInEachOfHisClasses() {
        Activity main = Host.logIn("13900000003", true);
        Host.click(((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(MainActivity.TAB_DISCOVER));
        Host.click(main.findViewById(R.id.order_list_container));
        Activity list = Host.followNext();
        await(list, "护眼台灯");
        assertFalse(text(list).contains("会员"));
        // The row is the parent of the goods name text; its buy-status control opens the purchases
        // screen.
        View row = (View) Screens.find(list.getWindow().getDecorView(), "护眼台灯").getParent();
        Host.click(row.findViewById(R.id.goods_buy_status));
        Activity purchases = Host.followNext();
        await(purchases, "已购买学生人数：1");
        assertTrue(text(purchases).contains("刘小红妈妈"));

        tap(purchases, "切换班级");
        Activity classes = Host.followNext();
        await(classes, "三年级(2)班");
        // Choosing a class returns to the purchases screen, which then shows that class.
        tap(classes, "三年级(2)班");
        await(purchases, "三年级(2)班");
        await(purchases, "暂无结果");
        Host.click(purchases.findViewById(R.id.not_buy_tab));
        // In the second class no student has bought the goods and one has not.
        await(purchases, "未购买学生人数：1");
        assertTrue(text(purchases).contains("孙小刚"));
        assertFalse(text(purchases).contains("陈小兵"));
    }

    @Test
    public void aParentIsAskedBeforeBuyingAMultiBuyGoodsAgainAndWithoutACardIsSentToBindOne() {
        Activity list = goodsList("13600000005", false);
        tap(list, "护眼台灯");
        Activity detail = Host.followNext();
        Host.click(detail.findViewById(R.id.buy_now));
        // A goods that may be bought again asks for confirmation instead of refusing.
        assertTrue(dialogText().contains("已购买过本商品，是否继续购买？"));
        tapDialog("购买");
        Activity bind = Host.followNext();
        assertTrue(bind instanceof BindBankActivity);
        // With no bound card, confirming leads to card binding with isAdd set to true.
        assertTrue(bind.getIntent().getBooleanExtra("isAdd", false));
    }

    @Test
    public void aTeacherHasNoOrderListAndIsRefusedTheBuyButton() {
        Activity list = goodsList("13800000002", true);
        assertFalse(text(list).contains("商品订单"));
        tap(list, "研学保险");
        Activity detail = Host.followNext();
        Host.click(detail.findViewById(R.id.buy_now));
        assertTrue(dialogText().contains("商品购买暂未向教师开放"));
        // The idle gives any screen the tap might start time to be recorded before the check.
        Host.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
