/*
 * Full-screen dialog that waits for a payment result. `onCreate` inflates the layout and starts a
 * rotating image. `show` resets the waiting text and spinner each time the dialog appears.
 * `paySuccess` swaps in a success icon and then closes the dialog. The views are bound only in
 * `onCreate`, so `paySuccess` and `clearAnimation` need the dialog to have been shown at least
 * once.
 */
package com.dorbedex.umengsocial.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedex.umengsocial.R;

public class PayWaitDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so `initView` and `paySuccess` can load the animation and drawable resources after
     * construction.
     */
    Context context;
    private ImageView imageView;
    Animation operatingAnim;
    private TextView payHit;
    private TextView exception;
    public PayWaitDialog(Context context) {
        this(context, R.style.Dialog_Fullscreen);
    }

    public PayWaitDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_waiting);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_pay_back).setOnClickListener(this);
        payHit= (TextView) findViewById(R.id.textview_payhit);
        payHit.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.rotate_imageView);
        imageView.setOnClickListener(this);
        // Loaded once here and reused by `show`, which restarts it on every later display.
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_pay_loading);
        AccelerateInterpolator acc=new AccelerateInterpolator();
        operatingAnim.setInterpolator(acc);
        // Clears any animation left on the image before the loading one starts.
        clearAnimation();
        imageView.startAnimation(operatingAnim);

        exception= (TextView) findViewById(R.id.textview_exception);
        exception.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the status text and the image are registered but do nothing here; only the
        // exception text and the back view close the dialog.
        if (id == R.id.textview_exception || id == R.id.tv_pay_back) {
            clearAnimation();
            dismiss();
        }
    }
    public void clearAnimation(){
        imageView.clearAnimation();
    }
    /**
     * Stops the spinner, shows the success text, hides the exception view and swaps the image to
     * the success drawable.
     */
    public void paySuccess(){
        clearAnimation();
        payHit.setText("支付成功");
        exception.setVisibility(View.INVISIBLE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_popup_pay_success));
        // The posted runnable runs on the view's thread, blocks it for one second, then dismisses
        // the dialog.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void show() {
        // On first display `super.show` runs `onCreate`, so the views used below are already
        // bound.
        super.show();
        payHit.setText("等待支付结果");
        imageView.startAnimation(operatingAnim);
        exception.setVisibility(View.VISIBLE);
    }
}
