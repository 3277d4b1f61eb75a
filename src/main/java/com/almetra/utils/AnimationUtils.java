package com.almetra.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.basic.framework.util.TextUtil;
import com.almetra.R;

public class AnimationUtils {

    /**
     * 数字变化动画
     */
    public static void animateCountText(int totalCount, final TextView textView) {
        if (totalCount != 0 && textView != null) {
            ValueAnimator backAnimator = ValueAnimator.ofInt( 0, totalCount);
            backAnimator.setDuration(1000);
            backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    textView.setText(animation.getAnimatedValue().toString());
                }
            });
            backAnimator.start();
        }
    }

    public static void showFloatingText(TextView textView, String textTip) {
        if (textView == null) {
            return;
        }
        if (!TextUtil.isEmptyOrNull(textTip)) {
            textView.setText(" + " + textTip);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(textView, "translationY", 0, -100),
                    ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f));
            animatorSet.setDuration(2000).start();
        }
    }

    public static Bitmap createInviteBitmap(Context mContext,String parentInviteCode,String teacherName){
        if (mContext == null || TextUtil.isEmptyOrNull(parentInviteCode)||TextUtil.isEmptyOrNull(teacherName)) {
            return null;
        }
        BitmapDrawable bitDw = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.bg_invite_parent));
        Bitmap bmp = bitDw.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        Paint paintcode = new Paint();
        Paint paintTeacherName = new Paint();
        paintcode.setAntiAlias(true);
        paintTeacherName.setAntiAlias(true);
        paintcode.setDither(true);
        paintTeacherName.setDither(true);
        paintcode.setColor(Color.parseColor("#00000000"));
        paintTeacherName.setColor(Color.parseColor("#00000000"));
        int dialogWidth = 180;
        int dialogHeight = 23;
        float left = 160;
        float top = 135;
        float right = left + dialogWidth;
        float bottom = top + dialogHeight;
        RectF rect2 = new RectF(left, top, right, bottom);// 设置个新的长方形
        canvas.drawRect(rect2, paintcode);

        float left2 = 160;
        float top2 = top+dialogHeight+5;
        float right2 = left2 + dialogWidth;
        float bottom2 = 180;
        RectF rect3 = new RectF(left2, top2, right2, bottom2);// 设置个新的长方形
        canvas.drawRect(rect3, paintTeacherName);

        // 设置画笔
        paintcode.setTextSize(17);
        paintTeacherName.setTextSize(14);
        paintcode.setTextAlign(Paint.Align.CENTER);
        paintTeacherName.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paintcode.getFontMetrics();
        float fontTotalHeight = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float codeBaseY = rect2.centerY() + fontTotalHeight;

        Paint.FontMetrics fontMetrics2 = paintcode.getFontMetrics();
        float fontTotalHeight2 = (fontMetrics2.bottom - fontMetrics2.top) / 2 - fontMetrics2.bottom;
        float teacherNameBaseY = rect3.centerY() + fontTotalHeight2;
        paintcode.setColor(Color.parseColor("#3bb55a"));
        paintTeacherName.setColor(Color.parseColor("#ffffff"));
        canvas.drawText(parentInviteCode, rect2.centerX(), codeBaseY, paintcode);
        canvas.drawText(teacherName+"老师邀请您使用", rect3.centerX(), teacherNameBaseY, paintTeacherName);
        return bmp;
    }
}
