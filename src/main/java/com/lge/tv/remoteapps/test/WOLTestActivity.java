/*
 * Lets a user type a MAC address and send a Wake-on-LAN packet built from it by WOLUtil to the
 * broadcast address of each local IP on port 8080. After sending, a toast reports the outcome and
 * the MAC is stored so the field is pre-filled next time the screen opens.
 */
package com.lge.tv.remoteapps.test;

import Util.PopupUtil;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.networks.UDPHelper;
import com.lge.tv.remoteapps.networks.WOLUtil;

import java.util.ArrayList;

public class WOLTestActivity extends TopActivity {
    Button _wolTestButton;
    EditText _wolEditText;
    Button _tryAgainButton;
    Button _showResultButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wol_test);
        
        _wolTestButton = (Button) findViewById(R.id.wol_test_button);
        _wolEditText = (EditText) findViewById(R.id.wol_mac);

        // Restores the MAC saved by the click handler below, so a retry needs no retyping.
        String lastMacAddress = PreferenceUtil.getLastTriedWOLMacAddress();
        _wolEditText.setText(lastMacAddress);

        _wolTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mac = _wolEditText.getText().toString();
                byte[] data = WOLUtil.makeMagicPacketByte(mac);
                // Each loop pass overwrites res, so the toast shows only the last address's
                // result; an empty address list leaves it false and shows the fail message.
                boolean res = false;

                ArrayList<String> broadcastAddrList = UDPHelper.getLocalIPAddressList();
                for(String ipAddress: broadcastAddrList) {
                    String broadcastAddress = UDPHelper.getCommonBroadcastAddress(ipAddress);
                    res = WOLUtil.sendWolPacket(broadcastAddress, 8080, data);
                    Log.e("lg","res: "+res+" , ipaddress: "+ipAddress+" , broadcastAddress: "+broadcastAddress);
                }
                
                if(res) {
                    PopupUtil.showToast(WOLTestActivity.this, "WOL Packet send : success");
                } else {
                    PopupUtil.showToast(WOLTestActivity.this, "WOL Packet send : fail!");
                }
                // Saved whether or not any send succeeded.
                PreferenceUtil.setLastTriedWOLMacAddress(mac);
            }
        });
    }
}
