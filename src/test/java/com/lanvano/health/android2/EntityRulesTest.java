/*
 * Robolectric tests of plain entity rules: UserBean device lookups, the UserBean detail round
 * trip, DeviceBean MAC choice, SportsChartBean equality, CountryBean initials, and the JSON text
 * of CurtVersionListBean. The UserBean singleton is destroyed before and after each test and u is
 * re-read, so every test starts from a fresh instance.
 */
package com.lanvano.health.android2;

import com.lanvano.health.android2.entity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {
    UserBean u;

    @Before
    @After
    public void reset() {
        UserBean.getInstance().destory();
        u = UserBean.getInstance();
    }

    static DeviceBean dev(String sn, String mac) {
        DeviceBean d = new DeviceBean();
        d.sn = sn;
        d.androidonlymark = mac;
        // Each device gets a distinct wxqrcode of "W" plus its sn, so a lookup result shows which
        // device matched.
        d.wxqrcode = "W" + sn;
        return d;
    }

    @Test
    public void userBeanDeviceLookups() {
        DeviceModelBean m = new DeviceModelBean();
        m.bloothname = "Band-X";
        m.code = "B1";
        DeviceSortBean s = new DeviceSortBean();
        s.list.add(m);
        u.deviceSortList.add(s);
        assertEquals("B1", u.getCurBraceletCode("Band-X"));
        DeviceBean a = dev("1", "aa:bb"), b = dev("2", "cc:dd"), c = dev("1", "ee");
        u.deviceList.add(a);
        u.deviceList.add(b);
        u.deviceList.add(c);
        // Model lookup by Bluetooth name ignores case ("BAND-x" finds B1), but the whole name must
        // match, so "Band" gives "".
        assertEquals("B1", u.getCurBraceletCode("BAND-x"));
        assertEquals("", u.getCurBraceletCode("Band"));
        // MAC lookups ignore case. An empty MAC, a null MAC or an unknown MAC all give "".
        assertEquals("2", u.getBandDeviceSN("CC:DD"));
        assertEquals("W1", u.getBandDeviceWechatCode("AA:BB"));
        assertEquals("", u.getBandDeviceSN(""));
        assertEquals("", u.getBandDeviceSN("ff"));
        assertEquals("", u.getBandDeviceWechatCode(null));
        assertEquals("", u.getBandDeviceWechatCode("ff"));
        // removeDevice("1") removes only the first device with that sn (a), which leaves b and
        // then c in that order.
        u.removeDevice("1");
        assertEquals(2, u.deviceList.size());
        assertSame(b, u.deviceList.get(0));
        assertSame(c, u.deviceList.get(1));
    }

    @Test
    public void detailRoundTripKeepsStepLengthAndModels() {
        u.stepLen = "70";
        u.deviceSortList.add(new DeviceSortBean());
        // Feeding getUserDetailBean's output back through init must keep stepLen and the model
        // list.
        u.init(u.getUserDetailBean());
        assertEquals("70", u.stepLen);
        assertEquals(1, u.deviceSortList.size());
    }

    @Test
    public void macAddressPriority() {
        DeviceBean d = dev("1", "A");
        d.iosonlymark = "I";
        d.androidMacAddress = "M";
        // getMacAddress prefers androidonlymark, then iosonlymark, then androidMacAddress. In the
        // last case it also copies the result into androidonlymark.
        assertEquals("A", d.getMacAddress());
        d.androidonlymark = "";
        assertEquals("I", d.getMacAddress());
        d.iosonlymark = null;
        assertEquals("M", d.getMacAddress());
        assertEquals("M", d.androidonlymark);
    }

    static SportsChartBean sc(int type, int y, int m, int d, int w) {
        SportsChartBean b = new SportsChartBean();
        b.type = type;
        b.year = y;
        b.month = m;
        b.day = d;
        b.weekOfYear = w;
        return b;
    }

    @Test
    public void sportsChartEqualityFollowsOwnType() {
        // The receiver's type decides what is compared: type 3 compares year only, type 1 year and
        // weekOfYear, type 2 year and month, and type 0 year, month and day. So equals is not
        // symmetric: type 3 against o is true, yet o against type 3 is false.
        SportsChartBean o = sc(0, 2020, 5, 6, 7);
        assertTrue(sc(3, 2020, 1, 1, 1).equals(o));
        assertFalse(o.equals(sc(3, 2020, 1, 1, 1)));
        assertFalse(sc(3, 2021, 5, 6, 7).equals(o));
        assertTrue(sc(1, 2020, 1, 1, 7).equals(o));
        assertFalse(sc(1, 2020, 5, 6, 8).equals(o));
        assertTrue(sc(2, 2020, 5, 1, 1).equals(o));
        assertFalse(sc(2, 2020, 4, 6, 7).equals(o));
        assertTrue(o.equals(sc(1, 2020, 5, 6, 1)));
        assertFalse(o.equals(sc(1, 2020, 5, 7, 7)));
    }

    @Test
    public void countryFirstChar() {
        CountryBean c = new CountryBean();
        c.nameen = "Paris";
        c.namech = "北京";
        // With false, the result is enfirst when only that is set, or else the first letter of
        // nameen. With true, it is the pinyin of namech in capitals, so 北京 gives BEIJING even when
        // nameen is empty.
        assertEquals("P", c.getFirstChar(false));
        assertEquals("BEIJING", c.getFirstChar(true));
        c = new CountryBean();
        c.enfirst = "Z";
        c.namech = "上海";
        assertEquals("Z", c.getFirstChar(false));
        c = new CountryBean();
        c.nameen = "";
        c.namech = "北京";
        assertEquals("BEIJING", c.getFirstChar(true));
    }

    @Test
    public void versionRequestJson() {
        // toString gives a one-element JSON array holding the version and the package name; the
        // "x" argument does not appear in it.
        assertEquals("[{\"version\":\"1009\",\"apppackname\":\"com.lanvano.health.android2\"}]",
                new CurtVersionListBean(App.getAPP(), "x").toString());
    }
}
