/*
 * Lays a text out one character per grid cell. getCount pads the cell count to full rows of
 * ArticleGridViewActivity.COL_NUM. getView puts the character at each position into its cell,
 * hides spaces and greys punctuation as judged by isChinesePunctuation. Every other cell opens a
 * dictionary activity in another app through showDict, and showDownloadDictDialog offers that
 * app's store page through goMarcketForDict when it cannot be started. Cell backgrounds follow the
 * day or night setting read from MySPEdit.
 */
package com.melderen.hanfeizi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melderen.hanfeizi.ArticleGridViewActivity;
import com.melderen.hanfeizi.R;
import com.melderen.hanfeizi.db.MySPEdit;

/**
 * 类  名：古文阅读中字面值的适配器  <br>
 */
public class ArticleGridViewAdapter extends BaseAdapter {

    /**
     * The text shown in the grid; each UTF-16 char takes one cell, so its length sets the cell
     * count.
     */
    private String poem;
    private Context context;

    public ArticleGridViewAdapter(Context context, String poem) {
        this.context = context;
        this.poem = poem;
    }

    @Override
    public int getCount() {

        // Rounds up to the next multiple of COL_NUM so the last row is full; with 8 columns, a
        // 21-char text gives 21 + (8 - 21 % 8) = 24 cells, and cells 21 to 23 lie past the text.
        if (poem.length() % ArticleGridViewActivity.COL_NUM == 0) {
            return poem.length();
        } else {
            return poem.length() + (ArticleGridViewActivity.COL_NUM - poem.length() % ArticleGridViewActivity.COL_NUM);
        }

    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article_gridview, null);
            holder.wrapLayout2 = (RelativeLayout) convertView.findViewById(R.id.wrapLayout2);
            holder.articleText = (TextView) convertView.findViewById(R.id.articleText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Drawable alpha runs 0 to 255, so 76 leaves the background about 30% opaque; it is set on
        // every bind.
        holder.articleText.getBackground().setAlpha(76);

        // For padding cells past the end of poem, charAt throws StringIndexOutOfBoundsException,
        // and the catch leaves the cell blank, invisible and not clickable.
        try {

            final String zi = poem.charAt(position) + "";
            holder.articleText.setText(zi);

            // INVISIBLE keeps the space's cell in the layout, so later characters stay in their
            // columns.
            if (" ".equals(zi)) {
                holder.articleText.setVisibility(View.INVISIBLE);
            } else {
                holder.articleText.setVisibility(View.VISIBLE);
            }

            // Both branches set the listener, so a recycled cell never keeps the previous
            // character's click action.
            if (isChinesePunctuation(poem.charAt(position))) {
                holder.wrapLayout2.setOnClickListener(null);
                holder.articleText.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));

            } else {
                holder.wrapLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDict(zi);
                    }
                });
                holder.articleText.setTextColor(ContextCompat.getColor(context, R.color.blue_color));
            }

        } catch (Exception e) {
            holder.articleText.setText("");
            holder.articleText.setVisibility(View.INVISIBLE);
            holder.wrapLayout2.setOnClickListener(null);
        }

        // Read on every bind, so a mode change shows in each cell bound after it.
        if (MySPEdit.getInstance(context).getIsDayMode()) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.title_bg));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color_black));
        }
        return convertView;
    }

    /**
     * Sends the character under the extra key "bean" to an activity named by class in another app;
     * if that app is absent, startActivity throws and the install prompt is shown instead.
     */
    private void showDict(String hanzi) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.melderen.zidian", "com.melderen.zidian.DetailHanZiActivity");
            Bundle bundle = new Bundle();
            bundle.putString("bean", hanzi);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            showDownloadDictDialog();
        }
    }

    private void showDownloadDictDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.hint).setMessage(R.string.install_dict_hint).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                goMarcketForDict();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).setCancelable(true).show();
    }

    /**
     * If no installed app handles the market: URI, startActivity throws and a different toast is
     * shown.
     */
    private void goMarcketForDict() {
        try {
            Uri uri = Uri.parse("market://details?id=com.melderen.zidian");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            Toast.makeText(context, R.string.toast_txt, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.toast_nomarket, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once for ASCII digits, letters and parentheses, and otherwise only for chars
     * in the general punctuation, CJK symbols and punctuation, halfwidth and fullwidth forms, or
     * CJK compatibility forms blocks; so 'a' and '7' count as punctuation here, while a CJK
     * ideograph does not.
     */
    private boolean isChinesePunctuation(char c) {
        if ('(' != c && ')' != c && ')' != c && '0' != c && '1' != c && '2' != c && '3' != c && '4' != c && '5' != c && '6' != c && '7' != c && '8' != c && '9' != c && 'a' != c && 'b' != c && 'c' != c && 'd' != c && 'e' != c && 'f' != c && 'g' != c && 'h' != c && 'i' != c && 'j' != c && 'k' != c && 'm' != c && 'n' != c && 'l' != c && 'o' != c && 'p' != c && 'q' != c && 'r' != c && 's' != c && 't' != c && 'u' != c && 'v' != c && 'w' != c && 'x' != c && 'y' != c && 'z' != c && 'A' != c && 'B' != c && 'C' != c && 'D' != c && 'E' != c && 'F' != c && 'G' != c && 'H' != c && 'I' != c && 'J' != c && 'K' != c && 'L' != c && 'M' != c && 'N' != c && 'O' != c && 'P' != c && 'Q' != c && 'R' != c && 'S' != c && 'T' != c && 'U' != c && 'V' != c && 'W' != c && 'X' != c && 'Y' != c && 'Z' != c) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
            if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
                return true;
            }
            return false;
        }
        return true;

    }

    private static final class ViewHolder {
        private RelativeLayout wrapLayout2;
        private TextView articleText;
    }
}
