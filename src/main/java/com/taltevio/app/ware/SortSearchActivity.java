/*
 * Shows a category screen: a left list of category labels, where tapping a row highlights it,
 * beside a right list of fixed ware rows. Tapping the filter bar opens a right-side filter popup
 * with three grids and dims the activity window; the popup's own buttons, outside touches, touches
 * on the activity and the dismiss listener each return the window to full opacity. Two grid
 * sections in the popup can be expanded or collapsed from the shared click handler. A quantity
 * dialog holds a count that its text field and its plus and minus buttons keep in step.
 */
package com.taltevio.app.ware;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SortSearchActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private ListView listview_sort, listView_ware;
    /**
     * Labels for the left list, filled once in initView; SortAdapter reads it directly, so any
     * change needs sortAdapter.notifyDataSetChanged().
     */
    private List<String> arr = new ArrayList<>();
    SortAdapter sortAdapter;

    /**
     * Index of the highlighted category row; 0 means the first row is highlighted before any tap.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sort_search);
        initView();
    }


    private void initView() {
        // Ten labels, five values each added twice, so the left list shows ten rows with repeated
        // text.
        arr.add("休闲1");
        arr.add("休闲2");
        arr.add("休闲3");
        arr.add("休闲4");
        arr.add("休闲5");
        arr.add("休闲1");
        arr.add("休闲2");
        arr.add("休闲3");
        arr.add("休闲4");
        arr.add("休闲5");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        ImageView ima_shouye_soushuo = (ImageView) findViewById(R.id.ima_shouye_soushuo);
        ((RelativeLayout) findViewById(R.id.r_shaixuan)).setOnClickListener(this);
        listview_sort = (ListView) findViewById(R.id.listview_sort);
        listView_ware = (ListView) findViewById(R.id.listview_ware);
        // pop() assigns this field again to the grid inside the popup layout each time the popup
        // is built.
        gridview_pinpai = (MyGridView) findViewById(R.id.gridview_pinpai);

        ima_shouye_soushuo.setVisibility(View.VISIBLE);
        tv_titleitem.setText("分类");
        sortAdapter = new SortAdapter();
        listview_sort.setAdapter(sortAdapter);
        LoadAdpter adpter = new LoadAdpter();
        listView_ware.setAdapter(adpter);
    }


    @Override
    public void onClick(View v) {
        // One handler serves the title bar, the filter bar, the popup's expand rows and the
        // quantity dialog's plus and minus buttons, so a new view wired to this listener needs its
        // own case here.
        switch (v.getId()) {
            case R.id.ima_title_back:
                this.finish();
                break;
            case R.id.r_bao_spread:
                // Toggles the section between 3 and 10 cells; it starts collapsed (flag_bao false,
                // count_bao 3), so the first tap shows 10 cells with the price_up icon.
                if (flag_bao) {
                    iv_bao.setImageResource(R.mipmap.price_dowm);
                    count_bao = 3;
                    flag_bao = false;
                } else {
                    count_bao = 10;
                    flag_bao = true;
                    iv_bao.setImageResource(R.mipmap.price_up);
                }
                // OutsideAdapter.getCount reads count_bao, so the grid resizes only after this
                // notify.
                outsideAdapter.notifyDataSetChanged();
                break;
            case R.id.r_pinpai_spread:
                // Starts expanded (flag_Pinpai true, 10 cells), so the first tap here collapses
                // the grid to 3 cells.
                if (flag_Pinpai) {
                    iv_pinpai.setImageResource(R.mipmap.price_dowm);
                    count_Pinpai = 3;
                    flag_Pinpai = false;
                } else {
                    count_Pinpai = 10;
                    flag_Pinpai = true;
                    iv_pinpai.setImageResource(R.mipmap.price_up);
                }
                pinPaiAdapter.notifyDataSetChanged();
                break;
            case R.id.r_shaixuan:
                pop();
                break;
            case R.id.tv_add:
                // count is also updated from the text field by the dialog's TextWatcher, so plus
                // works from whatever number was last typed.
                count++;
                et_input_number.setText("" + count);
                break;
            case R.id.tv_reduce:
                // Keeps the quantity at 1 or more: with count 2 a tap gives 1; with count 1 the
                // toast shows and count stays 1.
                if (count > 1) {
                    count--;
                    et_input_number.setText("" + count);
                    break;
                }
                ToastUtils.showCustomToast(this, "购买数量必须大于1");
                break;
            default:
                break;
        }
    }


    private PopupWindow popupWindow;
    private View inflate;
    private boolean flag_Pinpai = true;
    MyGridView gridview_pinpai, gridview_jiage, gridView_bao;
    RelativeLayout r_bao_spread, r_pinpai_spread;
    TextView tv_exit, tv_ok;
    OutsideAdapter outsideAdapter;
    PinPaiAdapter pinPaiAdapter;
    /**
     * Expand state and visible cell counts live on the activity, not the popup, so they carry over
     * when pop() builds a new popup.
     */
    private int count_Pinpai = 10;
    private boolean flag_bao = false;
    private int count_bao = 3;
    private ImageView iv_bao, iv_pinpai;

    /**
     * Builds a new popup, its views and its adapters on every call, then dims the window and shows
     * it on the right edge, full height, shifted up by 60 pixels.
     */
    private void pop() {
        inflate = getLayoutInflater().inflate(R.layout.item_filter_ware, null);
        // Created non-focusable here; setFocusable(true) below makes it focusable before it is
        // shown, so it receives key events such as back.
        popupWindow = new PopupWindow(inflate, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT, false);
        gridview_pinpai = (MyGridView) inflate.findViewById(R.id.gridview_pinpai);
        gridview_jiage = (MyGridView) inflate.findViewById(R.id.gridview_jiage);
        gridView_bao = (MyGridView) inflate.findViewById(R.id.gridView_bao);
        iv_bao = (ImageView) inflate.findViewById(R.id.iv_bao);
        iv_pinpai = (ImageView) inflate.findViewById(R.id.iv_pinpai);
        r_bao_spread = (RelativeLayout) inflate.findViewById(R.id.r_bao_spread);
        r_bao_spread.setOnClickListener(this);
        r_pinpai_spread = (RelativeLayout) inflate.findViewById(R.id.r_pinpai_spread);
        r_pinpai_spread.setOnClickListener(this);
        tv_exit = (TextView) inflate.findViewById(R.id.tv_exit);
        //退出
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1);
                popupWindow.dismiss();
            }
        });
        tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        //确定
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1);
                popupWindow.dismiss();
            }
        });
        pinPaiAdapter = new PinPaiAdapter();
        gridview_pinpai.setAdapter(pinPaiAdapter);
        PriceAdapter adapter = new PriceAdapter();
        gridview_jiage.setAdapter(adapter);
        outsideAdapter = new OutsideAdapter();
        gridView_bao.setAdapter(outsideAdapter);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
        //与状态栏重合
        fitPopupWindowOverStatusBar(true);
        // Touches that reach the popup's root view close it; returning false leaves the event
        // unconsumed.
        inflate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    setBackgroundAlpha(1);
                    popupWindow.dismiss();
                }
                return false;
            }

        });
        // The activity window is dimmed to 0.5 before the popup shows. The dismiss listener
        // restores alpha to 1 however the popup closes (buttons, outside tap, back key).
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(inflate, Gravity.RIGHT, 0, -60);

    }

    /**
     * Quantity used by the dialog; the minus button keeps it from going below 1 and the plus
     * button has no upper limit.
     */
    private int count;

    /**
     * Builds and shows the quantity dialog, stores its text field in et_input_number for the plus
     * and minus cases in onClick, and returns the shown dialog.
     */
    public Dialog creatiShiDialog(Activity mContext) {
        final Dialog dlgm = new Dialog(mContext, R.style.mydlgstyle);
        // 引入布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.input_dlg, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
        et_input_number = (EditText) view.findViewById(R.id.et_input_number);
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves count unchanged, so clearing the field and then tapping plus
                // goes on from the last value.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });
        // The plus and minus buttons go to the activity's onClick, which writes the new count back
        // into the field.
        tv_reduce.setOnClickListener(this);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        TextView tv_dlg_title = (TextView) view.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });

        dlgm.setContentView(view);
        dlgm.show();
        // Width is the screen width minus 75dp, set after show(); for example, on a 1080px screen
        // at 3x density the dialog is 1080 - 225 = 855px wide.
        view.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(mContext, 75), FrameLayout.LayoutParams.WRAP_CONTENT));
        return dlgm;
    }

    EditText et_input_number;

    @Override
    public void returnJsonResult(String result, int what) {

    }

    /**
     * Grid in the popup's bao section; its cell count follows count_bao, 3 or 10, and each cell is
     * a new item_shaixuan view.
     */
    class OutsideAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return count_bao;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return getLayoutInflater().inflate(R.layout.item_shaixuan, null);
        }
    }

    /**
     * Price grid in the popup, always six item_shaixuan cells.
     */
    class PriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return getLayoutInflater().inflate(R.layout.item_shaixuan, null);
        }
    }

    /**
     * Grid in the popup's pinpai section; its cell count follows count_Pinpai, 3 or 10.
     */
    class PinPaiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return count_Pinpai;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return getLayoutInflater().inflate(R.layout.item_shaixuan, null);
        }
    }

    /**
     * Right-hand ware list: six rows of item_sort_ware_search, unrelated to the selected category.
     */
    class LoadAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return getLayoutInflater().inflate(R.layout.item_sort_ware_search, null);
        }
    }


    /**
     * Left category list backed by arr; the row at index pos gets the bg_color background and a
     * visible tv_xian marker, and every other row gets white with the marker gone.
     */
    class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is not reused; each row is inflated again on every call.
            View inflate = getLayoutInflater().inflate(R.layout.item_sort_text, null);
            TextView tv_xian = MyUtils.getViewFromVH(inflate, R.id.tv_xian);
            TextView tv_sort = MyUtils.getViewFromVH(inflate, R.id.tv_sort);
            RelativeLayout r = MyUtils.getViewFromVH(inflate, R.id.r);
            tv_sort.setText(arr.get(position));
            // Only the row matching pos is drawn as selected, so exactly one row is highlighted
            // while pos is within arr.
            if (pos == position) {
                r.setBackgroundColor(getResources().getColor(R.color.bg_color));
                tv_xian.setVisibility(View.VISIBLE);
            } else {
                r.setBackgroundColor(getResources().getColor(R.color.white));
                tv_xian.setVisibility(View.GONE);
            }
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the tapped index and notifying redraws all rows, moving the
                    // highlight from the old row to the new one.
                    pos = position;
                    sortAdapter.notifyDataSetChanged();
                }
            });
            return inflate;
        }
    }

    /**
     * 与状态栏重合
     *
     * @param needFullScreen
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        // Uses reflection to set PopupWindow's private mLayoutInScreen field on the current
        // popupWindow for API 21 and above; both branches do the same, and below API 21 nothing
        // happens.
        Class<?> clazz = PopupWindow.class;
        //android N version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Field field = clazz.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(popupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                // A missing or inaccessible field is only printed, so the popup still shows with
                // its default layout.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Field field = clazz.getDeclaredField("mLayoutInScreen");
                    field.setAccessible(true);
                    field.set(popupWindow, needFullScreen);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5f dims it while the popup is open, and 1
     * restores it.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the activity closes a showing popup and clears the reference; pop() creates a
        // new one on the next filter tap.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                setBackgroundAlpha(1);
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
        return super.onTouchEvent(event);
    }
}
