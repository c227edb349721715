/*
 * Backs the list of entries: each row shows a PoemBean's title and text, at most one marker icon,
 * and text colored for day or night mode as read from MySPEdit. refreshData swaps in a new list
 * and redraws. getItem returns the bean at a position, while getItemId is that position itself.
 */
package com.melderen.hanfeizi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderen.hanfeizi.R;
import com.melderen.hanfeizi.bean.PoemBean;
import com.melderen.hanfeizi.db.MySPEdit;

import java.util.List;

@SuppressLint("InflateParams")
public class PoemAdapter extends BaseAdapter {

    private List<PoemBean> list;
    private Context context;

    public PoemAdapter(Context context, List<PoemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poem_list, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.poemText = (TextView) convertView.findViewById(R.id.poemText);
            holder.isReadImage = (ImageView) convertView.findViewById(R.id.isReadImage);
            holder.isCollectImage = (ImageView) convertView.findViewById(R.id.isCollectImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PoemBean bean = list.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.poemText.setText(bean.getGushi());

        // A reserved value of "1" marks a collected entry; it shows the collect icon and hides the
        // read icon even when the entry is read.
        if ("1".equals(bean.getReserved())) {
            holder.isCollectImage.setVisibility(View.VISIBLE);
            holder.isReadImage.setVisibility(View.GONE);
        } else {
            holder.isCollectImage.setVisibility(View.GONE);
            if (bean.isRead()) {
                holder.isReadImage.setVisibility(View.VISIBLE);
            } else {
                holder.isReadImage.setVisibility(View.GONE);
            }
        }

        // Colors are set on every bind so a recycled row never keeps the other mode's color.
        if (MySPEdit.getInstance(context).getIsDayMode()) {
            holder.titleText.setTextColor(context.getResources().getColor(
                    R.color.black));
            holder.poemText.setTextColor(context.getResources().getColor(
                    R.color.black));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(
                    R.color.gray_text_color));
            holder.poemText.setTextColor(context.getResources().getColor(
                    R.color.gray_text_color));
        }
        return convertView;
    }

    /**
     * The list is kept by reference, so later changes to beanList show at the next redraw.
     */
    public void refreshData(List<PoemBean> beanList) {
        this.list = beanList;
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        private TextView titleText;
        private TextView poemText;
        private ImageView isReadImage;
        private ImageView isCollectImage;
    }
}
