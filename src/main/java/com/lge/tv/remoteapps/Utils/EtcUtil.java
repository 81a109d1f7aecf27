/*
 * Static helpers shared across the app: cache-directory file counting and clearing, bitmap decode
 * options, the XOR-and-hex message cipher keyed from the connected device, raw byte file save and
 * load, a one-button text popup, back-press timing, and small checks on activities and digit
 * strings. The encrypt and decrypt methods both read the pairing key and session from
 * BasePie.connectedDeviceUnit, so a message round-trips only while the same device state is in
 * place. getDecryptMessage depends on hex2Bytes to turn the two-hex-digits-per-byte output of
 * getEncryptMessage back into bytes.
 */
package com.lge.tv.remoteapps.Utils;

import Util.PopupUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Demos.DemoActivity;
import com.lge.tv.remoteapps.Demos.DemoPadActivity;
import com.lge.tv.remoteapps.Demos.TouchPanelDemoActivity;
import com.lge.tv.remoteapps.Demos.TouchPanelPadDemoActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.GamePanelActivity;
import com.lge.tv.remoteapps.SecondTVs.GamePanelPadActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomeActivity;
import com.lge.tv.remoteapps.Welcomes.WelcomePadActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class EtcUtil {
	public static boolean isValidAppStatus(){
		return BasePie._isValidAppStatus;
	}
	
	/**
	 * Requires BasePie.curActivity to be set before the call; the path is that activity's internal
	 * cache directory.
	 */
	public static String getIconCachePath(){
		return (BasePie.curActivity.getCacheDir().getAbsolutePath());
	}
	
	/**
	 * Returns the number of direct entries in the directory, or -1 for a null path and -3 when
	 * File.list() yields null, which happens when the path is not a readable directory.
	 */
	public static int getFileNumber(String path){
		int fileNumber =0;
		if( path==null ){
			return -1;
		}
		
		File getFile = new File(path);
		if( getFile==null ){
			return -2;
		}
	    String[] s = getFile.list();
	    if( s==null ){
	    	return -3;
	    }
	    fileNumber = s.length;
	    Log.i("", "[getFileNumber] path: "+path+" , fileNumber: "+fileNumber);
		
		return fileNumber;
	}
	
	/**
	 * Returns 0 after the loop, -1 for a null path and -2 when the path is not a directory.
	 */
	public static int removeAllFiles(String path){
		Log.i("", "removeAllFiles : "+path);
		
		if( path==null ){
			return -1;
		}

		File getFile = new File(path);
		Log.d("", ""+path);

		if (getFile.isDirectory()) {

			String[] s = getFile.list();

			Log.d("", "list.size : " + s.length);

			File gFile;
			// Only direct entries are deleted; File.delete() cannot remove a subdirectory that
			// still has contents, and the loop does not recurse into it.
			for (int i = 0; i < s.length; i++) {
				gFile = new File(path + "/" + s[i]);
				if (gFile.exists()) {
					gFile.delete();
					Log.d("", "" + path + "/" + s[i] + " is deleted! ");
				} else {
					Log.e("", "" + path + "/" + s[i] + " is not exist! ");
				}
			}
			Log.i("", "removeAllFiles is done!");
		} else {
			Log.d("", "" + path + " is not exist! ");
			return -2;
		}
		
		return 0;
	}
	
	public static BitmapFactory.Options getBitmapOptions(int contentLength)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The sample size grows by one per 100000 bytes of content, for example 350000 bytes gives
		// 3, so larger downloads decode at lower resolution; anything under 200000 bytes keeps the
		// default of 1.
		int sampSize=contentLength/100000;
		
		if (sampSize > 1)
			options.inSampleSize = sampSize;
		options.inPurgeable=true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * Returns null for a null or empty input, a missing connected device or a missing or empty
	 * pairing key; otherwise returns two uppercase hex digits per UTF-8 byte.
	 */
	public static String getEncryptMessage(String plainText) {
		
		if(plainText==null){
			Log.e("", "[getEncryptMessage] plainText is null! . so return!");
			return null;
		}
		
		if(plainText.length()<=0){
			Log.e("", "[getEncryptMessage] plainText.length() : "+plainText.length()+" , so return!");
			return null;
		}
		
		byte[] plain = null;
		try {
			plain = plainText.getBytes("UTF8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (plain == null) {
			Log.e("", "plain is null!");
			return null;
		}
		
		if (BasePie.connectedDeviceUnit == null) {
			return null;
		}
		
		int sesseionKey;
		String pairingKey;
		
		try {
			pairingKey = BasePie.connectedDeviceUnit.pairingKey;
			sesseionKey = BasePie.connectedDeviceUnit.session;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		if(pairingKey==null){
			Log.e("", "[getEncryptMessage] pairingKey is null! . so return!");
			return null;
		}
		
		if (pairingKey.length() <= 0) {
			Log.e("", "[getEncryptMessage] pairingKey.length() : "+pairingKey.length()+" , so return!");
			return null;
		}
		
		// conversion from pairingKey string key
		byte[] plainByte = pairingKey.getBytes();
		// The pairing key must have at least six characters, or the indexing throws
		// ArrayIndexOutOfBoundsException; each character's offset from '0' fills one nibble, first
		// character lowest, so "123456" becomes 0x7f654321.
		int convertedPairingKey = (((plainByte[5] - '0') << 20)
				+ ((plainByte[4] - '0') << 16)
				+ ((plainByte[3] - '0') << 12)
				+ ((plainByte[2] - '0') << 8)
				+ ((plainByte[1] - '0') << 4)
				+ (plainByte[0] - '0')
				+ (0x7f000000));

		// The session value masks the converted key, so both sides must hold the same session and
		// pairing key to derive the same four key bytes, which keyArray stores most significant
		// first.
		int encodeKey = sesseionKey & convertedPairingKey;

		byte[] keyArray = new byte[]{(byte)(encodeKey >> 24), (byte)(encodeKey >> 16), (byte)(encodeKey >> 8), (byte)encodeKey};

		byte[] encodedText = new byte[plain.length * 2];
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < plain.length; i++) {
			// Each byte is inverted and then XORed with the key byte for its position modulo 4;
			// for example 'A' (0x41) with key byte 0x7f gives 0xbe ^ 0x7f = 0xc1, written as "C1".
			char temp = (char)((0xff^plain[i]) ^ keyArray[i % 4]);
			encodedText[2 * i] = (byte) ((temp & 0xF0) >> 4);
			encodedText[2 * i + 1] = (byte) (temp & 0xF);
			hexString.append(Integer.toHexString(encodedText[2 * i])
					.toUpperCase());
			hexString.append(Integer.toHexString(encodedText[2 * i + 1])
					.toUpperCase());
		}
		Log.i("", "encodedText: " + hexString.toString());

		return (hexString.toString());
	}
	
	/* 	getDecryptMessage(encodedText)
	 * This function decrypt encodedText***************************************
	 * function parameter: 
	 	- encodedText: encrypted string(cipherText)
	 
	* return value: 
	 	- null: fail to decode the encodedText 
	 	- success: decode encodedText and return plainBytes string
	 ***************************************************************************/
	public static String getDecryptMessage(String encodedText) throws UnsupportedEncodingException{
		
		if(encodedText==null){
			Log.e("", "[getDecryptMessage] encodedText is null! . so return!");
			return null;
		}
		
		if(encodedText.length()<=0){
			Log.e("", "[getDecryptMessage] encodedText.length() : "+encodedText.length()+" , so return!");
			return null;
		}
		
		// The input must be an even-length string of hex digits, as produced by getEncryptMessage.
		byte[] cipherTextBytes = hex2Bytes(encodedText);
		
		if(BasePie.connectedDeviceUnit==null){
			return null;
		}
			
		int sesseionKey;
		String pairingKey;
		
		try{
			pairingKey = BasePie.connectedDeviceUnit.pairingKey;
			sesseionKey = BasePie.connectedDeviceUnit.session;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		if(pairingKey==null){
			Log.e("", "[getDecryptMessage] pairingKey is null! . so return!");
			return null;
		}

		if (pairingKey.length() <= 0) {
			Log.e("", "[getDcryptMessage] pairingKey.length() : "+pairingKey.length()+" , so return!");
			return null;
		}

		// conversion from pairingKey string key
		byte[] plainByte =  pairingKey.getBytes();
		int convertedPairingKey = (((plainByte[5] - '0') << 20)
				+ ((plainByte[4] - '0') << 16)
				+ ((plainByte[3] - '0') << 12)
				+ ((plainByte[2] - '0') << 8)
				+ ((plainByte[1] - '0') << 4)
				+ (plainByte[0] - '0')
				+ (0x7f000000));
		
		int encodeKey = sesseionKey & convertedPairingKey;
		
		byte[] keyArray =  new byte[]{(byte)(encodeKey >> 24), (byte)(encodeKey >> 16), (byte)(encodeKey >> 8), (byte)encodeKey};
		byte[] plainTextBytes =  new byte[cipherTextBytes.length];
		// XOR is its own inverse, so repeating the same key byte and inversion on each ciphertext
		// byte restores the original UTF-8 byte, for example 0xc1 back to 0x41.
		for (int i=0; i < cipherTextBytes.length; i++) {
			plainTextBytes[i] = (byte)(0xff^(cipherTextBytes[i] ^ keyArray[i%4]));
		}
			
		return (new String(plainTextBytes, "UTF-8"));
	}
	
	/**
	 * hex2bytes(hexStr) convert hex string to byte[]
	 * @param hexStr hex string
	 * @return byte[] data
	 */
	public static byte[] hex2Bytes(final String hexStr) {
		// Two characters make each byte, high nibble first, so "C1" gives 0xC1; an odd-length
		// string makes the second read run past the array, and a non-hex character yields -1 from
		// Character.digit, which corrupts that byte.
		final char[] hex = hexStr.toCharArray();
		final int len = hex.length;
		final byte[] buf = new byte[len >> 1];
		for (int i=0, j=0; j < len; i++) {
			int f = Character.digit(hex[j], 16) << 4;
			j++;
			f = f | Character.digit(hex[j], 16);
			j++;
			buf[i] = (byte) (f & 0xFF);
		}
		return (buf);
	}	
	
	public static void SaveByteDataToFile(String fileName, byte[] data) {
		Log.d("", "[SaveByteDataToFile] fileName: " + fileName);
		
		if(fileName==null){
			Log.e("", "fileName is null! so return!");
			return;
		}
		
		if(fileName.length()==0){
			return;
		}
		
		
		// The old file is deleted first because the stream below opens in append mode, so the file
		// ends up holding only the new data.
		File file = new File(fileName);
	    if(file.exists()){
	    	file.delete();
	    }

		FileOutputStream fos = null;

		try {
			// A null data array makes write throw; the catch below logs it and the finally block
			// still closes the stream.
			fos = new FileOutputStream(file, true);
			if (fos != null) {
				fos.write(data);
				fos.flush();
			}
		} catch (Exception e) {
			Log.e("", "FileOutputStream error : " + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Log.e("", "FileOutputStream close error : " + e.getMessage());
				}
			}
		}
	}
	
	public static byte[] GetByteDataFromFile(String fileName){

		byte[] data = null;
		
		if(fileName==null){
			Log.e("", "fileName is null! so return!");
			return null;
		}
		
		if(fileName.length()==0){
			return null;
		}
		
		FileInputStream fis = null;
		try {
			File file = new File(fileName);
			if (file.exists() == false) {
				Log.w("", "file does not exist. fileName: " + fileName);
				return null;
			}

			fis = new FileInputStream(file);
			// For a file stream, available() gives the remaining byte count, which sizes the
			// buffer to hold the whole file in one array.
			int length = fis.available();
			Log.e("", "length: "+length);
			data = new byte[length];
			
			// The loop stops when read returns 0 (empty buffer) or -1 (end of file).
			while (fis.read(data) > 0) {
				Log.d("", "read... data :  " + new String(data));
			}
		} catch (Exception e) {
			Log.e("", "FileInputStream error : " + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					Log.e("", "FileInputStream close error : " + e.getMessage());
				}
			}
		}
		
		// Returns null for a null or empty name or a missing file; if an exception happens after
		// allocation, the partly filled array is still returned.
		return (data);
	}
	
	public static void showCommonPopupView(Activity selectedActivity, String textMsg, String btnTitle){
		
		if (selectedActivity == null) {
			Log.e("", "[showCommonPopupView] $activity is null. so return!");
			return;
		}
		
		// Inflates a shared one-text layout and fills it with the message before handing it to the
		// dialog helper.
		LinearLayout setView = (LinearLayout)selectedActivity.getLayoutInflater().inflate(R.layout.common_text_view, null);
	    TextView commonTextView = (TextView) setView.findViewById(R.id.common_text_view);
	    commonTextView.setText(textMsg);
	    
	    // The single button closes the dialog through PopupUtil.closeDialog.
	    PopupUtil.showSetViewDialog(selectedActivity, setView, btnTitle, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which)
	    	{
	    		PopupUtil.closeDialog();
	    	}
	    });
	}
	
	public static boolean isEnableTimeAppTerminate(long lastBackPressedTime){
		
		long currentTime = System.currentTimeMillis();
		Log.e("", "lastBackPressedTime: "+lastBackPressedTime/1000+" , currentTime: "+currentTime/1000);
		
		// True when the current press is within 2800 ms of the last one; with last = 10000, a
		// press at 12500 returns true and one at 13000 returns false.
		if(lastBackPressedTime+(2800)>=currentTime){
			return true;
		}
		
		return false;
	}
	
	public static boolean isAllowTimeoutPopup(Activity selectedActivity){
		
		boolean isAllow = true;
		
		// Null and each listed activity type, including subclasses because of instanceof, refuse
		// the timeout popup; any other activity allows it.
		if(selectedActivity==null){
			isAllow = false;
		}else if(selectedActivity instanceof WelcomeActivity
				|| selectedActivity instanceof WelcomePadActivity
				|| selectedActivity instanceof DemoActivity
				|| selectedActivity instanceof DemoPadActivity
				|| selectedActivity instanceof TouchPanelDemoActivity
				|| selectedActivity instanceof TouchPanelPadDemoActivity
				|| selectedActivity instanceof GamePanelActivity
				|| selectedActivity instanceof GamePanelPadActivity
				|| selectedActivity instanceof WelcomeActivity
				|| selectedActivity instanceof WelcomePadActivity){
			isAllow = false;
			Log.e("", "This activity does NOT allow timeout popup");
		}
		
		return isAllow;
	}
	
	public static boolean checkNumber(String str){
		
		boolean returnVal =  false;
		if((str==null) || str.equals("")){
			return returnVal;
		}
		
		// The first character outside the tested range returns false at once, so the result is
		// true only for a non-empty string whose characters all pass.
		for(int i=0; i<str.length(); i++){
			char check = str.charAt(i);
			if((check >= 0x30 && check <= 0x3a)){
				returnVal = true;
			}else{
				return false;
			}
		}
		
		return returnVal;
	}
	
	public static String convertReaderToString(BufferedReader reader) throws Exception {
		String kLine;
		boolean isAddCRLF = false;
		StringBuffer finalString = new StringBuffer();
		// Lines are joined with "\n" between them and none after the last, so original line
		// endings are normalized and an empty reader gives "".
		while ((kLine = reader.readLine()) != null) {
			if (isAddCRLF) {
				finalString.append("\n");
			}
			
			finalString.append(kLine);
			isAddCRLF = true;
		}
		return (finalString.toString());
	}
}
