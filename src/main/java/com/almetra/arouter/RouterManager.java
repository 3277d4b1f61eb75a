/*
 * Turns each screen request into an ARouter navigation: a method builds a Postcard for one fixed
 * path, attaches its arguments under the keys the target page reads, and starts it. Methods taking
 * a Context and NavCallback use the navigation overload that reports the outcome to the callback;
 * the others end in navigation() with no arguments or delegate to a sibling. Many methods are
 * aliases that forward to another or rebuild the same path and extras, so changing a route's path
 * or keys means changing every method that builds it. No state is kept; every method is static and
 * independent.
 */
package com.almetra.arouter;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.model.ClassesListBean;
import com.almetra.business.goods.model.GoodsListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转入口：每个方法按路由表的路径和目标页读取的参数名、类型构建 Postcard 并跳转。
 */
public class RouterManager {

    // ---------------------------------------------------------------- account

    /** 登录页，附带 Intent flags */
    public static void openLoginWithFlags(int flags) {
        // withFlags sets the Intent flags to exactly this value, so several flags must be combined
        // with bitwise OR before the call, e.g. FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK.
        ARouter.getInstance().build("/account/login").withFlags(flags).navigation();
    }

    /** 登录页 */
    public static void openLoginForResult(Context context, NavCallback callback) {
        // Same path as openLoginWithFlags but without flags; the callback hears from ARouter
        // whether the route was found, lost, interrupted or arrived, and context is where the page
        // is started from.
        ARouter.getInstance().build("/account/login").navigation(context, callback);
    }

    /** 登录后选择身份 */
    public static void openLoginIdentityChose(Context context, boolean isChangeRoleInfo, NavCallback callback) {
        // isChangeRoleInfo is the only extra; openLoginIdentityChoseDefault opens the same path
        // without it, so that page receives no isChangeRoleInfo value at all.
        ARouter.getInstance().build("/account/login_identity_chose")
                .withBoolean("isChangeRoleInfo", isChangeRoleInfo)
                .navigation(context, callback);
    }

    /** 选择身份（登录拦截时） */
    public static void openLoginIdentityChoseDefault() {
        // No context or callback, so the caller gets no word of whether the route was found.
        ARouter.getInstance().build("/account/login_identity_chose").navigation();
    }

    /** 注册后确认信息 */
    public static void openInfoConfirm(Context context, NavCallback callback) {
        ARouter.getInstance().build("/account/info_confirm").navigation(context, callback);
    }

    /** 意见反馈 */
    public static void openFeedback(boolean fromMine) {
        ARouter.getInstance().build("/account/feedback").withBoolean("fromMine", fromMine).navigation();
    }

    /** 绑定学校和学生 */
    public static void openBindSchoolAndStudent(boolean isTeacher, boolean isChangeUserInfo) {
        // Paths are matched as exact strings, so the mixed case in this path must stay as written;
        // both booleans use keys spelled like their parameters.
        ARouter.getInstance().build("/account/BindSchoolAndStudentAc")
                .withBoolean("isTeacher", isTeacher)
                .withBoolean("isChangeUserInfo", isChangeUserInfo)
                .navigation();
    }

    /** 关联学校 */
    public static void openAssociateSchool() {
        ARouter.getInstance().build("/account/AssociateSchoolAc").navigation();
    }

    /** 关联学生 */
    public static void openAssociateStudent() {
        ARouter.getInstance().build("/account/AssociateStudentAc").navigation();
    }

    /** 选择身份 */
    public static void openChoseIdentity(boolean fromMine) {
        // openChoseIdentity, openChoseIdentityFromLogin, openSelectIdentity and navigateWithMark
        // all open this one path; this variant sends only the fromMine boolean.
        ARouter.getInstance().build("/account/chose_identity").withBoolean("fromMine", fromMine).navigation();
    }

    /** 选择身份（登录流程中） */
    public static void openChoseIdentityFromLogin(String fromLogin) {
        // Sends fromLogin as a String, not a boolean, and no fromMine; navigateWithMark builds
        // exactly the same Postcard.
        ARouter.getInstance().build("/account/chose_identity").withString("fromLogin", fromLogin).navigation();
    }

