/*
 * Drives the products tab and the product detail screen under Robolectric against the stub server,
 * signing a user in, clicking real views and waiting until the shown lists match expected product
 * titles. Product cards are found by walking the view tree for views tagged with a ProductModel,
 * and nested ViewPager pages are fetched by the tag each pager gives its page fragments. Tests set
 * static MyApplication settings (order type, page size, cash payment) directly, and resetSettings
 * puts them back after each test so no setting leaks into the next one. The flows covered are my
 * products, the shop pages, recreation, paging, sorting, search, and buying with points or cash.
 */
package com.obridor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obridor.android.app.dialog.BuyClassDialog;
import com.obridor.android.app.dialog.ChoseProductOrderTypeDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.OrderBuyDialog;
import com.obridor.android.app.dialog.OrderProductSuccessDialog;
import com.obridor.android.app.dialog.TeacherProfileDialog;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.product.ProductDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The products tab (ProductTabFragment) and the product detail screen, against the stub server.
 * The screen is tall enough that every card of a page is laid out.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class ProductTest extends AppTestBase {

    /**
     * Titles as the stub server returns them, each constant named after its ProductID so expected
     * lists read as IDs; several products appear twice on the hot page, once in the top-5 strip
     * and once among the featured ones.
     */
    private static final String P3001 = "英文發音入門 30 講", P3002 = "VIP 商務英文簡報", P3003 = "多益 900 衝刺",
            P3004 = "五十音一週速成", P3005 = "VIP 日檢 N2 文法精修", P3006 = "韓文字母與發音", P3007 = "韓劇對白跟讀",
            P3008 = "法語入門會話", P3009 = "VIP 英文履歷健檢";

    /**
     * JUnit runs this after every test, failing ones included. Other tests rely on these defaults:
     * with DATA_limit at 10, all 9 products fit in one load, so
     * sortOrderIsSentByTheNextLoadOfTheAllPage waits for 9 titles without paging.
     */
    @After
    public void resetSettings() {
        MyApplication.productOrderType = 0;
        MyApplication.DATA_limit = 10;
        MyApplication.PAY_BY_CASH = false;
    }

    @Test
    public void myProductsFromTitleBarAndMyPage() {
        signIn("S100001");
        ActivityController<MainActivity> c = open(MainActivity.class, null);
        MainActivity main = c.get();
        Fragment tab = productTab(main);
        // the title bar's first tab is page 0: the products the user bought, with their days left
        assertEquals(0, outerPager(tab).getCurrentItem());
        assertNotNull(main.findViewById(R.id.view_product_title_nav_1).getBackground());
        Fragment mine = page(tab, R.id.fragment_product_tab_viewPager, 0);
        // The list loads asynchronously from the stub server, so the test waits for the card count
        // before checking the order.
        waitUntil(() -> titles(mine).size() == 2);
        assertEquals(Arrays.asList(P3001, P3006), titles(mine));
        // view_product_grid_tt2 on a bought card holds its days left: 85 for P3001 and 40 for
        // P3006.
        assertEquals("85", text(card(mine.getView(), P3001), R.id.view_product_grid_tt2));
        assertEquals("40", text(card(mine.getView(), P3006), R.id.view_product_grid_tt2));

        // the chosen tab is kept when the screen comes back after a stop
        main.findViewById(R.id.view_product_title_nav_2).performClick();
        // A full pause/stop/restart cycle keeps the same activity, so the selected page must
        // survive without recreation; a non-null background marks the selected title tab and a
        // null one the other.
        c.pause().stop().restart().start().resume();
        settle(300);
        assertEquals(1, outerPager(tab).getCurrentItem());
        assertNotNull(main.findViewById(R.id.view_product_title_nav_2).getBackground());
        assertNull(main.findViewById(R.id.view_product_title_nav_1).getBackground());

        // My page's entry shows the same list
        main.findViewById(R.id.view_main_nav_5).performClick();
        settle(300);
        main.findViewById(R.id.fragment_my_person_area_tab_2).performClick();
        // Waits until a TextView whose whole text equals that label is drawn, meaning the bought
        // list has been rendered on My page.
        waitUntil(() -> find(main.getWindow().getDecorView(), "剩餘 ") != null);
        // Titles are read only under the main container, so the cards shown on My page are
        // counted.
        View root = main.findViewById(R.id.activity_main_container);
        assertEquals(Arrays.asList(P3001, P3006), titles(root));
    }

    @Test
    public void shopHotPageAndLanguagePages() {
        signIn("S100001");
        MainActivity main = start(MainActivity.class, null);
        Fragment shop = openShop(main);
        View order = main.findViewById(R.id.view_product_title_nav_order);
        // hot: the top-5 strip (most sold first), then the featured products, under the ad banner
        Fragment hot = page(shop, R.id.fragment_product_class_tab_viewPager, 0);
        waitUntil(() -> titles(hot).size() == 10);
        // Ten cards: the first five are the top-5 strip and the next five the featured list, so
        // P3001, P3004 and P3006 each appear twice and titles keeps the duplicates.
        assertEquals(Arrays.asList(P3004, P3003, P3001, P3007, P3006, P3001, P3002, P3004, P3006, P3009), titles(hot));
        // The ad banner is an inner ViewPager; its adapter reaching 3 pages shows the banners have
        // loaded.
        waitUntil(() -> ((ViewPager) hot.getView().findViewById(R.id.view_myscrollview_page_viewPager)).getAdapter().getCount() == 3);
        // The order button is hidden on the hot page and shown on each language page checked in
        // the loop below.
        assertEquals(View.INVISIBLE, order.getVisibility());
        // a card of the top-5 strip opens its product
        click(hot.getView(), P3004);
        Intent detail = started(ProductDetailActivity.class);
        assertEquals("P3004", ((ProductModel) detail.getSerializableExtra("ProductModel")).ProductID);

        // Language tab i selects inner page i+1. P3008 is on none of these pages and only shows on
        // the all page at position 4.
        String[][] languages = {{P3001, P3002, P3003, P3009}, {P3004, P3005}, {P3006, P3007}};
        int[] tabs = {R.id.view_language_tab_2, R.id.view_language_tab_3, R.id.view_language_tab_4};
        for (int i = 0; i < 3; i++) {
            main.findViewById(tabs[i]).performClick();
            Fragment lang = page(shop, R.id.fragment_product_class_tab_viewPager, i + 1);
            String[] expected = languages[i];
            // expected is copied into a local the lambda can capture, because i is not effectively
            // final.
            waitUntil(() -> titles(lang).equals(Arrays.asList(expected)));
            assertEquals(View.VISIBLE, order.getVisibility());
        }

    }

    @Test
    public void pagesTheSystemRecreatesListTheirProductsAndSwitchTheOrderButton() {
        signIn("S100001");
        ActivityController<MainActivity> c = open(MainActivity.class, null);
        openShop(c.get());
        // After recreation the old fragment references are stale, so every page is looked up again
        // from the new activity's fragment managers.
        recreate(c);
        MainActivity main = c.get();
        main.onBackPressed(); // back to the products tab the system re-created under the new hall
        Fragment tab = shown(main);
        waitUntil(() -> titles(page(tab, R.id.fragment_product_tab_viewPager, 0)).equals(Arrays.asList(P3001, P3006)));
        main.findViewById(R.id.view_product_title_nav_2).performClick();
        main.findViewById(R.id.view_language_tab_2).performClick();
        // Two lookups: outer page 1 is the shop, then inner page 1 of the shop is the English
        // page.
        Fragment english = page(page(tab, R.id.fragment_product_tab_viewPager, 1), R.id.fragment_product_class_tab_viewPager, 1);
        waitUntil(() -> titles(english).equals(Arrays.asList(P3001, P3002, P3003, P3009)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_product_title_nav_order).getVisibility());
    }

    @Test
    public void allPagePagingRefreshAndNoMoreData() throws Exception {
        // With a page size of 4, the nine products load as 4, then 8, then 9; the last page brings
        // only one, and the next load brings none, which raises the no-more-data toast.
        MyApplication.DATA_limit = 4;
        signIn("S100001");
        MainActivity main = start(MainActivity.class, null);
        Fragment all = openAll(main);
        waitUntil(() -> titles(all).size() == 4);
        // Each drag of the swipe layout's list asks for the next page, appended after the cards
        // already shown.
        drag(swipe(all), -300);
        waitUntil(() -> titles(all).size() == 8);
        drag(swipe(all), -300);
        waitUntil(() -> titles(all).size() == 9);
        assertEquals(Arrays.asList(P3001, P3002, P3003, P3004, P3005, P3006, P3007, P3008, P3009), titles(all));
        drag(swipe(all), -300);
        waitUntil(() -> "沒有更多資料了".equals(lastToast()));
        // pull-to-refresh starts again from the first page
        pullToRefresh(swipe(all));
        // Back to the first page of 4, so the loaded cards are replaced rather than added to.
        waitUntil(() -> titles(all).size() == 4);
    }

    @Test
    public void sortOrderIsSentByTheNextLoadOfTheAllPage() throws Exception {
        signIn("S100001");
        MainActivity main = start(MainActivity.class, null);
        Fragment all = openAll(main);
        waitUntil(() -> titles(all).size() == 9);
        assertEquals(P3001, titles(all).get(0));

        main.findViewById(R.id.view_product_title_nav_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChoseProductOrderTypeDialog);
        // Choosing the title order only sets productOrderType to 4; the shown list does not change
        // until the next load, which pull-to-refresh triggers.
        dialog.findViewById(R.id.dialog_chose_product_order_type_ProductTitle).performClick();
        assertEquals(4, MyApplication.productOrderType);
        pullToRefresh(swipe(all));
        // The order the stub server returns for order type 4.
        List<String> byTitle = Arrays.asList(P3002, P3005, P3009, P3004, P3003, P3008, P3001, P3007, P3006);
        waitUntil(() -> titles(all).equals(byTitle));

        // the dialog opens with the kept choice marked
        main.findViewById(R.id.view_product_title_nav_order).performClick();
        // The dialog marks the choice stored in MyApplication.productOrderType, which
        // resetSettings sets back to 0 after the test.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chose_product_order_type_ProductTitle).isActivated());
    }

    @Test
    public void searchListsOnlyTheProductsThatCarryTheWord() {
        signIn("S100001");
        MainActivity main = start(MainActivity.class, null);
        productTab(main);
        // Opens the search area of the title bar, holding the keyword field and its search button.
        main.findViewById(R.id.view_product_title_nav_search).performClick();
        // an empty keyword opens nothing
        main.findViewById(R.id.view_product_title_nav_search_Area_search).performClick();
        assertNull(nextStarted());
        ((EditText) main.findViewById(R.id.view_product_title_nav_search_Area_edit)).setText("英文");
        main.findViewById(R.id.view_product_title_nav_search_Area_search).performClick();
        Intent intent = started(ContainActivity.class);
        // ContainActivity picks the page to show from jumpFragment: 3 here for search, 4 further
        // down for the cash payment page.
        assertEquals(3, intent.getIntExtra("jumpFragment", 0));

        // Robolectric only records started intents, so the recorded intent is launched by hand.
        ContainActivity search = start(ContainActivity.class, intent);
        View root = search.getWindow().getDecorView();
        assertEquals("搜尋 英文 結果", text(root, R.id.fragment_product_class_page_search_area_text));
        // The English page also lists P3003, whose title lacks the word, so search matches titles
        // rather than language.
        waitUntil(() -> titles(root).equals(Arrays.asList(P3001, P3002, P3009)));
        // a word no product carries lists none
        ContainActivity none = start(ContainActivity.class, intent.putExtra("searchTxt", "德文"));
        settle(500);
        assertEquals(0, titles(none.getWindow().getDecorView()).size());
    }

    @Test
    public void buyWithPointsThenWatch() throws Exception {
        signIn("S100001");
        ActivityController<ProductDetailActivity> c = openDetail(P3002);
        ProductDetailActivity detail = c.get();
        // An unbought product's order button offers buying.
        assertEquals("購買小課程", text(detail.findViewById(android.R.id.content), R.id.activity_product_detail_order));
        detail.findViewById(R.id.activity_product_detail_order).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof OrderBuyDialog);
        buy.findViewById(R.id.dialog_order_buy_order).performClick();
        Dialog success = dialog(OrderProductSuccessDialog.class);
        assertEquals(P3002, text(success.getWindow().getDecorView(), R.id.dialog_order_product_success_title));
        // S100001 has 750 points after paying with points.
        assertEquals("750", points("S100001"));

        success.findViewById(R.id.dialog_order_product_success_watch).performClick();
        assertVideo(nextStarted(), "P3002");
        // back from the video the product is refetched: now it is bought, and its button plays it
        c.pause().resume();
        waitUntil(() -> "觀看影片".equals(text(detail.findViewById(android.R.id.content), R.id.activity_product_detail_order)));
        detail.findViewById(R.id.activity_product_detail_order).performClick();
        assertVideo(nextStarted(), "P3002");
        // Watching again does not charge, so the balance stays at 750.
        assertEquals("750", points("S100001"));
    }

    @Test
    public void buyWithTooFewPointsFailsAndTeacherPhotoOpensProfile() throws Exception {
        signIn("S100002");
        ActivityController<ProductDetailActivity> c = openDetail(P3002);
        ProductDetailActivity detail = c.get();
        detail.findViewById(R.id.activity_product_detail_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_buy_order).performClick();
        // S100002 has 100 points, too few for this product, so a failure message is shown and the
        // balance stays unchanged.
        assertNotNull(find(dialog(MessageAutoDismissDialog.class).getWindow().getDecorView(), "購買失敗，請確認點數是否足夠"));
        assertEquals("100", points("S100002"));
        c.pause().resume();
        settle(500);
        // After a refetch the button still offers buying, so the failed order left nothing bought.
        assertEquals("購買小課程", text(detail.findViewById(android.R.id.content), R.id.activity_product_detail_order));

        // The teacher photo opens the teacher profile dialog.
        detail.findViewById(R.id.activity_product_detail_head).performClick();
        Dialog teacher = ShadowDialog.getLatestDialog();
        assertTrue(teacher instanceof TeacherProfileDialog);
        assertEquals("Amy老師", text(teacher.getWindow().getDecorView(), R.id.dialog_teacher_profile_name));
    }

    @Test
    public void cashPaymentPageLeavesTheProductUnpaid() throws Exception {
        // In cash mode the order button opens BuyClassDialog instead of OrderBuyDialog.
        MyApplication.PAY_BY_CASH = true;
        signIn("S100001");
        ActivityController<ProductDetailActivity> c = openDetail(P3002);
        ProductDetailActivity detail = c.get();
        detail.findViewById(R.id.activity_product_detail_order).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyClassDialog);
        buy.findViewById(R.id.dialog_buy_class_buy).performClick();
        Intent pay = nextStarted();
        assertEquals(4, pay.getIntExtra("jumpFragment", 0));
        // The payment page gets the product through the ProductID query parameter of its urlLink.
        assertEquals("P3002", Uri.parse(pay.getStringExtra("urlLink")).getQueryParameter("ProductID"));
        ActivityController<ContainActivity> page = open(ContainActivity.class, pay);
        page.get().finish();
        // The payment page is opened and closed without paying.
        page.pause().stop().destroy();
        c.pause().resume();
        settle(500);
        assertEquals("購買小課程", text(detail.findViewById(android.R.id.content), R.id.activity_product_detail_order));
        // Points stay at 1350 and the button still offers buying, so leaving the cash page does
        // not buy the product.
        assertEquals("1350", points("S100001"));
    }

    // ------------------------------------------------------------------ helpers

    /** Main screen, third tab: the products tab, answers settled. */
    private static Fragment productTab(MainActivity main) {
        // settle lets the tab fragment attach before it is searched for.
        main.findViewById(R.id.view_main_nav_3).performClick();
        settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Matched by simple class name rather than by type.
            if (f.getClass().getSimpleName().equals("ProductTabFragment")) return f;
        }
        throw new AssertionError("no products tab");
    }

    /** The title bar's second tab: the shop (ProductClassTabFragment). */
    private static Fragment openShop(MainActivity main) {
        Fragment tab = productTab(main);
        main.findViewById(R.id.view_product_title_nav_2).performClick();
        settle(300);
        // Page 1 of the products tab's pager is the shop.
        return page(tab, R.id.fragment_product_tab_viewPager, 1);
    }

    private static Fragment openAll(MainActivity main) {
        Fragment shop = openShop(main);
        // The fifth language tab selects inner page 4, the all page.
        main.findViewById(R.id.view_language_tab_5).performClick();
        settle(300);
        return page(shop, R.id.fragment_product_class_tab_viewPager, 4);
    }

    /** Taps the product with this title on the hot page and starts the detail screen it asks for. */
    private ActivityController<ProductDetailActivity> openDetail(String title) {
        // Starts its own MainActivity, so callers sign in first and must not have one open
        // already.
        MainActivity main = start(MainActivity.class, null);
        Fragment hot = page(openShop(main), R.id.fragment_product_class_tab_viewPager, 0);
        waitUntil(() -> titles(hot).contains(title));
        click(hot.getView(), title);
        // The intent recorded by the card's click is launched by hand as the detail screen.
        ActivityController<ProductDetailActivity> c = open(ProductDetailActivity.class, nextStarted());
        settle(500);
        return c;
    }

    private static ViewPager outerPager(Fragment tab) {
        return (ViewPager) tab.getView().findViewById(R.id.fragment_product_tab_viewPager);
    }

    private static Fragment page(Fragment parent, int pagerId, int position) {
        // A FragmentPagerAdapter tags each page it creates as android:switcher:<pager
        // id>:<position>; a page the pager has not created yet is not found, so the assertion
        // fails with its position.
        Fragment f = parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        assertNotNull("page " + position, f);
        return f;
    }

    /** Titles of the product cards under root, in order (top-5 strip first). */
    private static List<String> titles(Object root) {
        List<String> out = new ArrayList<>();
        // root may be a Fragment, whose view is walked, or a View; any other type fails the cast.
        for (View v : views(root instanceof Fragment ? ((Fragment) root).getView() : (View) root)) {
            // Only card roots carry a ProductModel tag, so each card counts once however many
            // TextViews it holds.
            if (v.getTag() instanceof ProductModel) out.add(((ProductModel) v.getTag()).ProductTitle);
        }
        return out;
    }

    private static View card(View root, String title) {
        // If no TextView shows the title, v is null and the loop throws, failing the test.
        View v = find(root, title);
        while (!(v.getTag() instanceof ProductModel)) v = (View) v.getParent();
        return v;
    }

    private static void click(View root, String title) {
        card(root, title).performClick();
    }

    private static View find(View root, String text) {
        // Matches the whole text exactly, not a part of it, and returns the first match in view
        // order or null.
        for (View v : views(root)) if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        return null;
    }

    private static SwipeRefreshLayout swipe(Fragment page) {
        // Every paged list uses the same swipe layout id, so this works for the all page and the
        // language pages.
        return (SwipeRefreshLayout) page.getView().findViewById(R.id.view_recycle_sliding_swipeRefreshLayout);
    }

    private static void assertVideo(Intent intent, String productId) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        // Only the tail of the video address is checked, so any host serving /video/<id> passes.
        assertTrue(intent.getDataString().endsWith("/video/" + productId));
    }
}
