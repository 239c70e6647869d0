/*
 * Tab page whose three tiles lead to password screens, choosing the target by whether a password
 * flag is stored. onResume reads the "set" boolean from SPutils into the set field and reports the
 * page to the ad manager. onClickCallback then uses that field, so a change made on another screen
 * is seen once this page resumes. initView loads an ad into the container.
 */
package com.seldelix.new_file_transfer_20.ui.mime.main.fra;

import android.os.Bundle;
import android.view.View;

import com.seldelix.new_file_transfer_20.databinding.FraMain02Binding;
import com.seldelix.new_file_transfer_20.ui.mime.tool.pwd.ForgetPasswordActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.pwd.PasswordActivity;
import com.seldelix.new_file_transfer_20.ui.mime.tool.pwd.SetPasswordActivity;
import com.seldelix.new_file_transfer_20.utils.SPutils;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.PageNames;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BaseViewModel;

import lgj.csmini.gjxjsgo.R;

public class TwoMainFragment extends BaseFragment<FraMain02Binding, BaseViewModel> {

    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }



    /**
     * Cached copy of the stored "set" flag; it stays false until the first onResume reads it.
     */
    private  boolean set;
    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
         AdManager.instance().loadIntoContainer(getActivity(),binding.container);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_02;
    }


    @Override
    public void onClickCallback(View v) {
        // A new bundle is made on each click; only the two PasswordActivity branches put anything
        // in it.
        Bundle bundle=new Bundle();
        switch (v.getId()) {
            case R.id.ic_xc:  //相册
                // With the flag set, PasswordActivity receives type 1 here and type 2 in the next
                // case. Without it, all three tiles open SetPasswordActivity.
                if(set){
                    bundle.putInt("type",1);
                    skipAct(PasswordActivity.class, bundle);

                }else {
                    skipAct(SetPasswordActivity.class);
                }
                break;
            case R.id.ic_bj:
                if(set){
                    bundle.putInt("type",2);
                    skipAct(PasswordActivity.class, bundle);

                }else {
                    skipAct(SetPasswordActivity.class);
                }
                break;
            case R.id.ic_pwd:  //密码
                // When the flag is set, this tile opens ForgetPasswordActivity instead of
                // PasswordActivity.
                if(set){
                    skipAct(ForgetPasswordActivity.class);
                }else {
                    skipAct(SetPasswordActivity.class);
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        set= SPutils.getBoolean("set",false);
        AdManager.instance().onPageResumed(getActivity(),PageNames.PAGE_TWO);



    }
}
