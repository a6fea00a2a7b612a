/*
 * Exercises two Sugar ORM tables on Robolectric's SQLite with the same where-clauses that the
 * notes credit to the manager side's code. An MOrderLocalBean row is found by account id and by
 * uuid, and its cart JSON is parsed with Gson into goods keyed by goods id. MCartitem rows are
 * keyed by price id: saving the same price id again replaces its row. SugarContext must be
 * initialised before any save or find, so each test opens it first and terminates it afterwards.
 */
package data.dhb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarContext;
import com.orm.SugarRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

/**
 * The manager side's offline order tables on Robolectric's SQLite, saved and queried with the calls and column
 * names of CartManager and RxDbUtils: the locally kept order, and the offline cart lines keyed by price id.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTablesTest {

    /**
     * Sugar needs its context before any save or find, so it is initialised before each test.
     */
    @Before
    public void openDatabase() {
        SugarContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        SugarContext.terminate();
    }

    @Test
    public void localOrderIsFoundByAccountAndUuidWithItsCart() {
        // The cart map holds goods id 1002 with one option: price id 2003, count "3" as a string,
        // special price 4.2 as a number.
        MOrderLocalBean order = new MOrderLocalBean();
        order.setAccountId("2");
        order.setUUID("u-1");
        order.setMarkUuid("DH-L-0001");
        order.setClientName("张三便利店");
        order.setOrderPrice("13.50");
        order.setCartOfflineGoodsMap("{\"1002\":{\"goods_id\":\"1002\",\"optionsList\":"
                + "[{\"price_id\":\"2003\",\"options_count\":\"3\",\"specialPrice\":4.2}]}}");
        order.save();
        MOrderLocalBean other = new MOrderLocalBean();
        other.setAccountId("9");
        other.setUUID("u-2");
        // A second row under account 9 gives the account filter something to exclude.
        other.save();

        // CartManager.loadOrderLocals / findMarkUuid
        List<MOrderLocalBean> mine = SugarRecord.find(MOrderLocalBean.class, "account_id = ? ", "2");
        // Only the account-2 row comes back, even though two rows were saved.
        assertEquals(1, mine.size());
        assertEquals("13.50", mine.get(0).getOrderPrice());
        // The uuid column finds the same order, carrying its mark uuid.
        assertEquals("DH-L-0001", SugarRecord.find(MOrderLocalBean.class, "uuid = ? ", "u-1").get(0).getMarkUuid());

        // MNewPlaceODActivity reads the kept cart back to edit the order
        LinkedTreeMap<String, MCartOfflineGoodsModel> cart = new Gson().fromJson(mine.get(0).getCartOfflineGoodsMap(),
                new TypeToken<LinkedTreeMap<String, MCartOfflineGoodsModel>>() {
                }.getType());
        // options_count keeps the JSON string form, while specialPrice parses to a double. The
        // zero delta works because 4.2 reads back exactly as the literal.
        assertEquals("3", cart.get("1002").optionsList.get(0).options_count);
        assertEquals(4.2, cart.get("1002").optionsList.get(0).specialPrice, 0);
    }

    @Test
    public void offlineCartKeepsOneLinePerPriceId() {
        MCartitem first = item("2003", "3", 4.2);
        // Both lines are saved in one transaction.
        SugarRecord.saveInTx(Arrays.asList(first, item("2004", "2", 0)));
        // The price of 2003 is edited again: the line is replaced, not added.
        SugarRecord.saveInTx(Arrays.asList(item("2003", "5", 4.0)));

        // RxDbUtils.applyModifiedPrices
        List<MCartitem> found = SugarRecord.find(MCartitem.class, "price_id= ? ", "2003");
        // The re-save of 2003 replaced the earlier row: one row, holding the new count 5 and price
        // 4.0.
        assertEquals(1, found.size());
        assertEquals("5", found.get(0).number);
        assertEquals(4.0, found.get(0).modifyPrice, 0);
        // Three saves leave two rows in total, one for each price id.
        assertEquals(2, SugarRecord.count(MCartitem.class));
        // A price id that was never saved gives an empty list, not null.
        assertTrue(SugarRecord.find(MCartitem.class, "price_id= ? ", "2005").isEmpty());
    }

    /**
     * Builds a cart line with a fixed unit, since only the price id, count and modified price vary
     * between the tests.
     */
    private static MCartitem item(String priceId, String number, double modifyPrice) {
        MCartitem item = new MCartitem();
        item.priceId = priceId;
        item.number = number;
        item.modifyPrice = modifyPrice;
        item.unit = "base_units";
        return item;
    }
}
