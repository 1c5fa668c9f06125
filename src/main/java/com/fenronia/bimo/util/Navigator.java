/*
 * Static helpers that move between the app's screens. Each builds an Intent for one target
 * Activity, attaches the extras that screen is given, and starts it from a Context or from a
 * Fragment. Helpers that finish the caller or start for a result cast the Context to Activity, so
 * they throw ClassCastException for any other Context. The restart, replace and modify-password
 * helpers finish the caller before starting the next screen, while startMainWithUpdate and
 * openSetUpAndFinish start first and finish after. Only startMainWithUpdate and replaceWithLogin
 * clear the whole task.
 */
package com.fenronia.bimo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.course.CourseVideoActivity;
import com.fenronia.bimo.ui.activity.course.HardPenListActivity;
import com.fenronia.bimo.ui.activity.course.LogiciansListActivity;
import com.fenronia.bimo.ui.activity.course.MicroListActivity;
import com.fenronia.bimo.ui.activity.course.RealtimeListAcitivity;
import com.fenronia.bimo.ui.activity.login.FindPasswordActivity;
import com.fenronia.bimo.ui.activity.login.InvitationCodeActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.ui.activity.login.ModifyPasswordActivity;
import com.fenronia.bimo.ui.activity.login.RegisterActivity;
import com.fenronia.bimo.ui.activity.login.SchoolSelectActivity;
import com.fenronia.bimo.ui.activity.study.FullScreenActivity;
import com.fenronia.bimo.ui.activity.user.AboutUsActivity;
import com.fenronia.bimo.ui.activity.user.EditMyActivity2;
import com.fenronia.bimo.ui.activity.user.EditPhoneActivity;
import com.fenronia.bimo.ui.activity.user.EditTextActivity;
import com.fenronia.bimo.ui.activity.user.HelpActivity;
import com.fenronia.bimo.ui.activity.user.InviteGuideActivity;
import com.fenronia.bimo.ui.activity.user.InviteGuideScanActivity;
import com.fenronia.bimo.ui.activity.user.MyLessonActivity;
import com.fenronia.bimo.ui.activity.user.MyNickNameActivity;
import com.fenronia.bimo.ui.activity.user.MyOrderActivity;
import com.fenronia.bimo.ui.activity.user.MyPractice2Activity;
import com.fenronia.bimo.ui.activity.user.PhoneActivity;
import com.fenronia.bimo.ui.activity.user.SetUpActivity;
import com.fenronia.bimo.ui.activity.user.VerifyCodeActivity;

/**
 * Activity的跳转处理类
 *
 */
