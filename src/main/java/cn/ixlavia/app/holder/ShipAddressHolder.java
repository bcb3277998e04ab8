/*
 * Renders one saved shipping address with four click targets and sends each tap to a different
 * place. The constructor hands the framework's OnEventListener to the superclass and stores the
 * adapter; a separate onPositonListener is attached afterwards through the chainable setListener.
 * Tapping the default control goes to the framework listener, and tapping the info area goes to
 * onPositonListener. Edit opens the address form prefilled from the bound AddressBean. Delete
 * calls the server and, on success, removes the row and posts an AddressEvent.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.user.AddAddressActivity;
import cn.ixlavia.app.entity.mall.AddressBean;
import cn.ixlavia.app.event.AddressEvent;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

/**
 * 收货地址
 */
public class ShipAddressHolder extends IViewHolder {

    /**
     * Receives the adapter position when the address info area is tapped. It stays null until
     * setListener is called, and until then those taps do nothing.
     */
    private onPositonListener listener;
    public ShipAddressHolder(XRecyclerViewAdapter adapter, OnEventListener listener) {
        super(listener);
        // Keeps the caller's adapter in the holder's inherited adapter field.
        this.adapter = adapter;
    }


    public ShipAddressHolder setListener(onPositonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.holder_ship_address;
    }

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    /**
     * Callback for picking an address; the int is the adapter position of the tapped row.
     */
    public interface onPositonListener{
        void onPositon(int positon);
    }

    public class ViewHolder extends XViewHolder<AddressBean> {

        private TextView mTvDelete;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvAddress;
        private TextView mTvDefault;
        private TextView mCbDefault;
        private TextView mBtnEdit;
        private RelativeLayout mRlfInfo;
        public ViewHolder(View v, XRecyclerViewAdapter adapter) {
            super(v, adapter);
        }

        @Override
        protected void initView(View convertView) {
            mTvDelete = findViewById(R.id.tv_delete);
            mTvName  = findViewById(R.id.tv_name);
            mTvPhone = findViewById(R.id.tv_phone);
            mTvAddress  = findViewById(R.id.tv_address);
            mTvDefault = findViewById(R.id.tv_default);
            mCbDefault = findViewById(R.id.tv_address_default);
            mBtnEdit = findViewById(R.id.btn_edit);
            mRlfInfo = findViewById(R.id.rl_info);

            mRlfInfo.setOnClickListener(this);
            mBtnEdit.setOnClickListener(this);
            mCbDefault.setOnClickListener(this);
            mTvDelete.setOnClickListener(this);
        }

        @Override
        protected void onBindData(AddressBean itemData) {
            mTvName.setText(itemData.getConsignee());
            mTvPhone.setText(itemData.getTel());
            mTvAddress.setText(itemData.getAreaName()+itemData.getAddress());
            // Only the value 1 marks the default. The else branch is needed because row views are
            // recycled, so a row that once showed the default address would otherwise stay
            // selected for the next item bound to it.
            if (itemData.getIsDefault()==1){
                mCbDefault.setSelected(true);
            }else {
                mCbDefault.setSelected(false);
            }
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()){
                case R.id.tv_address_default://设置为默认
                    if (onEventListener != null) {
                        // The holder does not change the default itself; it only passes the
                        // adapter and current position to the framework listener.
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // row is being removed.
                        onEventListener.onItemClickListener(adapter, getAdapterPosition());
                    }
                    break;
                case R.id.btn_edit://跳转修改收货地址
                    AddAddressActivity.startAction((Activity) mContext, false,
                            itemData.getAddress(),itemData.getAreaName(),itemData.getConsignee(),String.valueOf(itemData.getId()),
                            String.valueOf(itemData.getIsDefault()),itemData.getTel(),itemData.getPostalCode(),"1");
                    break;
                case R.id.tv_delete://删除
                    // The row is removed only in onNext, after the server accepts the delete. On
                    // error the message is shown and the list is left as it was.
                    BaseApi.request(BaseApi.createApi(MApi.class).getDelAddAddress(itemData.getId()), new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity entity) {
                            XToastUtil.showToast("已删除");
                            remove();
                            // Posted after remove, so subscribers to AddressEvent see the list as
                            // it is after the deletion.
                            EventBus.getDefault().post(new AddressEvent("default"));
                        }
                        @Override
                        public void onError(Throwable e) {
                            XToastUtil.showError(e.getMessage());
                        }
                    });
                    break;
                case R.id.rl_info://选择地址，回调地址
                    if (listener != null) {
                        listener.onPositon(getAdapterPosition());
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
