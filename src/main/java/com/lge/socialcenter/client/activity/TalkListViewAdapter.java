/*
 * Backs a list of talk posts with data held by the TalkDataManager singleton, which supplies the
 * count, the items, the current search keyword and the loading time. Each row is inflated from
 * sc_feed_talk, and its two text views are cached in a TalkListItemViewHolder. bindData fills
 * those views with the post text, every keyword hit tinted, plus a relative posting time and the
 * author's name. New lists arrive through update as an observer callback, which swaps the
 * manager's list and refreshes the view on the UI thread.
 */
package com.lge.socialcenter.client.activity;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.socialcenter.client.TalkDataManager;
import com.lge.socialcenter.client.dto.TalkItemDTO;
import com.lge.socialcenter.client.widget.ViewHolder;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.TimeUtils;
import com.lge.tv.remoteapps.R;

import java.util.List;
import java.util.Observable;
import java.util.StringTokenizer;

public class TalkListViewAdapter extends SocialCenterListViewAdapter {

    /**
     * Kept to reach resources in bindData and to check in update whether the adapter lives in a
     * TalkActivity.
     */
    private Context context;

    private LayoutInflater inflater;

    public TalkListViewAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return TalkDataManager.getInstance().getDataSize();
    }

    public Object getItem(int position) {
        return TalkDataManager.getInstance().getItem(position);
    }

    public long getItemId(int position) {
        // The id is the item's hash code, so it is only as stable and distinct as
        // TalkItemDTO.hashCode makes it.
        return TalkDataManager.getInstance().getItem(position).hashCode();
    }

    @Override
    public View inflateListItemView(int position, View convertView, ViewGroup parent) {
        return inflater.inflate(R.layout.sc_feed_talk, null);
    }

    @Override
    public ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new TalkListItemViewHolder();
    }

    @Override
    public void setListItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        if (!(holder instanceof TalkListItemViewHolder))
            return;
        TalkListItemViewHolder talkHolder = (TalkListItemViewHolder) holder;

        // Looks up the views inside convertView, so the cached references belong to that row view
        // alone.
        talkHolder.feedMessage = (TextView) convertView.findViewById(R.id.twitText);
        talkHolder.postingTime = (TextView) convertView.findViewById(R.id.twitterUpdateTime);

    }

    /**
     * {@inheritDoc}
     */
    public void bindData(int position, ViewHolder holder) {
        Resources res = context.getResources();

        if (holder instanceof TalkListItemViewHolder) {
            TalkItemDTO dto = TalkDataManager.getInstance().getItem(position);
            String rawText = dto.getText();
            SpannableString resultText = new SpannableString(rawText);
            String currentKeyword = TalkDataManager.getInstance().getCurrentKeyword();

            // Marks each case-insensitive match of the keyword, searching on from just past the
            // previous hit; an empty keyword skips highlighting entirely.
            int idx = 0;
            int keyword_length = currentKeyword.length();
            while (keyword_length > 0) {
                idx = rawText.toLowerCase().indexOf(currentKeyword.toLowerCase(), idx);
                if (idx == -1) {
                    // The spaceless retry runs once the plain search is used up, whether or not it
                    // found hits, and starts again from the beginning of the text. Example:
                    // keyword "big bang" on text "Bigbang tonight" finds no plain match, so
                    // "bigbang" is tried and tints characters 0 to 7.
                    idx = 0;
                    // No exact match left; retry with the keyword's spaces removed
                    String tmpString = removeSpaces(currentKeyword);

                    // Skipped when the keyword held no spaces (nothing changed) or only spaces
                    // (nothing left to search).
                    if (tmpString.length() > 0 && !tmpString.equalsIgnoreCase(currentKeyword)) {
                        currentKeyword = tmpString;
                        keyword_length = currentKeyword.length();
                        while (true) {
                            idx = rawText.toLowerCase().indexOf(currentKeyword.toLowerCase(), idx);
                            if (idx == -1)
                                break;
                            resultText.setSpan(new ForegroundColorSpan(res
                                    .getColor(R.color.talk_feed_keyword)), idx, idx
                                    + keyword_length, 0);
                            idx += keyword_length;
                        }
                    }
                    // Ends the outer loop in every case, so the retry happens at most once per
                    // bind.
                    break;
                }

                resultText.setSpan(new ForegroundColorSpan(res
                        .getColor(R.color.talk_feed_keyword)), idx, idx
                        + keyword_length, 0);

                idx += keyword_length;
            }

            ((TalkListItemViewHolder) holder).feedMessage.setText(resultText);
            // With a non-empty author name the line reads like "<time> by name"; otherwise only
            // the relative time is shown.
            if (dto.getUserName() != null && dto.getUserName().length() > 0) {
                ((TalkListItemViewHolder) holder).postingTime.setText(new StringBuilder(
                        String.valueOf(TimeUtils.calculateTime(context, dto.getPostingTime(),
                                TalkDataManager.getInstance().getLoadingTimeSec()))).append(" by ")
                        .append(dto.getUserName()).toString());
            } else {
                ((TalkListItemViewHolder) holder).postingTime.setText(TimeUtils.calculateTime(
                        context, dto.getPostingTime(), TalkDataManager.getInstance()
                                .getLoadingTimeSec()));
            }

        }

    }

    /**
     * Joins the pieces between space characters, e.g. "big  bang tv" becomes "bigbangtv"; tabs and
     * other whitespace stay, and an empty or all-space input gives "".
     */
    public String removeSpaces(String s) {

        StringTokenizer st = new StringTokenizer(s, " ", false);
        String t = "";
        while (st.hasMoreElements()) {
            t += st.nextElement();
        }
        return t;
    }

    static class TalkListItemViewHolder extends ViewHolder {
        TextView feedMessage;
        TextView postingTime;
    }

    @Override
    public void update(Observable observable, Object data) {
        Log.d("twoyear", "update is called..");
        // Non-list data is ignored, and so is a list arriving while the context is not a
        // TalkActivity.
        if (data instanceof List<?>) {
            final List<TalkItemDTO> receivedList = (List<TalkItemDTO>) data;
            if (context instanceof TalkActivity)
                ((TalkActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Replacing the list and notifying in the same UI-thread task keeps
                        // getCount and the drawn rows in step.
                        TalkDataManager.getInstance().setList(receivedList);
                        TalkListViewAdapter.this.notifyDataSetChanged();

                    }
                });

        }

    }

}
