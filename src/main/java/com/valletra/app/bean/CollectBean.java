package com.valletra.app.bean;

/**
 * One collected mall item: collectType "Brand" or "Patent", collectId the item's id, id the
 * collection record that cancelling names.
 */
public class CollectBean {

    private String id;
    private String collectId;
    private String collectType;
    private String name;
    private String price;
    private String imgUrl;
    /**
     * The group it was listed in; set by the screen, not sent by the server.
     */
    private transient String groupName;

    public String getId() {
        return id;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getCollectType() {
        return collectType;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
