/*
 * Bottom-sheet dialog where a shopper picks one option per specification group and a quantity for
 * a goods item, then either adds it to the cart or buys it at once. The constructor sizes the
 * window and loads the goods through getGoods when shop_type is "1", and through getSeckillInfo
 * otherwise, filling the adapter and a per-group selection array. Each selection callback reaches
 * onSelected, which rebuilds the chosen id and label strings, looks up the matching product and
 * updates price, stock and the isOk flag. The confirm button depends on that state: for JOIN_TYPE
 * it posts to the cart, and otherwise it hands the static resList to ConfirmOrderActivity.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.ConfirmOrderActivity;
import cn.ixlavia.app.entity.SpecEntity;
import cn.ixlavia.app.entity.mall.GoodsBean;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.GoodsPropertyDetailHolder;
import cn.ixlavia.app.holder.GoodsPropertyHolder;
import cn.ixlavia.app.utils.PriceUtil;
import cn.ixlavia.app.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDialog extends Dialog implements View.OnClickListener, GoodsPropertyHolder.OnSelectedSthListener, GoodsPropertyDetailHolder.OnSelectedSthListener {
    /**
     * Shared by all instances. Each direct purchase clears it and adds exactly one item before
     * passing it to ConfirmOrderActivity.
     */
    public static List<ShoppingCaetBean> resList = new ArrayList<>();

    /**
     * Values for the constructor's type argument. With JOIN_TYPE the confirm button adds to the
     * cart, and any other value buys directly. ONCE_TYPE also turns on the seckill price check in
     * onSelected.
     */
    public static final String ONCE_TYPE = "1";
    public static final String JOIN_TYPE = "2";
    private TextView mName;
    private EditText mCount;
    private TextView mPirce;
    private ImageView mClose;
    private ImageView mReduce;
    private ImageView mAdd;
    private RoundImageView mPic;
    private String name;
    private String spece;
    private String price;
    /**
     * Stock of the last matched product. It caps the quantity on the add button and blocks
     * confirmation when it is 0.
     */
    private int stock;
    private TextView mInventory;
    private ImageView mBtnClose;
    private Button mBtnTel;
    private String jsonListStr;
    List<GoodsBean.SpecificationsBean> specificationsBeanList = new ArrayList<>();
    List<GoodsBean.SpecificationsBean> specificationsBeanLists = new ArrayList<>();
    List<GoodsBean.ProductsBean> productsBeans = new ArrayList<>();
    /**
     * Chosen quantity. The add and reduce buttons keep it between 1 and stock, and every selection
     * resets it to 1.
     */
    private int num = 1;
    /**
     * True only when every displayed group has a choice and at least one product matched. Confirm,
     * add and reduce all require it.
     */
    private boolean isOk = false;
    /**
     * Number of groups that have a choice. onSelected counts it and compares it with
     * xPositions.length.
     */
    private int clickSize = 0;


    /* 商品属性*/
    private RecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaper;
    private XRecyclerViewAdapter mAdaper1;

    private Button mOk;
    private String type;
    private String shopId;
    /**
     * Chosen child position for each displayed group, or -1 while that group has no choice. It is
     * sized when the goods data arrives.
     */
    private int[] xPositions;
    private int productId;
    private GoodsBean info;
    private int goodsId;
    private Context mContext;
    /**
     * "1" loads normal goods data and buys by productId; any other value loads seckill data and
     * buys by the seckill id. In ONCE_TYPE, onSelected rewrites it after each match.
     */
    private String shop_type;
    private String skid;
    /**
     * Seckill only: the option shown in each displayed group, in display order. Null otherwise.
     */
    private List<GoodsBean.SpecificationsBean.OptionsBean> shownOptions;

    private final Activity activity;

    public GoodsDialog(Activity mContext, String type, String Id,String shop_type) {
        super(mContext);
        this.type = type;
        this.shopId = Id;
        this.mContext = mContext;
        this.activity = mContext;
        this.shop_type = shop_type;
        setContentView(R.layout.dialog_goods);
        setLayout();
        initView();
    }

    /**
     * 布局
     */
    private void setLayout() {
        // Anchors the window to the bottom at full width with no decor padding, so it shows as a
        // sheet. The keyboard stays hidden when the dialog opens.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_oval_white_r10_10_0_0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mClose = findViewById(R.id.btn_close);
        mOk = findViewById(R.id.btn_ok);
        //详细信息
        mName = findViewById(R.id.tv_name);
        mCount = findViewById(R.id.et_Count);
        mInventory = findViewById(R.id.tv_inventory);
        mReduce = findViewById(R.id.tv_Reduce);
        mAdd = findViewById(R.id.tv_Add);
        mPic = findViewById(R.id.iv_image);
        mPirce = findViewById(R.id.tv_price);
        mBtnClose = findViewById(R.id.btn_close);
        mReduce.setOnClickListener(this);
        mCount.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mAdaper = new XRecyclerViewAdapter();
        mAdaper1 = new XRecyclerViewAdapter();

        mAdaper.bindHolder(new GoodsPropertyHolder().setOnSelectedSthListener(this));
        mAdaper.bindHolder(new GoodsPropertyDetailHolder().setOnSelectedSthListener(this));
        mOk.setOnClickListener(this);
        mAdaper.setShowDefault(false);
        mRecyclerView.setAdapter(mAdaper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBtnClose.setOnClickListener(this);
        //商品呢信息
        if (shop_type.equals("1")){
            BaseApi.request(BaseApi.createApi(MApi.class).getGoods(shopId,X.user().getUid()), new ObserverPack<CommonEntity<GoodsBean>>() {
                @Override
                public void onNext(CommonEntity<GoodsBean> entity) {
                    info = entity.getData();
                    Glide.with(getContext()).load(info.getGoodsLogo()).into(mPic);
                    skid = info.getSkId();
                    // Pairs specifications with products by the same index while products still
                    // has entries.
                    for (int i = 0; i < info.getSpecifications().size(); i++) {
                        specificationsBeanList.add(info.getSpecifications().get(i));
                        if (i < info.getProducts().size()) {
                            productsBeans.add(info.getProducts().get(i));
                        }
                    }
                    // One slot per specification group, each set to -1 so that no group counts as
                    // chosen yet.
                    xPositions = new int[specificationsBeanList.size()];
                    Arrays.fill(xPositions, -1);
                    goodsId = info.getId();

                    mAdaper.setData(0, specificationsBeanList);
                }
            }, false);
        }else{
            BaseApi.request(BaseApi.createApi(MApi.class).getSeckillInfo(shopId,X.user().getUid()), new ObserverPack<CommonEntity<GoodsBean>>() {
                @Override
                public void onNext(CommonEntity<GoodsBean> entity) {
                    info = entity.getData();
                    Glide.with(getContext()).load(info.getGoodsLogo()).into(mPic);
                    // Finds the seckill product by comparing ids as strings and keeps its
                    // comma-separated sku ids. If several products match, the last one wins.
                    String s = ""+info.getSkProductId();
                    String ids=null;
                    for (int i = 0; i < info.getProducts().size(); i++) {
                        if (s.equals(""+info.getProducts().get(i).getId())){
                            ids= info.getProducts().get(i).getSkuIds();
                        }
                    }
                    specificationsBeanLists = new ArrayList<>();
                    shownOptions = new ArrayList<>();
                    List<SpecEntity> specificationsBeanList1 = new ArrayList<>();
                    // For each sku id, searches every group's options. A hit yields a one-option
                    // SpecEntity for display and also records its group and option at the same
                    // index, so position i in the adapter, specificationsBeanLists and
                    // shownOptions all describe the same row. Example: ids "7,12", where 7 is Red
                    // under Color and 12 is M under Size, give two rows, Color[Red] and Size[M].
                    String[] idsList=ids.split(",");
                    for (int i = 0; i < idsList.length; i++) {
                        for (int i1 = 0; i1 < info.getSpecifications().size(); i1++) {
                            for (int i2 = 0; i2 < info.getSpecifications().get(i1).getOptions().size(); i2++) {
                                if (idsList[i].equals(""+info.getSpecifications().get(i1).getOptions().get(i2).getId())){
                                    SpecEntity bean = new SpecEntity();
                                    bean.setName(info.getSpecifications().get(i1).getName());
                                    List<GoodsBean.SpecificationsBean.OptionsBean> list = new ArrayList<>();
                                    list.add(info.getSpecifications().get(i1).getOptions().get(i2));
                                    bean.setOptions(list);
                                    specificationsBeanList1.add(bean);
                                    specificationsBeanLists.add(info.getSpecifications().get(i1));
                                    shownOptions.add(info.getSpecifications().get(i1).getOptions().get(i2));
                                }
                            }
                        }
                    }
                    skid = info.getSkId();
                    // Sized by the displayed rows rather than by all groups, because only the
                    // seckill product's options are shown.
                    xPositions = new int[specificationsBeanList1.size()];
                    Arrays.fill(xPositions, -1);
                    goodsId = info.getId();
                    mAdaper.setData(1, specificationsBeanList1);
                }
            }, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                GoodsDialog.this.dismiss();
                break;
            case R.id.btn_ok:
                // Confirmation needs a full selection that matched a product, and that product
                // must have non-zero stock.
                if (!isOk) {
                    XToastUtil.showToast("请选择规格!");
                    return;
                }
                if (stock == 0) {
                    XToastUtil.showToast("商品已售完");
                    return;
                } else {
                    // Adding to the cart sends goodsId, the quantity, productId and the label
                    // string. On success it posts an AddressEvent tagged "goodsdialog" and closes
                    // the dialog.
                    if (type.equals(JOIN_TYPE)) {
                        BaseApi.request(BaseApi.createApi(MApi.class).getAddshoppingcart(goodsId,
                                num, productId, name, X.user().getUid()),
                                new ObserverPack<CommonEntity>() {
                                    @Override
                                    public void onNext(CommonEntity entity) {
                                        XToastUtil.showToast("添加成功");
                                        EventBus.getDefault().post(new AddressEvent("goodsdialog"));
                                        GoodsDialog.this.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        XToastUtil.showError(e.getMessage());
                                    }
                                });
                    } else {
                        //直接购物
                        getsStrLits();
                        //普通购物

                        if (shop_type.equals("1")){
                            resList.clear();
                            ShoppingCaetBean resListBean = new ShoppingCaetBean(productId, name, jsonListStr, info.getGoodsName(), info.getGoodsLogo(),
                                    num, Double.parseDouble(price));
                            Log.e("jsonlist", String.valueOf(resListBean));
                            resList.add(resListBean);
                            ConfirmOrderActivity.startAction((Activity) mContext, false, resList, "1",shop_type);
                            dismiss();
                        }else {
                            resList.clear();
                            //秒杀商品
                            ShoppingCaetBean resListBean = new ShoppingCaetBean(Integer.parseInt(info.getSkId()), name, jsonListStr, info.getGoodsName(), info.getGoodsLogo(),
                                    num, Double.parseDouble(price));
                            Log.e("jsonlist", String.valueOf(resListBean));
                            resList.add(resListBean);
                            ConfirmOrderActivity.startAction((Activity) mContext, false, resList, "1",shop_type);
                            dismiss();
                        }

                    }
                }
                break;
            case R.id.tv_Add:
                if (!isOk) {
                    XToastUtil.showToast("请选择规格!");
                    return;
                }
                // The equality check works because num starts at 1 and rises one step at a time,
                // so it stops exactly at stock.
                if (num == stock){
                    XToastUtil.showToast("库存不足!");
                    return;
                }
                ++num;
                mCount.setText(num + "");

                break;
            case R.id.tv_Reduce:
                if (!isOk) {
                    XToastUtil.showToast("请选择规格!");
                    return;
                }
                // The quantity never drops below 1.
                if (num == 1)return;
                --num;
                mCount.setText(num + "");
                break;
        }
    }

    private String addCount(String num) {
        Integer integer = Integer.valueOf(num);
        ++integer;
        return integer + "";
    }

    private String reduceCount(String num) {
        Integer integer = Integer.valueOf(num);
        if (integer > 1) {
            --integer;
        }
        return integer + "";
    }

    /**
     * 商品属性
     *
     * @param pP 组位置
     * @param cP 孩子位置
     */
    @Override
    public void onSelected(int pP, int cP) {
        // Every selection resets quantity and readiness, then recomputes them from the whole
        // xPositions array rather than only the changed group.
        num = 1;
        clickSize = 0;
        isOk = false;
        mCount.setText(num + "");
        xPositions[pP] = cP;

        StringBuffer spaceBuffer = new StringBuffer();
        StringBuffer idBuffer = new StringBuffer();
        for (int i = 0; i < xPositions.length; i++) {
            if (xPositions[i] > -1) {
                // In seckill mode each row has a single option, so the row's group and option come
                // from the lists built at load time and the child position is ignored. Otherwise
                // the option is taken from the group at the chosen position.
                GoodsBean.SpecificationsBean group = shownOptions != null ? specificationsBeanLists.get(i) : info.getSpecifications().get(i);
                GoodsBean.SpecificationsBean.OptionsBean option = shownOptions != null ? shownOptions.get(i) : group.getOptions().get(xPositions[i]);
                spaceBuffer.append(option.getId()+"");
                spaceBuffer.append(",");
                // The label joins the group name and option name with no separator between them.
                idBuffer.append(group.getName()+option.getName());
                idBuffer.append(",");
                clickSize=clickSize+1;
            }
        }
        spece = spaceBuffer.toString();
        name = idBuffer.toString();

        // Drops the trailing commas. Example: Color→Red (id 11) and Size→M (id 22) give spece
        // "11,22" and name "ColorRed,SizeM".
        name = name.substring(0, name.length() - 1);
        spece = spece.substring(0, spece.length() - 1);
        // A product matches when its skuIds contains every id in spece. The loop does not break,
        // so the last match sets productId, price and stock.
        for (int i = 0; i < info.getProducts().size(); i++) {
            if (containsAllIds(info.getProducts().get(i).getSkuIds(), spece)){
                productId = info.getProducts().get(i).getId();
                price = PriceUtil.doubleToString(info.getProducts().get(i).getPrice());
                stock = info.getProducts().get(i).getStock();
                // Outside ONCE_TYPE, the product's own stock and price are shown.
                if (!type.equals(ONCE_TYPE)){
                    mInventory.setText("库存 " + stock);
                    mPirce.setText("¥" + price);
                }else {
                    // When the matched product is the seckill product, the seckill price replaces
                    // the product price and shop_type switches to "2", so confirmation buys
                    // through the seckill id. The quantity buttons are hidden and the seckill
                    // goods count is shown. Any other product switches back to normal buying.
                    if (productId==info.getSkProductId()){
                        price = PriceUtil.doubleToString(info.getSkSeckillPrice());
                        mPirce.setText("¥"+price);
                        shop_type = "2";
                        mAdd.setVisibility(View.GONE);
                        mReduce.setVisibility(View.GONE);
                        mInventory.setText("库存 " + info.getSkGoodsNumber());
                    }else{
                        shop_type = "1";
                        mInventory.setText("库存 " + stock);
                        mPirce.setText("¥" + price);
                        mAdd.setVisibility(View.VISIBLE);
                        mReduce.setVisibility(View.VISIBLE);
                    }
                }

                mName.setText("已选:" + name);
                // With only some groups chosen, products still match on the partial ids and update
                // the display, but isOk stays false. Example: choosing only Color out of two
                // groups gives clickSize 1, so confirm stays blocked.
                if (clickSize==xPositions.length){
                    isOk = true;
                }
            }
        }
        Log.e(",,,", spaceBuffer.toString());
        Log.e("select sth", "pP:" + pP + ", cp:" + cP);
    }

    /**
     * Splits both strings on commas and checks set inclusion, so order does not matter: skuIds
     * "22,11" contains ids "11,22".
     */
    private static boolean containsAllIds(String skuIds, String ids) {
        List<String> all = Arrays.asList(skuIds.split(","));
        return all.containsAll(Arrays.asList(ids.split(",")));
    }

    /**
     * Wraps productId, quantity and label in a JSON array string with one element. Example:
     * productId 5 and num 2 give one object holding 5, 2 and the specificationName.
     */
    public void getsStrLits() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("goodsNum", num);
            jsonObject.put("specificationName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonListStr = String.valueOf("[" + jsonObject + "]");
    }
}
