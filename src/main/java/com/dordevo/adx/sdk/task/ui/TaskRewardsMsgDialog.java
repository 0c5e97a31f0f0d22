/*
 * Shows a reward message in a dialog built from the dordevo_rewardsmsg_dialog layout, with a
 * congratulation title, a button label and a message made of a text prefix followed by the given
 * message. Touches outside the dialog do not close it. A click on the button or on the close icon
 * goes to the listener, with confirm set to true or false. The four-argument constructor is the
 * one that supplies the message and the listener. onCreate inflates the layout, binds the views,
 * then fills in the message.
 */
package com.dordevo.adx.sdk.task.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;

import sdk.core.TaskDialogListener;
import sdk.core.TaskTexts;

public class TaskRewardsMsgDialog extends Dialog implements View.OnClickListener {
    private TextView tvButton;
    private TextView tvRewardsMsg;
    private TextView tvCongratulation;
    private ImageView ivClose;

    private String mMsg;
    private TaskDialogListener dialogListener;
    public TaskRewardsMsgDialog(@NonNull Context context) {
        super(context);
    }

    public TaskRewardsMsgDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected TaskRewardsMsgDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    /**
     * Stores the message and the listener that setRewardsMsg and onClick use later; the other
     * constructors leave both null.
     */
    public TaskRewardsMsgDialog(Context context, int theme, String msg,
                                TaskDialogListener listener) {
        super(context, theme);
        mMsg=msg;
        dialogListener=listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dordevo_rewardsmsg_dialog);
        // Only outside touches are blocked; the button and the close icon go through the listener,
        // which decides whether the dialog is dismissed.
        setCanceledOnTouchOutside(false);
        initView();
        // Must run after initView so that tvRewardsMsg is bound; a message of " 20 coins" with
        // prefix P shows as P + " 20 coins".
        setRewardsMsg();
    }



    private void initView() {

        tvButton = findViewById(R.id.dordevo_tvButton);
        tvRewardsMsg = findViewById(R.id.dordevo_tv_rewards_msg);
        tvCongratulation = findViewById(R.id.dordevo_tv_congratulations);
        ivClose = findViewById(R.id.dordevo_ivClose);
        if(tvCongratulation!=null)
            tvCongratulation.setText(TaskTexts.congratulationText());
        if(tvButton != null) {
            tvButton.setText(TaskTexts.buttonText());
        }
        tvButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    private void setRewardsMsg() {
        if (tvRewardsMsg != null) {
            tvRewardsMsg.setText(TaskTexts.msgPrefix()+mMsg);
        }

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if(v.getId() == R.id.dordevo_tvButton) {
                // The dialog itself is passed so the listener can dismiss it; the task argument is
                // always null from this dialog.
                dialogListener.onClick(this,null,true);

            } else if(v.getId() == R.id.dordevo_ivClose) {
                dialogListener.onClick(this,null,false);

            }
        }

    }

}