    /** 选择身份（游客页）；第二个参数目标页不读取 */
    public static void openSelectIdentity(Context context, boolean fromMine, boolean unused, NavCallback callback) {
        // Only fromMine is attached; navigation(context, callback) lets the caller react once
        // ARouter reports the outcome.
        ARouter.getInstance().build("/account/chose_identity")
                .withBoolean("fromMine", fromMine)
                .navigation(context, callback);
    }

    /** 选择身份（登录流程中）；schoolId 目标页不读取 */
    public static void navigateWithMark(String mark, String schoolId) {
        // The mark string travels under the fromLogin key, the same key openChoseIdentityFromLogin
        // uses.
        ARouter.getInstance().build("/account/chose_identity").withString("fromLogin", mark).navigation();
    }

    // ---------------------------------------------------------------- main

    /** 首页 */
    public static void openMainIndex(Context context, NavCallback callback) {
        // Opens /main/index with no position extra, so the page receives no tab index.
        ARouter.getInstance().build("/main/index").navigation(context, callback);
    }

    /** 首页指定 tab */
    public static void openMainIndexAt(Context context, String position, NavCallback callback) {
        // position arrives as text and Integer.parseInt converts it before the Postcard is sent,
        // so "2" gives tab index 2, while null or a non-number such as "two" throws
        // NumberFormatException and nothing is opened.
        ARouter.getInstance().build("/main/index")
                .withInt("position", Integer.parseInt(position))
                .navigation(context, callback);
    }

    /** 首页指定 tab */
    public static void openMainIndexAtPosition(int position) {
        // Same path and int key as openMainIndexAt, but takes the index directly and reports to no
        // callback.
        ARouter.getInstance().build("/main/index").withInt("position", position).navigation();
    }

    /** 关于我们 */
    public static void openAboutUs() {
        ARouter.getInstance().build("/main/about_us").navigation();
    }

    /** 头像 */
    public static void openAvatar() {
        ARouter.getInstance().build("/main/avatar").navigation();
    }

    /** 监护人列表 */
    public static void openGuardianList() {
        ARouter.getInstance().build("/main/guardian_list").navigation();
    }

    /** 我的权益 */
    public static void openMyVip() {
        ARouter.getInstance().build("/main/my_vip").navigation();
    }

    /** 关注的资讯 */
    public static void toFocusInfomation() {
        // Path segments such as FocusInfomationListAc must match the routing table character for
        // character, so they are kept as written.
        ARouter.getInstance().build("/main/FocusInfomationListAc").navigation();
    }

    /** 提问 */
    public static void toAskQuestion() {
        ARouter.getInstance().build("/main/QuestionActivity").navigation();
    }

    /** 选择学校 */
    public static void toSchoolList() {
        ARouter.getInstance().build("/main/SchoolListAc").navigation();
    }

    /** 问答详情，参数为问题的 json */
    public static void goQuestionDetail(String questionsListBean) {
        // The question travels as a String under questionsListBean, not as a Serializable, so the
        // caller must turn it into JSON text first.
        ARouter.getInstance().build("/main/QuestionListDetailAc")
                .withString("questionsListBean", questionsListBean)
                .navigation();
    }

    /** 信件详情 */
    public static void goMailDetail(String mailRecordId, boolean isPush) {
        // mailRecordId goes as a String and isPush as a boolean, each under a key spelled like its
        // parameter.
        ARouter.getInstance().build("/main/QueryMailDetailActivity")
                .withString("mailRecordId", mailRecordId)
                .withBoolean("isPush", isPush)
                .navigation();
    }

    /** 邀请用户 */
    public static void toInviteUser() {
        ARouter.getInstance().build("/main/InviteUserAc").navigation();
    }

    /** 赚积分 */
    public static void toGetIntegral() {
        ARouter.getInstance().build("/main/CollectIntegralActivity").navigation();
    }

