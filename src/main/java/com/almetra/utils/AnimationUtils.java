/*
 * Small view and bitmap helpers: count-up and float-away animations on a TextView, plus builders
 * that draw invite text onto images. createInviteBitmap draws synchronously onto a mutable copy of
 * a drawable resource. convertPosters hands its work to ExecutorUtils, where loadBitmap blocks on
 * Glide for each image and drawPoster stamps the QR code and text onto a copy. It then returns to
 * the main thread through MainThreadUtils to either toast a failure or post a ConvertPosterEvent
 * on the EventBus. No state is kept between calls.
 */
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
import android.os.Bundle;
import android.widget.TextView;

import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.TextUtil;
import com.almetra.R;
import com.almetra.business.main.event.ConvertPosterEvent;
import com.almetra.business.main.model.InviteUserBean;
import com.almetra.glide.GlideApp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtils {

    /**
     * 数字变化动画
     */
    public static void animateCountText(int totalCount, final TextView textView) {
        // A zero total or a null view starts nothing, so the text keeps its current value; a
        // negative total still animates, counting down from 0.
        if (totalCount != 0 && textView != null) {
            // ofInt yields whole-number steps, so a total of 50 over 1000 ms shows values from 0
            // up to exactly 50 on the last frame.
            ValueAnimator backAnimator = ValueAnimator.ofInt( 0, totalCount);
            backAnimator.setDuration(1000);
            backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the boxed Integer as plain decimal text into the captured
                    // view.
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
        // An empty or null tip leaves the view untouched. After the 2000 ms the view stays 100 px
        // up with alpha 0; a later call still starts from 0 and 1 because both animators are given
        // explicit start values.
        if (!TextUtil.isEmptyOrNull(textTip)) {
            textView.setText(" + " + textTip);
            AnimatorSet animatorSet = new AnimatorSet();
            // Both animators take the set's 2000 ms duration and run side by side.
            animatorSet.playTogether(ObjectAnimator.ofFloat(textView, "translationY", 0, -100),
                    ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f));
            animatorSet.setDuration(2000).start();
        }
    }

    public static Bitmap createInviteBitmap(Context mContext,String parentInviteCode,String teacherName){
        // Any missing input gives null instead of a half-drawn bitmap.
        if (mContext == null || TextUtil.isEmptyOrNull(parentInviteCode)||TextUtil.isEmptyOrNull(teacherName)) {
            return null;
        }
        // The cast requires the resource to decode to a BitmapDrawable.
        BitmapDrawable background = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.bg_invite_parent));
        // Canvas can only draw into a mutable bitmap, so the drawable's bitmap is copied as
        // mutable ARGB_8888 and the drawable's own bitmap is left unchanged.
        Bitmap bmp = background.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        Paint paintcode = new Paint();
        Paint paintTeacherName = new Paint();
        paintcode.setAntiAlias(true);
        paintTeacherName.setAntiAlias(true);
        paintcode.setDither(true);
        paintTeacherName.setDither(true);
        paintcode.setColor(Color.parseColor("#00000000"));
        paintTeacherName.setColor(Color.parseColor("#00000000"));
        // The boxes use fixed pixel coordinates and do not scale with the background: the code box
        // spans x 160 to 340 and y 135 to 158.
        int boxWidth = 180;
        int boxHeight = 23;
        float left = 160;
        float top = 135;
        float right = left + boxWidth;
        float bottom = top + boxHeight;
        RectF codeRect = new RectF(left, top, right, bottom);// 设置个新的长方形
        canvas.drawRect(codeRect, paintcode);

        float nameLeft = 160;
        // The name box starts 5 px below the code box at y 163 and ends at a fixed 180, so it is
        // 17 px tall.
        float nameTop = top+boxHeight+5;
        float nameRight = nameLeft + boxWidth;
        float nameBottom = 180;
        RectF nameRect = new RectF(nameLeft, nameTop, nameRight, nameBottom);// 设置个新的长方形
        canvas.drawRect(nameRect, paintTeacherName);

        // 设置画笔
        paintcode.setTextSize(17);
        paintTeacherName.setTextSize(14);
        paintcode.setTextAlign(Paint.Align.CENTER);
        paintTeacherName.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paintcode.getFontMetrics();
        // This offset moves the baseline so the glyph extent is centred on the box centre. If top
        // is -16 and bottom is 4, then (4 + 16) / 2 - 4 = 6, so the baseline sits 6 px below
        // centerY.
        float fontTotalHeight = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float codeBaseY = codeRect.centerY() + fontTotalHeight;

        Paint.FontMetrics nameFontMetrics = paintTeacherName.getFontMetrics();
        float nameFontTotalHeight = (nameFontMetrics.bottom - nameFontMetrics.top) / 2 - nameFontMetrics.bottom;
        float teacherNameBaseY = nameRect.centerY() + nameFontTotalHeight;
        // The colours are set only after the rectangles were drawn, so the rectangle fills keep
        // the first colour.
        paintcode.setColor(Color.parseColor("#3bb55a"));
        paintTeacherName.setColor(Color.parseColor("#ffffff"));
        // With CENTER alignment the x coordinate is the box centre, so the text is centred
        // horizontally; text wider than the box is not clipped.
        canvas.drawText(parentInviteCode, codeRect.centerX(), codeBaseY, paintcode);
        canvas.drawText(teacherName+"老师邀请您使用", nameRect.centerX(), teacherNameBaseY, paintTeacherName);
        return bmp;
    }

    /**
     * 生成邀请海报：bundle 中 "posters" 为海报图片地址，"inviteUserBean" 为邀请信息。每张海报下方画上
     * 二维码、邀请码和邀请人，在后台线程完成后于主线程发出 ConvertPosterEvent。
     */
    public static void convertPosters(Context context, Bundle bundle) {
        // The application context keeps the background task from referencing the caller's context.
        final Context appContext = context.getApplicationContext();
        final ArrayList<String> urls = bundle.getStringArrayList("posters");
        // Precondition: the bundle must hold a non-null InviteUserBean, because the task reads its
        // fields directly.
        final InviteUserBean invite = (InviteUserBean) bundle.getSerializable("inviteUserBean");
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The QR code is loaded once and shared by every poster; if it is null, the
                // posters are drawn without it.
                Bitmap qrCode = loadBitmap(appContext, invite.picQRCode);
                // Only the first user's name is used; an empty or null list gives null, and
                // drawPoster then skips the inviter line.
                String inviter = CollectionUtils.isEmpty(invite.userDetails) ? null
                        : invite.userDetails.get(0).userName;
                final List<Bitmap> posters = new ArrayList<>();
                if (urls != null) {
                    for (String url : urls) {
                        // A poster that fails to load is dropped, so the result can be shorter
                        // than the URL list.
                        Bitmap poster = loadBitmap(appContext, url);
                        if (poster != null) {
                            posters.add(drawPoster(poster, qrCode, invite.inviteCode, inviter));
                        }
                    }
                }
                // Delivery happens on the main thread; a null URL list or all failed loads leave
                // the list empty and produce only the toast.
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (posters.isEmpty()) {
                            ToastUtil.showToast("海报加载失败");
                        } else {
                            EventBus.getDefault().post(new ConvertPosterEvent(posters));
                        }
                    }
                });
            }
        });
    }

    /**
     * 在后台线程加载网络图片，失败时返回null
     */
    private static Bitmap loadBitmap(Context context, String url) {
        // An empty URL returns null without starting a request.
        if (TextUtil.isEmptyOrNull(url)) {
            return null;
        }
        try {
            // submit().get() blocks the calling thread until Glide finishes, so this must run off
            // the main thread, as it does inside convertPosters.
            return GlideApp.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            // The interrupt flag is restored so the pool thread still sees the interruption; every
            // failure returns null.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    private static Bitmap drawPoster(Bitmap poster, Bitmap qrCode, String inviteCode, String inviter) {
        // Drawing happens on a copy, so the loaded poster bitmap is not modified.
        Bitmap bmp = poster.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The layout scales with width. At width 1080 the QR code is 270 px square, with a 108 px
        // bottom margin, so qrTop = height - 378. The text size is 45, the code line's baseline is
        // at qrTop + 337.5, and the inviter line sits at qrTop - 45, above the QR code.
        int qrSize = width / 4;
        float qrTop = height - qrSize - width / 10f;
        if (qrCode != null) {
            // A null source rectangle draws the whole QR bitmap scaled into this horizontally
            // centred square.
            canvas.drawBitmap(qrCode, null, new RectF((width - qrSize) / 2f, qrTop,
                    (width + qrSize) / 2f, qrTop + qrSize), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(width / 24f);
        paint.setColor(Color.parseColor("#333333"));
        float textY = qrTop + qrSize + paint.getTextSize() * 1.5f;
        if (!TextUtil.isEmptyOrNull(inviteCode)) {
            canvas.drawText("邀请码：" + inviteCode, width / 2f, textY, paint);
        }
        if (!TextUtil.isEmptyOrNull(inviter)) {
            canvas.drawText(inviter + "老师邀请您使用", width / 2f, qrTop - paint.getTextSize(), paint);
        }
        return bmp;
    }
}
