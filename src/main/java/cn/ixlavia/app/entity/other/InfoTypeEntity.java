/*
 * Pairs a category id with its display name, both strings. The class declares no serialVersionUID,
 * so the JVM derives one from its shape, and adding or renaming fields can make older cached
 * copies unreadable.
 */
package cn.ixlavia.app.entity.other;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Information category tab. Cached whole through CacheUtil, so it is serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoTypeEntity implements Serializable {
    private String id;
    private String name;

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
}