    /** 发动态：进入班级列表选班级发布（没有与三个参数对应的页面，第三个参数不读取） */
    public static void toPublishDynamic(boolean isHistory, boolean choseMode, boolean unused) {
        // Identical Postcard to openClassList(isHistory, choseMode), so a change to that route's
        // keys must be copied here as well.
        ARouter.getInstance().build("/classcircle/class_list")
                .withBoolean("isHistory", isHistory)
                .withBoolean("choseMode", choseMode)
                .navigation();
    }

    /** 首页“通知”：通知列表 */
    public static void openCollageMain(int noticeType) {
        // No other method in this class opens /notice/list; noticeType is sent as an int.
        ARouter.getInstance().build("/notice/list").withInt("noticeType", noticeType).navigation();
    }

    /** 首页“缴费” */
    public static void openCollagePay() {
        // Same path as openPayCostList, with no extras.
        ARouter.getInstance().build("/paycost/paycost_list").navigation();
    }

    /** 首页“一卡通” */
    public static void openCollageOneCard() {
        ARouter.getInstance().build("/onecard/index").navigation();
    }

    /** 首页“商品” */
    public static void openCollageShopping(String fromType) {
        // Duplicate of openGoodsList: same path and the same fromType String extra.
        ARouter.getInstance().build("/goods/goods_list").withString("fromType", fromType).navigation();
    }

    // ---------------------------------------------------------------- widget

    /** 网页 */
    public static void openCommonWebView(String url, String title) {
        // Only url and title are sent; openCommonWebViewWithBundle is the variant for pages that
        // need more extras.
        ARouter.getInstance().build("/widget/common_webview")
                .withString("url", url)
                .withString("title", title)
                .navigation();
    }

    /** 网页，附带分享等参数 */
    public static void openCommonWebViewWithBundle(String url, String title, Bundle bundle) {
        // with(bundle) is applied before the two withString calls so url and title win over
        // same-named entries in bundle; e.g. a bundle holding title "A" with title "B" passed
        // delivers "B".
        ARouter.getInstance().build("/widget/common_webview")
                .with(bundle)
                .withString("url", url)
                .withString("title", title)
                .navigation();
    }

    /** 网页，附带分享等参数；最后一个参数目标页不读取 */
    public static void openWeb(String url, String title, Bundle bundle, boolean unused) {
        // Delegates straight to openCommonWebViewWithBundle, so both behave the same.
        openCommonWebViewWithBundle(url, title, bundle);
    }

    /** 支付宝 H5 支付 */
    public static void openAlipayWebView(String url, String orderNo, String expenseId) {
        // All three extras are Strings under keys named like the parameters; none is checked for
        // null before sending.
        ARouter.getInstance().build("/widget/alipay_webview")
                .withString("url", url)
                .withString("orderNo", orderNo)
                .withString("expenseId", expenseId)
                .navigation();
    }

    // ---------------------------------------------------------------- classcircle

    /** 班级列表 */
    public static void openClassList(boolean isHistory, boolean choseMode) {
        // isHistory and choseMode are sent as two separate booleans; toPublishDynamic builds this
        // same Postcard.
        ARouter.getInstance().build("/classcircle/class_list")
                .withBoolean("isHistory", isHistory)
                .withBoolean("choseMode", choseMode)
                .navigation();
    }

    /** 班级消息 */
    public static void openClassCircleMessage(ClassListResponse.Data classData, boolean changeClass) {
        // classData goes through withSerializable, so ClassListResponse.Data and every
        // non-transient field it holds must stay serializable or writing the extras fails.
        ARouter.getInstance().build("/classcircle/class_circle_message")
                .withSerializable("classData", classData)
                .withBoolean("changeClass", changeClass)
                .navigation();
    }

    /** 班级消息 */
    public static void openClassCircleDetail(ClassListResponse.Data classData, boolean changeClass) {
        // This overload opens the class message page; the String overload of the same name opens
        // /classcircle/class_circle_detail instead.
        openClassCircleMessage(classData, changeClass);
    }

    /** 班级消息 */
    public static void toClassCircleList(ClassListResponse.Data classData, boolean changeClass) {
        // Another alias for openClassCircleMessage with the same two extras.
        openClassCircleMessage(classData, changeClass);
    }

