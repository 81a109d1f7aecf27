/*
 * Checks DeviceListTable. Two TVs go in, one from a DiscoveredDeviceUnit and one from separate
 * fields. update replaces the pairing key of the row with the given uuid and leaves the other row
 * alone. findDeviceInfoByUuid returns that row's fields, and null once delete has removed it.
 */
package com.lge.tv.remoteapps.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTableTest {

	@Test
	public void pairedTvIsFoundByUuidWithItsNewKey() {
		DeviceListTable table = new DeviceListTable(RuntimeEnvironment.getApplication());
		DiscoveredDeviceUnit tv = new DiscoveredDeviceUnit();
		tv.name = "tv.47LM7600-UA";
		tv.hostAddr = "192.168.0.7";
		tv.port = 8080;
		tv.pairingKey = "123456";
		tv.uuid = "2b6c2a4e-1f7e";
		table.insert(tv);
		table.insert("tv.42LM6200", "192.168.0.8", 8080, "654321", "other-uuid");

		// update takes the new key first and the uuid second. Only the first TV's key changes; the
		// other keeps "654321".
		table.update("777777", "2b6c2a4e-1f7e");
		DiscoveredDeviceUnit found = table.findDeviceInfoByUuid("2b6c2a4e-1f7e");
		assertEquals("tv.47LM7600-UA", found.name);
		assertEquals("192.168.0.7", found.hostAddr);
		assertEquals(8080, found.port);
		assertEquals("777777", found.pairingKey);
		assertEquals("654321", table.findDeviceInfoByUuid("other-uuid").pairingKey);

		table.delete("2b6c2a4e-1f7e");
		assertNull(table.findDeviceInfoByUuid("2b6c2a4e-1f7e"));
		table.close();
	}
}
