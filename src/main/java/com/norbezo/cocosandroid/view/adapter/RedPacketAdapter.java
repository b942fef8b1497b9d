package com.norbezo.cocosandroid.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.UserBean;
import com.norbezo.cocosandroid.mode.utils.ImageUtil;

import java.util.List;

/**
 * The red-packet slots: a claimed one shows the user's round avatar and nickname, an empty one
 * (a UserBean with user_id 0) the placeholder avatar and 虚位以待. It shows the list it was given.
 */
public class RedPacketAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserBean> list;

    public RedPacketAdapter(Context context, List<UserBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UserBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserBean bean = getItem(position);
        if (bean.getUser_id() == 0) {
            holder.imgHead.setImageResource(R.drawable.touxiang);
            holder.tvName.setText("虚位以待");
        } else {
            ImageUtil.getInstance().loadCircle(bean.getHeadimgurl(), holder.imgHead, R.drawable.touxiang);
            holder.tvName.setText(bean.getNickname());
        }
        return convertView;
    }

    private static class ViewHolder {
        final ImageView imgHead;
        final TextView tvName;

        ViewHolder(View view) {
            imgHead = view.findViewById(R.id.img_user_head);
            tvName = view.findViewById(R.id.tv_user_name);
        }
    }
}