    /** 班级消息；第三个参数目标页不读取 */
    public static void toClassCircle(ClassListResponse.Data classData, boolean changeClass, boolean unused,
                                     Context context, NavCallback callback) {
        // Same path and extras as openClassCircleMessage, but started from the given context with
        // a callback for the outcome.
        ARouter.getInstance().build("/classcircle/class_circle_message")
                .withSerializable("classData", classData)
                .withBoolean("changeClass", changeClass)
                .navigation(context, callback);
    }

    /** 全校发布后的消息页（没有单独的学校圈页面，打开班级消息） */
    public static void toSchoolCircle(ClassListResponse.Data classData, boolean changeClass,
                                      Context context, NavCallback callback) {
        // Builds exactly the same Postcard as toClassCircle, apart from taking no third boolean.
        ARouter.getInstance().build("/classcircle/class_circle_message")
                .withSerializable("classData", classData)
                .withBoolean("changeClass", changeClass)
                .navigation(context, callback);
    }

    /** 我的消息（老师） */
    public static void openMyClassCircleMessage(ClassListResponse.Data classData) {
        // Sends only classData; unlike the class message page there is no changeClass flag.
        ARouter.getInstance().build("/classcircle/my_class_circle_message")
                .withSerializable("classData", classData)
                .navigation();
    }

    /** 班级圈详情；isRead、isNotice 目标页不读取 */
    public static void openClassCircleDetail(String classCircleId, boolean isRead, boolean isNotice) {
        // Only classCircleId is attached; goClassCircleDetail forwards here with the same
        // arguments.
        ARouter.getInstance().build("/classcircle/class_circle_detail")
                .withString("classCircleId", classCircleId)
                .navigation();
    }

    /** 班级圈详情；isRead、isNotice 目标页不读取 */
    public static void goClassCircleDetail(String classCircleId, boolean isRead, boolean isNotice) {
        openClassCircleDetail(classCircleId, isRead, isNotice);
    }

    /** 回执列表 */
    public static void goReadStatusList(String mId, int typePos) {
        // mId goes as a String and typePos as an int, each under a key spelled like its parameter.
        ARouter.getInstance().build("/classcircle/receipt_list")
                .withString("mId", mId)
                .withInt("typePos", typePos)
                .navigation();
    }

    /** 点赞列表 */
    public static void goPraiseList(String mId) {
        // Same mId key as goReadStatusList, but a different page and no type index.
        ARouter.getInstance().build("/classcircle/praise_list").withString("mId", mId).navigation();
    }

    /** 发布班级圈或通知 */
    public static void openPublish(ClassListResponse.Data classData, boolean isNotice) {
        // One publish path serves both cases, told apart only by the isNotice boolean; goPublish
        // forwards here.
        ARouter.getInstance().build("/classcircle/publish")
                .withSerializable("classData", classData)
                .withBoolean("isNotice", isNotice)
                .navigation();
    }

    /** 发布班级圈或通知 */
    public static void goPublish(ClassListResponse.Data classData, boolean isNotice) {
        openPublish(classData, isNotice);
    }

    /** 选择可见学生 */
    public static void openChoseMember(ClassListResponse.Data classData, ArrayList<?> choseList) {
        // choseList goes through withSerializable; ArrayList is serializable itself, but each
        // element must be too or the extras cannot be written.
        ARouter.getInstance().build("/classcircle/chose_member")
                .withSerializable("classData", classData)
                .withSerializable("choseList", choseList)
                .navigation();
    }

    /** 选择可见老师 */
    public static void openChoseTeacher(ClassListResponse.Data classData, ArrayList<?> choseList) {
        // Same two extras as openChoseMember, sent to the mixed-case path ChoseTeacherActivity.
        ARouter.getInstance().build("/classcircle/ChoseTeacherActivity")
                .withSerializable("classData", classData)
                .withSerializable("choseList", choseList)
                .navigation();
    }

