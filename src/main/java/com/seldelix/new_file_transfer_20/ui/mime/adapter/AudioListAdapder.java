/*
 * Shows each AudioEntity's name, duration and artist, with the artist passed through
 * ArtistUtils.toDisplayText. A format icon is picked by matching the entity's type string.
 */
package com.seldelix.new_file_transfer_20.ui.mime.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.ArtistUtils;

import java.util.List;

import lgj.csmini.gjxjsgo.R;

public class AudioListAdapder extends BaseRecylerAdapter<AudioEntity> {

    /**
     * Used to resolve the format icon drawables through ContextCompat.
     */
    private Context context;

    public AudioListAdapder(Context context, List<AudioEntity> data, int resId) {
        super(context, data, resId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {

        holder.setText(R.id.ad_name, mDatas.get(position).getName());
        holder.setText(R.id.ad_artist, ArtistUtils.toDisplayText(mDatas.get(position).getArtist()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());
        // Matching is exact and case-sensitive, so a type of "MP3" does not hit the "mp3" case and
        // falls through to the default.
        switch (mDatas.get(position).getType()) {
            case "aac":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_aac));
                break;
            case "wav":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_wav));
                break;
            case "mp3":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_mp3));
                break;
            case "m4a":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_m4a));
                break;
            case "ogg":
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_ogg));
                break;
            // Any type outside the five listed, for example "flac", gets the mp3 icon, so every
            // row shows an image.
            default:
                holder.getImageView(R.id.ad_image).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_base_mp3));
                break;
        }
    }

}
