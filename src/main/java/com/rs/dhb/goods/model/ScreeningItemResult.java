/*
 * Holds the filter choices of one response. ScreeningData groups lists of brands, topics,
 * collaborators, tags and goods types, each entry an id and name pair of strings. Tags and goods
 * types share the ScreeningTag shape, and Topic alone adds a mutable show flag. Every type is
 * plain getters and setters with no checks, so any list that was never set stays null.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * Top-level wrapper whose only field is the data payload.
 */
public class ScreeningItemResult {
    private ScreeningData data;

    public ScreeningData getData() {
        return data;
    }

    public void setData(ScreeningData data) {
        this.data = data;
    }

    /**
     * Each getter returns the stored list itself, so changes made through it alter this object's
     * contents.
     */
    public static class ScreeningData {
        private List<ScreenBrand> brand;
        private List<Topic> topic;
        private List<Collaborator> collaborator;
        /**
         * tags and goodsTypes use the same ScreeningTag type, so code that reads one list can read
         * the other.
         */
        private List<ScreeningTag> tags;
        private List<ScreeningTag> goodsTypes;

        public List<ScreenBrand> getBrand() {
            return brand;
        }

        public void setBrand(List<ScreenBrand> brand) {
            this.brand = brand;
        }

        public List<Topic> getTopic() {
            return topic;
        }

        public void setTopic(List<Topic> topic) {
            this.topic = topic;
        }

        public List<Collaborator> getCollaborator() {
            return collaborator;
        }

        public void setCollaborator(List<Collaborator> collaborator) {
            this.collaborator = collaborator;
        }

        public List<ScreeningTag> getTags() {
            return tags;
        }

        public void setTags(List<ScreeningTag> tags) {
            this.tags = tags;
        }

        public List<ScreeningTag> getGoodsTypes() {
            return goodsTypes;
        }

        public void setGoodsTypes(List<ScreeningTag> goodsTypes) {
            this.goodsTypes = goodsTypes;
        }
    }

    /**
     * Pairs collaborator_id with collaborator_name as plain strings, with no check that either is
     * set.
     */
    public static class Collaborator {
        private String collaborator_id;
        private String collaborator_name;

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }
    }

    /**
     * Pairs brand_id with brand_name as plain strings, with no check that either is set.
     */
    public static class ScreenBrand {
        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }

    /**
     * Shared by both the tags and goodsTypes lists of ScreeningData.
     */
    public static class ScreeningTag {
        private String tags_id;
        private String tags_name;

        public String getTags_id() {
            return tags_id;
        }

        public void setTags_id(String tags_id) {
            this.tags_id = tags_id;
        }

        public String getTags_name() {
            return tags_name;
        }

        public void setTags_name(String tags_name) {
            this.tags_name = tags_name;
        }
    }

    public static class Topic {
        private String topic_id;
        private String topic_name;
        /**
         * Starts false unless set. Topic is the only entry type here with a flag besides its id
         * and name.
         */
        private boolean show;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