    /** 选择定时发布时间 */
    public static void openChoseTime(String date, String time) {
        // date and time travel as two separate Strings and are passed through unchecked.
        ARouter.getInstance().build("/classcircle/chose_time")
                .withString("date", date)
                .withString("time", time)
                .navigation();
    }

    /** 班级注册信息 */
    public static void openRegisterInfo(String classId) {
        ARouter.getInstance().build("/classcircle/RegisterInfoActivity").withString("classId", classId).navigation();
    }

    /** 选择可见班级 */
    public static void toSelectVisibleMember(List<?> classListData, boolean isChoseSchool) {
        // The List is cast to Serializable so withSerializable accepts it; an ArrayList passes,
        // but a List implementation that is not Serializable makes the cast throw
        // ClassCastException before any navigation happens.
        ARouter.getInstance().build("/classcircle/VisibleMemberForNewsAc")
                .withSerializable("classListData", (Serializable) classListData)
                .withBoolean("isChoseSchool", isChoseSchool)
                .navigation();
    }

    /** 选择班级内可见成员 */
    public static void toVisibleClassMember(ClassesListBean classesListBean) {
        // The key is mClassesListBean, with the m prefix, which differs from the parameter name
        // and must match the target field exactly.
        ARouter.getInstance().build("/classcircle/ChoseClassVisiableMemberAc")
                .withSerializable("mClassesListBean", classesListBean)
                .navigation();
    }

    /** 通知模板详情 */
    public static void toNoticeMouldDetail(String noticeMouldId) {
        ARouter.getInstance().build("/classcircle/NoticeMouldDetailAc")
                .withString("noticeMouldId", noticeMouldId)
                .navigation();
    }

    /** 预览本地附件 */
    public static void openFile(String filePath) {
        // filePath is the only extra, sent as a String.
        ARouter.getInstance().build("/classcircle/PreViewAttachActivity").withString("filePath", filePath).navigation();
    }

    // ---------------------------------------------------------------- goods

    /** 商品列表 */
    public static void openGoodsList(String fromType) {
        // Same Postcard as openCollageShopping.
        ARouter.getInstance().build("/goods/goods_list").withString("fromType", fromType).navigation();
    }

    /** 分类商品列表 */
    public static void openGoodsTypeList(String type, String fromType) {
        // type and fromType are both Strings; this page is reached with one more extra than
        // openGoodsList.
        ARouter.getInstance().build("/goods/goods_type_list")
                .withString("type", type)
                .withString("fromType", fromType)
                .navigation();
    }

    /** 商品详情 */
    public static void openGoodsDetail(GoodsListResponse.Data goods) {
        // The whole goods item travels as a Serializable under goods, the same key
        // openGoodsPurchases uses for its page.
        ARouter.getInstance().build("/goods/goods_detail").withSerializable("goods", goods).navigation();
    }

    /** 商品购买情况 */
    public static void openGoodsPurchases(GoodsListResponse.Data goods) {
        ARouter.getInstance().build("/goods/goods_purchases").withSerializable("goods", goods).navigation();
    }

    /** 订单列表 */
    public static void openOrderList() {
        ARouter.getInstance().build("/goods/order_list").navigation();
    }

    /** 商品支付；收货信息目标页不读取 */
    public static void toGoodsPay(String commodityId, String totalAmount, String receiverName, String receiverMobile,
                                  String addressDetail, String provinceName, String cityName) {
        // Forwards only commodityId and totalAmount, so this call opens /onecard/payment with the
        // same two extras as openPayment.
        openPayment(commodityId, totalAmount);
    }

    // ---------------------------------------------------------------- im

    /** 聊天：班级列表 */
    public static void openImClassList() {
        ARouter.getInstance().build("/im/class_list").navigation();
    }

    /** 聊天：老师列表 */
    public static void openTeacherList(String classId) {
        ARouter.getInstance().build("/im/teacher_list").withString("classId", classId).navigation();
    }

    /** 聊天：学生列表 */
    public static void openStudentList(String classId) {
        ARouter.getInstance().build("/im/student_list").withString("classId", classId).navigation();
    }

