/*
 * List adapter that shows previous search words, highlights the current search term inside each
 * word and forwards row taps to a Handler. The word list is the caller's own list held by
 * reference, so the caller's changes and clear() act on the same data. A tap on a word sends
 * message 3, and the clear button sends message 5. Both messages carry the row's displayed text,
 * and they are sent only while BasePie.curActivity is a SearchActivity or SearchPadActivity.
 */
package com.lge.tv.remoteapps.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Search.SearchActivity;
import com.lge.tv.remoteapps.Search.SearchPadActivity;

import java.util.ArrayList;

public class PrevResultsListAdapter extends BaseAdapter {

    private Context m_context;
    private ArrayList<String> m_arWordList;
    private LayoutInflater m_inflater;
    private String m_strSearch;
    private Handler m_handler;


    /**
     * The handler receives the row messages, and the context decides which row layout is inflated.
     */
    public PrevResultsListAdapter(Context context, ArrayList<String> arWordList, Handler handler) {
        m_context = context;
        m_arWordList = arWordList;
        m_handler = handler;

        m_inflater = (LayoutInflater) m_context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null or empty term turns highlighting off; any other term is stored in lower case so that
     * matching ignores case.
     */
    public void setSearchWord(String strSearch) {
        if (strSearch == null || strSearch.length() == 0) {
            m_strSearch = null;
        } else {
            m_strSearch = strSearch.toLowerCase();
        }
    }

    public int getCount() {
        return m_arWordList.size();
    }

    public Object getItem(int nIdx) {
        return m_arWordList.get(nIdx);
    }

    /**
     * The row position doubles as the item id.
     */
    public long getItemId(int nIdx) {
        return nIdx;
    }

    /**
     * Empties the list that was passed to the constructor, so the caller sees it emptied as well.
     */
    public void clear() {
        m_arWordList.clear();
    }

    public android.view.View getView(int nIdx, android.view.View convertView, android.view.ViewGroup parent) {

        final String strWord = (String)getItem(nIdx);
        String strListText = strWord;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // The row layout is picked from the context type; any context other than
            // SearchPadActivity gets the phone layout.
            if (m_context instanceof SearchActivity) {
                convertView = m_inflater.inflate(R.layout.list_item_prev_results_line, parent, false);
            } else if (m_context instanceof SearchPadActivity) {
                convertView = m_inflater.inflate(R.layout.list_item_prev_results_line_pad, parent, false);
            } else {
                convertView = m_inflater.inflate(R.layout.list_item_prev_results_line, parent, false);
            }

            holder.iIndex = nIdx;
            holder.tvWord = (TextView)convertView.findViewById(R.id.tv_word);
            holder.btnClear = (Button)convertView.findViewById(R.id.btn_clear);
            // The holder is kept in the row's tag so that a recycled row can reach its views
            // without another lookup.
            convertView.setTag(holder);

            // message 3: put the previous word into the search field
            holder.tvWord.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (BasePie.curActivity instanceof SearchActivity) {
                        Message msg = m_handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = holder.tvWord.getText().toString();
                        m_handler.sendMessage(msg);
                    } else if (BasePie.curActivity instanceof SearchPadActivity) {
                        Message msg = m_handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = holder.tvWord.getText().toString();
                        m_handler.sendMessage(msg);
                    }
                }
            });

            // message 5: delete the previous word
            holder.btnClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (BasePie.curActivity instanceof SearchActivity) {
                        Message msg = m_handler.obtainMessage();
                        msg.what = 5;
                        msg.obj = holder.tvWord.getText().toString();
                        m_handler.sendMessage(msg);
                    } else if (BasePie.curActivity instanceof SearchPadActivity) {
                        Message msg = m_handler.obtainMessage();
                        msg.what = 5;
                        msg.obj = holder.tvWord.getText().toString();
                        m_handler.sendMessage(msg);
                    }
               }
            });

        }
        else {
            holder = (ViewHolder)convertView.getTag();
            holder.iIndex = nIdx;
        }

        // Case-insensitive highlight of the first match only. For example, with search "ab" and
        // word "CabX", the lowercase copy "cabx" gives nPos 1. "</font>" is inserted at 3 before
        // the opening tag is inserted at 1, because inserting the opening tag first would shift
        // the end position. The result is "C<font color=#d2055c>ab</font>X".
        if (m_strSearch != null) {
            StringBuilder sbText = new StringBuilder(strListText);
            strListText = strListText.toLowerCase();
            int nPos = strListText.indexOf(m_strSearch);
            if (nPos >= 0) {
                sbText.insert(nPos + m_strSearch.length(), "</font>");
                sbText.insert(nPos, "<font color=#d2055c>");
                strListText = sbText.toString();
            }
        }
        // The text is parsed as HTML so that the font tag is shown as a colour span instead of
        // literal text.
        holder.tvWord.setText(Html.fromHtml(strListText));
        int nIndex = nIdx % 2;

        return convertView;
    }

    /**
     * Caches the views of one row.
     */
    public class ViewHolder {
        public TextView tvWord;
        public TextView btnClear;
        public int iIndex;
    }

}
