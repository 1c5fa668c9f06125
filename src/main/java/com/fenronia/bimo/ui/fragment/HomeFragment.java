/*
 * Runs the home scan screen, where a scan tap leads to the QR scanner or to payment and invite
 * dialogs, and the score view fills in once a result arrives. onResume loads the user's average
 * score and swaps the scan view for the score view when it is not "0". A scan tap goes to
 * onScanClicked, which either opens the invite guide or passes the user id to the presenter. The
 * DetailPageView and VideoView callbacks show the dialogs built in createDialogs, start the camera
 * permission request, or hand a User to showInfo. A granted camera permission opens the scanner,
 * and its result goes back to the presenter through onActivityResult.
 */
package com.fenronia.bimo.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.view.DetailPageView;
import com.fenronia.bimo.view.VideoView;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.AverageScoreInfo;
import com.fenronia.bimo.data.entity.User;
import com.fenronia.bimo.presenter.PayPresenter;
import com.fenronia.bimo.presenter.impl.HomePresenter;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.study.WordQrScanActivity;
import com.fenronia.bimo.ui.dialog.AccountExceedDialog;
import com.fenronia.bimo.ui.dialog.InviteDialog;
import com.fenronia.bimo.ui.dialog.InviteGuideDialog;
import com.fenronia.bimo.ui.dialog.PayFailedDialog;
import com.fenronia.bimo.ui.dialog.PayFlowDialog;
import com.fenronia.bimo.ui.dialog.PayResultDialog;
import com.fenronia.bimo.ui.dialog.PaySuccessDialog;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.UserSession;
import com.norvino.permission.PermissionGranted;
import com.norvino.permission.PermissionDenied;
import com.norvino.permission.PermissionRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描页
 */

public class HomeFragment extends BaseViewFragment implements View.OnClickListener, DetailPageView, VideoView {

    private final static String TAG = "HomeFragment";

    private ImageView scanImageView;
    private RelativeLayout homeLayout;
    View scanView;

    View averageScoreView;
    TextView scoreTextView;
    /**
     * Annotation arguments must be constant expressions, so these final ints with constant values
     * can be used by the permission annotations below. 0 links the camera request to startQrScan
     * and onCameraPermissionDenied, and 1 tags the scanner launch.
     */
    private final int REQUEST_CAMERA_PERMISSION = 0;
    private final int REQUEST_QR_SCAN = 1;
    /**
     * Created in initParams and used by createDialogs, by every result callback and by the
     * invite-code confirm button.
     */
    private PayPresenter presenter;
    private InviteDialog inviteDialog;
    private AccountExceedDialog accountExceedDialog;
    private PayFlowDialog payFlowDialog;
    private PayResultDialog successDialog;
    private PayResultDialog failDialog;
    /**
     * Holds the InviteGuideDialog from createDialogs until showInviteCodeDialog replaces it with a
     * plain Dialog; dismissInviteCodeDialog acts on whichever one is current.
     */
    private Dialog inviteCodeDialog;
    private InviteGuideDialog inviteGuideDialog;

    @Override
    public void initParams() {
        // Must run before initViews, because createDialogs reads presenter.getPaymentModel() when
        // it builds the dialogs.
        presenter = new HomePresenter(this, this, activity);
    }


