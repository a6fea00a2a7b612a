/*
 * One selectable entry in the side filter, made of an id, a name and a chosen flag.
 */
package rs.dhb.manager.goods.model;

/**
 * 侧滑筛选中的一项
 */
public class SideSlipBean {
    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * This is the only constructor, so every instance is built with all three values. There is no
     * no-argument form.
     */
    public SideSlipBean(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
