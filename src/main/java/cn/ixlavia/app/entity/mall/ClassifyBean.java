/*
 * Maps one category from JSON, with an int id, a display name and an image path, ignoring keys it
 * does not know; a missing id reads as 0.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Goods category of the left column.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassifyBean {
    private int id;
    private String categoryName;
    private String imgPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
