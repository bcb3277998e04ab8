/*
 * Sticker element with a name, image and attachment, read from JSON with unknown keys ignored; it
 * carries data only.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Sticker element: name, image and attachment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElementEntity {
    private String name;
    private String image;
    private String attach;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
