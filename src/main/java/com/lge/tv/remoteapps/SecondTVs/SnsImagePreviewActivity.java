/*
 * Shows the image whose URI arrives in the "sns_image_uri" extra and lets the user share it
 * through an ACTION_SEND intent. When the share activity returns any result, the preview closes.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Util.UiUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;

public class SnsImagePreviewActivity extends TopActivity{
	
	private ImageView _imagePreview;
	private Uri _fileUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(R.layout.act_sns_image_preview);
		setTopTitle(R.string.title_sharing);
		_imagePreview = (ImageView)findViewById(R.id.image_sns_preview);
		// Requires the launching intent to carry this string extra; the parsed URI is kept for
		// sharing.
		_fileUri = Uri.parse(getIntent().getExtras().getString("sns_image_uri"));
		_imagePreview.setImageURI(_fileUri);
	}
	
	public void onSharedBtnClicked(View v)
	{	
		Intent kIntent = new Intent(Intent.ACTION_SEND);
		kIntent.putExtra(Intent.EXTRA_STREAM, _fileUri);
		// Logs the MIME type worked out from the URI, but the intent type is then set to image/png
		// regardless.
		Log.i("lg", "type : " + UiUtil.getMimeTypeFromFile(_fileUri.toString()));
		kIntent.setType("image/png");
		startActivityForResult(kIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes on any result code, so coming back from sharing always closes the preview.
		finish();
	}
}
