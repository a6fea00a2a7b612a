/*
 * Wraps a list of AddressModel entries in the code, message and data envelope, where data holds
 * only the list. No field has a default, so data and list stay null until set.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.me.bean.AddressModel;
import java.util.ArrayList;

/**
 * 常用地址列表
 */
public class CommonAddrListBean {
    private String code;
    private String message;
    private CommonAddrListData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CommonAddrListData getData() {
        return data;
    }

    public void setData(CommonAddrListData data) {
        this.data = data;
    }

    public static class CommonAddrListData {
        /**
         * Declared as ArrayList, so callers get that concrete type without casting.
         */
        private ArrayList<AddressModel> list;

        public ArrayList<AddressModel> getList() {
            return list;
        }

        public void setList(ArrayList<AddressModel> list) {
            this.list = list;
        }
    }
}
