/*
 * Lets the user type a four-digit PIN on an on-screen keypad and stores it in shared preferences
 * under "pwd", with the boolean "set" marking that a PIN exists. Each digit or delete press edits
 * enteredPin and then calls updateIndicators. updateIndicators lights one dot per digit and, at
 * exactly four digits, passes the PIN to verifyPin to be saved. The forgot button reads the same
 * two keys back and shows the result in a toast.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.seldelix.new_file_transfer_20.databinding.ActivitySetPasswordBinding;
import com.seldelix.new_file_transfer_20.utils.SPutils;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class SetPasswordActivity extends BaseActivity<ActivitySetPasswordBinding, BaseViewModel> {

    /**
     * Digits typed so far. Keypad presses stop adding at four characters, so the length stays
     * between 0 and 4.
     */
    private StringBuilder enteredPin = new StringBuilder();
    /**
     * The four dots in order; dot i is lit when more than i digits have been entered.
     */
    private List<View> indicatorViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_set_password);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void initView() {
        indicatorViews = new ArrayList<>();
        indicatorViews.add(findViewById(R.id.indicator1));
        indicatorViews.add(findViewById(R.id.indicator2));
        indicatorViews.add(findViewById(R.id.indicator3));
        indicatorViews.add(findViewById(R.id.indicator4));

        int[] buttonIds = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

        for (int id : buttonIds) {
            Button button = findViewById(id);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enteredPin.length() < 4) {
                        // Appends the button's label text, so each button's visible text is the
                        // digit that gets stored.
                        enteredPin.append(((Button) v).getText());
                        updateIndicators();
                    }
                }
            });
        }

        Button deleteButton = findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when input is empty, so deleteCharAt never receives index -1.
                if (enteredPin.length() > 0) {
                    enteredPin.deleteCharAt(enteredPin.length() - 1);
                    updateIndicators();
                }
            }
        });

        Button forgotButton = findViewById(R.id.button_forgot);
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理忘记密码的逻辑
                boolean isSet = SPutils.getBoolean("set", false);
                if (isSet) {
                    String storedPin = SPutils.getString("pwd", ""); // 获取默认值以避免null
                    ToastUtil.showToast("您的密码是: " + storedPin);
                } else {
                    ToastUtil.showToast("您还没有设置过密码");
                }
            }
        });
    }

    private void updateIndicators() {
        // For example, with "12" entered, dots 0 and 1 get the selected background and dots 2 and
        // 3 get the unselected one.
        for (int i = 0; i < indicatorViews.size(); i++) {
            View indicator = indicatorViews.get(i);
            if (i < enteredPin.length()) {
                indicator.setBackgroundResource(R.drawable.indicator_selected);
            } else {
                indicator.setBackgroundResource(R.drawable.indicator_unselected);
            }
        }

        // Runs only when the fourth digit lands. Deleting back to three digits and typing another
        // one runs verification again.
        if (enteredPin.length() == 4) {
            // 处理PIN码输入完成后的逻辑
            verifyPin(enteredPin.toString());
        }
    }

    private void verifyPin(String pin) {
        boolean isSet = SPutils.getBoolean("set", false);
        if (isSet) {
            String storedPin = SPutils.getString("pwd", ""); // 获取默认值以避免null
            // If the new PIN equals the stored one, nothing is saved and the screen stays open
            // with four digits entered. The user must delete a digit before trying another PIN.
            if (pin.equals(storedPin)) {
                ToastUtil.showToast("密码与原密码一致");
            } else {
                // 保存新密码
                SPutils.putString("pwd", pin);
                SPutils.putBoolean("set", true);
                ToastUtil.showToast("成功修改密码");
                finish();
            }
        } else {
            // 保存新密码
            SPutils.putString("pwd", pin);
            SPutils.putBoolean("set", true);
            ToastUtil.showToast("成功设置密码");
            finish();
        }
    }

    @Override
    public void onClickCallback(View v) {
    }


}
