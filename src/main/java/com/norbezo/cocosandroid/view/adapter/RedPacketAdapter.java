package com.norbezo.cocosandroid.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.UserBean;
import com.norbezo.cocosandroid.mode.utils.ImageUtil;

import java.util.List;

/**
 * The red-packet slots: a claimed one shows the user's round avatar and nickname, an empty one
 * (a UserBean with user_id 0) the placeholder avatar and 虚位以待.
 */
public class RedPacketAdapter extends ListBaseAdapter<UserBean> {

    public RedPacketAdapter(Context context, List<UserBean> list) {
        super(context, list, R.layout.item_red_packet);
    }

    @Override
    protected void bind(View view, UserBean bean) {
        ImageView imgHead = view.findViewById(R.id.img_user_head);
        TextView tvName = view.findViewById(R.id.tv_user_name);
        // Both branches set the avatar and the name, since a reused row would otherwise keep the
        // previous user's.
        if (bean.getUser_id() == 0) {
            imgHead.setImageResource(R.drawable.touxiang);
            tvName.setText("虚位以待");
        } else {
            // touxiang is passed as the placeholder for the round avatar.
            ImageUtil.getInstance().loadCircle(bean.getHeadimgurl(), imgHead, R.drawable.touxiang);
            tvName.setText(bean.getNickname());
        }
    }
}
