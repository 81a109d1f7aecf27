/*
 * Adapts the popular-now list held by the PopularNowDataManager singleton to list rows, reading
 * count, items and ids from it on every call. Through hooks of SocialCenterListViewAdapter it
 * inflates the row layout, caches its views in a holder, then binds text, channel image and up to
 * four liker avatars for each position. A Like button appears only for the item matching what the
 * TV is currently showing; pressing it opens PopularNowLikeEditActivity when logged in with "FB",
 * otherwise PopularNowFBLogin. As an observer, update swaps in a newly received list on the UI
 * thread and refreshes the rows.
 */
package com.lge.socialcenter.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.socialcenter.client.PopularNowDataManager;
import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.dto.PopularNowItemDTO;
import com.lge.socialcenter.client.widget.ViewHolder;
import com.lge.socialcenter.connect.type.ProgramInfo;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.SNSGWUtil;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class PopularNowListViewAdapter extends SocialCenterListViewAdapter {

    /**
     * Used for resources, for starting activities and, in update, to reach PopularNowActivity's UI
     * thread.
     */
    private Context context;

    private LayoutInflater inflater = null;
    

    public PopularNowListViewAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // Read from the singleton every time, so the count follows whatever list update last set.
        return PopularNowDataManager.getInstance().getDataSize();
    }

    public Object getItem(int position) {
        return PopularNowDataManager.getInstance().getItem(position);
    }

    public long getItemId(int position) {
        // The row id is the hashCode of the DTO at that position.
        return PopularNowDataManager.getInstance().getItem(position).hashCode();
    }
    
    @Override
    public View inflateListItemView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent; the holder hooks then fill in this new row.
        return inflater.inflate(R.layout.sc_feed_popularnow, null);
    }
    
    @Override
    public ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new PopularNowListItemViewHolder();
    }

    @Override
    public void setListItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // Acts only on the holder type createViewHolder returns.
        if (holder instanceof PopularNowListItemViewHolder) {
            PopularNowListItemViewHolder popularNowHolder = (PopularNowListItemViewHolder) holder;
            popularNowHolder.channelImage = (ImageView) convertView.findViewById(R.id.channelImage);
            popularNowHolder.programName = (TextView) convertView.findViewById(R.id.programName);
            popularNowHolder.watchCount = (TextView) convertView.findViewById(R.id.watchCount);
            popularNowHolder.watchText = (TextView) convertView.findViewById(R.id.watchText);
            popularNowHolder.popularNowLike = (Button) convertView.findViewById(R.id.popularNowLike);
            // The button is made non-focusable so that a focusable child does not stop the list
            // row itself from receiving clicks.
            popularNowHolder.popularNowLike.setFocusable(false);
            popularNowHolder.popularNowLike.setFocusableInTouchMode(false);
            popularNowHolder.likeUserImageLL = (LinearLayout) convertView.findViewById(R.id.likeUserImageLL);
            
            popularNowHolder.userImage0 = (ImageView) convertView.findViewById(R.id.userImage0);
            popularNowHolder.userImage1 = (ImageView) convertView.findViewById(R.id.userImage1);
            popularNowHolder.userImage2 = (ImageView) convertView.findViewById(R.id.userImage2);
            popularNowHolder.userImage3 = (ImageView) convertView.findViewById(R.id.userImage3);
            
            // Channel and avatar images are stretched to fill their view bounds.
            popularNowHolder.channelImage.setAdjustViewBounds(true);
            popularNowHolder.channelImage.setScaleType(ImageView.ScaleType.FIT_XY);

            popularNowHolder.userImage0.setAdjustViewBounds(true);
            popularNowHolder.userImage0.setScaleType(ImageView.ScaleType.FIT_XY);
            
            popularNowHolder.userImage1.setAdjustViewBounds(true);
            popularNowHolder.userImage1.setScaleType(ImageView.ScaleType.FIT_XY);
            
            popularNowHolder.userImage2.setAdjustViewBounds(true);
            popularNowHolder.userImage2.setScaleType(ImageView.ScaleType.FIT_XY);
            
            popularNowHolder.userImage3.setAdjustViewBounds(true);
            popularNowHolder.userImage3.setScaleType(ImageView.ScaleType.FIT_XY);
            
            
        }
    }

    @Override
    public void bindData(int position, ViewHolder holder) {
        if (holder instanceof PopularNowListItemViewHolder) {
            final PopularNowItemDTO dto = PopularNowDataManager.getInstance().getItem(position);

            String channelImageUrl = dto.getChannelImage();
            // checkLiveChannel returns a Boolean, which is unboxed here.
            boolean isLiveChannel = checkLiveChannel(dto);

            PopularNowListItemViewHolder popularNowHolder = (PopularNowListItemViewHolder) holder;
            // The inherited downloader fills the channel image view from its URL.
            downloader.download(channelImageUrl, popularNowHolder.channelImage);
            popularNowHolder.programName.setText(generateProgramName(dto, isLiveChannel));
            popularNowHolder.watchCount.setText(generateWatchCount(dto));
            popularNowHolder.watchText.setText(context.getResources().getString(R.string.post_popularnow_watchcount));
            
            if (isLiveChannel) {
                popularNowHolder.popularNowLike.setVisibility(View.VISIBLE);
                popularNowHolder.popularNowLike.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switch (v.getId()) {
                        case R.id.popularNowLike:
                            // The item is fetched again at click time, so the click uses whatever
                            // the data manager holds at that position then.
                            PopularNowItemDTO dto = PopularNowDataManager.getInstance().getItem(position);
                            // The login branch starts its activity for result from the client's
                            // current activity, while the logged-in branch uses the adapter's
                            // context.
                            if (SNSGWUtil.checkLogin("FB")) {
                                Intent intent = new Intent(context, PopularNowLikeEditActivity.class);
                                intent.putExtra("com.lge.socialcenter.client.activity.dto.PopularNowDTO", dto);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, PopularNowFBLogin.class);
                                intent.putExtra("com.lge.socialcenter.client.activity.dto.PopularNowDTO", dto);
                                SocialCenterClient.getInstace().getCurrentActivity().startActivityForResult(intent, 0);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                });
                
            } else {
                // INVISIBLE keeps the button's space in the layout, and clearing the listener
                // stops a recycled row from keeping a live item's click handler.
                popularNowHolder.popularNowLike.setVisibility(View.INVISIBLE);
                popularNowHolder.popularNowLike.setOnClickListener(null);
            }
            ImageView[] userImages = {popularNowHolder.userImage0, popularNowHolder.userImage1, popularNowHolder.userImage2, popularNowHolder.userImage3};
            List<String> userImageList = new ArrayList<String>();
            String strMyImg = dto.getMyImage();
            // A non-empty own image is placed first, followed by all liker images; otherwise the
            // liker list itself is used as is.
            if (strMyImg == null || strMyImg.length() <= 0) { 
            	userImageList = dto.getLikePeopleImages();
            } else {
            	userImageList.add(strMyImg);
            	List<String> tmpUserImageList = dto.getLikePeopleImages();
            	// Example: own image "m" with likers [a, b, c, d] gives [m, a, b, c, d], of which
            	// only m, a, b and c are shown.
            	for(int i=0; i<dto.getLikePeopleImages().size(); i++){
            		userImageList.add(tmpUserImageList.get(i));
            	}
            }
            
            if(userImageList.size() > 0 ){
            	popularNowHolder.likeUserImageLL.setVisibility(View.VISIBLE);
            	// All four slots are reset first so a recycled row never shows avatars left over
            	// from another item.
            	for (int i =0; i<4; i++){
            		userImages[i].setVisibility(View.INVISIBLE);
            	}
            	// at most four user images are shown
            	for (int i =0; i<userImageList.size() && i!=4; i++){
            		userImages[i].setVisibility(View.VISIBLE);
            		downloader.download(userImageList.get(i), userImages[i]);
            	}
            }else {
            	// With no images at all, the avatar strip is removed from the layout entirely.
            	popularNowHolder.likeUserImageLL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: channel "KBS" and content "News" give "KBS News", bold over indexes 0 to 3, and the
     * full text takes the live or normal colour.
     */
    SpannableString generateProgramName(PopularNowItemDTO dto, boolean isLiveChannel) {
        Resources res = context.getResources();
        String tmpPN = dto.getChannelName();
        String programName = dto.getChannelName() + " " + dto.getContentName();
        SpannableString content = new SpannableString(programName);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, tmpPN.length(), 0);
        if (isLiveChannel) {
            content.setSpan(new ForegroundColorSpan(res.getColor(R.color.popularnow_feed_live_program_name)), 0,
                    programName.length(), 0);
        } else {
            content.setSpan(new ForegroundColorSpan(res.getColor(R.color.popularnow_feed_program_name)), 0,
                    programName.length(), 0);
        }
        return content;
    }

    /**
     * The count goes first with a string-resource suffix after it; only the count part is bold and
     * coloured, so "120" colours indexes 0 to 3.
     */
    SpannableString generateWatchCount(PopularNowItemDTO dto) {
        Resources res = context.getResources();
        String watchCount = dto.getWatchCount();
        String strCount =res.getString(R.string.pre_popularnow_watchcount);
        String viewCount = watchCount+ strCount;
        SpannableString content = new SpannableString(viewCount);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, watchCount.length(), 0);
        content.setSpan(new ForegroundColorSpan(res.getColor(R.color.popularnow_feed_watch_count)), 0,
                watchCount.length(), 0);
        return content;
    }

    /**
     * Looks up the "like_btn" drawable in package "com.lge.socialcenter"; getIdentifier returns 0
     * when no such resource exists.
     */
    int generateLike(PopularNowItemDTO dto) {
        int drableResId = 0;
         drableResId = context.getResources().getIdentifier("like_btn", "drawable", "com.lge.socialcenter");
        return drableResId;
    }
    
    /**
     * On newer TVs an item is live when its channel code equals the TV's current one; on older TVs
     * both the channel name and the program name must match the current program info, and missing
     * or empty current values always give false.
     */
    private Boolean checkLiveChannel(PopularNowItemDTO dto) {
        String liveChannelCode;
        Boolean result = false;
        if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue()) {
            liveChannelCode = SocialCenterClient.getInstace().getTvChannelCode();
            if(liveChannelCode == null || liveChannelCode.length() == 0) return false;
            if (dto.getChannelCode().equals(liveChannelCode)) {
                result = true;
            }
        } else { // BACKWARD CODE
        	ProgramInfo info = SocialCenterClient.getInstace().getCurProgramInfo();
        	if(info == null || info.channelName.length() == 0 || info.programName.length() == 0) return false;
        	if (dto.getChannelName().equals(info.channelName)
                    && dto.getContentName().equals(info.programName)) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Caches the row's views, found once in setListItemView, so bindData does not search the
     * layout again.
     */
    static class PopularNowListItemViewHolder extends ViewHolder {
        ImageView channelImage;
        TextView programName;
        TextView watchCount;
        TextView watchText;
        Button popularNowLike;
        
        LinearLayout likeUserImageLL;
        
        ImageView userImage0;
        ImageView userImage1;
        ImageView userImage2;
        ImageView userImage3;
    }
    
    @Override
    public void update(Observable object, Object data) {
        Log.d("twoyear", "update is called..");
        List<PopularNowItemDTO> receivedList = (List<PopularNowItemDTO>) data;
        // Only list payloads are handled, and only when the context is a PopularNowActivity;
        // anything else is ignored.
        if( data instanceof List<?>) {
            if ( context instanceof PopularNowActivity) {
                ((PopularNowActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The list is replaced and the rows are refreshed in the same UI-thread
                        // runnable, so the count and the displayed rows change together.
                        PopularNowDataManager.getInstance().setList(receivedList);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
