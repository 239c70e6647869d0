/*
 * Settings-style page: it shows a switch tied to the ad manager's personalization flag and routes
 * taps on its rows to feedback, about, terms and privacy screens. bindEvent wires the layout's
 * click variable to onClickCallback, which picks the action by view id. initView syncs the switch
 * and hides the privacy-settings row. onResume reports the page to the ad manager each time it
 * becomes visible.
 */
package com.seldelix.new_file_transfer_20.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.seldelix.new_file_transfer_20.common.App;
import com.seldelix.new_file_transfer_20.databinding.FraMainMyBinding;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.PageNames;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.PrivacySettingsDialog;

import lgj.csmini.gjxjsgo.R;

public class MyMainFragment extends BaseFragment<FraMainMyBinding, BaseViewModel> {

    public static MyMainFragment newInstance() {
        return new MyMainFragment();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);

    }

    @Override
    public void initView() {
        boolean isPersonalized = AdManager.instance().isPersonalizedEnabled(getActivity());
        // The switch is set before its listener is attached, so this initial sync does not write
        // the stored value back through setPersonalizedEnabled.
        binding.stGxh.setChecked(isPersonalized);
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 AdManager.instance().setPersonalizedEnabled(getActivity(), isChecked);
            }
        });
        // While this row is gone, a tap on it cannot reach the ll_yinsi_setting branch of
        // onClickCallback.
        binding.llYinsiSetting.setVisibility(View.GONE);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_my;
    }


    @Override
    public void onClickCallback(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_mine_message:
                skipAct(FeedbackActivity.class);
                break;
            case R.id.ll_mine_about_us:
                skipAct(AboutActivity.class);
                break;
            case R.id.ll_mine_tiaokuan:
                // The terms and privacy branches open the same activity, and the type extra
                // selects the document. Each passes only its own URL extra: the terms URL here,
                // and the channel and privacy values below.
                intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.Type.agreement.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "DS文件管理");
                intent.putExtra("app_terms", App.termsUrl);
                startActivity(intent);
                break;
            case R.id.ll_mine_yinsi:
                intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.Type.privacy.name());
                intent.putExtra("replayCompanyName", "示例企业");
                intent.putExtra("replayAppName", "DS文件管理");
                intent.putExtra("channelType", App.channel);
                intent.putExtra("app_privacy", App.appPrivacy);
                startActivity(intent);
                break;
            case R.id.ll_yinsi_setting:
                new PrivacySettingsDialog(getActivity()).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the ad manager sees each return to
        // this page.
        AdManager.instance().onPageResumed(getActivity(), PageNames.PAGE_MY);
    }
}
