/*
 * Shows the user's practice records in a list run by PracticePresenterImpl, which calls back into
 * this activity to show or dismiss a delete confirmation. The RecyclerView is bound to the
 * presenter, and then the first load runs with an empty keyword. The search row opens
 * PracticeSearchActivity for a result, and the returned 'returnvalue' text goes to the presenter's
 * search.
 */
package com.fenronia.bimo.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.StatusView;
import com.fenronia.bimo.presenter2.PracticePresenterImpl;
import com.fenronia.bimo.ui.activity.Base2Activity;
import com.fenronia.bimo.view.InputView;

public class MyPractice2Activity extends Base2Activity implements InputView{
    private static final String TAG = "MyPractice2Activity";
    private RecyclerView recyclerView;
    private RelativeLayout searchLayout,backButton;
    private StatusView presenter;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_practice2);
        presenter=new PracticePresenterImpl(this);
        findViews();
        // Binds the RecyclerView before the first loadRecords call, which passes an empty keyword.
        loadList();
        presenter.loadRecords("");
        bindClicks();
    }

    public void loadList(){
        presenter.bindList(recyclerView);
    }

    /**
     * Shows the delete confirmation; wordId is passed on to the presenter when the user confirms.
     */
    @Override
    public void showDeleteDialog(final String wordId) {
        // A new dialog replaces the field on each call, so dismissDeleteDialog only dismisses the
        // most recent one.
        dialog = new Dialog(this, R.style.inviteCodeDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_practice, null);
        Button dialog_yes = (Button) view.findViewById(R.id.btn_confirm);
        Button dialog_no = (Button) view.findViewById(R.id.btn_cancel);
        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the id captured by this showDeleteDialog call to the presenter, then
                // closes the dialog.
                presenter.deleteWordRecords(wordId);
                dialog.dismiss();
            }
        });
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With both flags off, neither a back press nor a tap outside closes the dialog; only the
        // two buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Gravity TOP makes lp.y an offset down from the top edge rather than from the centre.
        // Width, height and offset all come from dimension resources.
        dialogWindow.setGravity(Gravity.TOP);
        lp.width = (int) getResources().getDimension(R.dimen.x288);
        lp.height = (int) getResources().getDimension(R.dimen.x211);
        lp.y = (int) getResources().getDimension(R.dimen.y183);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void dismissDeleteDialog() {
        // Throws if called before showDeleteDialog has created the dialog.
        dialog.dismiss();
    }

    private void bindClicks(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent=new Intent(MyPractice2Activity.this,PracticeSearchActivity.class);
                startActivityForResult(searchIntent,1);
            }
        });
    }

    private void findViews(){
        recyclerView=(RecyclerView)findViewById(R.id.rv_container);
        searchLayout=(RelativeLayout)findViewById(R.id.rl_search);
        backButton=(RelativeLayout)findViewById(R.id.rl_back);
    }

    /**
     * requestCode and resultCode are ignored and super is not called. Any return that carries data
     * runs a search with its 'returnvalue' text, and a return with null data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null) {
            String content = data.getStringExtra("returnvalue");
            presenter.search(content);
        }
    }
}
