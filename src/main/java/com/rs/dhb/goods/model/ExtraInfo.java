/*
 * Builds the label/value rows shown for goods, order lines, goods details and nested columns.
 * Every getList overload returns a new list, empty when nothing qualifies, and drops entries whose
 * name or value is empty. Only collaborator rows can carry an arrow, set to type "union" with the
 * collaborator id as its target.
 */
package com.rs.dhb.goods.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import collection.ListUtils;
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter;

import util.StringUtils;

// 扩展属性 相当于 右侧绿色组数据
public class ExtraInfo {
    /**
     * arrow is true only when arrowType and arrowId were filled for a collaborator with a
     * non-empty id; otherwise both stay null.
     */
    public boolean arrow;
    public String arrowType, arrowId;
    public String title, content;

    /**
     * Rows are added in order: model, then custom fields, then collaborator. A field is skipped when its name or
     * value is empty. Titles end with the full-width colon "：".
     */
    public static List<ExtraInfo> getList(GoodsItem data) {
        List<ExtraInfo> list = new ArrayList<>();

        if (!StringUtils.isEmpty(data.getGoods_model())) {
            ExtraInfo info = new ExtraInfo();
            info.title = "型号：";
            info.content = data.getGoods_model();
            list.add(info);
        }

        List<GoodsItem.CustomFiled> filedList = data.getField_data();
        if (!ListUtils.isEmpty(filedList)) {
            for (GoodsItem.CustomFiled filed : filedList) {
                String name = filed.getName(), value = filed.getValue();
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
                    ExtraInfo info = new ExtraInfo();
                    // Reads the name and value again through the getters; the result matches the
                    // checked locals.
                    info.title = filed.getName() + "：";
                    info.content = filed.getValue();
                    list.add(info);
                }
            }
        }

        // A collaborator row needs a name. The arrow is added only when the collaborator's id is
        // also present, so a named collaborator without an id still shows as plain text.
        if (data.getCollaborator() != null && !StringUtils.isEmpty(data.getCollaborator().getCollaborator_name())) {
            ExtraInfo info = new ExtraInfo();
            info.title = "联营商：";
            info.content = data.getCollaborator().getCollaborator_name();
            if (!StringUtils.isEmpty(data.getCollaborator().getCollaborator_id())) {
                info.arrow = true;
                info.arrowType = "union";
                info.arrowId = data.getCollaborator().getCollaborator_id();
            }
            list.add(info);
        }

        return list;
    }

    /**
     * Column rows keep the field name as the title with no colon appended, unlike the other
     * overloads.
     */
    public static List<ExtraInfo> getList(@Nullable List<NestedColumnsAdapter.ColumnItem> fild_data_new) {
        List<ExtraInfo> list = new ArrayList<>();
        if (!ListUtils.isEmpty(fild_data_new)) {
            for (NestedColumnsAdapter.ColumnItem filed : fild_data_new) {
                String name = filed.fieldName(), value = filed.fieldValue();
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
                    ExtraInfo info = new ExtraInfo();
                    info.title = name;
                    info.content =value;
                    list.add(info);
                }
            }
        }
        return list;
    }


    /**
     * Order rows come only from custom fields; there is no model or collaborator row here.
     */
    public static List<ExtraInfo> getList(GoodsOrder data) {
        List<ExtraInfo> list = new ArrayList<>();

        if (!ListUtils.isEmpty(data.getField_data())) {
            // Iterates by index and calls getField_data() again on each pass to fetch the element.
            for (int i = 0; i < data.getField_data().size(); i++) {
                GoodsItem.CustomFiled filed = data.getField_data().get(i);
                String name = filed.getName(), value = filed.getValue();
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
                    ExtraInfo info = new ExtraInfo();
                    info.title = name + "：";
                    info.content = value;
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Only custom fields with both a name and a value become rows, titled with the full-width
     * colon; a collaborator with a name follows them.
     */
    public static List<ExtraInfo> getList(NGoodsDetailResult.NGoodsDetailData data) {
        List<ExtraInfo> list = new ArrayList<>();

        List<GoodsDetail.FieldData> filedList = data.getField_data();
        if (!ListUtils.isEmpty(filedList)) {
            // Loops over a new getField_data() call rather than the checked filedList.
            for (GoodsDetail.FieldData filed : data.getField_data()) {
                String name = filed.getName(), value = filed.getValue();
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
                    ExtraInfo info = new ExtraInfo();
                    info.title = filed.getName() + "：";
                    info.content = filed.getValue();
                    list.add(info);
                }
            }
        }
        // Same collaborator rule as the goods overload: a name is required, and the arrow appears
        // only with an id.
        if (data.getCollaborator() != null && !StringUtils.isEmpty(data.getCollaborator().getCollaborator_name())) {
            ExtraInfo info = new ExtraInfo();
            info.title = "联营商：";
            info.content = data.getCollaborator().getCollaborator_name();
            if (!StringUtils.isEmpty(data.getCollaborator().getCollaborator_id())) {
                info.arrow = true;
                info.arrowType = "union";
                info.arrowId = data.getCollaborator().getCollaborator_id();
            }
            list.add(info);
        }

        return list;
    }
}