    /** 聊天：家长列表 */
    public static void openParentList(String studentId) {
        // openTeacherList and openStudentList take a classId, while openParentList takes a
        // studentId; each is the sole extra.
        ARouter.getInstance().build("/im/parent_list").withString("studentId", studentId).navigation();
    }

    /** 聊天：搜索 */
    public static void openSearchList(String type, String name, String classId) {
        // Three String extras, type, name and classId, are passed unchanged, null included.
        ARouter.getInstance().build("/im/search_list")
                .withString("type", type)
                .withString("name", name)
                .withString("classId", classId)
                .navigation();
    }

    /** 单聊或群聊 */
    public static void openSingleChat(String toUser, int chatType) {
        // chatType is an int; openSingleChatCreatingGroup uses the same path and adds one boolean.
        ARouter.getInstance().build("/im/single_chat")
                .withString("toUser", toUser)
                .withInt("chatType", chatType)
                .navigation();
    }

    /** 群聊（刚建群） */
    public static void openSingleChatCreatingGroup(String toUser, int chatType, boolean isCreatGroup) {
        // The key isCreatGroup is spelled this way and must match the page's key exactly.
        ARouter.getInstance().build("/im/single_chat")
                .withString("toUser", toUser)
                .withInt("chatType", chatType)
                .withBoolean("isCreatGroup", isCreatGroup)
                .navigation();
    }

    /** 群聊列表 */
    public static void openGroupList() {
        ARouter.getInstance().build("/im/group_list").navigation();
    }

    /** 群信息 */
    public static void openGroupInfo(String groupId) {
        ARouter.getInstance().build("/im/group_info").withString("groupId", groupId).navigation();
    }

    /** 群成员 */
    public static void openGroupMemberList(String groupId, boolean isChoseMode) {
        // groupId goes as a String plus the isChoseMode boolean.
        ARouter.getInstance().build("/im/group_member_list")
                .withString("groupId", groupId)
                .withBoolean("isChoseMode", isChoseMode)
                .navigation();
    }

    /** 选择老师建群或加人 */
    public static void openTeacherGroupList(boolean isAdd, int maxNum, String groupId, ArrayList<String> includeList) {
        // isAdd and maxNum go as boolean and int, groupId as a String and includeList as a
        // Serializable ArrayList of Strings; no combination is checked here before navigating.
        ARouter.getInstance().build("/im/teacher_group_list")
                .withBoolean("isAdd", isAdd)
                .withInt("maxNum", maxNum)
                .withString("groupId", groupId)
                .withSerializable("includeList", includeList)
                .navigation();
    }

    /** 删除群成员 */
    public static void openGroupDeleteMember(String groupId, ArrayList<String> memberList) {
        // memberList goes as a Serializable ArrayList of Strings beside the groupId String.
        ARouter.getInstance().build("/im/group_delete_member")
                .withString("groupId", groupId)
                .withSerializable("memberList", memberList)
                .navigation();
    }

    /** 修改群名 */
    public static void openModifyGroupName(String groupId, String groupName) {
        ARouter.getInstance().build("/im/modify_group_name")
                .withString("groupId", groupId)
                .withString("groupName", groupName)
                .navigation();
    }

    // ---------------------------------------------------------------- notice

    /** 通知详情 */
    public static void openNoticeDetail(String noticeId, boolean isRead) {
        // noticeId and isRead are the only extras; the list at /notice/list is reached through
        // openCollageMain.
        ARouter.getInstance().build("/notice/detail")
                .withString("noticeId", noticeId)
                .withBoolean("isRead", isRead)
                .navigation();
    }

    // ---------------------------------------------------------------- onecard

    /** 一卡通交易记录 */
    public static void openTradeRecord() {
        ARouter.getInstance().build("/onecard/trade_record").navigation();
    }

    /** 一卡通充值 */
    public static void openRecharge() {
        ARouter.getInstance().build("/onecard/recharge").navigation();
    }

    /** 充值成功 */
    public static void openRechargeSuccess(Context context, NavCallback callback) {
        ARouter.getInstance().build("/onecard/recharge_success").navigation(context, callback);
    }

