package cn.ixlavia.app.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The goods image row of an order line (OrderHolder): a read-only ImageRecyclerView built in code.
 */
public class OrderImageRecyclerView extends ImageRecyclerView {

    public OrderImageRecyclerView(@NonNull Context context) {
        super(context);
    }
}
