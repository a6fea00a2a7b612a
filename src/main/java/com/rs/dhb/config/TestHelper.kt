/*
 * Supplies sample data for the cart, checkout, split-order and goods-list screens, plus one helper
 * that opens a price dialog filled with sample options. Some builders assemble model objects field
 * by field in memory. Others read a named asset through readStringFromAssets and hand the text to
 * a JSON parser. getTestGoodsList parses the embedded GOODS_RESULT string instead. Every member
 * lives in the companion object and none of it holds mutable state, so the methods can be called
 * in any order, but every asset reader depends on DhbApplication.instance already being set up.
 */
package com.rs.dhb.config

import android.content.Context
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.goods.model.NOptions
import com.rs.dhb.goods.model.NOptionsResult
import com.rs.dhb.test.InvitedPeopleBean
import com.zenvidex.dhbplugin.json.JsonUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import rs.dhb.manager.dialog.MOnLineGoodsMulteUpdatePriceDialog
import rs.dhb.manager.goods.model.MAddCartModel
import rs.dhb.manager.goods.model.MCartGoodsListData
import rs.dhb.manager.goods.model.MCartGoodsResult
import rs.dhb.manager.goods.model.MGoodsItem
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.order.model.MOnLineSubmitModel
import rs.dhb.manager.order.model.MOnlineCalcFreightModel
import rs.dhb.manager.order.model.MOnlineChekOutModel
import rs.dhb.manager.order.model.SplitOrderItem

/**
 * Only a holder: every member sits in the companion object, so callers write TestHelper.getX()
 * without creating an instance.
 */