public class Navigator {
    /**刷新首页*/
    public static void startMainWithUpdate(Context context,boolean isUpdate){
        // The caller must be an Activity, because the cast below throws ClassCastException for any
        // other Context. The receiving screen reads the "isUpdate" extra. The task is cleared, so
        // the login screens under a register screen go too.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        // Clearing the task removes every Activity in it, so MainActivity becomes the root and
        // nothing stays under it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        ((Activity)context).finish();
    }
    /**打开注册页面*/
    public static void openRegister(Context context) {
        // Plain start: the caller stays in the back stack under the registration screen.
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }
    /**再次打开登录页面*/
    public static void restartLogin(Context context){
        // No task flags are set, so only the calling Activity is removed and any screens below it
        // stay. Finishing first still lets the start go through, because finish only schedules the
        // end and the Context can still start the next Activity.
        Intent intent = new Intent(context, LoginActivity.class);
        ((Activity)context).finish();
        context.startActivity(intent);
    }
    /**刷新首页*/
    public static void restartMainWithUpdate(Context context,boolean isUpdate){
        // Carries the same "isUpdate" extra as startMainWithUpdate, but with no task flags only
        // the caller is finished and the screens below it remain.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        ((Activity)context).finish();
        context.startActivity(intent);
    }
    /**打开忘记密码页面*/
    public static void openFindPassword(Context context) {
        // This helper and the next two start their screen with no extras and leave the caller
        // open.
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }
    /**打开填写邀请码页面*/
    public static void openInvitationCode(Context context) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        context.startActivity(intent);
    }
    /**打开学校选择页面*/
    public static void openSchoolSelect(Context context) {
        Intent intent = new Intent(context, SchoolSelectActivity.class);
        context.startActivity(intent);
    }
    /**打开编辑用户昵称页面*/
    public static void editNickNameForResult(Context context,int value,String content) {
        // Starts for a result with request code 1, the same code and the same "value" and
        // "content" keys as editTextForResult, so the result comes back to the calling Activity's
        // onActivityResult.
        Intent intent = new Intent(context, MyNickNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("value",value);
        bundle.putString("content",content);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent,1);
    }
    /**打开登录页面*/
    public static void openLogin(Context context) {
        // Unlike restartLogin and replaceWithLogin, the caller is not finished and stays below the
        // login screen.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    /**打开关于我们页面*/
    public static void openAboutUs(Context context){
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }
    /**
     * 直接打开全屏视频页面
     * */
    public static void openFullScreenVideo(Fragment fragment, String videoUrl, long playingOff) {
        // The Intent is built from the Fragment's Activity, so the Fragment must be attached.
        // playingOff goes in as a long under "value", and the result returns to this Fragment with
        // request code 1.
        Intent intent = new Intent(fragment.getActivity(), FullScreenActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("value", playingOff);
        fragment.startActivityForResult(intent, 1);
    }
    /**修改密码*/
    public static void openModifyPassword(Context context,String telephone) {
        // The phone number travels under "telephone" in a Bundle; the caller is finished first, so
        // Back from the new screen does not return to it.
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("telephone",telephone);
        intent.putExtras(bundle);
        ((Activity) context).finish();
        context.startActivity(intent);
    }
    /**
     * 跳转到登录页面
     * **/
    public static void replaceWithLogin(Context context) {
        // Like restartLogin, but the whole task is cleared, so no screen of the old session stays.
        // The caller must be an Activity.
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which
        // is why both are set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ((Activity)context).finish();
        context.startActivity(intent);
    }
    /**
     * 开启主页
     * **/
    public static void restartMain(Context context){
        // Same as restartMainWithUpdate, but without the "isUpdate" extra and with no task flags.
        Intent intent = new Intent(context, MainActivity.class);
        ((Activity)context).finish();
        context.startActivity(intent);
    }
    /**
     * 传递数据到课程视频页面
     */
    public static void openCourseVideoFromFragment(Fragment fragment, VideoParams args, String action, String title) {
        // Builds the Intent from the Fragment's Context but starts it through the Fragment; the
        // action argument is stored under "videoUrl".
        Intent intent = new Intent(fragment.getContext(), CourseVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseParams",args);
        bundle.putString("videoUrl", action);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
    /**打开首页微课页面*/
    public static void openMicroList(Fragment fragment) {
        // This helper and the next two start a list screen from the Fragment with no extras.
        Intent intent = new Intent(fragment.getContext(), MicroListActivity.class);
        fragment.startActivity(intent);
    }
    /**打开首页逻辑思维课程页面*/
    public static void openLogiciansList(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), LogiciansListActivity.class);
        fragment.startActivity(intent);
    }
    /**打开首页实时页面*/
    public static void openRealtimeList(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), RealtimeListAcitivity.class);
        fragment.startActivity(intent);
    }
    /**
     * 打开课程视频页面
     * @param courseParam 课程参数
     * @param videoUrl  视频地址
     * @param title 视频标题
     */
    public static void openCourseVideo(Context context, VideoParams courseParam, String videoUrl, String title) {
        // Bundles the params as a Serializable under "courseParams", with "videoUrl" and "title";
        // openCourseVideoTitled, openCourseVideoDetail and openCourseVideoSummary build the same
        // Intent.
        Intent intent = new Intent(context, CourseVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseParams",courseParam);
        bundle.putString("videoUrl",videoUrl);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开课程视频页面
     */
    public static void openCourseVideoTitled(Context context, VideoParams args, String videoUrl, String title) {
        Intent intent = new Intent(context, CourseVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseParams",args);
        bundle.putString("videoUrl",videoUrl);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * 打开课程视频页面
     * @param args 课程参数
     * @param videoUrl 视频地址
     * */
    public static void openCourseVideoDetail(Context context, VideoParams args,String videoUrl,String title){
        Intent intent = new Intent(context, CourseVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseParams",args);
        bundle.putString("videoUrl",videoUrl);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**打开编辑个人资料页面*/
    public static void openEditMyProfile(Context context){
        // This helper and the following page helpers up to openMyOrder start their screen with no
        // extras and keep the caller in the back stack.
        Intent intent = new Intent(context, EditMyActivity2.class);
        context.startActivity(intent);
    }

    /**打开我的练习页面*/
    public static void openMyPractice(Context context){
        Intent intent = new Intent(context, MyPractice2Activity.class);
        context.startActivity(intent);
    }
    /**打开设置页面*/
    public static void openSetUp(Context context){
        Intent intent = new Intent(context, SetUpActivity.class);
        context.startActivity(intent);
    }
    /**打开帮助页面*/
    public static void openHelp(Context context){
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }
    /**打开邀请引导页面*/
    public static void openInviteGuide(Context context){
        Intent intent = new Intent(context, InviteGuideActivity.class);
        context.startActivity(intent);
    }
    /**打开我的课程页面*/
    public static void openMyLesson(Context context){
        Intent intent = new Intent(context, MyLessonActivity.class);
        context.startActivity(intent);
    }
    /**打开我的订单页面*/
    public static void openMyOrder(Context context){
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    /**编辑文本*/
    public static void editTextForResult(Context context,int value,String content) {
        // Same pattern as editNickNameForResult, with EditTextActivity as the target and request
        // code 1.
        Intent intent = new Intent(context, EditTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("value",value);
        bundle.putString("content",content);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent,1);
    }
    /**打开手机页面*/
    public static void openPhone(Context context , String phoneNum){
        // The number goes under "phoneNum", as in openEditPhone; openVerifyCode uses the key
        // "phone" instead.
        Intent intent = new Intent(context, PhoneActivity.class);
        intent.putExtra("phoneNum",phoneNum);
        context.startActivity(intent);
    }
    /**打开编辑手机页面*/
    public static void openEditPhone(Context context , String phoneNum){
        // Same extra key as openPhone, but the target is the editing screen.
        Intent intent = new Intent(context, EditPhoneActivity.class);
        intent.putExtra("phoneNum",phoneNum);
        context.startActivity(intent);
    }
    /**打开校验验证码页面*/
    public static void openVerifyCode(Context context , String phone){
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }
    /**打开设置页面 同时关闭上一页*/
    public static void openSetUpAndFinish(Context context){
        // Unlike the restart methods, this starts the next screen before finishing the current
        // one. The settings screen below is brought back rather than a second one opened.
        Intent intent = new Intent(context, SetUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        ((Activity)context).finish();
    }
    /**打开硬笔课程列表页面*/
    public static void openHardPenList(Context context , String gradeId , String title){
        // gradeId and title go straight into the Intent as string extras.
        Intent intent = new Intent(context, HardPenListActivity.class);
        intent.putExtra("gradeId",gradeId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    /**打开课程视频页面*/
    public static void openCourseVideoSummary(Context context, VideoParams courseParam, String videoUrl, String title) {
        Intent intent = new Intent(context, CourseVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseParams",courseParam);
        bundle.putString("videoUrl",videoUrl);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**打开邀请引导扫码页面*/
    public static void openInviteGuideScan(Context context) {
        Intent intent = new Intent(context, InviteGuideScanActivity.class);
        context.startActivity(intent);
    }
}
