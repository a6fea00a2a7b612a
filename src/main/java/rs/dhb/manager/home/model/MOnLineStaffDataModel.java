/*
 * Wraps one page of staff items: data is a MOnLineStaffData, which extends PageDataSource and
 * carries the items in listsData, left null until set.
 */
package rs.dhb.manager.home.model;

import paging.PageDataSource;

import java.util.ArrayList;

public class MOnLineStaffDataModel {

    private MOnLineStaffData data;

    public MOnLineStaffData getData() {
        return data;
    }

    public void setData(MOnLineStaffData data) {
        this.data = data;
    }

    public class MOnLineStaffData extends PageDataSource {

        /**
         * Declared as ArrayList rather than List, so callers of the setter must supply that
         * concrete type.
         */
        private ArrayList<MOnLineStaffItemModel> listsData;

        public ArrayList<MOnLineStaffItemModel> getListsData() {
            return listsData;
        }

        public void setListsData(ArrayList<MOnLineStaffItemModel> listsData) {
            this.listsData = listsData;
        }
    }
}
