/*
 * Shows one class entry in a class list and routes taps on it. bind stores the
 * ClassListResponse.Data as the view tag, and every click handler reads the data back from that
 * tag instead of keeping its own reference. onFinishInflate sets role-dependent labels once from
 * AccountManager.isTeacher: teachers get a publish-message action and a contact-parents entry,
 * while other users have the option row hidden and a contact-teachers entry. setHistory then greys
 * out or restores that row, and setChoseMode decides whether a tap on the whole item selects the
 * class or opens its detail page.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.framework.util.TextUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.classcircle.event.PublishMenuEvent;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.goods.event.ClassChangeEvent;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class ClassItemView extends RelativeLayout {

    private ImageView classIcon;
    private TextView className;
    /**
     * 年级
     */
    private TextView classGrade;
    private TextView teacherAccount;
    private TextView studentAccount;
    private TextView parentAccount;
    private TextView registerInfo;
    private View bottomDivider;
    private View optionContainer;
    private ImageView optionIcon;
    private TextView optionName;
    private ImageView contractIcon;
    private TextView contractName;
    /**
     * When true, the item stands for a past class: setHistory greys the actions and hides
     * registration info, and the publish and contact handlers return without acting.
     */
    private boolean history;

    /**
     * Read on every tap of the root view. True posts a ClassChangeEvent carrying the bound data
     * for a chooser screen; false opens the class circle detail page instead.
     */
    private boolean choseMode;//选择班级的模式

    public ClassItemView(Context context) {
        super(context);
    }

    public ClassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ClassItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_class_item);
    }

    public static ClassItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_class_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        classIcon = findViewById(R.id.class_icon);
        className = findViewById(R.id.class_name);
        classGrade = findViewById(R.id.class_grade);
        teacherAccount = findViewById(R.id.teacher_account);
        studentAccount = findViewById(R.id.student_account);
        parentAccount = findViewById(R.id.parent_account);
        bottomDivider = findViewById(R.id.bottom_divider);
        optionContainer = findViewById(R.id.option_container);
        registerInfo = findViewById(R.id.tv_registerInfo);

        optionIcon = findViewById(R.id.option_icon);
        optionName = findViewById(R.id.option_name);
        contractName = findViewById(R.id.contract_name);
        contractIcon = findViewById(R.id.contract_icon);

        // The role is checked only here, at inflation, so these labels are not refreshed later;
        // setHistory reapplies only the icons, colours and visibilities.
        if (AccountManager.isTeacher()) {
            optionIcon.setImageResource(R.drawable.icon_classcircle_send_message);
            optionName.setText("发布消息");
            contractName.setText("联系家长");
        } else {
            optionContainer.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            contractName.setText("联系老师");
        }

        // Teacher role and history are re-checked at click time, so nothing is posted for a
        // history item even while its option row is visible.
        optionContainer.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (AccountManager.isTeacher() && !history) {
                    ClassListResponse.Data data = (ClassListResponse.Data) getTag();
                    EventBus.getDefault().post(new PublishMenuEvent(data));
                }
            }
        });
        // Returns before bind has stored data, and for history items. Otherwise it records a
        // tracking event and routes by role: teachers go to the student list of this class id,
        // other users to the teacher list.
        findViewById(R.id.class_message_container).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClassListResponse.Data data = (ClassListResponse.Data) getTag();
                if (data == null || history) {
                    return;
                }
                if (AccountManager.isTeacher()) {
                    TrackHelper.track("班级圈-点击联系家长");
                    RouterManager.openStudentList(data.id);
                } else {
                    TrackHelper.track("班级圈-点击联系老师");
                    RouterManager.openTeacherList(data.id);
                }
            }
        });

        // Reads the tag at tap time, so a recycled view acts on whatever data was bound last.
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClassListResponse.Data data = (ClassListResponse.Data) getTag();
                if (choseMode) {
                    EventBus.getDefault().post(new ClassChangeEvent(data));
                } else {
                    RouterManager.openClassCircleDetail(data, false);
                }
            }
        });

        // Opens the registration info page for the bound class id, and does nothing while no data
        // is tagged.
        registerInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassListResponse.Data data = (ClassListResponse.Data) getTag();
                if (data == null) {
                    return;
                }
                RouterManager.openRegisterInfo(data.id);
            }
        });
    }

    public void setChoseMode(boolean choseMode) {
        this.choseMode = choseMode;
    }

    /**
     * Must run after inflation because it touches child views. Both branches set colours, icons
     * and visibilities explicitly, so a recycled view switched from history back to normal is
     * fully restored. In the normal branch, non-teachers keep their option row hidden from
     * inflation or from an earlier history call.
     */
    public void setHistory(boolean history) {
        this.history = history;
        if (!history) {
            AccountManager.isParent();
        }

        // History: registration info is hidden, text turns grey (999999) and the icons switch to
        // their disabled variants. Teachers keep the option row but with the disabled send icon,
        // while other users lose the row and its divider.
        if (history) {
            registerInfo.setVisibility(View.GONE);
            contractName.setTextColor(getResources().getColor(R.color.text_999999));
            optionName.setTextColor(getResources().getColor(R.color.text_999999));
            contractIcon.setImageResource(R.drawable.icon_classcircle_contract_teacher_disable);
            if (AccountManager.isTeacher()) {
                optionIcon.setImageResource(R.drawable.icon_classcircle_send_message_disable);
            } else {
                optionContainer.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
        } else {
            // Normal state: registration info is shown only to teachers, and text returns to
            // 333333 with the enabled icons. The option row and divider are made visible again for
            // teachers only.
            if (AccountManager.isTeacher()) {
                registerInfo.setVisibility(View.VISIBLE);
            } else {
                registerInfo.setVisibility(View.GONE);
            }
            contractName.setTextColor(getResources().getColor(R.color.text_333333));
            optionName.setTextColor(getResources().getColor(R.color.text_333333));
            contractIcon.setImageResource(R.drawable.icon_classcircle_contract_teacher);
            if (AccountManager.isTeacher()) {
                optionContainer.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                optionIcon.setImageResource(R.drawable.icon_classcircle_send_message);
            }
        }
    }

    /**
     * A null argument is ignored, leaving the previous tag and texts on screen. The tag is set
     * first so that taps see the new data. For the grade, a classYear of "3" gives " - 3级", and an
     * empty or null year clears the text so a reused view drops the old grade.
     */
    public void bind(ClassListResponse.Data data) {
        if (data == null) return;
        setTag(data);

        GlideApp.with(this).load(data.classLogoUrl).placeholder(R.drawable.icon_classcircle_avatar).into(classIcon);
        className.setText(data.className);
        if (!TextUtil.isEmptyOrNull(data.classYear)) {
            classGrade.setText(" - " + data.classYear + "级");
        } else {
            classGrade.setText("");
        }
        teacherAccount.setText(data.teacherCount);
        studentAccount.setText(data.studentCount);
        parentAccount.setText(data.parentCount);
    }
}