    /** 银行卡列表 */
    public static void openBankList(boolean canEdit) {
        // openBankSelect and goBankList forward here unchanged; openChooseBank opens the same path
        // with an extra fromPayCost flag.
        ARouter.getInstance().build("/onecard/bank_list").withBoolean("canEdit", canEdit).navigation();
    }

    /** 银行卡列表（支付时选卡） */
    public static void openBankSelect(boolean canEdit) {
        openBankList(canEdit);
    }

    /** 银行卡列表 */
    public static void goBankList(boolean canEdit) {
        openBankList(canEdit);
    }

    /** 银行卡列表（缴费时选卡） */
    public static void openChooseBank(boolean canEdit, boolean fromPayCost) {
        // Same path as openBankList plus fromPayCost; callers of openBankList send no fromPayCost
        // value at all.
        ARouter.getInstance().build("/onecard/bank_list")
                .withBoolean("canEdit", canEdit)
                .withBoolean("fromPayCost", fromPayCost)
                .navigation();
    }

    /** 绑定银行卡 */
    public static void openBindBank(boolean isAdd) {
        // openAddBankCard and goBindBankCard are aliases that forward isAdd here.
        ARouter.getInstance().build("/onecard/bind_bank").withBoolean("isAdd", isAdd).navigation();
    }

    /** 绑定银行卡 */
    public static void openAddBankCard(boolean isAdd) {
        openBindBank(isAdd);
    }

    /** 绑定银行卡 */
    public static void goBindBankCard(boolean isAdd) {
        openBindBank(isAdd);
    }

    /** 绑定代扣银行卡 */
    public static void openBindWithholdBank() {
        ARouter.getInstance().build("/onecard/bind_withhold_bank").navigation();
    }

    /** 成绩支付成功 */
    public static void goExamReport(Context context, boolean scoreImport, NavCallback callback) {
        // The path is /onecard/exam_pay_success; scoreImport is the one extra and the callback
        // reports the outcome.
        ARouter.getInstance().build("/onecard/exam_pay_success")
                .withBoolean("scoreImport", scoreImport)
                .navigation(context, callback);
    }

    /** 商品支付 */
    public static void openPayment(String commodityId, String totalAmount) {
        // Also the target of toGoodsPay; both values are Strings, so an amount such as "12.50" is
        // sent as text and not parsed here.
        ARouter.getInstance().build("/onecard/payment")
                .withString("commodityId", commodityId)
                .withString("totalAmount", totalAmount)
                .navigation();
    }

    /** 商品支付成功 */
    public static void openPaySuccess(Context context, NavCallback callback) {
        ARouter.getInstance().build("/onecard/pay_success").navigation(context, callback);
    }

    /** 缴费支付 */
    public static void openPayCostPay(String expenseId, String totalAmount) {
        // Same totalAmount String key as openPayment, but identified by expenseId rather than
        // commodityId.
        ARouter.getInstance().build("/onecard/pay_cost_pay")
                .withString("expenseId", expenseId)
                .withString("totalAmount", totalAmount)
                .navigation();
    }

    /** 缴费成功 */
    public static void openPayCostSuccess(Context context, String expenseId, NavCallback callback) {
        // Passes expenseId on to the success page and reports through the callback.
        ARouter.getInstance().build("/onecard/pay_cost_success")
                .withString("expenseId", expenseId)
                .navigation(context, callback);
    }

    /** 权益支付 */
    public static void openVipPay(String equityId, String totalAmount) {
        // Same shape as the other payment pages: an id key, here equityId, plus the String
        // totalAmount.
        ARouter.getInstance().build("/onecard/vip_pay")
                .withString("equityId", equityId)
                .withString("totalAmount", totalAmount)
                .navigation();
    }

    /** 权益支付成功 */
    public static void openPayVipSuccess(Context context, NavCallback callback) {
        ARouter.getInstance().build("/onecard/pay_vip_success").navigation(context, callback);
    }

    /** 权益服务 */
    public static void openVipService(int vipType) {
        // vipType is sent as an int, the only extra.
        ARouter.getInstance().build("/onecard/vip_service").withInt("vipType", vipType).navigation();
    }

