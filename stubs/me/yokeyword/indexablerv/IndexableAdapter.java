/*
 * setDatas rebuilds the single rows list, and the item count, view types, holder creation and
 * binding all read from it, so each adapter position holds either a title String or an Entry. It
 * also writes each entity's Latin spelling back through setFieldPinyinIndexBy. Items sort by first
 * letter with "#" last, then by full spelling. A content click looks up its row again by the
 * current adapter position and reports the entry's index in the list given to setDatas.
 */
package me.yokeyword.indexablerv;

import android.icu.text.Transliterator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for IndexableRecyclerView's adapter (not served). setDatas spells each item's index
 * field in Latin letters (Chinese through the platform's Han-Latin transliterator), sorts the
 * items by that spelling, and puts a title row with the first letter ("#" for anything else)
 * before each letter's items.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private static Transliterator sToLatin;

    /**
     * Title rows hold a String, item rows an Entry.
     */
    private final List<Object> rows = new ArrayList<>();

    private OnItemContentClickListener<T> onItemContentClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        List<Entry<T>> entries = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T entity = datas.get(i);
            String latin = toLatin(entity.getFieldIndexBy());
            entity.setFieldPinyinIndexBy(latin);
            entries.add(new Entry<>(entity, i, latin));
        }
        Collections.sort(entries, new Comparator<Entry<T>>() {
            @Override
            public int compare(Entry<T> a, Entry<T> b) {
                int byLetter = letterKey(a.letter).compareTo(letterKey(b.letter));
                return byLetter != 0 ? byLetter : a.latin.compareTo(b.latin);
            }
        });
        rows.clear();
        String letter = null;
        for (Entry<T> entry : entries) {
            if (!entry.letter.equals(letter)) {
                letter = entry.letter;
                rows.add(letter);
            }
            rows.add(entry);
        }
        notifyDataSetChanged();
    }

    private static String letterKey(String letter) {
        // "#" after the letters
        return "#".equals(letter) ? "~" : letter;
    }

    private static synchronized String toLatin(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (sToLatin == null) {
                sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
            }
            return sToLatin.transliterate(text).trim();
        }
        // Below Android 10 nothing is transliterated, so a Chinese name keeps a non-Latin first
        // character and files under "#", whereas the library spells it in pinyin on any version.
        return text.trim().toUpperCase(Locale.ROOT);
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.onItemContentClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            onBindTitleViewHolder(holder, (String) row);
            return;
        }
        onBindContentViewHolder(holder, ((Entry<T>) row).entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (onItemContentClickListener != null && current != RecyclerView.NO_POSITION) {
                    Entry<T> entry = (Entry<T>) rows.get(current);
                    onItemContentClickListener.onItemClick(v, entry.originalPosition, current, entry.entity);
                }
            }
        });
    }

    private static class Entry<T> {
        final T entity;
        final int originalPosition;
        final String latin;
        final String letter;

        Entry(T entity, int originalPosition, String latin) {
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.latin = latin;
            char first = latin.isEmpty() ? '#' : latin.charAt(0);
            this.letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        }
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the item's index in the list given to setDatas
         * @param currentPosition  its row in the shown list
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
