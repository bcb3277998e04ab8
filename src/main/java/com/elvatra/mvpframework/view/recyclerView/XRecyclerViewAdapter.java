/*
 * Keeps items per type in a TreeMap, so ascending keys give the display order, and exposes them as
 * one flat list through items, which maps a flat index to a type and a position inside it. The
 * type key doubles as the index into holders when views are created, unless the item reports its
 * own type. A state field feeds the single default row: it starts at the loading marker, setData
 * clears it to null, onError stores the error and onRefresh puts the marker back. addData and
 * remove notify only the affected range, except when the default row appears or goes away, which
 * needs a full refresh.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adapter of holders bound in order (bindHolder): the first is type 0, the next type 1, and so on.
 * Data is kept per type (setData(type, ...)) and shown in type order; an item that is an
 * IRecyclerDataType picks its own holder. With no items the default holder shows the load state:
 * loading until data or an error arrives, then "no data" or the error.
 */
public class XRecyclerViewAdapter extends RecyclerView.Adapter<XViewHolder> {
    /**
     * -1 lies below every holder index, so the default row's type cannot collide with a bound
     * holder's index.
     */
    private static final int TYPE_DEFAULT = -1;
    /**
     * A marker state that means loading; it is set at construction and by onRefresh, and setData
     * or onError replace it.
     */
    private static final Throwable FIRST_LOAD = new Throwable("isFirst");

    private final List<IViewHolder> holders = new ArrayList<>();
    /**
     * A TreeMap keeps types in ascending key order, which is the display order: type 0's items
     * come before type 1's whatever order setData was called in.
     */
    private final TreeMap<Integer, List<Object>> sections = new TreeMap<>();
    private IViewHolder defaultHolder = new DefaultHolder();
    private boolean showDefault = true;
    /**
     * Read only while the default row is shown, as the value that row is bound with.
     */
    private Throwable state = FIRST_LOAD;
    private OnRefreshListener onRefreshListener;