    // ---------------------------------------------------------------- paycost

    /** 缴费列表 */
    public static void openPayCostList() {
        ARouter.getInstance().build("/paycost/paycost_list").navigation();
    }

    /** 缴费情况 */
    public static void openPayCostStatus(String payCostId) {
        // payCostId is the only extra.
        ARouter.getInstance().build("/paycost/paycost_status").withString("payCostId", payCostId).navigation();
    }

    // ---------------------------------------------------------------- score

    /** 考试列表 */
    public static void openExamList() {
        ARouter.getInstance().build("/score/exam_list").navigation();
    }

    /** 考试详情 */
    public static void openExamDetail(String examId) {
        ARouter.getInstance().build("/score/exam_detail").withString("examId", examId).navigation();
    }

    /** 成绩分析 */
    public static void openScoreAnalyze(String examId) {
        // openExamDetail and openScoreAnalyze send the same examId key to different pages.
        ARouter.getInstance().build("/score/analyze").withString("examId", examId).navigation();
    }

    // ---------------------------------------------------------------- integralmall

    /** 积分商城首页 */
    public static void toIntegralMallMain() {
        ARouter.getInstance().build("/integralmall/IntegralMallMainAc").navigation();
    }

    /** 积分商城首页 */
    public static void toIntegralShop() {
        // Alias of toIntegralMallMain with no extras.
        toIntegralMallMain();
    }

    /** 积分商品列表 */
    public static void openCommodityList(String type) {
        ARouter.getInstance().build("/integralmall/CommodityMoreListAc").withString("type", type).navigation();
    }

    /** 积分商品详情 */
    public static void openCommodityDetail(String goodsId) {
        ARouter.getInstance().build("/integralmall/CommodityDetailAc").withString("goodsId", goodsId).navigation();
    }

    /** 积分兑换下单 */
    public static void goCommodityExchange(String goodsId) {
        // openCommodityDetail and goCommodityExchange both send goodsId as a String, but to the
        // detail and order pages respectively.
        ARouter.getInstance().build("/integralmall/IntegralOrderAc").withString("goodsId", goodsId).navigation();
    }

    /** 兑换成功 */
    public static void toExchangeSuccess() {
        ARouter.getInstance().build("/integralmall/ExchangeSuccessAc").navigation();
    }

    /** 兑换记录 */
    public static void openIntegralHistory() {
        ARouter.getInstance().build("/integralmall/ExchangeListAc").navigation();
    }

    /** 兑换记录 */
    public static void toIntegralHistory() {
        // Alias of openIntegralHistory.
        openIntegralHistory();
    }

    /** 物流信息 */
    public static void openLogisticsInfo(String goodsId, String type) {
        // goodsId and type are both Strings under keys named like the parameters.
        ARouter.getInstance().build("/integralmall/LogisticInfoAc")
                .withString("goodsId", goodsId)
                .withString("type", type)
                .navigation();
    }

    /** 收货地址列表 */
    public static void openAddressList(boolean isAddressSelect) {
        // isAddressSelect is the one boolean extra; toAddressList forwards here.
        ARouter.getInstance().build("/integralmall/MyAddressListAc")
                .withBoolean("isAddressSelect", isAddressSelect)
                .navigation();
    }

    /** 收货地址列表 */
    public static void toAddressList(boolean isAddressSelect) {
        openAddressList(isAddressSelect);
    }

    /** 新增或编辑收货地址，地址为 json */
    public static void openEditAddress(String editType, String addressListBean) {
        // The address JSON goes under the capitalised key AddressListBean, unlike the parameter
        // name; keys are matched exactly, so the casing must stay. editType travels as a String.
        ARouter.getInstance().build("/integralmall/EditAddressAc")
                .withString("editType", editType)
                .withString("AddressListBean", addressListBean)
                .navigation();
    }

    /** 新增或编辑收货地址，地址为 json */
    public static void openAddressEdit(String editType, String addressListBean) {
        // Alias with the same two String arguments.
        openEditAddress(editType, addressListBean);
    }
}
