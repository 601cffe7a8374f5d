/*
 * ReduceMetod lowers a SellerWare item's quantity by one, changing only the in-memory num field.
 * It first passes a click-throttle check and a login check. Dropping below the item's starting
 * quantity resets num to "0".
 */
package com.taltevio.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.login.LoginActivity;


public class ShopUtil {

    public static void addShopMethod(final Context context, final SellerWare commodityBean, ImageView iv_commodity
            , final ImageView cartIcon, final TextView tv_total, final String type, int count, String
                     isCombinePay, View view, int screenWidth, int
                               screenHeight, int amount) {
       
    }

    public static void ReduceMetod(Context context, SellerWare commodityBean, String type, int
            adapterPosition, String isCombinePay, View view, int screenWidth, int count, int
            amount, int tag
    ) {


        // Returns silently whenever MyUtils.OftenClick returns false.
        if (!MyUtils.OftenClick()) {
            return;
        }
        // Without a token the user is sent to LoginActivity and the item is left unchanged.
        if (TextUtils.isEmpty(SPUtils.getTK())) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        MyUtils.hideIMM(view);
        // num is held as a string and parsed with MyUtils.parseInt before the decrement.
        int num = MyUtils.parseInt(commodityBean.num);
        num = num - 1;

        // Only a negative result is rejected, meaning num was 0 or less. The item stays unchanged
        // and a toast asks for at least one.
        if (num < 0) {
            ToastUtils.showCustomToast(context, "请选择至少一件商品");
        } else {


            // Going below startNum resets num to "0". For example, num 3 with startNum 3 gives 2,
            // which is under 3, so num is set to "0".
            if (num < commodityBean.startNum) {

                String cartId = commodityBean.cartId;
                String goodsId = "" + commodityBean.id;
                commodityBean.num = "0";

            } else {
                // Otherwise the decremented value is stored. A missing cartId only raises a toast,
                // and the new num is kept.
                commodityBean.num = "" + num;
                if (TextUtils.isEmpty(commodityBean.cartId)) {
                    ToastUtils.showCustomToast(context, "请重新刷新!");
                }
            }
        }

    }

}
