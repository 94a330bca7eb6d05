/*
 * Shows a sound quality score: setRatingBar stores the rating rounded up and renders it into a
 * star bar and a grade line taken from IntroActivity.getGradeText. renderRating runs from both
 * setRatingBar and onCreate, so the rating may be set before the views exist; the null checks
 * cover that case. Both buttons call an empty overridable hook and then dismiss, so subclasses
 * supply what closing or going to the main screen actually does.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.RatingBarView;

public class ExperienceSoundScoreDialog extends Dialog {

    /**
     * Defaults to 0, which renders the "not rated" message and hides the bar.
     */
    private float rating;
    private RatingBarView ratingBar;
    private TextView tvGradeConclusion;

    public ExperienceSoundScoreDialog(@NonNull Context context) {
        super(context, R.style.cmr_common_dialog);
    }

    public ExperienceSoundScoreDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_experience_sound_score);

        ratingBar = (RatingBarView) this.findViewById(R.id.ratingBar);
        tvGradeConclusion = (TextView) this.findViewById(R.id.tv_grade_conclusion);
        renderRating();

        this.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScoreFinish();
                dismiss();
            }
        });

        this.findViewById(R.id.btn_goto_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGotoMainActivity();
                dismiss();
            }
        });
    }

    private void renderRating() {
        // Only a positive rating shows the bar; 0 or below hides it and explains that no score was
        // given.
        if (rating > 0) {
            if (ratingBar != null) {
                ratingBar.setRating(rating);
                ratingBar.setVisibility(View.VISIBLE);
            }
            if (tvGradeConclusion != null) {
                String gradeText = IntroActivity.getGradeText(getContext(), rating);
                tvGradeConclusion.setText("音质效果" + gradeText);
            }
        } else {
            if (ratingBar != null) {
                ratingBar.setVisibility(View.GONE);
            }
            if (tvGradeConclusion != null) {
                tvGradeConclusion.setText("您未参与打分，无法对设备音质准确评级");
            }
        }
    }

    /**
     * Called before dismiss when the close button is pressed; the base class does nothing.
     */
    protected void onScoreFinish() {

    }

    /**
     * Called before dismiss when the go-to-main button is pressed; the base class does nothing.
     */
    protected void onGotoMainActivity() {

    }

    public ExperienceSoundScoreDialog setRatingBar(float rating) {
        // Rounds up, e.g. 2.3 becomes 3 and grades as average, 0.2 becomes 1 (very bad), and -0.5
        // becomes -0.0, which is not above 0 and shows as not rated.
        this.rating = (float) Math.ceil(rating);
        // Logs the raw argument, not the rounded value that was stored.
        Log.v("ExperienceSoundTAG", "rating = " + rating);
        renderRating();
        return this;
    }
}
