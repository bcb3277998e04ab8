package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * School of the register and personal screens. The index bar of the school list sorts and
 * groups by the name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolEntity implements IndexableEntity {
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

    @JsonIgnore
    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // The list keeps the pinyin itself; nothing here reads it.
    }
}