class TestHelper {
    companion object{


        val GOODS_RESULT = "{\n" +
                "\t\"code\": \"100\",\n" +
                "\t\"message\": \"\",\n" +
                "\t\"action_time\": 1661340386,\n" +
                "\t\"data\": {\n" +
                "\t\t\"count\": 31,\n" +
                "\t\t\"listsData\": [{\n" +
                "\t\t\t\"goods_id\": \"35264\",\n" +
                "\t\t\t\"is_multi\": \"true\",\n" +
                "\t\t\t\"multi_id\": \"1381,1300\",\n" +
                "\t\t\t\"goods_num\": \"100255\\/\\uffe0\\u00d7\\uff06\\u222e\\u03a6\",\n" +
                "\t\t\t\"goods_type\": \"\",\n" +
                "\t\t\t\"goods_name\": \"\\u624b\\u52a8\\u9600\",\n" +
                "\t\t\t\"goods_model\": \"\\u5546\\u54c1\\u578b\\u53f7-\\u624b\\u52a8\\u9600\",\n" +
                "\t\t\t\"goods_picture\": \"https:\\/\\/pic.shop.example\\/000139\\/000139789\\/11\\/1630639671976_8266088773980911.jpg?x-oss-process=image\\/resize,m_pad,w_250,h_250\",\n" +
                "\t\t\t\"selling_price\": \"20.0000\",\n" +
                "\t\t\t\"whole_price\": \"18.0000\",\n" +
                "\t\t\t\"base_units\": \"\\u4e2a\",\n" +
                "\t\t\t\"container_units\": \"\\u51b5\",\n" +
                "\t\t\t\"conversion_number\": \"8.0000\",\n" +
                "\t\t\t\"order_units\": \"base_units\",\n" +
                "\t\t\t\"min_order\": \"1.0000\",\n" +
                "\t\t\t\"limit_order\": \"8.0000\",\n" +
                "\t\t\t\"limit_units\": \"base_units\",\n" +
                "\t\t\t\"max_order\": \"0.0000\",\n" +
                "\t\t\t\"price_count\": \"60\",\n" +
                "\t\t\t\"translation\": \"1\",\n" +
                "\t\t\t\"inventory_safety\": \"0\",\n" +
                "\t\t\t\"keywords\": \"\",\n" +
                "\t\t\t\"category_id\": \"4377\",\n" +
                "\t\t\t\"brand_id\": \"0\",\n" +
                "\t\t\t\"base_barcode\": \"123456\",\n" +
                "\t\t\t\"middle_units\": \"\\u628a\",\n" +
                "\t\t\t\"is_double_sell\": \"0\",\n" +
                "\t\t\t\"base2middle_unit_rate\": \"5.0000\",\n" +
                "\t\t\t\"version\": \"1\",\n" +
                "\t\t\t\"collaborator_id\": \"0\",\n" +
                "\t\t\t\"field_1\": \"\\u4e00\\u4e00\\u4e00\\u4e0011111111111111111111111\",\n" +
                "\t\t\t\"field_2\": \"222222\\u4e8c\\u4e8c\\u4e8c\\u54c8\\u54c8\\u54c8\",\n" +
                "\t\t\t\"field_3\": \"3333333333hhihi&mmmmm\\u82b1\\u8d39\\u4e8c\\u89c9\\u554a\",\n" +
                "\t\t\t\"field_4\": \"\\u4e2ahi\\u8bb4\\u6b4c\\u54c8\\u70ed\\u5076IG\\u5662\\u722c\\u67b6GIAIG\\u52a0\\u70ed\\u7231\\u54e6\\u52a0\\u91d1\\u989d\\u548c\",\n" +
                "\t\t\t\"field_5\": \"\\u70ed\\u7231\\u4e00\\u767e\\u96f6\\u4e94\\u5ea6\\u7684\\u4f60\\u70ed\\u7231\\u4e00\\u767e\\u96f6\\u4e94\\u5ea6\\u7684\\u4f60\\u70ed\\u7231\\u4e00\\u767e\\u96f6\\u4e94\\u5ea6\\u7684\\u4f60\",\n" +
                "\t\t\t\"field_6\": \"\\u516d\\u516d\\u5927\\u987a\\u771f\\u68d2\\u5440\\u516d\\u516d\\u5927\\u987a\\u771f\\u68d2\\u5440\\u516d\\u516d\\u5927\\u987a\\u771f\\u68d2\\u5440\",\n" +
                "\t\t\t\"type\": \"1\",\n" +
                "\t\t\t\"in_cart\": \"F\",\n" +
                "\t\t\t\"number\": \"0.0000\",\n" +
                "\t\t\t\"units\": \"base_units\",\n" +
                "\t\t\t\"field_data\": [{\n" +
                "\t\t\t\t\"name\": \"11\",\n" +
                "\t\t\t\t\"value\": \"\\u4e00\\u4e00\\u4e00\\u4e0011111111111111111111111\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"33\",\n" +
                "\t\t\t\t\"value\": \"3333333333hhihi&mmmmm\\u82b1\\u8d39\\u4e8c\\u89c9\\u554a\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"44\",\n" +
                "\t\t\t\t\"value\": \"\\u4e2ahi\\u8bb4\\u6b4c\\u54c8\\u70ed\\u5076IG\\u5662\\u722c\\u67b6GIAIG\\u52a0\\u70ed\\u7231\\u54e6\\u52a0\\u91d1\\u989d\\u548c\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"55\",\n" +
                "\t\t\t\t\"value\": \"\\u70ed\\u7231\\u4e00\\u767e\\u96f6\\u4e94\\u5ea6\\u7684\\u4f60\\u70ed\\u7231\\u4e00\\u767e\\u96f6\\u4e94\\u5ea6\\u7684\\u4f60\\u70ed\\u7231\\u4e00\\u767e\\u96f6\\u4e94\\u5ea6\\u7684\\u4f60\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"66\",\n" +
                "\t\t\t\t\"value\": \"\\u516d\\u516d\\u5927\\u987a\\u771f\\u68d2\\u5440\\u516d\\u516d\\u5927\\u987a\\u771f\\u68d2\\u5440\\u516d\\u516d\\u5927\\u987a\\u771f\\u68d2\\u5440\"\n" +
                "\t\t\t}],\n" +
                "\t\t\t\"available_number\": \"0.0000\\u4e2a\",\n" +
                "\t\t\t\"stock\": \"0.0000\",\n" +
                "\t\t\t\"inventory_control_name\": \"\\u7f3a\\u8d27\",\n" +
                "\t\t\t\"show_number\": \"0.0000\\u4e2a\",\n" +
                "\t\t\t\"is_out_of_stock\": false,\n" +
                "\t\t\t\"base_multi_name\": \"1\\u51b5=8.0000\\u4e2a\",\n" +
                "\t\t\t\"promotion_limit_msg\": \"\",\n" +
                "\t\t\t\"number_price\": [],\n" +
                "\t\t\t\"price\": \"18.0000\",\n" +
                "\t\t\t\"options_id\": \"12220,11804\",\n" +
                "\t\t\t\"price_id\": \"121000\",\n" +
                "\t\t\t\"multi_price_id\": \"121000,121001,121002,121003,121004,121005,121006,121007,121008,121009,121010,121011,121012,121013,121014,121015,121016,121017,121018,121019,121020,121021,121022,121023,121024,121025,121026,121027,121028,121029,121030,121031,121032,121033,121034,121035,121036,121037,121038,121039,121040,121041,121042,121043,121044,121045,121046,121047,121048,121049,121050,121051,121052,121053,121054,121055,121056,121057,121058,121059\",\n" +
                "\t\t\t\"options\": \"T\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"goods_id\": \"35428\",\n" +
                "\t\t\t\"multi_id\": \"0\",\n" +
                "\t\t\t\"goods_num\": \"100281\",\n" +
                "\t\t\t\"goods_type\": \"\",\n" +
                "\t\t\t\"goods_name\": \"\\u5c4f\\u853d002\",\n" +
                "\t\t\t\"goods_model\": \"123mo\",\n" +
                "\t\t\t\"goods_picture\": \"https:\\/\\/pic.shop.example\\/000139\\/000139789\\/12\\/1630643134450_7495613699903056.png?x-oss-process=image\\/resize,m_pad,w_250,h_250\",\n" +
                "\t\t\t\"selling_price\": \"0.0000\",\n" +
                "\t\t\t\"whole_price\": \"33.0000\",\n" +
                "\t\t\t\"base_units\": \"\\u628a\",\n" +
                "\t\t\t\"container_units\": \"\",\n" +
                "\t\t\t\"conversion_number\": \"1.0000\",\n" +
                "\t\t\t\"order_units\": \"base_units\",\n" +
                "\t\t\t\"min_order\": \"5.0000\",\n" +
                "\t\t\t\"limit_order\": \"11.0000\",\n" +
                "\t\t\t\"limit_units\": \"middle_units\",\n" +
                "\t\t\t\"max_order\": \"0.0000\",\n" +
                "\t\t\t\"price_count\": \"1\",\n" +
                "\t\t\t\"translation\": \"1\",\n" +
                "\t\t\t\"inventory_safety\": \"123\",\n" +
                "\t\t\t\"keywords\": \"\\u957f\\u591c\\u4f59\\u706b,\\u957f\\u591c\\u4f59\\u706b\\u6700\\u65b0\\u7ae0\\u8282,\\u957f\\u591c\\u4f59\\u706b\\u65e0\\u5f39\\u7a97,\\u9876\\u70b9\\u5c0f\\u8bf4\\u7f51\",\n" +
                "\t\t\t\"category_id\": \"4341\",\n" +
                "\t\t\t\"brand_id\": \"7077\",\n" +
                "\t\t\t\"base_barcode\": \"1234567\",\n" +
                "\t\t\t\"middle_units\": \"\\u5957\",\n" +
                "\t\t\t\"is_double_sell\": \"0\",\n" +
                "\t\t\t\"base2middle_unit_rate\": \"3.0000\",\n" +
                "\t\t\t\"version\": \"1\",\n" +
                "\t\t\t\"collaborator_id\": \"0\",\n" +
                "\t\t\t\"field_1\": \"111111aaaaaa\\u4e2d\\u6587\\u4e2d\\u6587\\u4e2d\\u6587@@@@@@@@\",\n" +
                "\t\t\t\"field_2\": \"33333aaaaaa\\u4e2d\\u6587\\u4e2d\\u6587\\u4e2d\\u6587@@@@@@@@\",\n" +
                "\t\t\t\"field_3\": \"\",\n" +
                "\t\t\t\"field_4\": \"\",\n" +
                "\t\t\t\"field_5\": \"\",\n" +
                "\t\t\t\"field_6\": \"111111aaaaaa\\u4e2d\\u6587\\u4e2d\\u6587\\u4e2d\\u6587@@@@@@@@\",\n" +
                "\t\t\t\"type\": \"1\",\n" +
                "\t\t\t\"in_cart\": \"F\",\n" +
                "\t\t\t\"number\": \"0.0000\",\n" +
                "\t\t\t\"units\": \"base_units\",\n" +
                "\t\t\t\"field_data\": [{\n" +
                "\t\t\t\t\"name\": \"11\",\n" +
                "\t\t\t\t\"value\": \"111111aaaaaa\\u4e2d\\u6587\\u4e2d\\u6587\\u4e2d\\u6587@@@@@@@@\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"33\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"44\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"55\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"66\",\n" +
                "\t\t\t\t\"value\": \"111111aaaaaa\\u4e2d\\u6587\\u4e2d\\u6587\\u4e2d\\u6587@@@@@@@@\"\n" +
                "\t\t\t}],\n" +
                "\t\t\t\"inventory_control\": \"Y\",\n" +
                "\t\t\t\"available_number\": \"0.0000\\u628a\",\n" +
                "\t\t\t\"stock\": \"0.0000\",\n" +
                "\t\t\t\"inventory_control_name\": \"\\u7f3a\\u8d27\",\n" +
                "\t\t\t\"show_number\": \"0.0000\\u628a\",\n" +
                "\t\t\t\"is_out_of_stock\": false,\n" +
                "\t\t\t\"base_multi_name\": \"\",\n" +
                "\t\t\t\"promotion_limit_msg\": \"\",\n" +
                "\t\t\t\"number_price\": [{\n" +
                "\t\t\t\t\"start\": 0,\n" +
                "\t\t\t\t\"end\": 3,\n" +
                "\t\t\t\t\"price\": \"66.0000\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"start\": 4,\n" +
                "\t\t\t\t\"end\": 9,\n" +
                "\t\t\t\t\"price\": \"45.0000\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"start\": 10,\n" +
                "\t\t\t\t\"end\": \"\",\n" +
                "\t\t\t\t\"price\": \"33.0000\"\n" +
                "\t\t\t}],\n" +
                "\t\t\t\"multi_whole_price\": [\"33.0000\", \"66.0000\"],\n" +
                "\t\t\t\"price\": \"33.0000\",\n" +
                "\t\t\t\"options_id\": \"0\",\n" +
                "\t\t\t\"price_id\": \"121281\",\n" +
                "\t\t\t\"multi_price_id\": \"121281\",\n" +
                "\t\t\t\"options\": \"F\",\n" +
                "\t\t\t\"units_list\": [{\n" +
                "\t\t\t\t\"units_type\": \"base_units\",\n" +
                "\t\t\t\t\"rate_number\": \"1.0000\",\n" +
                "\t\t\t\t\"whole_price\": \"33.0000\",\n" +
                "\t\t\t\t\"units_name\": \"\\u628a\",\n" +
                "\t\t\t\t\"discount_price\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"units_type\": \"middle_units\",\n" +
                "\t\t\t\t\"rate_number\": \"3.0000\",\n" +
                "\t\t\t\t\"whole_price\": \"99.0000\",\n" +
                "\t\t\t\t\"units_name\": \"\\u5957\",\n" +
                "\t\t\t\t\"discount_price\": \"\"\n" +
                "\t\t\t}]\n" +
                "\t\t}, {\n" +
                "\t\t\t\"goods_id\": \"46444\",\n" +
                "\t\t\t\"multi_id\": \"0\",\n" +
                "\t\t\t\"goods_num\": \"100294\",\n" +
                "\t\t\t\"goods_type\": \"\",\n" +
                "\t\t\t\"goods_name\": \"\\u4e8c\\u6b21\\u554a1231321\",\n" +
                "\t\t\t\"goods_model\": \"\",\n" +
                "\t\t\t\"goods_picture\": \"\",\n" +
                "\t\t\t\"selling_price\": \"10.0000\",\n" +
                "\t\t\t\"whole_price\": \"20.0000\",\n" +
                "\t\t\t\"base_units\": \"\\u652f\",\n" +
                "\t\t\t\"container_units\": \"\",\n" +
                "\t\t\t\"conversion_number\": \"1.0000\",\n" +
                "\t\t\t\"order_units\": \"base_units\",\n" +
                "\t\t\t\"min_order\": \"5.0000\",\n" +
                "\t\t\t\"limit_order\": \"8.0000\",\n" +
                "\t\t\t\"limit_units\": \"middle_units\",\n" +
                "\t\t\t\"max_order\": \"0.0000\",\n" +
                "\t\t\t\"price_count\": \"1\",\n" +
                "\t\t\t\"translation\": \"1\",\n" +
                "\t\t\t\"inventory_safety\": \"0\",\n" +
                "\t\t\t\"keywords\": \"\",\n" +
                "\t\t\t\"category_id\": \"4295\",\n" +
                "\t\t\t\"brand_id\": \"0\",\n" +
                "\t\t\t\"base_barcode\": \"96369635\",\n" +
                "\t\t\t\"middle_units\": \"\\u5957\",\n" +
                "\t\t\t\"is_double_sell\": \"0\",\n" +
                "\t\t\t\"base2middle_unit_rate\": \"2.0000\",\n" +
                "\t\t\t\"version\": \"1\",\n" +
                "\t\t\t\"collaborator_id\": \"0\",\n" +
                "\t\t\t\"field_1\": \"\",\n" +
                "\t\t\t\"field_2\": \"\",\n" +
                "\t\t\t\"field_3\": \"\",\n" +
                "\t\t\t\"field_4\": \"\",\n" +
                "\t\t\t\"field_5\": \"\",\n" +
                "\t\t\t\"field_6\": \"\",\n" +
                "\t\t\t\"type\": \"1\",\n" +
                "\t\t\t\"in_cart\": \"F\",\n" +
                "\t\t\t\"number\": \"0.0000\",\n" +
                "\t\t\t\"units\": \"base_units\",\n" +
                "\t\t\t\"field_data\": [{\n" +
                "\t\t\t\t\"name\": \"11\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"33\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"44\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"55\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"name\": \"66\",\n" +
                "\t\t\t\t\"value\": \"\"\n" +
                "\t\t\t}],\n" +
                "\t\t\t\"inventory_control\": \"Y\",\n" +
                "\t\t\t\"available_number\": \"0.0000\\u652f\",\n" +
                "\t\t\t\"stock\": \"0.0000\",\n" +
                "\t\t\t\"inventory_control_name\": \"\\u7f3a\\u8d27\",\n" +
                "\t\t\t\"show_number\": \"0.0000\\u652f\",\n" +
                "\t\t\t\"is_out_of_stock\": false,\n" +
                "\t\t\t\"base_multi_name\": \"\",\n" +
                "\t\t\t\"promotion_limit_msg\": \"\",\n" +
                "\t\t\t\"number_price\": [],\n" +
                "\t\t\t\"price\": \"20.0000\",\n" +
                "\t\t\t\"options_id\": \"0\",\n" +
                "\t\t\t\"price_id\": \"132019\",\n" +
                "\t\t\t\"multi_price_id\": \"132019\",\n" +
                "\t\t\t\"options\": \"F\",\n" +
                "\t\t\t\"units_list\": [{\n" +
                "\t\t\t\t\"units_type\": \"base_units\",\n" +
                "\t\t\t\t\"rate_number\": \"1.0000\",\n" +
                "\t\t\t\t\"whole_price\": \"20.0000\",\n" +
                "\t\t\t\t\"units_name\": \"\\u652f\",\n" +
                "\t\t\t\t\"discount_price\": \"\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"units_type\": \"middle_units\",\n" +
                "\t\t\t\t\"rate_number\": \"2.0000\",\n" +
                "\t\t\t\t\"whole_price\": \"40.0000\",\n" +
                "\t\t\t\t\"units_name\": \"\\u5957\",\n" +
                "\t\t\t\t\"discount_price\": \"\"\n" +
                "\t\t\t}]\n" +
                "\t\t}]\n" +
                "\t}\n" +
                "}"


        // Fills the list with sample entries for each cart view type
        private fun appendCartList(parentPos: Int, list: ArrayList<MOnlineCartGoodsItem>){
            // i runs over 0..4 inclusive, so five entries. The -$parentPos suffix on name, number
            // and model keeps entries apart when the method fills lists for several parent
            // positions, although getCartTestList only passes 0.
            for(i in 0..4){
                val goodsItem = MOnlineCartGoodsItem()
                goodsItem.goods_name = "美味可炸鸡薯条番茄酱"+i+"-$parentPos"
                goodsItem.goods_num = "1001-$i-$parentPos"
                goodsItem.goods_model = "AH3007-$i-$parentPos"
                goodsItem.goods_picture = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic01.1sucai.com%2F170629%2F355861-1F62ZP54244.jpg&refer=http%3A%2F%2Fpic01.1sucai.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1666168034&t=536e5ccf58b49ea8ccdbaf0b11d7edc0"
                // viewItemType is the only value that separates the groups, and they are written
                // in a fixed order: five of type 10, one 20, five 21, one 30, five 31, five 40,
                // one 50 and five 51. Keep that order when adding groups, because nothing later
                // sorts the list.
                goodsItem.viewItemType = 10
                list.add(goodsItem)
            }
            // A single type-20 entry whose name is far longer than the others. ${0} interpolates
            // the constant 0, so its suffix is always 0-parentPos, whichever parent is being
            // filled.
            val disableGoodsItem = MOnlineCartGoodsItem()
            disableGoodsItem.goods_name = "商品名称很长的情况向下换行展示最多展示两行两行展示不完就打${0}-${parentPos}"
            disableGoodsItem.goods_num = "2001-${0}-${parentPos}"
            disableGoodsItem.goods_model = "FH2001-${0}-${parentPos}"
            disableGoodsItem.goods_picture = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic01.1sucai.com%2F170629%2F355861-1F62ZP54244.jpg&refer=http%3A%2F%2Fpic01.1sucai.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1666168034&t=536e5ccf58b49ea8ccdbaf0b11d7edc0"
            disableGoodsItem.viewItemType = 20
            list.add(disableGoodsItem)
            // Five type-21 entries with no goods fields set, so anything that renders them sees
            // only the model's default values.
            for(i in 0..4){
                val deleteEmptyHeaderItem = MOnlineCartGoodsItem()
                deleteEmptyHeaderItem.viewItemType = 21
                list.add(deleteEmptyHeaderItem)
            }

            // One type-30 entry, again without goods fields, is added just before the five type-31
            // entries.
            val giftEmptyHeaderItem = MOnlineCartGoodsItem()
            giftEmptyHeaderItem.viewItemType = 30
            list.add(giftEmptyHeaderItem)
            for(i in 0..4){
                val goodsItem = MOnlineCartGoodsItem()
                goodsItem.goods_name = "赠品----旺旺水果风味芒果干"+i+"-$parentPos"
                goodsItem.goods_num = "1588-$i-$parentPos"
                goodsItem.goods_model = "ZP258-$i-$parentPos"
                goodsItem.goods_picture = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic01.1sucai.com%2F170629%2F355861-1F62ZP54244.jpg&refer=http%3A%2F%2Fpic01.1sucai.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1666168034&t=536e5ccf58b49ea8ccdbaf0b11d7edc0"
                goodsItem.viewItemType = 31
                list.add(goodsItem)
            }

            // These entries and the type-51 entries below reuse the goods_num and goods_model
            // patterns of the type-31 loop. Those fields are therefore not unique within one list,
            // and only the name prefix tells the three groups apart.
            for(i in 0..4){
                val goodsItem = MOnlineCartGoodsItem()
                goodsItem.goods_name = "异常商品----旺旺水果风味芒果干"+i+"-$parentPos"
                goodsItem.goods_num = "1588-$i-$parentPos"
                goodsItem.goods_model = "ZP258-$i-$parentPos"
                goodsItem.goods_picture = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic01.1sucai.com%2F170629%2F355861-1F62ZP54244.jpg&refer=http%3A%2F%2Fpic01.1sucai.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1666168034&t=536e5ccf58b49ea8ccdbaf0b11d7edc0"
                goodsItem.viewItemType = 40
                list.add(goodsItem)
            }
            // One type-50 entry without goods fields comes before the final five type-51 entries.
            // That brings each call to 28 entries: 5+1+5+1+5+5+1+5.
            val invalidGoodsFooterItem = MOnlineCartGoodsItem()
            invalidGoodsFooterItem.viewItemType = 50
            list.add(invalidGoodsFooterItem)
            for(i in 0..4){
                val goodsItem = MOnlineCartGoodsItem()
                goodsItem.goods_name = "失效商品----旺旺水果风味芒果干"+i+"-$parentPos"
                goodsItem.goods_num = "1588-$i-$parentPos"
                goodsItem.goods_model = "ZP258-$i-$parentPos"
                goodsItem.goods_picture = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic01.1sucai.com%2F170629%2F355861-1F62ZP54244.jpg&refer=http%3A%2F%2Fpic01.1sucai.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1666168034&t=536e5ccf58b49ea8ccdbaf0b11d7edc0"
                goodsItem.viewItemType = 51
                list.add(goodsItem)
            }

        }

        /**
         * Builds two freight rows in fixed order, type 1001 and then 1002, with the prices kept as
         * the strings 66 and 77. Each call returns a new list, so callers may change it without
         * affecting later calls.
         */
        fun getCalcFreight(): ArrayList<MOnlineCalcFreightModel.SplitFreightLists> {
            val splitList =  ArrayList<MOnlineCalcFreightModel.SplitFreightLists>()
            // SplitFreightLists is created through an outer MOnlineCalcFreightModel instance,
            // which is Kotlin's syntax for constructing an inner class. Each row gets its own
            // outer object, which is then discarded.
            val splitFreightLists1 = MOnlineCalcFreightModel().SplitFreightLists()
            splitFreightLists1.split_type = "1001"
            splitFreightLists1.split_name = "拆弹名称测试1"
            splitFreightLists1.split_freight_price = "66"
            splitList.add(splitFreightLists1)
            val splitFreightLists2 = MOnlineCalcFreightModel().SplitFreightLists()
            splitFreightLists2.split_type = "1002"
            splitFreightLists2.split_name = "拆弹名称测试2"
            splitFreightLists2.split_freight_price = "77"
            splitList.add(splitFreightLists2)
            return splitList
        }


        /**
         * Returns a fresh list that appendCartList fills for parent position 0, so every suffix
         * ends in -0 and the list holds 28 entries.
         */
        fun getCartTestList(): ArrayList<MOnlineCartGoodsItem>{
            val  goodsList = ArrayList<MOnlineCartGoodsItem>()
            appendCartList(0, goodsList)
            return goodsList
        }

        /**
         * Reads the asset test_cart_list and returns its data section. The safe call yields null
         * when the parser returns null. A missing asset reaches the parser as an empty string,
         * because readStringFromAssets only prints I/O errors.
         */
        fun getCartTestList2(): MCartGoodsListData?{
            val  json =  readStringFromAssets("test_cart_list")
            val result =  JsonUtil.fromJson<MCartGoodsResult>(json, MCartGoodsResult::class.java)
            return result?.data
        }

        /**
         * Returns the first option of whichever second_option entry the map yields first, because
         * the return inside the loop ends it after one entry. An empty map falls through to null.
         * An empty first list makes list[0] throw, and the catch turns that into null as well.
         */
        fun getGoodsItem(data: NOptionsResult.NOptionsData): NOptions? {
            try {
                val entrys =data.second_option.entries
                for(entry in entrys){
                    val list = entry.value
                    return list[0]
                }
            }catch (e:Exception){
                // Any exception, not only an index error, is printed and then ends in the null
                // return below.
                e.printStackTrace()
            }

            return null
        }

        /**
         * Attaches six fake split orders to the given data and returns that same object, while
         * null passes straight through. Any split_lists already present is replaced, not extended.
         */
        fun getSubmitData(data : MOnLineSubmitModel.Data?): MOnLineSubmitModel.Data? {
            if(data !=null){
                val split_lists = ArrayList<SplitOrderItem>()
                for(i in 0..5){
                    val orderItem  = SplitOrderItem()
                    // i runs over 0..5, so the order numbers end in 000 through 005, and the "00"
                    // prefix stays right for every i in this range.
                    orderItem.orders_num = "DH.20221026.00$i"
                    split_lists.add(orderItem)
                }
                // Assigned only after the list is complete, so data never exposes a partly filled
                // list.
                data.split_lists = split_lists
            }
            return data
        }


        /**
         * Parses the asset test_add_cart into MAddCartModel and returns whatever the parser gives,
         * which may be null.
         */
        fun getTestAddRet(mContext: Context): MAddCartModel? {
                val  json =  readStringFromAssets("test_add_cart")
            return JsonUtil.fromJson<MAddCartModel>(json, MAddCartModel::class.java)
        }

        /**
         * Builds a complete checkout model in memory: customer info, invoice and freight settings,
         * totals, and two splits that share one list of seven goods entries. The totals agree with
         * the splits: total_price 40 is 20 + 20 from the two split_total_price values, and
         * total_freight_money 10 is 5 + 5 from their split_freight_price values.
         */
        fun getTestCheckOutModel(): MOnlineChekOutModel {
            val checkOutModel = MOnlineChekOutModel()
            // Data, Client_info, Common_set, Split_lists and Goods_lists are inner classes, so
            // each one is created from a new MOnlineChekOutModel and only checkOutModel survives.
            // data is linked to checkOutModel first and filled afterwards, which works because
            // both refer to the same object.
            val data = MOnlineChekOutModel().Data()
            checkOutModel.data = data

            val client_info =  MOnlineChekOutModel().Client_info()
            client_info.client_name = "张三"
            client_info.clearing_form = "测试后付"
            data.client_info = client_info

            // Every flag and invoice point here is a string, "T" or "5", matching how the model's
            // fields are typed.
            val common_set = MOnlineChekOutModel().Common_set()
            common_set.added_tax_invoice = "T"
            common_set.added_tax_invoice_point = "5"
            common_set.freight_set = "T"
            common_set.plain_invoice = "T"
            common_set.plain_invoice_point = "5"
            common_set.invoice_required = "T"

            data.common_set = common_set
            data.total_price = "40"
            data.total_freight_money = "10"
            data.total_invoice_price = "0"
            data.has_split = true

            data.has_split = true

            // This list is attached to data only at the end, after both splits have received their
            // goods list.
            val split_lists = ArrayList<MOnlineChekOutModel.Split_lists>()

            val splitInfo_0 = MOnlineChekOutModel().Split_lists()
            splitInfo_0.split_id = "split_id_1001"
            splitInfo_0.split_type = "1001"
            splitInfo_0.split_name = "拆弹名称测试1"
            splitInfo_0.split_goods_count = "10"
            splitInfo_0.split_goods_total_quantity = "10"
            splitInfo_0.split_total_price = "20"
            splitInfo_0.split_freight_price = "5"
            split_lists.add(splitInfo_0)

            val splitInfo_1 = MOnlineChekOutModel().Split_lists()
            splitInfo_1.split_id = "split_id_1002"
            splitInfo_1.split_type = "1002"
            splitInfo_1.split_name = "拆弹名称测试2"
            splitInfo_1.split_goods_count = "11"
            splitInfo_1.split_goods_total_quantity = "10"
            splitInfo_1.split_total_price = "20"
            splitInfo_1.split_freight_price = "5"
            split_lists.add(splitInfo_1)

            // Seven entries carry only a picture. Entries 3 through 6 use the same address, so
            // just four distinct pictures appear.
            val goods_lists = ArrayList<MOnlineChekOutModel.Goods_lists>()

            val goodsInfo0 = MOnlineChekOutModel().Goods_lists()
            goodsInfo0.goods_picture = "https://img1.baidu.com/it/u=3871517269,3353241907&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1666717200&t=1ea27e760a1cb515888956db5b20386d"
            goods_lists.add(goodsInfo0)

            val goodsInfo1 = MOnlineChekOutModel().Goods_lists()
            goodsInfo1.goods_picture = "https://img1.baidu.com/it/u=1525034183,4184634132&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1666717200&t=f29368f51e6508674185ed091658f2d4"
            goods_lists.add(goodsInfo1)

            val goodsInfo2 = MOnlineChekOutModel().Goods_lists()
            goodsInfo2.goods_picture = "https://www.baidu.com/link?url=tryHuYnDXrCw_bMfBchZO_M4Th7BHdGVlPanqbh0TFM4a171oeHsSnYYP8PJK54uvrLq3C5bM6kWs4Lv6CGmJOvkfocPZWUnKLw5Z88D2688E_WfQ_C_GUk6vwa2b6kysMbCDJZbX8sC3HKEd-z2FhOoVL2mEjRgNLJbfpQrlRv_lyh8P2RsAkqiid7CY7uuowNwZZ3MX67z4hURZFzp03yJrpzVZ0ivk7MxMlz-R2vXgWUkZ7QTR3bxyw8d7Atg4B72YgvxGTfWg5mFUVUo_I2RwdJcGYCgyZOj5yPRaqI7Kn3uGRIvqx9_-B4c0QI6QtVUKrs-ATA9wVz-hP_Jn09_2rGGfiZHYkn24a5WXJArYpGJ0sN8LbKJHtf2DbdfzCJCA0xp1p2_unfw3fThjqapcms3REfk-OeLsMrO0XZJdeAiVQO8JplcwtgC_ThArGWZuWpHoYisw2wHh-osRaQfWkGV8rmeLt9l2V0hmP4-8GfRLp4J9Q8TZjo7SnJJ4JZxCM0NG2_jetIDmZJeS3hND9CyxIrUvYtVq1dJavo3Z6w8gW6FdTuPYZMO59Jsfj9UWBU9Hspm8bUQBCp6KkHRQ5Kioi1FZYpge2my5esmQhMGFuvUgonO8Z_H63zdC0UqBrVpcm1j1LZPzRdsUnHB-XwJ3tfTEAKCD4O_5grl8bS9vWcjB2AoK0BJAOwtjlGzUzJAUJ-2MH9qOJaKJ_&wd=&eqid=be2775a50001161d00000006635632e1"
            goods_lists.add(goodsInfo2)

            val goodsInfo3 = MOnlineChekOutModel().Goods_lists()
            goodsInfo3.goods_picture = "https://img2.baidu.com/it/u=3992318191,889685842&fm=253&app=120&size=w931&n=0&f=JPEG&fmt=auto?sec=1666717200&t=26ecef8694bc5e49d576166ae1244f3c"
            goods_lists.add(goodsInfo3)

            val goodsInfo4 = MOnlineChekOutModel().Goods_lists()
            goodsInfo4.goods_picture = "https://img2.baidu.com/it/u=3992318191,889685842&fm=253&app=120&size=w931&n=0&f=JPEG&fmt=auto?sec=1666717200&t=26ecef8694bc5e49d576166ae1244f3c"
            goods_lists.add(goodsInfo4)

            val goodsInfo5 = MOnlineChekOutModel().Goods_lists()
            goodsInfo5.goods_picture = "https://img2.baidu.com/it/u=3992318191,889685842&fm=253&app=120&size=w931&n=0&f=JPEG&fmt=auto?sec=1666717200&t=26ecef8694bc5e49d576166ae1244f3c"
            goods_lists.add(goodsInfo5)

            val goodsInfo6 = MOnlineChekOutModel().Goods_lists()
            goodsInfo6.goods_picture = "https://img2.baidu.com/it/u=3992318191,889685842&fm=253&app=120&size=w931&n=0&f=JPEG&fmt=auto?sec=1666717200&t=26ecef8694bc5e49d576166ae1244f3c"
            goods_lists.add(goodsInfo6)


            // Both splits hold the same ArrayList instance, so adding or removing a goods entry
            // through one split changes the other too. Build a separate list if the splits must
            // differ.
            splitInfo_0.goods_lists = goods_lists
            splitInfo_1.goods_lists = goods_lists
            data.split_lists = split_lists

            return checkOutModel
        }

        /**
         * Parses GOODS_RESULT with fastjson, then overwrites picture, putaway and translation on
         * each parsed item, so the embedded values for those fields never reach the caller. If
         * data or listsData is null, the loop is skipped and the parsed result comes back as it
         * is.
         */
        fun getTestGoodsList():MGoodsResult{
            val result =  JSON.parseObject(GOODS_RESULT, MGoodsResult::class.java)
            val entityList = result.data?.listsData
            if(entityList!=null){
                for(goodsItem: MGoodsItem in entityList){
                    // Every item gets the same picture, and translation "2" replaces the "1"
                    // written for each entry in GOODS_RESULT.
                    goodsItem.goods_picture = "https://t7.baidu.com/it/u=2604797219,1573897854&fm=193&f=GIF"
                    goodsItem.putaway = "F"
                    goodsItem.translation = "2"
                }
            }
            return result
        }

        /**
         * Parses the asset yb into InvitedPeopleBean, returning null whenever the parser does.
         */
        fun getYb(): InvitedPeopleBean?{
            val  json =  readStringFromAssets("yb")
            return JsonUtil.fromJson<InvitedPeopleBean>(json, InvitedPeopleBean::class.java)
        }

        /**
         * Reads a whole asset file as text through the application's AssetManager, so it needs no
         * Context argument but does need DhbApplication.instance to be set up. Lines are joined
         * with single newlines, and no newline follows the last line. An IOException, such as a
         * missing asset, is printed, and whatever text has been read so far is returned, which is
         * an empty string if open failed.
         */
        fun readStringFromAssets(name:String):String?{
            val assets = DhbApplication.instance.assets
            val stringBuffer = StringBuffer()
            var inputStream: InputStream? = null
            var inputStreamReader: InputStreamReader? = null
            var bufferedReader: BufferedReader? = null
            try {
                inputStream = assets.open(name)
                inputStreamReader = InputStreamReader(inputStream)
                bufferedReader = BufferedReader(inputStreamReader)
                // The first line is appended unchanged and keeps its own indentation; every later
                // line goes through the loop below.
                stringBuffer.append(bufferedReader.readLine())
                var str: String? = ""
                // readLine drops the line terminator and returns null at end of file. The also
                // block assigns the result to str before the null test, so the loop body sees the
                // line just read.
                while (bufferedReader.readLine().also { str = it } != null) {
                    // trimIndent removes the template's leading and trailing blank lines and then
                    // the common indent. That indent includes the file line's own leading
                    // whitespace, because the blank margin line is ignored when measuring. So a
                    // file line of two spaces then "a": 1 is appended as a newline then "a": 1. An
                    // entirely blank file line becomes four spaces, a newline and four spaces,
                    // which is still only whitespace.
                    stringBuffer.append("\n    \n    $str\n    ".trimIndent())
                }
                // The readers are closed here on success and again in finally. Closing these
                // java.io readers a second time has no effect.
                bufferedReader.close()
                inputStreamReader.close()
                inputStream.close()
            } catch (e: IOException) {
                // Only IOException is caught, and the partial text is still returned below. Any
                // other exception propagates to the caller.
                e.printStackTrace()
            } finally {
                // Runs on both paths and closes whatever was opened. The null-safe calls cover a
                // failure in assets.open, before any reader exists. Closing the BufferedReader
                // also closes the readers it wraps.
                try {
                    bufferedReader?.close()
                    inputStreamReader?.close()
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The text is converted once, after every stream has been closed, so the same string
            // comes back whether or not the read failed part way.
            val json = stringBuffer.toString()


            return json
        }

        /**
         * Opens MOnLineGoodsMulteUpdatePriceDialog for the first option found in the asset
         * test_goods_single. The as cast and the !! make this throw, instead of showing nothing,
         * if parsing returns null or getGoodsItem finds no option. The dialog's third argument is
         * passed as null.
         */
        fun testShowSinglePop(mContext: Context) {
            val json = readStringFromAssets("test_goods_single")
            val detailRet = JsonUtil.parseObject(json, NOptionsResult::class.java) as NOptionsResult
            val gooItem  =getGoodsItem(detailRet.data)
            val pop = MOnLineGoodsMulteUpdatePriceDialog(mContext, gooItem!!,null)
            // In XPopup, moveUpToKeyboard(false) keeps the popup in place when the soft keyboard
            // opens, and hasShadowBg(true) darkens the background. asCustom then wraps the dialog,
            // and show displays it.
            XPopup.Builder(mContext).moveUpToKeyboard(false).hasShadowBg(true).asCustom(pop).show()
        }

    }

}
