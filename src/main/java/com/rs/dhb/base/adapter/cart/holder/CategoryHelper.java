/*
 * Resolves product categories against a five-level category tree held in
 * CategoryResult.CategoryData. First-level items sit in a list, and levels two to five sit in maps
 * keyed by parent id. The static finders scan either the list or every entry of a map for a
 * matching category_id. findCategoryPath also returns the map key as the parent id, and
 * buildCategoryNames feeds that id into the next level up, walking toward the top to collect
 * display names in top-down order. hasChild checks the deepest level first and falls back level by
 * level, while the JSON helpers read single string fields with optString.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.text.TextUtils;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.StringUtils;

public class CategoryHelper {

    /**
     *   分类
     */
    private CategoryResult.CategoryData categoryData;

    public CategoryHelper(CategoryResult.CategoryData categoryData){
        this.categoryData = categoryData;
    }

    /**
     *   获取分类
     */
    private ArrayList<String> splitCategoryIds(String pnum) throws Exception{
        ArrayList<String> categoryIds = new ArrayList<String>();
        if(!TextUtils.isEmpty(pnum)){
            String[] ids = pnum.split("\\.");
            if(ids != null && ids.length > 0){
                for(String id: ids){
                    if(!StringUtils.isBlank(id)){
                        categoryIds.add(id);
                    }
                }
            }
        }
        return categoryIds;
    }

    /**
     *  查找一级类目
     */
    public static CategoryResult.CategoryItem findCategoryInList(String categoryId, List<CategoryResult.CategoryItem> tarList) {
        try{
            for(CategoryResult.CategoryItem cur : tarList){
                if(!TextUtils.isEmpty(cur.category_id)){
                    if(cur.category_id.equals(categoryId)){
                        return cur;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查找二到五级目录
     */
    public static CategoryResult.CategoryItem findCategoryInMap(String categoryId, Map<String, List<CategoryResult.CategoryItem>> tarMap) {
        if (tarMap != null) {
            for (Map.Entry<String, List<CategoryResult.CategoryItem>> entry : tarMap.entrySet()) {
                List<CategoryResult.CategoryItem> list = entry.getValue();
                if (list != null && list.size() > 0) {
                    for (CategoryResult.CategoryItem cur : list) {
                        if (!TextUtils.isEmpty(categoryId)) {
                            if (categoryId.equals(cur.category_id)) {
                                return cur;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查找二到五级目录的父Id和Name
     */
    public static String[] findCategoryPath(String categoryId, Map<String, List<CategoryResult.CategoryItem>> tarMap) {
        String[] namePath = new String[2];
        if (tarMap != null) {
            for (Map.Entry<String, List<CategoryResult.CategoryItem>> entry : tarMap.entrySet()) {
                String pNode = entry.getKey();
                List<CategoryResult.CategoryItem> list = entry.getValue();
                if (list != null && list.size() > 0) {
                    for (CategoryResult.CategoryItem cur : list) {
                        if (!TextUtils.isEmpty(categoryId)) {
                            if (categoryId.equals(cur.category_id)) {
                                namePath[0] = pNode;
                                namePath[1] = cur.category_name;
                                return namePath;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     *   获得分类ID
     */
    public String getCategoryId(JSONObject jsonObj){
        String categoryId = "";
        try{
            categoryId = jsonObj.optString("category_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        return categoryId;
    }

    /**
     * 获得商品的父分类模型
     */
    public ArrayList<String> getParentIds(JSONObject jsonObj){
        ArrayList<String> pids = new ArrayList<String>();
        try{
            String pnum = jsonObj.optString("category_pnum");
            pids = splitCategoryIds(pnum);

        }catch (Exception e){
            e.printStackTrace();
            pids = null;
        }
        return pids;
    }

    /**
     * 返回分类集合
     */
    public ArrayList<String> buildCategoryNames(ItemData item, CategoryResult.CategoryItem parent){
        ArrayList<String> categoryAll = new ArrayList<String>();

        String[] fiveCategory = findCategoryPath(item.getCategory_id(), this.categoryData.five_category);
        String[] fourCategory = findCategoryPath(item.getCategory_id(), categoryData.four_category);
        String[] threeCategory = findCategoryPath(item.getCategory_id(), categoryData.third_category);
        String[] twoCategory = findCategoryPath(item.getCategory_id(), categoryData.second_category);
        if (fiveCategory != null) {
            String fourPid = fiveCategory[0];
            String fivePart3 = fiveCategory[1];
            String[] fourCategory1 = findCategoryPath(fourPid, categoryData.four_category);
            String threePid = fourCategory1[0];
            String fourPart3 = fourCategory1[1];
            String[] threeCategory1 = findCategoryPath(threePid, categoryData.third_category);
            String twoPid = threeCategory1[0];
            String threePart3 = threeCategory1[1];
            String[] twoCategory1 = findCategoryPath(twoPid, categoryData.second_category);
            String onePid = twoCategory1[0];
            String twoPart3 = twoCategory1[1];

            if (parent != null) {
                categoryAll.add(parent.category_name);
            }

            categoryAll.add(twoPart3);
            categoryAll.add(threePart3);
            categoryAll.add(fourPart3);
            categoryAll.add(fivePart3);

        } else if (fourCategory != null) {
            String threePid = fourCategory[0];
            String fourPart3 = fourCategory[1];
            String[] threeCategory1 = findCategoryPath(threePid, categoryData.third_category);
            String twoPid = threeCategory1[0];
            String threePart3 = threeCategory1[1];
            String[] twoCategory1 = findCategoryPath(twoPid, categoryData.second_category);
            String onePid = twoCategory1[0];
            String twoPart3 = twoCategory1[1];

            if (parent != null) {
                categoryAll.add(parent.category_name);
            }

            categoryAll.add(twoPart3);
            categoryAll.add(threePart3);
            categoryAll.add(fourPart3);

        } else if (threeCategory != null) {
            String twoPid = threeCategory[0];
            String threePart3 = threeCategory[1];
            String[] twoCategory1 = findCategoryPath(twoPid, categoryData.second_category);
            String onePid = twoCategory1[0];
            String twoPart3 = twoCategory1[1];

            if (parent != null) {
                categoryAll.add(parent.category_name);
            }

            categoryAll.add(twoPart3);
            categoryAll.add(threePart3);
        } else if (twoCategory != null) {
            String onePid = twoCategory[0];
            String twoPart3 = twoCategory[1];

            if (parent != null) {
                categoryAll.add(parent.category_name);
            }

            categoryAll.add(twoPart3);
        } else {
            if (parent != null) {
                categoryAll.add(parent.category_name);
            }
        }
        return categoryAll;
    }

    /**
     *   获取JSON对象中的key的String值
     */
    public String getJsonString(JSONObject jsonObj, String key){
        String result = "";
        try{
            result = jsonObj.optString(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     *   是否有下级分类
     */
    public boolean hasChild(String categoryId){
        CategoryResult.CategoryItem p = findCategoryInMap(categoryId, categoryData.five_category);
        if (p != null) {
            return p.getHas_child();
        }
        p = findCategoryInMap(categoryId, categoryData.four_category);
        if (p != null) {
            return p.getHas_child();
        }
        p = findCategoryInMap(categoryId, categoryData.third_category);
        if (p != null) {
            return p.getHas_child();
        }

        p = findCategoryInMap(categoryId, categoryData.second_category);
        if (p != null) {
            return p.getHas_child();
        }

        p = findCategoryInList(categoryId, categoryData.first_category);
        if (p != null) {
            return p.getHas_child();
        }
        return false;
    }

}
