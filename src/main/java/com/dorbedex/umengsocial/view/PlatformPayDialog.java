/*
 * Abstract full-screen dialog that shows a price and title and offers two payment choices.
 * `onCreate` binds the views, then fills them from the fields set by the three-argument
 * constructor. Clicks are routed to `onWeChatPayClick` or `onAliPayClick`, whose default bodies
 * only dismiss, so subclasses override them to start the chosen payment. The back view dismisses
 * directly.
 */
package com.dorbedex.umengsocial.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbedex.umengsocial.R;

public abstract class  PlatformPayDialog extends Dialog implements View.OnClickListener {

    private TextView tvPayTitle;//支付标题
    private TextView tvPayPrice;//支付费用数
    private TextView tvPayWecharEnter;//微信支付
    private TextView tvAlipayEnter;//支付宝支付
    /**
     * Stays 0.0 with the one- and two-argument constructors, so the dialog then shows "¥ 0.0".
     */
    private double price;
    private String title;
    public PlatformPayDialog(Context context) {
        super(context);
    }

    public PlatformPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets price and title, and it always applies the full-screen theme.
     */
    public PlatformPayDialog(Context context, double price,String title) {
        super(context, R.style.Dialog_Fullscreen);
        this.price = price;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_platform_pay);
        initView();
        loadView();
    }

    private void loadView() {
        // Uses Java's default double-to-string conversion, so 12.5 shows as "¥ 12.5" and 10 as "¥
        // 10.0".
        tvPayPrice.setText("¥ " + price);
        tvPayTitle.setText(title);
    }

    private void initView() {
        tvPayTitle = (TextView) findViewById(R.id.tv_pay_title);
        tvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        tvPayWecharEnter = (TextView) findViewById(R.id.tv_wechar_pay_enter);
        tvAlipayEnter = (TextView) findViewById(R.id.tv_alipay_enter);

        findViewById(R.id.tv_pay_back).setOnClickListener(this);
        tvPayWecharEnter.setOnClickListener(this);
        tvAlipayEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay_back) {
            dismiss();

        } else if (id == R.id.tv_wechar_pay_enter) {
            onWeChatPayClick();
        } else if (id == R.id.tv_alipay_enter) {
            onAliPayClick();
        }
    }

    /**
     * Override to start the payment; an override that calls super still gets the dismissal.
     */
    protected void onWeChatPayClick()
    {
        dismiss();
    }
    protected void onAliPayClick()
    {
        dismiss();
    }
}
