/*
 * Drives the main screen's category and product grid against the MallTestBase test server. It
 * checks paging to the end, categories shown from the local store while the server is down, an
 * empty category list, cart adds with stock and spec checks, and the detail and search screens.
 * Each test starts MainActivity through startMain or directly and keeps its controller in started,
 * so destroyScreens can tear every screen down afterwards. Views are located by their exact shown
 * text with find and row. addFruits grows the server's data before the screen that reads it loads.
 */
package com.seldevo.hcb.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.seldevo.hcb.MallTestBase;
import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.CommodityDetailActivity;
import com.seldevo.hcb.activity.CommoditySearchActivity;
import com.seldevo.hcb.activity.MainActivity;
import com.seldevo.hcb.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.hcb.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.hcb.db.ShoppingCartDBUtils;
import com.seldevo.hcb.fragment.ProductSecondClassifyByCanFragment;
import com.seldevo.hcb.fragment.base.BaseListFragment;
import com.seldevo.hcb.view.AlmightyRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import mallserver.MallData;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Categories and the product grid, adding to the cart, detail and search. */
public class ShopJobsTest extends MallTestBase {

    /**
     * The screen the current test acts on; startMain and the tests that build a second screen
     * point it at the newest one.
     */
    private MainActivity main;
    /**
     * Every MainActivity built in the test, in build order;
     * cachedCategoriesShowWhenTheServerIsDown adds two, so indexes into this list match the order
     * of setup calls.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * Builds and sets up a fresh MainActivity, makes it main, then blocks until 红富士苹果 is shown,
     * which the tests take as the sign that the first grid page has arrived.
     */
    private void startMain() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        main = started.get(started.size() - 1).get();
        waitFor(() -> find(main, "红富士苹果") != null);
    }

    /** The grid listens on the event bus: a screen left over would take the next test's categories too. */
    @After
    public void destroyScreens() {
        for (ActivityController<MainActivity> controller : started) controller.destroy();
    }

    /**
     * Scans the attached support fragments and returns the first of that class, or null; callers
     * dereference the result directly, so the grid must already be attached.
     */
    private ProductSecondClassifyByCanFragment grid() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProductSecondClassifyByCanFragment) return (ProductSecondClassifyByCanFragment) fragment;
        }
        return null;
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so text inside a
        // hidden container never matches.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match is on the full text, so "¥ 12.8" would not match a longer label that merely
        // contains it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        // Depth-first in child order; the first match wins, so when two views show the same text
        // the earlier one in the tree is returned.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row that shows this text. */
    static View row(Activity activity, String text) {
        // The text must be shown inside a RecyclerView row: find returning null makes the loop
        // throw, and the walk climbs parents until the direct parent is the RecyclerView.
        View view = find(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Adds count in-stock fruits named name1, name2, … to the server's 新鲜水果 category. */
    private static void addFruits(String name, int count) {
        // Ids run from 101 to 100 + count, so count 20 gives 101 to 120; typeId 11 and stock 5 put
        // each one in the category in stock.
        for (int i = 1; i <= count; i++) {
            MallData.Product fruit = new MallData.Product();
            fruit.shopId = 100 + i;
            fruit.typeId = 11;
            fruit.shopName = name + i;
            fruit.shopStock = 5;
            fruit.isGuige = -1;
            server.data().products.add(fruit);
        }
    }

    @Test
    public void categoriesAndProductsPageToTheEnd() throws Exception {
        // 20 more fruits: the category then holds 36 products, four pages of 10.
        addFruits("水果", 20);
        startMain();
        // The grid's inner RecyclerView, unwrapped from AlmightyRecyclerView; scrolling it is how
        // the test reaches rows and pages beyond the first.
        RecyclerView list = ((AlmightyRecyclerView) grid().getView().findViewById(R.id.generalRecyclerView)).mRecyclerView;
        // Both category levels, the 全部 entry and a price on the first page must all be shown at
        // once.
        assertTrue(visibleTexts(main).containsAll(Arrays.asList("水果生鲜", "日用百货", "全部", "新鲜水果", "时令蔬菜", "¥ 12.8")));
        // 丹东草莓 is not among the first rows, so the list is scrolled before looking for it; its
        // shouqing_image is expected to be visible.
        list.scrollToPosition(4);
        waitFor(() -> find(main, "丹东草莓") != null);
        assertEquals(View.VISIBLE, row(main, "丹东草莓").findViewById(R.id.shouqing_image).getVisibility());
        // Each pass scrolls to the current item count, which starts at 0, then rereads it, until
        // the end-of-list text shows; with 36 products the count goes 10, 20, 30, 36.
        for (int shown = 0; find(main, "没有更多商品了") == null; shown = grid().mGeneralAdapter.getAdapterItemCount()) {
            list.scrollToPosition(shown);
            waitFor(() -> true);
        }
        // Reads BaseListFragment's private data list by reflection. 36 names that are also 36
        // distinct names show that every product loaded and no page was appended twice.
        Field data = BaseListFragment.class.getDeclaredField("data");
        data.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Object product : (List<?>) data.get(grid())) names.add(((ShopInfoVo) product).getShopName());
        assertEquals(36, new HashSet<>(names).size());
        assertEquals(36, names.size());

        // Switching to 时令蔬菜 must replace the grid's items rather than append: the wait needs
        // exactly 2 items, one of them 有机西兰花.
        find(main, "时令蔬菜").performClick();
        waitFor(() -> grid().mGeneralAdapter.getAdapterItemCount() == 2 && find(main, "有机西兰花") != null);
    }

    @Test
    public void cachedCategoriesShowWhenTheServerIsDown() {
        startMain();
        // Waits until the two top-level categories (parentId 0) are in the LitePal store, the only
        // source the next screen has once the server stops.
        waitFor(() -> DataSupport.where("parentId=?", "0").find(ShopTypeVo.class).size() == 2);
        stopServer();
        // This second screen is index 1 in started; both screens are destroyed after the test.
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        main = started.get(1).get();
        waitFor(() -> visibleTexts(main).containsAll(Arrays.asList("水果生鲜", "日用百货", "新鲜水果", "时令蔬菜")));
    }

    @Test
    public void anEmptyCategoryListLeavesTheListsEmpty() {
        // With the server's category list empty, the parent container still becomes visible but no
        // 全部 entry appears.
        server.data().categories.clear();
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        main = started.get(0).get();
        waitFor(() -> main.findViewById(R.id.ll_commodity_classify_parent).getVisibility() == View.VISIBLE);
        assertFalse(visibleTexts(main).contains("全部"));
    }

    private List<ShoppingCartVo> cart(int shopId) {
        // Cart rows for one shop id, read straight from the LitePal store; the id is passed as a
        // string for the where argument.
        return DataSupport.where("shopId=?", shopId + "").find(ShoppingCartVo.class);
    }

    @Test
    public void addToCartChecksStockAndAsksForASpec() {
        startMain();
        row(main, "红富士苹果").findViewById(R.id.insert_card_view).performClick();
        waitFor(() -> "商品已添加到购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cart(1).get(0).getShopNum());

        // A saved row for shop 1 with count 49 brings the stored count to 50, matching the 库存：50
        // on the detail screen. The next add gets 超出库存 and the count stays at 50.
        ShoppingCartVo rest = new ShoppingCartVo();
        rest.setShopId(1);
        rest.setIsSpec(-1);
        rest.setShopNum(49);
        ShoppingCartDBUtils.saveOne(rest);
        row(main, "红富士苹果").findViewById(R.id.insert_card_view).performClick();
        waitFor(() -> "超出库存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, cart(1).get(0).getShopNum());

        // Tapping the 日用百货 category row switches the grid to a category that holds 纯棉T恤.
        row(main, "日用百货").performClick();
        waitFor(() -> find(main, "纯棉T恤") != null);
        row(main, "纯棉T恤").findViewById(R.id.insert_card_view).performClick();
        // This product opens a popup instead of being added straight away; the test picks L码 in it
        // and taps the popup's add button.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(popup, "L码").performClick();
        popup.findViewById(R.id.btn_spec_add_cart).performClick();
        // The stored row records the chosen spec as isSpec 2 with a count of 1.
        assertEquals(2, cart(17).get(0).getIsSpec());
        assertEquals(1, cart(17).get(0).getShopNum());
    }

    @Test
    public void productDetailAndSearch() {
        startMain();
        row(main, "红富士苹果").performClick();
        // Tapping a product row starts CommodityDetailActivity; that intent builds the detail
        // screen, which must show name, price and stock.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CommodityDetailActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(detail).containsAll(Arrays.asList("红富士苹果", "¥ 12.8", "库存：50")));

        // 13 matches: the search pages on to the end
        addFruits("葡萄", 12);
        main.findViewById(R.id.ll_index_search).performClick();
        // The search screen is built from the intent the main screen's search bar started.
        Activity search = Robolectric.buildActivity(CommoditySearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_commodity_search)).setText("葡萄");
        search.findViewById(R.id.btn_commodity_search).performClick();
        RecyclerView list = ((AlmightyRecyclerView) search.findViewById(R.id.generalRecyclerView)).mRecyclerView;
        UltimateViewAdapter adapter = (UltimateViewAdapter) list.getAdapter();
        // Each check scrolls to the last adapter row, so every pass can bring in the next page,
        // until the end-of-list text shows.
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return find(search, "没有更多商品了") != null;
        });
        // All 13 matches are counted with getAdapterItemCount, the count of products alone, not
        // the getItemCount used for scrolling.
        assertEquals(13, adapter.getAdapterItemCount());
        list.scrollToPosition(0);
        waitFor(() -> find(search, "阳光玫瑰葡萄") != null);
        row(search, "阳光玫瑰葡萄").performClick();
        // The detail intent carries the product id under shopInfo.shopId; 阳光玫瑰葡萄 must open id 4.
        assertEquals(4, shadowOf(search).getNextStartedActivity().getIntExtra("shopInfo.shopId", 0));
    }
}