    @Override
    public void initViews() {
        setContentLayout(R.layout.fragmeng_home);

        scanView = getView().findViewById(R.id.iv_sao);

        averageScoreView = getView().findViewById(R.id.averageScore_view);
        scoreTextView = (TextView) getView().findViewById(R.id.text_score_view);
        scanImageView = (ImageView) getView().findViewById(R.id.iv_saoyisao);
        homeLayout = (RelativeLayout) getView().findViewById(R.id.rl_home);
        createDialogs();

    }


    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        scanView.setOnClickListener(this);
        scanImageView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the score view reflects the latest score after returning from
        // the scanner or another screen.
        loadAverageScore();
    }


    //均分
    private void loadAverageScore() {
        Map<String, String> mParams = new HashMap<>();

        // The request carries only the current session user's id under the key "user_id".
        mParams.put("user_id", UserSession.getInstance().getUserId(getActivity()));


        // The API object is looked up by the host activity's class.
        PresenterCache.getInstance()
                .getFileApi(getActivity().getClass())
                .fetchAverageScore(mParams, new BaseApiObserver<AverageScoreInfo>() {
                    @Override
                    public void onSuccess(AverageScoreInfo averageScoreInfo) {
                        // The score is compared as a string: "85" switches the background, hides
                        // scanView, shows the score view and sets its text to "85". "0" leaves the
                        // layout untouched. Nothing in this class switches the layout back once it
                        // has changed.
                        if (!"0".equals(averageScoreInfo.getAverageScore())) {
                            homeLayout.setBackgroundResource(R.mipmap.score_bg);
                            scanView.setVisibility(View.GONE);
                            averageScoreView.setVisibility(View.VISIBLE);
                            scoreTextView.setText(averageScoreInfo.getAverageScore());
                        }

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the permission library. It routes REQUEST_CAMERA_PERMISSION results
        // to startQrScan or onCameraPermissionDenied.
        PermissionRequest.handleResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both scan views take the same path through onScanClicked.
            case R.id.iv_sao:
                onScanClicked();
                break;
            case R.id.iv_saoyisao:
                onScanClicked();
                break;
        }
    }


    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    @Override
    protected void onTitleLeftClick(View v) {
        super.onTitleLeftClick(v);
    }

    /**
     * Reached only when the camera permission asked for under REQUEST_CAMERA_PERMISSION is granted.
     */
    @PermissionGranted(requestCode = REQUEST_CAMERA_PERMISSION)
    private void startQrScan() {
        Intent intent = new Intent(getActivity(), WordQrScanActivity.class);
        // If the scanner activity is already in the task, the activities above it are cleared and
        // it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses REQUEST_QR_SCAN, and the result is handed to the presenter in onActivityResult.
        startActivityForResult(intent, REQUEST_QR_SCAN);
    }

    @PermissionDenied(requestCode = REQUEST_CAMERA_PERMISSION)
    private void onCameraPermissionDenied() {
        showToast("没有相机权限,请在权限管理中开启");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded whatever its requestCode, after the base class has
        // seen it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The VideoView callbacks only show or close dialogs and pass state to the presenter.
     */
    @Override
    public void onVideoStart() {
        accountExceedDialog.show();
    }

    @Override
    public void setVideoUrl(String videoUrl, boolean canPause) {
        // A new payment-flow dialog is built for each URL, and canPause is passed through to it.
        payFlowDialog.createDialog(videoUrl, canPause).show();
    }

    @Override
    public void onVideoPause() {
        // Both dialogs are closed only if they are showing, and the presenter is then put into its
        // loading state.
        if (accountExceedDialog.isShowing()) {
            accountExceedDialog.dismissDialog();
        }
        if (inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        presenter.setLoading(true);
    }

    @Override
    public void onVideoComplete() {
        successDialog.show();
    }

    @Override
    public void onVideoError() {
        failDialog.show();
    }

    @Override
    public void onVideoRelease() {
        // Delegates to showInfo with the user the presenter currently holds.
        showInfo(presenter.getUserInfo());
    }

    @Override
    public void createDialogs() {
        // The three payment dialogs share the presenter's payment model. The two result dialogs
        // and the guide dialog use only style resources.
        accountExceedDialog = new AccountExceedDialog(activity, presenter.getPaymentModel());
        inviteDialog = new InviteDialog(activity, presenter.getPaymentModel());
        payFlowDialog = new PayFlowDialog(activity, presenter.getPaymentModel());
        successDialog = new PaySuccessDialog(activity, R.style.DialogPayResult);
        failDialog = new PayFailedDialog(activity, R.style.DialogPayResult);
        inviteCodeDialog = new InviteGuideDialog(activity, R.style.FullScreenDialog);
    }

    @Override
    public void showInfo(User user) {
        // The host must be a MainActivity, or the casts below throw. The user is stored in the
        // session and in the host's scannedWord before the host shows and refreshes its study
        // views. The score is then reloaded.
        UserSession.getInstance().setUser(user);
        ((MainActivity) getActivity()).scannedWord = user;
        ((MainActivity) getActivity()).showStudyDetail();
        ((MainActivity) getActivity()).refreshStudy();


        loadAverageScore();

    }

    @Override
    public void hideEmptyState() {
        // Asks for the camera under REQUEST_CAMERA_PERMISSION. The outcome arrives through
        // onRequestPermissionsResult.
        PermissionRequest.from(this)
                .permissions(new String[]{Manifest.permission.CAMERA})
                .requestCode(REQUEST_CAMERA_PERMISSION)
                .start();
    }

    @Override
    public void showError() {
        // Shows the invite dialog that createDialogs built.
        inviteDialog.show();
    }

    /**
     * Each call builds a new dialog and overwrites inviteCodeDialog, so only the most recent one
     * can be reached by dismissInviteCodeDialog.
     */
    public void showInviteCodeDialog() {
        inviteCodeDialog = new Dialog(activity, R.style.inviteCodeDialog);
        inviteCodeDialog.setContentView(R.layout.dialog_invitecode);
        EditText editText = (EditText) inviteCodeDialog.findViewById(R.id.invitecode);
        TextView title = (TextView) inviteCodeDialog.findViewById(R.id.invitecode_dialog_title);
        TextView subTitle = (TextView) inviteCodeDialog.findViewById(R.id.invite_dialog_subtitle);
        ImageView close = (ImageView) inviteCodeDialog.findViewById(R.id.close);
        close.setOnClickListener((view) -> inviteCodeDialog.dismiss());
        subTitle.setText(getString(R.string.invitecode_dialog_subtitle));
        // The title is set to an empty string; only the subtitle carries text.
        title.setText("");

        Button button = (Button) inviteCodeDialog.findViewById(R.id.invitecode_dialog_confirm);
        button.setOnClickListener((view) -> {
            // The code is checked and sent without its surrounding whitespace.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                showToast("邀请码不能为空");
            } else {
                presenter.onMessage(editText.getText().toString().trim());
            }
        });
        // Back and outside touches cannot close this dialog. Only the close icon or
        // dismissInviteCodeDialog dismisses it.
        inviteCodeDialog.setCancelable(false);
        inviteCodeDialog.setCanceledOnTouchOutside(false);
        inviteCodeDialog.show();
    }

    @Override
    public void dismissInviteCodeDialog() {
        // The null check covers calls made before any dialog has been assigned.
        if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
            inviteCodeDialog.dismiss();
        }
    }

    @Override
    public void onScanClicked() {
        // While the first-scan flag is set, the tap opens the invite guide instead of reaching the
        // presenter.
        if (PrefsStore.getFirstScan(activity)) {
            Navigator.openInviteGuideScan(activity);
        } else {
            presenter.onError(UserSession.getInstance().getUserId(activity));
        }
    }
}
