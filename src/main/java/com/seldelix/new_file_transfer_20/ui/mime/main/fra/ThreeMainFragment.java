/*
 * Tab page that only inflates fra_main_03 and wires the layout's click variable to
 * onClickCallback. initView sets nothing up, and the switch in onClickCallback has no cases, so
 * clicks routed there have no effect.
 */
package com.seldelix.new_file_transfer_20.ui.mime.main.fra;

import android.view.View;

import com.seldelix.new_file_transfer_20.databinding.FraMain03Binding;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BaseViewModel;

import lgj.csmini.gjxjsgo.R;

public class ThreeMainFragment extends BaseFragment<FraMain03Binding, BaseViewModel> {

    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_03;
    }


    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
        }
    }
}
