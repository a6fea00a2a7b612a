package rs.dhb.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rs.dhb.AppDriver;
import com.rs.dhb.goods.model.AbsGoodsOptionModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;

import rs.dhb.manager.goods.model.MGoodsItem;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.order.activity.MOnLineAddOrderSuccessActivity;
import rs.dhb.manager.order.activity.MOnLineCartActivity;
import rs.dhb.manager.order.activity.MOnLineCategoryActivity;
import rs.dhb.manager.order.activity.MOnLineConfirmOrderActivity;

/**
 * 代客下单: the manager opens the valet cart for a customer, adds a goods from 添加商品, sees it in the cart,
 * checks out and submits; the order is made for the customer (the success screen shows its number).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ValetOrderJobTest {

    @BeforeClass
    public static void apiStandIn() {
        AppDriver.useApiStandIn();
    }

    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void managerOrdersForCustomer() throws Exception {
        app = new AppDriver(null);
        app.launch();
        app.passStart();
        app.signIn("admin", "123456");
        assertEquals(AppDriver.MHOME, app.currentName());

        // 开单 for 张三便利店, as MOpenOrderPresenter enters the cart.
        CommonMCustom customer = new CommonMCustom();
        customer.setClient_id("5001");
        customer.setClient_name("张三便利店");
        MOnLineCartActivity.Companion.enterOnline(app.current(), true, customer);
        app.settle();
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());
        assertTrue(app.isShown("online_cart_empty") || app.screenTexts().contains("购物车还没有商品"));

        // 添加商品: the categories and the first one's goods with the customer's price.
        app.tap("online_cart_add");
        assertEquals(MOnLineCategoryActivity.class.getName(), app.currentName());
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().contains("清泉矿泉水"));
        RecyclerView list = (RecyclerView) app.find("online_category_goods");
        List<?> goods = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        MGoodsItem water = (MGoodsItem) goods.stream()
                .filter(g -> "清泉矿泉水".equals(((MGoodsItem) g).getGoods_name())).findFirst().get();
        // The goods dialog's confirm: 2 bottles, handed to the screen's addToCart.
        water.setNumber("2");
        Method add = MOnLineCategoryActivity.Companion.getClass()
                .getDeclaredMethod("addToCart", Activity.class, AbsGoodsOptionModel.class);
        add.setAccessible(true);
        add.invoke(MOnLineCategoryActivity.Companion, app.current(), water);
        for (int i = 0; i < 20 && !"已加入购物车".equals(app.lastToast()); i++) {
            Thread.sleep(100);
            app.settle();
        }
        assertEquals("已加入购物车", app.lastToast());

        // Back in the cart: the goods line and its total (2 × ¥2.00).
        app.back();
        assertEquals(MOnLineCartActivity.class.getName(), app.currentName());
        List<String> cart = app.screenTexts();
        assertTrue(String.join("\n", cart), cart.contains("清泉矿泉水"));
        assertTrue(String.join("\n", cart), cart.stream().anyMatch(t -> t.contains("4.00")));

        // 去结算 -> 提交订单 -> the success screen with the new order's number.
        app.tap("online_cart_settle");
        assertEquals(MOnLineConfirmOrderActivity.class.getName(), app.currentName());
        assertTrue(String.join("\n", app.screenTexts()), app.screenTexts().stream().anyMatch(t -> t.contains("文三路 1 号")));
        app.tap("confirm_order_submit");
        assertEquals(MOnLineAddOrderSuccessActivity.class.getName(), app.currentName());
        assertTrue(app.textOf("orderNumTv"), app.textOf("orderNumTv").startsWith("DH-O-"));
        assertEquals("张三便利店", app.textOf("clientNameTv"));
    }
}
