/*
 * Payment dialog that also shows the discounted price, computed from the order's pay_discount and
 * the game's price.
 */
package com.fensatia.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.fensatia.gamesdk.utils.BzUtils;

import java.util.Locale;

/**
 * 折扣支付弹窗（pay_discount 小于 1）：在支付弹窗之上多显示折后价 = 价格 × 折扣。
 */
public class BzStartPayDiscountDialog extends BzStartPayDialog {

    @Override
    protected void showPrice(View view) {
        TextView discountPrice = (TextView) view.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_tv_pay_discount_price"));
        float discount = order.getPay_discount();
        // Example: price 30 and discount 0.8 print 折后价：24.00元（8.0折）; Locale.CHINA fixes the
        // decimal point.
        discountPrice.setText(String.format(Locale.CHINA, "折后价：%.2f元（%.1f折）",
                payParams.getPrice() * discount, discount * 10));
        discountPrice.setVisibility(View.VISIBLE);
    }
}
