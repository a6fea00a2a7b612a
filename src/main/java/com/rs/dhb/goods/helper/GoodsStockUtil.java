/*
 * Prefixes stock text with a fixed label string, and null-checks adapters before asking them to
 * redraw.
 */
package com.rs.dhb.goods.helper;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import util.StringUtils;

/**
 * 商品库存处理工具类
 * 
 * 功能：
 * 1. 为库存数量添加"库存"前缀
 * 2. 刷新列表数据
 * 
 */
public class GoodsStockUtil {
    
    /**
     * 为库存数量添加"库存"前缀（中文）
     * 
     * @param stock 库存数量（可能为空）
     * @return 如果stock为空，返回空字符串；否则返回带"库存"前缀的stock
     */
    public static String addStockPrefix(String stock) {
        // Empty stock, as StringUtils.isEmpty decides, returns an empty string with no label.
        if(StringUtils.isEmpty(stock)){
            return "";
        }
        // The label is skipped when it already appears anywhere in the text, so applying this
        // twice still adds it only once.
        if(!stock.contains("\u5e93\u5b58")){
            return "\u5e93\u5b58" + stock;
        }
        return stock;
    }
    
    /**
     * 刷新RecyclerView数据
     * 
     * @param adapter RecyclerView适配器
     */
    public static void notifyRecyclerAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored instead of throwing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 刷新ListView数据
     * 
     * @param adapter ListView适配器
     */
    public static void notifyListAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
