/*
 * Auto-pairing screen that inherits all behaviour from AutoPairingBaseActivity.
 */
package com.lge.tv.remoteapps.DeviceScans;

public class AutoPairingPadActivity extends AutoPairingBaseActivity
{

}
