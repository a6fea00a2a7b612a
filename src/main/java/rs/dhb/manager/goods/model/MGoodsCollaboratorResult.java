/*
 * Collaborator list reply: code and message strings, with data as a flat list of
 * collaborator_id/collaborator_name pairs instead of a wrapper object.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 协作商（筛选用）
 */
public class MGoodsCollaboratorResult {
    private String code;
    private String message;
    /**
     * Null when the reply has no data; no empty default is set.
     */
    private List<MGoodsCollaborator> data;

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

    public List<MGoodsCollaborator> getData() {
        return data;
    }

    public void setData(List<MGoodsCollaborator> data) {
        this.data = data;
    }

    public static class MGoodsCollaborator {
        public String collaborator_id;
        public String collaborator_name;
    }
}