    /**
     * All items in display order, as the ArrayList callers take it (getData); reading and changing
     * it goes through to the adapter's data per type.
     */
    private final List<Object> data = new ArrayList<Object>() {
        @Override
        public Object get(int index) {
            // The overrides here forward to items and never touch this ArrayList's own storage.
            // The items field is declared below, but it is read only when a method runs, after the
            // adapter's fields are all set.
            return items.get(index);
        }

        @Override
        public Object set(int index, Object element) {
            return items.set(index, element);
        }

        @Override
        public void add(int index, Object element) {
            items.add(index, element);
        }

        @Override
        public boolean add(Object element) {
            // Appending at size() takes items.add's end case, which puts the element into the
            // highest type.
            items.add(items.size(), element);
            return true;
        }

        @Override
        public Object remove(int index) {
            return items.remove(index);
        }

        @Override
        public boolean remove(Object o) {
            return items.remove(o);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        @Override
        public int indexOf(Object o) {
            return items.indexOf(o);
        }

        @Override
        public boolean contains(Object o) {
            return items.contains(o);
        }

        @Override
        public java.util.Iterator<Object> iterator() {
            return items.iterator();
        }

        @Override
        public java.util.ListIterator<Object> listIterator(int index) {
            return items.listIterator(index);
        }

        @Override
        public java.util.ListIterator<Object> listIterator() {
            return items.listIterator();
        }

        @Override
        public Object[] toArray() {
            return items.toArray();
        }

        @Override
        public <T> T[] toArray(T[] a) {
            return items.toArray(a);
        }

        @Override
        public List<Object> subList(int fromIndex, int toIndex) {
            return items.subList(fromIndex, toIndex);
        }

        @Override
        public void clear() {
            items.clear();
        }
    };

    /**
     * A read-write view over sections: the size is the sum of all type lists, and each index is
     * mapped with section and offset.
     */
    private final List<Object> items = new AbstractList<Object>() {
        @Override
        public Object get(int index) {
            Map.Entry<Integer, List<Object>> section = section(index);
            // For example, with type 0 holding [a, b] and type 1 holding [c], index 2 maps to type
            // 1 at 2 - offset(1) = 0, giving c.
            return section.getValue().get(index - offset(section.getKey()));
        }

        @Override
        public Object set(int index, Object element) {
            Map.Entry<Integer, List<Object>> section = section(index);
            return section.getValue().set(index - offset(section.getKey()), element);
        }

        /** Inserts into the type that holds the index (the last type at the end). */
        @Override
        public void add(int index, Object element) {
            // With no types yet, type 0 is created so there is a list to insert into.
            if (sections.isEmpty()) {
                sections.put(0, new ArrayList<>());
            }
            // An index on a boundary goes to the start of the later type: with [a, b] in type 0
            // and [c] in type 1, add(2, x) makes type 1 [x, c], while add(3, y) appends to make it
            // [c, y].
            Map.Entry<Integer, List<Object>> section = index < size() ? section(index) : sections.lastEntry();
            section.getValue().add(index - offset(section.getKey()), element);
        }

        @Override
        public Object remove(int index) {
            Map.Entry<Integer, List<Object>> section = section(index);
            return section.getValue().remove(index - offset(section.getKey()));
        }

        @Override
        public int size() {
            // Recomputed on every call by walking all types.
            int size = 0;
            for (List<Object> list : sections.values()) {
                size += list.size();
            }
            return size;
        }
    };

    /**
     * Walks the types in ascending order with a running start until the index falls inside one;
     * empty types are passed over because no index is below start + 0.
     */
    private Map.Entry<Integer, List<Object>> section(int index) {
        int start = 0;
        for (Map.Entry<Integer, List<Object>> entry : sections.entrySet()) {
            if (index < start + entry.getValue().size()) {
                return entry;
            }
            start += entry.getValue().size();
        }
        // An index at or past the total size ends here; data.size() in the message is that same
        // total.
        throw new IndexOutOfBoundsException("index " + index + ", size " + data.size());
    }

    private int offset(int type) {
        int start = 0;
        // headMap(type) holds only strictly smaller keys, so the offset counts the items of all
        // earlier types: type 1 after two type-0 items starts at 2.
        for (Map.Entry<Integer, List<Object>> entry : sections.headMap(type).entrySet()) {
            start += entry.getValue().size();
        }
        return start;
    }

    /**
     * The binding order must match the type keys used with setData, since onCreateViewHolder looks
     * a holder up by using the type as a list index.
     */
    public void bindHolder(IViewHolder holder) {
        holders.add(holder);
    }

    public void setDefaultHolder(IViewHolder holder) {
        this.defaultHolder = holder;
    }

    public void setShowDefault(boolean showDefault) {
        this.showDefault = showDefault;
        // A full refresh is needed because an empty adapter's count switches between 0 and 1 with
        // this flag.
        notifyDataSetChanged();
    }

    public void setData(List list) {
        setData(0, list);
    }

    /**
     * Replaces the items of one type: a list, a single item, or null for none.
     */
    public void setData(int type, Object items) {
        // The items are copied into a fresh list, so later changes to the caller's list do not
        // reach the adapter; an empty list or null still creates the type.
        List<Object> list = new ArrayList<>();
        if (items instanceof List) {
            list.addAll((List) items);
        } else if (items != null) {
            list.add(items);
        }
        sections.put(type, list);
        // Clearing state makes an empty result show as no data rather than as loading.
        state = null;
        notifyDataSetChanged();
    }

    /**
     * Adds items after those of the given type.
     */
    public void addData(int type, List items) {
        List<Object> list = sections.get(type);
        if (list == null) {
            setData(type, items);
            return;
        }
        // start is taken before the add: with 3 items of type 0 and 2 of type 1, adding 2 to type
        // 0 inserts at 3 and 4, and type 1's items move to 5 and 6.
        int start = offset(type) + list.size();
        // Read before addAll: if the default row was showing, its single row is replaced by items,
        // which a range insert cannot express, so a full refresh is sent.
        boolean wasDefault = isDefaultShown();
        list.addAll(items);
        if (wasDefault) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * Returns the forwarding list, so changes made through it alter the adapter's data but send no
     * notification.
     */
    public List getData() {
        return data;
    }

    public void remove(int position) {
        // Out-of-range positions are ignored rather than thrown.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        // When the last item goes, the default row takes its place, so a full refresh is sent
        // instead of a removal.
        if (data.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    /**
     * Shows the error in the default row (when there are no items).
     */
    public void onError(Throwable throwable) {
        // The error is kept even while items exist; it shows only once the list is empty.
        state = throwable;
        notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Reload asked for by the default row: back to the loading state, then the listener.
     */
    public void onRefresh() {
        // Without a listener nothing happens, and the row keeps its error or no-data state.
        if (onRefreshListener != null) {
            state = FIRST_LOAD;
            // The loading state is shown before the listener starts the reload.
            notifyDataSetChanged();
            onRefreshListener.onRefresh();
        }
    }

    private boolean isDefaultShown() {
        // Any item at all hides the default row, whatever state holds; with showDefault false or
        // no default holder, an empty adapter has zero rows.
        return showDefault && defaultHolder != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return isDefaultShown() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isDefaultShown()) {
            return TYPE_DEFAULT;
        }
        // An item's own type wins over its section, and that type is then used as an index into
        // holders.
        Object item = data.get(position);
        if (item instanceof IRecyclerDataType) {
            return ((IRecyclerDataType) item).getItemViewType();
        }
        // Otherwise the row's type is the key the item is stored under.
        return section(position).getKey();
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type with no holder bound at that index makes holders.get throw.
        IViewHolder holder = viewType == TYPE_DEFAULT ? defaultHolder : holders.get(viewType);
        return holder.create(parent, this);
    }

    @Override
    public void onBindViewHolder(XViewHolder holder, int position) {
        // The default row is bound with state (the loading marker, null or an error); other rows
        // are bound with their item.
        holder.onBindItemData(isDefaultShown() ? state : data.get(position));
    }

    /**
     * On a grid, a holder with span n takes n cells of a row (at most the whole row); the default row
     * takes a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The manager is checked once, on attach, so a grid manager must be in place before the
        // adapter is set for spans to apply; XRecyclerView sets a LinearLayoutManager before its
        // adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // The default row, and any type with no bound holder, such as one an item
                    // reports, takes the whole row.
                    if (type == TYPE_DEFAULT || type >= holders.size()) {
                        return grid.getSpanCount();
                    }
                    // Clamped to 1 through spanCount: with 3 columns a span of 2 stays 2, 5
                    // becomes 3 and 0 becomes 1.
                    return Math.max(1, Math.min(grid.getSpanCount(), holders.get(type).getSpan()));
                }
            });
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
