package me.yokeyword.indexablerv;

/**
 * Stand-in for IndexableRecyclerView (not served): an item of an indexed list. The list sorts
 * and groups items by the field given here and hands back its Latin spelling.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
