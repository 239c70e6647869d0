/*
 * Edits one diary entry: a title, a body and a background chosen from a horizontal strip of
 * images. When started with a "tit" extra, it loads the entry with that title and restores its
 * fields and background; otherwise it starts blank. The chosen background index is kept in postion
 * and saved as the entry's rurl, where 0 means the icon5 image. The save button in the title bar
 * checks both fields. It then updates the loaded entry or inserts a new one, stamping today's date
 * either way.
 */
package com.seldelix.new_file_transfer_20.ui.mime.tool.pwd;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldelix.new_file_transfer_20.dao.DatabaseManager;
import com.seldelix.new_file_transfer_20.databinding.ActivityWriteBinding;
import com.seldelix.new_file_transfer_20.entitys.HeadDataBean;
import com.seldelix.new_file_transfer_20.entitys.RiJiBean;
import com.seldelix.new_file_transfer_20.ui.mime.adapter.WriteBgAdapter;
import com.seldelix.new_file_transfer_20.utils.VTBTimeUtils;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

/**
 * 日记本的具体内容
 */
public class WriteActivity extends BaseActivity<ActivityWriteBinding, BaseViewModel> {

    /**
     * Background image ids from HeadDataBean.init_BgData, in strip order; a tapped position
     * indexes into this list.
     */
    private List<Integer> listData = new ArrayList<>();
    private WriteBgAdapter adapter;

    /**
     * Index of the selected background, saved as rurl. It starts at 0, so a new entry with no tap
     * saves background 0.
     */
    private int postion = 0;
    /**
     * Set only when an existing entry was loaded; on save it decides between update and insert.
     */
    private RiJiBean jiBean;
    private String tit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_write);
    }

    @Override
    public void bindEvent() {
        // 设置点击事件
        binding.setOnClickListener(this::onClickCallback);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Marks the tapped item as selected and redraws the whole strip so the old
                // highlight clears.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                // Position 0 always shows the icon5 image rather than listData's first id. Any
                // other position loads the id at that index; for example, tapping position 3 loads
                // listData.get(3) and stores 3.
                if (position == 0) {
                    Glide.with(mContext).load(R.mipmap.icon5).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imgBg);
                    postion = 0;
                } else {
                    Glide.with(mContext).load(listData.get(position)).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imgBg);
                    postion = position;
                }
            }

        });
    }

    @Override
    public void initView() {
        binding.include.setTitleStr(VTBTimeUtils.getCurrentDateyymmdd());
        binding.include.tvTitleRight.setVisibility(View.VISIBLE);
        binding.include.tvTitleRight.setText("保存");
        adapter = new WriteBgAdapter(mContext, listData, R.layout.rec_item_writebg);
        // The list is filled before addAllAndClear hands the same items to the adapter.
        List<Integer> intBeans = HeadDataBean.init_BgData();
        listData.addAll(intBeans);
        adapter.addAllAndClear(listData);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        binding.recycler.setAdapter(adapter);
        tit = getIntent().getStringExtra("tit");
        // A missing or empty extra means a new entry. The title is the lookup key into the diary
        // table.
        if (tit != null && !tit.isEmpty()) {
            jiBean = DatabaseManager.getInstance(mContext).getRiJiDao().findByTitle(tit);
            if (jiBean.getRjTit() != null && !jiBean.getRjTit().isEmpty()) {
                binding.rjTit.setText(jiBean.getRjTit());
            }
            if (jiBean.getRjCon() != null && !jiBean.getRjCon().isEmpty()) {
                binding.rjCon.setText(jiBean.getRjCon());
            }
            // A stored rurl of -1 skips restoring, so postion stays 0 and no background is loaded.
            // Index 0 maps to icon5 again; other indexes are read from a fresh init_BgData list,
            // the same source the strip was built from.
            if (jiBean.getRurl() != -1) {
                postion = jiBean.getRurl();
                if (jiBean.getRurl() == 0) {
                    adapter.setSelectedIndex(0);
                    adapter.notifyDataSetChanged();
                    Glide.with(mContext).load(R.mipmap.icon5).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imgBg);
                } else {
                    adapter.setSelectedIndex(jiBean.getRurl());
                    adapter.notifyDataSetChanged();
                    Glide.with(mContext).load(HeadDataBean.init_BgData().get(jiBean.getRurl())).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imgBg);
                }
            }
        }
    }


    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_back) {// 左
            finish();
        } else if (id == R.id.tv_title_right) {// 右上角
            //保存
            String title = binding.rjTit.getText().toString();
            String content = binding.rjCon.getText().toString();
            // The title is checked before the content, so when both are empty only the title toast
            // appears.
            if (title.equals("")) {
                ToastUtil.showToast("请输入标题");
            } else if (content.equals("")) {
                ToastUtil.showToast("请输入内容");
            } else {
                long ttime = System.currentTimeMillis();
                // A loaded entry is updated in place and its date reset to today; otherwise a new
                // row is inserted with the same fields.
                if (jiBean != null) {
                    jiBean.setRjTit(title);
                    jiBean.setRjCon(content);
                    jiBean.setRurl(postion);
                    jiBean.setBelongingDate(VTBTimeUtils.getCurrentDateyymmdd());
                    DatabaseManager.getInstance(mContext).getRiJiDao().update(jiBean);
                } else {
                    RiJiBean jb = new RiJiBean();
                    jb.setRjTit(title);
                    jb.setRjCon(content);
                    jb.setRurl(postion);
                    jb.setBelongingDate(VTBTimeUtils.getCurrentDateyymmdd());
                    DatabaseManager.getInstance(mContext).getRiJiDao().insert(jb);

                }
                ToastUtil.showToast("保存成功");
                finish();
            }
        }
    }
}
